/*
 * Runs the electric effect full screen and keeps the user coming back to the colour list. Before
 * WelveZaView is built, onCreate stores the display size in the static ScreenSize fields and the
 * status bar height in a public field. It then replaces the layout with the view and calls
 * loadPreferences on it. A SoundPool loads the electric sound on creation and is released on
 * destroy. The backPressed flag lets onStop tell leaving by back apart from being stopped any
 * other way.
 */
package com.cybero.crack.screen.prank.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import com.cybero.crack.screen.prank.broken.glass.R;

import app.welveza.ScreenSize;
import app.welveza.WelveZaView;

/**
 * Full-screen activity hosting WelveZaView. It returns to the colour list either through back
 * or whenever it is stopped without back.
 */
public class Electric_screen extends Activity
{
    /**
     * Set only in onBackPressed and cleared in onResume. onStop reads it to decide whether to
     * relaunch the list.
     */
    private Boolean backPressed = false;
    public int soundId;
    /**
     * Created in onCreate and released in onDestroy, so it can be used only between those two
     * calls.
     */
    public SoundPool soundPool;
    public int statusBarHeight;
    private WelveZaView electricView;

    @SuppressLint("InlinedApi")
    private void hideSystemUi()
    {
        // Called from onWindowFocusChanged each time focus returns, because revealing the bars
        // clears the hide flags.
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @SuppressWarnings("deprecation")
    private void saveScreenSize()
    {
        // Results go into static ScreenSize fields, which are shared process-wide rather than held
        // by this activity.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        try
        {
            display.getSize(size);
        }
        catch (java.lang.NoSuchMethodError ignore)
        { // Older device
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        ScreenSize.screenWidth = size.x;
        ScreenSize.screenHeight = size.y;
    }

    @SuppressLint("InternalInsetResource")
    public int getStatusBarHeight()
    {
        int result = 0;
        // Looks up the platform dimen by name. When it is absent the ID is 0 and the method
        // returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onBackPressed()
    {
        // The flag is set before anything else, so the onStop that follows finishing does not
        // start a second copy of the list.
        backPressed = true;
        startActivity(new Intent(Electric_screen.this, Electric_Screens_Multiple_color.class));
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_screen);
        // WelveZaView reads the screen size and status bar height when it is built.
        saveScreenSize();
        statusBarHeight = getStatusBarHeight();
        electricView = new WelveZaView(this);
        setContentView(electricView);
        electricView.loadPreferences();

        // Allows up to ten streams at once on the music stream; the quality argument 0 is the
        // standard value.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(this, R.raw.electric, 1);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        soundPool.release();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Resetting here means a later stop caused by anything other than back, such as pressing
        // home, relaunches the list.
        backPressed = false;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        try
        {
            // Any exception from the relaunch is swallowed, so stopping never fails because of it.
            if (!backPressed)
            {
                startActivity(new Intent(Electric_screen.this, Electric_Screens_Multiple_color.class));
            }
        }
        catch (Exception ex)
        {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            hideSystemUi();
    }
}
