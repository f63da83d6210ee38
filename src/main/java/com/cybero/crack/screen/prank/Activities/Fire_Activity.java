/*
 * Offers two fire modes, touch and blow, and opens Fire_Screen in the chosen mode. Each tap first
 * plays the shared click animation, and the action runs in its end callback. Touch stores
 * fire_touch_pref as true and may show an interstitial first. Blow stores it as false and, above
 * Lollipop, needs RECORD_AUDIO, which is requested with code 200 and answered in
 * onRequestPermissionsResult. An optional native ad fills a placeholder behind a shimmer, and back
 * returns to Choose_Act, optionally after an interstitial.
 */
package com.cybero.crack.screen.prank.Activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.cybero.crack.screen.prank.My_Application;
import com.cybero.crack.screen.prank.broken.glass.R;

import ads.AdCallback;
import ads.AdManager;
import ads.NativeAdLoader;
import app.welveza.AppUiHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class Fire_Activity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * One Animation serves both buttons. Each tap replaces its listener, so only the action set by
     * the latest tap is attached when it ends.
     */
    Animation clickAnimation;
    LinearLayout touchLayout, blowLayout;
    ImageView backButton;
    FrameLayout adPlaceholder;
    ShimmerFrameLayout nativeShimmer;

    /**
     * Reads from the separate "AUDIO_PREF" file and returns false for a missing key.
     */
    public static Boolean getAudioPref(Context context, String key)
    {
        SharedPreferences prefs = context.getSharedPreferences("AUDIO_PREF", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    /**
     * Goes to the launcher and swallows any exception, so the caller still starts Fire_Screen.
     */
    private void goHome()
    {
        try
        {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * The preference defaults to true. When it is false, the shimmer is stopped and hidden at once
     * because no ad callback will do it.
     */
    private void showNativeAdIfEnabled()
    {
        if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_native_ad_in_fire_act_pref), true, Fire_Activity.this))
        {
            loadNativeAd();
        }
        else
        {
            nativeShimmer.stopShimmer();
            nativeShimmer.setVisibility(View.GONE);
        }
    }

    /**
     * Listeners are attached here, after setContentView and after clickAnimation is loaded, so
     * onClick never sees a null animation.
     */
    private void findViews()
    {
        touchLayout = findViewById(R.id.fire_screen_touch);
        blowLayout = findViewById(R.id.fire_screen_blow);
        backButton = findViewById(R.id.backbtn);
        touchLayout.setOnClickListener(this);
        blowLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void loadNativeAd()
    {

        AdLoader.Builder builder = new AdLoader.Builder(Fire_Activity.this     , getResources().getString(R.string.native_advance));


        // Assigned only when the native ad is enabled, and used only by the ad callbacks below.
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener()
        {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd)
            {

                // The inflated view has no parent; after population it replaces any earlier child
                // of the placeholder.
                NativeAdView adView = (NativeAdView) Fire_Activity.this.getLayoutInflater().inflate(R.layout.ad_unified_new, null);
                NativeAdLoader.populateNativeAdView(unifiedNativeAd, adView);
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);

                nativeShimmer.stopShimmer();
                nativeShimmer.setVisibility(View.GONE);
            }
        });
        // Both outcomes hide the shimmer. Only a successful load also makes the placeholder
        // visible.
        AdLoader adLoader = builder.withAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                nativeShimmer.stopShimmer();
                nativeShimmer.setVisibility(View.GONE);
            }
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                adPlaceholder.setVisibility(View.VISIBLE);
                nativeShimmer.stopShimmer();
                nativeShimmer.setVisibility(View.GONE);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());




    }

    /**
     * Does nothing when the permission is already granted. With the "ALLOWED" flag stored as true,
     * it shows the in-app dialog instead of the system prompt. Otherwise both rationale outcomes
     * send the same request with code 200.
     */
    private void requestAudioPermission()
    {
        if (ContextCompat.checkSelfPermission(Fire_Activity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
        {
            if (getAudioPref(Fire_Activity.this, "ALLOWED"))
            { // show the rationale dialog
                showPermissionDialog();
            }
            else
            {
                // check for permissions
                if (ContextCompat.checkSelfPermission(Fire_Activity.this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Fire_Activity.this, android.Manifest.permission.RECORD_AUDIO))
                    {
                        // We have asked for permission, but user has denied access
                        ActivityCompat.requestPermissions(Fire_Activity.this, new String[]{
                                android.Manifest.permission.RECORD_AUDIO}, 200);
                    }
                    else
                    { // first time asking for permission
                        ActivityCompat.requestPermissions(Fire_Activity.this, new String[]{
                                android.Manifest.permission.RECORD_AUDIO}, 200);
                    }
                }
            }
        }
    }

    /**
     * With permission granted, stores blow mode (false), goes home and starts Fire_Screen, leaving
     * this activity unfinished. Without permission, it only asks and does not open the screen.
     */
    private void openFireScreen()
    {
        // checking audio permission
        if (ContextCompat.checkSelfPermission(Fire_Activity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
        {
            requestAudioPermission();
        }
        else
        {
            AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.fire_touch_pref), false, Fire_Activity.this);
            goHome();
            Intent intent = new Intent(Fire_Activity.this, Fire_Screen.class);
            startActivity(intent);
        }
    }

    /**
     * The dialog cannot be cancelled. ALLOW calls openFireScreen again, which re-checks the
     * permission and asks again while it is still denied. DONT ALLOW only dismisses.
     */
    private void showPermissionDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("Alert");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("App needs to access Permissions");

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "DONT ALLOW",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "ALLOW",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        openFireScreen();
                    }
                });
        alertDialog.show();
    }

    /**
     * A present remote config decides on its own; otherwise the local preference decides,
     * defaulting to true. On the ad path, navigation waits for onAdFinished whatever adShown is.
     * Every path opens Choose_Act and finishes, and no path here preloads an interstitial.
     */
    @Override
    public void onBackPressed()
    {
        if (My_Application.remoteConfig != null)
        {
            if (My_Application.remoteConfig.getBoolean("show_ad_back_pressed_fire_act"))
            {
                AdManager.getInstance().showInterstitialAd(Fire_Activity.this, new AdCallback()
                {
                    @Override
                    public void onAdFinished(boolean adShown)
                    {
                        Intent intent = new Intent(Fire_Activity.this, Choose_Act.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
            else
            {
                Intent intent = new Intent(Fire_Activity.this, Choose_Act.class);
                startActivity(intent);
                finish();
            }
        }
        else
        {
            if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_ad_back_pressed_fire_act_pref), true, Fire_Activity.this))
            {
                AdManager.getInstance().showInterstitialAd(Fire_Activity.this, new AdCallback()
                {
                    @Override
                    public void onAdFinished(boolean adShown)
                    {
                        Intent intent = new Intent(Fire_Activity.this, Choose_Act.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
            else
            {
                Intent intent = new Intent(Fire_Activity.this, Choose_Act.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.backbtn:
                onBackPressed();
                break;

            // The action runs when the animation ends, so the press animation plays fully before
            // anything opens.
            case R.id.fire_screen_blow:
                clickAnimation.setAnimationListener(new Animation.AnimationListener()
                {
                    public void onAnimationStart(Animation animation)
                    {
                    }

                    public void onAnimationRepeat(Animation animation)
                    {
                    }

                    public void onAnimationEnd(Animation animation)
                    {
                        // Only devices above API 21 go through the permission check. For example,
                        // an API 23 device calls openFireScreen, while API 21 opens Fire_Screen
                        // directly.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
                        {
                            openFireScreen();
                        }
                        else
                        {
                            // Stores the same blow-mode value that openFireScreen writes, then
                            // opens the screen without checking permission.
                            AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.fire_touch_pref), false, Fire_Activity.this);
                            goHome();
                            Intent intent = new Intent(Fire_Activity.this, Fire_Screen.class);
                            startActivity(intent);
                        }
                    }
                });
                v.startAnimation(clickAnimation);
                break;

            // Touch mode needs no microphone, so it skips the permission check entirely.
            case R.id.fire_screen_touch:
                clickAnimation.setAnimationListener(new Animation.AnimationListener()
                {
                    public void onAnimationStart(Animation animation)
                    {

                    }

                    public void onAnimationRepeat(Animation animation)
                    {
                    }

                    public void onAnimationEnd(Animation animation)
                    {
                        // Uses the same precedence as back: a present remote config overrides the
                        // local preference, which defaults to true.
                        if (My_Application.remoteConfig != null)
                        {
                            if (My_Application.remoteConfig.getBoolean("show_ad_onclick_fire_touch_btn"))
                            {
                                AdManager.getInstance().showInterstitialAd(Fire_Activity.this, new AdCallback()
                                {
                                    @Override
                                    public void onAdFinished(boolean adShown)
                                    {

                                        // The mode is written inside the callback, so it is stored
                                        // only after the ad finishes, just before Fire_Screen
                                        // starts.
                                        AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.fire_touch_pref), true, Fire_Activity.this);
                                        goHome();
                                        Intent intent = new Intent(Fire_Activity.this, Fire_Screen.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                            else
                            {
                                AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.fire_touch_pref), true, Fire_Activity.this);
                                goHome();
                                Intent intent = new Intent(Fire_Activity.this, Fire_Screen.class);
                                startActivity(intent);
                            }
                        }
                        else
                        {
                            if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_ad_onclick_fire_touch_btn_pref), true, Fire_Activity.this))
                            {
                                AdManager.getInstance().showInterstitialAd(Fire_Activity.this, new AdCallback()
                                {
                                    @Override
                                    public void onAdFinished(boolean adShown)
                                    {
                                        AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.fire_touch_pref), true, Fire_Activity.this);
                                        goHome();
                                        Intent intent = new Intent(Fire_Activity.this, Fire_Screen.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                            else
                            {
                                AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.fire_touch_pref), true, Fire_Activity.this);
                                goHome();
                                Intent intent = new Intent(Fire_Activity.this, Fire_Screen.class);
                                startActivity(intent);
                            }
                        }


                    }
                });
                v.startAnimation(clickAnimation);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fire_);

        // Must be found before showNativeAdIfEnabled, because both of its branches use the
        // shimmer.
        nativeShimmer = findViewById(R.id.nativeShinner);

        showNativeAdIfEnabled();
        // Loaded before findViews attaches the click listeners that depend on it.
        clickAnimation = AnimationUtils.loadAnimation(Fire_Activity.this, R.anim.click_animation);
        findViews();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode,
                permissions,
                grantResults);
        // 200 matches the code used in requestAudioPermission. grantResults can be empty when the
        // request is interrupted, which the length check treats as denied.
        if (requestCode == 200) {
            boolean audioGranted = (grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (audioGranted)
            {
                // On grant, stores blow mode, opens Fire_Screen without going home first and
                // finishes, unlike openFireScreen.
                AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.fire_touch_pref), false, Fire_Activity.this);
                startActivity(new Intent(Fire_Activity.this, Fire_Screen.class));
                finish();
            }
            else
            {
                // On denial, the in-app dialog offers another try through openFireScreen.
                showPermissionDialog();
            }
        }
    }
}
