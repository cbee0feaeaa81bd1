/*
 * Edits a date plus one of three options and hands them back to the caller. onCreate loads year,
 * month, day and option from the Intent extras into a DatePicker and a radio group, and undo
 * reloads those saved values. The back key, or the revert item that simulates it, returns the
 * picker date and the checked option as the result under the same extra names.
 */
package jp.dorbenia.strCalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class strCalendarSpecialDayActivity extends Activity {
	
	private static final int MENU_UNDO = 1;
	private static final int MENU_REVERT = 2;
	
	/**
	 * Starting values from the caller, kept for undo. The month goes straight to DatePicker, so it
	 * is zero-based, with 0 for January.
	 */
	private int orgY;
	private int orgM;
	private int orgD;
	private int orgO;
	private DatePicker datePicker;
	private RadioGroup radioGroup;
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialday);
		
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radio1 = (RadioButton) findViewById(R.id.radioSpecialDay1);
		radio2 = (RadioButton) findViewById(R.id.radioSpecialDay2);
		radio3 = (RadioButton) findViewById(R.id.radioSpecialDay3);
		
        Intent intent = getIntent();
        orgY = intent.getIntExtra("y", 0);
        orgM = intent.getIntExtra("m", 0);
        orgD = intent.getIntExtra("d", 0);
        orgO = intent.getIntExtra("o", 0);
        setTitle (R.string.specialTitle);
        
        datePicker.updateDate(orgY, orgM, orgD);
        // Options 1 to 3 check the matching radio button; any other value, including the default
        // 0, leaves the radio group as the layout defines it.
        if (orgO==1) {
        	radioGroup.check(R.id.radioSpecialDay1);
        } else if (orgO==2) {
        	radioGroup.check(R.id.radioSpecialDay2);
        } else if (orgO==3) {
        	radioGroup.check(R.id.radioSpecialDay3);
        }
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {  
        // メニュー アイテムを追加し、アイテムIDを設定  
		menu.add(0, MENU_UNDO,  Menu.NONE, getResources().getString(R.string.menuUndoTitle)).setIcon(android.R.drawable.ic_menu_set_as);   
        // Revert is offered only from Honeycomb on, where setShowAsAction pins it to the action
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){ 
        	MenuItem item = menu.add(0, MENU_REVERT, Menu.NONE, getResources().getString(R.string.menuRevertTitle)); 
            item.setIcon(android.R.drawable.ic_menu_revert); 
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS); 
        }
        return super.onCreateOptionsMenu(menu);  
    }  

	 
    @Override  
    public boolean onOptionsItemSelected(MenuItem item) {  
        // 選択されたアイテムのIDを取得  
        int id = item.getItemId();  
          
        switch (id) {  
        case MENU_UNDO:   
        	// Undo restores both the date and the option without closing the screen.
        	datePicker.updateDate(orgY, orgM, orgD);
            if (orgO==1) {
            	radioGroup.check(R.id.radioSpecialDay1);
            } else if (orgO==2) {
            	radioGroup.check(R.id.radioSpecialDay2);
            } else if (orgO==3) {
            	radioGroup.check(R.id.radioSpecialDay3);
            }
            break;
        case MENU_REVERT:
            // A synthetic back press, down then up, goes through onKeyDown, so the result is
            // stored before the activity closes.
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP  , KeyEvent.KEYCODE_BACK));
        	break;
        }  
        return super.onOptionsItemSelected(item);  
    }  
    
    
    // バックキー押下
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the color screen, this screen sets the result on every back press, whether or not
		// it was started for a result.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent newIntent = new Intent(this, strCalendarSetActivity.class);
            newIntent.putExtra("y", datePicker.getYear());
            newIntent.putExtra("m", datePicker.getMonth());
            newIntent.putExtra("d", datePicker.getDayOfMonth());
            // When no radio button is checked, "o" is left out and the receiver falls back to its
            // own default.
            if (radio1.isChecked()) {
            	newIntent.putExtra("o", 1);
            } else if (radio2.isChecked()) {
            	newIntent.putExtra("o", 2);
            } else if (radio3.isChecked()) {
            	newIntent.putExtra("o", 3);
            }
            setResult(Activity.RESULT_OK, newIntent);
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
