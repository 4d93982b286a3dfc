/*
 * Drives the hub screen Mainsplashscreen through Robolectric to check its buttons, rating prompt,
 * back handling, image pick and the promotion list it loads. Before each test a local HTTP server
 * on a free port serves a fixed products document, and the screen's static URLs are pointed at it.
 * After each test the server stops and the static promotion state is reset, because those statics
 * outlive any one activity. Tests that call offline() remove the active network so the screen
 * takes its offline branches. started() returns either a class name or a data URI, so one
 * assertion covers both kinds of target.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.MyWork;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.CutterSplashscreen;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.HomeScreenVideoCutter;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.Settingaudio;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.voicechgr.MainActivityVoice;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.callannouncer.Splshcallname;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.AdScreen;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.newringtone.HomeActivityMyname;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** Jobs 1–5: the hub's buttons, rating dialog, cross-promotion, back and image pick. */
@RunWith(RobolectricTestRunner.class)
public class HubJobsTest {
    /**
     * Created in serveProducts and stopped in stop, so each test binds its own port.
     */
    private HttpServer server;

    @Before
    public void serveProducts() throws Exception {
        // Each product() entry begins with a comma, and substring(1) drops the first one to make a
        // valid JSON array. The list holds the app's own package (uid 7), com.x.inst (uid 3,
        // registered as installed below), two more with icon 1 (uids 9 and 2) and two with icon 0
        // (uids 100 and 50), which the online test expects to be sorted into different lists.
        String json = "{\"products\":[" + (product(7, RuntimeEnvironment.getApplication().getPackageName(), 1)
                + product(3, "com.x.inst", 1) + product(9, "com.x.nine", 1) + product(2, "com.x.two", 1)
                + product(100, "com.x.hun", 0) + product(50, "com.x.fif", 0)).substring(1) + "]}";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The content length uses json.length(), which equals the byte count only because the
            // document is all ASCII.
            ex.sendResponseHeaders(200, json.length());
            ex.getResponseBody().write(json.getBytes());
            ex.close();
        });
        server.start();
        // Products and images both point at the same server, and the "/" context answers every
        // path under it with the same JSON.
        Mainsplashscreen.productsUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Mainsplashscreen.imageBaseUrl = Mainsplashscreen.productsUrl;
        // Marks com.x.inst as installed, giving the promotion logic one package to leave out.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.x.inst");
    }

    @After
    public void stop() {
        server.stop(0);
        // The promotion lists are statics: leave them empty for the other screens' tests.
        Mainsplashscreen.appNames.clear();
        Mainsplashscreen.iconNames.clear();
        Mainsplashscreen.appUrls.clear();
        Mainsplashscreen.interstitialApps.clear();
        // hasHundredUid is reset too, because the served list contains uid 100 and sets it.
        Mainsplashscreen.hasHundredUid = false;
    }

    /**
     * Builds one product entry with a leading comma. uid and icon are emitted as JSON strings, and
     * the package name fills both the url query and appname.
     */
    private static String product(int uid, String pkg, int icon) {
        return ",{\"uid\":\"" + uid + "\",\"name\":\"i.png\",\"url\":\"u?id="
                + pkg + "\",\"appname\":\"" + pkg + "\",\"icon\":\"" + icon + "\"}";
    }

    /**
     * A null active network is how these tests make the screen see no connection.
     */
    private static void offline() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private static Mainsplashscreen open() {
        return Robolectric.buildActivity(Mainsplashscreen.class).setup().get();
    }

    /**
     * Takes the most recent started intent off the queue. It returns the target class name when
     * the intent names a component, or its data URI otherwise. If nothing was started, next is
     * null and the call throws, so every use also asserts that a launch happened.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void ratingDialogOnOpens2To7And10To19EveryThirdStarOpensStore() {
        offline();
        List<Integer> shownOn = new ArrayList<>();
        // Twenty-two fresh hubs are opened in one test. The expected list shows the prompt on
        // opens 2 to 7 and then every third open from 10, so the screen must count opens across
        // separate activity instances.
        for (int n = 1; n <= 22; n++) {
            Mainsplashscreen hub = open();
            Dialog rating = ShadowDialog.getLatestDialog();
            if (rating != null && rating.isShowing()) {
                shownOn.add(n);
                ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
                rating.findViewById(R.id.button).performClick();
                assertEquals("market://details?id=" + hub.getPackageName(), started(hub));
                assertFalse(rating.isShowing());
            }
        }
        // Opens 8 and 9 show no prompt, and neither do 20 to 22; the list pins exactly which opens
        // prompt.
        assertEquals(List.of(2, 3, 4, 5, 6, 7, 10, 13, 16, 19), shownOn);
    }

    @Test
    public void everyButtonOpensItsScreen() {
        offline();
        Mainsplashscreen hub = open();
        String market = "market://details?id=";
        // Each row pairs a view id with what started() must return: a class name for screens, or a
        // URI for store and developer pages. Several ids share a target; for example, Setting and
        // frmsetting both lead to Settingaudio.
        Object[][] targets = {{R.id.Rateus, CutterSplashscreen.class.getName()}, {R.id.Setting, Settingaudio.class.getName()},
                {R.id.callernameannouncer, MainActivityVoice.class.getName()}, {R.id.frmsetting, Settingaudio.class.getName()},
                {R.id.mynameringtone, Splshcallname.class.getName()}, {R.id.Work, MyWork.class.getName()},
                {R.id.ivwork, MyWork.class.getName()}, {R.id.rate_us, market + hub.getPackageName()},
                {R.id.ivRateUs, market + hub.getPackageName()}, {R.id.ivShare,
                "https://play.google.com/store/apps/developer?id=" + hub.getString(R.string.developerName)}};
        for (Object[] t : targets) {
            hub.findViewById((Integer) t[0]).performClick();
            assertEquals(t[1], started(hub));
        }
        // The two splash screens are only created, not resumed; their next screen is already
        // started by then.
        assertEquals(HomeScreenVideoCutter.class.getName(), started(Robolectric.buildActivity(CutterSplashscreen.class).create().get()));
        assertEquals(HomeActivityMyname.class.getName(), started(Robolectric.buildActivity(Splshcallname.class).create().get()));
        hub.findViewById(R.id.share_app).performClick();
        // Sharing goes through a chooser, so the actual share intent is the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(hub).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("details?id=" + hub.getPackageName()));
        // gotos accepts a null view and opens a fixed store page for a different package.
        hub.gotos(null);
        assertEquals(market + "com.example.musiceditor.mp3editor.songcutter", started(hub));
    }

    @Test
    public void onlinePromotionFillsGridAndTopAdSkippingOwnAndInstalled() throws Exception {
        // No offline() here, so the hub fetches the local server's document.
        Mainsplashscreen hub = open();
        GridView grid = hub.findViewById(R.id.recyler_grid_ads);
        // Polls up to 200 times, 25 ms apart (about 5 s). Each pass idles the main looper so work
        // posted to the main thread runs and can bind the grid's adapter.
        for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The own package (uid 7) and the installed com.x.inst (uid 3) are left out, and the
        // icon-1 entries come back in ascending uid order: 2, then 9.
        assertEquals(List.of("com.x.two", "com.x.nine"), Mainsplashscreen.appNames);
        // The icon-0 entries (uids 100 and 50) fill interstitialApps with uid 50 first, and the
        // presence of uid 100 sets hasHundredUid.
        assertEquals("com.x.fif", Mainsplashscreen.interstitialApps.get(0).get("appname"));
        assertEquals(2, Mainsplashscreen.interstitialApps.size());
        assertTrue(Mainsplashscreen.hasHundredUid);
        assertEquals(2, grid.getAdapter().getCount());
        // The top ad shows the first grid entry, and its click opens that entry's link.
        assertEquals("com.x.two", ((TextView) hub.findViewById(R.id.topadname)).getText().toString());
        hub.findViewById(R.id.lineartopAd).performClick();
        assertTrue(started(hub).endsWith("id=com.x.two"));
        // getView for position 1 builds a fresh cell whose click opens the second app's link.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertTrue(started(hub).endsWith("id=com.x.nine"));
    }

    @Test
    public void backOnlineAdScreenYesClosesHub() {
        // Online, back starts AdScreen instead of showing a dialog.
        Mainsplashscreen hub = open();
        hub.onBackPressed();
        assertEquals(AdScreen.class.getName(), started(hub));
        AdScreen ad = Robolectric.buildActivity(AdScreen.class).setup().get();
        ad.findViewById(R.id.exitYes).performClick();
        // Idling runs work posted by the yes click before both screens are checked for finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isFinishing());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void backOfflineExitDialogYesFinishes() {
        offline();
        Mainsplashscreen hub = open();
        hub.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // Offline, back shows the sure_exit alert, and its positive button finishes the hub.
        assertEquals(hub.getString(R.string.sure_exit), shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void cancelledImagePickToasts() {
        offline();
        Mainsplashscreen hub = open();
        hub.findViewById(R.id.ivGallery).performClick();
        Intent pick = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled pick with null data must end in the toast rather than a failure on the
        // missing data.
        shadowOf(hub).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("You have not selected any Image", ShadowToast.getTextOfLatestToast());
    }
}
