/*
 * Adapts the connector's three-argument logEvent to the EventLogger interface by fixing the origin
 * string.
 */
package app.bridge;

import android.os.Bundle;

import app.connector.AnalyticsConnector;

/** Logs events to the connector under the Crashlytics origin. */
public class AnalyticsAdapter implements EventLogger {

    private static final String ORIGIN = "clx";

    private final AnalyticsConnector connector;

    public AnalyticsAdapter(AnalyticsConnector connector) {
        this.connector = connector;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        connector.logEvent(ORIGIN, name, params);
    }
}
