// Host stand-in for the device's media store (authority "media"), registered by the start and the
// tests only, never by the app: audio, video and image rows under content://media/<volume>/
// {audio,video,images}/media[/<id>]. The volumes (external, internal, ...) share one table per kind:
// under the host, files under external storage map to the "internal" volume by path, yet the app
// lists them through EXTERNAL_CONTENT_URI.
package host;

import android.content.ContentValues;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public final class MediaStoreProvider extends SqlProvider {
    private static final List<String> KINDS = Arrays.asList("audio", "video", "images");
    private static final String COLUMNS = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
            + " title TEXT, _size INTEGER, mime_type TEXT, date_added INTEGER, artist TEXT, album TEXT,"
            + " is_ringtone INTEGER, is_alarm INTEGER, is_notification INTEGER, is_music INTEGER)";

    @Override
    protected String[] tables() {
        return new String[]{"CREATE TABLE audio" + COLUMNS, "CREATE TABLE video" + COLUMNS, "CREATE TABLE images" + COLUMNS};
    }

    @Override
    protected String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3 || !KINDS.contains(segments.get(1)) || !"media".equals(segments.get(2))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return segments.get(1);
    }

    @Override
    protected String[] key(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() > 3 ? new String[]{"_id", segments.get(3)} : null;
    }

    /** Like the media store: the time added, and the file name as display name. */
    @Override
    protected void fill(ContentValues values) {
        if (!values.containsKey("date_added")) {
            values.put("date_added", System.currentTimeMillis() / 1000);
        }
        if (!values.containsKey("_display_name") && values.getAsString("_data") != null) {
            values.put("_display_name", new File(values.getAsString("_data")).getName());
        }
    }
}
