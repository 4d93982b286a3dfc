/*
 * Robolectric tests for the video chooser, the my-work list of sounds1 and the folder picker. The
 * video tests fill a media-store provider through video(), which copies a real image under a video
 * name so that a thumbnail can be decoded. They wait for loads by sleeping and idling the main
 * looper in short rounds, because the list and the thumbnails arrive after the activity is set up.
 * Each test builds its own activity and files under Environment's external storage directory.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.Settingaudio;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import host.MediaStoreProvider;

/** Jobs 29–31: the video list, the audio list and the folder picker. */
@RunWith(RobolectricTestRunner.class)
public class HubListJobsTest {

    @Test
    public void videoListShowsVideosWithThumbnailsSwipeAndSettings() throws Exception {
        // Registers the test media-store provider under the "media" authority so the chooser's
        // query and video()'s inserts reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        video("a.mp4");
        // Granted before setup so the chooser loads the list instead of showing the denied view.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
        ListView list = chooser.findViewById(R.id.video_list);
        assertEquals(Arrays.asList("a.mp4"), names(list, 1));
        assertEquals(View.GONE, chooser.findViewById(R.id.video_list_empty_tv).getVisibility());
        // The thumbnail is decoded from the file and lands in the row's ImageView.
        ImageView thumbnail = list.getChildAt(0).findViewById(R.id.video_thumbnail);
        // Polls up to 500 rounds of 10 ms, about 5 s, idling the main looper so the image posted
        // back to the UI thread is applied.
        for (int i = 0; i < 500 && !(thumbnail.getDrawable() instanceof GlideBitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(thumbnail.getDrawable() instanceof GlideBitmapDrawable);

        // Refresh from the menu, then by the swipe, reloads the list; the spinner stops when it is loaded.
        video("b.mp4");
        shadowOf(chooser).clickMenuItem(R.id.action_refresh);
        // The test expects the newest row first after a refresh.
        assertEquals(Arrays.asList("b.mp4", "a.mp4"), names(list, 2));
        video("c.mp4");
        ViewGroup swipe = chooser.findViewById(R.id.swipe_to_refresh_videos);
        // A down at the top and a move the full height of the view act as the pull that starts a
        // refresh; the spinner is the swipe layout's last child.
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 10, swipe.getHeight(), 0));
        View spinner = swipe.getChildAt(swipe.getChildCount() - 1);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(Arrays.asList("c.mp4", "b.mp4", "a.mp4"), names(list, 3));
        // names() has waited for three rows, so the load has ended and the spinner is hidden.
        assertEquals(View.GONE, spinner.getVisibility());

        shadowOf(chooser).clickMenuItem(R.id.action_settings);
        assertEquals(Settingaudio.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoListDeniedShowsSettingsButtonToAppSettings() {
        // No permission is granted here, so setup asks for storage with request code 2.
        FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
        assertEquals(2, shadowOf(chooser).getLastRequestedPermission().requestCode);
        chooser.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        // The denied view is the first child of the content root's layout: a text, then a button.
        ViewGroup root = (ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup denied = (ViewGroup) root.getChildAt(0);
        assertTrue(((TextView) denied.getChildAt(0)).getText().toString().contains("needs storage permissions"));
        denied.getChildAt(1).performClick();
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The button opens this app's details page, named by a package: URI.
        assertEquals("package:" + chooser.getPackageName(), next.getDataString());
    }

    @Test
    public void myWorkListsMp3And3gpOfSounds1TapOpensViewer() throws Exception {
        // Files of four types; only the .mp3 and .3gp ones must be listed, in any order, hence the
        // set compare.
        File sounds = new File(Environment.getExternalStorageDirectory(), "sounds1");
        sounds.mkdirs();
        for (String name : new String[] {"a.mp3", "b.3gp", "c.wav", "d.mp4"}) {
            new File(sounds, name).createNewFile();
        }
        MyWork work = Robolectric.buildActivity(MyWork.class).setup().get();
        ListView list = work.findViewById(R.id.videolistview);
        assertEquals(new HashSet<>(Arrays.asList("a.mp3", "b.3gp")), new HashSet<>(items(list)));
        assertTrue(((TextView) work.findViewById(R.id.info)).getText().toString().endsWith("sounds1"));
        list.performItemClick(null, 0, 0);
        Intent view = shadowOf(work).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " audio/*", view.getAction() + " " + view.getType());
        assertEquals(Uri.fromFile(new File(sounds, (String) list.getItemAtPosition(0))), view.getData());
    }

    @Test
    public void folderPickerBrowsesAndOkHandsFolderOn() {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Music/Sub").mkdirs();
        new File(root, "Alpha").mkdirs();
        DirectoryPickerDialog picker = new DirectoryPickerDialog(Robolectric.buildActivity(Activity.class).setup().get());
        File[] chosen = new File[1];
        picker.listener = dir -> chosen[0] = dir;
        picker.dialog.show();
        ListView list = picker.listView;
        // Opening Music shows a ".." row for the parent and its Sub folder.
        list.performItemClick(null, items(list).indexOf("Music"), 0);
        assertEquals(Arrays.asList("..", "Sub"), items(list));
        // Row 0 is "..", which goes back up to the root, where Alpha is.
        list.performItemClick(null, 0, 0);
        assertTrue(items(list).contains("Alpha"));
        list.performItemClick(null, items(list).indexOf("Music"), 0);
        ((AlertDialog) picker.dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so anything the OK click posted runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new File(root, "Music"), chosen[0]);
    }

    /** A real small image file under a video's name, with its media-store row. */
    private static void video(String name) throws Exception {
        // The row holds the file's path and display name.
        File file = new File(Environment.getExternalStorageDirectory(), "Movies/" + name);
        file.getParentFile().mkdirs();
        // The copy throws if the file already exists, so each name can be used once per test.
        Files.copy(Paths.get("src/main/res/drawable/appicon.png"), file.toPath());
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, file.getPath());
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** The names the list shows once its load of this many rows is done. */
    private static List<String> names(ListView list, int count) throws Exception {
        // Waits up to 200 rounds of 10 ms for the adapter to reach count rows, then reads every
        // row's name even if fewer arrived, so a short list fails the caller's equals check.
        for (int i = 0; i < 200 && list.getAdapter().getCount() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.video_display_name)).getText().toString());
        }
        return names;
    }

    private static List<Object> items(ListView list) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add(list.getItemAtPosition(i));
        }
        return items;
    }
}
