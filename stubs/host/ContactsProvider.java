// Host stand-in for the device's contacts (authority "com.android.contacts"), registered by the start
// and the tests only, never by the app: contacts rows (_id, display_name, custom_ringtone, number)
// under content://com.android.contacts/contacts[/<id>], and phone_lookup/<number> for the contacts
// with that number.
package host;

import android.net.Uri;

import java.util.List;

public final class ContactsProvider extends SqlProvider {

    @Override
    protected String[] tables() {
        return new String[]{"CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                + " custom_ringtone TEXT, number TEXT)"};
    }

    @Override
    protected String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty() || !("contacts".equals(segments.get(0)) || "phone_lookup".equals(segments.get(0)))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return "contacts";
    }

    @Override
    protected String[] key(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            return null;
        }
        // A phone lookup matches the stored number text exactly. The device's provider also
        // matches other ways of writing the same number.
        return new String[]{"phone_lookup".equals(segments.get(0)) ? "number" : "_id", segments.get(1)};
    }
}
