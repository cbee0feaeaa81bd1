/*
 * Binds strCalendarListItem entries to rows of the listviewcolor layout, each showing a color
 * swatch taken from the owning strCalendarSetActivity's colorTable next to the item title.
 */
package jp.dorbenia.strCalendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class strCalendarArrayAdapterColor extends ArrayAdapter<strCalendarListItem> {
    private LayoutInflater layoutInflater;
    private strCalendarSetActivity activity;

    @SuppressWarnings("deprecation")
    public strCalendarArrayAdapterColor(Context context, int textViewResourceId)
    {
    	super(context, textViewResourceId);

    	// The cast means this adapter must be built with a strCalendarSetActivity as its context,
    	// or construction throws ClassCastException.
    	activity = (strCalendarSetActivity)context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.listviewcolor, parent, false);
        }

        strCalendarListItem item = getItem(position);

        if (null != item) {
        	TextView colorView = (TextView)convertView.findViewById(R.id.TextViewColor);
        	TextView titleView = (TextView)convertView.findViewById(R.id.TextViewTitle);

        	// The swatch is looked up by row position, not by the item, so colorTable must have an
        	// entry for every row, in the same order.
        	colorView.setBackgroundColor(activity.colorTable[position]);
            titleView.setText(item.title);
        }

        return convertView;
    }
}
