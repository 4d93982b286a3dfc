// Plain stand-in for the ad SDK's AdRequest and its Builder; the request carries nothing, as no ad
// is ever loaded.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
