/*
 * Lists the video cutter's save folder each time the screen shows and opens the tapped file in
 * ResultActivity. onResume fills videoFiles and the list adapter from the same array. The click
 * listener turns a list position back into a path by joining the folder path from
 * Preferencemanager with videoFiles at that position, so the array and the adapter must stay in
 * step. The full path goes to ResultActivity as the EXTRA_TEXT extra.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.DebugLog;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.Preferencemanager;

import java.io.File;

/**
 * The video cutter's "my work": lists the files in the save folder; a tap opens one in
 * ResultActivity.
 */
public class MyWorkUP extends Activity {

    /**
     * Starts empty so the array is never null before the first onResume fills it.
     */
    String[] videoFiles = new String[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        TextView infoText = (TextView) findViewById(R.id.info);
        infoText.setText("(Video Saved at: " + Preferencemanager.getSaveFolderPath());
        ListView videoList = (ListView) findViewById(R.id.videolistview);
        videoList.setOnItemClickListener(new FileClickListener());
    }

    /**
     * Lists the folder again each time the screen shows, so a file deleted in ResultActivity
     * is gone on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        File root = new File(Preferencemanager.getSaveFolderPath());
        // A missing folder, or a path that is a plain file, gives an empty list instead of a
        // listing.
        videoFiles = root.isDirectory() ? root.list() : new String[0];
        DebugLog.log(">>>VIDEO ...allfiles  = " + videoFiles.length);
        ListView videoList = (ListView) findViewById(R.id.videolistview);
        videoList.setAdapter(new ArrayAdapter<String>(this, R.layout.video_listview, videoFiles));
    }

    final class FileClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The folder path ends with "/", so a name such as a.mp4 joins to
            // .../VideoCutter/a.mp4 with no separator added.
            String path = Preferencemanager.getSaveFolderPath() + videoFiles[position];
            DebugLog.log(">>>VIDEO path = " + path);
            Intent intent = new Intent(MyWorkUP.this, ResultActivity.class);
            intent.putExtra(Intent.EXTRA_TEXT, path);
            startActivity(intent);
        }
    }
}
