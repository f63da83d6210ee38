/*
 * Supplies the deferred value as an untyped Object, which the receiver must cast.
 */
package app.deferred;

public interface Provider {
    Object get();
}
