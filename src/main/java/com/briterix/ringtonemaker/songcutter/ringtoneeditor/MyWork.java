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
        AppConfig.storageRoot = outputPath;
        DebugLog.log(">>>VIDEO " + " outputPath= " + outputPath);
        outputPath = outputPath + "/";

        populateList();


        File s = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sounds1/");
        AppConfig.storageRoot = s.toString();
        TextView t = (TextView) findViewById(R.id.info);
        t.setText("(Audio Saved at: " + s.toString());


        StartAppAd.showAd(this);
    }


    private void populateList() {
        String[] videosFilesNames = new String[0];
        File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sounds1/");
        if (root.isDirectory()) {
            videosFilesNames = root.list();
        }
        if (videosFilesNames == null) {
            videosFilesNames = new String[0];
        }


        for (int i = 0; i < videosFilesNames.length; i++) {
            DebugLog.log(">>>Video:" + i + " File name" + videosFilesNames[i]);
        }

        final ArrayList<String> mp4files = new ArrayList<String>();
        for (int i = 0; i < videosFilesNames.length; i++) {
            if (getFileExtension(videosFilesNames[i]).equals("mp3") || getFileExtension(videosFilesNames[i]).equals("3gp"))
                mp4files.add(videosFilesNames[i]);
        }
        DebugLog.log(">>>VIDEO ...allfiles  = " + mp4files);
        String[] videosFiles = new String[mp4files.size()];
        for (int i = 0; i < mp4files.size(); ++i) {
            videosFiles[i] = mp4files.get(i);
        }

        ArrayAdapter aAR = new ArrayAdapter(this, R.layout.video_listview, videosFiles);


        ListView lv = (ListView) findViewById(R.id.videolistview);
        lv.setAdapter(aAR);


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
                DebugLog.log(">>>VIDEO position = " + postion);

                String fileName = mp4files.get(postion);
                String mp3Path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sounds1/" + fileName;
                DebugLog.log(">>>VIDEO " + " mp3Path= " + mp3Path);
                File newFile = new File(mp3Path);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(newFile), "audio/*");
                startActivityForResult(intent, 10);
            }

        });
    }

    private static String getFileExtension(String filename) {
        int lastIndex = filename.lastIndexOf(".");
        return filename.substring(lastIndex + 1, filename.length());
    }

}
