/*
 * Lazily creates one shared wrapper over the default shared preferences for reading and writing
 * string values.
 */
package dotcom.romenticlovephotocollage.gcm_notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesUtils {
    private static PreferencesUtils instance;
    private final SharedPreferences sharedPreferences;

    private PreferencesUtils(Context context) {
        // Keeps the application context so the singleton does not hold on to the activity that
        // first asked. Contexts passed by later callers are ignored.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized PreferencesUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesUtils(context);
        }
        return instance;
    }

    public String getPrefString(String key) {
        // Returns null when the key was never written.
        return sharedPreferences.getString(key, null);
    }

    public void setPrefString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
