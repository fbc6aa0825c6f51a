/*
 * Drives the home screen under Robolectric against a local HTTP server that answers from the
 * stubs/server files. It checks launch, network handling, fetched and saved lists, custom ads,
 * menu actions, back, permissions and registration. Shared static state is reset before each test,
 * and pending answers are drained after it, so late answers from one test cannot fill the next
 * test's lists.
 */
package dotcom.romenticlovephotocollage.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.android.volley.NetworkDispatcher;
import com.sun.net.httpserver.HttpServer;

import dotcom.romenticlovephotocollage.R;
import dotcom.romenticlovephotocollage.gcm_notification.PreferencesUtils;
import dotcom.romenticlovephotocollage.gcm_notification.RegistrationIntentService;
import dotcom.romenticlovephotocollage.global.Globals;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The home screen's jobs, through the app as it joins them, against stubs/server served here. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * One server serves the whole class: it starts before the first test and stops after the last.
     */
    private static HttpServer server;
    /**
     * Counts finished exchanges, so drain can tell when answers have stopped arriving.
     */
    private static final AtomicInteger served = new AtomicInteger();
    private Application app;
    /**
     * Kept so that a test can pause and resume the same launched screen.
     */
    private ActivityController<SplashActivity> controller;

    @BeforeClass
    public static void serve() throws IOException {
        // Port 0 takes any free port; reset points Globals.strURL at it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The request path maps straight onto a file under stubs/server; any other path gets a
            // 404 with no body.
            File file = new File("stubs/server" + path);
            // /ads/off gets a fixed false status without needing a file.
            byte[] body = path.equals("/ads/off") ? "{\"status\":\"false\"}".getBytes()
                    : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            // A length of -1 sends no body, as the HttpServer API defines.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
            // Counted only after the exchange closes, so every counted answer has fully reached
            // the client.
            served.incrementAndGet();
        });
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    @Before
    public void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The base address changes with the port, and showbannerads was derived from the old base,
        // so both are rebuilt.
        Globals.strURL = "http://127.0.0.1:" + server.getAddress().getPort();
        Globals.showbannerads = Globals.strURL + "/banners/";
        Globals.APP_ID = "1";
        Globals.status = Globals.privacyPolicy = Globals.accountLink = Globals.DEVICE_ID = null;
        Globals.customAdMasters = new ArrayList<>();
        Globals.splashAppLists = new ArrayList<>();
        Globals.exitAppLists = new ArrayList<>();
        // Process-wide state that a new process would start without.
        SplashActivity.adCount = SplashActivity.triggerAdCount = 0;
        setStatic(SplashActivity.class, "isAdDisplay", false);
        setStatic(PreferencesUtils.class, "instance", null);
        // Each Robolectric test gets a new Application, so without this these singletons would
        // keep the previous test's context and its preferences or receivers.
        setStatic(LocalBroadcastManager.class, "mInstance", null);
    }

    /** Lets this test's answers land before the next test resets what they would fill. */
    @After
    public void drain() throws InterruptedException {
        // Repeats until a 300 ms wait adds no answers: with 5 served, then 7, then 7, it stops on
        // the third look. Idling lets delivered answers run on the main looper.
        for (int seen = -1; seen != served.get(); ) {
            seen = served.get();
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Writes a private static field, for singletons and flags that have no reset method.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private SplashActivity launch(boolean online) {
        // Offline must be set before setup, so the first network check at creation already sees no
        // network.
        if (!online) {
            goOffline();
        }
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // A connectivity broadcast makes the registered receiver run the network handling again,
        // as a real change would.
        broadcastNetwork();
        // Forgets the activities started during launch, so nextStarted returns only what the
        // test's own actions start.
        shadowOf(app).clearNextStartedActivities();
        return controller.get();
    }

    private void goOffline() {
        // No active network makes Globals.CheckNet false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private void broadcastNetwork() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to about ten seconds (500 rounds of 20 ms), idling the main looper each round, then
     * fails if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Each call removes and returns the oldest started activity not yet taken, or null when there
     * is none.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Each Volley RequestQueue starts its own NetworkDispatcher threads, so an unchanged count
     * means no new queue was made.
     */
    private static long volleyDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /**
     * Only the most recent toast's text is checked.
     */
    private static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Launch shows the full-screen menu, animates the ad icon, starts registration and asks for
     * storage; the later calls check when a refused permission is asked for again.
     */
    @Test
    public void launchShowsTheScreenStartsRegistrationAndAsksForStorage() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity activity = launch(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        for (int id : new int[]{R.id.ll_Start, R.id.ll_MyCreation, R.id.ll_Rate, R.id.privacy_policy, R.id.seemore, R.id.menu, R.id.customads}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertNotNull(activity.findViewById(R.id.customads).getAnimation());
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, first.requestedPermissions[0]);
        // Empty results, as when the request is cancelled, do not trigger a new request.
        activity.onRequestPermissionsResult(1, first.requestedPermissions, new int[0]);
        assertSame(first, shadow.getLastRequestedPermission());
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // With a rationale to show, a denial asks again.
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(1, first.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest again = shadow.getLastRequestedPermission();
        assertNotSame(first, again);
        // After "never ask again" a request is refused at once, so a denial is not asked again.
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        activity.onRequestPermissionsResult(1, first.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(again, shadow.getLastRequestedPermission());
    }

    @Test
    public void networkStateLoadsAdsOnlineAndShowsTheBannerOffline() throws InterruptedException {
        SplashActivity activity = launch(true);
        // Online, all three interstitials finish loading during launch and the native ad is
        // placed.
        assertTrue(activity.mInterstitialAd.isLoaded() && activity.mTriggerInterstitialAd.isLoaded() && activity.fbInterstitialAd.isAdLoaded());
        View nativeAd = ((android.view.ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildAt(0);
        assertTrue(nativeAd.isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.banner_layout).getVisibility());
        // Two more broadcasts while online must reuse the existing queue rather than start new
        // dispatchers.
        long dispatchers = volleyDispatchers();
        broadcastNetwork();
        broadcastNetwork();
        assertEquals(dispatchers, volleyDispatchers());
        // Lets the answers from the online broadcasts land before going offline, so the offline
        // checks see a settled screen.
        drain();

        // Offline hides the ad icon, the see-more link and the native ad, and shows the banner in
        // their place.
        goOffline();
        broadcastNetwork();
        assertEquals(View.GONE, activity.findViewById(R.id.customads).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.seemore).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_layout).getVisibility());
        // The native ad view is hidden, not removed.
        assertSame(nativeAd, ((android.view.ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildAt(0));
    }

    @Test
    public void onlineListsShowSaveAndOpenTheirApps() throws Exception {
        SplashActivity activity = launch(true);
        // In the stub answers, the splash list has four apps and the exit list has three.
        waitFor(() -> Globals.splashAppLists.size() == 4 && Globals.exitAppLists.size() == 3);
        RecyclerView rvApplist = activity.findViewById(R.id.rvApplist);
        assertEquals(4, rvApplist.getAdapter().getItemCount());
        assertEquals("market://search?q=photo%20collage", Globals.accountLink);
        // The splash answer was saved raw for offline use.
        assertTrue(PreferencesUtils.getInstance(app).getPrefString("splash1_json").contains("Photo Editor"));

        // Measure and layout make the RecyclerView create its rows, which a click needs.
        rvApplist.measure(0, 0);
        rvApplist.layout(0, 0, 1000, 1000);
        rvApplist.getChildAt(0).performClick();
        // The first row opens its app's store link.
        assertEquals(Uri.parse("market://details?id=com.example.photoeditor"), nextStarted().getData());
    }

    @Test
    public void offlineListIsRebuiltFromTheSavedAnswer() throws Exception {
        // The saved answer is the same stub file that the server sends for the splash list.
        String saved = new String(Files.readAllBytes(new File("stubs/server/app_link/fotoable_splash1").toPath()));
        // commit writes at once, before launch reads the value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("splash1_json", saved).commit();
        // Offline, nothing is fetched, so the list and both links can only come from the saved
        // answer.
        SplashActivity activity = launch(false);
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rvApplist)).getAdapter().getItemCount());
        assertTrue(Globals.privacyPolicy.endsWith("/privacy_policy.html"));
        assertEquals("market://search?q=photo%20collage", Globals.accountLink);
    }

    @Test
    public void failedFetchLeavesTheListsEmptyAndTheNextBroadcastAsksAgain() throws Exception {
        String url = Globals.strURL;
        // Every request now goes under /missing and gets a 404, so the fetch fails.
        Globals.strURL = url + "/missing";
        launch(true);
        // Gives the failing requests time to answer before checking that nothing was handed on.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Globals.splashAppLists.isEmpty() && Globals.exitAppLists.isEmpty());
        Globals.strURL = url;
        // With the base restored, one broadcast fetches both lists again.
        broadcastNetwork();
        waitFor(() -> Globals.splashAppLists.size() == 4 && Globals.exitAppLists.size() == 3);
    }

    @Test
    public void customAdsAreBuiltDownloadedAndShownInTurn() throws Exception {
        SplashActivity activity = launch(true);
        // Three ads are built from the stub answer, and each banner is downloaded into a bitmap.
        waitFor(() -> Globals.customAdMasters.size() == 3 && Globals.customAdMasters.stream().allMatch(ad -> ad.getAds_Bitmap() != null));
        String[] links = {"com.example.frames", "com.example.stickers", "com.example.photoeditor"};
        for (int i = 0; i < 3; i++) {
            assertEquals("market://details?id=" + links[i], Globals.customAdMasters.get(i).getAds_link());
        }
        // The stored banner is the full download address, ending in the banners path.
        assertTrue(Globals.customAdMasters.get(2).getAd_banner().endsWith("/banners/ad3.png"));
        View customads = activity.findViewById(R.id.customads);
        assertTrue(customads.isShown() && activity.findViewById(R.id.seemore).isShown());

        // The first tap shows the trigger interstitial, which loads anew once closed.
        customads.performClick();
        assertFalse(activity.mTriggerInterstitialAd.isLoaded());
        // There is no dialog yet, because the first tap went to the interstitial.
        assertNull(ShadowDialog.getLatestDialog());

        // The second tap opens the dialog with the first ad's banner.
        customads.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View banner = dialog.findViewById(R.id.set_banner);
        assertSame(Globals.customAdMasters.get(0).getAds_Bitmap(), ((BitmapDrawable) ((android.widget.ImageView) banner).getDrawable()).getBitmap());
        // Tapping the banner opens that ad's link, closes the dialog and moves on to the next ad.
        banner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=com.example.frames"), nextStarted().getData());
        assertFalse(dialog.isShowing());
        assertEquals(1, SplashActivity.adCount);

        // Closing also moves on, wrapping after the last of the three ads: 1 becomes 2, then 0.
        for (int next : new int[]{2, 0}) {
            customads.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ic_close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(next, SplashActivity.adCount);
        }
    }

    @Test
    public void customAdsHideTheAdIconUnlessStatusIsTrue() throws Exception {
        // This APP_ID makes the ads request end in /ads/off, which the server answers with a false
        // status.
        Globals.APP_ID = "off";
        SplashActivity activity = launch(true);
        waitFor(() -> "false".equals(Globals.status));
        // Any status other than true hides the ad icon and the see-more link.
        assertEquals(View.GONE, activity.findViewById(R.id.customads).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.seemore).getVisibility());
    }

    @Test
    public void startOpensTheFramesAndAChosenFrameComesBack() {
        SplashActivity activity = launch(true);
        // Start shows the AdMob interstitial, so it is no longer loaded, and opens the frames for
        // request 101.
        activity.findViewById(R.id.ll_Start).performClick();
        assertFalse(activity.mInterstitialAd.isLoaded());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FrameList.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(101, started.requestCode);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mInterstitialAd.isLoaded());

        FrameList frameList = Robolectric.buildActivity(FrameList.class, started.intent).setup().get();
        GridView grid = frameList.findViewById(R.id.gvImages);
        assertEquals(4, grid.getAdapter().getCount());
        // Position 2 is the third frame, so frame3 comes back.
        grid.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(frameList).getResultCode());
        assertEquals(R.drawable.frame3, shadowOf(frameList).getResultIntent().getIntExtra("frame", 0));
    }

    @Test
    public void myCreationShowsThePicturesInTheCreationsFolder() throws Exception {
        SplashActivity activity = launch(true);
        activity.findViewById(R.id.ll_MyCreation).performClick();
        Intent intent = nextStarted();
        assertEquals(MyCreation.class.getName(), intent.getComponent().getClassName());
        // The folder does not exist yet, so the grid is empty.
        assertEquals(0, ((GridView) Robolectric.buildActivity(MyCreation.class, intent).setup().get().findViewById(R.id.gvImages)).getAdapter().getCount());

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCreations");
        // mkdirs returns true only if it made the folder, which proves the folder was absent
        // before.
        assertTrue(folder.mkdirs());
        // Any two files in the folder give two cells.
        Files.copy(new File("src/main/res/drawable/frame1.png").toPath(), new File(folder, "a.png").toPath());
        Files.copy(new File("src/main/res/drawable/frame2.png").toPath(), new File(folder, "b.png").toPath());
        assertEquals(2, ((GridView) Robolectric.buildActivity(MyCreation.class, intent).setup().get().findViewById(R.id.gvImages)).getAdapter().getCount());
    }

    @Test
    public void rateOpensTheStorePageOrToasts() {
        SplashActivity activity = launch(true);
        activity.findViewById(R.id.ll_Rate).performClick();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), nextStarted().getData());
        // With activity checks on, an intent that no app resolves throws, and the screen turns
        // that into a toast.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.ll_Rate).performClick();
        assertToast("You don't have Google Play installed");
    }

    @Test
    public void privacyPolicyOpensWhenOnlineAndKnownElseToasts() throws Exception {
        SplashActivity activity = launch(true);
        // The privacy link comes from the fetched answer, so the test waits for the lists first.
        waitFor(() -> Globals.splashAppLists.size() == 4 && Globals.exitAppLists.size() == 3);
        String link = Globals.privacyPolicy;
        activity.findViewById(R.id.privacy_policy).performClick();
        Intent intent = nextStarted();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebView webView = Robolectric.buildActivity(WebActivity.class, intent).setup().get().findViewById(R.id.webView);
        assertEquals("http://localhost:8000/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());

        // Online but with no link known, the screen shows a toast and starts nothing.
        Globals.privacyPolicy = null;
        activity.findViewById(R.id.privacy_policy).performClick();
        assertToast("No Internet Connection..");
        assertNull(nextStarted());
        Globals.privacyPolicy = link;
        // Offline, with the link known, nothing is started either.
        goOffline();
        activity.findViewById(R.id.privacy_policy).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void seeMoreOpensTheAccountLinkWhenOnlineAndKnown() {
        SplashActivity activity = launch(true);
        // Set by hand, since this test does not wait for the fetch.
        Globals.accountLink = "market://search?q=photo%20collage";
        activity.findViewById(R.id.seemore).performClick();
        assertEquals(Uri.parse(Globals.accountLink), nextStarted().getData());
        // Offline, the same tap only shows a toast.
        goOffline();
        activity.findViewById(R.id.seemore).performClick();
        assertToast("No Internet Connection..");
        assertNull(nextStarted());
    }

    @Test
    public void shareAsksForThePermissionThenOffersTheBannerAsPng() {
        SplashActivity activity = launch(true);
        ShadowActivity.PermissionsRequest atLaunch = shadowOf(activity).getLastRequestedPermission();
        // Without storage permission, share asks for it again and starts nothing.
        shadowOf(activity).clickMenuItem(R.id.share);
        assertNotSame(atLaunch, shadowOf(activity).getLastRequestedPermission());
        assertNull(nextStarted());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(activity).clickMenuItem(R.id.share);
        // The started intent is a chooser that wraps the send intent.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file decodes as an image, so the image was written.
        assertNotNull(BitmapFactory.decodeFile(stream.getPath()));
    }

    @Test
    public void menuIconAndOptionsMenuOfferTheMainMenu() {
        SplashActivity activity = launch(true);
        // The menu icon opens a popup with four items; the second one opens the store page.
        activity.findViewById(R.id.menu).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(4, items.getAdapter().getCount());
        items.performItemClick(null, 1, 1);
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), nextStarted().getData());

        Globals.accountLink = "market://search?q=photo%20collage";
        // The options menu's more item opens the account link.
        shadowOf(activity).clickMenuItem(R.id.more);
        assertEquals(Uri.parse(Globals.accountLink), nextStarted().getData());
    }

    @Test
    public void backAsksAndOnlyYesFinishesTheHomeScreen() {
        SplashActivity activity = launch(true);
        // BackActivity reads this list when it is created.
        Globals.exitAppLists = Globals.splashAppLists;
        // No comes first, then Yes, on the same home screen, so No must leave the screen open for
        // the second round.
        for (int button : new int[]{R.id.btnNo, R.id.btnYes}) {
            activity.onBackPressed();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(BackActivity.class.getName(), started.intent.getComponent().getClassName());
            BackActivity back = Robolectric.buildActivity(BackActivity.class, started.intent).setup().get();
            back.findViewById(button).performClick();
            assertTrue(back.isFinishing());
            // Hands BackActivity's result code back to the home screen, as the system would.
            shadowOf(activity).receiveResult(started.intent, shadowOf(back).getResultCode(), null);
            assertEquals(button == R.id.btnYes, activity.isFinishing());
        }
        // The home screen also finishes with a RESULT_OK of its own.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void registrationCopiesTheSavedTokenOnlyWhileResumed() {
        launch(true);
        Intent service = shadowOf(app).getNextStartedService();
        // While the screen is paused, the registrationComplete broadcast is not acted on, so
        // DEVICE_ID stays null.
        controller.pause();
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Globals.DEVICE_ID);

        // Once the screen is resumed, the same broadcast copies the saved token into
        // Globals.DEVICE_ID.
        controller.resume();
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        String token = PreferenceManager.getDefaultSharedPreferences(app).getString("device_token", null);
        assertNotNull(token);
        assertEquals(token, Globals.DEVICE_ID);
    }
}
