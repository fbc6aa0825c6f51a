// Stand-in for Audience Network's native ad (an ad service, not served here): it reaches no
// network; a load completes on the main looper, holding no ad content.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd implements Ad {
    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This stub never fails a load, so a listener only ever gets onAdLoaded, never an
                // error callback.
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }
}
