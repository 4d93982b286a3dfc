/*
 * Lets the user pick a span of a local MP4 and write it to a new file. setVideoURI reads the
 * duration from the movie header and opens a span from 0 lasting at most maxMs, so setMaxDuration
 * and both listeners must be set first. Drags and key steps from the two MarkerViews arrive
 * through the MarkerListener callbacks and go through moveHandle, which keeps the span in range
 * and redraws the handles and the text. Save runs cut on a thread held in the static task field
 * and posts the result to the main thread, where a thread that is no longer task reports nothing.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.applogic;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.AudioCutter.MarkerView;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.applogic.listeners.K4LVideoListener;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.applogic.listeners.TrimVideoListener;
import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Video trimmer: previews the video (a tap plays or pauses it), lets the user drag a start and an
 * end handle at most the max duration apart, and on save cuts that span of the MP4 into a new file
 * in the destination folder on a background thread.
 */
public class K4LVideoTrimmer extends FrameLayout implements MarkerView.MarkerListener {

    // The running cut; cancelTasks() drops it and its result.
    private static Thread task;

    /**
     * The cut thread posts its result through this handler, so the check of task and the listener
     * calls happen on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VideoView videoView;
    private final TextView textInfo;
    private final View bar;
    private final MarkerView startMarker;
    private final MarkerView endMarker;
    private TrimVideoListener trimListener;
    private K4LVideoListener videoListener;
    private String destinationPath;
    private File source;
    /**
     * Longest span allowed, in ms; it stays 0 if setMaxDuration was not called, and then
     * setVideoURI sets endMs to 0, a span that save refuses.
     */
    private long maxMs;
    private long durationMs;
    private long startMs;
    private long endMs;
    /**
     * Press position and the span at that moment; onMove measures each drag from these, so
     * rounding does not add up over many moves.
     */
    private float downX;
    private long downStartMs;
    private long downEndMs;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_time_line, this);
        videoView = (VideoView) findViewById(R.id.trimVideoView);
        textInfo = (TextView) findViewById(R.id.trimInfo);
        bar = findViewById(R.id.trimBar);
        startMarker = (MarkerView) findViewById(R.id.trimStart);
        endMarker = (MarkerView) findViewById(R.id.trimEnd);
        startMarker.setListener(this);
        endMarker.setListener(this);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.seekTo((int) startMs);
            }
        });
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    return;
                }
                int position = videoView.getCurrentPosition();
                // A tap while paused resumes in place inside the span, but restarts from startMs
                // when the play position is before the span or at or past its end.
                if (position < startMs || position >= endMs) {
                    videoView.seekTo((int) startMs);
                }
                videoView.start();
            }
        });
        findViewById(R.id.trimCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                videoView.stopPlayback();
                trimListener.onTrimCancelled();
            }
        });
        findViewById(R.id.trimSave).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    public void setMaxDuration(int seconds) {
        maxMs = seconds * 1000L;
    }

    public void setOnTrimVideoListener(TrimVideoListener listener) {
        trimListener = listener;
    }

    public void setOnK4LVideoListener(K4LVideoListener listener) {
        videoListener = listener;
    }

    public void setDestinationPath(String path) {
        destinationPath = path;
    }

    /**
     * Loads a local video file. The duration comes from the file's movie header, so it is known
     * before (and without) the player preparing. The handles start at [0, max duration].
     */
    public void setVideoURI(Uri uri) {
        // The URI's path is taken as a local file; when it cannot be read as an MP4, the error
        // listener fires and the view keeps its earlier video and span.
        source = new File(uri.getPath());
        try {
            durationMs = readDurationMs(source);
        } catch (Exception e) {
            trimListener.onTrimError("Cannot read this video");
            return;
        }
        videoView.setVideoURI(uri);
        startMs = 0;
        // For a 95 s video with a 30 s limit the span is 0 to 30000 ms; for a 12 s video it is 0
        // to 12000 ms.
        endMs = Math.min(durationMs, maxMs);
        showRange();
        videoListener.onTrimReset();
    }

    public void setVideoInformationVisibility(boolean visible) {
        textInfo.setVisibility(visible ? VISIBLE : GONE);
    }

    public static void cancelTasks() {
        if (task != null) {
            // When the interrupted thread finishes, its posted result sees that task no longer
            // points at it, so it deletes the output and reports nothing.
            task.interrupt();
            task = null;
        }
    }

    private void save() {
        if (endMs <= startMs) {
            trimListener.onTrimError("Choose a longer part of the video");
            return;
        }
        videoView.pause();
        trimListener.showProgress();
        final File out = new File(destinationPath, "Trim_" + System.currentTimeMillis() + ".mp4");
        final long from = startMs;
        final long to = endMs;
        // Starting a save replaces task, so an earlier cut still running is treated as cancelled
        // when it finishes.
        task = new Thread(new Runnable() {
            @Override
            public void run() {
                final Thread self = Thread.currentThread();
                String error = null;
                try {
                    out.getParentFile().mkdirs();
                    cut(source, out, from, to, maxMs);
                } catch (Exception e) {
                    error = "Trim failed: " + e.getMessage();
                }
                final String message = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled cut reports nothing and leaves no file.
                        if (task != self || message != null) {
                            // A failed cut's partial file is removed as well.
                            out.delete();
                        }
                        if (task != self) {
                            return;
                        }
                        task = null;
                        if (message == null) {
                            trimListener.onVideoSaved(Uri.fromFile(out));
                        } else {
                            trimListener.onTrimError(message);
                        }
                    }
                });
            }
        });
        task.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeHandles();
    }

    private void placeHandles() {
        if (durationMs > 0) {
            // Handles travel over the bar minus one handle's width: a 1000 px bar with 40 px
            // handles gives 960 px, so a start at 15000 of 60000 ms sits at 240 px.
            float width = bar.getWidth() - startMarker.getWidth();
            startMarker.setTranslationX(width * startMs / durationMs);
            endMarker.setTranslationX(width * endMs / durationMs);
        }
    }

    private void showRange() {
        placeHandles();
        textInfo.setText(String.format(Locale.US, "Length %.1f s, %d KB\nCut %.1f s to %.1f s (%.1f s)",
                durationMs / 1000f, source.length() / 1024, startMs / 1000f, endMs / 1000f,
                (endMs - startMs) / 1000f));
    }

    // Moves one handle to ms; the other one follows when the span would pass the max duration.
    private void moveHandle(MarkerView marker, long ms) {
        // Clamp to the video first. With a 30000 ms limit, a span of 10000 to 40000 and the end
        // dragged to 50000, the end becomes 50000 and the start follows to 20000; a start dragged
        // past the end stops at it.
        ms = Math.max(0, Math.min(durationMs, ms));
        if (marker == startMarker) {
            startMs = Math.min(ms, endMs);
            endMs = Math.min(endMs, startMs + maxMs);
        } else {
            endMs = Math.max(ms, startMs);
            startMs = Math.max(startMs, endMs - maxMs);
        }
        showRange();
    }

    @Override
    public void onDown(float x) {
        downX = x;
        downStartMs = startMs;
        downEndMs = endMs;
    }

    @Override
    public void onMove(MarkerView marker, float x) {
        int width = bar.getWidth() - marker.getWidth();
        if (width > 0) {
            // Pixels to ms over the travel width: 48 px on a 960 px track of a 60000 ms video is
            // 3000 ms; the cast drops any fraction.
            long delta = (long) ((x - downX) * durationMs / width);
            moveHandle(marker, (marker == startMarker ? downStartMs : downEndMs) + delta);
        }
    }

    @Override
    public void onUp(MarkerView marker) {
        videoView.seekTo((int) (marker == startMarker ? startMs : endMs));
    }

    @Override
    public void onKeyLeft(MarkerView marker, int step) {
        // Each key step is 100 ms: three steps left move the handle 300 ms earlier, clamped at 0.
        moveHandle(marker, (marker == startMarker ? startMs : endMs) - 100L * step);
    }

    @Override
    public void onKeyRight(MarkerView marker, int step) {
        moveHandle(marker, (marker == startMarker ? startMs : endMs) + 100L * step);
    }

    @Override
    public void onFocus(MarkerView marker) {
    }

    @Override
    public void onKeyUp2() {
    }

    /**
     * Reads the duration in ms from the movie header, scaled by its timescale; throws IOException
     * for a file that does not start with an ftyp box.
     */
    static long readDurationMs(File file) throws IOException {
        // isoparser never returns on a file that is not ISO media, so an MP4 must open with its ftyp box.
        byte[] head = new byte[8];
        FileInputStream in = new FileInputStream(file);
        try {
            // The box type sits in bytes 4 to 7, after the 4-byte size; fewer than 8 bytes from
            // this read also count as not MP4.
            if (in.read(head) < 8 || !"ftyp".equals(new String(head, 4, 4, "US-ASCII"))) {
                throw new IOException("Not an MP4 file");
            }
        } finally {
            in.close();
        }
        IsoFile isoFile = new IsoFile(file.getPath());
        try {
            MovieHeaderBox header = isoFile.getMovieBox().getMovieHeaderBox();
            // Multiplying before dividing keeps ms precision: 2700000 units at timescale 90000
            // give 30000 ms.
            return header.getDuration() * 1000 / header.getTimescale();
        } finally {
            isoFile.close();
        }
    }

    /**
     * Copies the span [fromMs, toMs] of an MP4 into dst. A copy must begin on a key frame, so it
     * starts at the video's key frame at or before fromMs; the end stays unless the span would
     * then pass maxMs.
     */
    static void cut(File src, File dst, long fromMs, long toMs, long maxMs) throws IOException {
        // The original tracks are kept aside and the movie's list is emptied, so each track is
        // added back only in its cropped form.
        Movie movie = MovieCreator.build(src.getPath());
        List<Track> tracks = movie.getTracks();
        movie.setTracks(new ArrayList<Track>());
        double from = fromMs / 1000.0;
        double to = toMs / 1000.0;
        // The first track that lists sync samples sets the start for every track, so all tracks
        // are cut at the same time.
        for (Track track : tracks) {
            if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                from = keyFrameBefore(track, from);
                // From 12.0 s with a key frame at 10.0 s, the start becomes 10.0; with a 30 s
                // limit, an end at 45.0 s then becomes 40.0 s.
                to = Math.min(to, from + maxMs / 1000.0);
                break;
            }
        }
        for (Track track : tracks) {
            // Each track turns the shared times in seconds into its own sample indexes through its
            // own timescale.
            movie.addTrack(new CroppedTrack(track, sampleAt(track, from, false), sampleAt(track, to, true)));
        }
        Container container = new DefaultMp4Builder().build(movie);
        FileOutputStream stream = new FileOutputStream(dst);
        try {
            container.writeContainer(stream.getChannel());
        } finally {
            stream.close();
            for (Track track : tracks) {
                track.close();
            }
        }
    }

    // The time in seconds of the last sync sample (1-based numbers) that starts at or before seconds.
    private static double keyFrameBefore(Track track, double seconds) {
        long timescale = track.getTrackMetaData().getTimescale();
        long units = Math.round(seconds * timescale);
        long[] sync = track.getSyncSamples();
        long[] durations = track.getSampleDurations();
        long time = 0;
        long key = 0;
        // Walks sample start times in track units and keeps the last start whose 1-based number is
        // in sync; binarySearch needs those numbers in ascending order. With 1 s samples at
        // timescale 1000, sync {1, 11} and 12.0 s, sample 11 starts at 10000 and 10.0 is returned;
        // with no match it returns 0.
        for (int i = 0; i < durations.length && time <= units; i++) {
            if (Arrays.binarySearch(sync, i + 1) >= 0) {
                key = time;
            }
            time += durations[i];
        }
        return key / (double) timescale;
    }

    // The index of the first sample that starts at or after seconds (atEnd: that ends after seconds).
    private static int sampleAt(Track track, double seconds, boolean atEnd) {
        long units = Math.round(seconds * track.getTrackMetaData().getTimescale());
        long[] durations = track.getSampleDurations();
        long time = 0;
        int i = 0;
        // With 1 s samples at timescale 1000, 10.0 s for the start gives index 10, the sample
        // starting at 10000; 40.0 s with atEnd gives 40, the first sample ending after 40000;
        // times past the end give the sample count.
        while (i < durations.length && (atEnd ? time + durations[i] <= units : time < units)) {
            time += durations[i++];
        }
        return i;
    }
}
