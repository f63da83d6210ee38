/*
 * Lets only one event at a time go to the wrapped logger. Each event is forwarded only after the
 * previous one has come back through AnalyticsConnectorListener, or after the timeout has passed.
 * The shared state between logEvent and onEventReceived is a latch with a count of one, created
 * for each event.
 */
package app.bridge;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Forwards events one at a time: each waits at most the timeout for the previous one to come
 * back through the connector listener.
 */
public class ThrottledLogger implements EventLogger {

    private final EventLogger logger;
    private final long timeout;
    private final TimeUnit unit;
    /**
     * Starts at a count of zero, so the first event never waits.
     */
    private volatile CountDownLatch pending = new CountDownLatch(0);

    public ThrottledLogger(EventLogger logger, long timeout, TimeUnit unit) {
        this.logger = logger;
        this.timeout = timeout;
        this.unit = unit;
    }

    @Override
    public synchronized void logEvent(String name, Bundle params) {
        try {
            // The boolean result is ignored: on timeout the event is forwarded anyway. For
            // example, with 500 ms the wait ends at 500 ms. An interrupt also ends the wait early,
            // and the interrupt flag is restored for the caller.
            pending.await(timeout, unit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Set before forwarding, as the event may come back during the call.
        pending = new CountDownLatch(1);
        logger.logEvent(name, params);
    }

    /** Called by the listener when an event comes back. */
    public void onEventReceived() {
        // Not synchronized, so it can release a logEvent that holds the lock while waiting. Extra
        // calls on a latch already at zero do nothing.
        pending.countDown();
    }
}
