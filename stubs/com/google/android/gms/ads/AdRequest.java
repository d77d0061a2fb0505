/*
 * Stand-in for AdMob's ad request (Google Mobile Ads), an ad service that is not here.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
