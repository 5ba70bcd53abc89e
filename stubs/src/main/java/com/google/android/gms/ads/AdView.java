/*
 * Plain stand-in for the Google Mobile Ads SDK (play-services-ads), which works only against
 * Google's ad servers: the members this app calls. A load with an ad unit id reports loaded on
 * the main thread, one without fails with ERROR_CODE_INVALID_REQUEST; show() puts up a plain
 * full-screen "Ad" dialog whose Close button ends it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: once loaded it shows a plain "Ad" strip. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Ignores adSize; the SDK throws when size or unit id is unset.
        AdStandIn.answerLoad(adUnitId, () -> {
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("Ad");
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(Color.DKGRAY);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }, code -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(code);
            }
        });
    }
}
