/*
 * Drives Choose_Act under Robolectric. Each of its five buttons must launch its own screen, back
 * must open MainActivity and finish, and the bottom native-ad area must hide when the ad fails or
 * the preference turns it off. Screens.tap, nextStarted and idle come from the shared test helper.
 */
package com.cybero.crack.screen.prank.Activities;

import static com.cybero.crack.screen.prank.Screens.idle;
import static com.cybero.crack.screen.prank.Screens.nextStarted;
import static com.cybero.crack.screen.prank.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cybero.crack.screen.prank.Activities.New_Act.Broken_screen_Act;
import com.cybero.crack.screen.prank.Activities.New_Act.Wallpapers_Main_Act;
import com.cybero.crack.screen.prank.MainActivity;
import com.cybero.crack.screen.prank.My_Application;
import com.cybero.crack.screen.prank.broken.glass.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.welveza.AppUiHelper;

@RunWith(RobolectricTestRunner.class)
public class ChooseActTest {

    @Before
    public void setUp() {
        // remoteConfig is static, so a value left behind by another test would otherwise carry
        // into this one.
        My_Application.remoteConfig = null;
    }

    @Test
    public void eachButtonOpensItsScreen() {
        Choose_Act activity = Robolectric.buildActivity(Choose_Act.class).setup().get();
        // The two arrays pair by index: button i must start screens[i].
        int[] buttons = {R.id.broken_screen_layout, R.id.fire_screen_layout, R.id.lie_detector_layout,
                R.id.electric_screen_layout, R.id.wallpaper_layout};
        Class<?>[] screens = {Broken_screen_Act.class, Fire_Activity.class, Lie_Detecor_Act.class,
                Electric_Screens_Multiple_color.class, Wallpapers_Main_Act.class};
        for (int i = 0; i < buttons.length; i++) {
            View button = activity.findViewById(buttons[i]);
            tap(button);
            assertEquals(screens[i].getName(), nextStarted(activity));
            // The button stays enabled after the tap, so it can be used again later.
            assertTrue(button.isEnabled());
        }
    }

    @Test
    public void backButtonOpensMainAndFinishes() {
        Choose_Act activity = Robolectric.buildActivity(Choose_Act.class).setup().get();
        activity.findViewById(R.id.backbtn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bottomAreaHiddenWhenNativeOffOrFailed() {
        // Only create() runs here, so the views can be checked before the ad load settles. idle()
        // then runs the queued work, and because no ad loads in the test, the spinner and the
        // whole bottom area end up gone.
        Choose_Act activity = Robolectric.buildActivity(Choose_Act.class).create().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.native_shinner_id).getVisibility());
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.native_shinner_id).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_layout).getVisibility());

        // Switched off: no load at all, the whole area goes at once.
        AppUiHelper.getInstance().putBooleanPref(activity.getString(R.string.show_native_choose_act_pref), false, activity);
        activity = Robolectric.buildActivity(Choose_Act.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_layout).getVisibility());
        // The area is hidden at once without a load, so the spinner inside it is never touched and
        // keeps its initial visibility.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.native_shinner_id).getVisibility());
    }
}
