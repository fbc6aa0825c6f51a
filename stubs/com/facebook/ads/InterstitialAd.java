// Stand-in for Audience Network's interstitial (an ad service, not served here): it reaches no
// network; a load completes on the main looper, holding no ad content.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }
}
