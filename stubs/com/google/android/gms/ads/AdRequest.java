// Stand-in for Google Mobile Ads (play-services-ads), used because that library is not served by any registry here.
// There is no ad server: every load ends in onAdFailedToLoad with "no fill".
package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * The request carries nothing, unlike the library's, which keeps keywords and extras.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        // The stand-in has no ad server to pass the extras to.
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
