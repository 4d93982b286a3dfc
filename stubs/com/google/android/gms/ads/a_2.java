// Plain stand-in for the ad SDK's shrunk ad listener (com.google.android.gms.ads.a_2): callers
// override a(); the stand-in ads never call it.
package com.google.android.gms.ads;

public abstract class a_2 {

    public void a() {
    }
}
