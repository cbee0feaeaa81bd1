/*
 * Provides the settings screen for a calendar home-screen widget, with five tabs for colors,
 * display options, up to 30 marked days, size and position adjustments, and version info. Values
 * move between three places: SharedPreferences files named after the app name plus an optional
 * slot number, the on-screen controls together with the colorTable, specialDays and specialOpts
 * arrays, and the instance-state Bundle used across recreation. Colors and marked days are edited
 * in child activities. Their results come back through onActivityResult and are applied to the
 * list position remembered when the row was tapped. Leaving with Back, or with the action-bar
 * revert item that sends a Back key, writes the unsuffixed preference file, returns the widget id
 * as the result and broadcasts a settings-change action to the widget provider.
 */
package jp.dorbenia.strCalendar;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;

/**
 * A TabActivity supplies the tab container, and this one class is the click listener for both the
 * color list and the marked-day list, telling them apart by the parent view.
 */
public class strCalendarSetActivity extends TabActivity implements AdapterView.OnItemClickListener {
	
	// 定数宣言
    public static final int COLOR_WID_BACK	= 0;		// ウィジェット背景色
    /**
     * The COLOR_ constants index both colorTable and the colorType string array, because onCreate
     * titles row i with colorTitle[i]; their order must match that array.
     */
    public static final int COLOR_MON_TEXT	= 1;		// 月情報テキスト色
    public static final int COLOR_WEE_TEXT	= 2;		// 曜日情報テキスト色
    public static final int COLOR_SAT_TEXT	= 3;		// 土曜日テキスト色
    public static final int COLOR_SUN_TEXT	= 4;		// 日曜日テキスト色
    public static final int COLOR_HOL_TEXT	= 5;		// 休日テキスト色
    public static final int COLOR_SP1_TEXT	= 6;		// 特別日テキスト色
    public static final int COLOR_SP2_TEXT	= 7;		// 特別日テキスト色
    public static final int COLOR_SP3_TEXT	= 8;		// 特別日テキスト色
    public static final int COLOR_TOD_BACK	= 9;		// 当日背景色
    public static final int COLOR_BOR_LINE	= 10;		// 境界線色
    
    /**
     * Sets the length of colorTable and the number of color rows; onCreate reads this many entries
     * from the colorType array, so that array needs at least 11 items.
     */
    public static final int COLOR_MAX		= 11;		// 色の種類の数
    
    /**
     * Fixed count of marked-day slots; loadSetting and saveSetting spell out exactly 30 keys
     * (specialDay01 to specialDay30 plus the matching specialOpt keys), so changing this count
     * means changing those key lists too.
     */
    public static final int SPECIAL_DAY_MAX	= 30;		// 特別な日の数
    
    // メニュー用定数
    private static final int MENU_RELOAD	= 1;
    /**
     * Item ids given to menu.add and switched on in onOptionsItemSelected; they only need to
     * differ from each other.
     */
    private static final int MENU_LOAD		= 2;
    private static final int MENU_SAVE		= 3;
    private static final int MENU_REVERT	= 4;
	
	// 設定保存数
	private static final int SAVE_MAX		= 3;
	
    // アクティビティメッセージ用
    private static final int REQUEST_COLOR	= 0;				// カラー画面
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell a color result
     * from a marked-day result.
     */
    private static final int REQUEST_SPECIAL	= 1;				// 特別な日画面
    
    // インテントアクション
    private static final String ACTION_SET = "jp.dorbenia.strCalendar.SET";		// 設定切替
    
    /**
     * Filled from the launching intent's extras; it stays INVALID_APPWIDGET_ID when the screen is
     * opened without that extra, and it is echoed back in the result when Back is pressed.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;		// ウィジェットID
    
    /**
     * Current color for each COLOR_ index; loadSetting fills it, onActivityResult replaces one
     * entry, and saveSetting and onSaveInstanceState write it out.
     */
    public int [] colorTable;									// 色テーブル
    private String [] colorTitle;								// 色のタイトル
    /**
     * Read from the preference file by loadSetting and true until a saveSetting call stores false;
     * the restore branch never sets it, so after recreation it keeps Java's default false.
     */
    private boolean firstFlg;									// 初回起動フラグ
    
    private TabHost tabHost;									// タブホスト
    
    private ListView listViewColor;								// 色リスト
    private strCalendarArrayAdapterColor adapterColor;			// 色リストアダプタ
    
    private Spinner spinnerDispMode;							// 表示形式
    private Spinner spinnerLangMode;							// 言語モード
    private Spinner spinnerTodayYearMode;						// 当日年表示モード
    private Spinner spinnerCalYearMode;							// カレンダ年表示モード
    private CheckBox checkBoxMondayStart;						// 開始曜日
    private CheckBox checkBoxBold;								// ボールドフラグ
    private CheckBox checkBoxRoundBack;							// 丸型背景フラグ
    private CheckBox checkBoxBorder;							// 枠表示フラグ
    private CheckBox checkBoxDirect;							// ウィジェットサイズ直接指定フラグ
    private SeekBar seekBarBackAlpha;							// 背景アルファ値
    private TextView textViewBackAlpha;							// 背景アルファ値表示
    private Spinner spinnerClickMode;							// クリックモード
    private Spinner spinnerScaleType;							// スケールタイプ
    
    private ListView listViewSpecial;							// 特別な日リスト
    private strCalendarArrayAdapterSpecial adapterSpecial;		// 特別な日リストアダプタ
    
    /**
     * Marked days as zero-padded year/month/day text, with 9999/99/99 marking an empty slot;
     * sortSpecialDays keeps index i in step with row i of adapterSpecial.
     */
    private String [] specialDays;				// 特別な日
    /**
     * Option value per slot, parallel to specialDays; an empty slot gets 1.
     */
    private int [] specialOpts;					// 特別な日のオプション
    
    // 保存メニュー用
    private AlertDialog saveTitleDialog;
    private EditText editSaveTitle;
    /**
     * Slot picked in the Save menu; the title dialog's OK handler reads it later, so it must be
     * set before saveTitleDialog is shown.
     */
    private int saveIndex;
    
    private Spinner spinnerFontSizeExt;							// 文字サイズ拡大率
    private Spinner spinnerWidgetWidthExt;						// ウィジェット幅拡大率
    private Spinner spinnerWidgetHeightExt;						// ウィジェット高拡大率
    private Spinner spinnerWidthExt;							// 日付幅拡大率
    private Spinner spinnerHeightExt;							// 日付高さ拡大率
    private Spinner spinnerLeftExt;								// 左位置
    private Spinner spinnerTopExt;								// 上位置
    private Spinner spinnerDayTopExt;							// 日位置
    private EditText editTextWidgetWidth;						// ウィジェット幅ピクセル
    private EditText editTextWidgetHeight;						// ウィジェット高さピクセル
    
    private TextView textViewVersion;							// バージョン表示
    
    /**
     * Row last tapped in the color list; onActivityResult writes the returned color to this index,
     * and it is kept in the instance state so a result arriving after recreation still lands on
     * the right row.
     */
    private int colorPosition;									// 現在の色
    /**
     * Row last tapped in the marked-day list; it serves as both the adapter position and the array
     * index, and it is also kept in the instance state.
     */
    private int specialPosition;								// 現在の特別な日
    
    // 特別な日でソートに使用する
    private class SpecialDaysComparator implements Comparator<strCalendarListItem> {
    
    	// コンストラクタ
    	public SpecialDaysComparator() {
    	}
    	
    	// 比較実行
    	@Override
        public int compare(strCalendarListItem obj1, strCalendarListItem obj2 ) {
    		// Plain string order on the title. Titles are zero-padded year/month/day text, so
    		// string order equals date order, and the 9999/99/99 marker sorts after every valid
    		// date, which gathers empty slots at the end.
    		return obj1.title.compareTo(obj2.title);
    	}
    	
    };

    /**
     * Builds the tabs and binds the views, then allocates the arrays and loads settings before
     * creating the adapters. loadSetting writes into colorTable, specialDays and the views, so
     * those must exist first, and the lists can only be filled once the adapters are set. A
     * non-null savedInstanceState makes loadSetting restore from the Bundle instead of from
     * preferences.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	int i;
        super.onCreate(savedInstanceState);
        
        // ウィジェットID取得
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
        	// Reading with a default keeps INVALID_APPWIDGET_ID when the extras exist but lack the
        	// id.
        	appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        
        // The layout must be set before getTabHost and findViewById, because every tab's content
        // id and every control looked up below lives in it.
        setContentView(R.layout.set);
        
        Resources res = getResources();
        tabHost = getTabHost();
         
        TabHost.TabSpec tabSpec;
         
        // タブ生成
        tabSpec = tabHost.newTabSpec("color");
        tabSpec.setIndicator(res.getString(R.string.tabColorTitle), res.getDrawable(R.drawable.tabcolor));
        tabSpec.setContent(R.id.TabColor);
        tabHost.addTab(tabSpec);
         
        tabSpec = tabHost.newTabSpec("view");
        tabSpec.setIndicator(res.getString(R.string.tabViewTitle), res.getDrawable(R.drawable.tabview));
        tabSpec.setContent(R.id.TabView);
        tabHost.addTab(tabSpec);
         
        tabSpec = tabHost.newTabSpec("specialday");
        tabSpec.setIndicator(res.getString(R.string.tabSpecialDayTitle), res.getDrawable(R.drawable.tabspecialday));
        tabSpec.setContent(R.id.TabSpecialDay);
        tabHost.addTab(tabSpec);
         
        tabSpec = tabHost.newTabSpec("adjust");
        tabSpec.setIndicator(res.getString(R.string.tabAdjustTitle), res.getDrawable(R.drawable.tabadjust));
        tabSpec.setContent(R.id.TabAdjust);
        tabHost.addTab(tabSpec);
         
        // The tag strings given to newTabSpec are what setCurrentTabByTag uses; the info tag is
        // used at the end of onCreate to open on this tab.
        tabSpec = tabHost.newTabSpec("info");
        tabSpec.setIndicator(res.getString(R.string.tabInfoTitle), res.getDrawable(R.drawable.tabinfo));
        tabSpec.setContent(R.id.TabInfo);
        tabHost.addTab(tabSpec);
         
        // The color tab is the default; the first-launch check at the end may switch to the info
        // tab.
        tabHost.setCurrentTab(0);
        
        listViewColor = (ListView)findViewById(R.id.ListViewColor);					// 色リスト
        spinnerDispMode = (Spinner)findViewById(R.id.SpinnerDispMode);				// 表示形式
        spinnerLangMode = (Spinner)findViewById(R.id.SpinnerLangMode);				// 言語モード
        spinnerTodayYearMode = (Spinner)findViewById(R.id.SpinnerTodayYearMode);	// 当日年表示モード
        spinnerCalYearMode = (Spinner)findViewById(R.id.SpinnerCalYearMode);		// カレンダ年表示モード
        checkBoxMondayStart = (CheckBox)findViewById(R.id.CheckBoxMondayStart);		// 開始曜日
        checkBoxBold = (CheckBox)findViewById(R.id.CheckBoxBold);					// ボールドフラグ
        checkBoxRoundBack = (CheckBox)findViewById(R.id.CheckBoxRoundBack);			// 丸型背景フラグ
        checkBoxBorder = (CheckBox)findViewById(R.id.CheckBoxBorder);
        checkBoxDirect = (CheckBox)findViewById(R.id.CheckBoxDirect);
        seekBarBackAlpha = (SeekBar)findViewById(R.id.SeekBarBackAlpha);			// 背景アルファ値
        
        textViewBackAlpha = (TextView)findViewById(R.id.TextViewBackAlpha);
        spinnerClickMode = (Spinner)findViewById(R.id.SpinnerClickMode);			// クリックモード
        spinnerScaleType = (Spinner)findViewById(R.id.SpinnerScaleType);			// スケールタイプ
        listViewSpecial = (ListView)findViewById(R.id.ListViewSpecial);				// 特別な日リスト
        spinnerFontSizeExt = (Spinner)findViewById(R.id.SpinnerFontSizeExt);		// 文字サイズ拡大率
        spinnerWidgetWidthExt = (Spinner)findViewById(R.id.SpinnerWidgetWidthExt);	// ウィジェット幅拡大率
        spinnerWidgetHeightExt = (Spinner)findViewById(R.id.SpinnerWidgetHeightExt);// ウィジェット高拡大率
        spinnerWidthExt = (Spinner)findViewById(R.id.SpinnerWidthExt);				// 幅拡大率
        spinnerHeightExt = (Spinner)findViewById(R.id.SpinnerHeightExt);			// 高さの拡大率
        spinnerLeftExt = (Spinner)findViewById(R.id.SpinnerLeftExt);				// 左位置
        spinnerTopExt = (Spinner)findViewById(R.id.SpinnerTopExt);					// 上位置
        spinnerDayTopExt = (Spinner)findViewById(R.id.SpinnerDayTopExt);			// 日位置
        editTextWidgetWidth = (EditText)findViewById(R.id.EditTextWidgetWidth);		// ウィジェット幅ピクセル
        editTextWidgetHeight = (EditText)findViewById(R.id.EditTextWidgetHeight);	// ウィジェット高さピクセル
        
    	// 半透明スクロールバーリスナ
        SeekBar.OnSeekBarChangeListener backAlphaListener = new SeekBar.OnSeekBarChangeListener() {
        	
            // Keeps the label next to the bar showing the current progress; it only acts for
            // seekBarBackAlpha. The listener is registered before loadSetting calls setProgress,
            // so the loaded value can reach the label through this callback.
            @Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            	
            	if(seekBar == seekBarBackAlpha) {
            		// Shows the progress as decimal digits formatted with the device locale.
            		textViewBackAlpha.setText(String.format(Locale.getDefault(), "%d", progress));
        		}
            }
            
            @Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
             
            @Override
			public void onStopTrackingTouch(SeekBar seekBar) { }

        };
        
        // リスナ設定
        seekBarBackAlpha.setOnSeekBarChangeListener(backAlphaListener);
        
        // 保存メニューのためのダイアログ設定
        editSaveTitle = new EditText(this);
        // One EditText and one dialog are built once and reused for every save; the Save menu puts
        // the slot's stored title into the field before each show.
        editSaveTitle.setInputType(InputType.TYPE_CLASS_TEXT);
        
        // OK saves the current screen into slot saveIndex under the typed title and shows a toast;
        // Cancel only closes the dialog.
        saveTitleDialog = new AlertDialog.Builder(this)
        	.setTitle(R.string.saveNameTitle)
    		.setView(editSaveTitle)
        	.setPositiveButton(getResources().getString(R.string.dialogOkTitle), new DialogInterface.OnClickListener() {
        		// Runs when the button is tapped, so saveIndex is read at that moment rather than
        		// when the dialog was built.
        		@Override
				public void onClick(DialogInterface dialog, int whichButton) {
        			
        			// 設定保存
        			saveSetting(String.valueOf(saveIndex), editSaveTitle.getText().toString());
        			
        			// メッセージ表示
        			Toast.makeText(getApplicationContext(), getResources().getString(R.string.saveMessage), Toast.LENGTH_SHORT).show();
        			
        		}
        	})
        	.setNegativeButton(getResources().getString(R.string.dialogCancelTitle), new DialogInterface.OnClickListener() {
        		@Override
				public void onClick(DialogInterface dialog, int whichButton) {
        		}
        	})
        	.create()
        ;
        
        // 色設定
        colorTable = new int[COLOR_MAX];
        
        // 特別な日
        specialDays = new String [SPECIAL_DAY_MAX];
        // Both arrays are allocated with SPECIAL_DAY_MAX entries so loadSetting can fill them; on
        // restore, loadSetting replaces them with the arrays from the Bundle.
        specialOpts = new int [SPECIAL_DAY_MAX];
        
        // 設定読み こみ(デフォルト)
        loadSetting(savedInstanceState, "");
        
        // 色リストアダプタ取得
        adapterColor = new strCalendarArrayAdapterColor(this, R.layout.listviewcolor);
        
        // リストアダプタ設定
        listViewColor.setAdapter(adapterColor);
        
        // 特別な日リストアダプタ取得
        adapterSpecial = new strCalendarArrayAdapterSpecial(this, R.layout.listviewspecial);
        
        // リストアダプタ設定
        listViewSpecial.setAdapter(adapterSpecial);
        
        // リスナ設定
        listViewColor.setOnItemClickListener(this);
        // Both lists share this listener; onItemClick picks the branch by comparing the parent.
        listViewSpecial.setOnItemClickListener(this);
        
        // 色種別文字列の取得
        colorTitle = getResources().getStringArray(R.array.colorType);
        
        //  色用リストデータ生成
        for(i=0; i < COLOR_MAX; i++) {
            // Row i gets colorTitle[i], so a row position equals the COLOR_ index used by
            // onItemClick and onActivityResult.
            strCalendarListItem listItem = new strCalendarListItem();
            listItem.title = colorTitle[i];
            adapterColor.add(listItem);
        }
        
        // 特別な日リストデータ生成
        createSpecialDaysList();
            
        // バージョン情報設定
        textViewVersion = (TextView)findViewById(R.id.TextViewVersion);
        
        // Looks up this app's own package info; if that throws NameNotFoundException, the version
        // line is left empty.
        try {
        	
        	String strVersion;
        	
        	// パッケージマネージャーからアプリ本体の情報を取得
        	PackageManager pm = getPackageManager();
        	PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
        	
        	// バージョン設定
        	strVersion = getResources().getString(R.string.app_name) + "  Version " + pi.versionName;
        	
        	// The text is the app name followed by the versionName from the package info.
        	textViewVersion.setText(strVersion);
        	
        }
        catch(PackageManager.NameNotFoundException e) {
        	
        	textViewVersion.setText("");
        	
        }
        	     
        // 初回起動時
        if(firstFlg) {
        	// firstFlg comes from loadSetting and stays true until a first saveSetting, so the
        	// info tab opens on each launch until settings have been saved once.
        	tabHost.setCurrentTabByTag("info");
        }
        
    }

	/**
	 * Color rows open the color picker with the row's title and current color. Marked-day rows
	 * open the date editor directly for an empty slot, or first offer an edit/delete menu. The
	 * tapped position is stored before any child activity starts because onActivityResult needs
	 * it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		
		strCalendarListItem listItem;
		
		// 色リスト
		if(parent == listViewColor) {
			
			// 色ポジション保持
			colorPosition = position;
			
            // カラーアクティビティ呼び出し(切り替わり確認のためstartActivityForResult)
            Intent intent = new Intent(this, strCalendarColorActivity.class);
            // The picker gets the title and current color under the keys title and color;
            // onActivityResult reads the chosen color back from returnColor.
            intent.putExtra("title", colorTitle[position]);
            intent.putExtra("color", colorTable[position]);
            startActivityForResult(intent, REQUEST_COLOR);
			
		}
		
		// 特別な日リスト
		else if(parent == listViewSpecial) {
			
			// ポジション保持
			specialPosition = position;
			
			// Position and slot index coincide because sortSpecialDays rewrites specialDays in
			// list order after each change.
			listItem = adapterSpecial.getItem(position);
			
			// データが無い場合はそのまま設定画面に
			if(listItem.title.equals("9999/99/99")) {
				
				// 設定画面へ
				setSpecialDay();
				
			}
			
			// データがある場合はメニュー表示
			else {
				
	            // Menu item 0 edits the slot and any other item deletes it. The handler uses the
	            // specialPosition field, which still holds this row because the dialog covers the
	            // list until a choice is made.
	            new AlertDialog.Builder(this)
	            .setTitle(R.string.specialTitle)
	            .setItems(getResources().getStringArray(R.array.specialMenu), new DialogInterface.OnClickListener() {
	    			@Override
	    			public void onClick(DialogInterface dialog, int which) {
	    				
	    				strCalendarListItem listItem;
	    				
	    				// which is the index of the tapped entry in the specialMenu string array.
	    				switch(which) {
	    					
	    				// 設定
	    				case 0:
	    					
	    					// 設定画面へ
	    					setSpecialDay();
	    					
	    					break;
	    					
	    				// 削除
	    				default:
	    					
	    		            // リスト取得
	    		            listItem = adapterSpecial.getItem(specialPosition);
	
	    		            // リストから削除
	    		            adapterSpecial.remove(listItem);
	    		            
	    		            // クリア
	    		            specialDays[specialPosition] = "9999/99/99";
	    		            // Deleting resets the slot to the empty marker with option 1, the same
	    		            // defaults loadSetting uses for slots never written.
	    		            specialOpts[specialPosition] = 1;
	    		            
	    		            // リスト設定
	    		            listItem = new strCalendarListItem();
	    		            // A fresh item replaces the removed one at the same position, so list
	    		            // and array indexes stay aligned until sortSpecialDays moves the blank
	    		            // to the end and rewrites both arrays.
	    		            listItem.title = specialDays[specialPosition];
	    		            listItem.option = specialOpts[specialPosition];
	
	    		            // リストへ再挿入
	    		            adapterSpecial.insert(listItem, specialPosition);
	    		            
	    		            // ソート
	    		            sortSpecialDays();
	    		            
	    		            // 画面更新
	    		            listViewSpecial.invalidateViews();
	    		            
	    					break;
	    				}
	    			}
	            })
	            .show()
	            ;
	            
			}
		}
	}
	
	
    // 子アクティビティ終了時
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent intent){
       
        // Results are ignored unless resultCode is RESULT_OK, so cancelling a child screen leaves
        // the settings unchanged. The position fields set at tap time decide which entry is
        // updated.
        super.onActivityResult(requestCode,resultCode,intent);
       
        // 色設定
        if(requestCode == REQUEST_COLOR) {
       
	        // OK ボタンが押された場合のみ実行
	        if(resultCode == RESULT_OK) {
	
	            // 色設定
	        	colorTable[colorPosition] = intent.getExtras().getInt("returnColor");
	
	            // 表示更新
	        	listViewColor.invalidateViews();
	
	        }
	        
        }
        
        // 特別な日設定
        else if(requestCode == REQUEST_SPECIAL) {
        	
            // OK ボタンが押された場合のみ実行
            if(resultCode == RESULT_OK) {

                // 日付とオプション処理
                int year = intent.getExtras().getInt("y");
                int month = intent.getExtras().getInt("m");
                int day = intent.getExtras().getInt("d");
                // The month arrives 0-based, as in java.util.Calendar, matching what setSpecialDay
                // sent, and the format below adds 1. For example, month index 2 and day 5 give
                // text ending in /03/05, with the year padded to four digits.
                int option = intent.getExtras().getInt("o");
                
                // 日付設定
                specialDays[specialPosition] = String.format(Locale.US, "%04d/%02d/%02d", year, month + 1, day);
                
                // オプション設定
                specialOpts[specialPosition] = option;
                
                // リスト取得
                strCalendarListItem listItem = adapterSpecial.getItem(specialPosition);

                // リストから削除
                adapterSpecial.remove(listItem);
            	
                // リスト設定
                listItem = new strCalendarListItem();
                // The row is rebuilt from the arrays and reinserted at the same position, then
                // sorted so the new date moves to its chronological place and the arrays are
                // rewritten in list order.
                listItem.title = specialDays[specialPosition];
                listItem.option = specialOpts[specialPosition];

                // リストへ再挿入
                adapterSpecial.insert(listItem, specialPosition);
                
                // ソート
                sortSpecialDays();
                
                // 画面更新
                listViewSpecial.invalidateViews();
                
            }
        	
        }
      
    }

	// 戻るキーが押された場合の処理
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
    	// Back is handled here instead of passed on. The unsuffixed preference file is written,
    	// the widget id is returned with RESULT_OK so a widget being configured is kept, the
    	// provider receives ACTION_SET, and the activity finishes.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		
    		// 設定保存
    		saveSetting("", "");
    		
            // ウィジェットIDを返す
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The result intent carries only the widget id, under the standard AppWidgetManager
            // extra key.
            setResult(RESULT_OK, resultValue);
            
            // 設定変更ブロードキャスト
            Intent changeIntent = new Intent (this, strCalendarWidgetProvider.class);
            
            // 設定変更アクション設定
            changeIntent.setAction(ACTION_SET);
            
            // 強制的にブロードキャスト送信
            sendBroadcast(changeIntent);
    		
			finish();
    		
    		// Returning true marks the key as consumed, so the default Back handling does not also
    		// run.
    		return true;
    	}
    	
    	// Every other key keeps its default handling.
    	return super.onKeyDown(keyCode, event);
    	
    }
    
    // 状態保存時
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// The keys match those used in the preference file, so loadSetting reads either source
    	// under the same names. Spinner positions and checkbox states are stored rather than
    	// display values, and the width and height fields are stored as raw text so unparsed input
    	// survives recreation.
    	super.onSaveInstanceState(outState);
    	
    	// 色設定
    	outState.putInt("backColor", colorTable[COLOR_WID_BACK]);
    	outState.putInt("monthColor", colorTable[COLOR_MON_TEXT]);
    	outState.putInt("weekdayColor", colorTable[COLOR_WEE_TEXT]);
    	outState.putInt("saturdayColor", colorTable[COLOR_SAT_TEXT]);
    	outState.putInt("sundayColor", colorTable[COLOR_SUN_TEXT]);
    	outState.putInt("holidayColor", colorTable[COLOR_HOL_TEXT]);
    	outState.putInt("specialColor", colorTable[COLOR_SP1_TEXT]);
    	outState.putInt("specialColor2", colorTable[COLOR_SP2_TEXT]);
    	outState.putInt("specialColor3", colorTable[COLOR_SP3_TEXT]);
    	outState.putInt("todayColor", colorTable[COLOR_TOD_BACK]);
    	outState.putInt("borderColor", colorTable[COLOR_BOR_LINE]);
    	
    	// 表示形式設定
    	outState.putInt("dispMode", spinnerDispMode.getSelectedItemPosition());
    	
    	// 言語モード設定
    	outState.putInt("langMode", spinnerLangMode.getSelectedItemPosition());
    	
    	// 当日年表示モード設定
    	outState.putInt("todayYearMode", spinnerTodayYearMode.getSelectedItemPosition());
    	
    	// カレンダ年表示モード設定
    	outState.putInt("calYearMode", spinnerCalYearMode.getSelectedItemPosition());
    	
    	// 開始曜日設定
    	outState.putBoolean("mondayStartFlg", checkBoxMondayStart.isChecked());
    	
    	// ボールド設定
    	outState.putBoolean("boldFlg", checkBoxBold.isChecked());
    	
    	// 丸型背景フラグ設定
    	outState.putBoolean("roundBackFlg", checkBoxRoundBack.isChecked());
    	
    	// ボーダーフラグ設定
    	outState.putBoolean("borderFlg", checkBoxBorder.isChecked());
    	
    	// ウィジェットサイズ直接指定フラグ設定
    	outState.putBoolean("directFlg", checkBoxDirect.isChecked());
    	
    	// 背景アルファ値設定
    	outState.putInt("backAlpha", seekBarBackAlpha.getProgress());

    	// クリックモード
    	outState.putInt("clickMode", spinnerClickMode.getSelectedItemPosition());
    	
    	// スケールタイプ
    	outState.putInt("scaleType", spinnerScaleType.getSelectedItemPosition());
    	
    	// 特別な日設定
    	outState.putStringArray("specialDays", specialDays);
    	// Both arrays go into the Bundle whole; on restore, loadSetting takes these arrays in
    	// place of the ones onCreate allocated.
    	outState.putIntArray("specialOpts", specialOpts);
    	
    	// 文字サイズ拡大率設定
    	outState.putInt("fontSizeExt", spinnerFontSizeExt.getSelectedItemPosition());
    	
    	// ウィジェット幅拡大率設定
    	outState.putInt("widgetWidthExt", spinnerWidgetWidthExt.getSelectedItemPosition());
    	
    	// ウィジェット高拡大率設定
    	outState.putInt("widgetHeightExt", spinnerWidgetHeightExt.getSelectedItemPosition());
    	
    	// 幅拡大率設定
    	outState.putInt("widthExt", spinnerWidthExt.getSelectedItemPosition());
    	
    	// 高さの拡大率設定
    	outState.putInt("heightExt", spinnerHeightExt.getSelectedItemPosition());
    	
    	// 左位置設定
    	outState.putInt("leftExt", spinnerLeftExt.getSelectedItemPosition());
    	
    	// 上位置設定
    	outState.putInt("topExt", spinnerTopExt.getSelectedItemPosition());
    	
    	// 日の上位置設定
    	outState.putInt("dayTopExt", spinnerDayTopExt.getSelectedItemPosition());
    	
    	// ウィジェット幅ピクセル設定
    	outState.putString("widgetWidth", editTextWidgetWidth.getText().toString());
    	
    	// ウィジェット高さピクセル設定
    	outState.putString("widgetHeight", editTextWidgetHeight.getText().toString());
    	
    	// 現在の色
    	outState.putInt("colorPosition", colorPosition);
    	
    	// 現在の特別な日
    	outState.putInt("specialPosition", specialPosition);
    	
    }
    
    /**
     * Reload, Load and Save are always added. Revert is added only from API level 11, where
     * setShowAsAction exists, and it is pinned to the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	
    	MenuItem menuReload = menu.add(Menu.NONE, MENU_RELOAD, Menu.NONE, getResources().getString(R.string.menuReloadTitle));
    	MenuItem menuLoad = menu.add(Menu.NONE, MENU_LOAD, Menu.NONE, getResources().getString(R.string.menuLoadTitle));
    	MenuItem menuSave = menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, getResources().getString(R.string.menuSaveTitle));
    	
    	// アイコン設定
    	menuReload.setIcon(android.R.drawable.ic_menu_set_as);
    	menuLoad.setIcon(android.R.drawable.ic_menu_upload);
    	menuSave.setIcon(android.R.drawable.ic_menu_save);
    	
    	// バージョン3.0以上ならば、戻すボタンを表示
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	MenuItem menuRevert = menu.add(Menu.NONE, MENU_REVERT, Menu.NONE, getResources().getString(R.string.menuRevertTitle));
	    	menuRevert.setIcon(android.R.drawable.ic_menu_revert);
	    	
        	// 常時表示
   	 		menuRevert.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * After each case the method still calls super and returns its result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Reload rereads the unsuffixed preference file, dropping unsaved on-screen edits, then
		// redraws the color list and rebuilds the marked-day list from the reloaded arrays.
		switch(item.getItemId()) {
		
		// 再読み込み
		case MENU_RELOAD:
			
    		// 設定読み こみ
    		loadSetting(null, "");
    		
    		// 表示更新
    		listViewColor.invalidateViews();
    		
    		// 特別な日リストデータ生成
    		createSpecialDaysList();
    		
    		break;
    		
		// 読み込み
		case MENU_LOAD:
			
			// 確認画面表示
            new AlertDialog.Builder(this)
            .setTitle(R.string.menuLoadTitle)
            .setItems(getSaveTitles(), new DialogInterface.OnClickListener() {
    			// which is the slot index, 0 to SAVE_MAX-1, in the order given by getSaveTitles,
    			// and checkSetting refuses a slot with no stored title. Loading a slot reads
    			// colors and layout but not marked days, because loadSetting skips them for a
    			// non-empty index, so the rebuilt list still shows the current days.
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				
    				// 設定が保存されているかどうかチェック
    				if(checkSetting(which) == true) {
    					
    					// 設定読み こみ
    					loadSetting(null, String.valueOf(which));
    					
    		    		// 表示更新
    		    		listViewColor.invalidateViews();
    		    		
    		    		// 特別な日リストデータ生成
    		    		createSpecialDaysList();
    					
    				}
    			}
            })
            .show()
            ;
            
    		break;
    		
		// 保存
		case MENU_SAVE:
			
			// 確認画面表示
            new AlertDialog.Builder(this)
            .setTitle(R.string.menuSaveTitle)
            .setItems(getSaveTitles(), new DialogInterface.OnClickListener() {
    			// Puts the slot's existing title (empty if none) into the field and remembers the
    			// slot before showing the title dialog, whose OK handler performs the save.
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				
    				// タイトル設定
    				editSaveTitle.setText(getSaveTitle(which));
    				
    				// 保存インデックス
    				saveIndex = which;
    				
    				// ダイアログ表示
    				saveTitleDialog.show();
    			}
            })
            .show()
            ;
            
    		break;
    		
		// 戻る
		case MENU_REVERT:
			
	        // 戻るキーを送出してメインへバックする
	        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	        // The down event above already ran onKeyDown's save-and-finish path, the same as a
	        // real Back press; this up event completes the key press.
	        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            
    		break;
		}
		
		return super.onOptionsItemSelected(item);
	}
    
	// 保存タイトルリストを取得
	private String [] getSaveTitles() {
		
		// Each entry is the label from the saveMenu array plus the stored title, so an unused slot
		// shows only its label; the array needs at least SAVE_MAX items.
		String [] saveTitles = new String [SAVE_MAX];
		
		// タイトル配列文字列取得
		String [] saveMenu = getResources().getStringArray(R.array.saveMenu);
		
		for(int i=0; i<SAVE_MAX; i++) {
			
			// タイトル設定
			saveTitles[i] = saveMenu[i] + getSaveTitle(i);
			
		}
		
		return saveTitles;
		
	}
	
	// 指定された保存データのタイトル取得
	private String getSaveTitle(int index) {
    	// Slot files are named app_name plus the slot number, so slot 1 reads app_name + "1",
    	// while the current settings use app_name alone. Returns an empty string when no title is
    	// stored.
    	SharedPreferences s = getSharedPreferences(getResources().getString(R.string.app_name) + String.valueOf(index), MODE_PRIVATE);
    	// タイトル取得
    	return (s.getString("saveTitle", ""));
	}
	
	// 指定された保存データが存在するかどうか判定
	private boolean checkSetting(int index) {
    	// A slot counts as saved only if it has a saveTitle key, which saveSetting writes every
    	// time, even when the title is empty. Shows a success toast or an error dialog as a side
    	// effect and returns whether loading may go ahead.
    	SharedPreferences s = getSharedPreferences(getResources().getString(R.string.app_name) + String.valueOf(index), MODE_PRIVATE);
    	// タイトルが設定されているかチェック
    	if(s.contains("saveTitle")) {
    		// メッセージ表示
    		Toast.makeText(getApplicationContext(), getResources().getString(R.string.loadMessage), Toast.LENGTH_SHORT).show();
    		return true;
    	}
    	else {
    		new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.loadErrMessage)).show();
    	}
    	return false;
	}
	
    // 設定の読み こみ
	private void loadSetting(Bundle savedInstanceState, String index) {

    	// 新規設定時
    	if(savedInstanceState == null) {
    		
    		// 設定読み こみ
    		SharedPreferences s = getSharedPreferences(getResources().getString(R.string.app_name) + index, MODE_PRIVATE);
    		
    		// 色設定
    		colorTable[COLOR_WID_BACK] = s.getInt("backColor", Color.rgb(0, 0, 0));
    		// With a null Bundle, values come from the preference file app_name + index, and each
    		// default here applies to a key never written, as on first launch. A non-null Bundle
    		// takes the else branch and restores what onSaveInstanceState stored.
    		colorTable[COLOR_MON_TEXT] = s.getInt("monthColor", Color.rgb(64, 224, 0));
    		colorTable[COLOR_WEE_TEXT] = s.getInt("weekdayColor", Color.rgb(255, 255, 255));
    		colorTable[COLOR_SAT_TEXT] = s.getInt("saturdayColor", Color.rgb(0, 208, 255));
    		colorTable[COLOR_SUN_TEXT] = s.getInt("sundayColor", Color.rgb(255, 96, 96));
    		colorTable[COLOR_HOL_TEXT] = s.getInt("holidayColor", Color.rgb(255, 128, 224));
    		colorTable[COLOR_SP1_TEXT] = s.getInt("specialColor", Color.rgb(196, 128, 255));
    		colorTable[COLOR_SP2_TEXT] = s.getInt("specialColor2", Color.rgb(196, 128, 255));
    		colorTable[COLOR_SP3_TEXT] = s.getInt("specialColor3", Color.rgb(196, 128, 255));
    		colorTable[COLOR_TOD_BACK] = s.getInt("todayColor", Color.rgb(0, 128, 0));
    		colorTable[COLOR_BOR_LINE] = s.getInt("borderColor", Color.rgb(50, 50, 50));
    		
    		// 表示形式設定
    		spinnerDispMode.setSelection(s.getInt("dispMode", 0));
    		
    		// 言語モード設定
    		spinnerLangMode.setSelection(s.getInt("langMode", 0));
    		
    		// 当日年表示モード設定
    		spinnerTodayYearMode.setSelection(s.getInt("todayYearMode", 0));
    		
    		// カレンダ年表示モード設定
    		spinnerCalYearMode.setSelection(s.getInt("calYearMode", 0));
    		
    		// 開始曜日設定
    		checkBoxMondayStart.setChecked(s.getBoolean("mondayStartFlg", false));
    		
    		// ボールド設定
    		checkBoxBold.setChecked(s.getBoolean("boldFlg", false));
    		
    		// 丸型背景フラグ設定
    		checkBoxRoundBack.setChecked(s.getBoolean("roundBackFlg", false));
    		
    		// ボーダーフラグ設定
    		checkBoxBorder.setChecked(s.getBoolean("borderFlg", false));
    		
    		// ウィジェットサイズ直接指定フラグ設定
    		checkBoxDirect.setChecked(s.getBoolean("directFlg", false));
    		
    		// 背景アルファ値設定
    		seekBarBackAlpha.setProgress(s.getInt("backAlpha", 128));

        	// クリックモード
    		spinnerClickMode.setSelection(s.getInt("clickMode", 1));
        	
        	// スケールタイプ
    		spinnerScaleType.setSelection(s.getInt("scaleType", 0));
        	
       		// 標準設定の場合は特別な日を読み込む
        	if(index.equals("")) {
        		
        		// 特別な日
        		specialDays[0] = s.getString("specialDay01", "9999/99/99");
        		// Keys specialDay01 to specialDay30 map to indexes 0 to 29, and a missing key
        		// gives the empty marker. This block runs only for the unsuffixed file, because
        		// save slots never hold marked days.
        		specialDays[1] = s.getString("specialDay02", "9999/99/99");
        		specialDays[2] = s.getString("specialDay03", "9999/99/99");
        		specialDays[3] = s.getString("specialDay04", "9999/99/99");
        		specialDays[4] = s.getString("specialDay05", "9999/99/99");
        		specialDays[5] = s.getString("specialDay06", "9999/99/99");
        		specialDays[6] = s.getString("specialDay07", "9999/99/99");
        		specialDays[7] = s.getString("specialDay08", "9999/99/99");
        		specialDays[8] = s.getString("specialDay09", "9999/99/99");
        		specialDays[9] = s.getString("specialDay10", "9999/99/99");
        		specialDays[10] = s.getString("specialDay11", "9999/99/99");
        		specialDays[11] = s.getString("specialDay12", "9999/99/99");
        		specialDays[12] = s.getString("specialDay13", "9999/99/99");
        		specialDays[13] = s.getString("specialDay14", "9999/99/99");
        		specialDays[14] = s.getString("specialDay15", "9999/99/99");
        		specialDays[15] = s.getString("specialDay16", "9999/99/99");
        		specialDays[16] = s.getString("specialDay17", "9999/99/99");
        		specialDays[17] = s.getString("specialDay18", "9999/99/99");
        		specialDays[18] = s.getString("specialDay19", "9999/99/99");
        		specialDays[19] = s.getString("specialDay20", "9999/99/99");
        		specialDays[20] = s.getString("specialDay21", "9999/99/99");
        		specialDays[21] = s.getString("specialDay22", "9999/99/99");
        		specialDays[22] = s.getString("specialDay23", "9999/99/99");
        		specialDays[23] = s.getString("specialDay24", "9999/99/99");
        		specialDays[24] = s.getString("specialDay25", "9999/99/99");
        		specialDays[25] = s.getString("specialDay26", "9999/99/99");
        		specialDays[26] = s.getString("specialDay27", "9999/99/99");
        		specialDays[27] = s.getString("specialDay28", "9999/99/99");
        		specialDays[28] = s.getString("specialDay29", "9999/99/99");
        		specialDays[29] = s.getString("specialDay30", "9999/99/99");
        		
        		// 特別な日オプション
        		specialOpts[0] = s.getInt("specialOpt01", 1);
        		// Option keys use the same 01 to 30 numbering, and a missing key gives 1.
        		specialOpts[1] = s.getInt("specialOpt02", 1);
        		specialOpts[2] = s.getInt("specialOpt03", 1);
        		specialOpts[3] = s.getInt("specialOpt04", 1);
        		specialOpts[4] = s.getInt("specialOpt05", 1);
        		specialOpts[5] = s.getInt("specialOpt06", 1);
        		specialOpts[6] = s.getInt("specialOpt07", 1);
        		specialOpts[7] = s.getInt("specialOpt08", 1);
        		specialOpts[8] = s.getInt("specialOpt09", 1);
        		specialOpts[9] = s.getInt("specialOpt10", 1);
        		specialOpts[10] = s.getInt("specialOpt11", 1);
        		specialOpts[11] = s.getInt("specialOpt12", 1);
        		specialOpts[12] = s.getInt("specialOpt13", 1);
        		specialOpts[13] = s.getInt("specialOpt14", 1);
        		specialOpts[14] = s.getInt("specialOpt15", 1);
        		specialOpts[15] = s.getInt("specialOpt16", 1);
        		specialOpts[16] = s.getInt("specialOpt17", 1);
        		specialOpts[17] = s.getInt("specialOpt18", 1);
        		specialOpts[18] = s.getInt("specialOpt19", 1);
        		specialOpts[19] = s.getInt("specialOpt20", 1);
        		specialOpts[20] = s.getInt("specialOpt21", 1);
        		specialOpts[21] = s.getInt("specialOpt22", 1);
        		specialOpts[22] = s.getInt("specialOpt23", 1);
        		specialOpts[23] = s.getInt("specialOpt24", 1);
        		specialOpts[24] = s.getInt("specialOpt25", 1);
        		specialOpts[25] = s.getInt("specialOpt26", 1);
        		specialOpts[26] = s.getInt("specialOpt27", 1);
        		specialOpts[27] = s.getInt("specialOpt28", 1);
        		specialOpts[28] = s.getInt("specialOpt29", 1);
        		specialOpts[29] = s.getInt("specialOpt30", 1);
        		
        	}
        	
    		// 文字サイズ拡大率設定
    		spinnerFontSizeExt.setSelection(s.getInt("fontSizeExt", 5));
    		
    		// ウィジェット幅拡大率設定
    		spinnerWidgetWidthExt.setSelection(s.getInt("widgetWidthExt", 5));
    		
    		// ウィジェット高拡大率設定
    		spinnerWidgetHeightExt.setSelection(s.getInt("widgetHeightExt", 5));
    		
    		// 幅拡大率設定
    		spinnerWidthExt.setSelection(s.getInt("widthExt", 5));
    		
    		// 高さの拡大率設定
    		spinnerHeightExt.setSelection(s.getInt("heightExt", 5));
    		
    		// 左位置設定
    		spinnerLeftExt.setSelection(s.getInt("leftExt", 5));
    		
    		// 上位置設定
    		spinnerTopExt.setSelection(s.getInt("topExt", 5));
    		
    		// 日の上位置設定
    		spinnerDayTopExt.setSelection(s.getInt("dayTopExt", 5));
    		
    		// ウィジェット幅ピクセル設定
    		editTextWidgetWidth.setText(String.valueOf(s.getInt("widgetWidth", 850)));
    		
    		// ウィジェット高さピクセル設定
    		editTextWidgetHeight.setText(String.valueOf(s.getInt("widgetHeight", 250)));
    		
    		// 初回起動フラグ
    		firstFlg = s.getBoolean("firstFlg", true);
    		
            // 現在の色
            colorPosition = 0;
            
            // 現在の特別な日
            specialPosition = 0;
            
    	}
    	
    	// 状態復元時
    	else {
    		
    		// 色設定
    		colorTable[COLOR_WID_BACK] = savedInstanceState.getInt("backColor");
    		// getInt returns 0 and getBoolean returns false for a missing key, so these reads
    		// depend on onSaveInstanceState having written every key.
    		colorTable[COLOR_MON_TEXT] = savedInstanceState.getInt("monthColor");
    		colorTable[COLOR_WEE_TEXT] = savedInstanceState.getInt("weekdayColor");
    		colorTable[COLOR_SAT_TEXT] = savedInstanceState.getInt("saturdayColor");
    		colorTable[COLOR_SUN_TEXT] = savedInstanceState.getInt("sundayColor");
    		colorTable[COLOR_HOL_TEXT] = savedInstanceState.getInt("holidayColor");
    		colorTable[COLOR_SP1_TEXT] = savedInstanceState.getInt("specialColor");
    		colorTable[COLOR_SP2_TEXT] = savedInstanceState.getInt("specialColor2");
    		colorTable[COLOR_SP3_TEXT] = savedInstanceState.getInt("specialColor3");
    		colorTable[COLOR_TOD_BACK] = savedInstanceState.getInt("todayColor");
    		colorTable[COLOR_BOR_LINE] = savedInstanceState.getInt("borderColor");
    		
    		// 表示形式設定
    		spinnerDispMode.setSelection(savedInstanceState.getInt("dispMode"));
    		
    		// 言語モード設定
    		spinnerLangMode.setSelection(savedInstanceState.getInt("langMode"));
    		
    		// 当日年表示モード設定
    		spinnerTodayYearMode.setSelection(savedInstanceState.getInt("todayYearMode"));
    		
    		// カレンダ年表示モード設定
    		spinnerCalYearMode.setSelection(savedInstanceState.getInt("calYearMode"));
    		
    		// 開始曜日設定
    		checkBoxMondayStart.setChecked(savedInstanceState.getBoolean("mondayStartFlg"));
    		
    		// ボールド設定
    		checkBoxBold.setChecked(savedInstanceState.getBoolean("boldFlg"));
    		
    		// 丸型背景フラグ設定
    		checkBoxRoundBack.setChecked(savedInstanceState.getBoolean("roundBackFlg"));
    		
    		// ボーダーフラグ設定
    		checkBoxBorder.setChecked(savedInstanceState.getBoolean("borderFlg"));
    		
    		// ウィジェットサイズ直接指定フラグ設定
    		checkBoxDirect.setChecked(savedInstanceState.getBoolean("directFlg"));
    		
    		// 背景アルファ値設定
    		seekBarBackAlpha.setProgress(savedInstanceState.getInt("backAlpha"));

        	// クリックモード
    		spinnerClickMode.setSelection(savedInstanceState.getInt("clickMode"));
        	
        	// スケールタイプ
    		spinnerScaleType.setSelection(savedInstanceState.getInt("scaleType"));
        	
        	// 特別な日
        	specialDays = savedInstanceState.getStringArray("specialDays");
        	// The fields now refer to the arrays from the Bundle; firstFlg and the widget id are
        	// not read in this branch.
        	specialOpts = savedInstanceState.getIntArray("specialOpts");
        	
    		// 文字サイズ拡大率設定
    		spinnerFontSizeExt.setSelection(savedInstanceState.getInt("fontSizeExt"));
    		
    		// ウィジェット幅拡大率設定
    		spinnerWidgetWidthExt.setSelection(savedInstanceState.getInt("widgetWidthExt"));
    		
    		// ウィジェット高拡大率設定
    		spinnerWidgetHeightExt.setSelection(savedInstanceState.getInt("widgetHeightExt"));
    		
    		// 幅拡大率設定
    		spinnerWidthExt.setSelection(savedInstanceState.getInt("widthExt"));
    		
    		// 高さの拡大率設定
    		spinnerHeightExt.setSelection(savedInstanceState.getInt("heightExt"));
    		
    		// 左位置設定
    		spinnerLeftExt.setSelection(savedInstanceState.getInt("leftExt"));
    		
    		// 上位置設定
    		spinnerTopExt.setSelection(savedInstanceState.getInt("topExt"));
    		
    		// 日の上位置設定
    		spinnerDayTopExt.setSelection(savedInstanceState.getInt("dayTopExt"));
    		
    		// ウィジェット幅ピクセル設定
    		editTextWidgetWidth.setText(savedInstanceState.getString("widgetWidth"));
    		
    		// ウィジェット高さピクセル設定
    		editTextWidgetHeight.setText(savedInstanceState.getString("widgetHeight"));
    		
            // 現在の色
            colorPosition = savedInstanceState.getInt("colorPosition");
            
            // 現在の特別な日
            specialPosition = savedInstanceState.getInt("specialPosition");
            
    	}
    	
	}
	
	// 設定の保存
	private void saveSetting(String index, String title) {
    	
    	// An index of "" targets the unsuffixed file that onCreate loads, and "0" to "2" target
    	// save slots. All values go into one editor and are written together by apply at the end.
    	SharedPreferences s = getSharedPreferences(getResources().getString(R.string.app_name) + index, MODE_PRIVATE);
    	SharedPreferences.Editor e;
    	
		e = s.edit();
    	
		// タイトル設定
		e.putString("saveTitle", title);
		
		// 色設定
		e.putInt("backColor", colorTable[COLOR_WID_BACK]);
		e.putInt("monthColor", colorTable[COLOR_MON_TEXT]);
		e.putInt("weekdayColor", colorTable[COLOR_WEE_TEXT]);
		e.putInt("saturdayColor", colorTable[COLOR_SAT_TEXT]);
		e.putInt("sundayColor", colorTable[COLOR_SUN_TEXT]);
		e.putInt("holidayColor", colorTable[COLOR_HOL_TEXT]);
		e.putInt("specialColor", colorTable[COLOR_SP1_TEXT]);
		e.putInt("specialColor2", colorTable[COLOR_SP2_TEXT]);
		e.putInt("specialColor3", colorTable[COLOR_SP3_TEXT]);
		e.putInt("todayColor", colorTable[COLOR_TOD_BACK]);
		e.putInt("borderColor", colorTable[COLOR_BOR_LINE]);
		
		// 表示形式設定
		e.putInt("dispMode", spinnerDispMode.getSelectedItemPosition());
		
		// 言語モード設定
		e.putInt("langMode", spinnerLangMode.getSelectedItemPosition());
		
		// 当日年表示モード設定
		e.putInt("todayYearMode", spinnerTodayYearMode.getSelectedItemPosition());
		
		// カレンダ年表示モード設定
		e.putInt("calYearMode", spinnerCalYearMode.getSelectedItemPosition());
		
		// 開始曜日設定
		e.putBoolean("mondayStartFlg", checkBoxMondayStart.isChecked());
		
		// ボールド設定
		e.putBoolean("boldFlg", checkBoxBold.isChecked());
		
		// 丸型背景フラグ設定
		e.putBoolean("roundBackFlg", checkBoxRoundBack.isChecked());
		
		// ボーダーフラグ設定
		e.putBoolean("borderFlg", checkBoxBorder.isChecked());
		
		// ウィジェットサイズ直接指定フラグ設定
		e.putBoolean("directFlg", checkBoxDirect.isChecked());
		
		// 背景アルファ値設定
		e.putInt("backAlpha", seekBarBackAlpha.getProgress());

    	// クリックモード
		e.putInt("clickMode", spinnerClickMode.getSelectedItemPosition());
    	
    	// スケールタイプ
		e.putInt("scaleType", spinnerScaleType.getSelectedItemPosition());
    	
   		// 標準設定の場合は特別な日も設定
    	if(index.equals("")) {
			// Marked days are written only to the unsuffixed file, mirroring loadSetting, so
			// saving to a slot leaves that slot without them.
			e.putString("specialDay01", specialDays[0]);
			e.putString("specialDay02", specialDays[1]);
			e.putString("specialDay03", specialDays[2]);
			e.putString("specialDay04", specialDays[3]);
			e.putString("specialDay05", specialDays[4]);
			e.putString("specialDay06", specialDays[5]);
			e.putString("specialDay07", specialDays[6]);
			e.putString("specialDay08", specialDays[7]);
			e.putString("specialDay09", specialDays[8]);
			e.putString("specialDay10", specialDays[9]);
			e.putString("specialDay11", specialDays[10]);
			e.putString("specialDay12", specialDays[11]);
			e.putString("specialDay13", specialDays[12]);
			e.putString("specialDay14", specialDays[13]);
			e.putString("specialDay15", specialDays[14]);
			e.putString("specialDay16", specialDays[15]);
			e.putString("specialDay17", specialDays[16]);
			e.putString("specialDay18", specialDays[17]);
			e.putString("specialDay19", specialDays[18]);
			e.putString("specialDay20", specialDays[19]);
			e.putString("specialDay21", specialDays[20]);
			e.putString("specialDay22", specialDays[21]);
			e.putString("specialDay23", specialDays[22]);
			e.putString("specialDay24", specialDays[23]);
			e.putString("specialDay25", specialDays[24]);
			e.putString("specialDay26", specialDays[25]);
			e.putString("specialDay27", specialDays[26]);
			e.putString("specialDay28", specialDays[27]);
			e.putString("specialDay29", specialDays[28]);
			e.putString("specialDay30", specialDays[29]);
			
			// 特別な日オプション
			e.putInt("specialOpt01", specialOpts[0]);
			// Option keys follow the same 01 to 30 numbering as the day keys.
			e.putInt("specialOpt02", specialOpts[1]);
			e.putInt("specialOpt03", specialOpts[2]);
			e.putInt("specialOpt04", specialOpts[3]);
			e.putInt("specialOpt05", specialOpts[4]);
			e.putInt("specialOpt06", specialOpts[5]);
			e.putInt("specialOpt07", specialOpts[6]);
			e.putInt("specialOpt08", specialOpts[7]);
			e.putInt("specialOpt09", specialOpts[8]);
			e.putInt("specialOpt10", specialOpts[9]);
			e.putInt("specialOpt11", specialOpts[10]);
			e.putInt("specialOpt12", specialOpts[11]);
			e.putInt("specialOpt13", specialOpts[12]);
			e.putInt("specialOpt14", specialOpts[13]);
			e.putInt("specialOpt15", specialOpts[14]);
			e.putInt("specialOpt16", specialOpts[15]);
			e.putInt("specialOpt17", specialOpts[16]);
			e.putInt("specialOpt18", specialOpts[17]);
			e.putInt("specialOpt19", specialOpts[18]);
			e.putInt("specialOpt20", specialOpts[19]);
			e.putInt("specialOpt21", specialOpts[20]);
			e.putInt("specialOpt22", specialOpts[21]);
			e.putInt("specialOpt23", specialOpts[22]);
			e.putInt("specialOpt24", specialOpts[23]);
			e.putInt("specialOpt25", specialOpts[24]);
			e.putInt("specialOpt26", specialOpts[25]);
			e.putInt("specialOpt27", specialOpts[26]);
			e.putInt("specialOpt28", specialOpts[27]);
			e.putInt("specialOpt29", specialOpts[28]);
			e.putInt("specialOpt30", specialOpts[29]);
    	}

		// 文字サイズ拡大率設定
		e.putInt("fontSizeExt", spinnerFontSizeExt.getSelectedItemPosition());
		
		// ウィジェット幅拡大率設定
		e.putInt("widgetWidthExt", spinnerWidgetWidthExt.getSelectedItemPosition());
		
		// ウィジェット高拡大率設定
		e.putInt("widgetHeightExt", spinnerWidgetHeightExt.getSelectedItemPosition());
		
		// 幅拡大率設定
		e.putInt("widthExt", spinnerWidthExt.getSelectedItemPosition());
		
		// 高さの拡大率設定
		e.putInt("heightExt", spinnerHeightExt.getSelectedItemPosition());
		
		// 左位置設定
		e.putInt("leftExt", spinnerLeftExt.getSelectedItemPosition());
		
		// 上位置設定
		e.putInt("topExt", spinnerTopExt.getSelectedItemPosition());
		
		// 日の上位置設定
		e.putInt("dayTopExt", spinnerDayTopExt.getSelectedItemPosition());
		
		// 幅ピクセル設定
    	String widthString = editTextWidgetWidth.getText().toString();
    	// An empty width field falls back to 850, the default loadSetting uses; the height field
    	// below falls back to 250 the same way.
    	if(widthString.length() == 0) {
    		widthString = "850";
    	}
		e.putInt("widgetWidth", Integer.parseInt(widthString));
		
		// 高さピクセル設定
    	String heightString = editTextWidgetHeight.getText().toString();
    	if(heightString.length() == 0) {
    		heightString = "250";
    	}
		e.putInt("widgetHeight", Integer.parseInt(heightString));
		
		// 初回起動フラグ
		e.putBoolean("firstFlg", false);
    	
		// firstFlg is stored as false on every save, so the info tab opens only until the first
		// save. apply updates the in-memory preferences at once and writes to storage in the
		// background.
		e.apply();
		
	}
	
	// 特別な日リストデータ生成
	private void createSpecialDaysList() {
		
		// Clearing first stops rows from doubling when this runs again after Reload or Load. Rows
		// follow array order and no sort happens here.
		int i;
		
        // リストを一旦クリア
		adapterSpecial.clear();
		
        for(i=0; i < SPECIAL_DAY_MAX; i++) {
        	
            strCalendarListItem listItem = new strCalendarListItem();
            listItem.title = specialDays[i];
            listItem.option = specialOpts[i];
            adapterSpecial.add(listItem);
            
        }
        
        // 表示更新
        listViewSpecial.invalidateViews();
		
	}
	
	// 特別な日の設定
	private void setSpecialDay() {
		
		// Opens the date editor for row specialPosition, starting at today's date for an empty
		// slot or at the stored date otherwise.
		int year, month, day;
		
		// マーク日付を取得
		// 初期表示は今日の日付
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DATE);
		
		if(specialDays[specialPosition].equals("9999/99/99") == false) {
			// The stored text is split at fixed offsets (year 0-4, month 5-7, day 8-10), so it
			// must be exactly the zero-padded form onActivityResult writes; the month is made
			// 0-based for Calendar, turning a stored 03 into index 2.
			calendar.set(Integer.valueOf(specialDays[specialPosition].substring(0, 4)), Integer.valueOf(specialDays[specialPosition].substring(5, 7)) - 1, Integer.valueOf(specialDays[specialPosition].substring(8, 10)));
			// Reading the fields back through Calendar gives normalized values; a lenient
			// Calendar, the default, rolls an out-of-range day into the following month.
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DATE);
		}
		
		// 設定画面へ
	    Intent intent = new Intent(this, strCalendarSpecialDayActivity.class);
	    // m is 0-based, the same convention onActivityResult expects back.
	    intent.putExtra("y", year);
	    intent.putExtra("m", month);
	    intent.putExtra("d", day);
	    // The editor receives the slot's current option under o, the key onActivityResult reads
	    // the returned option from.
	    intent.putExtra("o", specialOpts[specialPosition]);
	    // The result arrives in onActivityResult under REQUEST_SPECIAL and is written to
	    // specialPosition. That field must not change until then.
	    startActivityForResult(intent, REQUEST_SPECIAL);
		
	}

    // 特別な日のソート
    private void sortSpecialDays() {
    	// Sorts the adapter with SpecialDaysComparator, then copies the rows back into specialDays
    	// and specialOpts so array index i again equals list row i. This needs the adapter to hold
    	// exactly SPECIAL_DAY_MAX rows, which createSpecialDaysList sets up and the
    	// remove-then-insert edits keep.
    	strCalendarListItem listItem;
    	
    	// ソート
    	adapterSpecial.sort(new SpecialDaysComparator());
    	
    	// データ再設定
        for(int i=0; i < SPECIAL_DAY_MAX; i++) {
        	listItem = adapterSpecial.getItem(i);
            specialDays[i] = listItem.title;
            specialOpts[i] = listItem.option;
        }
    	
    }

}
