/*
 * Tests the lie detector screen. Volume keys preset the verdict, holding the fingerprint button
 * runs a timed scan on the main looper, and an early release resets it. Each test gets a fresh
 * Lie_Detecor_Act and advances the looper clock in fixed steps. At each stage it checks the dot
 * drawables, the status text and the Lottie animation.
 */
package com.cybero.crack.screen.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cybero.crack.screen.prank.Activities.Choose_Act;
import com.cybero.crack.screen.prank.Activities.Lie_Detecor_Act;
import com.cybero.crack.screen.prank.broken.glass.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LieDetectorTest {
    private Activity screen;

    @Before
    public void setUp() {
        My_Application.remoteConfig = null;
        // Each test builds a fresh activity after clearing the static remote config; this first
        // build is also what shows the how-to dialog.
        screen = Robolectric.buildActivity(Lie_Detecor_Act.class).setup().get();
    }

    private void wait(int ms) {
        // Moves the paused main looper's clock forward, running every callback that falls due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(int action) {
        // Dispatches straight to the fingerprint view: ACTION_DOWN starts the scan, while
        // ACTION_UP or ACTION_CANCEL ends it.
        screen.findViewById(R.id.finger_print_button).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    private int dot(int id) {
        // Dot states are compared by the resource id each drawable was created from.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private TextView status() {
        return screen.findViewById(R.id.press_the_fingerprint);
    }

    private LottieAnimationView fingerprint() {
        return screen.findViewById(R.id.anim_fingerprint);
    }

    /** Robolectric's window never becomes visible, so Lottie holds a play until told it is shown. */
    private boolean playsWhenShown() {
        // Reports the view as shown so that isAnimating reflects a pending or running play.
        fingerprint().onVisibilityAggregated(true);
        return fingerprint().isAnimating();
    }

    @Test
    public void volumeUpForcesTruthAfterFlashingAndAnalyzing() {
        // The key comes before the touch, so the verdict is already set when the scan starts.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        touch(MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, fingerprint().getVisibility());
        assertEquals(View.GONE, status().getVisibility());
        // At 500 ms the red dot lights and at 1000 ms the green one, during the flashing phase.
        wait(500);
        assertEquals(R.drawable.red_dot, dot(R.id.red_button_lie));
        wait(500);
        assertEquals(R.drawable.green_dot, dot(R.id.green_button_truth));
        // By 4000 ms the status reads analyzing and the red dot is disabled again.
        wait(3000);
        assertEquals(View.VISIBLE, status().getVisibility());
        assertEquals(screen.getString(R.string.analyzing_ur_heart_rate), status().getText().toString());
        assertEquals(R.drawable.disable_dot, dot(R.id.red_button_lie));
        // At 5500 ms after the touch, the forced truth appears in green with the green dot lit.
        wait(1500);
        assertEquals(screen.getString(R.string.truth), status().getText().toString());
        assertEquals(Color.GREEN, status().getCurrentTextColor());
        assertEquals(R.drawable.green_dot, dot(R.id.green_button_truth));
        // Releasing after the result keeps it and stops the scan animation.
        assertTrue(playsWhenShown());
        touch(MotionEvent.ACTION_UP);
        assertEquals(screen.getString(R.string.truth), status().getText().toString());
        assertFalse(playsWhenShown());
    }

    @Test
    public void volumeDownForcesLie() {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        touch(MotionEvent.ACTION_DOWN);
        // Same 4000 + 1500 ms timeline, in two waits; the result is lie in red, with only the red
        // dot lit.
        wait(4000);
        wait(1500);
        assertEquals(screen.getString(R.string.lie), status().getText().toString());
        assertEquals(Color.RED, status().getCurrentTextColor());
        assertEquals(R.drawable.red_dot, dot(R.id.red_button_lie));
        assertEquals(R.drawable.disable_dot, dot(R.id.green_button_truth));
    }

    @Test
    public void earlyReleaseOrCancelledTouchStopsTheScan() {
        // The system may cancel the touch (a shade or gesture takes the pointer) instead of a lift.
        for (int end : new int[] {MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
            // Released at 2000 ms, well before the 5500 ms result.
            touch(MotionEvent.ACTION_DOWN);
            wait(2000);
            touch(end);
            assertEquals(View.INVISIBLE, fingerprint().getVisibility());
            assertFalse(playsWhenShown());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.finger_print_button).getVisibility());
            // The 10 s wait runs past when the result would have come, showing that the pending
            // steps were dropped.
            wait(10000);
            assertEquals(View.VISIBLE, status().getVisibility());
            assertEquals(screen.getString(R.string.wait_4_sec_to_scan), status().getText().toString());
            // Both dots are disabled and the status asks the user to wait; the loop's second pass
            // starts from this reset screen.
            assertEquals(R.drawable.disable_dot, dot(R.id.red_button_lie));
            assertEquals(R.drawable.disable_dot, dot(R.id.green_button_truth));
        }
    }

    @Test
    public void howToShowsOnFirstVisitOnlyAndFromInfo() {
        // The dialog left by the first build in setUp carries the how-to text.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals(screen.getString(R.string.how_to_lie_detector),
                ((TextView) first.findViewById(R.id.how_to_text)).getText().toString());
        first.findViewById(R.id.close_btn).performClick();
        assertFalse(first.isShowing());
        // A second build leaves the same dialog as the latest, so the how-to shows only on the
        // first visit; the info button still opens a new one.
        screen = Robolectric.buildActivity(Lie_Detecor_Act.class).setup().get();
        assertSame(first, ShadowDialog.getLatestDialog());
        Screens.tap(screen.findViewById(R.id.infobtn));
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backOpensChooseAct() {
        Screens.tap(screen.findViewById(R.id.backbtn));
        assertEquals(Choose_Act.class.getName(), Screens.nextStarted(screen));
        assertTrue(screen.isFinishing());
    }
}
