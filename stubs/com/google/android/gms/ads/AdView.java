// Plain stand-in for the ad SDK's banner AdView: resume, pause and destroy; with no ad ever loaded
// there is nothing to do.
package com.google.android.gms.ads;

/**
 * This is not a View here, unlike the real banner, so it cannot be placed in a layout.
 */
public class AdView {

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
