/*
 * Ignores every handler, so anything registered here never receives events.
 */
package app.handlers;

public class NoOpRegistrar implements HandlerRegistrar {
    @Override
    public void registerHandler(EventHandler handler) {
    }
}
