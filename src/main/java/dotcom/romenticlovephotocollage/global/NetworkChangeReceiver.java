/*
 * Forwards every broadcast it receives, whatever its action, to setNetworkdetail on the one splash
 * screen it was built with, and keeps a reference to that screen.
 */
package dotcom.romenticlovephotocollage.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dotcom.romenticlovephotocollage.activities.SplashActivity;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private final SplashActivity splashActivity;

    public NetworkChangeReceiver(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        splashActivity.setNetworkdetail();
    }
}
