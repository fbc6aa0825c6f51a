// Stand-in for AdMob's interstitial (an ad service, not served here): it reaches no network; a
// load completes on the main looper, holding no ad content, and show() closes the ad again at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        // Even when no load has finished, show() here still calls onAdClosed, whereas AdMob shows
        // nothing and fires no callback then.
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
