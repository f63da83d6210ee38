/*
 * Runs the launch sequence before Splaish. It resets My_Application.splaishOpened, preloads an
 * interstitial, runs a consent check when the network is up, and always starts a remote config
 * fetch. Two async phases finish independently: the config fetch sets configFetched, and the
 * consent-plus-splash-ad phase sets adFinished. Whichever finishes second opens Splaish and
 * finishes this activity. A successful fetch also copies the remote values into preferences, which
 * screens such as Broken_screen_Act read when My_Application.remoteConfig is null.
 */
package com.cybero.crack.screen.prank.Activities.New_Act;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.cybero.crack.screen.prank.Activities.Splaish;
import com.cybero.crack.screen.prank.My_Application;
import com.cybero.crack.screen.prank.Services.Crack_Service;
import com.cybero.crack.screen.prank.Services.My_Service;
import com.cybero.crack.screen.prank.broken.glass.R;

import app.welveza.AppUiHelper;
import ads.AdCallback;
import ads.AdManager;

import java.util.concurrent.atomic.AtomicBoolean;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class Pre_Splaish_Act extends AppCompatActivity {

    // Splaish is opened once both the remote config fetch and the splash ad have finished.
    Boolean adFinished = Boolean.FALSE, configFetched = Boolean.FALSE;
    /**
     * Kept as a field so the form-dismissed callback can ask canRequestAds() after the form flow
     * ends.
     */
    private ConsentInformation consentInformation;
    /**
     * Set by the first showSplashAd call, so the interstitial is requested at most once even if
     * that method is reached again.
     */
    private AtomicBoolean splashStarted = new AtomicBoolean(false);

    private void fetchRemoteConfig() {
        My_Application.remoteConfig = FirebaseRemoteConfig.getInstance();
        // An interval of zero means fetchAndActivate is not throttled by cached values, so each
        // launch asks the server for current values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0L)
                .build();
        My_Application.remoteConfig.setConfigSettingsAsync(configSettings);
        My_Application.remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                // On failure nothing is copied, so preferences keep values from the last
                // successful fetch, or readers fall back to their own defaults.
                if (task.isSuccessful()) {
                    String wallpapersArray = My_Application.remoteConfig.getString("wallpapers_array");
                    String simpleWallpaperArray = My_Application.remoteConfig.getString("simple_wallpaper_array");
                    Boolean showSplaishAd = My_Application.remoteConfig.getBoolean("show_splaish_ad");
                    Boolean showAdBackBrokenScreen = My_Application.remoteConfig.getBoolean("show_ad_on_back_of_broken_screen");
                    Boolean showAdBackLieDetectorScreen = My_Application.remoteConfig.getBoolean("show_ad_on_back_of_lie_detector_screen");
                    Boolean showAdBackMultipleElectricScreen = My_Application.remoteConfig.getBoolean("show_ad_on_back_of_multiple_electric_screen");
                    Boolean showAdMainScreenbtns = My_Application.remoteConfig.getBoolean("show_ad_on_main_screen_btns");
                    Boolean showAdBrokenWallpapers = My_Application.remoteConfig.getBoolean("show_ad_on_broken_wallpaper_btn");
                    Boolean showAdLiveWallpaper = My_Application.remoteConfig.getBoolean("show_ad_onlive_wallpaper_btn");
                    Boolean showAdShow_wallpaper_Act = My_Application.remoteConfig.getBoolean("show_ad_on_wallpaper_show_Act");
                    Boolean showAdMainActStartBtn = My_Application.remoteConfig.getBoolean("show_ad_on_main_act_start_btn");
                    Boolean showNativeMainAct = My_Application.remoteConfig.getBoolean("show_native_on_main_act");
                    Boolean showAdBackWall_Act = My_Application.remoteConfig.getBoolean("show_ad_onback_pressed_wall_show_act");
                    Boolean showNativeChooseAct = My_Application.remoteConfig.getBoolean("show_native_choose_act");
                    Boolean showAdBrokenScreenTouchBtn = My_Application.remoteConfig.getBoolean("show_ad_on_broken_screen_touch_btn");
                    Boolean showAdBrokenScreenShakeBtn = My_Application.remoteConfig.getBoolean("show_ad_on_broken_screen_shake_btn");
                    Boolean showBannerAdBrokenScreenAct = My_Application.remoteConfig.getBoolean("show_banner_ad_broken_screen_act");
                    Boolean showAdbackPressedBrokenScreenEffectAct = My_Application.remoteConfig.getBoolean("show_ad_on_back_pressed_Broken_screen_effect_act");
                    Boolean showBannerAdBrokenScreenEffectAct = My_Application.remoteConfig.getBoolean("show_banner_ad_Broken_screen_effect_act");
                    Boolean showAdBackPressedFireAct = My_Application.remoteConfig.getBoolean("show_ad_back_pressed_fire_act");
                    Boolean showBannerAdMultiple_Electric_Screen_Act = My_Application.remoteConfig.getBoolean("show_banner_multiple_electric_screen_act");
                    Boolean showNativeAdInWallpaperAct = My_Application.remoteConfig.getBoolean("show_native_ad_in_wallpaper_act");
                    Boolean showNativeAdInFireAct = My_Application.remoteConfig.getBoolean("show_native_ad_in_fire_act");
                    Boolean showAdOnWallpaperMainAct = My_Application.remoteConfig.getBoolean("show_ad_on_wallpaper_main_act_back_pressed");

                    // Each remote key is copied to a preference whose resource name is the same
                    // key plus a pref suffix. This lets readers fall back to these copies when no
                    // remote config instance exists.
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_splaish_ad_pref), showSplaishAd, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_ad_on_back_of_broken_screen_pref), showAdBackBrokenScreen, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_ad_on_back_of_lie_detector_screen_pref), showAdBackLieDetectorScreen, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_ad_on_back_of_multiple_electric_screen_pref), showAdBackMultipleElectricScreen, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_ad_on_main_screen_btns_pref), showAdMainScreenbtns, Pre_Splaish_Act.this);
                    // The two wallpaper arrays are stored as raw strings, exactly as they arrive
                    // from remote config.
                    AppUiHelper.getInstance().putStringPref(getResources().getString(R.string.wallpapers_array_pref), wallpapersArray, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putStringPref(getResources().getString(R.string.simple_wallpaper_array_pref), simpleWallpaperArray, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_ad_on_broken_wallpaper_btn_pref), showAdBrokenWallpapers, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_ad_onlive_wallpaper_btn_pref), showAdLiveWallpaper, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_ad_on_wallpaper_show_Act_pref), showAdShow_wallpaper_Act, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_ad_on_main_act_start_btn_pref), showAdMainActStartBtn, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_native_on_main_act_pref), showNativeMainAct, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_ad_onback_pressed_wall_show_act_pref), showAdBackWall_Act, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_native_choose_act_pref), showNativeChooseAct, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_ad_on_broken_screen_touch_btn_pref), showAdBrokenScreenTouchBtn, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_ad_on_broken_screen_shake_btn_pref), showAdBrokenScreenShakeBtn, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_banner_ad_broken_screen_act_pref), showBannerAdBrokenScreenAct, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_ad_on_back_pressed_Broken_screen_effect_act_pref), showAdbackPressedBrokenScreenEffectAct, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_banner_ad_Broken_screen_effect_act_pref), showBannerAdBrokenScreenEffectAct, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_ad_back_pressed_fire_act_pref), showAdBackPressedFireAct, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_banner_multiple_electric_screen_act_pref), showBannerAdMultiple_Electric_Screen_Act, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_native_ad_in_wallpaper_act_pref), showNativeAdInWallpaperAct, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_native_ad_in_fire_act_pref), showNativeAdInFireAct, Pre_Splaish_Act.this);
                    AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.show_ad_on_wallpaper_main_act_back_pressed_pref), showAdOnWallpaperMainAct, Pre_Splaish_Act.this);
                }
                // Set whether or not the fetch succeeded, so a failed fetch still lets the launch
                // continue.
                Pre_Splaish_Act.this.configFetched = Boolean.TRUE;
                if (Pre_Splaish_Act.this.adFinished) {
                    // configFetched is true here, so this records that Splaish has been opened and
                    // stops onSplashAdClosed from opening it a second time.
                    My_Application.splaishOpened = configFetched;
                    startActivity(new Intent(Pre_Splaish_Act.this, Splaish.class));
                    finish();
                }
            }
        });
    }

    /**
     * Whichever of the config fetch and the splash ad finishes second opens Splaish. splaishOpened
     * stops a second launch when the config callback has already opened it.
     */
    private void onSplashAdClosed(boolean isShowed) {
        // Marks the ad phase done. If the config fetch is still running, nothing more happens here
        // and the fetch callback opens Splaish when it completes.
        adFinished = Boolean.TRUE;
        if (configFetched) {
            // The config callback has already opened Splaish, so launching again would stack a
            // second instance.
            if (My_Application.splaishOpened)
                return;
            My_Application.splaishOpened = adFinished;
            startActivity(new Intent(Pre_Splaish_Act.this, Splaish.class));
            finish();
        }
    }

    /**
     * Every outcome either shows the splash ad or calls onSplashAdClosed directly, so the ad phase
     * always reaches an end once the consent request completes.
     */
    private void initConsentForm() {
        new ConsentDebugSettings.Builder(this)
                .setDebugGeography(1)
                .addTestDeviceHashedId("F46D841FEDC99A33B19ACEE9D1D34B80")
                .addTestDeviceHashedId("9E410A54E6E56BE92B2F68353DA64D16")
                .addTestDeviceHashedId("E281014ACA8A72C2BB19FB195F0D11F2")
                .addTestDeviceHashedId("E9D31080925E3C09FF8D7E2FD126E4C3")
                .build();

        // Requests are not tagged as coming from a user under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(Pre_Splaish_Act.this);
        consentInformation.requestConsentInfoUpdate(
                Pre_Splaish_Act.this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                Pre_Splaish_Act.this,
                                new ConsentForm.OnConsentFormDismissedListener() {
                                    @Override
                                    public void onConsentFormDismissed(FormError loadAndShowError) {
                                        // The splash ad is requested only when canRequestAds()
                                        // holds after the form flow ends. Otherwise the ad phase
                                        // ends here with no ad.
                                        if (consentInformation.canRequestAds()) {
                                            showSplashAd();
                                        } else {
                                            onSplashAdClosed(false);
                                        }
                                    }
                                });
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    // The error itself is ignored. This path never requests the splash ad, so the ad
                    // phase ends here.
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        onSplashAdClosed(false);
                    }
                });
    }

    private void showSplashAd() {
        // A repeated call only marks the ad phase done and returns without opening Splaish. The
        // launch is left to the call already in progress.
        if (splashStarted.getAndSet(true)) {
            adFinished = Boolean.TRUE;
            return;
        }
        AdManager.getInstance().showInterstitialAd(this, new AdCallback() {
            @Override
            public void onAdFinished(boolean adShown) {
                // The ad phase ends the same way whether or not an ad was actually shown.
                onSplashAdClosed(adShown);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pre_splaish);
        // The flag is static on My_Application and outlives this activity within the process.
        // Without the reset, a relaunch would find it true and onSplashAdClosed would return
        // without opening Splaish.
        My_Application.splaishOpened = Boolean.FALSE;
        FirebaseApp.initializeApp(this);
        // Preloading here lets the interstitial be ready by the time consent finishes and
        // showSplashAd asks for it.
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().loadInterstitialAd();
        }
        // The consent flow, and with it the splash ad, runs only when a network is available.
        if (AppUiHelper.getInstance().isNetworkAvailable(this)) {
            initConsentForm();
        } else {
            // Without a network, Splaish opens at once and adFinished is never set by this path.
            startActivity(new Intent(Pre_Splaish_Act.this, Splaish.class));
            finish();
        }
        // Runs in both branches, so the fetch always starts and, on success, refreshes the stored
        // preferences.
        fetchRemoteConfig();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both services are stopped each time this screen resumes, not only on first creation.
        stopService(new Intent(this, Crack_Service.class));
        stopService(new Intent(this, My_Service.class));
    }

    /**
     * The empty body with no super call means back presses are ignored while the launch sequence
     * runs.
     */
    @Override
    public void onBackPressed() {

    }
}
