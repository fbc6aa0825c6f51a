// Stand-in for Audience Network's native ad renderer (an ad service, not served here): the ad
// holds no content, so its view is a plain empty one.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
