/*
 * Walks the app's screen chain in one JVM, building each activity from the intent the previous one
 * started, until a screen starts nothing.
 */
package com.cybero.crack.screen.prank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cybero.crack.screen.prank.Activities.New_Act.Pre_Splaish_Act;
import com.cybero.crack.screen.prank.broken.glass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The README's start command: does the phone's part of a launch. Points the remote-config
 * stand-in at the example template, opens the launcher activity, lets the main looper run, taps
 * Splaish's continue button and prints each screen it reaches. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Set before any activity is built, so the template path is already defined when launch
        // code runs.
        System.setProperty("firebase.remoteconfig.template", new File("stubs/remote-config-template.json").getAbsolutePath());
        Activity screen = Robolectric.buildActivity(Pre_Splaish_Act.class).setup().get();
        while (screen != null) {
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            shadowOf(Looper.getMainLooper()).idle();
            // Only screens that have contine_btn get a click; any other screen advances through
            // what idle() runs.
            if (screen.findViewById(R.id.contine_btn) != null) {
                screen.findViewById(R.id.contine_btn).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The popped intent is the most recent one started; null ends the loop.
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The intent itself is passed to buildActivity, so its extras reach the next screen.
            screen = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }
}
