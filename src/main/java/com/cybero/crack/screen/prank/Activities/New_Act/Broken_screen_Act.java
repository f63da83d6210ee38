/*
 * Lets the user pick one of two options that both open Crack_Effect_Act, or a back control that
 * returns to Choose_Act, and can show an adaptive banner while a shimmer placeholder loads. Each
 * tap first plays a shared click animation. Its end callback decides whether an AdManager
 * interstitial runs before navigation, reading the flag from My_Application.remoteConfig when that
 * is set and otherwise from a stored preference that defaults to true. The touch option stores
 * true and the shake option stores false under touch_broken_screen_pref before opening the effect
 * screen. onCreate must call initViews before bindClickListeners and setupBanner, because both use
 * the views it looks up.
 */
package com.cybero.crack.screen.prank.Activities.New_Act;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.MobileAds;
import com.cybero.crack.screen.prank.Activities.Choose_Act;
import com.cybero.crack.screen.prank.Activities.Crack_Effect_Act;
import com.cybero.crack.screen.prank.My_Application;
import com.cybero.crack.screen.prank.broken.glass.R;

import app.welveza.AppUiHelper;
import ads.AdCallback;
import ads.AdManager;

import java.util.Arrays;
import java.util.List;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.RequestConfiguration;

public class Broken_screen_Act extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each option row is disabled on tap and re-enabled only after Crack_Effect_Act has been
     * started, so a quick second tap cannot start a second launch while the animation or ad is
     * running.
     */
    LinearLayout crackTouchLayout, crackShakeLayout;
    AppCompatImageView backButton;
    /**
     * One Animation instance serves all three controls. Each tap replaces its listener, so only
     * the listener set by the latest tap receives onAnimationEnd.
     */
    Animation clickAnimation;

    /**
     * Created only in loadBannerAd, so it stays null when the banner flag is off.
     */
    AdView bannerAdView;
    FrameLayout adContainer;
    /**
     * Loading placeholder. It is stopped and hidden when the banner is disabled, loads, or fails.
     */
    ShimmerFrameLayout bannerShimmer;

    /**
     * The activity handles all three clicks itself, and onClick tells them apart by view id.
     */
    private void bindClickListeners() {
        crackTouchLayout.setOnClickListener(Broken_screen_Act.this);
        crackShakeLayout.setOnClickListener(Broken_screen_Act.this);
        backButton.setOnClickListener(Broken_screen_Act.this);
    }

    /**
     * The adaptive banner API takes a width in density-independent units, so the pixel width is
     * divided by density. Example: 1080 px at density 2.75 gives 392.7, and the int cast truncates
     * it to 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Called after initViews, so the layout is already set when the shimmer is looked up.
     */
    private void setupBanner() {
        bannerShimmer = findViewById(R.id.banner_shinner_id);
        // The default true means the banner is requested when the preference was never written,
        // for example when no remote config fetch has ever succeeded.
        boolean showBannerAd = AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_banner_ad_broken_screen_act_pref), true, this);
        if (showBannerAd) {
            loadBannerAd();
        } else {
            bannerShimmer.stopShimmer();
            bannerShimmer.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        crackTouchLayout = findViewById(R.id.crack_touch);
        crackShakeLayout = findViewById(R.id.crack_shake);
        backButton = findViewById(R.id.backbtn);
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.click_animation);
    }

    private void loadBannerAd() {
        // These three ids from string resources are registered as test devices. The setting goes
        // to MobileAds globally, so it applies to every later ad request in the process, not just
        // this banner.
        List<String> testDeviceIds = Arrays.asList(getResources().getString(R.string.test_device_j5), getResources().getString(R.string.test_device_white), getResources().getString(R.string.vicky_s8));
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        adContainer = findViewById(R.id.ad_view_container);
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(R.string.banner));
        // The AdView is attached before loading, so it occupies the container whether the load
        // succeeds or fails.
        adContainer.addView(bannerAdView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The width comes from the current display, so the size suits the orientation at the
        // moment this screen is created.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);
        // Both outcomes end the placeholder the same way. The AdView itself stays in the container
        // either way.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                bannerShimmer.stopShimmer();
                bannerShimmer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerShimmer.stopShimmer();
                bannerShimmer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * All four branches end by starting Choose_Act and finishing this activity. They differ only
     * in where the ad flag is read and whether an interstitial runs first. With an ad, navigation
     * waits for onAdFinished, whose adShown argument is ignored, so the screen leaves whether or
     * not an ad appeared.
     */
    @Override
    public void onBackPressed() {
        if (My_Application.remoteConfig != null) {
            boolean showBackAd = My_Application.remoteConfig.getBoolean("show_ad_on_back_of_broken_screen");
            if (showBackAd) {
                AdManager.getInstance().showInterstitialAd(this, new AdCallback() {
                    @Override
                    public void onAdFinished(boolean adShown) {
                        startActivity(new Intent(Broken_screen_Act.this, Choose_Act.class));
                        finish();
                    }
                });
            } else {
                startActivity(new Intent(Broken_screen_Act.this, Choose_Act.class));
                finish();
            }
        } else {
            // Fallback when no remote config instance exists: the copy stored by Pre_Splaish_Act,
            // or true when none was ever stored.
            boolean showBackAd = AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_ad_on_back_of_broken_screen_pref), true, this);
            if (showBackAd) {
                AdManager.getInstance().showInterstitialAd(this, new AdCallback() {
                    @Override
                    public void onAdFinished(boolean adShown) {
                        startActivity(new Intent(Broken_screen_Act.this, Choose_Act.class));
                        finish();
                    }
                });
            } else {
                startActivity(new Intent(Broken_screen_Act.this, Choose_Act.class));
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.crack_touch:

                // Disabled before the animation starts so repeated taps during the animation or
                // the interstitial do nothing.
                view.setEnabled(false);

                Animation.AnimationListener touchAnimationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The ad decision is made only after the click animation ends, so the
                        // press feedback is always shown before any ad.
                        if (My_Application.remoteConfig != null) {
                            boolean showBrokeScreenTouchAd = My_Application.remoteConfig.getBoolean("show_ad_on_broken_screen_touch_btn");
                            if (showBrokeScreenTouchAd) {
                                AdManager.getInstance().showInterstitialAd(Broken_screen_Act.this, new AdCallback() {

                                    @Override
                                    public void onAdFinished(boolean adShown) {

                                        // Only the touch option clears FLAG_NOT_TOUCHABLE from
                                        // this window before leaving. The shake branches leave the
                                        // window flags as they are.
                                        Broken_screen_Act.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        // Records the touch choice as true. The shake branches
                                        // write false under the same key, so the stored value
                                        // always reflects the option picked last.
                                        AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.touch_broken_screen_pref), Boolean.TRUE, Broken_screen_Act.this);

                                        startActivity(new Intent(Broken_screen_Act.this, Crack_Effect_Act.class));
                                        // This activity is not finished here, so the row is
                                        // re-enabled for when the user comes back to this screen.
                                        view.setEnabled(true);
                                    }
                                });
                            } else {
                                Broken_screen_Act.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.touch_broken_screen_pref), Boolean.TRUE, Broken_screen_Act.this);

                                startActivity(new Intent(Broken_screen_Act.this, Crack_Effect_Act.class));
                                view.setEnabled(true);
                            }
                        } else {
                            // Same fallback as for the back ad: the stored preference, defaulting
                            // to true.
                            boolean showBrokeScreenTouchAd = AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_ad_on_broken_screen_touch_btn_pref), true, Broken_screen_Act.this);
                            if (showBrokeScreenTouchAd) {
                                AdManager.getInstance().showInterstitialAd(Broken_screen_Act.this, new AdCallback() {

                                    @Override
                                    public void onAdFinished(boolean adShown) {

                                        Broken_screen_Act.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.touch_broken_screen_pref), Boolean.TRUE, Broken_screen_Act.this);

                                        startActivity(new Intent(Broken_screen_Act.this, Crack_Effect_Act.class));
                                        view.setEnabled(true);
                                    }
                                });
                            } else {
                                Broken_screen_Act.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.touch_broken_screen_pref), Boolean.TRUE, Broken_screen_Act.this);

                                startActivity(new Intent(Broken_screen_Act.this, Crack_Effect_Act.class));
                                view.setEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };

                // Setting the listener before startAnimation ensures this tap's listener, not an
                // earlier one, gets the end callback.
                clickAnimation.setAnimationListener(touchAnimationListener);
                view.startAnimation(clickAnimation);
                break;

            case R.id.crack_shake:

                view.setEnabled(false);
                Animation.AnimationListener shakeAnimationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (My_Application.remoteConfig != null) {
                            boolean showBrokeScreenShakeAd = My_Application.remoteConfig.getBoolean("show_ad_on_broken_screen_shake_btn");
                            if (showBrokeScreenShakeAd) {
                                AdManager.getInstance().showInterstitialAd(Broken_screen_Act.this, new AdCallback() {

                                    @Override
                                    public void onAdFinished(boolean adShown) {

                                        // Stores false, marking the shake choice. Unlike the touch
                                        // branches, no window flag is cleared here.
                                        AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.touch_broken_screen_pref), Boolean.FALSE, Broken_screen_Act.this);
                                        startActivity(new Intent(Broken_screen_Act.this, Crack_Effect_Act.class));
                                        view.setEnabled(true);
                                    }
                                });
                            } else {
                                AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.touch_broken_screen_pref), Boolean.FALSE, Broken_screen_Act.this);
                                startActivity(new Intent(Broken_screen_Act.this, Crack_Effect_Act.class));
                                // Re-enabled after the launch is started, as in the touch
                                // branches, because this activity stays in the back stack.
                                view.setEnabled(true);
                            }

                        } else {
                            // The stored preference is used when no remote config instance exists,
                            // defaulting to true.
                            boolean showBrokeScreenShakeAd = AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_ad_on_broken_screen_shake_btn_pref), true, Broken_screen_Act.this);
                            if (showBrokeScreenShakeAd) {
                                AdManager.getInstance().showInterstitialAd(Broken_screen_Act.this, new AdCallback() {

                                    @Override
                                    public void onAdFinished(boolean adShown) {

                                        AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.touch_broken_screen_pref), Boolean.FALSE, Broken_screen_Act.this);
                                        startActivity(new Intent(Broken_screen_Act.this, Crack_Effect_Act.class));
                                        view.setEnabled(true);
                                    }
                                });
                            } else {
                                AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.touch_broken_screen_pref), Boolean.FALSE, Broken_screen_Act.this);
                                startActivity(new Intent(Broken_screen_Act.this, Crack_Effect_Act.class));
                                view.setEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };

                clickAnimation.setAnimationListener(shakeAnimationListener);
                view.startAnimation(clickAnimation);
                break;

            case R.id.backbtn:
                // Not re-enabled afterwards, because onBackPressed finishes this activity in every
                // branch.
                view.setEnabled(false);
                Animation.AnimationListener backBtnAnimationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Routes the on-screen back control through the same ad-then-Choose_Act
                        // logic as the system back press.
                        onBackPressed();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };

                clickAnimation.setAnimationListener(backBtnAnimationListener);
                view.startAnimation(clickAnimation);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the window has already
        // been created with a title.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_broken_screen);

        // Views must be bound before listeners are attached and before setupBanner looks up the
        // shimmer, or those calls would hit null fields.
        initViews();
        bindClickListeners();
        setupBanner();

    }
}
