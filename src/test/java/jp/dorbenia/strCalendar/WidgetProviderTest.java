/*
 * Robolectric tests for the widget provider, run on a widget placed through the app widget host.
 * The tests check how three month blocks are drawn, that a tap opens settings, that a midnight
 * alarm is set, and how paging works. Other tests cover the redraw broadcasts, the unlock check,
 * alarm cancelling, display, scale and click modes, and the special and holiday colours. Most
 * tests write preference values first and then send "jp.dorbenia.strCalendar.SET" so the provider
 * redraws from them. todayBlock is read as the block (0, 1 or 2) where a colour appears, or -1
 * when it appears in none.
 */
package jp.dorbenia.strCalendar;

import static jp.dorbenia.strCalendar.Widgets.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetProviderTest {
    /**
     * The default today colour, the same rgb(0,128,0) the settings screen shows.
     */
    private static final int TODAY = Color.rgb(0, 128, 0);

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void placingTheWidgetDrawsThreeMonthsOpensSettingsAndSetsTheMidnightAlarm() {
        int id = place();
        Bitmap bitmap = bitmap(id);
        // The default bitmap size on this test screen is 982 by 244.
        assertEquals(982, bitmap.getWidth());
        assertEquals(244, bitmap.getHeight());
        assertEquals(1, todayBlock(id, TODAY));

        // In the default click mode a tap on the centre image opens settings for this widget's id.
        view(id).findViewById(R.id.ImageViewC).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(strCalendarSetActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        // The expected trigger is 00:00:01.000 tomorrow in local time, whatever time the test
        // runs. For example, any moment on the 9th expects the 10th at 00:00:01.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 1);
        tomorrow.set(Calendar.MILLISECOND, 0);
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(tomorrow.getTimeInMillis(), alarm.getTriggerAtMs());
    }

    @Test
    public void pagingMovesTodayBetweenBlocksAndStopsAtTwelveMonths() {
        int id = place();
        // One PREV puts last month first, so today moves to block 2; a second PREV leaves today in
        // no block.
        send("jp.dorbenia.strCalendar.PREV");
        assertEquals(2, todayBlock(id, TODAY));
        send("jp.dorbenia.strCalendar.PREV");
        assertEquals(-1, todayBlock(id, TODAY));
        // The offset is now -2; twelve more PREV would make -14, but it is held at -12. Eleven
        // NEXT then give -1, which puts today in block 2. Without the limit the result would be -3
        // and no block.
        for (int i = 0; i < 12; i++) {
            send("jp.dorbenia.strCalendar.PREV");
        }
        for (int i = 0; i < 11; i++) {
            send("jp.dorbenia.strCalendar.NEXT");
        }
        assertEquals("held at -12, then 11 forward", 2, todayBlock(id, TODAY));
        // Twenty-six NEXT from -1 would reach 25, but the offset is held at +12. Eleven PREV give
        // +1, which puts today in block 0.
        for (int i = 0; i < 26; i++) {
            send("jp.dorbenia.strCalendar.NEXT");
        }
        for (int i = 0; i < 11; i++) {
            send("jp.dorbenia.strCalendar.PREV");
        }
        assertEquals("held at +12, then 11 back", 0, todayBlock(id, TODAY));
        // CURR drops the offset and puts today back in the middle block.
        send("jp.dorbenia.strCalendar.CURR");
        assertEquals(1, todayBlock(id, TODAY));
    }

    @Test
    public void setAlarmBootAndDateChangeRedrawWithTheSavedSettings() {
        int id = place();
        int color = 0xFF102030;
        for (String action : Arrays.asList("jp.dorbenia.strCalendar.SET", "jp.dorbenia.strCalendar.ALARM",
                Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_DATE_CHANGED)) {
            // Each action gets a fresh colour, so a redraw that used stale settings would fail the
            // check; the action is also the assertion message.
            color += 0x10;
            prefs().edit().putInt("todayColor", color).commit();
            send(action);
            assertEquals(action, 1, todayBlock(id, color));
        }
    }

    @Test
    public void unlockRedrawsOnlyOnANewDay() throws Exception {
        int id = place();
        prefs().edit().putInt("todayColor", Color.BLUE).commit();
        // Unlocking on the same day draws nothing new, so the older TODAY colour stays even though
        // BLUE is saved.
        send(Intent.ACTION_USER_PRESENT);
        assertEquals("same day: no redraw", 1, todayBlock(id, TODAY));

        // drawDate is a static field, set through reflection to a past date so that the next
        // unlock counts as a new day and redraws.
        Field drawDate = strCalendarWidgetProvider.class.getDeclaredField("drawDate");
        drawDate.setAccessible(true);
        drawDate.set(null, "2000/01/01");
        send(Intent.ACTION_USER_PRESENT);
        assertEquals(1, todayBlock(id, Color.BLUE));
    }

    @Test
    public void disablingTheLastWidgetCancelsTheAlarm() {
        place();
        assertNotNull(alarms().peekNextScheduledAlarm());
        // Calls onDisabled directly on a new provider instance, as the last widget being removed
        // would.
        new strCalendarWidgetProvider().onDisabled(app());
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void displayModesMoveTheBlocks() {
        int id = place();
        Bitmap normal = bitmap(id);
        prefs().edit().putInt("dispMode", 1).commit();
        send("jp.dorbenia.strCalendar.SET");
        // Display mode 1 starts at this month, so today moves to block 0.
        assertEquals("this, next and the month after", 0, todayBlock(id, TODAY));

        prefs().edit().putInt("dispMode", 2).commit();
        send("jp.dorbenia.strCalendar.SET");
        Bitmap today = bitmap(id);
        int w = normal.getWidth();
        // Display mode 2 changes the first third. Columns from w/3+1 on must stay identical; for w
        // = 982 that is columns 328 to 981, and column 327 is left out of both checks.
        assertFalse("today replaces the first block", sameColumns(normal, today, 0, w / 3));
        assertTrue("this and next month stay", sameColumns(normal, today, w / 3 + 1, w));
    }

    /**
     * Compares every row over columns from "from" up to but not including "to", and stops at the
     * first differing pixel. b must be at least as large as a.
     */
    private static boolean sameColumns(Bitmap a, Bitmap b, int from, int to) {
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = from; x < to; x++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void scaleTypesPickTheLayoutAndDirectSizeSetsTheBitmap() {
        int id = place();
        // scaleType 0 gives CENTER, 1 gives FIT_CENTER and 2 gives FIT_XY.
        assertEquals(ImageView.ScaleType.CENTER, image(id).getScaleType());
        prefs().edit().putInt("scaleType", 1).commit();
        send("jp.dorbenia.strCalendar.SET");
        assertEquals(ImageView.ScaleType.FIT_CENTER, image(id).getScaleType());
        // With directFlg set, the saved width and height become the exact bitmap size, 700 by 200.
        prefs().edit().putInt("scaleType", 2).putBoolean("directFlg", true)
                .putInt("widgetWidth", 700).putInt("widgetHeight", 200).commit();
        send("jp.dorbenia.strCalendar.SET");
        assertEquals(ImageView.ScaleType.FIT_XY, image(id).getScaleType());
        assertEquals(700, bitmap(id).getWidth());
        assertEquals(200, bitmap(id).getHeight());
    }

    @Test
    public void clickModesDoNothingOrPageMonths() {
        // Written before place() so that the very first drawing already uses click mode 0.
        prefs().edit().putInt("clickMode", 0).commit();
        int id = place();
        view(id).findViewById(R.id.ImageViewC).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        // Passes whether nothing was started or an intent without a component was.
        assertNull("nothing to open", started == null ? null : started.getComponent());

        prefs().edit().putInt("clickMode", 2).commit();
        send("jp.dorbenia.strCalendar.SET");
        // In click mode 2 the left image pages back, so today moves to block 2; idle runs the
        // queued work before the bitmap is read.
        view(id).findViewById(R.id.ImageViewL).performClick();
        idle();
        assertEquals(2, todayBlock(id, TODAY));
        view(id).findViewById(R.id.ImageViewR).performClick();
        idle();
        view(id).findViewById(R.id.ImageViewR).performClick();
        idle();
        // Two taps on the right image from offset -1 reach +1, so today is in block 0.
        assertEquals(0, todayBlock(id, TODAY));
        view(id).findViewById(R.id.ImageViewC).performClick();
        idle();
        // The centre image returns to the current month.
        assertEquals(1, todayBlock(id, TODAY));
    }

    @Test
    public void specialDaysAndHolidaysTakeTheirOwnColours() {
        int special = 0xFF123456;
        int holiday = 0xFF654321;
        Calendar day = otherDayThisMonth();
        prefs().edit().putInt("specialColor2", special).putInt("holidayColor", holiday).commit();
        int id = place();
        // Before any special day is set, the special colour is absent from the middle third.
        assertEquals(0, thirds(bitmap(id), special)[1]);
        assertTrue("a holiday is among three months", sum(thirds(bitmap(id), holiday)) > 0);

        // The key is formatted with the default locale, and option 2 selects specialColor2.
        prefs().edit().putString("specialDay05", new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(day.getTime()))
                .putInt("specialOpt05", 2).commit();
        send("jp.dorbenia.strCalendar.SET");
        assertTrue(thirds(bitmap(id), special)[1] > 0);
    }
}
