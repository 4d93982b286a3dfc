/*
 * Checks that MarkerView turns raw touches and D-pad keys into its listener's callbacks, in order.
 * A marker is set as the whole content of a bare activity, and a listener logs each callback as a
 * string. The test replays one touch gesture, then a series of key events, and compares the log
 * with the expected sequence.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.AudioCutter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 32: touches and arrow keys on a marker reach its listener. */
@RunWith(RobolectricTestRunner.class)
public class HubMarkerJobsTest {

    @Test
    public void touchesAndArrowKeysReachListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null attribute set, since the view is built in code rather than inflated.
        MarkerView marker = new MarkerView(activity, null);
        activity.setContentView(marker);
        List<String> heard = new ArrayList<>();
        marker.setListener(new MarkerView.MarkerListener() {
            public void onFocus(MarkerView m) { heard.add("focus"); }
            public void onKeyLeft(MarkerView m, int step) { heard.add("left" + step); }
            public void onKeyRight(MarkerView m, int step) { heard.add("right" + step); }
            public void onKeyUp2() { heard.add("keyUp"); }
            public void onMove(MarkerView m, float x) { heard.add("move" + (int) x); }
            public void onUp(MarkerView m) { heard.add("up"); }
            public void onDown(float x) { heard.add("down" + (int) x); }
        });
        // Down at x=40 is expected to produce focus first, then down40; move and up follow with
        // the move's x of 70.
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 5, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 70, 5, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 70, 5, 0));
        // Six left presses: the expected log has step 1 for the first five and step 2 for the
        // sixth, so the step grows with repeated presses.
        for (int i = 0; i < 6; i++) {
            marker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        }
        // Key up is expected as a single onKeyUp2, and the following right press starts again at
        // step 1.
        marker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        marker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(Arrays.asList("focus", "down40", "move70", "up", "left1", "left1", "left1", "left1", "left1",
                "left2", "keyUp", "right1"), heard);
    }
}
