/*
 * On a worker thread, fetches the instance token, stores it under device_token with
 * sentTokenToServer set, then sends registrationComplete locally so a listening screen can copy
 * it.
 */
package dotcom.romenticlovephotocollage.gcm_notification;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;

/**
 * Gets this device's token, saves it and tells the home screen through the local
 * "registrationComplete" broadcast.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = InstanceID.getInstance(this).getToken(getPackageName(), "GCM");
        // Saved before the broadcast so a receiver reading device_token sees the new value; apply
        // updates the in-memory preferences at once.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("device_token", token)
                .putBoolean("sentTokenToServer", true)
                .apply();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}
