package com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.applogic.listeners;

/**
 * State of the loaded video: called when a video is loaded and its handles are set back to the
 * start.
 */
public interface K4LVideoListener {
    /**
     * Called on the UI thread after setVideoURI has set the handles and the info text.
     */
    void onTrimReset();
}
