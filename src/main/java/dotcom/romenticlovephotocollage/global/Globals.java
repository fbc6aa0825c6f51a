/*
 * Holds process-wide settings and shared state: the server base and app id, the lists and links
 * that fetches fill in, and a connectivity check.
 */
package dotcom.romenticlovephotocollage.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import dotcom.romenticlovephotocollage.model.AppList;
import dotcom.romenticlovephotocollage.model.CustomAdMaster;

import java.util.ArrayList;

public class Globals {
    // The app's server. By default the stand-in of stubs/server, served on this machine.
    public static String strURL = "http://localhost:8000";
    public static String APP_ID = "1";
    // Ad banners are relative names, prefixed with this.
    public static String showbannerads = strURL + "/banners/";

    public static String status;
    public static ArrayList<CustomAdMaster> customAdMasters = new ArrayList<>();
    public static String privacyPolicy;
    public static String accountLink;
    public static String DEVICE_ID;
    public static ArrayList<AppList> splashAppLists = new ArrayList<>();
    public static ArrayList<AppList> exitAppLists = new ArrayList<>();

    /**
     * False when there is no active network at all, as well as when the active one is not
     * connected.
     */
    public static boolean CheckNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
