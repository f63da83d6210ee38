/*
 * Accepts event handlers; EventDispatcher implements it to pass events on to them.
 */
package app.handlers;

public interface HandlerRegistrar {
    void registerHandler(EventHandler handler);
}
