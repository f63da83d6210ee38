// Stand-in for Google Mobile Ads (play-services-ads), used because that library is not served by any registry here.
// There is no ad server: every load ends in onAdFailedToLoad with "no fill".
package com.google.android.gms.ads;

/**
 * Unlike the library's AdError, this has no getCode, getMessage or getDomain.
 */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
