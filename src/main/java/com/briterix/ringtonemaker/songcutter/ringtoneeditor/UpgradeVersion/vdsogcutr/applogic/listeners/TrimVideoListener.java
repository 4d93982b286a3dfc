package com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.applogic.listeners;

import android.net.Uri;

/**
 * Results of a trim: started, saved to a new file, cancelled by the user, or failed.
 */
public interface TrimVideoListener {
    void showProgress();

    void onVideoSaved(Uri uri);

    void onTrimCancelled();

    /**
     * Also called for an unreadable video or an empty span.
     */
    void onTrimError(String message);
}
