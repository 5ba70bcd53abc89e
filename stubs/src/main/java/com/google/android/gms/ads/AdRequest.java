/*
 * Plain stand-in for the Google Mobile Ads SDK (play-services-ads), which works only against
 * Google's ad servers: the members this app calls. A load with an ad unit id reports loaded on
 * the main thread, one without fails with ERROR_CODE_INVALID_REQUEST; show() puts up a plain
 * full-screen "Ad" dialog whose Close button ends it.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
