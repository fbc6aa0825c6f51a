// Stand-in for Audience Network's ad listener (an ad service, not served here).
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);
}
