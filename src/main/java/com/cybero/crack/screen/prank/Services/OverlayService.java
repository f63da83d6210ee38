/*
 * Foreground service base. On creation it posts its notification and then has the subclass start
 * watching for its trigger. Every window added through addOverlay goes into one list, so onDestroy
 * removes them all, both subclass watcher windows and the crack. showCrack reads the chosen image
 * id from the app preferences, and a flag makes repeated triggers add only one crack window.
 */
package com.cybero.crack.screen.prank.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.cybero.crack.screen.prank.broken.glass.R;

import app.welveza.AppUiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared part of the two prank services: the foreground notification and the full-screen crack
 * overlay. Subclasses decide when showCrack is called.
 */
abstract class OverlayService extends Service {
    private static final String CHANNEL_ID = "prank_overlay";
    private static final int NOTIFICATION_ID = 1;

    private WindowManager windowManager;
    private final List<View> overlays = new ArrayList<>();
    /**
     * Never reset, so one service instance shows at most one crack; starting again after destroy
     * creates a new instance with a fresh flag.
     */
    private boolean crackShown = false;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Foreground starts before watching, so the notification is up before any overlay window
        // is added.
        startForeground(NOTIFICATION_ID, buildNotification());
        startWatching();
    }

    /**
     * Starts listening for the trigger that calls showCrack.
     */
    abstract void startWatching();

    private Notification buildNotification() {
        // Notification channels exist only from API 26; creating a channel that already exists
        // again changes nothing, so every start can run this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.prank_channel_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.crack_1)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.prank_running))
                .build();
    }

    /**
     * Adds a window above other apps and remembers it for onDestroy.
     */
    void addOverlay(View view, int width, int height, int flags) {
        // From API 26 on, overlays must use TYPE_APPLICATION_OVERLAY; either type needs the
        // draw-over-other-apps permission, and without it addView throws.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        windowManager.addView(view, new WindowManager.LayoutParams(width, height, type, flags, PixelFormat.TRANSLUCENT));
        overlays.add(view);
    }

    /**
     * Shows the chosen crack image over the whole screen, once; touches pass through it.
     */
    void showCrack() {
        if (crackShown) {
            return;
        }
        crackShown = true;
        ImageView crack = new ImageView(this);
        crack.setScaleType(ImageView.ScaleType.FIT_XY);
        // The pref holds a drawable resource id; crack_1 is used when none has been chosen.
        crack.setImageResource(AppUiHelper.getInstance().getIntPref(getString(R.string.fire_touch_pref_image), R.mipmap.crack_1, this));
        addOverlay(crack, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: if the system kills the process the service is not recreated, so the
        // prank does not restart by itself.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Takes down the watcher and crack windows; without this they would stay on screen after
        // the service ends.
        for (View view : overlays) {
            windowManager.removeView(view);
        }
        overlays.clear();
        // STOP_FOREGROUND_REMOVE also removes the notification.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }
}
