package jp.dorbenia.strCalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Calendar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Test helper: places the widget as the host does, sends broadcasts and reads its bitmap. */
final class Widgets {
    private Widgets() {}

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ShadowAppWidgetManager host() {
        return shadowOf(AppWidgetManager.getInstance(app()));
    }

    /** The preferences file that the settings screen writes and the widget reads. */
    static SharedPreferences prefs() {
        return app().getSharedPreferences("strCalendar", Context.MODE_PRIVATE);
    }

    /** Pages back to the current month, which earlier tests may have left, and places one widget. */
    static int place() {
        send("jp.dorbenia.strCalendar.CURR");
        return host().createWidget(strCalendarWidgetProvider.class, R.layout.main1);
    }

    /** Sends a broadcast as the system or a PendingIntent would and lets the receiver run. */
    static void send(String action) {
        app().sendBroadcast(new Intent(action));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View view(int id) {
        return host().getViewFor(id);
    }

    static ImageView image(int id) {
        return view(id).findViewById(R.id.ImageView01);
    }

    static Bitmap bitmap(int id) {
        return ((BitmapDrawable) image(id).getDrawable()).getBitmap();
    }

    /** A day of this month other than today, so that today's highlight does not cover it. */
    static Calendar otherDayThisMonth() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DATE, day.get(Calendar.DATE) == 10 ? 20 : 10);
        return day;
    }

    /** How many pixels of exactly this colour each third of the bitmap holds. */
    static int[] thirds(Bitmap bitmap, int color) {
        int[] counts = new int[3];
        int w = bitmap.getWidth();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < w; x++) {
                if (bitmap.getPixel(x, y) == color) {
                    counts[x * 3 / w]++;
                }
            }
        }
        return counts;
    }

    static int sum(int[] counts) {
        return counts[0] + counts[1] + counts[2];
    }

    /** The third (0, 1 or 2) whose block shows today's highlight in this colour, or -1. */
    static int todayBlock(int id, int todayColor) {
        int[] counts = thirds(bitmap(id), todayColor);
        int block = -1;
        for (int i = 0; i < 3; i++) {
            if (counts[i] > 100) {
                block = i;
            }
        }
        return block;
    }

    /** Opens the settings screen as the widget's tap does. */
    static ActivityController<strCalendarSetActivity> settings(int widgetId) {
        Intent intent = new Intent(app(), strCalendarSetActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return Robolectric.buildActivity(strCalendarSetActivity.class, intent).setup();
    }

    /** The swatch colour that the settings screen's colour list shows in this row. */
    static int swatch(strCalendarSetActivity a, int row) {
        ListView colors = a.findViewById(R.id.ListViewColor);
        View view = colors.getAdapter().getView(row, null, colors);
        return ((ColorDrawable) view.findViewById(R.id.TextViewColor).getBackground()).getColor();
    }

    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }
}
