/*
 * Runs a full-screen fire prank with two modes, chosen by the fire_touch_pref preference. When it
 * is on, each touch event on imageLayout can add a small animated flame at the touch point and
 * play the fire sound. When it is off, the wind animation plays and monitorTask polls
 * SoundLevelMonitor; a loud reading restarts the large fire animation and the wind sound. onResume
 * starts the polling chain and onStop ends it. Back or onStop releases both SoundPools and returns
 * to Fire_Activity.
 */
package com.cybero.crack.screen.prank.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cybero.crack.screen.prank.broken.glass.R;

import app.welveza.AppUiHelper;

import java.util.Random;
import java.util.Timer;

import audio.SoundLevelMonitor;

public class Fire_Screen extends AppCompatActivity {
    RelativeLayout imageLayout;
    Timer timer;
    /**
     * After onCreate, screenHeight and screenWidth hold a reduced area of four fifths of the
     * height and nine tenths of the width, not the raw display size.
     */
    int screenHeight;
    int screenWidth;
    ImageView fireImageView;
    ImageView windImageView;
    SoundPool fireSoundPool;
    SoundPool windSoundPool;
    Random randomX;
    Random randomY;
    AnimationDrawable smallFireAnimation;
    AnimationDrawable fireAnimation;
    AnimationDrawable windAnimation;
    int[] fireFrames = {
            R.mipmap.z, R.mipmap.y, R.mipmap.x, R.mipmap.w, R.mipmap.v, R.mipmap.u,
            R.mipmap.t, R.mipmap.s, R.mipmap.r, R.mipmap.z, R.mipmap.y, R.mipmap.x,
            R.mipmap.w, R.mipmap.v, R.mipmap.u, R.mipmap.t, R.mipmap.s, R.mipmap.r,
            R.mipmap.z, R.mipmap.y, R.mipmap.x, R.mipmap.w, R.mipmap.v, R.mipmap.u,
            R.mipmap.t, R.mipmap.s, R.mipmap.r
    };
    int[] sequenceNumbers = { 0x1, 0x2, 0x3, 0x4, 0x5, 0x6, 0x7, 0x8, 0x9, 0xa, 0xb };
    /**
     * Counts the flames added since imageLayout was last cleared; monitorTask also resets it to 0.
     */
    int fireCount = 0;
    /**
     * Touch coordinates in imageLayout's own pixels; monitorTask overwrites both with random
     * values.
     */
    int touchX = 0;
    int touchY = 0;
    Boolean firePlaying = false;
    int fireStreamId = 0;
    int windStreamId = 0;
    /**
     * Guards onResume so only one monitorTask chain is posted at a time; two chains would poll at
     * twice the rate.
     */
    private boolean listening = false;
    /**
     * Set by onBackPressed before finish() so that the later onStop does not call onBackPressed a
     * second time.
     */
    private boolean exiting = false;
    private final Handler handler = new Handler();
    private SoundLevelMonitor noiseMonitor;
    private PowerManager.WakeLock wakeLock;
    /**
     * True once a loud reading has switched polling to the slow delay; addSmallFire sets it back
     * to false.
     */
    boolean monitoring = false;
    boolean soundMode = false;
    boolean touchMode = false;
    boolean voiceMode = false;
    private AudioManager audioManager = null;
    /**
     * Static, so the polling delay is shared by every instance and keeps its value when the
     * activity is recreated in the same process.
     */
    private static int monitorDelay = 300;
    private int fireSoundId = 420;
    private int windSoundId = 320;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fire__screen);
        imageLayout = findViewById(R.id.imageLayout);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenHeight = metrics.heightPixels;
        this.screenWidth = metrics.widthPixels;
        this.fireImageView = findViewById(R.id.fire_animation_imageview);
        this.windImageView = findViewById(R.id.fire_wind_show);
        // Each pool allows up to 10 streams at once. load() returns a sound id straight away, but
        // decoding is asynchronous, so a play() issued before loading finishes plays nothing.
        this.fireSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        this.windSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        this.fireSoundId = this.fireSoundPool.load(this, R.raw.free_fire, 1);
        this.windSoundId = this.windSoundPool.load(this, R.raw.sound, 1);
        // With a 1080 by 1920 display, the area becomes 972 wide (1080 - 108) and 1536 high (1920
        // - 384).
        this.screenHeight -= (this.screenHeight / 5);
        this.screenWidth -= (this.screenWidth / 10);
        this.timer = new Timer();
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (this.audioManager != null) {
            // Sets an absolute index of 7 on the music stream, with flags 0 so no volume UI is
            // shown. What 7 means depends on the device's maximum index.
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        }
        imageLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When touch mode is off, touches are still consumed but have no effect.
                if (!AppUiHelper.getInstance().getBooleanPref(Fire_Screen.this.getResources().getString(R.string.fire_touch_pref), false, Fire_Screen.this)) {
                    return true;
                }
                // The preferences are read again on every event, so changes take effect without
                // recreating the screen.
                Fire_Screen.this.soundMode = AppUiHelper.getInstance().getBooleanPref(Fire_Screen.this.getResources().getString(R.string.Sound_pref), true, Fire_Screen.this);
                Fire_Screen.this.touchMode = AppUiHelper.getInstance().getBooleanPref(Fire_Screen.this.getResources().getString(R.string.TouchMode_pref), true, Fire_Screen.this);
                Fire_Screen.this.voiceMode = AppUiHelper.getInstance().getBooleanPref(Fire_Screen.this.getResources().getString(R.string.VoiceMode_pref), true, Fire_Screen.this);
                // The action type is never checked, and returning true keeps the gesture coming. A
                // down, each move and the up can therefore each add a flame.
                Fire_Screen.this.touchX = (int) event.getX();
                Fire_Screen.this.touchY = (int) event.getY();
                // A cancelled Timer cannot schedule further tasks, so a fresh one replaces it.
                Fire_Screen.this.timer.cancel();
                Fire_Screen.this.timer = new Timer();
                if (Fire_Screen.this.touchMode) {
                    if (Fire_Screen.this.soundMode) {
                        Fire_Screen.this.playFireSound();
                    }
                    Fire_Screen.this.addSmallFire();
                }
                return true;
            }
        });
        this.noiseMonitor = new SoundLevelMonitor(getApplicationContext());
        PowerManager pwrManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, while the microphone is polled. It is
        // acquired in startMonitoring and released in stopMonitoring.
        this.wakeLock = pwrManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "NoiseAlert");
        if (!AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.fire_touch_pref), false, this)) {
            try {
                // Building the frame animation loads its frames. The OutOfMemoryError catch lets
                // the screen open without the wind animation if that fails.
                this.windImageView.setBackgroundResource(R.drawable.fire_wind_aniamtion);
                this.windAnimation = (AnimationDrawable) this.windImageView.getBackground();
                this.windAnimation.start();
            } catch (OutOfMemoryError e) {
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Called only from the touch listener, and only when sound mode is on.
     */
    private void playFireSound() {
        try {
            this.fireStreamId = this.fireSoundPool.play(this.fireSoundId, 3.0f, 100.0f, 1, 0, 0.0f);
            try {
                this.fireSoundPool.autoPause();
                this.fireSoundPool.stop(this.fireStreamId);
            } catch (NullPointerException e2) {
            }
            try {
                this.fireSoundPool.stop(this.fireSoundId);
            } catch (NullPointerException e3) {
            }
            this.firePlaying = true;
            this.fireSoundPool.play(this.fireSoundId, 3.0f, 100.0f, 1, 0, 0.0f);
        } catch (NullPointerException e) {
        }
    }

    private void playWindSound() {
        try {
            // Stops the previous wind stream first so repeated loud readings do not stack
            // overlapping copies.
            this.windSoundPool.stop(this.windStreamId);
        } catch (NullPointerException e) {
        }
        try {
            this.windStreamId = this.windSoundPool.play(this.windSoundId, 3.0f, 100.0f, 1, 0, 0.0f);
        } catch (Exception e2) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.fire_touch_pref), false, this)) {
                if (!this.listening) {
                    this.listening = true;
                    startMonitoring();
                }
            }
        } catch (Exception e) {
        }
    }

    private void startMonitoring() {
        try {
            this.noiseMonitor.start();
            // Wake locks are reference counted by default, so the isHeld check stops a second
            // acquire that would need a second release.
            if (!this.wakeLock.isHeld()) {
                this.wakeLock.acquire();
            }
        } catch (IllegalStateException e) {
        }
        // Posted even if the monitor failed to start, so polling continues either way.
        this.handler.postDelayed(this.monitorTask, monitorDelay);
    }

    private void stopMonitoring() {
        try {
            // Releases the wake lock, removes both pending tasks and stops the monitor. Clearing
            // listening then lets the next onResume start a new chain.
            if (this.wakeLock.isHeld()) {
                this.wakeLock.release();
            }
            this.handler.removeCallbacks(this.touchCheckTask);
            this.handler.removeCallbacks(this.monitorTask);
            this.noiseMonitor.stop();
            showStatus("stopped...", 0.0d);
            this.listening = false;
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        this.exiting = true;
        try {
            // Stops and releases both pools and sets the fields to null. The NullPointerException
            // catches in onStop then absorb the calls that follow on the nulled fields.
            this.fireSoundPool.autoPause();
            this.fireSoundPool.stop(this.fireStreamId);
        } catch (NullPointerException e2) {
        }
        try {
            this.fireSoundPool.stop(this.fireSoundId);
        } catch (NullPointerException e3) {
        }
        try {
            this.windSoundPool.autoPause();
        } catch (NullPointerException e4) {
        }
        try {
            this.windSoundPool.stop(this.windSoundId);
        } catch (NullPointerException e5) {
        }
        try {
            this.fireSoundPool.release();
            this.windSoundPool.release();
        } catch (NullPointerException e6) {
        }
        this.fireSoundPool = null;
        this.windSoundPool = null;
        startActivity(new Intent(this, Fire_Activity.class));
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen by any route other than Back, such as Home, still goes through
        // onBackPressed. That ends this activity and opens Fire_Activity.
        stopMonitoring();
        try {
            this.fireSoundPool.stop(this.fireStreamId);
        } catch (NullPointerException e2) {
        }
        try {
            this.fireSoundPool.stop(this.fireSoundId);
        } catch (NullPointerException e3) {
        }
        if (!this.exiting) {
            onBackPressed();
        }
    }

    private void addSmallFire() {
        // At most 10 flames are added per count. When the count is reached, the layout is cleared,
        // the count starts again and voice polling drops back to the 300 ms delay.
        if (this.fireCount < 10) {
            this.fireCount++;
            ImageView fireImage = new ImageView(this);
            // Each flame is 200 by 300 pixels.
            RelativeLayout.LayoutParams flameParams = new RelativeLayout.LayoutParams(200, 300);
            fireImage.setScaleType(ImageView.ScaleType.MATRIX);
            fireImage.setId(1);
            // Places the flame's left edge 100 pixels left of the touch and its top 200 pixels
            // above it. With touch (500, 800) and area 972 by 1536, the margins are left 400, top
            // 600, right 372 and bottom 636.
            flameParams.setMargins(this.touchX - 100, this.touchY - 200, (this.screenWidth - this.touchX) - 100, (this.screenHeight - this.touchY) - 100);
            try {
                fireImage.setBackgroundResource(R.drawable.small_fire_aniamtion);
            } catch (OutOfMemoryError e) {
            } catch (Exception e2) {
            }
            // The new drawable's animation is started before the view is added, so it plays as
            // soon as it appears.
            this.smallFireAnimation = (AnimationDrawable) fireImage.getBackground();
            this.smallFireAnimation.start();
            this.imageLayout.addView(fireImage, flameParams);
        } else if (this.fireCount >= 10) {
            // Reached on the call after the tenth flame, so that touch clears the layout instead
            // of adding an eleventh.
            this.imageLayout.removeAllViews();
            this.fireCount = 0;
            this.monitoring = false;
            monitorDelay = 300;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus gain because the system clears these flags once the user
        // reveals the bars in non-sticky immersive mode.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void showStatus(String status, double level) {
    }

    private final Runnable monitorTask = new Runnable() {
        @Override
        public void run() {
            // A level above 12.0 counts as loud; every reading reschedules the task at the end of
            // run().
            double amp = Fire_Screen.this.noiseMonitor.getLevel();
            Fire_Screen.this.showStatus("Monitoring Voice...", amp);
            if (amp > 12.0d) {
                Fire_Screen.this.soundMode = AppUiHelper.getInstance().getBooleanPref(Fire_Screen.this.getResources().getString(R.string.Sound_pref), true, Fire_Screen.this);
                Fire_Screen.this.touchMode = AppUiHelper.getInstance().getBooleanPref(Fire_Screen.this.getResources().getString(R.string.TouchMode_pref), true, Fire_Screen.this);
                Fire_Screen.this.voiceMode = AppUiHelper.getInstance().getBooleanPref(Fire_Screen.this.getResources().getString(R.string.VoiceMode_pref), true, Fire_Screen.this);
                Fire_Screen.this.randomX = new Random();
                Fire_Screen.this.randomY = new Random();
                // The already reduced width is cut by another tenth. With width 972 the bound is
                // 875, giving 0 to 874; with height 1536 the bound is 1229. nextInt needs a
                // positive bound.
                Fire_Screen.this.touchX = Fire_Screen.this.randomX.nextInt(Fire_Screen.this.screenWidth - (Fire_Screen.this.screenWidth / 10));
                Fire_Screen.this.touchY = Fire_Screen.this.randomY.nextInt(Fire_Screen.this.screenHeight - (Fire_Screen.this.screenHeight / 5));
                // Only the first loud reading after a reset replaces the Timer and switches the
                // delay. Later loud readings keep the 3000 ms delay.
                if (!Fire_Screen.this.monitoring) {
                    Fire_Screen.this.timer.cancel();
                    Fire_Screen.this.timer = new Timer();
                }
                Fire_Screen.this.fireCount = 0;
                if (Fire_Screen.this.voiceMode) {
                    if (Fire_Screen.this.soundMode) {
                        Fire_Screen.this.playWindSound();
                    }
                    if (!Fire_Screen.this.monitoring) {
                        // Slows polling from 300 ms to 3000 ms after a trigger, so one burst of
                        // noise does not restart the fire every 300 ms.
                        Fire_Screen.monitorDelay = 3000;
                        Fire_Screen.this.monitoring = true;
                    }
                }
                try {
                    Fire_Screen.this.fireImageView.setBackgroundResource(R.drawable.frame_aniamtion);
                    Fire_Screen.this.fireAnimation = (AnimationDrawable) Fire_Screen.this.fireImageView.getBackground();
                    // Stopping and then starting begins the newly set frame animation again from a
                    // stopped state.
                    Fire_Screen.this.fireAnimation.stop();
                    Fire_Screen.this.fireAnimation.start();
                } catch (OutOfMemoryError e) {
                } catch (Exception e2) {
                }
            }
            // Re-posting itself keeps the polling loop running until stopMonitoring removes it.
            Fire_Screen.this.handler.postDelayed(Fire_Screen.this.monitorTask, Fire_Screen.monitorDelay);
        }
    };

    private final Runnable touchCheckTask = new Runnable() {
        @Override
        public void run() {
            // When run, it restarts polling only while touch mode is off.
            if (!AppUiHelper.getInstance().getBooleanPref(Fire_Screen.this.getResources().getString(R.string.fire_touch_pref), false, Fire_Screen.this)) {
                Fire_Screen.this.startMonitoring();
            }
        }
    };
}
