// Stand-in for the OneSignal push SDK, used because that library is not served by any registry here (no push server).
package com.onesignal;

/**
 * OneSignal's version also carries a throwable; this one has none.
 */
public class ContinueResult<R> {
    private final boolean success;
    private final R data;

    public ContinueResult(boolean success, R data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public R getData() {
        return data;
    }
}
