package dotcom.romenticlovephotocollage.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AdSettings;

import dotcom.romenticlovephotocollage.R;
import dotcom.romenticlovephotocollage.adapter.AppListAdapter;
import dotcom.romenticlovephotocollage.gcm_notification.PreferencesUtils;
import dotcom.romenticlovephotocollage.gcm_notification.RegistrationIntentService;
import dotcom.romenticlovephotocollage.global.Globals;
import dotcom.romenticlovephotocollage.global.InputStreamVolleyRequest;
import dotcom.romenticlovephotocollage.global.NetworkChangeReceiver;
import dotcom.romenticlovephotocollage.model.AppList;
import dotcom.romenticlovephotocollage.model.CustomAdMaster;
import dotcom.romenticlovephotocollage.parser.AppListJSONParser;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseAdActivity implements AppListJSONParser.AppListListener, View.OnClickListener {
    /**
     * Request code shared by every storage permission request in this class, so
     * onRequestPermissionsResult handles all of them in one branch.
     */
    private static final int MY_REQUEST_CODE = 1;
    LinearLayout banner_layout;
    LinearLayout native_ad_container;
    TextView ll_Start, ll_MyCreation, ll_Rate, privacy_policy, seemore;
    RecyclerView rvApplist;
    GridLayoutManager gridLayoutManager;
    AppListAdapter objAppListAdapter;
    ImageView menu, customads, ic_close, set_banner;
    /**
     * Built in callGCM and registered with LocalBroadcastManager for "registrationComplete" only
     * while the activity is resumed, so it must exist before onResume runs.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Each onResume creates a new NetworkChangeReceiver and the matching onPause unregisters it.
     */
    private BroadcastReceiver mNetworkBroadcastReceiver;
    /**
     * Holds only the most recent banner download; each downloadImage call replaces it after the
     * previous request is already on the queue.
     */
    private InputStreamVolleyRequest inputStreamVolleyRequest;
    private RequestQueue requestQueue;
    private Animation blink;
    AppListJSONParser objAppListJSONParser;
    private PreferencesUtils pref;

    /**
     * Static, so the values carry over between instances in the same process: adCount indexes
     * Globals.customAdMasters for the custom ad dialog, and triggerAdCount counts trigger
     * interstitials shown from the custom ad button.
     */
    public static int adCount = 0, triggerAdCount = 0;
    private static boolean isAdDisplay = false;
    /**
     * Request code used for BackActivity; a RESULT_OK returned under it finishes this screen as
     * well.
     */
    private static final int ACT_FLAG_Exit = 10;
    private static final int ACT_FLAG = 5;
    /**
     * Per instance, unlike the static counters, so a recreated activity requests its native ad
     * again.
     */
    private boolean isNativeLoad;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView, because requesting it once
        // content is set throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);

        AdSettings.addTestDevice("e854120b341e6678ec76d3692ae17e00");

        objAppListJSONParser = new AppListJSONParser();
        // The one Volley queue for this screen: the custom ad list request and every banner
        // download go through it, and onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);

       // These helpers come from BaseAdActivity; setNetworkdetail later calls the matching load
       // methods, and the click handlers call the show methods.
       initAdmobFullAd();
       initTriggerFullAd();
       initFBInterstitialAd();

        customads = findViewById(R.id.customads);
        menu = findViewById(R.id.menu);
        banner_layout = findViewById(R.id.banner_layout);
        native_ad_container = findViewById(R.id.native_ad_container);
        ll_Start = findViewById(R.id.ll_Start);
        ll_Rate = findViewById(R.id.ll_Rate);
        ll_MyCreation = findViewById(R.id.ll_MyCreation);
        privacy_policy = findViewById(R.id.privacy_policy);
        seemore = findViewById(R.id.seemore);
        rvApplist = findViewById(R.id.rvApplist);
        // Two rows laid out horizontally, so the promoted apps scroll sideways.
        gridLayoutManager = new GridLayoutManager(SplashActivity.this, 2, GridLayoutManager.HORIZONTAL, false);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);

        // Used by setNetworkdetail to read the app list JSON saved under "splash1_json" when there
        // is no connection.
        pref = PreferencesUtils.getInstance(this);

        // Builds the registration receiver before onResume registers it, and starts the
        // registration service.
        callGCM();

        blink = AnimationUtils.loadAnimation(this, R.anim.blink);
        customads.startAnimation(blink);
        // Asks for storage read access at launch on Android 6.0 and later; the answer arrives in
        // onRequestPermissionsResult.
        showPermission();

        customads.setOnClickListener(this);
        menu.setOnClickListener(this);
        ll_Start.setOnClickListener(this);
        ll_MyCreation.setOnClickListener(this);
        ll_Rate.setOnClickListener(this);
        privacy_policy.setOnClickListener(this);
        seemore.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customads:
                // The first tap in the process shows the trigger interstitial. triggerAdCount and
                // isAdDisplay are static, so this happens once per process, not once per activity
                // instance. Later taps show the custom ad dialog.
                if (!isAdDisplay && triggerAdCount == 0) {
                    isAdDisplay = true;
                    showTriggerInterstitial();
                    triggerAdCount++;
                } else {
                    // The dialog opens only when the ads call reported status "true" and the list
                    // has an entry at adCount with a banner URL; matches with an empty pattern
                    // holds only for an empty string, so the negation checks that a URL is
                    // present.
                    if (Globals.status != null && Globals.status.matches("true") && Globals.customAdMasters != null && Globals.customAdMasters.size() > 0 && !Globals.customAdMasters.get(adCount).getAd_banner().matches("")) {
                        setLayoutForAd();
                    }
                }
                break;
            case R.id.menu:
                showPopup(view);
                break;
            case R.id.ll_Start:
                Intent frameListIntent = new Intent(this, FrameList.class);
                // Request code 101 matches no case in onActivityResult, so the frame list's result
                // is not acted on here.
                startActivityForResult(frameListIntent, 101);
                showAdmobInterstitial();
                break;
            case R.id.ll_MyCreation:
                Intent myCreationIntent = new Intent(this, MyCreation.class);
                startActivity(myCreationIntent);
                showAdmobInterstitial();
                break;
            case R.id.ll_Rate:
                gotoStore();
                break;
            case R.id.privacy_policy:
                // Both a connection and a privacy link are required; Globals.privacyPolicy is set
                // in showMoreApps, and a missing link gives the same toast as a missing
                // connection.
                if (Globals.CheckNet(this) && Globals.privacyPolicy != null) {
                    Intent i = new Intent(this, WebActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.seemore:
                if (Globals.CheckNet(this) && Globals.accountLink != null) {
                    moreapp();
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are acted on; setting RESULT_OK before finishing under
        // ACT_FLAG_Exit passes the exit on to whatever started this activity for a result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ACT_FLAG:
                    break;
                case ACT_FLAG_Exit:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    private void showPermission() {
        // checkSelfPermission exists only from API 23, so the version test has to come first in
        // the condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(permissions, MY_REQUEST_CODE);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_REQUEST_CODE) {
            // A denial triggers another request while the system would still show it, not after
            // "never ask again". An empty grantResults array, as when the request is interrupted,
            // does not.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    String[] permissionsToRequest = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(permissionsToRequest, MY_REQUEST_CODE);
                }
            }
        }
    }

    private void callGCM() {
        // Runs on a local "registrationComplete" broadcast and copies the stored device token into
        // Globals.DEVICE_ID only when the sentTokenToServer flag is set.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @SuppressLint("LongLogTag")
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // Both keys come from the default shared preferences; with no flag stored the
                // default false leaves Globals.DEVICE_ID as it was.
                boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
                if (sentToken) {
                    Globals.DEVICE_ID = sharedPreferences.getString("device_token", null);
                    Log.d("TAG", "onReceive() called with: " + "DEVICE_ID[ " + Globals.DEVICE_ID + " ]");
                }
            }
        };

        Intent intent = new Intent(this, RegistrationIntentService.class);
        // The service is started on every onCreate, so a recreated activity registers again.
        startService(intent);
    }

    /**
     * Recomputes everything that depends on connectivity and tolerates repeated calls: ad loads
     * are retried on each call, the native ad is guarded by isNativeLoad, and each app list is
     * fetched only while its list in Globals is empty.
     */
    public void setNetworkdetail() {

        Log.e("test ", "network");
        loadAdmobAd();
        loadTriggerAd();
        // The Facebook interstitial is reloaded only when isFBLoad reports it is not loaded yet.
        if(!isFBLoad()){
            loadFBAd();
        }
        if (Globals.CheckNet(this)) {
            // The native ad is requested once per activity even if the network flips several
            // times.
            if (!isNativeLoad) {
                showNativeAd(this, native_ad_container);
                isNativeLoad = true;
            }
            // Each online call requests the custom ad list again; the response handler rebuilds
            // Globals.customAdMasters only while it is empty.
            customInterstitialAdDialog(this);
            native_ad_container.setVisibility(View.VISIBLE);
            banner_layout.setVisibility(View.GONE);
        } else {
            // Offline, the custom ad button and the see-more link are hidden and the banner layout
            // takes the native ad container's place.
            customads.clearAnimation();
            customads.setVisibility(View.GONE);
            banner_layout.setVisibility(View.VISIBLE);
            native_ad_container.setVisibility(View.GONE);
            seemore.setVisibility(View.GONE);

        }

        // The splash grid takes its data in this order: the list already in Globals, then a
        // network request answered in OnAppListReceived, then the JSON saved under "splash1_json".
        if (Globals.splashAppLists.size() > 0) {
            SetRecyclerView(Globals.splashAppLists);
        } else {
            if (Globals.CheckNet(SplashActivity.this)) {
                RequestAppList(false);
            } else {
                showMoreApps(pref.getPrefString("splash1_json"));
            }
        }

        // The exit list is fetched only while Globals has none; OnAppListReceived stores it in
        // Globals without showing it on this screen.
        if (!(Globals.exitAppLists.size() > 0)) {
            if (Globals.CheckNet(SplashActivity.this)) {
                RequestAppList(true);
            }
        }
    }

    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.main_menu, popup.getMenu());

        // to force show icons in popup.
        try {
            // PopupMenu does not show item icons by default; this reaches its private mPopup
            // helper by reflection and calls setForceShowIcon(true). Any failure is printed and
            // the menu is still shown, just without forced icons.
            Field mPopup = Class.forName(popup.getClass().getName()).getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            Object menuPopupHelper = mPopup.get(popup);
            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopupHelper, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Menu m = popup.getMenu();
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);

            //the overflow menu or menu defined as 
            //<menu>tag inside an <item>tag
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    subMenu.getItem(j);
                }
            }
        }

        // The popup handles the same four item ids as onOptionsItemSelected with the same checks,
        // so a change to one of them needs the same change in the other.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.privacy_policy:

                        if (Globals.CheckNet(SplashActivity.this) && Globals.privacyPolicy != null) {
                            Intent i = new Intent(SplashActivity.this, WebActivity.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(SplashActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.rate:
                        gotoStore();
                        break;
                    case R.id.share:
                        // Sharing writes an image to external storage, so on API 23 and later it
                        // needs storage read access first; when access is missing only the request
                        // is made, and the user has to choose Share again after granting.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                share();
                            } else {
                                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                                    requestPermissions(permissions, MY_REQUEST_CODE);
                                }
                            }
                        } else {
                            share();
                        }
                        break;
                    case R.id.more:
                        if (Globals.CheckNet(SplashActivity.this) && Globals.accountLink != null) {
                            moreapp();
                        } else {
                            Toast.makeText(SplashActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

                // Returning true marks every click as handled, including ids that the switch does
                // not list.
                return true;
            }
        });

        popup.show();
    }

    /**
     * Fetches the custom ad list from Globals.strURL + "/ads/" + Globals.APP_ID. Volley runs the
     * listener on the main thread, so it can change views directly. The list is parsed only while
     * Globals.customAdMasters is empty; later calls refresh only Globals.status and the visibility
     * of the ad button and the see-more link.
     */
    public void customInterstitialAdDialog(Context context) {
        try {
            String url = Globals.strURL + "/ads/" + Globals.APP_ID;
            Log.e("url", " " + url);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.e("reponse", response.toString());
                        Globals.status = response.getString("status");
                        // Any status other than the exact string "true" hides the ad button and
                        // the see-more link.
                        if (Globals.status != null && Globals.status.equals("true")) {
                            if (!(Globals.customAdMasters.size() > 0)) {
                                JSONArray jArray = response.getJSONArray("data");
                                Globals.customAdMasters.clear();
                                for (int i = 0; i < jArray.length(); i++) {

                                    // Each item in data can carry up to six ad slots, keyed
                                    // ads_link/banner and ads_link1 to ads_link5 with banner1 to
                                    // banner5. A slot is kept only if its link and banner are both
                                    // non-empty and the link does not contain this app's package
                                    // name. For example, an item whose ads_link holds this package
                                    // and whose ads_link1 points elsewhere adds one entry, from
                                    // slot 1. A missing key makes getString throw, which ends
                                    // parsing in the outer catch and keeps the entries already
                                    // added.
                                    if (!jArray.getJSONObject(i).getString("ads_link").equals("")
                                            && !jArray.getJSONObject(i).getString("banner").equals("")
                                            && !jArray.getJSONObject(i).getString("ads_link").contains(getPackageName())) {
                                        CustomAdMaster objCustomAdMaster = new CustomAdMaster();

                                        objCustomAdMaster.setAds_link(jArray.getJSONObject(i).getString("ads_link"));
                                        // Only the first slot records a name; entries from the
                                        // other slots leave it unset.
                                        objCustomAdMaster.setAds_name(jArray.getJSONObject(i).getString("ads_name"));
                                        // The stored banner URL is Globals.showbannerads followed
                                        // by the server's banner value; downloadImage and Glide
                                        // both load this string.
                                        objCustomAdMaster.setAd_banner(Globals.showbannerads + jArray.getJSONObject(i).getString("banner"));

                                        Globals.customAdMasters.add(objCustomAdMaster);
                                    }
                                    if (!jArray.getJSONObject(i).getString("ads_link1").equals("")
                                            && !jArray.getJSONObject(i).getString("banner1").equals("")
                                            && !jArray.getJSONObject(i).getString("ads_link1").contains(getPackageName())) {
                                        CustomAdMaster objCustomAdMaster = new CustomAdMaster();

                                        objCustomAdMaster.setAds_link(jArray.getJSONObject(i).getString("ads_link1"));
                                        objCustomAdMaster.setAd_banner(Globals.showbannerads + jArray.getJSONObject(i).getString("banner1"));

                                        Globals.customAdMasters.add(objCustomAdMaster);
                                    }
                                    if (!jArray.getJSONObject(i).getString("ads_link2").equals("")
                                            && !jArray.getJSONObject(i).getString("banner2").equals("")
                                            && !jArray.getJSONObject(i).getString("ads_link2").contains(getPackageName())) {
                                        CustomAdMaster objCustomAdMaster = new CustomAdMaster();

                                        objCustomAdMaster.setAds_link(jArray.getJSONObject(i).getString("ads_link2"));
                                        objCustomAdMaster.setAd_banner(Globals.showbannerads + jArray.getJSONObject(i).getString("banner2"));

                                        Globals.customAdMasters.add(objCustomAdMaster);
                                    }
                                    if (!jArray.getJSONObject(i).getString("ads_link3").equals("")
                                            && !jArray.getJSONObject(i).getString("banner3").equals("")
                                            && !jArray.getJSONObject(i).getString("ads_link3").contains(getPackageName())) {
                                        CustomAdMaster objCustomAdMaster = new CustomAdMaster();

                                        objCustomAdMaster.setAds_link(jArray.getJSONObject(i).getString("ads_link3"));
                                        objCustomAdMaster.setAd_banner(Globals.showbannerads + jArray.getJSONObject(i).getString("banner3"));

                                        Globals.customAdMasters.add(objCustomAdMaster);
                                    }
                                    if (!jArray.getJSONObject(i).getString("ads_link4").equals("")
                                            && !jArray.getJSONObject(i).getString("banner4").equals("")
                                            && !jArray.getJSONObject(i).getString("ads_link4").contains(getPackageName())) {
                                        CustomAdMaster objCustomAdMaster = new CustomAdMaster();

                                        objCustomAdMaster.setAds_link(jArray.getJSONObject(i).getString("ads_link4"));
                                        objCustomAdMaster.setAd_banner(Globals.showbannerads + jArray.getJSONObject(i).getString("banner4"));

                                        Globals.customAdMasters.add(objCustomAdMaster);
                                    }
                                    if (!jArray.getJSONObject(i).getString("ads_link5").equals("")
                                            && !jArray.getJSONObject(i).getString("banner5").equals("")
                                            && !jArray.getJSONObject(i).getString("ads_link5").contains(getPackageName())) {
                                        CustomAdMaster objCustomAdMaster = new CustomAdMaster();

                                        objCustomAdMaster.setAds_link(jArray.getJSONObject(i).getString("ads_link5"));
                                        objCustomAdMaster.setAd_banner(Globals.showbannerads + jArray.getJSONObject(i).getString("banner5"));

                                        Globals.customAdMasters.add(objCustomAdMaster);
                                    }
                                }
                                // Starts one download per entry, and each result is stored at the
                                // same index in the list.
                                if (Globals.customAdMasters != null && Globals.customAdMasters.size() > 0) {
                                    for (int i = 0; i < Globals.customAdMasters.size(); i++) {
                                        downloadImage(Globals.customAdMasters.get(i).getAd_banner(), i);
                                    }

                                }
                            }

                            if (Globals.status != null && Globals.status.equals("true")) {
                                customads.startAnimation(blink);
                                customads.setVisibility(View.VISIBLE);
                                seemore.setVisibility(View.VISIBLE);
                            } else {
                                customads.clearAnimation();
                                customads.setVisibility(View.GONE);
                                seemore.setVisibility(View.GONE);
                            }
                        } else {
                            customads.clearAnimation();
                            customads.setVisibility(View.GONE);
                            seemore.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request changes nothing on screen, so the ad button keeps whatever
                    // visibility it had.
                    Log.e("Error", "Error: " + error.getMessage());
                }
            });

            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setLayoutForAd() {
        // The translucent dialog is sized to the display; the 1.0 factors keep width and height at
        // full size, so a 1080 by 1920 display gives a 1080 by 1920 dialog.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = (int) (metrics.heightPixels * 1.0);
        int width = (int) (metrics.widthPixels * 1.0);
        // As with the activity, the dialog's window feature must be requested before its content
        // view is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_ad);
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(true);
        set_banner = dialog.findViewById(R.id.set_banner);
        // Uses the bitmap stored by downloadImage once it has arrived; until then Glide loads the
        // same banner URL.
        if (Globals.customAdMasters.get(adCount).getAds_Bitmap() != null) {
            set_banner.setImageBitmap(Globals.customAdMasters.get(adCount).getAds_Bitmap());
        } else {
            Glide.with(getApplicationContext())
                    .load(Globals.customAdMasters.get(adCount).getAd_banner())
                    .into(set_banner);
        }

        set_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adCount is read when the banner is clicked; the dismiss listener advances it
                // only after dismiss runs, so the link matches the banner that was shown.
                gotoStore2(Globals.customAdMasters.get(adCount).getAds_link());
                dialog.dismiss();

            }
        });

        // advance to the next ad, wrapping around at the end of the list
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // With three ads, adCount goes 0, 1, 2, 0 over successive dismissals; with one ad,
                // size minus one is 0, so it stays at 0.
                if (adCount == Globals.customAdMasters.size() - 1) {
                    adCount = 0;
                } else {

                    if (Globals.customAdMasters.size() > 1) {
                        adCount++;
                    }
                }
            }
        });
        ic_close = dialog.findViewById(R.id.ic_close);
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is shown only when status is "true" and the current entry has a banner URL;
        // the listeners above are attached in either case.
        if (Globals.status.matches("true")) {
            if (!Globals.customAdMasters.get(adCount).getAd_banner().matches("")) {
                dialog.show();
                Log.i("devlog", "setLayoutForAd: dialog show");
            }
        }
    }

    /**
     * Opens the ad link with ACTION_VIEW; the toast appears whenever no installed app can handle
     * the URI, whatever kind of link it is.
     */
    public void gotoStore2(String ads_link) {
        Uri uri = Uri.parse(ads_link);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CONNECTIVITY_ACTION is a sticky broadcast, so a receiver registered for it gets the
        // current connectivity state straight away as well as later changes.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // mRegistrationBroadcastReceiver is built by callGCM in onCreate, which runs before any
        // onResume.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends dispatch of any pending ad list and banner requests once the
        // screen is destroyed.
        requestQueue.stop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.privacy_policy:
                if (Globals.CheckNet(this) && Globals.privacyPolicy != null) {
                    Intent i = new Intent(this, WebActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(SplashActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rate:
                gotoStore();
                break;
            case R.id.share:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        share();
                    } else {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                            requestPermissions(permissions, MY_REQUEST_CODE);
                        }
                    }
                } else {
                    share();
                }
                break;
            case R.id.more:
                if (Globals.CheckNet(this) && Globals.accountLink != null) {
                    moreapp();
                } else {
                    Toast.makeText(SplashActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return true;
    }

    public void gotoStore() {
        // The market URI opens this app's own store listing; if no app handles it, the toast is
        // shown instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    private void share() {
        // The bundled banner resource is written as a PNG to the external cache directory under a
        // fixed name, so each share overwrites the previous file; PNG is lossless, so the quality
        // value 100 has no effect.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.banner);
        File f = new File(getExternalCacheDir() + "/Romantic Love Frame.png");
        try {
            FileOutputStream outStream = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            // Any error while writing is rethrown as an unchecked exception rather than handled
            // here.
            throw new RuntimeException(e);
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        // The image goes out as a file URI, and the text extra carries this app's store page
        // address.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }

    private void moreapp() {
        // Globals.accountLink is set in showMoreApps from "ac_link"; every caller in this class
        // checks that it is non-null first.
        Uri uri = Uri.parse(Globals.accountLink);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The flag picks the endpoint and is passed through, so OnAppListReceived can tell the exit
     * list from the splash list.
     */
    private void RequestAppList(boolean isExit) {
        if (isExit) {
            objAppListJSONParser.SelectAllApps(this, "app_link/fotoable_exit", isExit);
        } else {
            objAppListJSONParser.SelectAllApps(this, "app_link/fotoable_splash1", isExit);
        }
    }

    /**
     * Each call builds a new adapter over the given list and attaches the shared grid layout
     * manager again.
     */
    private void SetRecyclerView(final ArrayList<AppList> lstAppLists) {
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppListAdapter(this, lstAppLists, 0);
        rvApplist.setAdapter(objAppListAdapter);
        rvApplist.setLayoutManager(gridLayoutManager);
    }

    /**
     * Offline fallback that parses the JSON saved under "splash1_json" and also restores the
     * privacy and account links. Null or empty text does nothing. Bad JSON or a missing key is
     * logged and leaves the grid unchanged, although links parsed before the failure stay set.
     */
    private void showMoreApps(String strResponse) {
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject jsonObject = new JSONObject(strResponse);
                Globals.privacyPolicy = jsonObject.getString("privacy_link");
                Globals.accountLink = jsonObject.getString("ac_link");
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                Log.e("Splash data devlog", String.valueOf(jsonArray));
                if (jsonArray != null) {
                    ArrayList<AppList> appMasters = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jsonArray);
                    if (appMasters != null && appMasters.size() > 0) {
                        SetRecyclerView(appMasters);
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SplashActivity.this, BackActivity.class);
        startActivityForResult(intent, ACT_FLAG_Exit);
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters, boolean isExit) {
        if (appMasters != null && appMasters.size() > 0) {
            if (isExit) {
                Globals.exitAppLists = appMasters;
            } else {
                Globals.splashAppLists = appMasters;
                SetRecyclerView(appMasters);
            }
        }
    }

    /**
     * Each image is fetched on the activity's request queue. The bitmap is stored by position,
     * which assumes the list has not been cleared or reordered since the request started.
     */
    private void downloadImage(String url, final int position) {
        inputStreamVolleyRequest = new InputStreamVolleyRequest(Request.Method.GET, url,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        // The listener runs on the main thread; decodeByteArray returns null for
                        // data it cannot decode, and with a null bitmap setLayoutForAd falls back
                        // to Glide.
                        if (response != null) {
                            try {
                                // get(position) throws if the list has shrunk since the request
                                // began; the catch below only logs it.
                                Globals.customAdMasters.get(position).setAds_Bitmap(BitmapFactory.decodeByteArray(response, 0, response.length));
                            } catch (Exception e) {
                                Log.d("KEY_ERROR", "UNABLE TO DOWNLOAD FILE" + e.getMessage());
                                e.printStackTrace();
                            }

                        }
                    }
                } ,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no response arrived, as on a timeout, so the log
                // then shows null for the code.
                Log.e("Tag", "Volley error: " + error.getMessage() + ", code: " + error.networkResponse);
            }
        }, null);
        requestQueue.add(inputStreamVolleyRequest);
    }
}
