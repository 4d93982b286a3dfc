/*
 * A focusable image marker that turns touch drags and D-pad presses into callbacks on a
 * MarkerListener, and leaves every position change to that listener. The touch handlers pass the
 * raw screen X, so listeners work in screen coordinates, not view-local ones. A counter shared by
 * onKeyDown and onKeyUp grows while a key repeats and scales the step given to onKeyLeft and
 * onKeyRight. Releasing any key resets that counter.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.AudioCutter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MarkerView extends ImageView {

    public interface MarkerListener {
        void onFocus(MarkerView marker);

        void onKeyLeft(MarkerView marker, int step);

        void onKeyRight(MarkerView marker, int step);

        void onKeyUp2();

        void onMove(MarkerView marker, float x);

        void onUp(MarkerView marker);

        void onDown(float x);
    }

    /**
     * Counts onKeyDown calls for any key code since the last key release; only onKeyUp clears it.
     */
    private int keyRepeatCount;
    private MarkerListener listener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        keyRepeatCount = 0;
        listener = null;
    }

    public void setListener(MarkerView.MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener is used here without a null check, so setListener must be called before the
        // view receives touches.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                listener.onDown(event.getRawX());
                break;

            case MotionEvent.ACTION_MOVE:
                listener.onMove(this, event.getRawX());
                break;

            case MotionEvent.ACTION_UP:
                listener.onUp(this);
                break;
        }
        // Returning true for every action claims the gesture, so the later move and up events keep
        // arriving here.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        // The listener hears only about focus being gained, and it is told before the superclass
        // handles the change.
        if (hasFocus && listener != null) {
            listener.onFocus(this);
        }
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        keyRepeatCount++;
        // The step grows with the number of repeated key presses
        int multiplier = (int) Math.sqrt(1.0D + (double) (keyRepeatCount / 2));
        if (listener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                listener.onKeyLeft(this, multiplier);
                return handled;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                listener.onKeyRight(this, multiplier);
                return handled;
            }
            // The centre key is swallowed without any callback.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                return handled;
            }
        }
        // With no listener, or for any other key, the event falls through to the default ImageView
        // handling.
        handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release ends the repeat run, so the next press starts again at step 1.
        keyRepeatCount = 0;
        if (listener != null) {
            listener.onKeyUp2();
        }
        return super.onKeyUp(keyCode, event);
    }
}
