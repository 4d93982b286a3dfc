package com.briterix.ringtonemaker.songcutter.ringtoneeditor.callannouncer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.newringtone.HomeActivityMyname;

/**
 * Entry of the name ringtone maker from the hub: opens HomeActivityMyname and closes.
 */
public class Splshcallname extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Splshcallname.this, HomeActivityMyname.class));
        // Finishing at once keeps this screen off the back stack.
        finish();
    }
}
