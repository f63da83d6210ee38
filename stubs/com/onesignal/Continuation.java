// Stand-in for the OneSignal push SDK, used because that library is not served by any registry here (no push server).
package com.onesignal;

/** Stands for kotlin.coroutines.Continuation, which is not on the class path. */
public interface Continuation<T> {
    void resumeWith(ContinueResult<T> result);
}
