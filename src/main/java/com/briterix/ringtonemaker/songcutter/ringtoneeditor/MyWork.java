/*
 * Lists finished audio files and opens one in an external player. onCreate reads the saved music
 * folder from preferences, falling back to the public music folder, into AppConfig.saveFolder,
 * then overwrites it with the sounds1 folder on external storage, which is where populateList
 * looks and what the info text reports. populateList keeps only names ending in mp3 or 3gp, and a
 * tap hands the matching file to any app that views audio. A StartApp ad is shown at the end of
 * onCreate.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.AppConfig;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.DebugLog;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;

public class MyWork extends Activity {

    protected Context appContext;
    private static final Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private SharedPreferences prefs;
    int counter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appContext = getApplicationContext();
        setContentView(R.layout.activity_video_list);

        prefs = getSharedPreferences("com.globalpixel.videoeditor.mp4tomp3", MODE_PRIVATE);

        String outputPath;

        if (prefs != null)
            outputPath = prefs.getString("com.globalpixel.videoeditor.mp4tomp3.DEFAULT_MUSIC_FOLDER", FileChooserActivity.defaultMusicPath);
        else
            outputPath = FileChooserActivity.defaultMusicPath;
        // This value is replaced a few lines below by the sounds1 path, so after onCreate the
        // stored folder is sounds1.
        AppConfig.saveFolder = outputPath;
        DebugLog.log(">>>VIDEO " + " outputPath= " + outputPath);
        outputPath = outputPath + "/";

        populateList();


        File soundsFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sounds1/");
        AppConfig.saveFolder = soundsFolder.toString();
        TextView infoText = (TextView) findViewById(R.id.info);
        infoText.setText("(Audio Saved at: " + soundsFolder.toString());


        // Shown once per onCreate, after the list has been filled.
        StartAppAd.showAd(this);
    }


    private void populateList() {
        String[] videosFilesNames = new String[0];
        File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sounds1/");
        // list() is only tried on an existing directory and can still return null on an I/O error;
        // both cases end with an empty array and an empty list.
        if (root.isDirectory()) {
            videosFilesNames = root.list();
        }
        if (videosFilesNames == null) {
            videosFilesNames = new String[0];
        }


        for (int i = 0; i < videosFilesNames.length; i++) {
            DebugLog.log(">>>Video:" + i + " File name" + videosFilesNames[i]);
        }

        final ArrayList<String> audioFiles = new ArrayList<String>();
        for (int i = 0; i < videosFilesNames.length; i++) {
            // The extension match is case-sensitive: song.mp3 and clip.3gp pass, SONG.MP3 does
            // not.
            if (getFileExtension(videosFilesNames[i]).equals("mp3") || getFileExtension(videosFilesNames[i]).equals("3gp"))
                audioFiles.add(videosFilesNames[i]);
        }
        DebugLog.log(">>>VIDEO ...allfiles  = " + audioFiles);
        // Copied in the same order, so list position i matches audioFiles index i used by the
        // click handler.
        String[] audioFileNames = new String[audioFiles.size()];
        for (int i = 0; i < audioFiles.size(); ++i) {
            audioFileNames[i] = audioFiles.get(i);
        }

        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.video_listview, audioFileNames);


        ListView listView = (ListView) findViewById(R.id.videolistview);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DebugLog.log(">>>VIDEO position = " + position);

                String fileName = audioFiles.get(position);
                // Rebuilds the full path from the same sounds1 folder that populateList read.
                String mp3Path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sounds1/" + fileName;
                DebugLog.log(">>>VIDEO " + " mp3Path= " + mp3Path);
                File newFile = new File(mp3Path);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(newFile), "audio/*");
                // Request code 10 has no onActivityResult override in this class, so the player's
                // result is not read.
                startActivityForResult(intent, 10);
            }

        });
    }

    /**
     * Returns the text after the last dot, e.g. a.b.mp3 gives mp3; with no dot lastIndexOf is -1,
     * so the whole name comes back.
     */
    private static String getFileExtension(String filename) {
        int lastIndex = filename.lastIndexOf(".");
        return filename.substring(lastIndex + 1, filename.length());
    }

}
