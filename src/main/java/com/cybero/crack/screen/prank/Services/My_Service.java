/*
 * Watches for touches through a tiny overlay window and shows the crack on the first one.
 * OverlayService provides the window, the notification and the guard that shows the crack only
 * once.
 */
package com.cybero.crack.screen.prank.Services;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Touch mode: the crack appears at the first touch anywhere on the screen.
 */
public class My_Service extends OverlayService {

    /**
     * A 1x1 px window that lets touches through to the apps below but is told about them
     * (ACTION_OUTSIDE).
     */
    @Override
    void startWatching() {
        View watcher = new View(this);
        watcher.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            // ACTION_OUTSIDE reports touches elsewhere on the screen; ACTION_DOWN reports a touch
            // that lands on the single pixel itself.
            if (action == MotionEvent.ACTION_OUTSIDE || action == MotionEvent.ACTION_DOWN) {
                showCrack();
            }
            // Not consumed; with FLAG_NOT_TOUCH_MODAL, touches outside this window go on to the
            // apps below.
            return false;
        });
        addOverlay(watcher, 1, 1, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    }
}
