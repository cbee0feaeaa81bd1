package jp.dorbenia.strCalendar;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * Part of the host, not of the app: Android copies a broadcast PendingIntent's intent when it is
 * made, so a caller may change and reuse its Intent object afterwards. Robolectric keeps the
 * caller's object instead; this shadow, named in robolectric.properties, hands it a copy.
 */
@Implements(PendingIntent.class)
public class HostPendingIntent extends ShadowPendingIntent {
    @Implementation
    protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
    }
}
