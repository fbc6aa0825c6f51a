// Stand-in for Audience Network's Ad type (an ad service, not served here).
package com.facebook.ads;

public interface Ad {
}
