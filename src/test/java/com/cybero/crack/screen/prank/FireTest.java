/*
 * Drives the fire feature through Robolectric. Fire_Activity chooses touch or blow mode, stores
 * that choice as a boolean preference and starts Fire_Screen. Fire_Screen then either places
 * flames where the user touches or polls the microphone. Blow tests grant or withhold RECORD_AUDIO
 * and give ShadowAudioRecord a constant sample, so a loud or quiet signal reaches the screen's
 * polling on the main looper. The helpers read and write the mode preference through AppUiHelper,
 * send a touch to the image layout and pop started intents.
 */
package com.cybero.crack.screen.prank;

import static com.cybero.crack.screen.prank.Screens.idle;
import static com.cybero.crack.screen.prank.Screens.nextStarted;
import static com.cybero.crack.screen.prank.Screens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybero.crack.screen.prank.Activities.Choose_Act;
import com.cybero.crack.screen.prank.Activities.Fire_Activity;
import com.cybero.crack.screen.prank.Activities.Fire_Screen;
import com.cybero.crack.screen.prank.broken.glass.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import app.welveza.AppUiHelper;

/** The fire chooser (touch / blow, microphone permission) and Fire_Screen. */
@RunWith(RobolectricTestRunner.class)
public class FireTest {
    /**
     * Robolectric resets application state, including shared preferences, between tests, so each
     * test sets the mode preference it relies on.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears the static remote config so nothing set by another test in the same JVM reaches
        // these screens.
        My_Application.remoteConfig = null;
    }

    @After
    public void tearDown() {
        // The source provider installed by blowScreen is static inside ShadowAudioRecord; clearing
        // it stops constant samples from leaking into later tests.
        ShadowAudioRecord.clearSource();
    }

    private boolean touchPref() {
        // True means touch mode and false means blow mode, as the blow tests assert; false is also
        // returned when nothing is stored.
        return AppUiHelper.getInstance().getBooleanPref(app.getString(R.string.fire_touch_pref), false, app);
    }

    private void setTouchPref(boolean value) {
        AppUiHelper.getInstance().putBooleanPref(app.getString(R.string.fire_touch_pref), value, app);
    }

    private static RelativeLayout touch(Activity screen) {
        RelativeLayout layout = screen.findViewById(R.id.imageLayout);
        // Sends a single ACTION_DOWN at (400, 700) with no matching up; the flame tests measure
        // margins against this point.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 700, 0));
        return layout;
    }

    private Fire_Activity chooser() {
        // setup() runs create, start, resume and visible, so listeners and ad loading are in place
        // before any tap.
        return Robolectric.buildActivity(Fire_Activity.class).setup().get();
    }

    /** Home is brought up first, then Fire_Screen. */
    private void assertOpensHomeThenFireScreen(Activity activity) {
        // Each pop removes the most recently started intent, so the first pop sees Fire_Screen and
        // the second sees the home intent started just before it, checked by category.
        assertEquals(Fire_Screen.class.getName(), nextStarted(activity));
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    private String latestDialogMessage() {
        // Fails unless the newest dialog is still showing, then returns its standard message text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * No ad loads in the test environment, so after idle() the shimmer placeholder is GONE; back
     * then starts Choose_Act and finishes the chooser.
     */
    @Test
    public void chooserHidesShimmerOnFailedAdAndBackOpensChooseAct() {
        Fire_Activity activity = chooser();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.nativeShinner).getVisibility());

        tap(activity.findViewById(R.id.backbtn));
        assertEquals(Choose_Act.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void touchButtonStoresTouchModeAndOpensFireScreen() {
        Fire_Activity activity = chooser();
        tap(activity.findViewById(R.id.fire_screen_touch));
        // The tap writes touch mode before Fire_Screen is launched, so the new screen reads the
        // updated preference.
        assertTrue(touchPref());
        assertOpensHomeThenFireScreen(activity);
    }

    @Test
    public void blowWithPermissionOpensFireScreenInBlowMode() {
        // Starting in touch mode lets the assertion below prove that the blow button flips the
        // preference to false.
        setTouchPref(true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Fire_Activity activity = chooser();
        tap(activity.findViewById(R.id.fire_screen_blow));
        assertFalse(touchPref());
        assertOpensHomeThenFireScreen(activity);
    }

    @Test
    public void blowWithoutPermissionAsksThenFollowsTheAnswer() {
        setTouchPref(true);
        Fire_Activity activity = chooser();
        tap(activity.findViewById(R.id.fire_screen_blow));
        String[] audio = {Manifest.permission.RECORD_AUDIO};
        // Without the grant, the tap only requests RECORD_AUDIO with code 200 and starts nothing.
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(audio, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(nextStarted(activity));

        // Results are delivered by hand because Robolectric never answers a permission request; a
        // denial shows the permission dialog and still starts nothing.
        activity.onRequestPermissionsResult(200, audio, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("App needs to access Permissions", latestDialogMessage());
        assertNull(nextStarted(activity));

        // A grant under the same code stores blow mode, starts Fire_Screen and finishes the
        // chooser.
        activity.onRequestPermissionsResult(200, audio, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(touchPref());
        assertEquals(Fire_Screen.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blowAfterEarlierAllowShowsDialogInsteadOfRequest() {
        // commit() writes the earlier-allow flag synchronously, so the chooser sees it at once;
        // with the permission still missing, the tap shows the dialog instead of requesting again.
        app.getSharedPreferences("AUDIO_PREF", Context.MODE_PRIVATE).edit().putBoolean("ALLOWED", true).commit();
        Fire_Activity activity = chooser();
        tap(activity.findViewById(R.id.fire_screen_blow));
        assertEquals("App needs to access Permissions", latestDialogMessage());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(nextStarted(activity));
    }

    @Test
    public void touchModeAddsRunningFlameWhereTouchedAndBackReturns() {
        setTouchPref(true);
        // Built after the preference is set, because the mode must already be stored when the
        // screen is set up.
        Fire_Screen screen = Robolectric.buildActivity(Fire_Screen.class).setup().get();
        RelativeLayout layout = touch(screen);
        assertEquals(1, layout.getChildCount());
        ImageView flame = (ImageView) layout.getChildAt(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flame.getLayoutParams();
        // Both margins sit at a fixed offset from the touch point: 400 − 100 = 300 left and 700 −
        // 200 = 500 top.
        assertEquals(300, params.leftMargin);
        assertEquals(500, params.topMargin);
        assertTrue(((AnimationDrawable) flame.getBackground()).isRunning());
        // Ten flames at most: the eleventh touch clears them, and the next one starts again.
        for (int i = 2; i <= 10; i++) {
            // Touches 2 through 10 each add one flame, so the child count equals the touch number.
            assertEquals(i, touch(screen).getChildCount());
        }
        assertEquals(0, touch(screen).getChildCount());
        assertEquals(1, touch(screen).getChildCount());

        // Back returns to the chooser and finishes Fire_Screen.
        screen.onBackPressed();
        assertEquals(Fire_Activity.class.getName(), nextStarted(screen));
        assertTrue(screen.isFinishing());
    }

    /** Opens Fire_Screen in blow mode with every microphone sample at the given value. */
    private Fire_Screen blowScreen(final short sample) {
        // Every requested slot is filled with the same sample and the full size is reported as
        // read, so each buffer the screen reads holds only that value.
        ShadowAudioRecord.setSourceProvider(r -> new ShadowAudioRecord.AudioRecordSource() {
            public int readInShortArray(short[] a, int off, int size, boolean blocking) {
                Arrays.fill(a, off, off + size, sample);
                return size;
            }
        });
        // Granted before setup so the screen can record as soon as it resumes.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Fire_Screen screen = Robolectric.buildActivity(Fire_Screen.class).setup().get();
        // The first poll comes 300 ms after onResume (3 s once an earlier loud sample slowed it).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return screen;
    }

    @Test
    public void loudBlowStartsFireAnimationAndTouchesAreIgnored() {
        // 32767 is the largest short value, the loudest possible sample.
        Fire_Screen screen = blowScreen((short) 32767);
        AnimationDrawable animation = (AnimationDrawable) screen.findViewById(R.id.fire_animation_imageview).getBackground();
        assertEquals(R.drawable.frame_aniamtion, shadowOf(animation).getCreatedFromResId());
        assertTrue(animation.isRunning());
        // In blow mode a touch adds no flame.
        assertEquals(0, touch(screen).getChildCount());
    }

    @Test
    public void quietInputLeavesFireOff() {
        // After four seconds of polling, a constant 1000 still leaves the fire view without a
        // background.
        Fire_Screen screen = blowScreen((short) 1000);
        assertNull(screen.findViewById(R.id.fire_animation_imageview).getBackground());
    }
}
