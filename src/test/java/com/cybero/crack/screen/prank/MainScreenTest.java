/*
 * Tests MainActivity's start button, popup menu, exit dialog and rating dialog. start() waits for
 * the Play update check to fail, then taps start, which either asks for overlay permission or
 * opens Choose_Act. The later tests pop that Choose_Act intent, drive the menu and back-press
 * dialogs, and read each outgoing intent through the activity shadow.
 */
package com.cybero.crack.screen.prank;

import static com.cybero.crack.screen.prank.Screens.idle;
import static com.cybero.crack.screen.prank.Screens.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.cybero.crack.screen.prank.Activities.Choose_Act;
import com.cybero.crack.screen.prank.broken.glass.R;
import com.google.android.gms.tasks.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.welveza.AppUiHelper;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Set by start() or directly by a test, then used by the menu and rate helpers.
     */
    MainActivity activity;

    @Before
    public void setUp() {
        My_Application.remoteConfig = null;
    }

    private void start(boolean canDrawOverlays) throws Exception {
        // Set before the build, so the overlay state is already in place when start is tapped.
        ShadowSettings.setCanDrawOverlays(canDrawOverlays);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The real Play update manager answers on a background thread, with a failure.
        Task<?> update = activity.updateManager.getAppUpdateInfo();
        // idle() alone can't finish this task because its answer comes from a background thread,
        // so the loop runs the looper and sleeps 20 ms until the task completes.
        while (!update.isComplete()) {
            idle();
            Thread.sleep(20);
        }
        // One more idle delivers anything the completed task posted to the main thread.
        idle();
        assertFalse(update.isSuccessful());
        activity.findViewById(R.id.start).performClick();
        idle();
    }

    @Test
    public void startWithoutOverlayPermissionAsksForIt() throws Exception {
        start(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // grant_permission sends the overlay settings intent for this package with request code
        // 5479 and closes the dialog, without starting any activity by class.
        dialog.findViewById(R.id.grant_permission).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, sent.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), sent.intent.getDataString());
        assertEquals(5479, sent.requestCode);
        assertFalse(dialog.isShowing());
        assertNull(nextStarted(activity));
    }

    @Test
    public void startWithOverlayPermissionOpensChooseAct() throws Exception {
        start(true);
        assertEquals(Choose_Act.class.getName(), nextStarted(activity));
        // Opening Choose_Act leaves MainActivity running.
        assertFalse(activity.isFinishing());
        // No native ad came: its slot keeps shimmering.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.native_ad_shimmer).getVisibility());
    }

    @Test
    public void nativeSlotIsHiddenWhenItsPrefIsOff() {
        // Turning the preference off before the build makes the native slot GONE from the start.
        AppUiHelper.getInstance().putBooleanPref(RuntimeEnvironment.getApplication()
                .getString(R.string.show_native_on_main_act_pref), false, RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.native_ad_shimmer).getVisibility());
    }

    /** Taps the menu button, then the item at position (like_btn, more_apps, action_mail, privacy). */
    private void menu(int position) {
        activity.findViewById(R.id.menu_btn).performClick();
        idle();
        // The popup comes from the application shadow, which records the latest PopupWindow shown.
        PopupWindow popup = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication()))
                .getLatestPopupWindow();
        ((ListView) popup.getContentView()).performItemClick(null, position, position);
        idle();
    }

    @Test
    public void exitDialogAndMenuLeadToStoreMailPrivacyOrOut() throws Exception {
        start(true);
        // Pops the Choose_Act intent so that later pops see only the intents sent by the menu and
        // the dialogs.
        nextStarted(activity); // Choose_Act
        String storeSearch = "market://search?q=pub:" + activity.getString(R.string.account_name);

        // Position 1 opens a Play store search for the publisher account, position 2 a mail
        // chooser, and position 3 the privacy dialog, which is dismissed so the exit dialog
        // becomes the latest.
        menu(1);
        assertEquals(storeSearch, shadowOf(activity).getNextStartedActivity().getDataString());
        menu(2);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        menu(3);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // no closes the exit dialog and keeps the activity; more_apps then opens the same store
        // search, and yes finishes.
        exit.findViewById(R.id.no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.more_apps).performClick();
        assertEquals(storeSearch, shadowOf(activity).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Opens the rating dialog through the menu's first item (like_btn) or back, then rate_us. */
    private Dialog rate(float stars, boolean throughMenu) {
        if (throughMenu) {
            // Goes through menu(), which already idles; the back path clicks rate_us directly, and
            // the idle below covers both.
            menu(0);
        } else {
            activity.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(R.id.rate_us).performClick();
        }
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        dialog.findViewById(R.id.submit).performClick();
        idle();
        return dialog;
    }

    @Test
    public void ratingNeedsStarsThenMailsLowOrOpensStoreForHigh() throws Exception {
        start(true);
        nextStarted(activity); // Choose_Act

        // With zero stars, submit shows a toast, keeps the dialog open and starts nothing.
        Dialog dialog = rate(0, true);
        assertEquals("Please rate first!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(nextStarted(activity));

        // Three stars, reached through back and rate_us, close the dialog and send an ACTION_SEND
        // chooser addressed to account_email.
        dialog = rate(3, false);
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{activity.getString(R.string.account_email)},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // 3.5 stars open the store details page for this package, so the split between mail and
        // store lies between 3 and 3.5.
        dialog = rate(3.5f, true);
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }
}
