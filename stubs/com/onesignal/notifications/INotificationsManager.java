// Stand-in for the OneSignal push SDK, used because that library is not served by any registry here (no push server).
package com.onesignal.notifications;

import com.onesignal.Continuation;

public interface INotificationsManager {
    void requestPermission(boolean fallbackToSettings, Continuation<Boolean> continuation);
}
