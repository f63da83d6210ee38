/*
 * Sets up the process-wide application object: it stores itself in a static field that other
 * classes reach through getInstance, starts OneSignal, and on Android 7.0 and later asks for
 * notification permission.
 */
package com.cybero.crack.screen.prank;

import android.app.Application;
import android.os.Build;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.onesignal.debug.LogLevel;

import com.onesignal.Continue;
import com.onesignal.ContinueResult;
import com.onesignal.OneSignal;

public class My_Application extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    public static My_Application instance;
    public static FirebaseRemoteConfig remoteConfig;
    public static Boolean splaishOpened;


    public static My_Application getInstance() {
        return instance;
    }

    private static void handlePermissionResult(ContinueResult<Boolean> result) {
        if (result.isSuccess()) {
            Boolean accepted = result.getData();
            if (Boolean.TRUE.equals(accepted)) {
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            instance = My_Application.this;
        } catch (Exception | Error e) {
        }


        OneSignal.getDebug().setLogLevel(LogLevel.VERBOSE);
        OneSignal.initWithContext(this, "YOUR_ONESIGNAL_APP_ID");

        // Same request that MainActivity repeats; the callback reads the result only when it
        // succeeded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            OneSignal.getNotifications()
                    .requestPermission(true, Continue.with(result -> My_Application.handlePermissionResult(result)));
        }
    }


}
