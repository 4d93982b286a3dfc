/*
 * Records through the voice changer's recording screen from a fake audio source, then plays the
 * saved PCM file back and checks the sample rate each effect selects. StaticTrack shadows
 * AudioTrack so that play() fails unless data was written first. MainActivityVoice keeps
 * outputFile, frequencySpinner and audioTrack in static fields, which the tests set and read
 * directly. Recording runs on its own thread, so the test polls the file length with short sleeps
 * instead of waiting on an event.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.voicechgr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.Environment;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

/** Job 28: record through RecordingDailog, then play at the chosen effect's rate. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubVoiceJobsTest.StaticTrack.class)
public class HubVoiceJobsTest {

    /** The host's audio track, which, as a device's, plays a static track only once data is written to it. */
    @Implements(AudioTrack.class)
    public static class StaticTrack extends ShadowAudioTrack {
        /**
         * Counts the samples written so far; write() adds size and reports every sample as taken.
         */
        private int written;

        @Implementation
        protected int write(short[] data, int offset, int size) {
            written += size;
            return size;
        }

        @Implementation
        @Override
        protected void play() {
            // Playing with nothing written throws, so a playback path that calls play() before
            // write() fails the test.
            if (written == 0) {
                throw new IllegalStateException("play() called on uninitialized AudioTrack.");
            }
            super.play();
        }
    }

    @Before
    public void holdFrames() {
        // RecordingDailog's animation loops while it is open: no frames unless asked.
        ShadowChoreographer.setPaused(true);
    }

    private static MainActivityVoice open() {
        // Set before the activity is built, so recording and playback both use this file.
        MainActivityVoice.outputFile = new File(Environment.getExternalStorageDirectory(), "test.pcm");
        return Robolectric.buildActivity(MainActivityVoice.class).setup().get();
    }

    private static int playAt(MainActivityVoice voice, int effect) {
        MainActivityVoice.frequencySpinner.setSelection(effect);
        voice.findViewById(R.id.playback).performClick();
        // Reaching PLAYING means playback wrote data first; otherwise StaticTrack would have
        // thrown.
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, MainActivityVoice.audioTrack.getPlayState());
        return MainActivityVoice.audioTrack.getSampleRate();
    }

    @Test
    public void recordUntilCancelThenPlayWholeRecordingAtEffectRate() throws Exception {
        AtomicInteger next = new AtomicInteger();
        // Each read fills the buffer from a running counter, so the file should begin with 0, 1, 2
        // and hold exactly as many samples as the counter's final value.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) next.getAndIncrement();
                }
                // Parks 2 ms per read so recording proceeds at a bounded pace and the cancel lands
                // while it is still running.
                LockSupport.parkNanos(2000000);
                return size;
            }
        });
        MainActivityVoice voice = open();
        voice.findViewById(R.id.startrec).performClick();
        RecordingDailog recording = Robolectric.buildActivity(RecordingDailog.class,
                shadowOf(voice).getNextStartedActivity()).setup().get();
        File pcm = new File(Environment.getExternalStorageDirectory(), "test.pcm");
        // Waits up to 400 × 10 ms = 4 s for at least 20000 bytes, i.e. 10000 samples, before
        // cancelling.
        for (int i = 0; i < 400 && pcm.length() < 20000; i++) {
            Thread.sleep(10);
        }
        recording.findViewById(R.id.btncancel).performClick();
        assertTrue(recording.isFinishing());
        // After cancel, waits until every counted sample is in the file at two bytes each, e.g.
        // 12000 samples give 24000 bytes.
        for (int i = 0; i < 400 && pcm.length() != 2 * next.get(); i++) {
            Thread.sleep(10);
        }
        int samples = next.get();
        assertEquals(2 * samples, pcm.length());
        DataInputStream in = new DataInputStream(new FileInputStream(pcm));
        // DataInputStream reads big-endian shorts, so 0, 1, 2 here shows the recorder wrote
        // samples in that byte order.
        assertArrayEquals(new short[] {0, 1, 2}, new short[] {in.readShort(), in.readShort(), in.readShort()});
        in.close();

        // Effect 4 plays at 16000 Hz, and the track's buffer holds the whole recording at one
        // frame per sample.
        assertEquals(16000, playAt(voice, 4));
        assertEquals(samples, MainActivityVoice.audioTrack.getBufferSizeInFrames());
    }

    @Test
    public void eachEffectPlaysAtItsRate() throws Exception {
        MainActivityVoice voice = open();
        FileOutputStream out = new FileOutputStream(MainActivityVoice.outputFile);
        // 2000 zero bytes, i.e. 1000 samples, give every playback some data to write.
        out.write(new byte[2000]);
        out.close();
        int[] rates = new int[8];
        for (int effect = 0; effect < 8; effect++) {
            rates[effect] = playAt(voice, effect);
        }
        // Expected rates for spinner positions 0 to 7 in order; they are not ascending, as
        // position 6 is higher than position 7.
        assertArrayEquals(new int[] {5000, 6050, 8500, 11025, 16000, 22050, 41000, 30000}, rates);
    }
}
