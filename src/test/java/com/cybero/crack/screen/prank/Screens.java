/*
 * Static helpers that run the paused main looper, click a view and wait out one second of
 * animation, and pop the class name of the latest started activity.
 */
package com.cybero.crack.screen.prank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

/** Small steps the screen tests share: run the main looper, tap through a click animation. */
public final class Screens {
    private Screens() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and lets its click animation (and what runs at its end) finish. */
    public static void tap(View view) {
        view.performClick();
        // One second covers the click animation and the action run when it ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Class name of the next activity the screen started, or null. */
    public static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null both when nothing was started and when the intent names no component; each
        // call removes the intent it reads.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
