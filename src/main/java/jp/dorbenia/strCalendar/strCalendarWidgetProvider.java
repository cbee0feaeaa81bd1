/*
 * Draws a three-panel month calendar into one bitmap and pushes it to every placed instance of
 * this widget provider. Each redraw in updateWidget reloads all settings from the app's private
 * preferences into instance fields, sizes the bitmap from screen metrics and paints the
 * background. It then calls drawCalendar once per month panel, or drawToday for the left panel in
 * day mode, and both place text vertically through getBaseLine. onUpdate and onReceive trigger
 * redraws on widget updates, taps, boot, date change, unlock on a new date, and a daily alarm that
 * updateWidget re-arms after every draw. Two static fields, the month offset and the last drawn
 * date, carry state between broadcasts.
 */
package jp.dorbenia.strCalendar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Instance fields hold the settings for one redraw; updateWidget fills them all anew before any
 * drawing method reads them.
 */
public class strCalendarWidgetProvider extends AppWidgetProvider {
    /**
     * Sizes both special-day arrays; updateWidget reads each of the 30 preference keys on its own
     * line, so changing this count also means changing those reads.
     */
    public final static int SPECIAL_DAY_MAX = 30;	// 指定日の最大数
	private int appWidgetId = 0;
    /**
     * onReceive treats SET and ALARM as plain redraws, while PREV, CURR and NEXT also move the
     * shared month offset before redrawing.
     */
    private final static String ACTION_SET      = "jp.dorbenia.strCalendar.SET";		// ウィジェットクリック（設定）
    private final static String ACTION_CURR     = "jp.dorbenia.strCalendar.CURR";	// ウィジェットクリック（当月）
    private final static String ACTION_PREV		= "jp.dorbenia.strCalendar.PREV";	// ウィジェットクリック（前月）
    private final static String ACTION_NEXT		= "jp.dorbenia.strCalendar.NEXT";	// ウィジェットクリック（翌月）
	/**
	 * Boot and date change cause a redraw, while unlock redraws only when the date differs from
	 * the last drawn one.
	 */
	private final static String ACTION_BOOT     = "android.intent.action.BOOT_COMPLETED";	// 起動時・機種変更時
	private final static String ACTION_USER	    = "android.intent.action.USER_PRESENT";		// ロック解除時
	private final static String ACTION_ALARM	= "jp.dorbenia.strCalendar.ALARM";				// アラーム
	private final static String ACTION_DATE	    = "android.intent.action.DATE_CHANGED";		// 午前0時（日付変更）
	
    // クリック時の動作
    private final static int CLICK_NON		= 0;	// 何もしない
    /**
     * clickMode values; any value other than these two wires the left, centre and right tap areas
     * to PREV, CURR and NEXT instead.
     */
    private final static int CLICK_SET		= 1;	// 設定画面を表示

    // 表示する月
    private final static int MONTH_LAST		= 1;	// 先月
    /**
     * Which month a panel shows, relative to the current month shifted by extMonth: LAST is one
     * before, NEXT one after, NEXT2 two after.
     */
    private final static int MONTH_CURRENT	= 2;	// 今月
    private final static int MONTH_NEXT		= 3;	// 翌月
    private final static int MONTH_NEXT2	= 4;	// 翌々月
    
    // ウィジェットの表示形式
    private final static int MODE_AD	= 0;		// 西暦
    /**
     * The language and year settings are compared against 0: langMode 0 gives Japanese labels and
     * any other value English, and any nonzero year mode switches from Western years to era years.
     */
    private final static int MODE_JPN	= 0;		// 日本語
    private final static int MODE_NORMAL= 0;		// 通常表示
    /**
     * dispMode picks the panels: NORMAL shows last, current and next month; NEXT2 shows current
     * through two months ahead; DAY replaces the left panel with today's date. Any other value
     * draws only the background.
     */
    private final static int MODE_NEXT2	= 1;		// 翌々月を表示
    private final static int MODE_DAY	= 2;		// 今日の日付を表示
    
    /**
     * scaleType 0 and 1 pick layouts main1 and main2; every other value falls through to main3.
     */
    private final static int SCALE_CENTER	= 0;	// センタリング
    private final static int SCALE_FITCNT	= 1;	// 画面端に合わせる
	
	// 設定ファイル
    private int dispMode;		// 表示形式
    private int clickMode;		// クリック動作
    private int langMode;		// 言語モード
    private int calYearMode;	// 年号表示
    private int todayYearMode;	// 年号表示
    private boolean mondayStartFlg;	// 月曜日始まり
    private boolean boldFlg;	// 日付を太字
    private boolean roundBackFlg;	// 背景を角丸にする
    private boolean borderFlg;	// 枠を表示
    private boolean directFlg;	// ウィジェットサイズを直接指定
    private int     scaleType;	// 画面と合わせ方
    
    /**
     * Used only when directFlg is set; they then replace the computed bitmap size in pixels.
     */
    private int     widgetWidth;	// ウィジェットの幅
    private int     widgetHeight;
    /**
     * Each adjustment below is stored with an offset of 5, so a stored 5 means no change. Widget
     * width steps are 10 pixels and height steps 2 pixels; the others are added directly to pixel
     * sizes, positions or the font size.
     */
    private int		widgetWidthExt;		// ウィジェットの幅を伸縮
    private int		widgetHeightExt;	// ウィジェットの高さを伸縮
    private int		widthExt;			// 日付の幅を伸縮
    private int		heightExt;			// 日付の高さを伸縮
    private int		leftExt;			// 日付の左位置を伸縮
    private int		topExt;				// 年月の上位置を伸縮
    private int		dayTopExt;			// 当日の日付の上位置を伸縮
    private int     fontSizeExt;		// 日付フォントサイズを伸縮
    private int		backColor;			// 背景色
    private int		backAlpha;			// 背景透過
    private int		monthColor;			// 年月の文字色
    private int 	holidayColor;		// 祝日の文字色
    private int		borderColor;		// 枠色
    private int		weekdayColor;		// 平日の文字色
    private int		saturdayColor;		// 土曜日の文字色
    private int		sundayColor;		// 日曜日の文字色
    private int		specialColor1;		// 指定日の１番目の文字色
    private int		specialColor2;		// 指定日の２番目の文字色
    private int		specialColor3;		// 指定日の３番目の文字色
    private int		todayColor;			// 当日の背景色
    private String  specialDays[]; 	// 指定日
    private int  	specialOpts[]; 	// 指定日の記号
    /**
     * Static so the browsed month survives between broadcasts, since instance fields are refilled
     * on every redraw; onReceive keeps it within -12 to 12.
     */
    private static int extMonth = 0;// 今月からの差分（月）
    
    // 動作定義
    private static String drawDate;	// 最後に描画した日付
    
    /**
     * Only the first valid id is remembered, and a single redraw updates all instances together.
     */
    @Override
    // ウィジェット利用開始
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
		// ウィジェットID取得
		if (appWidgetIds[0] != AppWidgetManager.INVALID_APPWIDGET_ID)
        	appWidgetId = appWidgetIds[0];
		// ウィジェットを更新
        updateWidget(context, appWidgetManager);
    }
    
    /**
     * super.onReceive first dispatches the standard widget actions to onUpdate or onDisabled; the
     * custom and system actions below are then matched by string.
     */
    @Override
    // クリックなど何か操作をしたときに起動
    public void onReceive(Context context, Intent intent) {
    	super.onReceive(context, intent);
    	String action = intent.getAction();
    	// These four redraw with the offset unchanged; the alarm and date-change cases keep the
    	// today highlight and the panels current after midnight.
    	if (action.equals(ACTION_ALARM) || action.equals(ACTION_SET) || 
    		action.equals(ACTION_BOOT)  || action.equals(ACTION_DATE)) {
    		// 再描画
    		updateWidget(context, AppWidgetManager.getInstance(context));
    	} else if (action.equals(ACTION_PREV)) {
    		// 前月
    		if (extMonth > -12) extMonth--;
    		// The decrement above stops at -12, so further PREV taps redraw the same months.
    		updateWidget(context, AppWidgetManager.getInstance(context));
    	} else if (action.equals(ACTION_CURR)) {
    		// 当月
    		extMonth = 0;
    		// Resetting to 0 brings the panels back to the months around today and restores the
    		// today highlight.
    		updateWidget(context, AppWidgetManager.getInstance(context));
    	} else if (action.equals(ACTION_NEXT)) {
    		// 翌月
    		if (extMonth < 12) extMonth++;
    		// Stops at +12, mirroring the lower bound for PREV.
    		updateWidget(context, AppWidgetManager.getInstance(context));
    	} else if (action.equals(ACTION_USER)) {
    		// The date string uses the same format as drawDate so the two compare directly;
    		// drawDate is null after a process restart, which also forces a redraw.
    		Calendar cal = Calendar.getInstance();
    		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    		String currDate = df.format(cal.getTime()); 
    		if (!currDate.equals(drawDate)) {
    			// 前回と異なる場合は再読み込み
        		updateWidget(context, AppWidgetManager.getInstance(context));
    		} 
    	}
    }
    
    /**
     * Runs when the last instance is removed; cancelling the alarm stops the daily midnight
     * redraws.
     */
    @Override
    // 利用終了
    public void onDisabled(Context context) {
    	// アラーム停止
    	setAlarm(context, false);
    	super.onDisabled(context);
    }
    
    // ウィジェット更新
    public void updateWidget(Context context,AppWidgetManager widgetManager) {
        // Full redraw: load settings, size and paint the bitmap, draw the panels, attach tap
        // intents, push to all instances, then record the date and re-arm the alarm.
        Resources resources = context.getResources();
        // Settings live in a private preferences file named after the app_name string; every key
        // read below falls back to its default when absent.
        SharedPreferences pref = context.getSharedPreferences(resources.getString(R.string.app_name), Context.MODE_PRIVATE);
        // Both arrays are recreated on every redraw, so entries from an earlier settings load
        // never linger.
        specialDays = new String[SPECIAL_DAY_MAX];
        specialOpts = new int[SPECIAL_DAY_MAX];
        // 設定値を読み込み ---------------------
        backColor		= pref.getInt("backColor",		Color.rgb(  0,   0,   0));	// 背景色
        // Colours are stored as packed ARGB ints; the background's opacity is kept separately in
        // backAlpha and applied when painting.
        monthColor		= pref.getInt("monthColor",		Color.rgb( 64, 224,   0));	// 年月の色
        weekdayColor	= pref.getInt("weekdayColor",	Color.rgb(255, 255, 255));	// 平日の色
        saturdayColor	= pref.getInt("saturdayColor",	Color.rgb(  0, 208, 255));	// 土曜日の色
        sundayColor		= pref.getInt("sundayColor",	Color.rgb(255,  96,  96));	// 日曜日の色
        holidayColor	= pref.getInt("holidayColor",	Color.rgb(255, 128, 224));	// 祝日の色
        specialColor1	= pref.getInt("specialColor",	Color.rgb(196, 128, 255));	// 指定日の１番目の色
        specialColor2	= pref.getInt("specialColor2",	Color.rgb(196, 128, 255));	// 指定日の２番目の色
        specialColor3	= pref.getInt("specialColor3",	Color.rgb(196, 128, 255));	// 指定日の３番目の色
        todayColor		= pref.getInt("todayColor",		Color.rgb(  0, 128,   0));	// 今日の色
        borderColor		= pref.getInt("borderColor",	Color.rgb( 50,  50,  50));	// 枠の色
        
        dispMode		= pref.getInt("dispMode",		MODE_NORMAL);
        langMode		= pref.getInt("langMode",		MODE_JPN);
        todayYearMode	= pref.getInt("todayYearMode",	MODE_AD);
        calYearMode		= pref.getInt("calYearMode",	MODE_AD);
        
        mondayStartFlg	= pref.getBoolean("mondayStartFlg", false);	// 月曜日始まり
        boldFlg			= pref.getBoolean("boldFlg",		false);	// 太字
        roundBackFlg	= pref.getBoolean("roundBackFlg",	false);	// 角丸
        borderFlg		= pref.getBoolean("borderFlg",		false);	// 枠
        directFlg		= pref.getBoolean("directFlg",		false);	// ウィジェットサイズを直接指定します
        // Background opacity from 0 to 255, replacing the alpha of backColor; the default 128
        // draws it about half transparent.
        backAlpha		= pref.getInt("backAlpha",			128);	// 背景透過
        clickMode		= pref.getInt("clickMode",			CLICK_SET);		// クリック
        scaleType		= pref.getInt("scaleType", 			SCALE_CENTER);		// センタリング
        // Subtracting 5 turns the stored slider position into a signed step, e.g. a stored 3
        // shrinks the font by 2 pixels and a stored 8 enlarges it by 3.
        fontSizeExt		= pref.getInt("fontSizeExt",		5) - 5;	// フォントサイズ調整
        widgetWidthExt	= pref.getInt("widgetWidthExt", 	5) - 5;	// ウィジェットサイズ調整
        widgetHeightExt	= pref.getInt("widgetHeightExt",	5) - 5;
        widthExt		= pref.getInt("widthExt",			5) - 5;	// 日付幅調整
        heightExt		= pref.getInt("heightExt",			5) - 5;	// 日付高さ調整
        leftExt			= pref.getInt("leftExt",			5) - 5;	// 左位置調整
        topExt			= pref.getInt("topExt",				5) - 5;	// 上位置調整
        dayTopExt		= pref.getInt("dayTopExt",			5) - 5;	// 日付上位置調整
        // Direct size in pixels, read every time but applied only when directFlg is true.
        widgetWidth		= pref.getInt("widgetWidth",		850);	// 直接指定:幅
        widgetHeight	= pref.getInt("widgetHeight",		250);	// 直接指定:高さ

        // 指定日読み込み
        specialDays[ 0]	= pref.getString("specialDay01", "9999/99/99");
        // Unset slots default to 9999/99/99, which no real date formatted as yyyy/MM/dd equals, so
        // they never match a day. Stored dates must use that exact format to match.
        specialDays[ 1]	= pref.getString("specialDay02", "9999/99/99");
        specialDays[ 2]	= pref.getString("specialDay03", "9999/99/99");
        specialDays[ 3]	= pref.getString("specialDay04", "9999/99/99");
        specialDays[ 4]	= pref.getString("specialDay05", "9999/99/99");
        specialDays[ 5]	= pref.getString("specialDay06", "9999/99/99");
        specialDays[ 6]	= pref.getString("specialDay07", "9999/99/99");
        specialDays[ 7]	= pref.getString("specialDay08", "9999/99/99");
        specialDays[ 8]	= pref.getString("specialDay09", "9999/99/99");
        specialDays[ 9]	= pref.getString("specialDay10", "9999/99/99");
        specialDays[10]	= pref.getString("specialDay11", "9999/99/99");
        specialDays[11]	= pref.getString("specialDay12", "9999/99/99");
        specialDays[12]	= pref.getString("specialDay13", "9999/99/99");
        specialDays[13]	= pref.getString("specialDay14", "9999/99/99");
        specialDays[14]	= pref.getString("specialDay15", "9999/99/99");
        specialDays[15]	= pref.getString("specialDay16", "9999/99/99");
        specialDays[16]	= pref.getString("specialDay17", "9999/99/99");
        specialDays[17]	= pref.getString("specialDay18", "9999/99/99");
        specialDays[18]	= pref.getString("specialDay19", "9999/99/99");
        specialDays[19]	= pref.getString("specialDay20", "9999/99/99");
        specialDays[20]	= pref.getString("specialDay21", "9999/99/99");
        specialDays[21]	= pref.getString("specialDay22", "9999/99/99");
        specialDays[22]	= pref.getString("specialDay23", "9999/99/99");
        specialDays[23]	= pref.getString("specialDay24", "9999/99/99");
        specialDays[24]	= pref.getString("specialDay25", "9999/99/99");
        specialDays[25]	= pref.getString("specialDay26", "9999/99/99");
        specialDays[26]	= pref.getString("specialDay27", "9999/99/99");
        specialDays[27]	= pref.getString("specialDay28", "9999/99/99");
        specialDays[28]	= pref.getString("specialDay29", "9999/99/99");
        specialDays[29]	= pref.getString("specialDay30", "9999/99/99");
        // 記号も読み込み
        specialOpts[ 0] = pref.getInt("specialOpt01", 1);
        // Option 1, 2 or 3 picks specialColor1, 2 or 3 for the date in the same slot; the default
        // 1 uses the first colour.
        specialOpts[ 1] = pref.getInt("specialOpt02", 1);
        specialOpts[ 2] = pref.getInt("specialOpt03", 1);
        specialOpts[ 3] = pref.getInt("specialOpt04", 1);
        specialOpts[ 4] = pref.getInt("specialOpt05", 1);
        specialOpts[ 5] = pref.getInt("specialOpt06", 1);
        specialOpts[ 6] = pref.getInt("specialOpt07", 1);
        specialOpts[ 7] = pref.getInt("specialOpt08", 1);
        specialOpts[ 8] = pref.getInt("specialOpt09", 1);
        specialOpts[ 9] = pref.getInt("specialOpt10", 1);
        specialOpts[10] = pref.getInt("specialOpt11", 1);
        specialOpts[11] = pref.getInt("specialOpt12", 1);
        specialOpts[12] = pref.getInt("specialOpt13", 1);
        specialOpts[13] = pref.getInt("specialOpt14", 1);
        specialOpts[14] = pref.getInt("specialOpt15", 1);
        specialOpts[15] = pref.getInt("specialOpt16", 1);
        specialOpts[16] = pref.getInt("specialOpt17", 1);
        specialOpts[17] = pref.getInt("specialOpt18", 1);
        specialOpts[18] = pref.getInt("specialOpt19", 1);
        specialOpts[19] = pref.getInt("specialOpt20", 1);
        specialOpts[20] = pref.getInt("specialOpt21", 1);
        specialOpts[21] = pref.getInt("specialOpt22", 1);
        specialOpts[22] = pref.getInt("specialOpt23", 1);
        specialOpts[23] = pref.getInt("specialOpt24", 1);
        specialOpts[24] = pref.getInt("specialOpt25", 1);
        specialOpts[25] = pref.getInt("specialOpt26", 1);
        specialOpts[26] = pref.getInt("specialOpt27", 1);
        specialOpts[27] = pref.getInt("specialOpt28", 1);
        specialOpts[28] = pref.getInt("specialOpt29", 1);
        specialOpts[29] = pref.getInt("specialOpt30", 1);

        // 幅設定
        int dispWidth;
        // dispWidth and dispHeight are the bitmap size in pixels; baseWidth only drives the font
        // size.
        int dispHeight;
        int baseWidth;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking the max and min of the two metrics makes the result independent of orientation,
        // so a rotated screen takes the same branch.
        int sw = Math.max(metrics.widthPixels, metrics.heightPixels);  // 横幅
        int sh = Math.min(metrics.widthPixels, metrics.heightPixels);  // 縦幅
        // Listed resolution and density pairs get fixed base pixel sizes, with each width step
        // adding 10 pixels and each height step 2. For example at 1080 by 1920 with density 3 and
        // width adjustment +2 the bitmap is 982 + 20 = 1002 pixels wide.
        if (sh == 1080 && sw == 1920 && metrics.density == 3) {
            dispWidth  = 982 + (widgetWidthExt)  * 10;
            dispHeight = 244 + (widgetHeightExt) * 2;
            baseWidth  = 1080;
        } else if (sh == 1080 && sw == 1776 && metrics.density == 3) {
            dispWidth  = 982 + (widgetWidthExt)  * 10;
            dispHeight = 244 + (widgetHeightExt) * 2;
            baseWidth  = 1080;
        } else if (sh == 720 && sw == 1280 && metrics.density == 2) {
            dispWidth  = 684 + (widgetWidthExt)  * 10;
            dispHeight = 185 + (widgetHeightExt) * 2;
            baseWidth  = 720;
        } else if (sh == 720 && sw == 1184 && metrics.density == 2) {
            dispWidth  = 684 + (widgetWidthExt)  * 10;
            dispHeight = 185 + (widgetHeightExt) * 2;
            baseWidth  = 720;
        } else if (sh == 540 && sw == 960 && metrics.density == 1.5) {
            dispWidth  = 504 + (widgetWidthExt)  * 10;
            dispHeight = 144 + (widgetHeightExt) * 2;
            baseWidth  = 540;
        } else if (sh == 540 && sw == 888 && metrics.density == 1.5) {
            dispWidth  = 504 + (widgetWidthExt)  * 10;
            dispHeight = 144 + (widgetHeightExt) * 2;
            baseWidth  = 540;
        } else {
            // 画面の幅は320dp固定とする
            baseWidth = (int)(320 * metrics.density + 0.5f);
            // Any other screen is sized from density: at density 2 baseWidth is 640 and the height
            // starts at 200 pixels before adjustments.
            dispHeight = (int)(100 * metrics.density + 0.5f);
            // With no adjustments, density 2 yields a 612 by 178 bitmap.
            dispWidth = baseWidth - 28 + (widgetWidthExt) * 10;
            dispHeight = dispHeight - 22 + (widgetHeightExt) * 2;
        }

        // 実数で指定時
        if (directFlg) {
            // Direct sizes replace only the bitmap dimensions; baseWidth, and so the font size,
            // still comes from the screen branch above.
            dispWidth  = widgetWidth;
            dispHeight = widgetHeight;
        }
        // フォントサイズ
        double dFontSize = baseWidth;
        // Font size scales 12 per 480 pixels of baseWidth and rounds up: 1080 gives 27, 720 gives
        // 18, 540 gives 13.5 raised to 14; fontSizeExt is added afterwards.
        dFontSize = (dFontSize / 480 * 12);
        dFontSize = Math.ceil(dFontSize);
        int fontSize  = (int)dFontSize + fontSizeExt;

        // Bitmap作製
        Bitmap canvasBitmap = Bitmap.createBitmap(dispWidth, dispHeight, Bitmap.Config.ARGB_8888);
        // The bitmap uses ARGB_8888, so the partly transparent background keeps its alpha when
        // shown.
        Canvas canvas =  new Canvas(canvasBitmap);
        // テキストのフォントサイズなど設定
        Paint textPaint = new Paint();
        // This paint is shared by the drawCalendar calls, which change its colour and alignment as
        // they draw.
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(fontSize);
        if (boldFlg) {
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        
        // 背景を指定色とする
        Paint rectPaint = new Paint();	
    	// The same rectPaint is later passed to drawCalendar, which switches its colour to
    	// todayColor for the highlight cell.
    	rectPaint.setColor(Color.argb(backAlpha
    			, Color.red(backColor)
    			, Color.green(backColor), 
    			Color.blue(backColor)));
        // Rounded corners use a fixed 8-pixel radius regardless of density.
        if (roundBackFlg) {
            canvas.drawRoundRect(new RectF(0, 0, dispWidth, dispHeight), (float) 8.0, (float) 8.0, rectPaint);
        } else {
            canvas.drawRect(new Rect  (0, 0, dispWidth, dispHeight), rectPaint);
        }
        // 枠があれば全体に描画
        if (borderFlg) {
	        Paint bdrPaint = new Paint();
	        bdrPaint.setAntiAlias(true);
	        bdrPaint.setStyle(Paint.Style.STROKE);
	        // Stroke width rounds density up, e.g. 1.5 becomes 2 pixels; the rectangle is inset by
	        // one pixel so the stroke stays mostly inside the bitmap.
	        bdrPaint.setStrokeWidth((float) Math.ceil(metrics.density));
	        bdrPaint.setColor(borderColor);
	        if (roundBackFlg) {
	            canvas.drawRoundRect(new RectF(1, 1, dispWidth-1, dispHeight-1), (float) 8.0, (float) 8.0, bdrPaint);
	        } else {
	            canvas.drawRect(new Rect(1, 1, dispWidth-1, dispHeight-1), bdrPaint);
	        }
        }
        
        // カレンダーを書き込む ------------------
        if (dispMode == MODE_NORMAL) {
        	// 1ヶ月目（先月）
        	drawCalendar(1, dispWidth, dispHeight, resources,canvas, textPaint, rectPaint, MONTH_LAST);
        	// 2ヶ月目（今月）
        	drawCalendar(2, dispWidth, dispHeight, resources,canvas, textPaint, rectPaint, MONTH_CURRENT);
        	// 3ヶ月目（翌月）
        	drawCalendar(3, dispWidth, dispHeight, resources,canvas, textPaint, rectPaint, MONTH_NEXT);
        } else if (dispMode == MODE_NEXT2) {
        	// 1ヶ月目（今月）
        	drawCalendar(1, dispWidth, dispHeight, resources,canvas, textPaint, rectPaint, MONTH_CURRENT);
        	// 2ヶ月目（翌月）
        	drawCalendar(2, dispWidth, dispHeight, resources,canvas, textPaint, rectPaint, MONTH_NEXT);
        	// 3ヶ月目（翌々月）
        	drawCalendar(3, dispWidth, dispHeight, resources,canvas, textPaint, rectPaint, MONTH_NEXT2);
        } else if (dispMode == MODE_DAY) {
        	// 1ヶ月目（当日）
        	drawToday(dispWidth, dispHeight, resources,canvas, fontSize);
        	// 2ヶ月目（今月）
        	drawCalendar(2, dispWidth, dispHeight, resources,canvas, textPaint, rectPaint, MONTH_CURRENT);
        	// 3ヶ月目（翌月）
        	drawCalendar(3, dispWidth, dispHeight, resources,canvas, textPaint, rectPaint, MONTH_NEXT);
        }

        // ウィジェットに描画する
        RemoteViews rv;
        if (scaleType == SCALE_CENTER) {
        	// 画面の幅に合わせてセンタリング
        	rv = new RemoteViews(context.getPackageName(), R.layout.main1);
        } else if (scaleType == SCALE_FITCNT) {
        	// 画面端に合わせる
        	rv = new RemoteViews(context.getPackageName(), R.layout.main2);
        } else {
        	// 画面いっぱいに合わせる
        	rv = new RemoteViews(context.getPackageName(), R.layout.main3);
        }
    	// The whole calendar is one image; taps are caught by the three ImageView ids set below,
    	// covering the left, centre and right areas.
    	rv.setImageViewBitmap(R.id.ImageView01, canvasBitmap);

        // クリックのインテント情報を設定する
        PendingIntent pIntentL;
        PendingIntent pIntentC;
        PendingIntent pIntentR;
        // In the first two modes all three areas get the same intent; only the navigation mode
        // gives each area its own action.
        if (clickMode == CLICK_NON) {
            // 何もしない場合
            Intent intent = new Intent();
            pIntentL = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pIntentC = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pIntentR = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (clickMode == CLICK_SET) {
            // 設定画面を表示
            Intent intent = new Intent(context, strCalendarSetActivity.class);
            // The widget id tells the settings activity which instance opened it.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            pIntentL = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pIntentC = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pIntentR = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // 前月翌月表示する場合の設定
            Intent intent = new Intent(context, strCalendarWidgetProvider.class);
            // The three broadcasts share request code 0 and differ only in action, which Intent
            // matching compares, so each call yields its own PendingIntent instead of updating the
            // previous one.
            intent.setAction(ACTION_PREV);
            pIntentL = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            intent.setAction(ACTION_CURR);
            pIntentC = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            intent.setAction(ACTION_NEXT);
            pIntentR = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
        // With navigation, the left area goes back a month, the centre returns to the current
        // month and the right goes forward a month.
        rv.setOnClickPendingIntent(R.id.ImageViewL, pIntentL);
        rv.setOnClickPendingIntent(R.id.ImageViewC, pIntentC);
        rv.setOnClickPendingIntent(R.id.ImageViewR, pIntentR);

        // Updating by ComponentName replaces the view of every placed instance of this provider,
        // so all instances show the same bitmap and settings.
        ComponentName myWidget = new ComponentName(context, strCalendarWidgetProvider.class);
        widgetManager.updateAppWidget(myWidget, rv);
        
        // 描画された日付を保存
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        // Recorded so an unlock on the same day can skip a redraw; afterwards the midnight alarm
        // is re-armed, which also replaces any alarm set earlier.
        drawDate = df.format(cal.getTime());
        
        // アラームをセット
        setAlarm(context, true);
    }

    // カレンダーの描画 #######################################################################
    private void drawCalendar(int  monthIndex,
                              int  widgetWidth,
                              int  widgetHeight,
                              Resources resources,
                              Canvas canvas,
                              Paint textPaint,
                              Paint rectPaint,
                              int  months) {

        // 描画領域を計算
        int width  = widgetWidth / 23 + widthExt;		// 1日の幅
        // The width is split into 23 columns, seven per month plus a one-column gap between
        // panels, and the height into rows of about a ninth, of which eight are used: title,
        // weekday header and up to six weeks. A 612 by 178 bitmap gives cells of 26 by 20 pixels.
        int height = Math.round(widgetHeight / 9.0f) + heightExt;
        // Text is centre-aligned on each column, so margin is half a cell and marks the cell edges
        // on either side of a text x.
        int margin = width / 2;
        // Measured once per panel from the digit 8 and subtracted from each row's bottom edge to
        // centre text vertically.
        int baseline = getBaseLine(textPaint, height, "8");
        // Centres the 23-column block horizontally and adds half a cell so x is the centre of the
        // first column: 612 - 598 leaves 14, half is 7, plus 13 gives 20.
        int leftHome = (widgetWidth - width * 23) / 2 + margin + leftExt;
        // Centres the eight used rows vertically: (178 - 160) / 2 = 9 for the example size.
        int topHome  = (widgetHeight - height * 8) / 2 + topExt;
        
        // 指定日をListに変換
        List<String> specialDayList = Arrays.asList(specialDays);
        // 祝日を取得
        String[] holidays = resources.getStringArray(R.array.holidayList);
        // Holiday strings come from a resource array and, like special days, are matched against
        // yyyy/MM/dd formatted dates, so they must use that format.
        Set<String> holidaySet = new HashSet<String>();
        holidaySet.addAll(Arrays.asList(holidays));
        
        // カレンダー描画
        String[] weekList;
    	// Picks one of four weekday arrays by language and start day; entries 1 to 7 are read here
    	// in display order, and English headers are coloured by comparing full names such as
    	// Saturday.
    	if (langMode == MODE_JPN) {
            if (mondayStartFlg) {
                weekList = resources.getStringArray(R.array.weekListJM);
            } else {
                weekList = resources.getStringArray(R.array.weekListJS);
            }
    	} else {
            if (mondayStartFlg) {
                weekList = resources.getStringArray(R.array.weekListEM);
            } else {
                weekList = resources.getStringArray(R.array.weekListES);
            }
    	}
        
        // Today's year, month and day are taken before cal is moved to the panel's month; cDate is
        // used later for the highlight.
        Calendar cal = Calendar.getInstance();
        int cYear    = cal.get(Calendar.YEAR);
        int cMonth   = cal.get(Calendar.MONTH);
        int cDate    = cal.get(Calendar.DATE);

        // Calendar.set is lenient, so a month outside 0 to 11 rolls into the adjacent year: in
        // January with extMonth 0, MONTH_LAST sets month -1 and lands on December of the previous
        // year.
        if (months == MONTH_CURRENT) {
            cal.set(cYear, cMonth + extMonth, 1);
        } else if (months == MONTH_LAST) {
            cal.set(cYear, cMonth - 1 + extMonth, 1);
        } else if (months == MONTH_NEXT) {
            cal.set(cYear, cMonth + 1 + extMonth, 1);
        } else if (months == MONTH_NEXT2) {
            cal.set(cYear, cMonth + 2 + extMonth, 1);
        }
        // Year and month are read back after normalisation, so they reflect the month actually
        // shown.
        int tYear = cal.get(Calendar.YEAR);
        int tMonth = cal.get(Calendar.MONTH);

        // Each panel starts eight columns after the previous one, e.g. panel 2 begins at leftHome
        // plus eight cells.
        int sx = leftHome + width * 8 * (monthIndex - 1);
        
        // 年月を描画
        textPaint.setColor(monthColor);
    	textPaint.setTextAlign(Align.CENTER);
    	if (langMode == MODE_JPN) {
    	    // Era years follow the shown month: tYear * 100 + tMonth uses a zero-based month, so
    	    // 201904 is May 2019, shown as year 1 (2019 - 2018); April 2019 gives 201903 and uses
    	    // the earlier era, year 31 (2019 - 1988).
    	    if (calYearMode != MODE_AD) {
    	    	// 表示月の年月で年号を判断する
    	    	if (tYear * 100 + tMonth >= 201904) {
    	    		// 令和
                    canvas.drawText(String.format(Locale.JAPAN, "令和%d年 %d月", tYear - 2018, tMonth + 1)
                            , sx - margin + width * 7 / 2
                            , height * 1 + topHome - baseline - 1
                            , textPaint);
    	    	} else {
    	    		// 平成
                    canvas.drawText(String.format(Locale.JAPAN, "平成%d年 %d月", tYear - 1988, tMonth + 1)
                            , sx - margin + width * 7 / 2
                            , height * 1 + topHome - baseline - 1
                            , textPaint);
    	    	}
		    } else {
                // 西暦
                canvas.drawText(String.format(Locale.JAPAN, "%d年 %d月", tYear, tMonth + 1)
                        , sx - margin + width * 7 / 2
                        , height * 1 + topHome - baseline - 1
                        , textPaint);
		    }
    	} else {
    	    // English labels use the full month name with a one-letter era prefix, e.g. May, R1;
    	    // Western mode shows e.g. May, 2019.
    	    if (calYearMode != MODE_AD) {
    	    	if (tYear * 100 + tMonth >= 201904) {
                    canvas.drawText(new SimpleDateFormat("MMMM, ", Locale.US).format(cal.getTime()) + 
                    		 	String.format(Locale.US, "R%d", tYear - 2018) 
                            , sx - margin + width * 7 / 2
                            , height * 1 + topHome - baseline - 1
                            , textPaint);
    	    	} else {
                    canvas.drawText(new SimpleDateFormat("MMMM, ", Locale.US).format(cal.getTime()) + 
                    		 	String.format(Locale.US, "H%d", tYear - 1988) 
                            , sx - margin + width * 7 / 2
                            , height * 1 + topHome - baseline - 1
                            , textPaint);
    	    	}
		    } else {
                // 西暦
                canvas.drawText(new SimpleDateFormat("MMMM, yyyy", Locale.US).format(cal.getTime())
                        , sx - margin + width * 7 / 2
                        , height * 1 + topHome - baseline - 1
                        , textPaint);
		    }
    	}

        // 曜日を描画
        int dx = 0;
        // The weekday header sits in the second row, one pixel below topHome; dy is also the top
        // reference for the day rows.
        int dy = topHome + 1;
        for (int day = 1; day <= 7; day ++) {
        	if (langMode == MODE_JPN) {
	            // Japanese headers are coloured by matching the single-character labels for
	            // Saturday and Sunday.
	            if (weekList[day].equals("土")) {
	                textPaint.setColor(saturdayColor);
	            } else if (weekList[day].equals("日")) {
	                textPaint.setColor(sundayColor);
	            } else {
	                textPaint.setColor(weekdayColor);
	        	}
	            canvas.drawText(weekList[day]
	                    , dx * width + sx
	                    , dy + height * 2 - baseline
	                    , textPaint);
        	} else {
	            if (weekList[day].equals("Saturday")) {
	                textPaint.setColor(saturdayColor);
	            } else if (weekList[day].equals("Sunday")) {
	                textPaint.setColor(sundayColor);
	            } else {
	                textPaint.setColor(weekdayColor);
	            }
	            // Only the first two letters are drawn, e.g. Saturday becomes Sa, while the colour
	            // check above uses the full name.
	            canvas.drawText(weekList[day].substring(0, 2)
	                    , dx * width + sx
	                    , dy + height * 2 - baseline
	                    , textPaint);
        	}
            dx++;
        }

        cal.set(tYear, tMonth, 1);
        int wx = 0;
        int wy = 2;	// 1週目は月・年のエリア
        int startDate = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7 and the modulo turns it into the column
        // of day 1: with Monday start, (startDate + 5) % 7 puts Monday (2) at 0 and Sunday (1) at
        // 6; with Sunday start, (startDate + 6) % 7 puts Sunday at 0 and Saturday at 6.
        if (mondayStartFlg) {
            wx = (startDate + 5) % 7;
        } else {
            wx = (startDate + 6) % 7;
        }
        // Uses the actual month length, so February in a leap year gets 29 cells.
        int monthDays = cal.getActualMaximum(Calendar.DATE);
        for (int day = 1; day <= monthDays; day++) {
            // Wrapping past column 6 starts a new week row; a month can need six week rows, the
            // last at wy 7, the bottom of the eight-row grid.
            if (wx >= 7) {
                wx = 0;
                wy++;
            }
            // 曜日を取得
            cal.set(tYear, tMonth, day);
            // cal is re-set for each day to read its weekday and to format the date string used
            // for matching.
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            // 曜日を取得して文字色を指定
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            String currDate = sdf.format(cal.getTime()); 
            // Colour precedence: a special day beats a holiday, which beats Saturday and Sunday,
            // then weekdays; for a date listed twice the first slot's option applies because
            // indexOf returns the first match.
            if (specialDayList.contains(currDate)) {
            	// 指定日は色を変える
            	int index = specialDayList.indexOf(currDate);
            	if (specialOpts[index] == 1) {
                    textPaint.setColor(specialColor1);
            	} else if (specialOpts[index] == 2) {
                    textPaint.setColor(specialColor2);
            	} else if (specialOpts[index] == 3) {
                    textPaint.setColor(specialColor3);
            	}
            } else if (holidaySet.contains(currDate)) {
                // 祝日はデフォルト値
                textPaint.setColor(holidayColor);
            } else if (dayOfWeek == Calendar.SATURDAY) {
            	// 土曜日はデフォルト値
                textPaint.setColor(saturdayColor);
            } else if (dayOfWeek == Calendar.SUNDAY) {
            	// 日曜日もデフォルト値
                textPaint.setColor(sundayColor);
            } else {
            	// その他はデフォルト値
                textPaint.setColor(weekdayColor);
            }

            // 今日の領域を塗りつぶし
            if ( ((months == MONTH_CURRENT) && (extMonth ==  0) && (day == cDate)) ||
            	 ((months == MONTH_LAST)    && (extMonth ==  1) && (day == cDate)) ||
                 ((months == MONTH_NEXT)    && (extMonth == -1) && (day == cDate)) ||
                 ((months == MONTH_NEXT2)   && (extMonth == -2) && (day == cDate)) ) {
                // The condition above holds exactly when the panel's month equals today's month:
                // with extMonth 1, the MONTH_LAST panel shows cMonth - 1 + 1, the current month.
                // The filled cell spans one margin on either side of the text x and one row in
                // height.
                rectPaint.setColor(todayColor);	// 当日の背景色
                canvas.drawRect(new Rect  (sx + wx * width - margin, 
                						   dy + (wy + 0) * height + 0, 
                						   sx + wx * width + margin, 
                                           dy + (wy + 1) * height), 
                                rectPaint);
            }
            // Day numbers are centred on the column x and lifted by baseline from the row bottom;
            // they are drawn after the highlight so they sit on top of it.
            canvas.drawText(String.valueOf(day), 
            				wx * width + sx, 
            				(wy + 1) * height + dy - baseline, 
            				textPaint);
            wx++;
        }
    }

    // 当日表示 #######################################################################
    private void drawToday(int  widgetWidth,
                           int  widgetHeight,
                           Resources resources,
                           Canvas canvas,
                           int  textSize) {
        // ペインオブジェクト設定
        Paint textPaint = new Paint();
        // A separate paint keeps the size changes below away from the shared calendar paint. The
        // panel is split into four bands of height dy: title, a double band for the large date,
        // then the weekday.
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Align.CENTER);
        
        // Same grid as drawCalendar, so sx is the centre of the first seven columns and the panel
        // lines up with the first month slot.
        int width  = widgetWidth / 23 + widthExt;
        int height = Math.round(widgetHeight / 9.0f + heightExt);
        int sx = (widgetWidth - width * 23) / 2 + leftExt + width * 7 / 2;
        // mh is the vertical margin around eight grid rows and dy a quarter of the rest: for 178
        // pixels high, mh = 9 and dy = (178 - 18) / 4 = 40.
        int mh = (widgetHeight - height * 8) / 2;
        int dy = (widgetHeight - mh * 2) / 4;
        // topExt shifts the whole panel; dayTopExt, applied below, moves only the large date.
        int dh = mh + topExt;
        
        // 指定日をListに変換
        List<String> specialDayList = Arrays.asList(specialDays);
        // 祝日を取得
        String[] holidays = resources.getStringArray(R.array.holidayList);
        Set<String> holidaySet = new HashSet<String>();
        holidaySet.addAll(Arrays.asList(holidays));
        
        // All three texts describe the current moment, so no month offset applies to this panel.
        Calendar cal = Calendar.getInstance();
        int cYear    = cal.get(Calendar.YEAR);
        int cMonth   = cal.get(Calendar.MONTH);

        // 年月を描画
        textPaint.setColor(monthColor);
        // Year and month are drawn at twice the base size, with the baseline measured in a band of
        // height dy.
        textPaint.setTextSize(textSize * 2);
    	int baseline = getBaseLine(textPaint, dy, "8");
    	if (langMode == MODE_JPN) {
    	    // The era choice follows today's date rather than a shown month, using the same
    	    // zero-based test as drawCalendar.
    	    if (todayYearMode != MODE_AD) {
    	    	// 今日の年号で判断する
    	    	if (cYear * 100 + cMonth >= 201904) {
    	    		// 令和
                    canvas.drawText(String.format(Locale.JAPAN, " 令%d年 %d月", cYear - 2018, cMonth + 1)
                            , sx
                            , dh + dy - baseline
                            , textPaint);
    	    	} else {
    	    		// 平成
                    canvas.drawText(String.format(Locale.JAPAN, " 平%d年 %d月", cYear - 1988, cMonth + 1)
                            , sx
                            , dh + dy - baseline
                            , textPaint);
    	    	}
		    } else {
                // 西暦
                canvas.drawText(String.format(Locale.JAPAN, " %d年 %d月", cYear, cMonth + 1)
                        , sx
                        , dh + dy - baseline
                        , textPaint);
		    }
    	} else {
    	    if (todayYearMode != MODE_AD) {
    	    	if (cYear * 100 + cMonth >= 201904) {
                    canvas.drawText(new SimpleDateFormat("MMM, ", Locale.US).format(cal.getTime()) + 
                    		 	String.format(Locale.US, "R%d", cYear - 2018) 
                            , sx
                            , dh + dy - baseline
                            , textPaint);
    	    	} else {
                    canvas.drawText(new SimpleDateFormat("MMM, ", Locale.US).format(cal.getTime()) + 
                    		 	String.format(Locale.US, "H%d", cYear - 1988) 
                            , sx
                            , dh + dy - baseline
                            , textPaint);
    	    	}
		    } else {
                // 西暦
                canvas.drawText(new SimpleDateFormat("MMM, yyyy", Locale.US).format(cal.getTime())
                        , sx
                        , dh + dy - baseline
                        , textPaint);
		    }
    	}

        // Read from the unchanged current time, so it is today's weekday, 1 for Sunday to 7 for
        // Saturday.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        
        // 曜日を描画
        // 曜日を取得して文字色を指定
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        String currDate = sdf.format(cal.getTime()); 
        // Same colour precedence as the calendar days; the chosen colour applies to both the
        // weekday and the large date.
        if (specialDayList.contains(currDate)) {
        	// 指定日は色を変える
        	int index = specialDayList.indexOf(currDate);
        	if (specialOpts[index] == 1) {
                textPaint.setColor(specialColor1);
        	} else if (specialOpts[index] == 2) {
                textPaint.setColor(specialColor2);
        	} else if (specialOpts[index] == 3) {
                textPaint.setColor(specialColor3);
        	}
        } else if (holidaySet.contains(currDate)) {
            // 祝日はデフォルト値
            textPaint.setColor(holidayColor);
        } else if (dayOfWeek == Calendar.SATURDAY) {
        	// 土曜日はデフォルト値
            textPaint.setColor(saturdayColor);
        } else if (dayOfWeek == Calendar.SUNDAY) {
        	// 日曜日もデフォルト値
            textPaint.setColor(sundayColor);
        } else {
        	// その他はデフォルト値
            textPaint.setColor(weekdayColor);
        }

        textPaint.setTextSize(textSize * 2);
        if (langMode == MODE_JPN) {
            // The Sunday-start arrays are indexed directly by DAY_OF_WEEK here, so entry 1 is
            // Sunday.
            String[] weekList = resources.getStringArray(R.array.weekListJS);
            canvas.drawText(weekList[dayOfWeek] + "曜日"
                , sx
            		, dy * 4 + dh - baseline
            		, textPaint);
        } else {
            // English names are measured from a lowercase z instead of a digit, which gives a
            // different vertical offset for this text only.
            baseline = getBaseLine(textPaint, dy, "z");
            String[] weekList = resources.getStringArray(R.array.weekListES);
            canvas.drawText(weekList[dayOfWeek]
                    , sx
                    , dy * 4 + dh - baseline
                    , textPaint);
        }
            
        // 日付を描画
        textPaint.setTextSize(textSize * 5);
    	// Date digits at five times the base size are centred in a band two dy tall, ending at the
    	// third band line plus dayTopExt.
    	baseline = getBaseLine(textPaint, dy * 2, "8");
        canvas.drawText(String.valueOf(cal.get(Calendar.DATE)), 
                        sx, 
                        dy * 3 + dh - baseline + dayTopExt, 
                        textPaint);
    }
    
	// ベースラインを計算
    private int getBaseLine(Paint paint, int height, String targetText) {
    	// Returns half the blank rows above the glyph when its baseline sits on the bottom of a
    	// height-tall box; callers subtract it from a row's bottom edge to centre the glyph.
    	// Colour and alignment are saved so the caller's paint comes back unchanged.
    	int orgColor = paint.getColor();
    	Align orgAlign = paint.getTextAlign();
    	
    	// 最下部に描画
    	paint.setColor(Color.WHITE);
		paint.setTextAlign(Align.CENTER);
		// A one-pixel-wide column is enough: with centre alignment at x 0 the glyph straddles the
		// only column, and white text shows as a non-zero red value against the unpainted black.
		Bitmap textImage = Bitmap.createBitmap(1, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(textImage);
		// y equals height, so the text's baseline lies on the bottom edge.
		canvas.drawText(targetText, 0, height, paint);
		paint.setColor(orgColor);
		paint.setTextAlign(orgAlign);
		
		int pixels[] = new int[height];
		textImage.getPixels(pixels, 0, 1, 0, 0, 1, height);
		
		// 文字が描画された最初のピクセルが上から何番目か計算
		int baseline;
		// Scans from the top for the first lit pixel, whose index is the empty gap above the
		// glyph; if nothing is lit the loop ends at height.
		for (baseline = 0; baseline < height; baseline++) {
			if (Color.red(pixels[baseline]) != 0) {
				break;
			}
		}
		// Halving leaves equal space above and below: in a 20-pixel row with the glyph starting at
		// row 8 this gives 4, and text drawn 4 pixels above the row bottom sits centred.
		baseline /= 2;
		
		return baseline;
    }
    
    // 次回のアラーム動作予約
    private void setAlarm(Context context, boolean bAlarm) {
        // The intent has the same class and action every time, so the cancel below matches any
        // alarm set earlier by this method.
        Intent intent = new Intent(context, getClass());
        intent.setAction(ACTION_ALARM);
        
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        
        // Cancel runs in both modes: with bAlarm false it only stops the pending alarm; with true
        // it clears the old one before the new time is set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmManager.cancel(pendingIntent);
        if (bAlarm) {
	        // 翌日の0時0分1秒を設定
	        Calendar cal = Calendar.getInstance();
	        // Moves to tomorrow, then sets the time of day to 00:00:01 in the morning half: called
	        // at 23:30 on the 5th, it fires at 00:00:01 on the 6th, one second after the date has
	        // changed.
	        cal.add(Calendar.DATE, 1);
	        cal.set(Calendar.AM_PM, Calendar.AM);
	        cal.set(Calendar.HOUR, 0);
	        cal.set(Calendar.MINUTE, 0);
	        cal.set(Calendar.SECOND, 1);
	        cal.set(Calendar.MILLISECOND, 0);
	    	pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
	        // RTC does not wake the device, so a sleeping device gets the broadcast when it next
	        // wakes; setExact asks for delivery at that moment rather than a batched time.
	        alarmManager.setExact(AlarmManager.RTC, 
	        						cal.getTimeInMillis(), 
	        						pendingIntent);
        }
    }
}
