/*
 * Robolectric tests for the colour picker: each starts it with an intent carrying "title" and
 * "color" extras, moves its three SeekBars, value labels, palette buttons, number dialog and
 * options menu, and checks the colour it returns under "returnColor". One test runs the whole
 * round trip. Clicking row 9 of the settings colour list starts the picker for a result, and the
 * test feeds that result back with receiveResult. Back on the settings screen then saves
 * "todayColor" and redraws the widget. Native graphics mode gives real layout sizes and real
 * pixels.
 */
package jp.dorbenia.strCalendar;

import static jp.dorbenia.strCalendar.Widgets.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorActivityTest {
    /**
     * Opens the picker titled "Sundays" on the given colour; setup() takes it through create,
     * start and resume, so its views are laid out before a test reads them.
     */
    private static ActivityController<strCalendarColorActivity> picker(int color) {
        Intent intent = new Intent(app(), strCalendarColorActivity.class).putExtra("title", "Sundays").putExtra("color", color);
        return Robolectric.buildActivity(strCalendarColorActivity.class, intent).setup();
    }

    /**
     * Checks the progress of the red, green and blue sliders in that order; these tests read a
     * progress as a channel value from 0 to 255.
     */
    private static void assertSliders(Activity c, int r, int g, int b) {
        assertEquals(r, ((SeekBar) c.findViewById(R.id.SeekBarR)).getProgress());
        assertEquals(g, ((SeekBar) c.findViewById(R.id.SeekBarG)).getProgress());
        assertEquals(b, ((SeekBar) c.findViewById(R.id.SeekBarB)).getProgress());
    }

    @Test
    public void aPickedColourReachesTheRowTheSettingAndTheWidget() {
        int id = place();
        strCalendarSetActivity a = settings(id).get();
        ((ListView) a.findViewById(R.id.ListViewColor)).performItemClick(null, 9, 9);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(strCalendarColorActivity.class.getName(), started.intent.getComponent().getClassName());

        // Builds the picker from the intent the settings screen itself made, so its title and
        // starting colour come from the app rather than from the test.
        strCalendarColorActivity c = Robolectric.buildActivity(strCalendarColorActivity.class, started.intent).setup().get();
        // Gives the picker a calling activity, as a real startActivityForResult would, so its
        // result is recorded for the settings screen.
        shadowOf(c).setCallingActivity(a.getComponentName());
        assertEquals("Today's background", c.getTitle().toString());
        // The default today colour rgb(0,128,0) opens as sliders 0, 128 and 0.
        assertSliders(c, 0, 128, 0);
        ((SeekBar) c.findViewById(R.id.SeekBarR)).setProgress(200);
        ((SeekBar) c.findViewById(R.id.SeekBarB)).setProgress(50);
        // Green stays at 128 while red moves to 200 and blue to 50, so back must return
        // rgb(200,128,50) with RESULT_OK.
        back(c);
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        int picked = shadowOf(c).getResultIntent().getIntExtra("returnColor", 0);
        assertEquals(Color.rgb(200, 128, 50), picked);

        // Delivers the picker's result under the original request, which is how the settings
        // screen learns which row to recolour.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertEquals(picked, swatch(a, 9));
        back(a);
        // The new colour reaches the preferences only when the settings screen is closed with
        // back.
        assertEquals(picked, prefs().getInt("todayColor", 0));
        // A return of 1 means the picked colour is found in the middle of the widget's three month
        // blocks, where today sits by default.
        assertEquals(1, todayBlock(id, picked));
    }

    @Test
    public void slidersShowTheirValuesAndThePreviewMixesAllThree() {
        // Opening on rgb(1,2,3) sets each label to its own channel, so green reads "2".
        strCalendarColorActivity c = picker(Color.rgb(1, 2, 3)).get();
        assertEquals("2", ((TextView) c.findViewById(R.id.TextViewG)).getText().toString());
        ((SeekBar) c.findViewById(R.id.SeekBarG)).setProgress(250);
        // Moving green updates only its own label; red and blue keep "1" and "3".
        assertEquals("1", ((TextView) c.findViewById(R.id.TextViewR)).getText().toString());
        assertEquals("250", ((TextView) c.findViewById(R.id.TextViewG)).getText().toString());
        assertEquals("3", ((TextView) c.findViewById(R.id.TextViewB)).getText().toString());
        // The preview's background mixes the current channels: red 1, the new green 250 and blue 3
        // give rgb(1,250,3).
        assertEquals(Color.rgb(1, 250, 3), ((ColorDrawable) c.findViewById(R.id.TextViewC).getBackground()).getColor());
    }

    @Test
    public void openedOnBlackItShowsZerosABlackPreviewAndTheWholePalette() {
        ActivityController<strCalendarColorActivity> controller = picker(Color.BLACK);
        strCalendarColorActivity c = controller.get();
        for (int label : new int[] {R.id.TextViewR, R.id.TextViewG, R.id.TextViewB}) {
            assertEquals("0", ((TextView) c.findViewById(label)).getText().toString());
        }
        // On black all three labels read "0", and the preview is black too.
        assertEquals(Color.BLACK, ((ColorDrawable) c.findViewById(R.id.TextViewC).getBackground()).getColor());

        View palette = c.findViewById(R.id.LayoutPalette00);
        // The palette stays hidden until the window gains focus; the buttons are sized only after
        // that.
        assertEquals(View.INVISIBLE, palette.getVisibility());
        controller.windowFocusChanged(true);
        // Runs the work posted on focus, which sizes the palette and shows it.
        idle();
        assertEquals(View.VISIBLE, palette.getVisibility());
        Button button = c.findViewById(R.id.Button35);
        // Each palette button gets a minimum width greater than 0 but below a quarter of the
        // palette width.
        assertTrue("sized to a quarter of the palette", button.getMinWidth() > 0 && button.getMinWidth() < palette.getWidth() / 4);
        assertEquals(button.getMinWidth(), button.getMeasuredWidth());
        assertEquals(button.getMinHeight(), button.getMeasuredHeight());
        View lastRow = c.findViewById(R.id.LayoutPalette10);
        // Row 10 is the last row. Its height equals a button's minimum height, and its bottom lies
        // inside the palette, so no row is cut off.
        assertEquals("the last row shows whole", button.getMinHeight(), lastRow.getHeight());
        assertTrue("the last row fits", lastRow.getBottom() <= palette.getHeight());

        // A button's text is a colour string that Color.parseColor accepts, and it matches the
        // button's background. Clicking the button copies that colour's channels to the sliders.
        int color = Color.parseColor(button.getText().toString());
        assertEquals(color, ((ColorDrawable) button.getBackground()).getColor());
        button.performClick();
        assertSliders(c, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** Fills the number dialog's three fields and presses one of its buttons. */
    private static void enter(String r, String g, String b, int button) {
        // Takes the most recently shown dialog, which is the one the menu item or label tap opened
        // just before.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View view = shadowOf(dialog).getView();
        ((EditText) view.findViewById(R.id.EditTextColorR)).setText(r);
        ((EditText) view.findViewById(R.id.EditTextColorG)).setText(g);
        ((EditText) view.findViewById(R.id.EditTextColorB)).setText(b);
        dialog.getButton(button).performClick();
        // Runs the work queued by the button press before the caller checks the sliders.
        idle();
    }

    @Test
    public void theNumberDialogSetsTheSlidersOrChangesNothing() {
        strCalendarColorActivity c = picker(Color.rgb(5, 6, 7)).get();
        // Menu item 2 opens the number dialog, filled with the current channels, so green shows
        // "6".
        shadowOf(c).clickMenuItem(2);
        View view = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("6", ((EditText) view.findViewById(R.id.EditTextColorG)).getText().toString());
        // An empty field counts as 0, so OK with red 10, blue 30 and no green sets 10, 0, 30.
        enter("10", "", "30", DialogInterface.BUTTON_POSITIVE);
        assertSliders(c, 10, 0, 30);

        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        long now = SystemClock.uptimeMillis();
        // Sends a bare ACTION_UP at (1,1) to the blue label; the test expects a new dialog, not
        // the one already shown.
        c.findViewById(R.id.TextViewB).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertNotSame("a tap on a value opens the dialog", first, ShadowAlertDialog.getLatestAlertDialog());
        // Cancel leaves the sliders at 10, 0 and 30, whatever the fields hold.
        enter("40", "50", "60", DialogInterface.BUTTON_NEGATIVE);
        assertSliders(c, 10, 0, 30);

        shadowOf(c).clickMenuItem(2);
        // A field that is not a number sets all three sliders to 0, not just green, so red 40 and
        // blue 60 are lost as well.
        enter("40", "x", "60", DialogInterface.BUTTON_POSITIVE);
        assertSliders(c, 0, 0, 0);
    }

    @Test
    public void undoRestoresTheOpeningColourAndRevertReturnsLikeBack() {
        strCalendarColorActivity c = picker(Color.rgb(11, 22, 33)).get();
        // Makes the picker its own caller so that it has a calling activity when it finishes.
        shadowOf(c).setCallingActivity(c.getComponentName());
        ((SeekBar) c.findViewById(R.id.SeekBarR)).setProgress(99);
        // Menu item 1 undoes changes. Red was moved to 99, and undo puts back the opening
        // rgb(11,22,33).
        shadowOf(c).clickMenuItem(1);
        assertSliders(c, 11, 22, 33);

        ((SeekBar) c.findViewById(R.id.SeekBarB)).setProgress(44);
        // Menu item 3 finishes with RESULT_OK, as back does. Blue was set to 44 after the undo, so
        // it returns rgb(11,22,44).
        shadowOf(c).clickMenuItem(3);
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertEquals(Color.rgb(11, 22, 44), shadowOf(c).getResultIntent().getIntExtra("returnColor", 0));
    }
}
