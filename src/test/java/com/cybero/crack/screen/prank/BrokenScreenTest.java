/*
 * Walks the broken-screen prank through three steps: Broken_screen_Act, where touch or shake mode
 * is chosen; Crack_Effect_Act, a crack picker with a pager and a thumbnail strip; and the
 * first-time guide dialog. The mode and the chosen crack pass between screens through AppUiHelper
 * preferences, so the tests write and read those keys. Applying stores the crack's mipmap id,
 * starts My_Service in touch mode or Crack_Service in shake mode, and sends a home-screen intent.
 * The picker stops both services when it resumes.
 */
package com.cybero.crack.screen.prank;

import static com.cybero.crack.screen.prank.Screens.idle;
import static com.cybero.crack.screen.prank.Screens.nextStarted;
import static com.cybero.crack.screen.prank.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cybero.crack.screen.prank.Activities.Choose_Act;
import com.cybero.crack.screen.prank.Activities.Crack_Effect_Act;
import com.cybero.crack.screen.prank.Activities.New_Act.Broken_screen_Act;
import com.cybero.crack.screen.prank.Services.Crack_Service;
import com.cybero.crack.screen.prank.Services.My_Service;
import com.cybero.crack.screen.prank.broken.glass.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.welveza.AppUiHelper;

/** Broken-screen prank: mode choice, crack picker, apply and the first-time guide. */
@RunWith(RobolectricTestRunner.class)
public class BrokenScreenTest {
    /**
     * The Robolectric application; its context reads and writes the same preferences the
     * activities use.
     */
    private Application app;

    @Before
    public void setUp() {
        My_Application.remoteConfig = null;
        app = RuntimeEnvironment.getApplication();
    }

    private boolean pref(int key) {
        // The default is false, so a key that was never written reads as off.
        return AppUiHelper.getInstance().getBooleanPref(app.getString(key), false, app);
    }

    private Crack_Effect_Act picker(boolean dontShowAgain) {
        // True skips the guide on apply. False makes apply show the guide first, with no service
        // started until OK.
        AppUiHelper.getInstance().putBooleanPref(app.getString(R.string.dont_show_again_pref), dontShowAgain, app);
        Crack_Effect_Act act = Robolectric.buildActivity(Crack_Effect_Act.class).setup().get();
        // Lets the pager and strip lay out, so view holders exist for
        // findViewHolderForAdapterPosition.
        idle();
        return act;
    }

    private String startedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        // Returns null when nothing was started, which lets the guide test assert that no service
        // ran yet. Each call consumes one entry from Robolectric's queue of started services.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static boolean isHome(Intent intent) {
        // Matches the launcher intent that apply sends: ACTION_MAIN with CATEGORY_HOME.
        return Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME);
    }

    /** Whether thumbnail i shows the selected frame. */
    private static boolean marked(Activity act, int i) {
        RecyclerView strip = act.findViewById(R.id.recycler_view);
        // The holder must already be laid out, so callers idle after changing the page. The
        // background must be a ColorDrawable for the cast below.
        View thumb = strip.findViewHolderForAdapterPosition(i).itemView;
        // Compares the thumbnail against the selection colour the picker paints.
        return ((ColorDrawable) thumb.getBackground()).getColor() == 0xFFFF9800;
    }

    @Test
    public void touchModeThenApplyAfterSwipeStartsTouchServiceWithThatCrack() {
        Broken_screen_Act modes = Robolectric.buildActivity(Broken_screen_Act.class).setup().get();
        idle();
        // No banner ad loads in tests, so after idle the banner spinner is gone.
        assertEquals(View.GONE, modes.findViewById(R.id.banner_shinner_id).getVisibility());
        tap(modes.findViewById(R.id.crack_touch));
        assertTrue(pref(R.string.touch_broken_screen_pref));
        assertEquals(Crack_Effect_Act.class.getName(), nextStarted(modes));

        Crack_Effect_Act act = picker(true);
        ViewPager2 pager = act.findViewById(R.id.viewpager_cracked_items);
        // Swiping to page 1 must move the strip's mark from thumbnail 0 to thumbnail 1.
        pager.setCurrentItem(1);
        idle();
        assertTrue(marked(act, 1));
        assertFalse(marked(act, 0));
        act.findViewById(R.id.apply_btn).performClick();
        // Crack ids run one ahead of the zero-based page: page 1 saves crack_2, page 2 saves
        // crack_3 and page 0 saves crack_1.
        assertEquals(R.mipmap.crack_2, AppUiHelper.getInstance().getIntPref(app.getString(R.string.fire_touch_pref_image), 0, app));
        assertEquals(My_Service.class.getName(), startedService());
        assertTrue(isHome(shadowOf(act).getNextStartedActivity()));
    }

    @Test
    public void shakeModeThenApplyOnTappedThumbnailStartsShakeService() {
        Broken_screen_Act modes = Robolectric.buildActivity(Broken_screen_Act.class).setup().get();
        tap(modes.findViewById(R.id.crack_shake));
        // The default here is true, so reading false proves that shake mode actually wrote false
        // rather than leaving the key unset.
        assertFalse(AppUiHelper.getInstance().getBooleanPref(app.getString(R.string.touch_broken_screen_pref), true, app));
        assertEquals(Crack_Effect_Act.class.getName(), nextStarted(modes));

        Crack_Effect_Act act = picker(true);
        RecyclerView strip = act.findViewById(R.id.recycler_view);
        // Tapping thumbnail 2 must jump the pager to page 2 and move the mark there.
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(2, ((ViewPager2) act.findViewById(R.id.viewpager_cracked_items)).getCurrentItem());
        assertTrue(marked(act, 2));
        // The thumbnail selected before the jump no longer shows as selected.
        assertFalse(marked(act, 0));
        act.findViewById(R.id.apply_btn).performClick();
        assertEquals(R.mipmap.crack_3, AppUiHelper.getInstance().getIntPref(app.getString(R.string.fire_touch_pref_image), 0, app));
        assertEquals(Crack_Service.class.getName(), startedService());
        assertTrue(isHome(shadowOf(act).getNextStartedActivity()));
    }

    @Test
    public void firstApplyShowsGuideWhoseCheckboxAndOkDoTheirJobs() {
        // Touch mode is preset, so the service started after OK is My_Service.
        AppUiHelper.getInstance().putBooleanPref(app.getString(R.string.touch_broken_screen_pref), true, app);
        Crack_Effect_Act act = picker(false);
        act.findViewById(R.id.apply_btn).performClick();
        // The choice is saved as soon as apply is pressed, before the guide closes. With no swipe
        // it is page 0, which saves crack_1.
        assertEquals(R.mipmap.crack_1, AppUiHelper.getInstance().getIntPref(app.getString(R.string.fire_touch_pref_image), 0, app));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertNull(startedService());

        ((CheckBox) guide.findViewById(R.id.dont_show_again)).setChecked(true);
        // Ticking the box writes the preference right away, without waiting for OK.
        assertTrue(pref(R.string.dont_show_again_pref));
        guide.findViewById(R.id.ok_got_it).performClick();
        assertEquals(My_Service.class.getName(), startedService());
        assertTrue(isHome(shadowOf(act).getNextStartedActivity()));
        assertFalse(guide.isShowing());
    }

    @Test
    public void pickerStopsBothServicesOnResumeAndBackLeadsToModesThenChooser() {
        Crack_Effect_Act act = picker(true);
        // The two stops may come in either order, so both class names are joined and checked with
        // contains.
        String stopped = shadowOf(app).getNextStoppedService().getComponent().getClassName()
                + shadowOf(app).getNextStoppedService().getComponent().getClassName();
        assertTrue(stopped.contains("Crack_Service") && stopped.contains("My_Service"));

        act.findViewById(R.id.backbtn).performClick();
        assertEquals(Broken_screen_Act.class.getName(), nextStarted(act));
        assertTrue(act.isFinishing());

        // A fresh modes activity is built, because the picker's back only queued a start and
        // created nothing.
        Broken_screen_Act modes = Robolectric.buildActivity(Broken_screen_Act.class).setup().get();
        tap(modes.findViewById(R.id.backbtn));
        assertEquals(Choose_Act.class.getName(), nextStarted(modes));
        assertTrue(modes.isFinishing());
    }
}
