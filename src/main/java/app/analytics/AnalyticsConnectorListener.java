/*
 * Receives events coming back from the analytics connector, hands each to the EventDispatcher's
 * handlers, then signals the ThrottledLogger that the previous logged event has returned. The
 * fields are volatile because the setters and onEvent may run on different threads. An event that
 * arrives before a part is set is skipped for that part.
 */
package app.analytics;

import android.os.Bundle;

import app.bridge.EventDispatcher;
import app.bridge.ThrottledLogger;

/** Receives events from the connector; both parts are set just after registration. */
public class AnalyticsConnectorListener {

    private volatile EventDispatcher dispatcher;
    private volatile ThrottledLogger throttledLogger;

    public void setDispatcher(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setThrottledLogger(ThrottledLogger throttledLogger) {
        this.throttledLogger = throttledLogger;
    }

    public void onEvent(String name, Bundle params) {
        if (dispatcher != null) {
            dispatcher.onEvent(name, params);
        }
        // The throttle is released after dispatch, so the handlers finish before a waiting
        // throttled log can go ahead, unless that wait has timed out.
        if (throttledLogger != null) {
            throttledLogger.onEventReceived();
        }
    }
}
