/*
 * Discards every event; usable wherever an EventLogger is required but nothing should be logged.
 */
package app.bridge;

import android.os.Bundle;

public class NoOpLogger implements EventLogger {
    @Override
    public void logEvent(String name, Bundle params) {
    }
}
