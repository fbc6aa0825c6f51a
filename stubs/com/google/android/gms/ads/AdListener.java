// Stand-in for AdMob's ad listener (an ad service, not served here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
