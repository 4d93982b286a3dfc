/*
 * Item-click listener for the video list that stores its FileChooserActivity but does nothing when
 * a row is tapped.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor;

import android.view.View;
import android.widget.AdapterView;

final class NoOpItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final FileChooserActivity activity;

    NoOpItemClickListener(FileChooserActivity fileChooserActivity)
    {
        activity = fileChooserActivity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
    }
}
