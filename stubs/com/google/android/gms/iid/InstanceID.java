// Stand-in for Google's instance-id service (not served here): the token is made on the device
// and kept in its own preferences, so that one install always gets the same token.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class InstanceID {
    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * Google's getToken blocks on the network and may throw IOException; this one returns at once
     * and never throws.
     */
    public String getToken(String authorizedEntity, String scope) {
        String key = authorizedEntity + "|" + scope;
        String token = preferences.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(key, token).apply();
        }
        return token;
    }
}
