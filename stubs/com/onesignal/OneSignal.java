// Stand-in for the OneSignal push SDK, used because that library is not served by any registry here (no push server).
package com.onesignal;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.onesignal.debug.IDebugManager;
import com.onesignal.notifications.INotificationsManager;

public class OneSignal {
    private static Context context;
    // Nothing here logs, so the level is not kept.
    private static final IDebugManager DEBUG = level -> {
    };
    // Shows no UI: reports whether the app's notifications are enabled now.
    private static final INotificationsManager NOTIFICATIONS = (fallbackToSettings, continuation) ->
            continuation.resumeWith(new ContinueResult<>(true,
                    NotificationManagerCompat.from(context).areNotificationsEnabled()));

    private OneSignal() {
    }

    public static IDebugManager getDebug() {
        return DEBUG;
    }

    /**
     * The appId is ignored, while OneSignal uses it to identify the app to its servers.
     */
    public static void initWithContext(Context context, String appId) {
        OneSignal.context = context.getApplicationContext();
    }

    public static INotificationsManager getNotifications() {
        return NOTIFICATIONS;
    }
}
