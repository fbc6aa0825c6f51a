/*
 * Fetches an app list over Volley and parses its data array into AppList objects. On every
 * successful fetch, the answer's privacy and account links are stored in Globals. A non-exit
 * answer is also saved raw so it can be used offline. Results reach the caller only through the
 * AppListListener callback, on the main thread.
 */
package dotcom.romenticlovephotocollage.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import dotcom.romenticlovephotocollage.gcm_notification.PreferencesUtils;
import dotcom.romenticlovephotocollage.global.Globals;
import dotcom.romenticlovephotocollage.model.AppList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListJSONParser {
    /**
     * Created on first use and then reused, so repeated fetches through one parser share one queue
     * and its threads.
     */
    private RequestQueue queue;

    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> appMasters, boolean isExit);
    }

    /**
     * Fetches Globals.strURL + "/" + strMethod and hands the list to the context, which must be
     * an AppListListener. The answer's privacy and account links go to Globals, and the splash
     * answer is saved under "splash1_json" for the offline path. A failed fetch hands on nothing.
     */
    public void SelectAllApps(final Context context, String strMethod, final boolean isExit) {
        // For a strMethod of app_link/x, the request goes to strURL followed by /app_link/x.
        String url = Globals.strURL + "/" + strMethod;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Both links are set before the list is parsed, so a bad data array still
                    // updates them. A missing key throws, and then nothing is handed on.
                    Globals.privacyPolicy = response.getString("privacy_link");
                    Globals.accountLink = response.getString("ac_link");
                    ArrayList<AppList> appMasters = SetAppListPropertiesFromJSONArray(response.getJSONArray("data"));
                    if (!isExit) {
                        // Only the splash answer is saved; the exit answer is handed on but not
                        // kept.
                        PreferencesUtils.getInstance(context).setPrefString("splash1_json", response.toString());
                    }
                    ((AppListListener) context).OnAppListReceived(appMasters, isExit);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("AppListJSONParser", "Error: " + error.getMessage());
            }
        });
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        queue.add(jsonObjectRequest);
    }

    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) throws JSONException {
        ArrayList<AppList> appLists = new ArrayList<>();
        // An item missing any of the three keys throws, and the whole list is lost, not just that
        // item. An empty array gives an empty list.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            AppList appList = new AppList();
            appList.setApp_name(jsonObject.getString("app_name"));
            appList.setApp_icon(jsonObject.getString("app_icon"));
            appList.setApp_link(jsonObject.getString("app_link"));
            appLists.add(appList);
        }
        return appLists;
    }
}
