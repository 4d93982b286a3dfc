// Plain stand-in for the ad SDK's shrunk banner ad view (com.google.android.gms.ads.e): a() resume,
// b() pause, c() destroy; with no ad ever loaded there is nothing to do.
package com.google.android.gms.ads;

public class e {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
