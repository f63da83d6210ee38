/*
 * Singleton of helpers the screens call directly. Every pref accessor opens the same private
 * SharedPreferences file and writes with apply, which updates memory at once and writes to disk
 * later. loadNativeAd drives a shimmer placeholder through NativeAdLoader: a stored ad is shown
 * straight away; otherwise this screen becomes the loader's only listener and a load starts. The
 * two how-to dialogs share one builder and differ only in their text.
 */
package app.welveza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybero.crack.screen.prank.broken.glass.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.NativeAdLoader;

/**
 * Shared helpers of the screens: the app's one preferences file (named by app_pref_name), the
 * network check, the native ad slot and the how-to dialogs.
 */
public class AppUiHelper {
    private static AppUiHelper instance;

    public static AppUiHelper getInstance() {
        if (instance == null) {
            instance = new AppUiHelper();
        }
        return instance;
    }

    /**
     * Looked up on every call; the framework keeps one instance per file name, so every accessor
     * here reads and writes the same data.
     */
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getString(R.string.app_pref_name), Context.MODE_PRIVATE);
    }

    public boolean getBooleanPref(String key, boolean defaultValue, Context context) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public void putBooleanPref(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public String getStringPref(String key, String defaultValue, Context context) {
        return prefs(context).getString(key, defaultValue);
    }

    public void putStringPref(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public int getIntPref(String key, int defaultValue, Context context) {
        return prefs(context).getInt(key, defaultValue);
    }

    public void putIntPref(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so false covers both no
        // network and a network that is present but not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Puts the native ad into placeholder once one is loaded. While loading the shimmer runs; a
     * failed load stops and hides it and hides the bottom area.
     */
    public void loadNativeAd(final Activity activity, final FrameLayout placeholder,
                             final ShimmerFrameLayout shimmerLayout, final RelativeLayout bottomLayout) {
        // Started even when an ad is ready; showNativeAd stops and hides it again in the same
        // pass.
        shimmerLayout.startShimmer();
        // NativeAdLoader never clears its ad, so once any ad has loaded every later screen reuses
        // that same ad and no new load is made.
        if (NativeAdLoader.getInstance().isAdAvailable()) {
            showNativeAd(activity, placeholder, shimmerLayout);
            return;
        }
        // Replaces any listener set by an earlier screen, so only this screen's views get the
        // result.
        NativeAdLoader.getInstance().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showNativeAd(activity, placeholder, shimmerLayout);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // On failure the shimmer and the bottom area are hidden; the placeholder's
                // contents are left as they are.
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
        });
        // The application context goes to the loader, so the ad request is not tied to this
        // activity.
        NativeAdLoader.getInstance().load(activity.getApplicationContext());
    }

    private void showNativeAd(Activity activity, FrameLayout placeholder, ShimmerFrameLayout shimmerLayout) {
        // Inflated with no parent, so the layout root's own layout params are not applied; the
        // placeholder's defaults take effect when it is added.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified_new, null);
        NativeAdLoader.populateNativeAdView(NativeAdLoader.getInstance().getLoadedAd(), adView);
        // Clears any earlier ad view, so a second call shows one ad rather than stacking views.
        placeholder.removeAllViews();
        placeholder.addView(adView);
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
    }

    /** How-to dialog of the lie detector. */
    public void showInfoDialog(Activity activity, Animation animation) {
        showHowToDialog(activity, animation, R.string.how_to_lie_detector);
    }

    /** How-to dialog of the electric screen. */
    public void showElectricInfoDialog(Activity activity, Animation animation) {
        showHowToDialog(activity, animation, R.string.how_to_electric_screen);
    }

    /**
     * Builds a title-less dialog from how_to_dialoug with the given text resource; the close
     * button only dismisses it.
     */
    private void showHowToDialog(Activity activity, Animation animation, int textRes) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.how_to_dialoug);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.info_dialoug_bg);
        TextView text = dialog.findViewById(R.id.how_to_text);
        text.setText(textRes);
        dialog.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The animation starts after show, so the text is on screen when it runs; the caller
        // supplies the Animation object.
        text.startAnimation(animation);
    }
}
