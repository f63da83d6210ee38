// Stand-in for the OneSignal push SDK, used because that library is not served by any registry here (no push server).
package com.onesignal;

import java.util.function.Consumer;

public class Continue {
    private Continue() {
    }

    public static <R> Continuation<R> with(Consumer<ContinueResult<R>> onFinished) {
        return onFinished::accept;
    }
}
