/*
 * Shows a menu of five screens (broken, fire, lie detector, electric and wallpapers) and opens the
 * one the user picks after a press animation and, when enabled, an interstitial ad. Each tap
 * reaches onClick, which attaches a listener to the one shared clickAnimation and starts it on the
 * tapped layout. The listener's onAnimationEnd then either shows an ad and navigates from the ad
 * callback, or navigates at once. Whether an ad is shown comes from the remote config flag when
 * My_Application.remoteConfig is non-null, and otherwise from a stored preference that defaults to
 * true. onCreate must inflate the layout, then run initViews, then setClickListeners; onResume
 * stops both services and restores window touch input each time the screen returns.
 */
package com.cybero.crack.screen.prank.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.cybero.crack.screen.prank.Activities.New_Act.Broken_screen_Act;
import com.cybero.crack.screen.prank.Activities.New_Act.Wallpapers_Main_Act;
import com.cybero.crack.screen.prank.MainActivity;
import com.cybero.crack.screen.prank.My_Application;
import com.cybero.crack.screen.prank.Services.Crack_Service;
import com.cybero.crack.screen.prank.Services.My_Service;
import com.cybero.crack.screen.prank.broken.glass.R;

import ads.AdCallback;
import ads.AdManager;
import app.welveza.AppUiHelper;

/**
 * Implements View.OnClickListener itself so that all five menu layouts share one onClick, which
 * picks the action by switching on the tapped view's id.
 */
public class Choose_Act extends AppCompatActivity implements View.OnClickListener{

    LinearLayout fireScreenLayout;
    LinearLayout brokenScreenLayout;
    LinearLayout lieDetectorLayout;
    LinearLayout electricScreenLayout;
    LinearLayout wallpaperLayout;
    /**
     * Loaded once in initViews and reused for every menu item, so setAnimationListener in each
     * branch replaces the listener from the previous tap; only the most recently attached listener
     * receives the start and end callbacks.
     */
    Animation clickAnimation;
    /**
     * These four views are looked up in onCreate, not initViews; the shimmer, placeholder and
     * bottom layouts go only to the native ad loader or get hidden.
     */
    ShimmerFrameLayout shimmerLayout;
    RelativeLayout bottomLayout;
    FrameLayout adPlaceholder;
    ImageView backButton;


    /**
     * Registers this activity on the five menu layouts; it must run after initViews, because
     * before that the fields are still null and each call would throw a NullPointerException.
     */
    private void setClickListeners() {

        brokenScreenLayout.setOnClickListener(this);
        fireScreenLayout.setOnClickListener(this);
        lieDetectorLayout.setOnClickListener(this);
        electricScreenLayout.setOnClickListener(this);
        wallpaperLayout.setOnClickListener(this);
    }

    /**
     * Needs setContentView to have run first, since findViewById searches the inflated layout and
     * returns null for ids it cannot find there.
     */
    private void initViews() {

        brokenScreenLayout = findViewById(R.id.broken_screen_layout);
        fireScreenLayout = findViewById(R.id.fire_screen_layout);
        lieDetectorLayout = findViewById(R.id.lie_detector_layout);
        electricScreenLayout = findViewById(R.id.electric_screen_layout);
        wallpaperLayout = findViewById(R.id.wallpaper_layout);
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.click_animation);
    }

    /**
     * Opens MainActivity explicitly and then finishes, so this menu is removed and back always
     * lands on MainActivity instead of whatever screen sits below in the task.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(Choose_Act.this, MainActivity.class);
        startActivity(i);
        finish();

    }

    /**
     * Every branch follows one pattern: attach a listener to clickAnimation, start it on the
     * tapped layout, and decide on ads and navigation only in onAnimationEnd. The layout is
     * disabled for the duration so a second tap cannot start a second navigation. Ids not listed
     * fall through the switch and do nothing.
     */
    @Override
    public void onClick(View view) {


        int id = view.getId();
        switch (id) {

            case (R.id.broken_screen_layout):
                // Unlike the other four branches, this one disables its layout in
                // onAnimationStart, so the layout stays enabled until the animation actually
                // begins.
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // When remoteConfig is present its flag alone decides; the stored
                        // preference in the else branch is read only when remoteConfig is null.
                        if (My_Application.remoteConfig != null) {
                            if (My_Application.remoteConfig.getBoolean("show_ad_on_main_screen_btns")) {
                                AdManager.getInstance().showInterstitialAd(Choose_Act.this, new AdCallback() {
                                    @Override
                                    public void onAdFinished(boolean adShown) {
                                        // Navigation waits for the ad callback, and adShown is
                                        // not checked. The target screen opens whether or not an
                                        // ad was actually shown.
                                        startActivity(new Intent(Choose_Act.this, Broken_screen_Act.class));
                                        // Re-enabled only inside the ad callback, so the layout
                                        // stays disabled for as long as the interstitial is on
                                        // screen.
                                        brokenScreenLayout.setEnabled(true);
                                    }
                                });
                            } else {
                                // With ads turned off, the next ad is still loaded before the target
                                // screen opens.
                                AdManager.getInstance().loadInterstitialAd();
                                startActivity(new Intent(Choose_Act.this, Broken_screen_Act.class));
                                brokenScreenLayout.setEnabled(true);
                            }
                        } else {
                            // Example: remoteConfig is null and the preference was never written,
                            // so getBooleanPref returns its default true. The interstitial is
                            // requested, and Broken_screen_Act opens from onAdFinished.
                            if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_ad_on_main_screen_btns_pref), true, Choose_Act.this)) {
                                AdManager.getInstance().showInterstitialAd(Choose_Act.this, new AdCallback() {
                                    @Override
                                    public void onAdFinished(boolean adShown) {
                                        startActivity(new Intent(Choose_Act.this, Broken_screen_Act.class));
                                        brokenScreenLayout.setEnabled(true);
                                    }
                                });
                            } else {
                                AdManager.getInstance().loadInterstitialAd();
                                startActivity(new Intent(Choose_Act.this, Broken_screen_Act.class));
                                brokenScreenLayout.setEnabled(true);
                            }
                        }

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        brokenScreenLayout.setEnabled(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // Starting the animation is what drives this branch; nothing navigates until
                // onAnimationEnd fires on the listener attached above.
                brokenScreenLayout.startAnimation(clickAnimation);
                break;
            case (R.id.fire_screen_layout):
                // Disabled before the animation starts, so the layout ignores taps for the whole
                // animation and ad.
                fireScreenLayout.setEnabled(false);
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        if (My_Application.remoteConfig != null) {
                            if (My_Application.remoteConfig.getBoolean("show_ad_on_main_screen_btns")) {
                                AdManager.getInstance().showInterstitialAd(Choose_Act.this, new AdCallback() {
                                    @Override
                                    public void onAdFinished(boolean adShown) {
                                        // Each of the four fire paths clears FLAG_NOT_TOUCHABLE on
                                        // this window before starting Fire_Activity, and onResume
                                        // clears it again when the menu returns.
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        Intent intent = new Intent(Choose_Act.this, Fire_Activity.class);
                                        startActivity(intent);
                                        fireScreenLayout.setEnabled(true);
                                    }
                                });
                            } else {
                                // As in the broken-screen branch, the interstitial is preloaded
                                // even when no ad is shown for this tap.
                                AdManager.getInstance().loadInterstitialAd();
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                Intent intent = new Intent(Choose_Act.this, Fire_Activity.class);
                                startActivity(intent);
                                fireScreenLayout.setEnabled(true);
                            }
                        } else {
                            if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_ad_on_main_screen_btns_pref), true, Choose_Act.this)) {
                                AdManager.getInstance().showInterstitialAd(Choose_Act.this, new AdCallback() {
                                    @Override
                                    public void onAdFinished(boolean adShown) {
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        Intent intent = new Intent(Choose_Act.this, Fire_Activity.class);
                                        startActivity(intent);
                                        fireScreenLayout.setEnabled(true);
                                    }
                                });
                            } else {
                                AdManager.getInstance().loadInterstitialAd();
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                Intent intent = new Intent(Choose_Act.this, Fire_Activity.class);
                                startActivity(intent);
                                fireScreenLayout.setEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                fireScreenLayout.startAnimation(clickAnimation);
                break;
            case (R.id.lie_detector_layout):
                // The lie detector branch disables its layout up front but re-enables it at the
                // end of onAnimationEnd, not in the ad callback.
                lieDetectorLayout.setEnabled(false);
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (My_Application.remoteConfig != null) {
                            if (My_Application.remoteConfig.getBoolean("show_ad_on_main_screen_btns")) {
                                AdManager.getInstance().showInterstitialAd(Choose_Act.this, new AdCallback() {
                                    @Override
                                    public void onAdFinished(boolean adShown) {
                                        startActivity(new Intent(Choose_Act.this, Lie_Detecor_Act.class));
                                    }
                                });
                            } else {
                                // This direct path starts the activity without preloading an
                                // interstitial, unlike the broken-screen and fire branches.
                                startActivity(new Intent(Choose_Act.this, Lie_Detecor_Act.class));
                            }
                        } else {
                            if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_ad_on_main_screen_btns_pref), true, Choose_Act.this)) {
                                AdManager.getInstance().showInterstitialAd(Choose_Act.this, new AdCallback() {
                                    @Override
                                    public void onAdFinished(boolean adShown) {
                                        startActivity(new Intent(Choose_Act.this, Lie_Detecor_Act.class));
                                    }
                                });
                            } else {
                                startActivity(new Intent(Choose_Act.this, Lie_Detecor_Act.class));
                            }
                        }
                        // Runs as soon as the ad request or direct start call returns. When an ad
                        // is shown, the layout can therefore become tappable again before
                        // onAdFinished opens Lie_Detecor_Act.
                        lieDetectorLayout.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                lieDetectorLayout.startAnimation(clickAnimation);
                break;
            case (R.id.electric_screen_layout):
                // Same disable-then-animate pattern as the lie detector branch, with
                // Electric_Screens_Multiple_color as the target.
                electricScreenLayout.setEnabled(false);
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (My_Application.remoteConfig != null) {
                            if (My_Application.remoteConfig.getBoolean("show_ad_on_main_screen_btns")) {
                                AdManager.getInstance().showInterstitialAd(Choose_Act.this, new AdCallback() {
                                    @Override
                                    public void onAdFinished(boolean adShown) {
                                        startActivity(new Intent(Choose_Act.this, Electric_Screens_Multiple_color.class));
                                    }
                                });
                            } else {
                                startActivity(new Intent(Choose_Act.this, Electric_Screens_Multiple_color.class));
                            }
                        } else {
                            if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_ad_on_main_screen_btns_pref), true, Choose_Act.this)) {
                                AdManager.getInstance().showInterstitialAd(Choose_Act.this, new AdCallback() {
                                    @Override
                                    public void onAdFinished(boolean adShown) {
                                        startActivity(new Intent(Choose_Act.this, Electric_Screens_Multiple_color.class));
                                    }
                                });
                            } else {
                                startActivity(new Intent(Choose_Act.this, Electric_Screens_Multiple_color.class));
                            }
                        }
                        // As in the lie detector branch, this runs right after the ad request
                        // returns, not from inside onAdFinished.
                        electricScreenLayout.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                electricScreenLayout.startAnimation(clickAnimation);
                break;

            case (R.id.wallpaper_layout):
                // The wallpapers branch mirrors the lie detector branch, opening
                // Wallpapers_Main_Act.
                wallpaperLayout.setEnabled(false);
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (My_Application.remoteConfig != null) {
                            if (My_Application.remoteConfig.getBoolean("show_ad_on_main_screen_btns")) {
                                AdManager.getInstance().showInterstitialAd(Choose_Act.this, new AdCallback() {
                                    @Override
                                    public void onAdFinished(boolean adShown) {
                                        startActivity(new Intent(Choose_Act.this, Wallpapers_Main_Act.class));
                                    }
                                });
                            } else {
                                startActivity(new Intent(Choose_Act.this, Wallpapers_Main_Act.class));
                            }
                        } else {
                            if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_ad_on_main_screen_btns_pref), true, Choose_Act.this)) {
                                AdManager.getInstance().showInterstitialAd(Choose_Act.this, new AdCallback() {
                                    @Override
                                    public void onAdFinished(boolean adShown) {
                                        startActivity(new Intent(Choose_Act.this, Wallpapers_Main_Act.class));
                                    }
                                });
                            } else {
                                startActivity(new Intent(Choose_Act.this, Wallpapers_Main_Act.class));
                            }
                        }
                        // Re-enabled right after the ad request or direct start call returns, so
                        // the layout can accept taps while an interstitial is still showing.
                        wallpaperLayout.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                wallpaperLayout.startAnimation(clickAnimation);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the title removal and the fullscreen flag come before setContentView, because
        // window features requested after content is added cause an AndroidRuntimeException.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_choose_);
        // These lookups run right after inflation; the ad block at the end of onCreate needs
        // adPlaceholder, shimmerLayout and bottomLayout to be non-null.
        shimmerLayout = findViewById(R.id.native_shinner_id);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        bottomLayout = findViewById(R.id.bottom_layout);
        backButton = findViewById(R.id.backbtn);

        // The order matters: initViews fills the layout fields that setClickListeners then uses.
        initViews();
        setClickListeners();

        // Routes the on-screen back button through onBackPressed, so both exits go to MainActivity
        // and finish this activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        // The native ad preference also defaults to true, so a fresh install loads a native ad
        // into adPlaceholder. When it is false, the whole bottom area is hidden and no native ad
        // is requested.
        if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_native_choose_act_pref), true, Choose_Act.this)) {
            AppUiHelper.getInstance().loadNativeAd(Choose_Act.this, adPlaceholder, shimmerLayout, bottomLayout);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // restore touch input on the window
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        try {
            // Runs on every resume, including the first one after onCreate, so neither service
            // keeps running while this menu is in front. Stopping a service that is not running
            // just returns false.
            stopService(new Intent(Choose_Act.this, Crack_Service.class));
            stopService(new Intent(Choose_Act.this, My_Service.class));
        } catch (Exception e) {
            // failures stopping the prank services are ignored
        }
    }
}
