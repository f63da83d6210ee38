// Stand-in for Google Mobile Ads (play-services-ads), used because that library is not served by any registry here.
// There is no ad server: every load ends in onAdFailedToLoad with "no fill".
package com.google.android.gms.ads;

/**
 * No initialize method, unlike the library's MobileAds.
 */
public class MobileAds {
    private MobileAds() {
    }

    /** The stand-in serves no ads, test ads included, so the configuration is not kept. */
    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }
}
