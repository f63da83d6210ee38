/*
 * Contract for the analytics service: one listener per origin receives events, and events are
 * logged under an origin.
 */
package app.connector;

import android.os.Bundle;

import app.analytics.AnalyticsConnectorListener;

/** The analytics service; the caller supplies the implementation. */
public interface AnalyticsConnector {

    /** Returns null when the origin already has a listener. */
    Registration register(String origin, AnalyticsConnectorListener listener);

    void logEvent(String origin, String name, Bundle params);

    interface Registration {
        void unregister();
    }
}
