/*
 * Shows a splash screen whose animated continue button leads to MainActivity, possibly through an
 * interstitial ad. Remote config, when loaded, decides whether the ad is shown; otherwise a stored
 * preference that defaults to true decides. On every path the splash finishes after starting
 * MainActivity. Each resume re-enables the button and stops Crack_Service and My_Service.
 */
package com.cybero.crack.screen.prank.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.cybero.crack.screen.prank.MainActivity;
import com.cybero.crack.screen.prank.My_Application;
import com.cybero.crack.screen.prank.Services.Crack_Service;
import com.cybero.crack.screen.prank.Services.My_Service;
import com.cybero.crack.screen.prank.broken.glass.R;

import ads.AdCallback;
import ads.AdManager;
import app.welveza.AppUiHelper;

public class Splaish extends AppCompatActivity {
    Button continueButton;
    Animation splashAnimation;
    LinearLayout progressLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splaish);
        progressLayout = findViewById(R.id.progress_layout);
        continueButton = findViewById(R.id.contine_btn);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling and hiding the button at once blocks a second tap from starting the ad
                // or the navigation twice while the progress layout is shown.
                continueButton.setEnabled(false);
                progressLayout.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.GONE);
                FirebaseRemoteConfig remoteConfig = My_Application.remoteConfig;
                if (remoteConfig != null) {
                    if (remoteConfig.getBoolean("show_splaish_ad")) {
                        // MainActivity opens only from this callback, so the splash stays on its
                        // progress view until AdManager reports the ad as finished.
                        AdManager.getInstance().showInterstitialAd(Splaish.this, new AdCallback(){
                            @Override
                            public void onAdFinished(boolean adShown) {
                                try {
                                    // Wrapped in try so a failure here cannot stop the navigation
                                    // that follows.
                                    continueButton.setEnabled(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                startActivity(new Intent(Splaish.this, MainActivity.class));
                                finish();
                            }
                        });

                    } else {
                        startActivity(new Intent(Splaish.this, MainActivity.class));
                        finish();

                    }
                } else {
                    if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_splaish_ad_pref), true, Splaish.this)) {
                        AdManager.getInstance().showInterstitialAd(Splaish.this, new AdCallback(){
                            @Override
                            public void onAdFinished(boolean adShown) {
                                try {
                                    continueButton.setEnabled(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                startActivity(new Intent(Splaish.this, MainActivity.class));
                                finish();

                            }
                        });
                    } else {
                        startActivity(new Intent(Splaish.this, MainActivity.class));
                        finish();

                    }
                }
            }
        });
        // If loading fails, splashAnimation stays null and the button is simply not animated; each
        // step swallows its own exceptions so neither can abort onCreate.
        try {
            splashAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim);
        } catch (Exception e) {
        }
        try {
            continueButton.startAnimation(splashAnimation);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Re-enables the continue button when returning to this screen, then stops both services so
     * neither runs while the splash shows. If enabling throws, super.onResume is still called, as
     * Android requires, but the services are not stopped.
     */
    @Override
    protected void onResume() {
        try {
            continueButton.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
            super.onResume();
            return;
        }
        try {
            // Stopping a service that is not running has no effect, so this runs on every resume
            // without checking first.
            stopService(new Intent(this, Crack_Service.class));
            stopService(new Intent(this, My_Service.class));
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
