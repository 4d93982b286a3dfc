/*
 * Shows every contact by display name, sorted A to Z. On a tap it stores the "mp3Uri" intent extra
 * as that contact's custom ringtone, shows a toast naming the contact and closes. The cursor from
 * the contacts query backs the list through a SimpleCursorAdapter, and the click listener reads
 * the tapped row and its id from that adapter.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.newringtone;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

/**
 * Lists the contacts; a tap makes the "mp3Uri" extra that contact's ringtone.
 */
public class CreateContactList extends Activity {
    String mp3Uri;
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ringtone URI as a string, passed in by the screen that opens this one.
        mp3Uri = getIntent().getStringExtra("mp3Uri");
        Log.e("", "mp3Uri " + mp3Uri);
        ListView listView = new ListView(this);
        setContentView(listView);
        cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        // Ties the cursor to the activity's lifecycle, so the activity closes it when it is
        // destroyed.
        startManagingCursor(cursor);
        listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME}, new int[]{android.R.id.text1}));
        listView.setOnItemClickListener(new ContactClickListener());
    }

    private final class ContactClickListener implements AdapterView.OnItemClickListener {
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter's cursor is moved to the tapped row, so the name read below is its own.
            Cursor contact = (Cursor) parent.getItemAtPosition(position);
            String name = contact.getString(contact.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, mp3Uri);
            // For a cursor adapter the row id is the contact's _ID column, so only the tapped
            // contact is updated.
            getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
                    ContactsContract.Contacts._ID + "=?", new String[]{String.valueOf(id)});
            Toast.makeText(CreateContactList.this, "Ringtone assigned to " + name, Toast.LENGTH_SHORT).show();
            // One contact per visit: the screen closes after the first assignment.
            finish();
        }
    }
}
