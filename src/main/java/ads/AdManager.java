/*
 * Keeps at most one loaded interstitial in a process-wide singleton and refills it after each
 * show. loadInterstitialAd uses the loading flag to block a second request. showInterstitialAd
 * hands the ad out once and empties the slot before showing. Both dismissal and failure to show
 * start a reload. When the slot is empty, the caller hears back at once with false and no load is
 * started from that path.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.cybero.crack.screen.prank.MainActivity;
import com.cybero.crack.screen.prank.My_Application;
import com.cybero.crack.screen.prank.broken.glass.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds one interstitial. Showing uses the loaded ad, or calls back at once with false when none is
 * loaded; after a shown ad is dismissed the callback gets true and the next ad is loaded.
 */
public class AdManager {
    private static AdManager instance;
    private InterstitialAd interstitialAd;
    private boolean loading = false;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Loads an interstitial unless one is loaded or loading.
     */
    public void loadInterstitialAd() {
        // An ad already held or a request still in flight both count, so repeated calls make at
        // most one request at a time.
        if (interstitialAd != null || loading) {
            return;
        }
        loading = true;
        // The application context is used, so the load is not tied to any activity.
        Context context = My_Application.getInstance();
        InterstitialAd.load(context, context.getString(R.string.interstitial), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        loading = false;
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Only the flag is cleared, so the next call can try again; nothing here
                        // retries by itself.
                        loading = false;
                    }
                });
    }

    public void showInterstitialAd(Activity activity, final AdCallback callback) {
        if (interstitialAd == null) {
            callback.onAdFinished(false);
            return;
        }
        InterstitialAd ad = interstitialAd;
        // Emptied before show, so the same ad is never handed out twice, even if another show is
        // requested before this one is dismissed.
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onAdFinished(true);
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                callback.onAdFinished(false);
                loadInterstitialAd();
            }
        });
        ad.show(activity);
    }

    /**
     * Shows the loaded ad, if any, over the main screen; nothing waits for it.
     */
    public void showAd() {
        if (interstitialAd != null && MainActivity.instance != null) {
            // The empty callback ignores the result; only the reload that follows the show matters
            // here.
            showInterstitialAd(MainActivity.instance, new AdCallback() {
            });
        }
    }
}
