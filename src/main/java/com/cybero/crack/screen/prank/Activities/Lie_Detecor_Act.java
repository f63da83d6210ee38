/*
 * Runs a fake lie detector screen: holding the fingerprint button for four seconds flashes the red
 * and green dots with vibration, then shows an analyzing message, and 1.5 seconds later a truth or
 * lie verdict. All views, timers and flags live in one DetectorState object, which onCreate must
 * build before initViews fills it. The verdict comes from a random boolean drawn on each press,
 * unless a volume key was pressed beforehand, in which case the key decides it. Releasing early
 * cancels the timer and the flashing. Back navigation goes to Choose_Act, possibly through an
 * interstitial ad chosen by remote config or a stored preference.
 */
package com.cybero.crack.screen.prank.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.cybero.crack.screen.prank.My_Application;
import com.cybero.crack.screen.prank.broken.glass.R;

import ads.AdCallback;
import ads.AdManager;
import app.welveza.AppUiHelper;

import java.util.Random;

public class Lie_Detecor_Act extends AppCompatActivity {
    /**
     * Holds every view and flag shared by the touch listener, the countdown timer and the flash
     * runnable; it is null until onCreate creates it.
     */
    DetectorState detectorState;
    Animation backAnimation;

    /**
     * Looks up the views into detectorState and builds the countdown timer and random generator,
     * so it must run after setContentView and after detectorState exists, and before any listener
     * reads those fields.
     */
    private void initViews() {
        detectorState.redButton = findViewById(R.id.red_button_lie);
        detectorState.greenButton = findViewById(R.id.green_button_truth);
        detectorState.fingerprintAnim = findViewById(R.id.anim_fingerprint);
        detectorState.heartBeatAnim = findViewById(R.id.heart_beat_anim);
        detectorState.fingerprintButton = findViewById(R.id.finger_print_button);
        detectorState.backButton = findViewById(R.id.backbtn);
        detectorState.infoButton = findViewById(R.id.infobtn);
        detectorState.statusText = findViewById(R.id.press_the_fingerprint);
        detectorState.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Fires onFinish 4000 ms after start and ticks every 1000 ms, but the ticks do nothing;
        // only a press held for the full four seconds ends the scan. The same timer object is
        // restarted on each press and cancelled on an early release.
        detectorState.countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Set first so that the release which follows keeps the verdict text instead of
                // showing the hold-for-four-seconds hint.
                detectorState.scanFinished = true;
                stopFlashing();
                detectorState.statusText.setText(getResources().getString(R.string.analyzing_ur_heart_rate));
                detectorState.heartBeatAnim.setVisibility(View.GONE);
                detectorState.statusText.setVisibility(View.VISIBLE);
                // Created inside onFinish, which runs on the main thread, so the verdict is posted
                // to the UI thread after 1500 ms; e.g. a press held from time 0 shows the
                // analyzing text at 4 s and the verdict at 5.5 s.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A result forced with the volume keys wins over the random one
                        if (detectorState.volumeDownPressed) {
                            // volumeUpPressed decides only when volumeDownPressed is set: the up
                            // key leaves both flags true, giving truth, while the down key clears
                            // volumeUpPressed, giving lie.
                            if (detectorState.volumeUpPressed) {
                                detectorState.redButton.setImageResource(R.drawable.disable_dot);
                                detectorState.greenButton.setImageResource(R.drawable.green_dot);
                                detectorState.statusText.setText(getResources().getString(R.string.truth));
                                detectorState.statusText.setTextColor(Color.GREEN);
                            } else {
                                detectorState.redButton.setImageResource(R.drawable.red_dot);
                                detectorState.greenButton.setImageResource(R.drawable.disable_dot);
                                detectorState.statusText.setText(getResources().getString(R.string.lie));
                                detectorState.statusText.setTextColor(Color.RED);
                            }
                        } else {
                            // With no key override, a false draw shows lie and a true draw shows
                            // truth, so each has even odds from nextBoolean.
                            if (!detectorState.isLie) {
                                detectorState.redButton.setImageResource(R.drawable.red_dot);
                                detectorState.greenButton.setImageResource(R.drawable.disable_dot);
                                detectorState.statusText.setText(getResources().getString(R.string.lie));
                                detectorState.statusText.setTextColor(Color.RED);
                            } else {
                                detectorState.redButton.setImageResource(R.drawable.disable_dot);
                                detectorState.greenButton.setImageResource(R.drawable.green_dot);
                                detectorState.statusText.setText(getResources().getString(R.string.truth));
                                detectorState.statusText.setTextColor(Color.GREEN);
                            }
                        }
                        // Clearing only this flag disarms the override after one verdict;
                        // volumeUpPressed may stay true but is ignored until a volume key sets
                        // this flag again.
                        detectorState.volumeDownPressed = false;
                    }
                }, 1500);
            }
        };
        detectorState.random = new Random();
    }

    /**
     * Inner, non-static class: its Handler is created when onCreate constructs it on the main
     * thread, so flashes post back to that thread.
     */
    public class DetectorState {
        AppCompatImageView redButton, greenButton, fingerprintButton,
                backButton, infoButton;
        LottieAnimationView fingerprintAnim, heartBeatAnim;
        TextView statusText;
        Vibrator vibrator;
        /**
         * Which dot the next flash lights: false lights red, true lights green.
         */
        Boolean flashPhase = false;
        /**
         * While true, the flash runnable keeps rescheduling itself; stopFlashing clears it to end
         * the loop.
         */
        Boolean scanning = false;
        private Handler handler = new Handler();
        CountDownTimer countDownTimer;
        Random random;
        boolean volumeDownPressed = false;
        boolean volumeUpPressed = false;
        /**
         * Drawn on each ACTION_DOWN and read only when no volume key override is armed.
         */
        boolean isLie;

        /**
         * True once the four-second timer has finished for the current press; reset on
         * ACTION_DOWN.
         */
        boolean scanFinished = false;

        /**
         * Alternates the two dots every 500 ms and vibrates for 500 ms on each step, so vibration
         * runs almost without a break during a scan; it reposts itself only while scanning is
         * true.
         */
        private Runnable flashRunnable = new Runnable() {
            @Override
            public void run() {
                if (!flashPhase) {
                    redButton.setImageResource(R.drawable.red_dot);
                    greenButton.setImageResource(R.drawable.disable_dot);
                } else {
                    redButton.setImageResource(R.drawable.disable_dot);
                    greenButton.setImageResource(R.drawable.green_dot);
                }
                flashPhase = !flashPhase;
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(500);
                }
                if (scanning) {
                    handler.postDelayed(this, 500);
                }
            }

        };

    }

    /**
     * The first flash comes 500 ms after the press, then one every 500 ms until stopFlashing.
     */
    private void startFlashing() {
        detectorState.scanning = true;
        detectorState.handler.postDelayed(detectorState.flashRunnable, 500);
    }

    /**
     * Clears scanning and removes any pending run so no further flash fires, then greys both dots
     * and stops vibration; resetting flashPhase makes the next scan start on red.
     */
    private void stopFlashing() {
        detectorState.scanning = false;
        detectorState.flashPhase = false;
        detectorState.handler.removeCallbacks(detectorState.flashRunnable);
        detectorState.redButton.setImageResource(R.drawable.disable_dot);
        detectorState.greenButton.setImageResource(R.drawable.disable_dot);
        detectorState.vibrator.cancel();
    }

    /**
     * Both the key-down and key-up events of the volume keys are consumed, so the system volume
     * does not change; every other key goes to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys secretly force the next result: up gives truth, down gives lie
        int keycode = event.getKeyCode();
        if (keycode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            detectorState.volumeDownPressed = true;
            detectorState.volumeUpPressed = false;
            return true;
        } else if (keycode == KeyEvent.KEYCODE_VOLUME_UP) {
            detectorState.volumeDownPressed = true;
            detectorState.volumeUpPressed = true;
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Every path ends by starting Choose_Act and finishing this activity. Remote config, when
     * present, decides whether an ad is shown; otherwise a stored preference that defaults to true
     * decides. When an ad is shown, navigation waits for its callback; when it is skipped, an
     * interstitial is loaded for later use before leaving.
     */
    @Override
    public void onBackPressed() {

        FirebaseRemoteConfig remoteConfig = My_Application.remoteConfig;
        if (remoteConfig != null) {
            if (remoteConfig.getBoolean("show_ad_on_back_of_lie_detector_screen")) {
                AdManager.getInstance().showInterstitialAd(Lie_Detecor_Act.this, new AdCallback() {
                    @Override
                    public void onAdFinished(boolean adShown) {
                        startActivity(new Intent(Lie_Detecor_Act.this, Choose_Act.class));
                        finish();
                    }
                });
            } else {
                AdManager.getInstance().loadInterstitialAd();
                startActivity(new Intent(Lie_Detecor_Act.this, Choose_Act.class));
                finish();
            }
        } else {
            if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_ad_on_back_of_lie_detector_screen_pref), true, Lie_Detecor_Act.this)) {
                AdManager.getInstance().showInterstitialAd(Lie_Detecor_Act.this, new AdCallback() {
                    @Override
                    public void onAdFinished(boolean adShown) {
                        startActivity(new Intent(Lie_Detecor_Act.this, Choose_Act.class));
                        finish();
                    }
                });
            } else {
                AdManager.getInstance().loadInterstitialAd();
                startActivity(new Intent(Lie_Detecor_Act.this, Choose_Act.class));
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since window features must be set before content is
        // added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lie_detecor);
        // Must exist before initViews, which writes every view into it.
        detectorState = new DetectorState();

        backAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_back_anim);

        initViews();

        detectorState.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        detectorState.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.getInstance().showInfoDialog(Lie_Detecor_Act.this, backAnimation);
            }
        });
        detectorState.fingerprintButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event keeps this listener receiving the rest of the
                // gesture, including the ACTION_UP or ACTION_CANCEL that ends a scan.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        detectorState.scanFinished = false;
                        // Drawn before the timer starts, so each press gets a fresh random
                        // verdict.
                        detectorState.isLie = detectorState.random.nextBoolean();
                        detectorState.fingerprintAnim.setVisibility(View.VISIBLE);
                        detectorState.heartBeatAnim.setVisibility(View.VISIBLE);
                        detectorState.statusText.setTextColor(Color.WHITE);
                        // Hides any previous verdict and resets its colour to white for the next
                        // message.
                        detectorState.statusText.setVisibility(View.GONE);
                        startFlashing();
                        detectorState.countDownTimer.start();
                        detectorState.fingerprintAnim.playAnimation();
                        detectorState.fingerprintButton.setVisibility(View.INVISIBLE);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        detectorState.fingerprintAnim.setVisibility(View.INVISIBLE);
                        detectorState.heartBeatAnim.setVisibility(View.GONE);
                        // An early release, or a touch the system cancels, aborts the scan: the
                        // timer is cancelled, flashing stops, and the user is told to hold for four
                        // seconds. After a finished scan, the result text is kept.
                        if (!detectorState.scanFinished) {
                            detectorState.statusText.setText(getResources().getString(R.string.wait_4_sec_to_scan));
                            detectorState.statusText.setVisibility(View.VISIBLE);
                            stopFlashing();
                            detectorState.countDownTimer.cancel();
                        }
                        // Runs on every release, whether or not the scan finished, and brings back
                        // the button that was hidden while held.
                        detectorState.fingerprintAnim.cancelAnimation();
                        detectorState.fingerprintButton.setVisibility(View.VISIBLE);
                        break;
                    }
                }

                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preference defaults to true, so the info dialog shows on the first resume; it is
        // then stored as false, so later resumes skip the dialog.
        if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.first_time_lie_detector_screen_pref), true, Lie_Detecor_Act.this)) {
            AppUiHelper.getInstance().showInfoDialog(Lie_Detecor_Act.this, backAnimation);
        }
        AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.first_time_lie_detector_screen_pref), false, Lie_Detecor_Act.this);
    }
}
