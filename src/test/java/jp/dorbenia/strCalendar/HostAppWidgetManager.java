package jp.dorbenia.strCalendar;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Part of the host, not of the app: Robolectric's AppWidgetManager updates widgets by id only.
 * A home screen applies updateAppWidget(ComponentName, RemoteViews) to every widget of that
 * provider, and so does this shadow, named in robolectric.properties.
 */
@Implements(AppWidgetManager.class)
public class HostAppWidgetManager extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
