/*
 * Lets the user pick an RGB color for the caller and returns it on exit. onCreate reads a title
 * and a starting color from the launching Intent and loads the color into three sliders. The
 * palette buttons, the value labels and the input dialog all change the color by moving the
 * sliders, and the slider listener keeps the labels and a preview swatch in step. Palette buttons
 * are resized on every focus change to fill the palette layout in the current orientation. The
 * back key, or the revert item that simulates it, packs the slider color into the result; undo
 * restores the starting color.
 */
package jp.dorbenia.strCalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class strCalendarColorActivity extends Activity {
	
	/**
	 * Palette grid in portrait, 10 rows by 4 columns; landscape swaps the two, and their product
	 * must not exceed the 40 buttons listed in onWindowFocusChanged.
	 */
	static final private int PALETTE_ROW = 10;
	static final private int PALETTE_COL = 4;
	
	/**
	 * Menu item IDs, matched again in onOptionsItemSelected.
	 */
	static final private int MENU_UNDO = 1;
	static final private int MENU_INPUT = 2;
	static final private int MENU_REVERT = 3;
	
	/**
	 * Color passed in by the caller, kept so undo can restore it; only its red, green and blue
	 * parts reach the sliders, so its alpha is dropped.
	 */
	private int orgColor;
	private SeekBar seekBarR;
	private SeekBar seekBarG;
	private SeekBar seekBarB;
	private TextView textViewR;
	private TextView textViewG;
	private TextView textViewB;
	private TextView textViewC;
	/**
	 * Fields of the most recent input dialog, rebound on each openInputDialog call so the OK
	 * handler reads the dialog now showing.
	 */
	private EditText editTextColorR;
	private EditText editTextColorG;
	private EditText editTextColorB;
	
	/**
	 * Palette containers: layout00 holds layout01 to layout10, and all their orientations are
	 * flipped together in onWindowFocusChanged.
	 */
	private LinearLayout layout00;
	private LinearLayout layout01;
	private LinearLayout layout02;
	private LinearLayout layout03;
	private LinearLayout layout04;
	private LinearLayout layout05;
	private LinearLayout layout06;
	private LinearLayout layout07;
	private LinearLayout layout08;
	private LinearLayout layout09;
	private LinearLayout layout10;
	/**
	 * Forty palette buttons sharing one click handler; each button's text must be a "#RRGGBB"
	 * string for that handler to parse.
	 */
	private Button button11;
	private Button button12;
	private Button button13;
	private Button button14;
	private Button button15;
	private Button button16;
	private Button button17;
	private Button button18;
	private Button button21;
	private Button button22;
	private Button button23;
	private Button button24;
	private Button button25;
	private Button button26;
	private Button button27;
	private Button button28;
	private Button button31;
	private Button button32;
	private Button button33;
	private Button button34;
	private Button button35;
	private Button button36;
	private Button button37;
	private Button button38;
	private Button button41;
	private Button button42;
	private Button button43;
	private Button button44;
	private Button button45;
	private Button button46;
	private Button button47;
	private Button button48;
	private Button button51;
	private Button button52;
	private Button button53;
	private Button button54;
	private Button button55;
	private Button button56;
	private Button button57;
	private Button button58;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color);
		
		// ビューの取得
		seekBarR = (SeekBar)findViewById(R.id.SeekBarR);
		seekBarG = (SeekBar)findViewById(R.id.SeekBarG);
		seekBarB = (SeekBar)findViewById(R.id.SeekBarB);
		textViewR = (TextView)findViewById(R.id.TextViewR);
		textViewG = (TextView)findViewById(R.id.TextViewG);
		textViewB = (TextView)findViewById(R.id.TextViewB);
		textViewC = (TextView)findViewById(R.id.TextViewC);
		layout00 = (LinearLayout)findViewById(R.id.LayoutPalette00);
		layout01 = (LinearLayout)findViewById(R.id.LayoutPalette01);
		layout02 = (LinearLayout)findViewById(R.id.LayoutPalette02);
		layout03 = (LinearLayout)findViewById(R.id.LayoutPalette03);
		layout04 = (LinearLayout)findViewById(R.id.LayoutPalette04);
		layout05 = (LinearLayout)findViewById(R.id.LayoutPalette05);
		layout06 = (LinearLayout)findViewById(R.id.LayoutPalette06);
		layout07 = (LinearLayout)findViewById(R.id.LayoutPalette07);
		layout08 = (LinearLayout)findViewById(R.id.LayoutPalette08);
		layout09 = (LinearLayout)findViewById(R.id.LayoutPalette09);
		layout10 = (LinearLayout)findViewById(R.id.LayoutPalette10);
		
		button11 = (Button)findViewById(R.id.Button11);
		button12 = (Button)findViewById(R.id.Button12);
		button13 = (Button)findViewById(R.id.Button13);
		button14 = (Button)findViewById(R.id.Button14);
		button15 = (Button)findViewById(R.id.Button15);
		button16 = (Button)findViewById(R.id.Button16);
		button17 = (Button)findViewById(R.id.Button17);
		button18 = (Button)findViewById(R.id.Button18);
		button21 = (Button)findViewById(R.id.Button21);
		button22 = (Button)findViewById(R.id.Button22);
		button23 = (Button)findViewById(R.id.Button23);
		button24 = (Button)findViewById(R.id.Button24);
		button25 = (Button)findViewById(R.id.Button25);
		button26 = (Button)findViewById(R.id.Button26);
		button27 = (Button)findViewById(R.id.Button27);
		button28 = (Button)findViewById(R.id.Button28);
		button31 = (Button)findViewById(R.id.Button31);
		button32 = (Button)findViewById(R.id.Button32);
		button33 = (Button)findViewById(R.id.Button33);
		button34 = (Button)findViewById(R.id.Button34);
		button35 = (Button)findViewById(R.id.Button35);
		button36 = (Button)findViewById(R.id.Button36);
		button37 = (Button)findViewById(R.id.Button37);
		button38 = (Button)findViewById(R.id.Button38);
		button41 = (Button)findViewById(R.id.Button41);
		button42 = (Button)findViewById(R.id.Button42);
		button43 = (Button)findViewById(R.id.Button43);
		button44 = (Button)findViewById(R.id.Button44);
		button45 = (Button)findViewById(R.id.Button45);
		button46 = (Button)findViewById(R.id.Button46);
		button47 = (Button)findViewById(R.id.Button47);
		button48 = (Button)findViewById(R.id.Button48);
		button51 = (Button)findViewById(R.id.Button51);
		button52 = (Button)findViewById(R.id.Button52);
		button53 = (Button)findViewById(R.id.Button53);
		button54 = (Button)findViewById(R.id.Button54);
		button55 = (Button)findViewById(R.id.Button55);
		button56 = (Button)findViewById(R.id.Button56);
		button57 = (Button)findViewById(R.id.Button57);
		button58 = (Button)findViewById(R.id.Button58);
		
		// 数値選択
		View.OnTouchListener textOnTouchListener = new View.OnTouchListener() {
			public boolean onTouch (View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					openInputDialog();
				}
				return true;
			}
		};
		// テキストがタッチされたら数値入力ダイアログを出現させる
		textViewR.setOnTouchListener(textOnTouchListener);
		textViewG.setOnTouchListener(textOnTouchListener);
		textViewB.setOnTouchListener(textOnTouchListener);
		textViewC.setOnTouchListener(textOnTouchListener);
		
		// スライダが操作された時の処理
		SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
			// Updates only the label of the bar that moved, then recolors the preview from all
			// three bars, so the swatch always shows the combined color. setProgress calls from
			// the palette, the dialog, undo and onCreate land here too.
			public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser) {
				if (seekBar == seekBarR) {
					textViewR.setText(String.format(Locale.getDefault(),"%d",progress));
				} else if (seekBar == seekBarG) {
					textViewG.setText(String.format(Locale.getDefault(),"%d",progress));
				} else if (seekBar == seekBarB) {
					textViewB.setText(String.format(Locale.getDefault(),"%d",progress));
				}
				textViewC.setBackgroundColor(Color.rgb(seekBarR.getProgress(), seekBarG.getProgress(), seekBarB.getProgress()));
			}
			public void onStartTrackingTouch (SeekBar seekBar) {}
			public void onStopTrackingTouch  (SeekBar seekBar) {}
		};
		seekBarR.setOnSeekBarChangeListener(seekBarChangeListener);
		seekBarG.setOnSeekBarChangeListener(seekBarChangeListener);
		seekBarB.setOnSeekBarChangeListener(seekBarChangeListener);
		
		// パレットが選択されたらその値（"#RRGGBB"）をスライダにセットする
		View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
			public void onClick (View v) {
				// Splits the text by position: "#FF8000" gives FF, 80 and 00, that is 255, 128 and
				// 0, and each setProgress then fires the slider listener above.
				String colorStr = ((Button)v).getText().toString();
				seekBarR.setProgress(Integer.parseInt(colorStr.substring(1,3), 16));
				seekBarG.setProgress(Integer.parseInt(colorStr.substring(3,5), 16));
				seekBarB.setProgress(Integer.parseInt(colorStr.substring(5,7), 16));
			}
		};
		button11.setOnClickListener(buttonOnClickListener);
		button12.setOnClickListener(buttonOnClickListener);
		button13.setOnClickListener(buttonOnClickListener);
		button14.setOnClickListener(buttonOnClickListener);
		button15.setOnClickListener(buttonOnClickListener);
		button16.setOnClickListener(buttonOnClickListener);
		button17.setOnClickListener(buttonOnClickListener);
		button18.setOnClickListener(buttonOnClickListener);
		button21.setOnClickListener(buttonOnClickListener);
		button22.setOnClickListener(buttonOnClickListener);
		button23.setOnClickListener(buttonOnClickListener);
		button24.setOnClickListener(buttonOnClickListener);
		button25.setOnClickListener(buttonOnClickListener);
		button26.setOnClickListener(buttonOnClickListener);
		button27.setOnClickListener(buttonOnClickListener);
		button28.setOnClickListener(buttonOnClickListener);
		button31.setOnClickListener(buttonOnClickListener);
		button32.setOnClickListener(buttonOnClickListener);
		button33.setOnClickListener(buttonOnClickListener);
		button34.setOnClickListener(buttonOnClickListener);
		button35.setOnClickListener(buttonOnClickListener);
		button36.setOnClickListener(buttonOnClickListener);
		button37.setOnClickListener(buttonOnClickListener);
		button38.setOnClickListener(buttonOnClickListener);
		button41.setOnClickListener(buttonOnClickListener);
		button42.setOnClickListener(buttonOnClickListener);
		button43.setOnClickListener(buttonOnClickListener);
		button44.setOnClickListener(buttonOnClickListener);
		button45.setOnClickListener(buttonOnClickListener);
		button46.setOnClickListener(buttonOnClickListener);
		button47.setOnClickListener(buttonOnClickListener);
		button48.setOnClickListener(buttonOnClickListener);
		button51.setOnClickListener(buttonOnClickListener);
		button52.setOnClickListener(buttonOnClickListener);
		button53.setOnClickListener(buttonOnClickListener);
		button54.setOnClickListener(buttonOnClickListener);
		button55.setOnClickListener(buttonOnClickListener);
		button56.setOnClickListener(buttonOnClickListener);
		button57.setOnClickListener(buttonOnClickListener);
		button58.setOnClickListener(buttonOnClickListener);
		
        // With no "color" extra the default TRANSPARENT has zero red, green and blue, so all three
        // sliders start at 0.
        Intent intent = getIntent();
        setTitle (intent.getStringExtra("title"));
        orgColor = intent.getIntExtra("color", Color.TRANSPARENT);
        // The bars are set after the listeners are attached so the listener fills the labels and
        // preview from the starting color.
        seekBarR.setProgress(Color.red(orgColor));
        seekBarG.setProgress(Color.green(orgColor));
        seekBarB.setProgress(Color.blue(orgColor));
    }
	
	/**
	 * Sizes the palette buttons here rather than in onCreate because layout00 only has a measured
	 * width and height after layout. This runs on every focus gain or loss and recomputes
	 * everything from the layout's size each time.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Scale factor relative to 240 dpi: a 480 dpi screen gives 2.0, a 160 dpi screen about
		// 0.67.
		float dp = (float) (metrics.densityDpi / 240.0);
		Rect rect = new Rect();	
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		
		int width = layout00.getWidth();
		int height = layout00.getHeight();
		
		int palette_col = PALETTE_COL;
		int palette_row = PALETTE_ROW;
		
		Button[] buttons = {
				button11,button12,button13,button14,button15,button16,button17,button18,
				button21,button22,button23,button24,button25,button26,button27,button28,
				button31,button32,button33,button34,button35,button36,button37,button38,
				button41,button42,button43,button44,button45,button46,button47,button48,
				button51,button52,button53,button54,button55,button56,button57,button58};
		
		// Portrait stacks the ten inner layouts vertically, each laid out across; landscape places
		// them side by side, each laid out downward, and swaps the column and row counts to match.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			layout00.setOrientation(LinearLayout.VERTICAL);
			layout01.setOrientation(LinearLayout.HORIZONTAL);
			layout02.setOrientation(LinearLayout.HORIZONTAL);
			layout03.setOrientation(LinearLayout.HORIZONTAL);
			layout04.setOrientation(LinearLayout.HORIZONTAL);
			layout05.setOrientation(LinearLayout.HORIZONTAL);
			layout06.setOrientation(LinearLayout.HORIZONTAL);
			layout07.setOrientation(LinearLayout.HORIZONTAL);
			layout08.setOrientation(LinearLayout.HORIZONTAL);
			layout09.setOrientation(LinearLayout.HORIZONTAL);
			layout10.setOrientation(LinearLayout.HORIZONTAL);
			
		} else {
			layout00.setOrientation(LinearLayout.HORIZONTAL);
			layout01.setOrientation(LinearLayout.VERTICAL);
			layout02.setOrientation(LinearLayout.VERTICAL);
			layout03.setOrientation(LinearLayout.VERTICAL);
			layout04.setOrientation(LinearLayout.VERTICAL);
			layout05.setOrientation(LinearLayout.VERTICAL);
			layout06.setOrientation(LinearLayout.VERTICAL);
			layout07.setOrientation(LinearLayout.VERTICAL);
			layout08.setOrientation(LinearLayout.VERTICAL);
			layout09.setOrientation(LinearLayout.VERTICAL);
			layout10.setOrientation(LinearLayout.VERTICAL);
			palette_col = PALETTE_ROW;
			palette_row = PALETTE_COL;
		}
		
		// Reserves 4 scaled pixels per cell in each direction before dividing. Example: portrait
		// at 480 dpi gives cx = floor(4*4*2.0) = 32 and cy = floor(4*10*2.0) = 80, so a 400 by 900
		// layout yields buttons (400-32)/4 = 92 wide and (900-80)/10 = 82 high.
		int button_size_cx = (int)Math.floor(4 * palette_col * dp);
		int button_size_cy = (int)Math.floor(4 * palette_row * dp);
		width = width - button_size_cx;
		height = height - button_size_cy;
		
		// Both orientations cover 4 * 10 = 40 cells, exactly the length of the buttons array, so
		// every button gets the same size; integer division drops any remainder.
		for (int i=0; i<palette_col*palette_row; i++) {
			Button button = buttons[i];
			button.setWidth(width / palette_col);
			button.setHeight(height / palette_row);
		}
		
		// Shows the palette once its buttons carry their computed size.
		layout00.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Undo and input are always added. Revert is added only from Honeycomb on, where
	 * setShowAsAction pins it to the action bar.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {  
        // メニュー アイテムを追加し、アイテムIDを設定  
		MenuItem item;
        item = menu.add(0, MENU_UNDO,  Menu.NONE, getResources().getString(R.string.menuUndoTitle));
        item.setIcon(android.R.drawable.ic_menu_set_as);
        item = menu.add(0, MENU_INPUT, Menu.NONE, getResources().getString(R.string.menuInputTitle));
        item.setIcon(android.R.drawable.ic_menu_edit);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){ 
        	item = menu.add(0, MENU_REVERT, Menu.NONE, getResources().getString(R.string.menuRevertTitle)); 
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
        	// Undo puts the original color back on the sliders without closing; the slider
        	// listener refreshes the labels and preview.
        	seekBarR.setProgress(Color.red(orgColor));
            seekBarG.setProgress(Color.green(orgColor));
            seekBarB.setProgress(Color.blue(orgColor));
            break;
        case MENU_INPUT:   
        	openInputDialog();
        	break;
        case MENU_REVERT:
            // Simulates a full back press, down then up, so onKeyDown stores the result just as a
            // real back key would before the activity closes.
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP  , KeyEvent.KEYCODE_BACK));
        	break;
        }  
        return super.onOptionsItemSelected(item);  
    }  
    
    
    // バックキー押下
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set on key down, before the superclass's back handling finishes the
		// activity, so the caller receives it.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			ComponentName component = getCallingActivity();
			// getCallingActivity is non-null only when this activity was started for a result, so
			// a plain start returns no color.
			if (component != null) {
				Intent newIntent = new Intent(this, component.getClass());
                // Packs the three slider values into one opaque color int under "returnColor".
                newIntent.putExtra("returnColor", Color.rgb(seekBarR.getProgress(), seekBarG.getProgress(), seekBarB.getProgress()));
                setResult(Activity.RESULT_OK, newIntent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	// 数値入力ダイアログの作成
	private void openInputDialog()
	{
		LinearLayout colorValueLayout = (LinearLayout)findViewById(R.layout.colorvalue);
		LayoutInflater inflater = LayoutInflater.from(this);
		// A fresh copy of the layout is inflated on every call and the three fields are rebound,
		// so the OK handler always reads the dialog currently shown.
		View dialogView = inflater.inflate(R.layout.colorvalue, colorValueLayout);
		editTextColorR = (EditText)dialogView.findViewById(R.id.EditTextColorR);
		editTextColorG = (EditText)dialogView.findViewById(R.id.EditTextColorG);
		editTextColorB = (EditText)dialogView.findViewById(R.id.EditTextColorB);
		
		// Prefills the fields with the sliders' current values.
		editTextColorR.setText(String.format(Locale.getDefault(),"%d",seekBarR.getProgress()));
		editTextColorG.setText(String.format(Locale.getDefault(),"%d",seekBarG.getProgress()));
		editTextColorB.setText(String.format(Locale.getDefault(),"%d",seekBarB.getProgress()));
		
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.menuInputTitle))
		.setView(dialogView)
		.setPositiveButton("OK",    
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						int r,g,b;
						String  sr = editTextColorR.getText().toString();
						String  sg = editTextColorG.getText().toString();
						String  sb = editTextColorB.getText().toString();
						// Empty fields count as 0, and if any field fails to parse, all three
						// channels become 0, not just the bad one.
						if (sr.equals(""))sr="0";
						if (sg.equals(""))sg="0";
						if (sb.equals(""))sb="0";
						try {
							r = Integer.valueOf(sr);
							g = Integer.valueOf(sg);
							b = Integer.valueOf(sb);
						} catch (NumberFormatException e) {
							r = 0;
							g = 0;
							b = 0;
						}
						// SeekBar.setProgress clamps values outside the bar's range, so an entry
						// such as 300 ends at the bar's maximum.
						seekBarR.setProgress(r);
						seekBarG.setProgress(g);
						seekBarB.setProgress(b);
					}
				})
	    .setNegativeButton("Cancel",
	            new DialogInterface.OnClickListener(){
	                // Cancel just closes the dialog and leaves the sliders unchanged.
	                public void onClick(DialogInterface dialog, int which) {
	                }
	            })
		.show();
	}
	
}
