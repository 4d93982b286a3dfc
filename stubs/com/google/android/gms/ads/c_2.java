// Plain stand-in for the ad SDK's shrunk ad request (com.google.android.gms.ads.c_2) and its builder
// c_2.a; the request carries nothing, as no ad is ever loaded.
package com.google.android.gms.ads;

public class c_2 {

    public static class a {

        public c_2 a() {
            return new c_2();
        }
    }
}
