/*
 * Lets the user pick one of six electric effect colours and then launches the effect. Tapping a
 * tile saves its word ("one" to "six") under the key "color" in the app's shared preferences,
 * sends the user to the home screen and opens Electric_screen. Views must be bound and given
 * listeners in onCreate before the preferences editor is created. Tile images load one second
 * after creation. An optional adaptive banner shows behind a shimmer placeholder. Back, by
 * hardware or by the on-screen button, returns to Choose_Act, and the info dialog shows
 * automatically only on the first resume.
 */
package com.cybero.crack.screen.prank.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.cybero.crack.screen.prank.My_Application;
import com.cybero.crack.screen.prank.broken.glass.R;

import ads.AdCallback;
import ads.AdManager;
import app.welveza.AppUiHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class Electric_Screens_Multiple_color extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Opened in onCreate on the file named by app_pref_name, in private mode.
     */
    SharedPreferences prefs;
    /**
     * Created once in onCreate and reused by every tile click. Each click overwrites the single
     * "color" entry, so only the last choice is kept.
     */
    SharedPreferences.Editor editor;
    /**
     * All eight views share this activity's onClick, which tells them apart by view ID.
     */
    AppCompatImageView oneElectricButton, twoElectricButton, threeElectricButton, fourElectricButton, fiveElectricButton, sixElectricButton, backButton, infoButton;
    AdView adView;
    /**
     * Loaded in onCreate and handed to the info dialog, both from the info button and from the
     * first-visit check in onResume.
     */
    Animation backAnimation;
    ShimmerFrameLayout bannerShimmer;
    /**
     * Assigned only inside loadBannerAd, so it stays null when the banner is disabled. Its ad
     * listener is the only other place it is touched.
     */
    private FrameLayout adViewContainer;

    /**
     * Must run after findViews, because every field it touches is null until then.
     */
    private void setClickListeners()
    {
        oneElectricButton.setOnClickListener(this);
        twoElectricButton.setOnClickListener(this);
        threeElectricButton.setOnClickListener(this);
        fourElectricButton.setOnClickListener(this);
        fiveElectricButton.setOnClickListener(this);
        sixElectricButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
    }

    /**
     * The adaptive banner API takes its width in dp, so the pixel width is divided by density and
     * truncated. For example, 1080 px at density 2.75 gives 392.7, cast to 392 dp.
     */
    private AdSize getAdSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(Electric_Screens_Multiple_color.this, adWidth);
    }

    /**
     * Sends the launcher home intent in a new task. Any exception is swallowed so the caller still
     * goes on to start the next activity.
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

    private void startElectricScreen()
    {
        startActivity(new Intent(Electric_Screens_Multiple_color.this, Electric_screen.class));
    }

    /**
     * Must follow setContentView, since the IDs are looked up in
     * activity_electric_screens_multiple_color.
     */
    private void findViews()
    {
        oneElectricButton = findViewById(R.id.one_electric);
        twoElectricButton = findViewById(R.id.two_electric);
        threeElectricButton = findViewById(R.id.three_electric);
        fourElectricButton = findViewById(R.id.four_electric);
        fiveElectricButton = findViewById(R.id.five_electric);
        sixElectricButton = findViewById(R.id.six_electric);
        backButton = findViewById(R.id.backbtn);
        infoButton = findViewById(R.id.infobtn);
    }

    private void loadBannerAd()
    {
        // The AdView is built in code rather than in the layout, so its size can be computed from
        // the current screen width first.
        adView = new AdView(Electric_Screens_Multiple_color.this);
        adView.setAdUnitId(getResources().getString(R.string.collapsible_banner));

        adViewContainer = findViewById(R.id.ad_view_container);

        AdSize bannerAdSize = getAdSize();

        adView.setAdSize(bannerAdSize);
        // The view is placed in the container before the request, so a loaded banner appears where
        // the shimmer was.
        adViewContainer.addView(adView);

        // Initiate a generic request to load it with an ad
        Bundle extras = new Bundle();
        // This AdMob network extra asks for a collapsible banner anchored at the bottom edge.
        extras.putString("collapsible", "bottom");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
                // On failure the container is hidden as well as the shimmer, so no empty banner
                // space is left.
                super.onAdFailedToLoad(adError);
                bannerShimmer.stopShimmer();
                bannerShimmer.setVisibility(View.GONE);
                adViewContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded()
            {
                // On success only the shimmer is hidden; the container stays visible with the
                // banner in it.
                super.onAdLoaded();
                bannerShimmer.stopShimmer();
                bannerShimmer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A present remote config takes precedence. Without it, the local preference decides, and it
     * defaults to true. Every path ends by opening Choose_Act and finishing. When an interstitial
     * is shown, that waits for onAdFinished whatever adShown is. Only the no-ad paths
     * preload.
     */
    @Override
    public void onBackPressed()
    {
        if (My_Application.remoteConfig != null)
        {
            if (My_Application.remoteConfig.getBoolean("show_ad_on_back_of_multiple_electric_screen"))
            {
                AdManager.getInstance().showInterstitialAd(Electric_Screens_Multiple_color.this, new AdCallback()
                {
                    @Override
                    public void onAdFinished(boolean adShown)
                    {
                        startActivity(new Intent(Electric_Screens_Multiple_color.this, Choose_Act.class));
                        Electric_Screens_Multiple_color.this.finish();
                    }
                });
            }
            else
            {
                AdManager.getInstance().loadInterstitialAd();
                startActivity(new Intent(Electric_Screens_Multiple_color.this, Choose_Act.class));
                Electric_Screens_Multiple_color.this.finish();
            }
        }
        else
        {
            if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_ad_on_back_of_multiple_electric_screen_pref), true, Electric_Screens_Multiple_color.this))
            {
                AdManager.getInstance().showInterstitialAd(Electric_Screens_Multiple_color.this, new AdCallback()
                {
                    @Override
                    public void onAdFinished(boolean adShown)
                    {
                        startActivity(new Intent(Electric_Screens_Multiple_color.this, Choose_Act.class));
                        Electric_Screens_Multiple_color.this.finish();
                    }
                });
            }
            else
            {
                AdManager.getInstance().loadInterstitialAd();
                startActivity(new Intent(Electric_Screens_Multiple_color.this, Choose_Act.class));
                Electric_Screens_Multiple_color.this.finish();
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // The R.id values are used as case labels, so each tile maps to a fixed colour word.
        switch (view.getId())
        {
            case R.id.one_electric:
                // commit() writes synchronously, so the chosen colour is stored before goHome and
                // Electric_screen start. The five cases that follow repeat this order with their
                // own words.
                editor.putString("color", "one");
                editor.commit();
                goHome();
                startElectricScreen();
                break;
            case R.id.two_electric:
                editor.putString("color", "two");
                editor.commit();
                goHome();
                startElectricScreen();
                break;
            case R.id.three_electric:
                editor.putString("color", "three");
                editor.commit();
                goHome();
                startElectricScreen();
                break;
            case R.id.four_electric:
                editor.putString("color", "four");
                editor.commit();
                goHome();
                startElectricScreen();
                break;
            case R.id.five_electric:
                editor.putString("color", "five");
                editor.commit();
                goHome();
                startElectricScreen();
                break;
            case R.id.six_electric:
                editor.putString("color", "six");
                editor.commit();
                goHome();
                startElectricScreen();
                break;
            case R.id.backbtn:
                // Reuses onBackPressed, so the on-screen back button gets the same ad and
                // navigation logic as the hardware key.
                onBackPressed();
                break;
            case R.id.infobtn:
                AppUiHelper.getInstance().showElectricInfoDialog(Electric_Screens_Multiple_color.this, backAnimation);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, since requesting it after content
        // is set throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_electric_screens_multiple_color);
        findViews();
        setClickListeners();

        backAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_back_anim);
        // The editor must exist before the first click can arrive; clicks cannot be delivered
        // until onCreate returns.
        prefs = getSharedPreferences(getString(R.string.app_pref_name), Context.MODE_PRIVATE);
        editor = prefs.edit();
        // The six tile images are posted to load 1000 ms later on the main thread. Exceptions are
        // swallowed, for example when Glide is asked to load for an activity destroyed within that
        // second.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Glide.with(Electric_Screens_Multiple_color.this).load(R.mipmap.one_electric).into(oneElectricButton);
                    Glide.with(Electric_Screens_Multiple_color.this).load(R.mipmap.two_electric).into(twoElectricButton);
                    Glide.with(Electric_Screens_Multiple_color.this).load(R.mipmap.three_electric).into(threeElectricButton);
                    Glide.with(Electric_Screens_Multiple_color.this).load(R.mipmap.four_electric).into(fourElectricButton);
                    Glide.with(Electric_Screens_Multiple_color.this).load(R.mipmap.five_electric).into(fiveElectricButton);
                    Glide.with(Electric_Screens_Multiple_color.this).load(R.mipmap.six_electric).into(sixElectricButton);
                }
                catch (Exception e)
                {
                }
            }
        }, 1000);

        // The shimmer is started before the decision, and each branch ends it: the disabled branch
        // does so at once, the enabled branch through the ad listener.
        bannerShimmer = findViewById(R.id.banner_shinner_id);
        bannerShimmer.startShimmer();
        // The preference defaults to true, so the banner loads unless the preference was stored as
        // false.
        if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_banner_multiple_electric_screen_act_pref), true, Electric_Screens_Multiple_color.this))
        {
            loadBannerAd();
        }
        else
        {
            bannerShimmer.stopShimmer();
            bannerShimmer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The first-visit flag defaults to true, so the dialog shows on the first resume. It is
        // then written false on every resume, so the dialog never shows again automatically.
        if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.first_time_electric_screen_pref), true, Electric_Screens_Multiple_color.this))
        {
            AppUiHelper.getInstance().showElectricInfoDialog(Electric_Screens_Multiple_color.this, backAnimation);
        }
        AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.first_time_electric_screen_pref), false, Electric_Screens_Multiple_color.this);
    }
}
