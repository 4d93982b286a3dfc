/*
 * Checks the branches under the video cutter's main flows, reusing the static helpers of
 * VideoCutterJobsTest. home() opens the cutter's home screen, open() builds a screen from an
 * intent, pick() feeds a chosen URI back, idle() runs the main looper and promote() sets up
 * promoted apps by name. One test covers how each kind of content URI becomes a file path, one the
 * storage permission steps before the gallery, and one the trimmer's dialogs and exits on an
 * unreadable file. Two tests cover how promoted apps appear and what a tap opens.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr;

import static com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.VideoCutterJobsTest.home;
import static com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.VideoCutterJobsTest.idle;
import static com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.VideoCutterJobsTest.open;
import static com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.VideoCutterJobsTest.pick;
import static com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.VideoCutterJobsTest.promote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.Mainsplashscreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import host.MediaStoreProvider;

/** The rules the video cutter's jobs rest on: URI kinds, storage permission, trimmer exits, promoted apps. */
@RunWith(RobolectricTestRunner.class)
public class VideoCutterBranchesTest {

    /**
     * Reuses the other class's cleanup through a throwaway instance, so both classes reset the
     * same static promotion state.
     */
    @After
    public void unpromote() {
        new VideoCutterJobsTest().unpromote();
    }

    @Test
    public void eachUriKindBecomesThePathForTheTrimmer() {
        // The media provider answers the insert below and the media-documents lookup by id.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Each document authority is registered as a DocumentsContract provider, so URIs under it
        // are recognised as document URIs.
        for (String authority : new String[]{"com.android.externalstorage.documents",
                "com.android.providers.downloads.documents", "com.android.providers.media.documents"}) {
            ResolveInfo info = new ResolveInfo();
            info.providerInfo = new ProviderInfo();
            info.providerInfo.authority = authority;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), info);
        }
        HomeScreenVideoCutter home = home();
        ContentValues row = new ContentValues();
        row.put("_data", "/sdcard/DCIM/cam.mp4");
        // The insert gives a row with a real id; its last path segment feeds the media-documents
        // case.
        Uri camera = home.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        // The query for public download 7 returns this one-row cursor, so document id 7 resolves
        // to its _data path.
        RoboCursor download = new RoboCursor();
        download.setColumnNames(Arrays.asList("_data"));
        download.setResults(new Object[][]{{"/sdcard/Download/d.mp4"}});
        shadowOf(home.getContentResolver()).setCursor(Uri.parse("content://downloads/public_downloads/7"), download);

        // Camera branch: the capture result's data URI is resolved through the media provider to
        // its _data column.
        home.cameraFrame.performClick();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(camera));
        assertEquals("/sdcard/DCIM/cam.mp4", shadowOf(home).getNextStartedActivity().getStringExtra("EXTRA_VIDEO_PATH"));

        // Each pair is an input URI and the path the trimmer must receive. An external-storage id
        // of the form primary:rest maps under the external storage directory, and a numeric
        // download id goes through the public downloads query. A raw: download id is its own path
        // after the prefix, and a video:id media document is looked up by id.
        String[][] cases = {
                {"content://com.android.externalstorage.documents/document/primary%3AMovies%2Fa.mp4",
                        Environment.getExternalStorageDirectory() + "/Movies/a.mp4"},
                {"content://com.android.providers.downloads.documents/document/7", "/sdcard/Download/d.mp4"},
                {"content://com.android.providers.downloads.documents/document/raw%3A%2Fsdcard%2FDownload%2Fr.mp4",
                        "/sdcard/Download/r.mp4"},
                {"content://com.android.providers.media.documents/document/video%3A" + camera.getLastPathSegment(),
                        "/sdcard/DCIM/cam.mp4"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], pick(home, Uri.parse(c[0])).getStringExtra("EXTRA_VIDEO_PATH"));
        }
        // Newer systems' other download ids have no path here: the user is told, nothing crashes.
        assertNull(pick(home, Uri.parse("content://com.android.providers.downloads.documents/document/msf%3A12")).getComponent());
        assertEquals(home.getString(R.string.toast_cannot_retrieve_selected_video), ShadowToast.getTextOfLatestToast());
        // Clears the toast record so the next check cannot pass on the earlier toast.
        ShadowToast.reset();

        home.cameraFrame.performClick();
        // A capture result with RESULT_OK but no data URI ends in the same toast.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals(home.getString(R.string.toast_cannot_retrieve_selected_video), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryAsksForStorageAndOpensThePickerOnlyWhenGranted() {
        HomeScreenVideoCutter home = home();
        // With storage denied, the answer -1 (PERMISSION_DENIED) must leave the picker unstarted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        home.galleryFrame.performClick();
        answer(home, -1);
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        // With rationale on, the click first shows an explanation dialog, and its positive button
        // makes the request.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        home.galleryFrame.performClick();
        AlertDialog why = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.permission_read_storage_rationale), shadowOf(why).getMessage());
        why.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The permission is granted before the answer 0 (PERMISSION_GRANTED) is delivered, so the
        // app's own permission check agrees with the result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        answer(home, 0);
        // The picker is wrapped in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }

    /** The system's answer to the storage request the screen made. */
    private static void answer(Activity activity, int result) {
        // Takes the permission request the screen recorded as a started-for-result intent and
        // checks that it used request code 101. The names and results extras are sent under the
        // platform's request-permissions keys, so the reply is read as a permission answer.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, ask.requestCode);
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void trimmerCancelsTellsErrorsAsksOnBackAndKeepsTheGuideAway() throws Exception {
        home();
        File mkv = new File(Environment.getExternalStorageDirectory(), "a.mkv");
        // Writes a short byte sequence under an .mkv name; the toast assertion below shows the
        // trimmer cannot read it.
        Files.write(mkv.toPath(), new byte[]{0x1A, 0x45, (byte) 0xDF, (byte) 0xA3, (byte) 0x9F, 0x42, (byte) 0x86, (byte) 0x81, 1, 0, 0, 0});
        Intent intent = new Intent().putExtra("EXTRA_VIDEO_PATH", mkv.getPath());
        TrimmerActivity trimmer = open(TrimmerActivity.class, intent);
        // The guide dialog is captured now, before idling, so its check box can be clicked after
        // this trimmer has finished.
        View box = ShadowDialog.getLatestDialog().findViewById(R.id.check);
        idle();
        assertEquals("Cannot read this video", ShadowToast.getTextOfLatestToast());
        trimmer.onBackPressed();
        AlertDialog discard = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Discard Changes?", shadowOf(discard).getMessage());
        // The negative button keeps the trimmer open; the same dialog's positive button then
        // finishes it.
        discard.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(trimmer.isFinishing());
        discard.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(trimmer.isFinishing());

        // Ticking the guide's box stops it from showing on later opens, which the reopen below
        // confirms by finding no dialog at all.
        box.performClick();
        // Reset clears the last-dialog record, so the null check sees only dialogs from the new
        // trimmer.
        ShadowDialog.reset();
        trimmer = open(TrimmerActivity.class, intent);
        assertNull(ShadowDialog.getLatestDialog());
        // trimCancel finishes the trimmer directly, with no discard prompt.
        trimmer.findViewById(R.id.trimCancel).performClick();
        assertTrue(trimmer.isFinishing());
    }

    @Test
    public void promotedAppsFillGridsTopAdAndOverlaySkippingEntryZeroAndInstalledApps() {
        promote("one", "two", "six");
        // Set as the hub would after a uid-100 entry; the overlay checks below run with it true.
        Mainsplashscreen.hasHundredUid = true;
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.x.two";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        HomeScreenVideoCutter home = home();
        // The top ad shows the first promoted name, and its click opens appUrls entry 0.
        assertEquals("one", ((TextView) home.findViewById(R.id.topadname)).getText().toString());
        home.findViewById(R.id.lineartopAd).performClick();
        assertEquals(Mainsplashscreen.appUrls.get(0), shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals("one two six", names((ViewGroup) home.findViewById(R.id.recyler_grid_ads)));

        home.settingFrame.performClick();
        Settingaudio settings = open(Settingaudio.class, shadowOf(home).getNextStartedActivity());
        ViewGroup grid = (ViewGroup) settings.findViewById(R.id.recyler_grid_ads);
        assertEquals("one two six", names(grid));
        // Grid cell 1 opens appUrls entry 1, so cell index and list index match.
        grid.getChildAt(1).performClick();
        assertEquals(Mainsplashscreen.appUrls.get(1), shadowOf(settings).getNextStartedActivity().getDataString());

        Activity result = open(ResultActivity.class, new Intent().putExtra(Intent.EXTRA_TEXT, "/x/Trim_1.mp4"));
        // Settingaudio and ResultActivity both show the overlay. Tapping it opens the url of
        // interstitialApps entry 2 and hides the overlay.
        for (Activity screen : new Activity[]{settings, result}) {
            View overlay = screen.findViewById(R.id.interAdFrame);
            assertEquals(View.VISIBLE, overlay.getVisibility());
            overlay.performClick();
            assertEquals(Mainsplashscreen.interstitialApps.get(2).get("url"),
                    shadowOf(screen).getNextStartedActivity().getDataString());
            assertEquals(View.GONE, overlay.getVisibility());
        }
    }

    @Test
    public void promotedTapWithNoStoreAppOpensTheWebStorePageOrNothing() {
        promote("one", "two");
        // Store links replace the defaults; interstitial entry 0 also carries an extra hl
        // parameter.
        Mainsplashscreen.appUrls.set(0, "market://details?id=com.x.one");
        Mainsplashscreen.appUrls.set(1, "market://details?id=com.x.two");
        Mainsplashscreen.interstitialApps.get(0).put("url", "market://details?id=com.x.one&hl=en");
        String web = "https://play.google.com/store/apps/details?id=com.x.one";
        // Only the web store page for com.x.one gets a resolving activity; nothing resolves the
        // store links or com.x.two's web page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Web";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        HomeScreenVideoCutter home = home();
        home.settingFrame.performClick();
        Settingaudio settings = open(Settingaudio.class, shadowOf(home).getNextStartedActivity());
        Activity result = open(ResultActivity.class, new Intent().putExtra(Intent.EXTRA_TEXT, "/x/Trim_1.mp4"));
        ViewGroup homeGrid = (ViewGroup) home.findViewById(R.id.recyler_grid_ads);
        ViewGroup grid = (ViewGroup) settings.findViewById(R.id.recyler_grid_ads);
        assertEquals("one two|one two", names(homeGrid) + "|" + names(grid));
        // From here startActivity throws when no activity resolves the intent, so each tap must
        // fall back to the web page or start nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // Four taps on three screens: top ad, home grid cell 0, settings grid cell 0 and the
        // result overlay. All must end at the same web page; the overlay's link with hl=en still
        // maps to it, so only the id is carried over.
        Activity[] screens = {home, home, settings, result};
        View[] taps = {home.findViewById(R.id.lineartopAd), homeGrid.getChildAt(0), grid.getChildAt(0),
                result.findViewById(R.id.interAdFrame)};
        for (int i = 0; i < taps.length; i++) {
            taps[i].performClick();
            assertEquals(web, shadowOf(screens[i]).getNextStartedActivity().getDataString());
        }
        // Cell 1 is com.x.two, whose web page has no handler, so the tap starts nothing and raises
        // no exception.
        homeGrid.getChildAt(1).performClick();
        grid.getChildAt(1).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    /**
     * Idles first so the grid's cells exist, then joins each cell's name text with single spaces;
     * a cell without appname_gridview_ads would throw.
     */
    private static String names(ViewGroup grid) {
        idle();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = (TextView) grid.getChildAt(i).findViewById(R.id.appname_gridview_ads);
            names.append(i > 0 ? " " : "").append(name.getText());
        }
        return names.toString();
    }
}
