// Stand-in for Audience Network's AdSettings (an ad service, not served here): with no ad network
// behind it, a test device changes nothing.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
