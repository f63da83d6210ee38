/*
 * Keeps the registered handlers and calls each one, in registration order, for every incoming
 * event.
 */
package app.bridge;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.handlers.EventHandler;
import app.handlers.HandlerRegistrar;

public class EventDispatcher implements HandlerRegistrar {

    /**
     * Copy-on-write lets onEvent iterate while another thread registers, without locking. A
     * handler added during a dispatch misses that event. Duplicates are kept and called twice.
     */
    private final List<EventHandler> handlers = new CopyOnWriteArrayList<>();

    @Override
    public void registerHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public void onEvent(String name, Bundle params) {
        for (EventHandler handler : handlers) {
            handler.onEvent(name, params);
        }
    }
}
