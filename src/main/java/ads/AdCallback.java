/*
 * Base callback for ad steps; the default onAdFinished does nothing, so subclasses override it
 * only when they need the result.
 */
package ads;

/**
 * Told once when an ad step is over; adShown says whether an ad was on screen.
 */
public abstract class AdCallback {

    public void onAdFinished(boolean adShown) {
    }
}
