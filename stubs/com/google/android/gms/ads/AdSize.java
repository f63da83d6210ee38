// Stand-in for Google Mobile Ads (play-services-ads), used because that library is not served by any registry here.
// There is no ad server: every load ends in onAdFailedToLoad with "no fill".
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Width in dp; the height is about width / 6.4, kept between 50 and 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, Math.round(width / 6.4f))));
    }
}
