/*
 * Covers the electric-screen prank. Electric_Screens_Multiple_color lists colours, saves the pick
 * under "color" in the app preferences and opens Electric_screen, whose WelveZaView draws coloured
 * cracks and vibrates while a finger is down. Pixel checks render that view into a bitmap sized
 * from ScreenSize's static width and height and read hue and alpha back, which needs native
 * graphics. Other cases cover the first-visit how-to dialog, the hidden empty banner, and
 * navigation back from both screens.
 */
package com.cybero.crack.screen.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybero.crack.screen.prank.Activities.Choose_Act;
import com.cybero.crack.screen.prank.Activities.Electric_Screens_Multiple_color;
import com.cybero.crack.screen.prank.Activities.Electric_screen;
import com.cybero.crack.screen.prank.broken.glass.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.welveza.ScreenSize;
import app.welveza.WelveZaView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElectricScreenTest {
    /**
     * Built in setUp, so the first-visit how-to dialog is already showing when each test starts.
     */
    private Activity list;

    @Before
    public void setUp() {
        My_Application.remoteConfig = null;
        list = Robolectric.buildActivity(Electric_Screens_Multiple_color.class).setup().get();
    }

    private static Bitmap frame(View view) {
        // Sized from the ScreenSize statics, so a test that sets them before building the screen
        // also sets the frame size.
        Bitmap bitmap = Bitmap.createBitmap(ScreenSize.screenWidth, ScreenSize.screenHeight, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Hue of the most saturated painted pixel, or -1 when nothing is painted. */
    private static float hue(Bitmap bitmap) {
        // Starts at -1 so a fully transparent frame reports -1. Because the test uses >=, the last
        // pixel scanned wins among equally saturated ones.
        float hue = -1, best = 0;
        float[] hsv = new float[3];
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                Color.colorToHSV(pixel, hsv);
                if (Color.alpha(pixel) > 0 && hsv[1] >= best) {
                    best = hsv[1];
                    hue = hsv[0];
                }
            }
        }
        return hue;
    }

    private static boolean paintedNear(Bitmap bitmap, int cx, int cy) {
        // Scans a window reaching 30px each way, clipped to the bitmap, so a corner such as (0,0)
        // checks only the 30×30 part inside.
        for (int x = Math.max(0, cx - 30); x < Math.min(bitmap.getWidth(), cx + 30); x++) {
            for (int y = Math.max(0, cy - 30); y < Math.min(bitmap.getHeight(), cy + 30); y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void touch(View view, int action) {
        // One event at (100, 200) with down and event time 0; only the action tells down, up and
        // cancel apart.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, 200, 0));
    }

    @Test
    public void colourPickReachesTheGlowAndCracksFollowTheFinger() {
        Screens.tap(list.findViewById(R.id.one_electric));
        // The first button stores the colour key "one" in the app's named preferences.
        assertEquals("one", list.getSharedPreferences(list.getString(R.string.app_pref_name), Context.MODE_PRIVATE)
                .getString("color", null));
        // The list goes home first, so the electric screen is the last (top) launch.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(Electric_screen.class.getName(), next.getComponent().getClassName());
        assertTrue(shadowOf(list).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // As in a fresh process: ScreenSize still holds its defaults, not this screen's size.
        ScreenSize.screenWidth = 480;
        ScreenSize.screenHeight = 800;
        Electric_screen screen = Robolectric.buildActivity(Electric_screen.class, next).setup().get();
        View view = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(view instanceof WelveZaView);
        Vibrator vibrator = (Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE);
        float[] purple = new float[3];
        // The expected crack colour, held as a constant; only its hue is compared, within 5
        // degrees.
        Color.colorToHSV(0x99D117F8, purple);

        // Nothing is painted before a touch.
        assertEquals(-1, hue(frame(view)), 0);
        touch(view, MotionEvent.ACTION_DOWN);
        // Touch down starts vibration as well as drawing.
        assertTrue(shadowOf(vibrator).isVibrating());
        Bitmap cracks = frame(view);
        assertEquals(purple[0], hue(cracks), 5);
        // A crack runs from each of the screen's corners (above the status bar) to the finger.
        int right = ScreenSize.screenWidth - 1, bottom = ScreenSize.screenHeight - 1 - screen.statusBarHeight;
        assertTrue(paintedNear(cracks, 0, 0) && paintedNear(cracks, right, 0)
                && paintedNear(cracks, right, bottom) && paintedNear(cracks, 0, bottom));
        touch(view, MotionEvent.ACTION_UP);
        assertFalse(shadowOf(vibrator).isVibrating());
        // Lifting the finger clears both the vibration and the drawing.
        assertEquals(-1, hue(frame(view)), 0);
        // A touch the system cancels ends the same way as a lift.
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_CANCEL);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(-1, hue(frame(view)), 0);
    }

    @Test
    public void howToShowsOnFirstVisitOnlyAndFromInfoAndTheEmptyBannerHides() {
        // The dialog that setUp's first visit opened.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals(list.getString(R.string.how_to_electric_screen),
                ((TextView) first.findViewById(R.id.how_to_text)).getText().toString());
        first.findViewById(R.id.close_btn).performClick();
        Screens.idle();
        // After the dialog closes and the looper idles, no banner has loaded, so both the spinner
        // and the ad container are hidden.
        assertEquals(View.GONE, list.findViewById(R.id.banner_shinner_id).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.ad_view_container).getVisibility());

        list = Robolectric.buildActivity(Electric_Screens_Multiple_color.class).setup().get();
        // A second launch shows no new dialog, because the first-visit state is now stored. Only
        // the info button opens a fresh one.
        assertSame(first, ShadowDialog.getLatestDialog());
        Screens.tap(list.findViewById(R.id.infobtn));
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backFromListOpensChooseAct() {
        Screens.tap(list.findViewById(R.id.backbtn));
        assertEquals(Choose_Act.class.getName(), Screens.nextStarted(list));
        assertTrue(list.isFinishing());
    }

    @Test
    public void leavingTheElectricScreenReturnsToTheList() {
        ActivityController<Electric_screen> backed = Robolectric.buildActivity(Electric_screen.class).setup();
        // Leaving the screen alone also starts the list, as the second controller shows. The null
        // check below therefore proves that back followed by leaving starts the list exactly once.
        backed.get().onBackPressed();
        backed.pause().stop();
        assertEquals(Electric_Screens_Multiple_color.class.getName(), Screens.nextStarted(backed.get()));
        assertNull(Screens.nextStarted(backed.get()));
        assertTrue(backed.get().isFinishing());

        ActivityController<Electric_screen> left = Robolectric.buildActivity(Electric_screen.class).setup();
        left.pause().stop();
        assertEquals(Electric_Screens_Multiple_color.class.getName(), Screens.nextStarted(left.get()));

        // Once the screen is destroyed, its view stops redrawing itself every 30 ms.
        View view = ((ViewGroup) left.get().findViewById(android.R.id.content)).getChildAt(0);
        left.destroy();
        Screens.idle();
        // Clears any invalidation caused by the destroy itself. The looper then advances 300 ms,
        // ten 30 ms frames, and no invalidation may occur.
        shadowOf(view).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(shadowOf(view).wasInvalidated());
    }
}
