/*
 * Callback-style access to a value that is not ready yet: the handler receives a Provider for it.
 */
package app.deferred;

/** A value that arrives later; the caller supplies the implementation. */
public interface Deferred {

    void whenAvailable(DeferredHandler handler);

    interface DeferredHandler {
        void handle(Provider provider);
    }
}
