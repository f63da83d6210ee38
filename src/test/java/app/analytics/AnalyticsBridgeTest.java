/*
 * Tests how AnalyticsBridge copes with a connector that only becomes available later. The bridge
 * hands its availability handler to the first constructor lambda, the test keeps it in
 * whenAvailable, and arrive() fires it with a FakeConnector. Handlers registered through the
 * bridge's registrar, and events logged through its event logger, are checked both before and
 * after that arrival. Further cases cover the fallback from origin "clx" to "crash" and the case
 * where both registrations are refused.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.connector.AnalyticsConnector;
import app.deferred.Deferred;
import app.handlers.NoOpRegistrar;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsBridgeTest {

    /** Refuses the given origins; records what it logs and sends it back to the listener. */
    static class FakeConnector implements AnalyticsConnector {
        /**
         * Origins for which register returns null, which acts as a refusal.
         */
        final List<String> refused;
        final List<String> origins = new ArrayList<>();
        final List<String> logged = new ArrayList<>();
        /**
         * Set only by an accepted registration; logEvent echoes every event to it, so an event
         * logged through the connector reaches the bridge's handlers.
         */
        AnalyticsConnectorListener listener;

        FakeConnector(String... refused) {
            this.refused = Arrays.asList(refused);
        }

        @Override
        public Registration register(String origin, AnalyticsConnectorListener listener) {
            if (refused.contains(origin)) {
                return null;
            }
            origins.add(origin);
            this.listener = listener;
            return () -> { };
        }

        @Override
        public void logEvent(String origin, String name, Bundle params) {
            logged.add(origin + ":" + name);
            listener.onEvent(name, params);
        }
    }

    private Deferred.DeferredHandler whenAvailable;
    private final List<String> given = new ArrayList<>();
    private final List<String> received = new ArrayList<>();
    /**
     * The first argument captures the handler the bridge wants called when a connector exists. The
     * third records the names that go to the fallback logger while no connector is in use.
     */
    private final AnalyticsBridge bridge = new AnalyticsBridge(h -> whenAvailable = h,
            new NoOpRegistrar(), (name, params) -> given.add(name));

    private FakeConnector arrive(String... refused) {
        FakeConnector connector = new FakeConnector(refused);
        // whenAvailable holds a handler only after the bridge has passed one to the lambda above,
        // so this works only on a constructed bridge.
        whenAvailable.handle(() -> connector);
        return connector;
    }

    private void register(String tag) {
        bridge.getHandlerRegistrar().registerHandler((name, params) -> received.add(tag + ":" + name));
    }

    @Test
    public void handlersQueuedBeforeConnectorAreReplayedOnDispatcher() {
        register("a");
        FakeConnector connector = arrive();
        connector.listener.onEvent("e", Bundle.EMPTY);
        // A handler registered before any connector existed still receives the connector's event
        // once the connector arrives.
        assertEquals(Arrays.asList("a:e"), received);
    }

    @Test
    public void connectorEventReachesHandlerRegisteredAfter() {
        FakeConnector connector = arrive();
        register("b");
        connector.listener.onEvent("e", Bundle.EMPTY);
        assertEquals(Arrays.asList("b:e"), received);
    }

    @Test
    public void registersUnderClx() {
        assertEquals(Arrays.asList("clx"), arrive().origins);
    }

    @Test
    public void fallsBackToCrashWhenClxRefused() {
        assertEquals(Arrays.asList("crash"), arrive("clx").origins);
    }

    @Test
    public void bothRefusedKeepsLoggerAndQueue() {
        register("a");
        FakeConnector refusing = arrive("clx", "crash");
        bridge.getEventLogger().logEvent("x", Bundle.EMPTY);
        register("b");
        // The refusing connector is never given the event, because its registration returned null.
        assertEquals(Collections.emptyList(), refusing.logged);
        // The event logged while no connector was accepted went to the fallback logger.
        assertEquals(Arrays.asList("x"), given);

        // A later connector still gets every handler queued so far.
        arrive().listener.onEvent("e", Bundle.EMPTY);
        // Handlers registered before and after the refused connector both reach the later
        // connector, in registration order.
        assertEquals(Arrays.asList("a:e", "b:e"), received);
    }

    @Test
    public void eventLoggerGoesToConnectorOnceItArrives() {
        bridge.getEventLogger().logEvent("before", Bundle.EMPTY);
        FakeConnector connector = arrive();
        bridge.getEventLogger().logEvent("after", Bundle.EMPTY);
        bridge.getEventLogger().logEvent("again", Bundle.EMPTY);
        // "before" stays with the fallback logger, while events logged after arrival go to the
        // connector under origin "clx"; FakeConnector records them as "origin:name".
        assertEquals(Arrays.asList("before"), given);
        assertEquals(Arrays.asList("clx:after", "clx:again"), connector.logged);
    }
}
