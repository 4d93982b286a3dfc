/*
 * Robolectric tests that walk the name-ringtone screens as a user would: home, the create screen
 * with its speech voice, the player, the saved-ringtone list, contact assignment and the language
 * picker. Media and contacts are backed by host content providers registered in setUp, and
 * AsyncTasks run inline, so written files and media-store rows can be checked right after a click
 * and an idle of the main looper. Helpers chain screens by reading the activity each one started
 * and building it from that intent, and pick menu items by title in the latest dialog. The create
 * screen's speech engine sits in a static field, so each check reads the engine of the newest
 * create screen.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.newringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.ResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import host.ContactsProvider;
import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class NameRingtoneJobsTest {
    /**
     * Content resolver of the test application, used to read and seed the media and contacts rows.
     */
    private ContentResolver resolver;
    /**
     * Home screen built fresh in setUp; tests open the other screens from its buttons.
     */
    private HomeActivityMyname home;

    @Before
    public void setUp() {
        // The providers answer the "media" and "com.android.contacts" authorities, so MediaStore
        // and ContactsContract URIs reach them.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        // AsyncTasks run on the calling thread, so their work is done when the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        home = Robolectric.buildActivity(HomeActivityMyname.class).setup().get();
    }

    /**
     * Builds the activity that from last started, of the class named in its intent, and passes
     * that intent; T is an unchecked cast and must match what the caller assigns it to.
     */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private <T extends Activity> T click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        return next(activity);
    }

    private CreateRingtone createScreen(String name) throws Exception {
        CreateRingtone create = click(home, R.id.btn_create);
        // The init callback is fired by hand with SUCCESS before the name is typed.
        shadowOf(CreateRingtone.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ((EditText) create.findViewById(R.id.edit_txt)).setText(name);
        return create;
    }

    /**
     * Folder on external storage that the home screen creates and the app saves ringtones into.
     */
    private File dir() {
        return new File(Environment.getExternalStorageDirectory(), "NameRingtone");
    }

    /**
     * Null when nothing has been spoken yet.
     */
    private String spoken() {
        return shadowOf(CreateRingtone.tts).getLastSpokenText();
    }

    /** A column of the media-store row of this file, null without one. */
    private String column(String path, String column) {
        // Looks the row up by exact _data path; the cursor is closed by the try block.
        try (Cursor row = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{path}, null)) {
            return row.moveToFirst() ? row.getString(row.getColumnIndex(column)) : null;
        }
    }

    private void idle(int seconds) {
        // Advances the main looper's clock, running posts delayed up to that many seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Creates the ringtone as the user does and returns the Player2 that opens on it. */
    private Player2 created(String name) throws Exception {
        CreateRingtone create = createScreen(name);
        // The save is followed by 4 s of idling so its delayed work has run before the started
        // Player2 is read.
        create.findViewById(R.id.btn_save).performClick();
        idle(4);
        return next(create);
    }

    /** Opens the context menu that the view's click opens and chooses the item with this title. */
    private void choose(View opener, String title) {
        opener.performClick();
        pick(title);
    }

    /**
     * Every item whose text equals the title is clicked; if none matches, nothing is clicked, and
     * idle(0) then runs any posted work.
     */
    private void pick(String title) {
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        android.widget.Adapter items = shadowOf(menu).getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(items.getItem(i).toString())) {
                shadowOf(menu).clickOnItem(i);
            }
        }
        idle(0);
    }

    private Uri contact(String name) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        return resolver.insert(ContactsContract.Contacts.CONTENT_URI, values);
    }

    /** CreateContactList lists the contacts; a tap on the second sets its ringtone: the path of that ringtone. */
    private String assigned(Activity from) throws Exception {
        // Alice is inserted first, so Bob is position 1 in the list.
        contact("Alice");
        Uri bob = contact("Bob");
        CreateContactList list = next(from);
        // The list is the first child of the activity's content view.
        ListView view = (ListView) ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, view.getAdapter().getCount());
        shadowOf(view).performItemClick(1);
        assertEquals("Ringtone assigned to Bob", ShadowToast.getTextOfLatestToast());
        try (Cursor c = resolver.query(bob, null, null, null, null)) {
            c.moveToFirst();
            // The contact keeps a media URI string; path turns it back into the file path of that
            // row.
            return path(Uri.parse(c.getString(c.getColumnIndex(ContactsContract.Contacts.CUSTOM_RINGTONE))));
        }
    }

    private String path(Uri audio) {
        try (Cursor row = resolver.query(audio, null, null, null, null)) {
            // Fails the test when the URI has no row.
            assertTrue(row.moveToFirst());
            return row.getString(row.getColumnIndex("_data"));
        }
    }

    @Test
    public void homeMakesFolderAndOpensScreens() throws Exception {
        assertTrue(dir().isDirectory());
        // Buttons and screens are paired by index.
        int[] buttons = {R.id.btn_create, R.id.btn_list, R.id.btn_lng, R.id.flashlight};
        Class<?>[] screens = {CreateRingtone.class, MyRingtoneList.class, LanguageActivity.class,
                com.briterix.ringtonemaker.songcutter.ringtoneeditor.falaslgh.SettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i].getSimpleName(), click(home, buttons[i]).getClass().getSimpleName());
        }
    }

    @Test
    public void previewSpeaksPrefixNameAndMessage() throws Exception {
        createScreen("Bob").findViewById(R.id.btn_play).performClick();
        // Default prefix "Hey", the name, then the default message with its trailing space.
        assertEquals("Hey Bob Your Phone is ringing , please answer the phone ", spoken());
    }

    @Test
    public void emptyNameToastsAndNothingIsSpokenOrWritten() throws Exception {
        // A blank name counts as empty, so each of the three buttons shows the toast.
        CreateRingtone create = createScreen(" ");
        for (int id : new int[]{R.id.btn_play, R.id.btn_save, R.id.btn_share}) {
            create.findViewById(id).performClick();
        }
        // Five seconds covers any delayed save, so the empty folder and media store prove nothing
        // was written later.
        idle(5);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Please Enter the name !", ShadowToast.getTextOfLatestToast());
        assertNull(spoken());
        assertNull(shadowOf(CreateRingtone.tts).getLastSynthesizeToFile());
        assertEquals(0, dir().list().length);
        try (Cursor rows = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void prefixAndPhoneMessagePickersFillTheText() throws Exception {
        CreateRingtone create = createScreen("Bob");
        create.findViewById(R.id.btn_prefix).performClick();
        idle(0);
        PrefixPickerDialog prefixes = (PrefixPickerDialog) create.getFragmentManager().findFragmentByTag("dialog");
        // Position 5 of the prefix list is "Doctor".
        shadowOf(prefixes.listView).performItemClick(5);
        assertEquals("Doctor", ShadowToast.getTextOfLatestToast());
        String[] messages = {"None", "Your Phone is ringing , please answer the phone ", "please answer the phone ",
                "your phone is ringing", "Please pick up call", "Someone is calling you, take your phone",
                "Please receive your call", "Please check your phone, Call is receiving",
                "Your phone is ringing please take a look"};
        int[] rows = {R.id.lnr_0, R.id.lnr_1, R.id.lnr_2, R.id.lnr_3, R.id.lnr_4, R.id.lnr_5, R.id.lnr_6,
                R.id.lnr_7, R.id.lnr_8};
        // Runs from 8 down to 0 so the last pick is "None", which speaks only prefix and name with
        // no trailing space.
        for (int i = 8; i >= 0; i--) {
            create.findViewById(R.id.btn_set).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            picker.findViewById(rows[i]).performClick();
            assertFalse(picker.isShowing());
            create.findViewById(R.id.btn_play).performClick();
            assertEquals(i == 0 ? "Doctor Bob" : "Doctor Bob " + messages[i], spoken());
        }
    }

    @Test
    public void createWritesRegistersAndOpensThePlayer() throws Exception {
        Player2 player = created("Bob");
        File file = new File(player.audioPath);
        assertEquals(dir(), file.getParentFile());
        // The name is lowercased, followed by digits and "_namering.mp3": "Bob" gives a name like
        // bob…_namering.mp3.
        assertTrue(file.getName().matches("bob\\d+_namering\\.mp3"));
        // The written file is read as text and must hold the spoken words.
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath())).contains("Hey Bob Your Phone"));
        String title = file.getName().replace(".mp3", "");
        assertEquals("1", column(file.getPath(), "is_ringtone"));
        assertEquals(title, column(file.getPath(), "title"));
        assertEquals(title, ((TextView) player.findViewById(R.id.txt_file)).getText().toString());
        // The player's URI is the external audio content URI plus the row id.
        assertEquals(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, column(file.getPath(), "_id")),
                player.audioUri);
    }

    @Test
    public void shareWritesTheFileAndOffersItsUri() throws Exception {
        CreateRingtone create = createScreen("Ann");
        create.findViewById(R.id.btn_share).performClick();
        idle(3);
        Intent chooser = shadowOf(create).getNextStartedActivity();
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        File file = shadowOf(CreateRingtone.tts).getLastSynthesizeToFile();
        assertTrue(file.exists());
        assertEquals("Hey Ann Your Phone is ringing , please answer the phone ", shadowOf(CreateRingtone.tts).getLastSynthesizeToFileText());
        // The stream is a file URI of the synthesized file, and that file is also registered as a
        // ringtone.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("1", column(file.getPath(), "is_ringtone"));
    }

    @Test
    public void volumeSetsMusicStreamAndEnableTogglesCustomPart() throws Exception {
        CreateRingtone create = createScreen("Bob");
        ((android.widget.SeekBar) create.findViewById(R.id.seekBarVolume)).setProgress(60);
        // Stream 3 is the music stream; progress 60 must set it to 9 and label the bar 60%.
        android.media.AudioManager audio = (android.media.AudioManager) create.getSystemService("audio");
        assertEquals(9, audio.getStreamVolume(3));
        assertEquals("60%", ((TextView) create.findViewById(R.id.textViewVolume)).getText().toString());
        View custom = create.findViewById(R.id.lnr_custom);
        // The enable button toggles the custom section, gone on the first click and visible on the
        // second.
        create.findViewById(R.id.btn_enable).performClick();
        assertEquals(View.GONE, custom.getVisibility());
        create.findViewById(R.id.btn_enable).performClick();
        assertEquals(View.VISIBLE, custom.getVisibility());
    }

    @Test
    public void playerPlaysPausesAndSeeks() throws Exception {
        Player2 player = created("Bob");
        android.widget.VideoView video = (android.widget.VideoView) player.findViewById(R.id.vvScreen);
        // 20000 ms is shown as "00:20"; the prepared callback is fired by hand.
        shadowOf(video).setDuration(20000);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals("00:20", ((TextView) player.findViewById(R.id.tvEndVideo)).getText().toString());
        player.findViewById(R.id.btnPlayVideo).performClick();
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // Stopping the touch seeks the video to the bar's progress: 5000 ms, shown as "00:05".
        player.seekBar.setProgress(5000);
        player.onStopTrackingTouch(player.seekBar);
        assertEquals(5000, video.getCurrentPosition());
        assertEquals("00:05", ((TextView) player.findViewById(R.id.tvStartVideo)).getText().toString());
        // The same button pauses what it started.
        player.findViewById(R.id.btnPlayVideo).performClick();
        assertEquals(org.robolectric.shadows.ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void playerSetsDefaultRingtoneAndAssignsToContact() throws Exception {
        Player2 player = created("Bob");
        choose(player.findViewById(R.id.btnsetas), "Set as Default Ringtone");
        assertEquals("Changed default ringtone", ShadowToast.getTextOfLatestToast());
        // The system ringtone setting holds a URI whose row points at the player's file.
        assertEquals(player.audioPath, path(Uri.parse(Settings.System.getString(resolver, Settings.System.RINGTONE))));
        choose(player.findViewById(R.id.btnsetas), "Assign to Contact");
        assertEquals(player.audioPath, assigned(player));
    }

    /**
     * Inserts a media row only; date_added is the key the list sorts by.
     */
    private void audio(String path, long added) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("title", new File(path).getName());
        values.put("date_added", added);
        resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The list, opened from the home screen, on the ringtone that was just created. */
    private MyRingtoneList list(String name) throws Exception {
        created(name);
        MyRingtoneList list = click(home, R.id.btn_list);
        // Exactly one row, the ringtone just created.
        assertEquals(1, list.listView.getChildCount());
        return list;
    }

    private void menu(MyRingtoneList list, String title) {
        // Options button of the first row.
        choose(list.listView.getChildAt(0).findViewById(R.id.row_options_button), title);
    }

    @Test
    public void listShowsNameRingtonesNewestFirstAndPlays() throws Exception {
        audio(dir() + "/old.mp3", 100);
        audio(dir() + "/new.mp3", 200);
        // Outside NameRingtone, so the list leaves it out even though it is newest.
        audio("/sdcard/Music/song.mp3", 300);
        MyRingtoneList list = click(home, R.id.btn_list);
        assertEquals(2, list.listView.getChildCount());
        assertEquals("new.mp3", ((TextView) list.listView.getChildAt(0).findViewById(R.id.row_title)).getText());
        assertEquals("old.mp3", ((TextView) list.listView.getChildAt(1).findViewById(R.id.row_title)).getText());
        shadowOf(list.listView).performItemClick(0);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), play.getComponent().getClassName());
        // A tap plays through ResultActivity with the path in EXTRA_TEXT.
        assertEquals(dir() + "/new.mp3", play.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void listMenuPlaysSharesAndDeletes() throws Exception {
        MyRingtoneList list = list("Bob");
        // Column 1 of the adapter's cursor holds the file path.
        String path = list.adapter.getCursor().getString(1);
        menu(list, "Play");
        assertEquals(path, shadowOf(list).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        menu(list, "Share");
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(path, path(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        menu(list, "Delete");
        // Delete asks first; the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(new File(path).exists());
        assertNull(column(path, "_id"));
        assertEquals(0, list.listView.getChildCount());
    }

    @Test
    public void listRenameWarnsOnEmptyAndTakenNamesElseRenames() throws Exception {
        MyRingtoneList list = list("Bob");
        String path = list.adapter.getCursor().getString(1);
        // An existing taken.mp3 makes "taken" a name already in use.
        new File(dir(), "taken.mp3").createNewFile();
        String[] names = {" ", "taken", "Robert"};
        String[] warnings = {"Enter File name !", " File name Already Exists !", null};
        for (int i = 0; i < names.length; i++) {
            menu(list, "Rename");
            Dialog rename = ShadowDialog.getLatestDialog();
            ((EditText) rename.findViewById(R.id.filename)).setText(names[i]);
            rename.findViewById(R.id.save).performClick();
            // The original file is gone only after the valid name; each warning leaves it in
            // place.
            assertEquals(warnings[i] == null, !new File(path).exists());
            if (warnings[i] != null) {
                assertEquals(warnings[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            }
        }
        String renamed = dir() + "/Robert.mp3";
        assertTrue(new File(renamed).exists());
        // The old row is gone and a row for Robert.mp3 carries the new title.
        assertNull(column(path, "_id"));
        assertEquals("Robert", column(renamed, "title"));
    }

    @Test
    public void listSetsDefaultRingtoneAndAssignsToContact() throws Exception {
        MyRingtoneList list = list("Bob");
        String path = list.adapter.getCursor().getString(1);
        menu(list, "Set as Default Ringtone");
        assertEquals("Changed default ringtone", ShadowToast.getTextOfLatestToast());
        assertEquals(path, path(Uri.parse(Settings.System.getString(resolver, Settings.System.RINGTONE))));
        menu(list, "Assign to Contact");
        assertEquals(path, assigned(list));
    }

    /** A song saved outside NameRingtone: the list's cursor requeries and the rows are bound again. */
    private void songSaved() {
        // nanoTime keeps each path unique, so every call adds a new row.
        audio("/sdcard/Music/song" + System.nanoTime() + ".mp3", 300);
        idle(0);
    }

    /** Opens the second row's menu; the list rebinds while it is open; then chooses the item. */
    private void rebindAndChoose(MyRingtoneList list, String title) {
        list.listView.getChildAt(1).findViewById(R.id.row_options_button).performClick();
        songSaved();
        pick(title);
    }

    @Test
    public void listMenuActsOnThePressedRowNotTheLastBound() throws Exception {
        String[] paths = {dir() + "/old.mp3", dir() + "/new.mp3"};
        for (int i = 0; i < 2; i++) {
            new File(paths[i]).createNewFile();
            // date_added 100 and 101 put new.mp3 in the first row and old.mp3 in the second.
            audio(paths[i], 100 + i);
        }
        ContentValues ringtone = new ContentValues();
        ringtone.put("is_ringtone", 1);
        resolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ringtone, "_data=?", new String[]{paths[0]});
        MyRingtoneList list = click(home, R.id.btn_list);
        assertEquals(2, list.listView.getChildCount());
        // The second row (old.mp3) is pressed; the rebind leaves the cursor elsewhere.
        rebindAndChoose(list, "Play");
        assertEquals("old.mp3", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_display_title)).getText());
        assertEquals(paths[0], shadowOf(list).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        rebindAndChoose(list, "Share");
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(paths[0], path(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        rebindAndChoose(list, "Rename");
        assertEquals("old.mp3", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.filename)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        rebindAndChoose(list, "Set as Default Ringtone");
        assertEquals(paths[0], path(Uri.parse(Settings.System.getString(resolver, Settings.System.RINGTONE))));
        rebindAndChoose(list, "Delete");
        // Another rebind lands between choosing Delete and confirming it.
        songSaved();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(new File(paths[0]).exists());
        // Only the pressed row's file is deleted.
        assertTrue(new File(paths[1]).exists());
    }

    @Test
    public void playerSetsAndAssignsAFileWithoutExtension() throws Exception {
        File tone = new File(dir(), "tone");
        tone.createNewFile();
        // Player2 takes the file path from the "audiourl" extra.
        Player2 player = Robolectric.buildActivity(Player2.class, new Intent().putExtra("audiourl", tone.getPath())).setup().get();
        choose(player.findViewById(R.id.btnsetas), "Set as Default Ringtone");
        assertEquals(tone.getPath(), path(Uri.parse(Settings.System.getString(resolver, Settings.System.RINGTONE))));
        // With no extension, the whole file name becomes the title.
        assertEquals("tone", column(tone.getPath(), "title"));
        choose(player.findViewById(R.id.btnsetas), "Assign to Contact");
        assertEquals(tone.getPath(), assigned(player));
    }

    @Test
    public void closingOneCreateScreenLeavesTheOtherItsVoice() throws Exception {
        // Each create screen puts its own engine in the static field, so each one is read right
        // after its screen is built.
        ActivityController<CreateRingtone> first = Robolectric.buildActivity(CreateRingtone.class).setup().pause().stop();
        TextToSpeech firstTts = CreateRingtone.tts;
        ActivityController<CreateRingtone> second = Robolectric.buildActivity(CreateRingtone.class).setup();
        TextToSpeech secondTts = CreateRingtone.tts;
        // Destroying the first screen shuts only its own engine.
        first.destroy();
        assertTrue(shadowOf(firstTts).isShutdown());
        assertFalse(shadowOf(secondTts).isShutdown());
        second.pause().stop();
        // A third screen comes and goes while the second is stopped; the restarted second must
        // still have its own engine in the field, not shut down.
        Robolectric.buildActivity(CreateRingtone.class).setup().pause().stop().destroy();
        second.restart().resume();
        assertSame(secondTts, CreateRingtone.tts);
        assertFalse(shadowOf(secondTts).isShutdown());
    }

    /** The one row showing the check; -2 when more than one does. */
    private int checked(LanguageActivity languages) {
        // Stays -1 when no row shows the check.
        int found = -1;
        for (int i = 0; i < languages.recyclerView.getChildCount(); i++) {
            View check = languages.recyclerView.getChildAt(i).findViewById(R.id.img_set);
            if (shadowOf(check.getBackground()).getCreatedFromResId() == R.drawable.checkbox_fill) {
                found = found == -1 ? i : -2;
            }
        }
        return found;
    }

    @Test
    @Config(qualifiers = "h640dp")
    public void languageTapMovesCheckAndSetsTheVoice() throws Exception {
        createScreen("Bob");
        assertEquals(new java.util.Locale("en", "US"), shadowOf(CreateRingtone.tts).getCurrentLanguage());
        LanguageActivity languages = click(home, R.id.btn_lng);
        assertEquals(8, languages.recyclerView.getChildCount());
        // English (US) is checked by default, at row 0.
        assertEquals(0, checked(languages));
        languages.recyclerView.getChildAt(1).findViewById(R.id.img_set).performClick();
        idle(0);
        assertEquals(1, checked(languages));
        // The choice is kept under "lng" in MyPrefs; the next create screen's voice uses it.
        assertEquals("fr_CA", home.getSharedPreferences("MyPrefs", 0).getString("lng", null));
        createScreen("Bob");
        assertEquals(new java.util.Locale("fr", "CA"), shadowOf(CreateRingtone.tts).getCurrentLanguage());
    }
}
