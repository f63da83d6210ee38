// Stand-in for Google Mobile Ads (play-services-ads), used because that library is not served by any registry here.
// There is no ad server: every load ends in onAdFailedToLoad with "no fill".
package com.google.android.gms.ads;

public class MobileAds {
    private static RequestConfiguration configuration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        configuration = requestConfiguration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return configuration;
    }
}
