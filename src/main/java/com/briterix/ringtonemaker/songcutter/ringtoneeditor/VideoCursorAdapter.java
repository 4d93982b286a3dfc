/*
 * Adapter that turns media-store video rows into list items: each row inflates video_item, shows
 * the display name as text and content description, and has Glide load a thumbnail from the file
 * path in the DATA column. It starts with no cursor and shows nothing until FileChooserActivity
 * calls changeCursor with a loaded query.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public final class VideoCursorAdapter extends CursorAdapter {

    private Context context;
    private Cursor cursor;

    public VideoCursorAdapter(Context context) {
        super(context, null, 0);
        this.context = context;

        this.cursor = null;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View root = LayoutInflater.from(context)
                .inflate(R.layout.video_item, parent, false);
        return root;
    }



    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int index = 0;
        TextView displayName = (TextView) view.findViewById(R.id.video_display_name);
        ImageView thumbnail = (ImageView) view.findViewById(R.id.video_thumbnail);

        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor's projection lacks
        // the column.
        index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME );
        String name = cursor.getString(index);

        index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA );
        String data = cursor.getString(index);

        displayName.setText(name);
        thumbnail.setContentDescription(name);

        Glide
                .with(context).load(data).into(thumbnail);
    }

}
