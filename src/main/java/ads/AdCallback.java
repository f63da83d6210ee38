package ads;

/**
 * Told once when an ad step is over; adShown says whether an ad was on screen. Callers override
 * whichever of the four names they use: AdManager calls onAdClosed, and each name hands on to the
 * next one, so the overridden one runs.
 */
public abstract class AdCallback {

    public void onComplete(boolean adShown) {
    }

    public void onAdFinished(boolean adShown) {
        onComplete(adShown);
    }

    public void onAdDismissed(boolean adShown) {
        onAdFinished(adShown);
    }

    public void onAdClosed(boolean adShown) {
        onAdDismissed(adShown);
    }
}
