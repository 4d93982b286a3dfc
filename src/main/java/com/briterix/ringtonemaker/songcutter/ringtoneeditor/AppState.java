/*
 * Process-wide static holders shared by the package: an input stream, a parsed JSON object and a
 * string.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor;

import java.io.InputStream;

import org.json.JSONObject;

public final class AppState {

    static InputStream inputStream = null;
    static JSONObject jsonConfig = null;
    static String text = "";
}
