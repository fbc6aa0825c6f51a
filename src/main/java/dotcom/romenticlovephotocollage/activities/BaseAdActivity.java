/*
 * Wraps three interstitial ads and one native ad for subclasses. Each init method must be called
 * before the matching load, show or check, because the fields stay null until then. AdMob
 * interstitials come from one factory that also reloads them after each close, so one load keeps
 * an ad ready for every later show. The show methods do nothing until a load has finished. The
 * native ad is loaded and placed in a single call.
 */
package dotcom.romenticlovephotocollage.activities;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the network ads of a screen: the AdMob interstitial, the trigger interstitial (a second
 * AdMob unit), the Audience Network interstitial and the Audience Network native ad. A shown
 * AdMob interstitial loads its next ad when it is closed.
 */
public class BaseAdActivity extends AppCompatActivity {
    private static final String ADMOB_FULL_AD_UNIT = "ca-app-pub-3940256099942544/1033173712";
    private static final String TRIGGER_FULL_AD_UNIT = "ca-app-pub-3940256099942544/8691691433";
    private static final String FB_INTERSTITIAL_PLACEMENT = "IMG_16_9_APP_INSTALL#interstitial";
    private static final String FB_NATIVE_PLACEMENT = "IMG_16_9_APP_INSTALL#native";

    /**
     * Package-private so that subclasses and tests in this package can read the load state
     * directly.
     */
    InterstitialAd mInterstitialAd;
    InterstitialAd mTriggerInterstitialAd;
    com.facebook.ads.InterstitialAd fbInterstitialAd;

    protected void initAdmobFullAd() {
        mInterstitialAd = newAdmobInterstitial(ADMOB_FULL_AD_UNIT);
    }

    protected void initTriggerFullAd() {
        mTriggerInterstitialAd = newAdmobInterstitial(TRIGGER_FULL_AD_UNIT);
    }

    protected void initFBInterstitialAd() {
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, FB_INTERSTITIAL_PLACEMENT);
    }

    private InterstitialAd newAdmobInterstitial(String adUnitId) {
        // Final so that the close listener can reload this same instance.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        return interstitialAd;
    }

    protected void loadAdmobAd() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    protected void loadTriggerAd() {
        mTriggerInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    protected boolean isFBLoad() {
        return fbInterstitialAd.isAdLoaded();
    }

    protected void loadFBAd() {
        fbInterstitialAd.loadAd();
    }

    /**
     * A tap before the load finishes shows nothing and does not queue a later show.
     */
    protected void showAdmobInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    protected void showTriggerInterstitial() {
        if (mTriggerInterstitialAd.isLoaded()) {
            mTriggerInterstitialAd.show();
        }
    }

    /**
     * Loads a native ad and, once it is loaded, shows it in the container.
     */
    protected void showNativeAd(final Context context, final LinearLayout container) {
        // Each call builds a new native ad. The container is cleared only when one loads, so a
        // failed load leaves any earlier ad in place.
        final NativeAd nativeAd = new NativeAd(context, FB_NATIVE_PLACEMENT);
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                container.removeAllViews();
                container.addView(NativeAdView.render(context, nativeAd));
            }
        });
        nativeAd.loadAd();
    }
}
