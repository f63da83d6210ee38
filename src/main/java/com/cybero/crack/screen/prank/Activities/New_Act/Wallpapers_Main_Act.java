/*
 * Shows a menu screen whose two entries open the wallpaper pager with either the broken-screen set
 * or the plain set, plus a back button. onCreate binds the views, decides whether to load a native
 * ad, and only then attaches the click listeners. On every resume the screen checks that both
 * wallpaper JSON strings are stored in preferences. If either is missing, it shows a loading
 * dialog that cannot be cancelled, fetches remote config, saves both strings if the fetch
 * succeeds, and closes the dialog whether it succeeds or fails. Each click plays a short animation
 * and acts only when it ends, in some cases passing first through an interstitial ad that a
 * preference switches on or off.
 */
package com.cybero.crack.screen.prank.Activities.New_Act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.cybero.crack.screen.prank.Activities.Choose_Act;
import com.cybero.crack.screen.prank.My_Application;
import com.cybero.crack.screen.prank.broken.glass.R;

import ads.AdCallback;
import ads.AdManager;
import app.welveza.AppUiHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * The activity registers itself as the click listener for all three buttons, and onClick tells
 * them apart by view id.
 */
public class Wallpapers_Main_Act extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout adLayout;
    LinearLayout brokenWallpapersButton;
    LinearLayout liveWallpapersButton;
    ShimmerFrameLayout shimmerLayout;

    FrameLayout nativeAdLayout;

    AppCompatImageView backButton;

    /**
     * This is assigned a freshly loaded animation on every click, so it always holds the animation
     * of the latest tap.
     */
    Animation clickAnimation;
    /**
     * The dialog is replaced each time showLoadingDialog runs and stays null until the first call,
     * which is why dismissLoadingDialog checks for null.
     */
    public AlertDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes before
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpapers_main);

        // The ad check and setClickListeners both use the bound fields, so bindViews must run
        // first or they would see null views.
        bindViews();
        // The shared remote config stays null in this process until fetchWallpapers assigns it, so
        // a first launch falls through to the stored preference.
        if (My_Application.remoteConfig != null) {
            if (My_Application.remoteConfig.getBoolean("show_native_ad_in_wallpaper_act")) {
                AppUiHelper.getInstance().loadNativeAd(this, nativeAdLayout, shimmerLayout, adLayout);
            } else {
                // With no ad requested, the shimmer placeholder is hidden so it does not keep
                // animating over an empty slot.
                shimmerLayout.setVisibility(View.GONE);
            }

        } else {
            // The default of true means the ad is loaded when this preference has never been
            // written.
            if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_native_ad_in_wallpaper_act_pref), true, this)) {
                AppUiHelper.getInstance().loadNativeAd(this, nativeAdLayout, shimmerLayout, adLayout);
            } else {
                shimmerLayout.setVisibility(View.GONE);
            }
        }
        setClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Running the check on every resume means a fetch that failed earlier is retried the next
        // time the user comes back to this screen.
        ensureWallpapersLoaded();
    }

    private void ensureWallpapersLoaded() {
        String wallpapersJson = AppUiHelper.getInstance().getStringPref(getResources().getString(R.string.wallpapers_array_pref), "", this);
        // Both strings are required. For example, if wallpapers_array is stored but
        // simple_wallpaper_array is empty, the second branch still shows the dialog and fetches
        // again, rewriting both values.
        if (wallpapersJson.isEmpty()) {
            showLoadingDialog();
            fetchWallpapers();
        } else {
            String simpleWallpapersJson = AppUiHelper.getInstance().getStringPref(getResources().getString(R.string.simple_wallpaper_array_pref), "", this);
            if (simpleWallpapersJson.isEmpty()) {
                showLoadingDialog();
                fetchWallpapers();
            }
        }
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        brokenWallpapersButton.setOnClickListener(this);
        liveWallpapersButton.setOnClickListener(this);
    }

    private void fetchWallpapers() {
        // Assigning the shared static here makes later onCreate calls in this process take the
        // remote-config branch instead of the preference fallback.
        My_Application.remoteConfig = FirebaseRemoteConfig.getInstance();

        // A minimum fetch interval of zero stops the Firebase client from throttling the fetch
        // with its cached values, so each call asks the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0L)
                .build();
        My_Application.remoteConfig.setConfigSettingsAsync(configSettings);
        My_Application.remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // The strings are stored only when the task succeeds. Otherwise the
                        // preferences stay empty and the next onResume fetches again.
                        if (task.isSuccessful()) {
                            // Each string is read after fetchAndActivate has activated the fetched
                            // values, so these are the newly fetched strings.
                            String wallpapersJson = My_Application.remoteConfig.getString("wallpapers_array");
                            String simpleWallpapersJson = My_Application.remoteConfig.getString("simple_wallpaper_array");
                            AppUiHelper.getInstance().putStringPref(getResources().getString(R.string.wallpapers_array_pref),
                                    wallpapersJson, Wallpapers_Main_Act.this);
                            AppUiHelper.getInstance().putStringPref(getResources().getString(R.string.simple_wallpaper_array_pref),
                                    simpleWallpapersJson, Wallpapers_Main_Act.this);
                        }

                        // The dialog is dismissed outside the success check, so a failed fetch
                        // still releases the screen from the non-cancelable dialog.
                        dismissLoadingDialog();
                    }
                });
    }

    private void bindViews() {
        backButton = findViewById(R.id.backbtn);
        nativeAdLayout = findViewById(R.id.nativead_layout);
        adLayout = findViewById(R.id.ad_layout);
        shimmerLayout = findViewById(R.id.native_shimner_id);
        brokenWallpapersButton = findViewById(R.id.broken_scree_wallapers);
        liveWallpapersButton = findViewById(R.id.live_wallapers);

    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Each call builds and shows a new dialog. Calling it twice without a dismiss leaves the first
     * dialog showing but no longer referenced by the field.
     */
    public void showLoadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The main layout is passed only so the inflated view gets suitable layout params;
        // attachToRoot is false, so the view goes into the dialog instead.
        ViewGroup viewGroup = findViewById(R.id.main_layout);
        View customLayout = LayoutInflater.from(this).inflate(R.layout.just_loading, viewGroup, false);

        builder.setView(customLayout);
        loadingDialog = builder.create();

        try {

            // A transparent window background lets only the custom loading layout show. If this
            // call throws, the exception is ignored and the dialog is still shown.
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
        }

        // With cancel disabled, neither back nor an outside tap closes it, so only
        // dismissLoadingDialog can remove it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The preference defaults to true. In the ad branch, navigation waits for the ad callback
        // and runs whether or not an ad was actually shown.
        if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_ad_on_wallpaper_main_act_back_pressed_pref), true, this)) {
            AdManager.getInstance().showInterstitialAd(Wallpapers_Main_Act.this, new AdCallback() {
                @Override
                public void onAdFinished(boolean adShown) {
                    startActivity(new Intent(Wallpapers_Main_Act.this, Choose_Act.class));
                    finish();
                }
            });
        } else {
            // With no ad shown here, an interstitial load is requested before leaving, and the
            // move to Choose_Act happens at once.
            AdManager.getInstance().loadInterstitialAd();
            startActivity(new Intent(Wallpapers_Main_Act.this, Choose_Act.class));
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int itemId = view.getId();
        // Each click gets its own animation, so a second tap cannot take over the listener of one
        // still running.
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.click_animation);

        // For the back button, the ad check runs when the animation ends, and both branches then
        // call onBackPressed to go to Choose_Act.
        if (itemId == R.id.backbtn) {
            // Each click installs its own listener before starting the animation, so the action
            // runs on animation end.
            clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_ad_on_wallpaper_main_act_back_pressed_pref), true, Wallpapers_Main_Act.this)) {
                        AdManager.getInstance().showInterstitialAd(Wallpapers_Main_Act.this,
                                new AdCallback() {
                                    @Override
                                    public void onAdFinished(boolean adShown) {
                                        onBackPressed();
                                        backButton.setEnabled(true);
                                    }
                                });
                    } else {
                        AdManager.getInstance().loadInterstitialAd();
                        onBackPressed();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The button is disabled before the animation starts so repeated taps cannot queue
            // more animations and navigations. In the ad path it is re-enabled inside the ad
            // callback.
            backButton.setEnabled(false);
            backButton.startAnimation(clickAnimation);

        } else if (itemId == R.id.broken_scree_wallapers) {
            // The button stays disabled until the end handler either starts the next screen or
            // shows the no-network toast, and both of those paths re-enable it.
            brokenWallpapersButton.setEnabled(false);
            clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Connectivity is checked only after the animation finishes, so a tap made
                    // offline still plays the animation before the toast appears.
                    if (!AppUiHelper.getInstance().isNetworkAvailable(Wallpapers_Main_Act.this)) {
                        Toast.makeText(Wallpapers_Main_Act.this, getResources().getString(R.string.plz_connect_ur_device_to_internet), Toast.LENGTH_SHORT).show();
                        brokenWallpapersButton.setEnabled(true);
                    } else {
                        if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_ad_on_broken_wallpaper_btn_pref), true, Wallpapers_Main_Act.this)) {
                            AdManager.getInstance().showInterstitialAd(Wallpapers_Main_Act.this,
                                    new AdCallback() {
                                        @Override
                                        public void onAdFinished(boolean adShown) {
                                            // The extra set to true makes Wallpaperz_ACT read the
                                            // wallpapers_array preference. This menu stays open,
                                            // so the button is re-enabled for when the user comes
                                            // back.
                                            startActivity(new Intent(Wallpapers_Main_Act.this, Wallpaperz_ACT.class).putExtra("Broken_wallz", true));
                                            brokenWallpapersButton.setEnabled(true);
                                        }
                                    });
                        } else {
                            AdManager.getInstance().loadInterstitialAd();
                            startActivity(new Intent(Wallpapers_Main_Act.this, Wallpaperz_ACT.class).putExtra("Broken_wallz", true));
                            brokenWallpapersButton.setEnabled(true);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            brokenWallpapersButton.startAnimation(clickAnimation);

        } else if (itemId == R.id.live_wallapers) {
            liveWallpapersButton.setEnabled(false);
            clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!AppUiHelper.getInstance().isNetworkAvailable(Wallpapers_Main_Act.this)) {
                        Toast.makeText(Wallpapers_Main_Act.this, getResources().getString(R.string.plz_connect_ur_device_to_internet), Toast.LENGTH_SHORT).show();
                        liveWallpapersButton.setEnabled(true);
                    } else {
                        if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_ad_onlive_wallpaper_btn_pref), true, Wallpapers_Main_Act.this)) {
                            AdManager.getInstance().showInterstitialAd(Wallpapers_Main_Act.this,
                                    new AdCallback() {
                                        @Override
                                        public void onAdFinished(boolean adShown) {
                                            // The extra set to false selects the
                                            // simple_wallpaper_array preference in Wallpaperz_ACT.
                                            startActivity(new Intent(Wallpapers_Main_Act.this, Wallpaperz_ACT.class).putExtra("Broken_wallz", false));
                                            liveWallpapersButton.setEnabled(true);
                                        }
                                    });
                        } else {
                            AdManager.getInstance().loadInterstitialAd();
                            startActivity(new Intent(Wallpapers_Main_Act.this, Wallpaperz_ACT.class).putExtra("Broken_wallz", false));
                            liveWallpapersButton.setEnabled(true);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            liveWallpapersButton.startAnimation(clickAnimation);
        }
    }
}
