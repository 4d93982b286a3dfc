/*
 * Lists the device's audio files whose path contains NameRingtone, newest first, and acts on one
 * row at a time through a context menu. A long press or a row's options button opens the menu, and
 * each action reads the row where the adapter's shared cursor currently sits. For that reason
 * every path through onContextItemSelected first moves that cursor, and only then calls currentUri
 * or opens a dialog. Delete and Rename change both the file on storage and its MediaStore row.
 * Share goes through findShareUri, which leaves its result in the shareUri field for the caller to
 * read.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.newringtone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.ResultActivity;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.database.CursorUtils;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;

public class MyRingtoneList extends AppCompatActivity {
    /**
     * The query result that is bound to the adapter; the Delete listener requeries it so the
     * removed row drops out of the list.
     */
    Cursor cursor;
    /**
     * Written only by findShareUri and read by Share. It stays unchanged when no row matches.
     */
    Uri shareUri;
    SimpleCursorAdapter adapter;
    ListView listView;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ringtonelist);
        listView = (ListView) findViewById(R.id.listview);
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // DATA gives the file path that Play, Share, Rename and Delete use. IS_RINGTONE and
        // IS_MUSIC choose the menu items and the row icon.
        String[] projection = {MediaStore.Audio.Media._ID, // 0
                MediaStore.Audio.Media.DATA, // 1
                MediaStore.Audio.Media.TITLE, // 2
                MediaStore.Audio.Media.ARTIST, // 3
                MediaStore.Audio.Media.ALBUM, // 4
                MediaStore.Audio.Media.DATE_ADDED, // 5
                MediaStore.Audio.Media.IS_RINGTONE, // 6
                MediaStore.Audio.Media.IS_ALARM, // 7
                MediaStore.Audio.Media.IS_NOTIFICATION, // 8
                MediaStore.Audio.Media.IS_MUSIC }; //9
        // The % on both sides lets LIKE match the folder name anywhere in the path, e.g.
        // /storage/emulated/0/NameRingtone/tone.mp3. Rename writes its new files under that same
        // folder, so renamed files still match.
        String[] whereargs = new String[]{"%NameRingtone%", };
        String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";
        cursor = getContentResolver().query(uri, projection, MediaStore.MediaColumns.DATA + " like ? ", whereargs, sortOrder);
		/* startManagingCursor() makes the activity the owner of the cursor,
		   so the activity deactivates and closes it */
        Log.e("", "count " + cursor.getCount());
        startManagingCursor(cursor);
		/* the adapter places the data of the selected columns
		   onto the corresponding views of each row layout */
        adapter = new SimpleCursorAdapter(
                this.getApplicationContext(),
                R.layout.row_select_audio, cursor,
                /*columnsToDisplay=*/new String[]{
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media._ID },
                /*layoutsOfViewsInWhichToPlaceFields=*/new int[]{
                        R.id.row_title,
                        R.id.row_title,
                        R.id.row_title,
                        R.id.row_icon,
                        R.id.row_options_button }) {
            // Even positions get list_patti_1 and odd ones list_patti_2, so rows 0, 2, 4 share one
            // background. The background is set on every call because recycled views keep the one
            // set for their last position.
            @Override
            public final View getView(int position, View convertView,
                                      ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (position % 2 == 0) {
                    view.setBackgroundResource(R.drawable.list_patti_1);
                } else {
                    view.setBackgroundResource(R.drawable.list_patti_2);
                }
                return view;
            }
        };
        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(true);
        listView.setOnItemClickListener(new ItemClickListener());
        // The binder handles row_icon and row_options_button and returns false for every other
        // view. row_title therefore gets the default text binding, and its three columns are bound
        // in the order ARTIST, ALBUM, TITLE onto the same view, which leaves the title showing.
        adapter.setViewBinder(new ContextMenuBinder());
        // A long press on a row reaches onCreateContextMenu with an AdapterContextMenuInfo, whose
        // position picks the row.
        registerForContextMenu(listView);
        StartAppAd.showAd(this);
    }

    /**
     * Moves the adapter cursor to the long-pressed row, so the header and items are that row's.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        // set menu title
        String title = cursor.getString(cursor
                .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent because the view only serves as the menu header.
        View dialogLayout = inflater.inflate(R.layout.popup_title, null);// shows the file name
        TextView titleTextView = (TextView) dialogLayout
                .findViewById(R.id.txt_display_title);
        titleTextView.setText(title);
        menu.setHeaderView(dialogLayout);
        menu.add(0, 4, 0, "Play");
        menu.add(0, 5, 0, "Delete");
        menu.add(0, 8, 0, "Share");
        menu.add(0, 9, 0, "Rename");
        // Rows with IS_RINGTONE 0 get only Play, Delete, Share and Rename; the two ringtone
        // actions are offered only for rows marked as ringtones.
        if (cursor.getInt(cursor
                .getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)) != 0) {
            menu.add(0, 6, 0, "Set as Default Ringtone");
            menu.add(0, 7, 0, "Assign to Contact");
        }
    }

    // Called when a context menu option for the listview item is selected
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids come from onCreateContextMenu: 4 Play, 5 Delete, 6 Set as Default, 7 Assign to
        // Contact, 8 Share, 9 Rename. The cursor is moved back to the pressed row, as the list may
        // have bound other rows since the menu opened.
        adapter.getCursor().moveToPosition(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        switch (item.getItemId()) {
            // IS_RINGTONE is checked again on the moved cursor, and currentUri reads _ID from that
            // same cursor, so the default is set to the pressed row.
            case 6:
                StartAppAd.showAd(this);
                Cursor cursor = adapter.getCursor();
                if (cursor.getInt(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)) != 0) {
                    RingtoneManager.setActualDefaultRingtoneUri(
                            this.getApplicationContext(),
                            RingtoneManager.TYPE_RINGTONE, currentUri());
                    Toast.makeText(this.getApplicationContext(),
                            "Changed default ringtone", Toast.LENGTH_SHORT)
                            .show();
                }
                return true;
            // Opens ResultActivity with the row's file path as EXTRA_TEXT, as a plain row click
            // does. setFlags replaces any flags and addFlags then adds CLEAR_TOP.
            case 4:
                Cursor cursor1 = adapter.getCursor();
                Log.e("", "File Path"
                        + cursor1.getString(cursor1
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                Log.e("", "artist"
                        + cursor1
                        .getString(cursor1
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                String filePath1 = cursor1
                        .getString(cursor1
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                Intent i = new Intent(MyRingtoneList.this, ResultActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra(Intent.EXTRA_TEXT, filePath1);
                startActivity(i);
                return true;

            // Only the row position is captured here; the file and the Uri are read again from the
            // cursor when Delete is pressed.
            case 5:
                Cursor cursor2 = adapter.getCursor();
                String artist = cursor2.getString(cursor2
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                int ringtone = cursor2
                        .getInt(cursor2
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE));
                CharSequence message;
                if (ringtone != 0) {
                    message = "Are you sure?";
                } else {
                    message = "Are you sure?";
                }
                new AlertDialog.Builder(this)
                        .setTitle("Delete Ringtone")
                        .setMessage(message)
                        .setPositiveButton("Delete", new DeleteConfirmListener(cursor2.getPosition()))
                        .setNegativeButton("Cancel", new NoOpListener())
                        .setCancelable(true).show();

                return true;
            case 7:
                openContactPicker();
                return true;
            // Any failure in the lookup or in starting the chooser is only printed, and the menu
            // item still counts as handled.
            case 8:
                Cursor cursor5 = adapter.getCursor();
                String sharePath = cursor5.getString(cursor5
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                Log.e("", "File Path :" + sharePath);
                try {
                    findShareUri(sharePath);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("audio/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    startActivity(Intent.createChooser(shareIntent, "Share File"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            // The dialog starts with the row's TITLE as the editable name, and it keeps DATA as
            // the path of the file to rename.
            case 9:
                String filePath = "", filename = "";


                Cursor renameCursor = adapter.getCursor();
                filePath = renameCursor
                        .getString(renameCursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                filename = renameCursor
                        .getString(renameCursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                Log.e("", "File Path :" + filePath);
                Log.e("", "File name :" + filename);
                Resources res = this.getResources();
                RenameDialog dialog = new RenameDialog(
                        MyRingtoneList.this, filename, filePath);
                dialog.show();
                Log.e("", "Click Here  Rename::");
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Used for the Cancel button of the delete confirmation.
     */
    final class NoOpListener implements DialogInterface.OnClickListener {
        NoOpListener() {
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // Nothing happens when you click "Cancel"
        }
    }

    /**
     * Used by the delete error dialog, so pressing OK there closes this whole list screen.
     */
    final class FinishActivityListener implements DialogInterface.OnClickListener {
        FinishActivityListener() {
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            MyRingtoneList.this.finish();
        }
    }

    /**
     * The constructor shows an ad, and it runs when the Delete dialog is built, before the user
     * confirms. The position is the chosen row's; the list may rebind before the user confirms.
     */
    final class DeleteConfirmListener implements DialogInterface.OnClickListener {
        /**
         * Row index at the time the dialog was built, used to reposition the shared cursor on
         * confirm.
         */
        final int position;

        DeleteConfirmListener(int position) {
            this.position = position;
            StartAppAd.showAd(MyRingtoneList.this.getApplicationContext());
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            Cursor cursor1 = adapter.getCursor();
            // This move must come before currentUri below, because that method reads _ID from the
            // adapter cursor's current row.
            cursor1.moveToPosition(position);
            File file = new File(
                    cursor1.getString(cursor1
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
            // When the file cannot be deleted an error dialog opens, and the steps below still
            // run, so the MediaStore row is removed either way.
            if (!file.delete()) {
                new AlertDialog.Builder(MyRingtoneList.this)
                        .setTitle("Error")
                        .setMessage("Unable to delete file")
                        .setPositiveButton("OK", new FinishActivityListener())
                        .setCancelable(false).show();
            }
            getContentResolver().delete(currentUri(), null, null);
            // The adapter was built on this same cursor, so requerying refreshes the rows that the
            // adapter shows.
            cursor.requery();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes over binding for the icon and options views so the _ID values mapped to them never
     * reach the default image binding.
     */
    final class ContextMenuBinder implements SimpleCursorAdapter.ViewBinder {
        class OptionsButtonListener implements View.OnClickListener {
            OptionsButtonListener() {
            }

            @Override
            public final void onClick(View v) {
                Log.e("", "==Click on open view");
                // Opens the context menu from the options button, so no long press is needed.
                MyRingtoneList.this.openContextMenu(v);
            }
        }


        @Override
        public boolean setViewValue(View view, Cursor cursor,
                                    int columnIndex) {
            boolean processed = true;
            if (view.getId() == R.id.row_options_button) {
                ImageView options = (ImageView) view;
                // A new listener is set on each bind, replacing the one a recycled view carried.
                options.setOnClickListener(new OptionsButtonListener());
            } else if (view.getId() == R.id.row_icon) {
                ImageView icon = (ImageView) view;
                int ringtone = cursor
                        .getInt(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE));
                int music = cursor
                        .getInt(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.IS_MUSIC));
                // Both flags lead to the same drawable. When both are 0 no image is set here, so a
                // recycled view keeps whatever image it last had.
                if (ringtone != 0)
                    icon.setImageResource(R.drawable.ringtone_icon);
                else if (music != 0)
                    icon.setImageResource(R.drawable.ringtone_icon);
            } else
                processed = false;
            return processed;
        }
    }

    private final class ItemClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public final void onItemClick(AdapterView<?> parent, View view,
                                      int position, long id) {
            Log.e("", "position " + position);
            try {
                // getItem returns the adapter cursor already moved to the clicked position.
                Cursor cursor1 = (Cursor) adapter.getItem(position);
                String filePath1 = cursor1
                        .getString(cursor1
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                Log.e("", "Position" + position);
                Log.e("", "Path" + filePath1);
                Intent i = new Intent(MyRingtoneList.this, ResultActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra(Intent.EXTRA_TEXT, filePath1);
                startActivity(i);
            } catch (Exception e) {
                // A failed lookup or a failed start is only printed, so the click then does
                // nothing visible.
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the pressed row's content Uri as a string under "mp3Uri"; the Uri depends on
     * onContextItemSelected having moved the cursor first.
     */
    private void openContactPicker() {
        try {
            Intent intent = new Intent(this.getApplicationContext(),
                    CreateContactList.class);
            intent.putExtra("mp3Uri", currentUri().toString());
            startActivity(intent);
        } catch (Exception ex) {
            Log.e("RintonrMaker", "Couldn't open Choose Contact window");
        }
    }

    private Uri currentUri() {
        Cursor cursor = adapter.getCursor();
        int idColumn = cursor
                .getColumnIndex(MediaStore.Audio.Media._ID);
        return ContentUris.withAppendedId(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                cursor.getLong(idColumn));
    }

    /**
     * The LIKE pattern wraps the whole path in %, so other rows whose path contains this one also
     * match. The loop overwrites shareUri on each row, so it ends with the last one. With _id DESC
     * that is the smallest id: matches 7 and 3 leave the Uri ending in 3.
     */
    private void findShareUri(String songName) {
        String selection = MediaStore.Audio.Media.DATA + "  like ?";
        String[] selectionArgs = {"%" + songName + "%"};
        Cursor c = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media._ID}, selection,
                selectionArgs, " _id DESC");
        int count = c.getCount();

        if (count > 0) {
            c.moveToFirst();
            for (int i = 0; i < count; i++) {
                // The id appended is whatever CursorUtils.getId returns for the current row of c.
                shareUri = Uri.withAppendedPath(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        CursorUtils.getId(c));
                c.moveToNext();
            }
        }
    }

    /**
     * filePath holds the old path for the dialog's whole life, and the save step uses it to find
     * the file and later to drop its old MediaStore row.
     */
    public final class RenameDialog extends Dialog {
        EditText nameField;
        String filePath;

        public RenameDialog(Context context, String filename, String path) {
            super(context);
            filePath = path;
            // The platform requires requestWindowFeature to run before setContentView, so these
            // two lines must stay in this order.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.file_rename);

            TextView titleTextView = (TextView) this
                    .findViewById(R.id.txt_display_title);
            titleTextView.setText("Rename :");
            nameField = (EditText) this.findViewById(R.id.filename);
            nameField.setText(filename);
            nameField.setOnFocusChangeListener(new FocusSelectListener());
            Button submit = (Button) this.findViewById(R.id.save);
            submit.setOnClickListener(new SaveRenameListener());
            Button cancel = (Button) this.findViewById(R.id.cancel);
            cancel.setOnClickListener(new CancelRenameListener());
        }

        /**
         * Closes only the empty-name alert; the rename dialog has already been dismissed by then.
         */
        final class EmptyNameDismissListener implements
                DialogInterface.OnClickListener {
            EmptyNameDismissListener() {
            }

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }

        final class ExistsDismissListener implements
                DialogInterface.OnClickListener {
            ExistsDismissListener() {
            }

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }

        /**
         * The cancel button uses the View variant; both variants close the rename dialog without
         * touching any file.
         */
        final class CancelRenameListener implements
                DialogInterface.OnClickListener, View.OnClickListener {
            CancelRenameListener() {
            }

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                RenameDialog.this.dismiss();
            }

            @Override
            public final void onClick(View v) {
                RenameDialog.this.dismiss();
            }
        }

        /**
         * The constructor runs while RenameDialog is being built, so the ad shows when the dialog
         * opens, before anything is saved.
         */
        final class SaveRenameListener implements
                DialogInterface.OnClickListener, View.OnClickListener {
            SaveRenameListener() {
                StartAppAd.showAd(getApplicationContext());
            }

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

            @Override
            public final void onClick(View v) {
                Log.e("", "Top file name "
                        + nameField.getText().toString());
                // A name that is blank after trimming gets an alert instead of a rename. The
                // dismiss at the end still closes the rename dialog in this case too.
                if (nameField.getText().toString().trim().isEmpty()) {
                    Log.e("", "==Select 1");
                    new AlertDialog.Builder(MyRingtoneList.this)
                            .setMessage("Enter File name !")
                            .setPositiveButton("OK", new EmptyNameDismissListener())
                            .setCancelable(false).show();

                } else {
                    Log.e("", "==Select 2");
                    Log.e("", "File name :" + filePath);
                    // The extension is the text after the last dot, e.g.
                    // /sdcard/NameRingtone/song.mp3 gives mp3. The new file always goes into
                    // NameRingtone under external storage, and it keeps the typed name untrimmed.
                    String extensiontemp[] = filePath.split("\\.");
                    String extension = extensiontemp[extensiontemp.length - 1];
                    String newfileName = new File(Environment
                            .getExternalStorageDirectory() + "/NameRingtone")
                            + "/"
                            + nameField.getText().toString()
                            + "."
                            + extension;
                    File rename = new File(filePath);
                    File rename1 = new File(newfileName);
                    // An existing target stops the rename with an alert, so renameTo never runs
                    // onto an existing file.
                    if ((rename1).exists()) {
                        new AlertDialog.Builder(MyRingtoneList.this)
                                .setMessage(" File name Already Exists !")
                                .setPositiveButton("OK", new ExistsDismissListener())
                                .setCancelable(false).show();
                    } else if (rename.renameTo(rename1)) {
                        // This local filePath shadows the field, so the field, read below as
                        // RenameDialog.this.filePath, still holds the old path.
                        String filePath = newfileName;
                        // For .../NameRingtone/my tone.mp3 this gives my tone.mp3, and the next
                        // line gives my tone, which becomes the new TITLE.
                        String fileName = filePath.substring(filePath
                                .lastIndexOf("/") + 1);
                        String fileNameWithOutExt = fileName.substring(0,
                                fileName.lastIndexOf("."));
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, filePath);
                        values.put(MediaStore.MediaColumns.TITLE,
                                fileNameWithOutExt);
                        values.put(MediaStore.MediaColumns.SIZE,
                                new File(filePath).length());
                        values.put(MediaStore.MediaColumns.MIME_TYPE,
                                "audio/mp3");
                        values.put(MediaStore.Audio.Media.ARTIST, getResources()
                                .getString(R.string.app_name));
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION,
                                false);
                        values.put(MediaStore.Audio.Media.IS_ALARM, false);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                        //Insert it into the database
                        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(filePath);
                        Log.e("", "=====Enter ====" + contentUri);

                        ContentResolver resolver = getContentResolver();
                        String where = MediaStore.MediaColumns.DATA + "=?";
                        // Any row already stored under the new path is deleted first, so the
                        // insert cannot leave two rows for one file.
                        resolver.delete(contentUri, where, new String[]{filePath});
                        Uri tempUri = getApplicationContext()
                                .getContentResolver().insert(contentUri, values);
                        // Asks the media scanner to scan the new file as well.
                        Intent scanFileIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanFileIntent.setData(Uri.fromFile(new File(filePath)));
                        sendBroadcast(scanFileIntent);
                        // Removes the row that still points at the old path, which no longer
                        // exists after renameTo.
                        ContentResolver resolver1 = getContentResolver();
                        Uri uri = MediaStore.Audio.Media
                                .getContentUriForPath(RenameDialog.this.filePath);
                        String where1 = MediaStore.MediaColumns.DATA + "=?";
                        resolver1.delete(uri, where1, new String[]{RenameDialog.this.filePath});
                    }
                }
                // Runs on all three outcomes (empty name, existing name, or a rename attempt), so
                // the dialog always closes after Save.
                dismiss();
            }
        }

        final class FocusSelectListener implements
                View.OnFocusChangeListener {
            FocusSelectListener() {
            }

            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                // setSelectAllOnFocus applies only on gaining focus, but selectAll runs on every
                // focus change, losing focus included.
                if (hasFocus)
                    ((EditText) v).setSelectAllOnFocus(true);
                ((EditText) v).selectAll();
            }
        }
    }

}
