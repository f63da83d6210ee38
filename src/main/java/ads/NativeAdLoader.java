/*
 * Process-wide holder of one native ad. load requests an ad and stores it, a single listener slot
 * is told of success or failure, and populateNativeAdView binds the stored ad's assets into a
 * NativeAdView. Each call to load makes a new request even when an ad is already stored, so
 * callers check isAdAvailable first. A later result replaces the stored ad.
 */
package ads;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cybero.crack.screen.prank.broken.glass.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Loads one native ad for the screens that show it, and tells the listener set last when the load
 * ends.
 */
public class NativeAdLoader
{
    private static NativeAdLoader instance;
    /**
     * Stays null until the first successful load and is never cleared, so once any ad has arrived
     * isAdAvailable stays true.
     */
    private NativeAd loadedAd;
    /**
     * Only one listener is kept: each setAdListener replaces the previous one, and while it is
     * null load results reach no one.
     */
    private AdListener adListener;

    public static NativeAdLoader getInstance()
    {
        if (instance == null)
        {
            instance = new NativeAdLoader();
        }
        return instance;
    }

    public void load(Context context)
    {
        new AdLoader.Builder(context, context.getString(R.string.native_advance))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener()
                {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd)
                    {
                        // Stored before the listener runs, so the listener can fetch it through
                        // getLoadedAd.
                        loadedAd = nativeAd;
                        if (adListener != null)
                        {
                            adListener.onAdLoaded();
                        }
                    }
                })
                .withAdListener(new AdListener()
                {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError)
                    {
                        // A failed load leaves any earlier stored ad in place.
                        if (adListener != null)
                        {
                            adListener.onAdFailedToLoad(loadAdError);
                        }
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public boolean isAdAvailable()
    {
        return loadedAd != null;
    }

    public NativeAd getLoadedAd()
    {
        return loadedAd;
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    /**
     * Every asset view is registered before setNativeAd is called. Each optional asset is hidden
     * when it is null. Body, call to action, price, store and advertiser use INVISIBLE so they
     * keep their space. Icon and stars use GONE. The headline cast assumes a TextView in the
     * layout.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView)
    {
        // Precondition: the layout holds all nine ids with matching view types (MediaView,
        // TextView, Button, ImageView, RatingBar), because the casts below depend on them.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        TextView headline = (TextView) adView.getHeadlineView();
        headline.setText(nativeAd.getHeadline());
        // Media content is always set; unlike the other assets, the media view is never hidden.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        if (nativeAd.getBody() == null)
        {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        }
        else
        {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null)
        {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        }
        else
        {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null)
        {
            adView.getIconView().setVisibility(View.GONE);
        }
        else
        {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null)
        {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        }
        else
        {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null)
        {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        }
        else
        {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        // getStarRating returns a boxed Double, so null means no rating; floatValue converts it
        // for the RatingBar.
        if (nativeAd.getStarRating() == null)
        {
            adView.getStarRatingView().setVisibility(View.GONE);
        }
        else
        {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null)
        {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        }
        else
        {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called after every asset is bound and its visibility settled, so the SDK sees the final
        // views.
        adView.setNativeAd(nativeAd);
        // Get the video controller for the ad.
        VideoController vc = nativeAd.getMediaContent().getVideoController();
        // Lifecycle callbacks are attached only to video ads; onVideoEnd just passes on to the
        // default behaviour.
        if (vc.hasVideoContent())
        {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks()
            {
                @Override
                public void onVideoEnd()
                {
                    super.onVideoEnd();
                }
            });
        }
    }
}
