/*
 * Routes analytics events and handler registrations to the objects given at construction until a
 * deferred AnalyticsConnector arrives, then switches both to connector-backed objects. Before
 * that, events go to the initial logger, and handlers go to the initial registrar and, while it is
 * a NoOpRegistrar, into a pending list. When the connector arrives, a listener is registered under
 * one of two origins. On success the pending handlers are replayed into a new EventDispatcher and
 * events start passing through a 500 ms ThrottledLogger. The getters return method references that
 * read the volatile fields on every call, so callers follow the switch without asking again.
 */
package app.analytics;

import android.os.Bundle;

import app.deferred.Deferred;
import app.deferred.Provider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.connector.AnalyticsConnector;

import app.bridge.AnalyticsAdapter;
import app.bridge.EventDispatcher;
import app.bridge.EventLogger;
import app.bridge.NoOpLogger;
import app.bridge.ThrottledLogger;

import app.handlers.EventHandler;
import app.handlers.HandlerRegistrar;
import app.handlers.NoOpRegistrar;

import app.log.AppLogger;

/**
 * Bridges analytics events and {@link EventHandler} registrations to an
 * {@link AnalyticsConnector} once it becomes available; until then, handlers are queued.
 */
public class AnalyticsBridge {

  /**
   * Handlers added while the registrar is still a NoOpRegistrar. It is read and written only under
   * the lock on this, and replayed onto the dispatcher once the connector arrives.
   */
  private final List<EventHandler> pendingHandlers;
  /**
   * Replaced by the EventDispatcher when registration succeeds; its type decides whether
   * addPendingHandler still queues.
   */
  private volatile HandlerRegistrar breadcrumbHandler;
  /**
   * Volatile because forwardEvent reads it without the lock while onConnectorAvailable replaces it
   * with the throttled logger.
   */
  private volatile EventLogger eventLogger;
  private final Deferred connector;

  public AnalyticsBridge(Deferred connector) {
    // With these defaults, handlers added before the connector arrives are queued for replay.
    this(connector, new NoOpRegistrar(), new NoOpLogger());
  }

  public AnalyticsBridge(
      Deferred connector,
      HandlerRegistrar breadcrumbHandler,
      EventLogger logger
      ) {
    this.connector = connector;
    this.breadcrumbHandler = breadcrumbHandler;
    this.pendingHandlers = new ArrayList<>();
    this.eventLogger = logger;
    // Called last so every field is assigned before the availability callback can run.
    registerListener();
  }

  private void registerListener() {
    connector.whenAvailable(AnalyticsBridge.this::onConnectorAvailable);
  }

  private void forwardEvent(String name, Bundle params) {
    eventLogger.logEvent(name, params);
  }

  private void addPendingHandler(EventHandler handler) {
    synchronized (this) {
      // The check and the list update happen under the same lock that onConnectorAvailable holds
      // while replaying and swapping. A handler therefore lands either in the list before the copy
      // or on the new dispatcher after it, never in neither.
      if (breadcrumbHandler instanceof NoOpRegistrar) {
        pendingHandlers.add(handler);
      }
      // The handler also goes to the current registrar, whatever its type.
      breadcrumbHandler.registerHandler(handler);
    }
  }

  private void onConnectorAvailable(Provider connectorProvider) {
    AppLogger.getInstance().info("AnalyticsConnector now available.");

    // The provider's value is cast, so it must be an AnalyticsConnector or this throws
    // ClassCastException.
    final AnalyticsConnector connector = (AnalyticsConnector) connectorProvider.get();
    final AnalyticsAdapter forwarder = new AnalyticsAdapter(connector);
    final AnalyticsConnectorListener listener = new AnalyticsConnectorListener();

    final AnalyticsConnector.Registration registration = registerConnectorListener(connector, listener);

    if (registration != null) {
      AppLogger.getInstance().info("Registered Firebase Analytics listener.");
      final EventDispatcher subscriber = new EventDispatcher();
      final ThrottledLogger throttledLogger =
          new ThrottledLogger(forwarder, 500, TimeUnit.MILLISECONDS);
      // The replay and both swaps happen in one locked block so addPendingHandler cannot run
      // between them.
      synchronized (this) {
        for (final EventHandler handler : pendingHandlers) {
          subscriber.registerHandler(handler);
        }
        listener.setDispatcher(subscriber);
        listener.setThrottledLogger(throttledLogger);
        breadcrumbHandler = subscriber;
        eventLogger = throttledLogger;
      }
    } else {
      // On failure nothing is swapped, so events keep going to the initial logger and handlers
      // keep being queued.
      AppLogger.getInstance()
          .warn(
              "Could not register Firebase Analytics listener; "
                  + "a listener is already registered.");
    }
  }

  private static AnalyticsConnector.Registration registerConnectorListener(
      AnalyticsConnector connector, AnalyticsConnectorListener listener) {
    // Tries the "clx" origin first and the "crash" origin only when that returns null. Null from
    // both means no listener was registered.
    AnalyticsConnector.Registration registration = connector.register("clx", listener);
    if (registration == null) {
      AppLogger.getInstance()
          .info(
              "Could not register AnalyticsConnectorListener with Crashlytics "
                  + "origin.");
      registration = connector.register("crash", listener);
      if (registration != null) {
        AppLogger.getInstance()
            .warn(
                "A new version of the Google Analytics for Firebase SDK is "
                    + "now available. For improved performance and compatibility "
                    + "with Crashlytics, please update to the latest version.");
      }
    }
    return registration;
  }

  /**
   * Returns an {@link EventLogger} that forwards events to the current logger.
   *
   * <p>The returned logger starts forwarding to the throttled analytics logger as soon as an
   * {@link AnalyticsConnector} becomes available.
   */
  public EventLogger getEventLogger() {
    // The reference reads eventLogger on each call rather than capturing the logger current at
    // this moment.
    return AnalyticsBridge.this::forwardEvent;
  }

  /**
   * Returns a {@link HandlerRegistrar} with which {@link EventHandler} callbacks can be registered.
   *
   * <p>Handlers registered before the connector is available are recorded and registered on the
   * dispatcher once it is.
   */
  public HandlerRegistrar getHandlerRegistrar() {
    return AnalyticsBridge.this::addPendingHandler;
  }

}
