/*
 * Drives the video cutter's screens under Robolectric as a user would. home() passes through the
 * splash screen to the home screen, pick() feeds back a picked video, and each test then follows
 * the started intents into the trimmer, result, work list and settings screens. Sample videos are
 * copied from the test resource into emulated external storage, so the paths carried in extras can
 * be checked against real files. Intents are read from the shadow's queue of started activities,
 * and each call to getNextStartedActivity consumes one entry in order. The promoted-app lists on
 * Mainsplashscreen are static and shared between tests, so unpromote() clears them after each one.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.Mainsplashscreen;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.applogic.K4LVideoTrimmer;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.About;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.Preferencemanager;
import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

/** The video cutter's jobs (23–27), run from HomeScreenVideoCutter as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class VideoCutterJobsTest {

    /**
     * setup() takes the activity through create, start and resume with the given intent, so its
     * views and listeners exist before the test clicks them.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The hub's cutter button opens CutterSplashscreen, which opens the home screen; storage may be read. */
    static HomeScreenVideoCutter home() {
        // The permission is granted before the splash screen is built, so its setup already sees
        // it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(CutterSplashscreen.class).setup().get();
        // The splash screen finishes itself once it has handed over, and this is checked before
        // reading what it started.
        assertTrue(splash.isFinishing());
        // Takes the splash screen's for-result start off its queue, so only the plain start read
        // on the next line decides which screen opens.
        shadowOf(splash).getNextStartedActivityForResult();
        return open(HomeScreenVideoCutter.class, shadowOf(splash).getNextStartedActivity());
    }

    /** Gallery, then the video picker hands back uri: the screen started next. */
    static Intent pick(HomeScreenVideoCutter home, Uri uri) {
        // The gallery frame starts a chooser for a result; the content request it wraps is checked
        // below.
        home.galleryFrame.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        Intent get = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT + " video/*", get.getAction() + " " + get.getType());
        // Returns the uri as if the chooser had answered RESULT_OK, which makes the home screen
        // start its next screen.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Copies the bundled sample to name under external storage, creating missing folders;
     * Files.copy without a replace option throws if the file already exists, so each name is used
     * once per test.
     */
    static File sample(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (InputStream in = VideoCutterJobsTest.class.getResourceAsStream("/sample12s.mp4")) {
            Files.copy(in, file.toPath());
        }
        return file;
    }

    /**
     * Runs every task queued on the main looper, such as callbacks posted from worker threads,
     * before the test reads the results.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The promoted apps as the hub loads them. */
    static void promote(String... names) {
        // Each name is appended to all four static lists together, so index i in one list matches
        // index i in the others.
        for (String name : names) {
            Mainsplashscreen.iconNames.add(name + ".png");
            Mainsplashscreen.appNames.add(name);
            Mainsplashscreen.appUrls.add("https://play.google.com/store/apps/details?id=com.x." + name);
            HashMap<String, String> app = new HashMap<String, String>();
            app.put("url", "https://play.google.com/store/apps/details?id=com.x." + name + "&hl=en");
            app.put("name", name + ".png");
            Mainsplashscreen.interstitialApps.add(app);
        }
    }

    @After
    public void unpromote() {
        Mainsplashscreen.iconNames.clear();
        Mainsplashscreen.appNames.clear();
        Mainsplashscreen.appUrls.clear();
        Mainsplashscreen.interstitialApps.clear();
        // hasHundredUid is static as well and is reset so it cannot carry over into the next test.
        Mainsplashscreen.hasHundredUid = false;
    }

    /**
     * Names the screen an activity started last: the short class name for an explicit intent,
     * otherwise action and data.
     */
    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A chooser is opened to the intent it wraps, so a share reads as SEND with null data.
        if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
            next = next.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        return next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction() + " " + next.getDataString();
    }

    /**
     * A file uri from the picker reaches the trimmer as a plain path in EXTRA_VIDEO_PATH.
     */
    @Test
    public void job23_pickedVideoGoesToTheTrimmer() throws Exception {
        File video = sample("Movies/a.mp4");
        Intent trim = pick(home(), Uri.fromFile(video));
        assertEquals(TrimmerActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(video.getPath(), trim.getStringExtra("EXTRA_VIDEO_PATH"));
    }

    @Test
    public void job24_trimmerCutsAtMostTenSecondsIntoTheSaveFolder() throws Exception {
        Intent trim = pick(home(), Uri.fromFile(sample("Movies/a.mp4")));
        TrimmerActivity trimmer = open(TrimmerActivity.class, trim);
        // The guide dialog opens with the trimmer; ticking its check box before OK is what the
        // preference check below relies on.
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.check).performClick();
        guide.findViewById(R.id.dialogButtonOK).performClick();
        assertTrue(Preferencemanager.isGuideDismissed());

        trimmer.findViewById(R.id.trimSave).performClick();
        // The trimmer cuts on a background thread held in the static field task; joining it makes
        // the cut finish before idle() runs the callback that starts the result screen.
        Field task = K4LVideoTrimmer.class.getDeclaredField("task");
        task.setAccessible(true);
        ((Thread) task.get(null)).join();
        idle();
        Intent result = shadowOf(trimmer).getNextStartedActivity();
        // The trimmer finishes itself after starting the result screen.
        assertTrue(trimmer.isFinishing());
        File cut = new File(result.getStringExtra(Intent.EXTRA_TEXT));
        // The cut is written directly into the configured save folder, not into a subfolder.
        assertEquals(new File(Preferencemanager.getSaveFolderPath()), cut.getParentFile());
        IsoFile iso = new IsoFile(cut.getPath());
        MovieHeaderBox header = iso.getMovieBox().getMovieHeaderBox();
        // Duration over timescale gives seconds, and times 1000 gives ms: e.g. a duration of 9000
        // at timescale 1000 gives 9000 ms, inside the range checked next.
        long ms = header.getDuration() * 1000 / header.getTimescale();
        iso.close();
        assertTrue(ms + " ms", ms > 5000 && ms <= 10000);

        // The result intent is opened unchanged, so the labels must come from the path it carries.
        ResultActivity shown = open(ResultActivity.class, result);
        assertEquals("File Saved at :" + Preferencemanager.getSaveFolderPath(),
                ((TextView) shown.findViewById(R.id.filepath)).getText().toString());
        assertEquals("File Name :" + cut.getName(), ((TextView) shown.findViewById(R.id.finalVideoName)).getText().toString());
    }

    /**
     * Five home buttons are clicked in a fixed order, and the screen or intent each one starts is
     * collected one per line.
     */
    @Test
    public void job23_buttonsOpenTheirScreens() {
        HomeScreenVideoCutter home = home();
        StringBuilder opened = new StringBuilder();
        for (android.view.View button : Arrays.asList(home.shareFrame, home.rateUsFrame, home.moreAppFrame,
                home.settingFrame, home.myWorkFrame)) {
            button.performClick();
            opened.append(started(home)).append("\n");
        }
        assertEquals("android.intent.action.SEND null\nandroid.intent.action.VIEW market://details?id=" + home.getPackageName() + "\n"
                + "android.intent.action.VIEW https://play.google.com/store/apps/developer?id="
                + home.getString(R.string.developerName) + "\n.UpgradeVersion.vdsogcutr.Settingaudio\n"
                + ".UpgradeVersion.vdsogcutr.MyWorkUP\n", opened.toString());
    }

    @Test
    public void job25_resultPlaysSharesAndDeletesAfterAsking() throws Exception {
        // A file in the VideoCutter folder stands for a finished cut; the result screen receives
        // only its path in EXTRA_TEXT.
        File cut = sample("VideoCutter/Trim_1.mp4");
        Intent intent = new Intent().putExtra(Intent.EXTRA_TEXT, cut.getPath());
        ResultActivity result = open(ResultActivity.class, intent);
        assertEquals(cut.getPath(), shadowOf(result.videoView).getVideoURIString());
        // The video view is already playing after setup, without any click.
        assertEquals(ShadowVideoView.START, shadowOf(result.videoView).getCurrentVideoState());
        result.findViewById(R.id.defaultPlay).performClick();
        Intent play = shadowOf(result).getNextStartedActivity();
        // The play button hands the file to an external player as a file uri with type video/mp4.
        assertEquals("file://" + cut.getPath() + " video/mp4", play.getDataString() + " " + play.getType());
        result.findViewById(R.id.btnShare).performClick();
        // Share goes through a chooser, so the send intent is read from its EXTRA_INTENT.
        Intent share = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file://" + cut.getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));

        result.findViewById(R.id.btnDelete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete?", shadowOf(ask).getMessage());
        // The negative answer must keep the file; idle() lets the dialog's click handling run
        // before the check.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(cut.exists());
        result.findViewById(R.id.btnDelete).performClick();
        // A second delete, answered yes this time, removes the file and closes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(cut.exists());
        assertTrue(result.isFinishing());

        // The same intent opens a fresh screen even though the file is gone, so Close can be
        // checked separately.
        ResultActivity again = open(ResultActivity.class, intent);
        again.findViewById(R.id.btnClose).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void job26_myWorkListsTheCutsAndOpensOne() throws Exception {
        File cut = sample("VideoCutter/Trim_1.mp4");
        sample("VideoCutter/Trim_2.mp4");
        HomeScreenVideoCutter home = home();
        home.myWorkFrame.performClick();
        MyWorkUP work = open(MyWorkUP.class, shadowOf(home).getNextStartedActivity());
        ListView list = (ListView) work.findViewById(R.id.videolistview);
        assertEquals(2, list.getAdapter().getCount());
        // Directory listing order is not fixed, so the position of Trim_1.mp4 is looked up before
        // clicking it.
        int first = "Trim_1.mp4".equals(list.getAdapter().getItem(0)) ? 0 : 1;
        list.performItemClick(null, first, first);
        Intent result = shadowOf(work).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(cut, new File(result.getStringExtra(Intent.EXTRA_TEXT)));
    }

    @Test
    public void job27_settingsEntriesAndAbout() {
        HomeScreenVideoCutter home = home();
        home.settingFrame.performClick();
        Settingaudio settings = open(Settingaudio.class, shadowOf(home).getNextStartedActivity());
        StringBuilder opened = new StringBuilder();
        // Five entries are clicked in order, and started() reads back the intent each one started.
        for (int id : new int[]{R.id.email, R.id.rate, R.id.more, R.id.adfree, R.id.privacy}) {
            settings.findViewById(id).performClick();
            opened.append(started(settings)).append("\n");
        }
        String p = settings.getPackageName();
        assertEquals("android.intent.action.VIEW mailto:" + settings.getString(R.string.EmailofAuthor)
                + "\nandroid.intent.action.VIEW market://details?id=" + p
                + "\nandroid.intent.action.VIEW https://play.google.com/store/apps/developer?id="
                + settings.getString(R.string.developerName)
                + "\nandroid.intent.action.VIEW market://details?id=com.example.soundtrimmer.pro"
                + "\nandroid.intent.action.VIEW " + settings.getString(R.string.Privacylink)
                + "\n", opened.toString());
        // About is opened separately because it starts a screen of the app, and its name label is
        // checked against app_name.
        settings.findViewById(R.id.about).performClick();
        Activity about = open(About.class, shadowOf(settings).getNextStartedActivity());
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.aboutName)).getText().toString());
    }
}
