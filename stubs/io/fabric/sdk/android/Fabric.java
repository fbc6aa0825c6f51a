// Stand-in for Fabric's crash reporting set-up, which is not served here: it takes the kits that
// the app hands it and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
