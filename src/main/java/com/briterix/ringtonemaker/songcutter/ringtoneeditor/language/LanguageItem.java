/*
 * Holds one language's display name, enabled flag and code; the constructor takes them in that
 * order: name, flag, code.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.language;

public final class LanguageItem {
    public boolean enabled;
    public String languageCode;
    public String name;

    public LanguageItem(String languageName, boolean enabledStatus, String languageCode) {
        this.name = languageName;
        this.enabled = enabledStatus;
        this.languageCode = languageCode;
    }
}
