// Stand-in for Google Mobile Ads (play-services-ads), used because that library is not served by any registry here.
// There is no ad server: every load ends in onAdFailedToLoad with "no fill".
package com.google.android.gms.ads;

/**
 * Only two callbacks; the library also has onAdShowedFullScreenContent and onAdImpression.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
