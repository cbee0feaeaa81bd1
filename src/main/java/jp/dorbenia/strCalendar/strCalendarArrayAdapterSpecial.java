/*
 * Renders special-day rows whose titles are yyyy/MM/dd strings: getView parses the title into the
 * shared Calendar, reformats it with the weekday name, then appends the OptList label chosen by
 * the item's option index.
 */
package jp.dorbenia.strCalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class strCalendarArrayAdapterSpecial extends ArrayAdapter<strCalendarListItem> {
    private LayoutInflater layoutInflater;
	private String[] optList;
    private SimpleDateFormat sdf;
    private Calendar cal;

    public strCalendarArrayAdapterSpecial(Context context, int textViewResourceId)
    {
    	super(context, textViewResourceId);

        layoutInflater = LayoutInflater.from(context);
        cal = Calendar.getInstance();
        sdf = new SimpleDateFormat("yyyy/MM/dd",Locale.getDefault());
        optList = context.getResources().getStringArray(R.array.OptList);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	TypedValue tv = new TypedValue();
    	// Resolved on every call so a recycled row that was grayed for the undefined case gets the
    	// normal theme text color back.
    	getContext().getTheme().resolveAttribute(android.R.attr.textColorPrimary, tv, true);
    	int color = getContext().getResources().getColor(tv.resourceId);

        if (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.listviewspecial, parent, false);
        }

        strCalendarListItem item = getItem(position);

        if (null != item) {
        	TextView titleView = (TextView)convertView.findViewById(R.id.TextViewTitle);

        	// The literal title 9999/99/99 marks a row without a date; it is shown in gray as the
        	// undefined string instead of being parsed.
        	if(item.title.equals("9999/99/99")){
        		titleView.setTextColor(Color.GRAY);
        		titleView.setText(R.string.undefined);

        	}else{
               	titleView.setTextColor(color);
        		try {
        			cal.setTime(sdf.parse(item.title));
    	   			// Output is year/month/day, the short weekday in the default locale, four
    	   			// spaces, then optList[item.option], so option must be a valid OptList index.
    	   			titleView.setText(String.format(Locale.getDefault(),"%tY/%tm/%td (%ta)    ", cal,cal,cal,cal) + optList[item.option]);
    			} catch (ParseException e) {
    				// A title that fails to parse is shown unchanged.
    				titleView.setText(item.title);
    			}

        	}
        }

        return convertView;
    }
}
