/*
 * Robolectric tests for the special day list on the settings screen and for its editor activity.
 * Tapping an empty row starts the editor on today with option 1. Tapping a set row offers Edit and
 * Delete instead. The editor returns the date in the extras "y", "m" (zero-based, as in Calendar)
 * and "d", and the option in "o". The settings screen keeps the days sorted, saves them on back as
 * "yyyy/MM/dd" strings under "specialDayNN" with "specialOptNN", and the widget bitmap is checked
 * for the matching special colour.
 */
package jp.dorbenia.strCalendar;

import static jp.dorbenia.strCalendar.Widgets.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpecialDayTest {
    /**
     * Builds the row view straight from the adapter; each row is a single TextView.
     */
    private static TextView row(Activity a, int position) {
        ListView list = a.findViewById(R.id.ListViewSpecial);
        return (TextView) list.getAdapter().getView(position, null, list);
    }

    /**
     * Returns the activity started for a result, or null when the tap opened a dialog instead.
     */
    private static ShadowActivity.IntentForResult tap(Activity a, int position) {
        ((ListView) a.findViewById(R.id.ListViewSpecial)).performItemClick(null, position, position);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static strCalendarSpecialDayActivity editor(Intent intent) {
        return Robolectric.buildActivity(strCalendarSpecialDayActivity.class, intent).setup().get();
    }

    /**
     * The month is zero-based, as DatePicker reports it; the radio button is checked by its view
     * id.
     */
    private static void assertEditor(strCalendarSpecialDayActivity e, int y, int m, int d, int radio) {
        DatePicker picker = e.findViewById(R.id.datePicker);
        assertEquals(y, picker.getYear());
        assertEquals(m, picker.getMonth());
        assertEquals(d, picker.getDayOfMonth());
        assertEquals(radio, ((RadioGroup) e.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
    }

    @Test
    public void addingADayListsItSortedAndTheWidgetColoursIt() {
        // The colour for option 2; if it appears in the widget bitmap, the new day was drawn.
        int special = 0xFF224466;
        // A far-off day is stored first, so the new day has to sort in ahead of it.
        prefs().edit().putString("specialDay01", "2099/01/01").putInt("specialColor2", special).commit();
        int id = place();
        strCalendarSetActivity a = settings(id).get();
        // An empty row reads "Not set" in grey.
        assertEquals("Not set", row(a, 3).getText().toString());
        assertEquals(Color.GRAY, row(a, 3).getCurrentTextColor());

        ShadowActivity.IntentForResult started = tap(a, 3);
        assertEquals(strCalendarSpecialDayActivity.class.getName(), started.intent.getComponent().getClassName());
        Calendar day = Calendar.getInstance();
        strCalendarSpecialDayActivity e = editor(started.intent);
        // A new day starts on today's date with option 1 selected.
        assertEditor(e, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), R.id.radioSpecialDay1);

        day = otherDayThisMonth();
        ((DatePicker) e.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        ((RadioGroup) e.findViewById(R.id.radioGroup)).check(R.id.radioSpecialDay2);
        back(e);
        Intent result = shadowOf(e).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        assertEquals(day.get(Calendar.YEAR), result.getIntExtra("y", 0));
        assertEquals(day.get(Calendar.MONTH), result.getIntExtra("m", -1));
        assertEquals(day.get(Calendar.DATE), result.getIntExtra("d", 0));
        // Choosing radioSpecialDay2 returns option 2.
        assertEquals(2, result.getIntExtra("o", 0));

        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, result);
        // After the result, the new day sorts into row 0 ahead of 2099/01/01. Its text is
        // formatted with the default locale and names the option's colour.
        assertEquals(String.format(Locale.getDefault(), "%tY/%tm/%td (%ta)    Special color 2", day, day, day, day),
                row(a, 0).getText().toString());
        assertTrue(row(a, 1).getText().toString().startsWith("2099/01/01"));
        assertEquals("Not set", row(a, 2).getText().toString());
        back(a);
        // The special colour appears in the middle third of the bitmap, the block that holds this
        // month by default.
        assertTrue(thirds(bitmap(id), special)[1] > 0);
    }

    @Test
    public void aSetDayCanBeEditedOrDeleted() {
        // Two days are stored, the first with option 3, to check both the edit path and the delete
        // path.
        prefs().edit().putString("specialDay01", "2026/03/04").putInt("specialOpt01", 3)
                .putString("specialDay02", "2025/05/06").commit();
        strCalendarSetActivity a = settings(1).get();
        assertNull(tap(a, 0));
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Edit", menu.getItems()[0].toString());
        assertEquals("Delete", menu.getItems()[1].toString());
        menu.clickOnItem(0);
        // Edit opens the stored day: "2026/03/04" becomes year 2026, month index 2 and day 4, with
        // option 3 selected.
        assertEditor(editor(shadowOf(a).getNextStartedActivityForResult().intent), 2026, 2, 4, R.id.radioSpecialDay3);

        tap(a, 0);
        // Delete moves the later entry up into row 0 and leaves row 1 empty.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(row(a, 0).getText().toString().startsWith("2025/05/06"));
        assertEquals("Not set", row(a, 1).getText().toString());
        back(a);
        assertEquals("2025/05/06", prefs().getString("specialDay01", null));
        // After back the list is packed from slot 01, and the freed slot holds "9999/99/99".
        assertEquals("9999/99/99", prefs().getString("specialDay02", null));
    }

    @Test
    public void theEditorsUndoRestoresAndRevertReturnsLikeBack() {
        // Opens the editor on month index 6, day 15 and option 2.
        Intent intent = new Intent(app(), strCalendarSpecialDayActivity.class)
                .putExtra("y", 2027).putExtra("m", 6).putExtra("d", 15).putExtra("o", 2);
        strCalendarSpecialDayActivity e = editor(intent);
        DatePicker picker = e.findViewById(R.id.datePicker);
        picker.updateDate(2030, 0, 1);
        ((RadioGroup) e.findViewById(R.id.radioGroup)).check(R.id.radioSpecialDay3);
        // Menu item 1 undoes changes, bringing back both the opening date and option 2.
        shadowOf(e).clickMenuItem(1);
        assertEditor(e, 2027, 6, 15, R.id.radioSpecialDay2);

        picker.updateDate(2028, 1, 29);
        // Menu item 2 finishes like back, so the date set after the undo is returned with option
        // 2.
        shadowOf(e).clickMenuItem(2);
        idle();
        assertTrue(e.isFinishing());
        Intent result = shadowOf(e).getResultIntent();
        assertEquals(2028, result.getIntExtra("y", 0));
        assertEquals(1, result.getIntExtra("m", 0));
        assertEquals(29, result.getIntExtra("d", 0));
        assertEquals(2, result.getIntExtra("o", 0));
    }

    @Test
    public void underALocaleWithOtherDigitsADayIsSavedInYyyyMmDdAndTheWidgetColoursItAndTheHolidays() {
        Locale locale = Locale.getDefault();
        // The default locale is switched for the whole test and restored in finally, so later
        // tests see the usual one.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            // Formatting with Locale.US gives the ASCII-digit key that the app is expected to
            // store, whatever the default locale is.
            SimpleDateFormat key = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            int special = 0xFF335577;
            int holiday = 0xFF775533;
            prefs().edit().putInt("specialColor3", special).putInt("holidayColor", holiday).commit();
            int id = place();
            // Under this locale the first drawing must still show the holiday colour in at least
            // one of the three blocks.
            assertTrue("a holiday is among three months", sum(thirds(bitmap(id), holiday)) > 0);

            strCalendarSetActivity a = settings(id).get();
            ShadowActivity.IntentForResult started = tap(a, 0);
            Calendar day = otherDayThisMonth();
            // Hands the settings screen an editor result directly, with option 3, without running
            // the editor.
            shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("y", day.get(Calendar.YEAR))
                    .putExtra("m", day.get(Calendar.MONTH)).putExtra("d", day.get(Calendar.DATE)).putExtra("o", 3));
            back(a);
            assertEquals(key.format(day.getTime()), prefs().getString("specialDay01", null));
            assertTrue(thirds(bitmap(id), special)[1] > 0);

            // Stores today with option 3 and switches to display mode 2, where the first block
            // shows today.
            prefs().edit().putString("specialDay02", key.format(new Date()))
                    .putInt("specialOpt02", 3).putInt("dispMode", 2).commit();
            send("jp.dorbenia.strCalendar.SET");
            // After the SET broadcast, today's view in the first third carries the option 3
            // colour.
            assertTrue("today's view", thirds(bitmap(id), special)[0] > 0);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
