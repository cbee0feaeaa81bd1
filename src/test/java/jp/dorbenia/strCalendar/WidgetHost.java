package jp.dorbenia.strCalendar;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric is the app's host here, and this class plays the home screen's part
 * only. On a 1080x1920 xxhdpi screen it places one strCalendarWidgetProvider widget through
 * AppWidgetManager, so the provider's onUpdate draws it, and writes the bitmap that ImageView01
 * shows to target/widget.png. Run it with: mvn -q test -Dtest=WidgetHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetHost {
    @Test
    public void placeWidget() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int widgetId = shadowOf(manager).createWidget(strCalendarWidgetProvider.class, R.layout.main1);
        Bitmap bitmap = Widgets.bitmap(widgetId);
        File png = new File("target", "widget.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Widget " + bitmap.getWidth() + "x" + bitmap.getHeight() + " written to " + png);
    }
}
