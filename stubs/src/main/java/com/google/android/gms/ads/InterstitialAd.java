/*
 * Plain stand-in for the Google Mobile Ads SDK (play-services-ads), which works only against
 * Google's ad servers: the members this app calls. A load with an ad unit id reports loaded on
 * the main thread, one without fails with ERROR_CODE_INVALID_REQUEST; show() puts up a plain
 * full-screen "Ad" dialog whose Close button ends it.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        // A missing unit id fails the load here; the SDK throws IllegalStateException.
        AdStandIn.answerLoad(adUnitId, () -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }, code -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(code);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
        }
        AdStandIn.showAd(context, () -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }
}
