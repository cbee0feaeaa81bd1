/*
 * Robolectric tests for the settings activity: its five tabs, the colour list, and the spinners,
 * checkboxes, opacity bar and size fields. These values load from the default SharedPreferences
 * when the activity opens and save there on back, along with "firstFlg". The options menu saves
 * the settings to named slots and loads them back from separate preference files such as
 * "strCalendar1". Recreating the activity keeps unsaved edits, special days and the row whose
 * colour is being picked. The tests drive the widgets directly and read the preferences or a
 * second activity to check what was stored.
 */
package jp.dorbenia.strCalendar;

import static jp.dorbenia.strCalendar.Widgets.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetActivityTest {
    /**
     * The order of this array is matched index by index by the expected defaults in one test and
     * the picked positions in another. A new spinner must go into both of those arrays at the same
     * index.
     */
    private static final int[] SPINNERS = {R.id.SpinnerDispMode, R.id.SpinnerLangMode, R.id.SpinnerTodayYearMode,
        R.id.SpinnerCalYearMode, R.id.SpinnerClickMode, R.id.SpinnerScaleType, R.id.SpinnerFontSizeExt,
        R.id.SpinnerWidgetWidthExt, R.id.SpinnerWidgetHeightExt, R.id.SpinnerWidthExt, R.id.SpinnerHeightExt,
        R.id.SpinnerLeftExt, R.id.SpinnerTopExt, R.id.SpinnerDayTopExt};
    /**
     * One test checks every one of these boxes and expects each to be checked again on the next
     * start.
     */
    private static final int[] CHECKBOXES = {R.id.CheckBoxMondayStart, R.id.CheckBoxBold, R.id.CheckBoxRoundBack,
        R.id.CheckBoxBorder, R.id.CheckBoxDirect};

    private static Spinner spinner(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void openingShowsFiveTabsTheColourListAndTheDefaults() {
        // With nothing saved yet, the activity shows its defaults and opens on the info tab.
        strCalendarSetActivity a = settings(7).get();
        TabHost tabHost = a.getTabHost();
        String[] tags = {"color", "view", "specialday", "adjust", "info"};
        String[] titles = {"Colors", "View", "Special days", "Adjust", "Info"};
        for (int i = 0; i < tags.length; i++) {
            ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(tabHost).getSpecByTag(tags[i]));
            assertEquals(titles[i], spec.getIndicatorLabel());
            // Each of the five tabs must have both a text label and an icon.
            assertNotNull(spec.getIndicatorIcon());
        }
        // "firstFlg" is written on the first back, so a later start opens on the colour tab
        // instead.
        assertEquals("first start shows the info tab", "info", tabHost.getCurrentTabTag());
        assertEquals("strCalendar  Version 3.1.0.0", ((TextView) a.findViewById(R.id.TextViewVersion)).getText().toString());

        ListView colors = a.findViewById(R.id.ListViewColor);
        ListAdapter adapter = colors.getAdapter();
        // The colour list has 11 rows; row 9 shows "Today's background" with its default swatch
        // rgb(0,128,0).
        assertEquals(11, adapter.getCount());
        android.view.View row = adapter.getView(9, null, colors);
        assertEquals("Today's background", ((TextView) row.findViewById(R.id.TextViewTitle)).getText().toString());
        assertEquals(Color.rgb(0, 128, 0), swatch(a, 9));

        // Default positions for SPINNERS, in order: the click mode spinner starts at 1, and the
        // eight size and offset spinners all start at 5.
        int[] expected = {0, 0, 0, 0, 1, 0, 5, 5, 5, 5, 5, 5, 5, 5};
        for (int i = 0; i < SPINNERS.length; i++) {
            assertEquals(expected[i], spinner(a, SPINNERS[i]).getSelectedItemPosition());
        }
        // The opacity bar defaults to 128, and its label shows the same number.
        assertEquals(128, ((SeekBar) a.findViewById(R.id.SeekBarBackAlpha)).getProgress());
        assertEquals("128", ((TextView) a.findViewById(R.id.TextViewBackAlpha)).getText().toString());
        assertEquals("850", ((EditText) a.findViewById(R.id.EditTextWidgetWidth)).getText().toString());
        assertEquals("250", ((EditText) a.findViewById(R.id.EditTextWidgetHeight)).getText().toString());
    }

    @Test
    public void backSavesReturnsTheWidgetIdAndRedrawsTheWidget() {
        int id = place();
        strCalendarSetActivity a = settings(id).get();
        // Display mode 1 starts with this month, so after back today's colour is found in block 0
        // instead of block 1.
        spinner(a, R.id.SpinnerDispMode).setSelection(1);
        back(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result echoes the widget id the screen was opened for.
        assertEquals(id, shadowOf(a).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertFalse(prefs().getBoolean("firstFlg", true));
        assertEquals(1, prefs().getInt("dispMode", 0));
        assertEquals("this month now leads", 0, todayBlock(id, Color.rgb(0, 128, 0)));
    }

    @Test
    public void revertMenuItemActsAsBackAndReturnsNoIdWhenOpenedWithout() {
        // Opened without a widget id. The default for getIntExtra here is -1, so getting
        // INVALID_APPWIDGET_ID back shows that the result still carries the extra.
        strCalendarSetActivity a = Robolectric.buildActivity(strCalendarSetActivity.class).setup().get();
        // Menu item 4, titled "Back", saves and finishes just as the back key does.
        assertEquals("Back", shadowOf(a).getOptionsMenu().findItem(4).getTitle().toString());
        shadowOf(a).clickMenuItem(4);
        idle();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(AppWidgetManager.INVALID_APPWIDGET_ID,
                shadowOf(a).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(prefs().contains("firstFlg"));
    }

    @Test
    public void viewAndAdjustValuesAreReadBackOnTheNextStart() {
        strCalendarSetActivity a = settings(1).get();
        // Positions chosen to differ from every default, so a value that failed to save would show
        // up on the second start.
        int[] picked = {2, 1, 1, 1, 2, 2, 0, 1, 2, 3, 4, 6, 7, 10};
        for (int i = 0; i < SPINNERS.length; i++) {
            spinner(a, SPINNERS[i]).setSelection(picked[i]);
        }
        for (int id : CHECKBOXES) {
            ((CheckBox) a.findViewById(id)).setChecked(true);
        }
        ((SeekBar) a.findViewById(R.id.SeekBarBackAlpha)).setProgress(40);
        // The opacity label follows its bar as it moves.
        assertEquals("40", ((TextView) a.findViewById(R.id.TextViewBackAlpha)).getText().toString());
        ((EditText) a.findViewById(R.id.EditTextWidgetWidth)).setText("");
        ((EditText) a.findViewById(R.id.EditTextWidgetHeight)).setText("321");
        back(a);
        // A width field left empty is saved as the default 850, not as 0; the height "321" is
        // saved as typed.
        assertEquals("empty width", 850, prefs().getInt("widgetWidth", 0));

        // A second activity for the same widget must read back every value the first one saved.
        strCalendarSetActivity b = settings(1).get();
        for (int i = 0; i < SPINNERS.length; i++) {
            assertEquals(picked[i], spinner(b, SPINNERS[i]).getSelectedItemPosition());
        }
        for (int id : CHECKBOXES) {
            assertTrue(((CheckBox) b.findViewById(id)).isChecked());
        }
        assertEquals(40, ((SeekBar) b.findViewById(R.id.SeekBarBackAlpha)).getProgress());
        assertEquals("321", ((EditText) b.findViewById(R.id.EditTextWidgetHeight)).getText().toString());
        assertEquals("no info tab after the first save", "color", b.getTabHost().getCurrentTabTag());
    }

    @Test
    public void aSavedOpacityOfZeroShowsZero() {
        // commit() writes the value synchronously, so it is in place before the activity reads it.
        prefs().edit().putInt("backAlpha", 0).commit();
        // A saved opacity of 0 still shows "0" and is not replaced by the default 128.
        assertEquals("0", ((TextView) settings(1).get().findViewById(R.id.TextViewBackAlpha)).getText().toString());
    }

    /**
     * Clicks an options menu item and returns the dialog it opened. In these tests item 3 is the
     * save slot list and item 2 is the load slot list.
     */
    private static AlertDialog menuDialog(Activity a, int item) {
        shadowOf(a).clickMenuItem(item);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void savingToASlotThenLoadingItRestoresTheSettingsButNotTheSpecialDays() {
        // A special day is stored first, to show that loading a slot does not overwrite special
        // days.
        prefs().edit().putString("specialDay01", "2026/01/02").commit();
        strCalendarSetActivity a = settings(1).get();
        spinner(a, R.id.SpinnerDispMode).setSelection(2);
        // Writes the colour table field directly, so the slot must save colours as well as widget
        // states.
        a.colorTable[strCalendarSetActivity.COLOR_SUN_TEXT] = Color.YELLOW;

        // List item 1 is labelled "Slot 2" and is stored in the file "strCalendar1". Choosing it
        // asks for a title in a dialog whose view is the EditText itself.
        shadowOf(menuDialog(a, 3)).clickOnItem(1);
        AlertDialog titleDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(titleDialog).getView()).setText("Work");
        titleDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Settings saved.", ShadowToast.getTextOfLatestToast());
        SharedPreferences slot = app().getSharedPreferences("strCalendar1", Context.MODE_PRIVATE);
        assertEquals("Work", slot.getString("saveTitle", null));
        assertEquals(2, slot.getInt("dispMode", 0));
        // After the save, both the save list and the load list show the slot's title.
        assertEquals("Slot 2: Work", shadowOf(menuDialog(a, 3)).getItems()[1].toString());
        assertEquals("Slot 2: Work", shadowOf(menuDialog(a, 2)).getItems()[1].toString());

        // These edits are made after the save, so loading the slot must undo both of them.
        spinner(a, R.id.SpinnerDispMode).setSelection(0);
        a.colorTable[strCalendarSetActivity.COLOR_SUN_TEXT] = Color.RED;
        shadowOf(menuDialog(a, 2)).clickOnItem(1);
        assertEquals("Settings loaded.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, spinner(a, R.id.SpinnerDispMode).getSelectedItemPosition());
        assertEquals(Color.YELLOW, a.colorTable[strCalendarSetActivity.COLOR_SUN_TEXT]);
        back(a);
        // The special day stored before the slot was used is still in the default file after back.
        assertEquals("2026/01/02", prefs().getString("specialDay01", null));
    }

    @Test
    public void loadingAnEmptySlotChangesNothingAndReloadRereadsTheDefaultFile() {
        prefs().edit().putInt("dispMode", 1).commit();
        strCalendarSetActivity a = settings(1).get();
        spinner(a, R.id.SpinnerDispMode).setSelection(2);
        // Slot item 0 has never been saved to, so the app shows a message and leaves the spinner
        // at the unsaved 2.
        shadowOf(menuDialog(a, 2)).clickOnItem(0);
        assertEquals("Nothing is saved in this slot.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(2, spinner(a, R.id.SpinnerDispMode).getSelectedItemPosition());

        // Menu item 1 reloads from the default file and brings back the stored display mode 1.
        shadowOf(a).clickMenuItem(1);
        assertEquals(1, spinner(a, R.id.SpinnerDispMode).getSelectedItemPosition());
    }

    @Test
    public void recreatingKeepsUnsavedEditsSpecialDaysAndTheCurrentRow() {
        prefs().edit().putString("specialDay01", "2026/01/02").putInt("specialOpt01", 3).commit();
        ActivityController<strCalendarSetActivity> controller = settings(1);
        strCalendarSetActivity a = controller.get();
        spinner(a, R.id.SpinnerLangMode).setSelection(1);
        ((SeekBar) a.findViewById(R.id.SeekBarBackAlpha)).setProgress(9);
        ((EditText) a.findViewById(R.id.EditTextWidgetWidth)).setText("");
        ListView colors = a.findViewById(R.id.ListViewColor);
        // Row 4 starts the picker for the Sunday text colour, COLOR_SUN_TEXT, before the activity
        // is recreated.
        colors.performItemClick(null, 4, 4);

        // recreate() destroys the activity and builds a new one from its saved state; the values
        // checked next were never written to the preferences.
        strCalendarSetActivity b = controller.recreate().get();
        assertEquals(1, spinner(b, R.id.SpinnerLangMode).getSelectedItemPosition());
        assertEquals(9, ((SeekBar) b.findViewById(R.id.SeekBarBackAlpha)).getProgress());
        // The emptied width field comes back empty; it is not refilled with 850.
        assertEquals("", ((EditText) b.findViewById(R.id.EditTextWidgetWidth)).getText().toString());
        // The result arrives with request code 0. It still lands on COLOR_SUN_TEXT, so the target
        // row must survive recreation in the saved state.
        shadowOf(b).callOnActivityResult(0, Activity.RESULT_OK, new android.content.Intent().putExtra("returnColor", Color.CYAN));
        assertEquals(Color.CYAN, b.colorTable[strCalendarSetActivity.COLOR_SUN_TEXT]);
        back(b);
        // The special day and its option survive recreation and are saved again on back, along
        // with the language mode chosen before the recreate.
        assertEquals("2026/01/02", prefs().getString("specialDay01", null));
        assertEquals(3, prefs().getInt("specialOpt01", 0));
        assertEquals(1, prefs().getInt("langMode", 0));
    }
}
