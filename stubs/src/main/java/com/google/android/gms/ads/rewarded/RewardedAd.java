/*
 * Plain stand-in for the Google Mobile Ads SDK (play-services-ads), which works only against
 * Google's ad servers: the members this app calls. A load with an ad unit id reports loaded on
 * the main thread, one without fails with ERROR_CODE_INVALID_REQUEST; show() puts up a plain
 * full-screen "Ad" dialog whose Close button ends it.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdStandIn;

/** A rewarded ad: show() reports opened, then the reward, then closed when the dialog closes. */
public class RewardedAd {
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        AdStandIn.answerLoad(adUnitId, () -> {
            loaded = true;
            callback.onRewardedAdLoaded();
        }, callback::onRewardedAdFailedToLoad);
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            return;
        }
        loaded = false;
        callback.onRewardedAdOpened();
        // A fixed reward is given at once; the SDK grants its configured reward after viewing.
        callback.onUserEarnedReward(new RewardItem() {
            @Override
            public String getType() {
                return "reward";
            }

            @Override
            public int getAmount() {
                return 1;
            }
        });
        AdStandIn.showAd(activity, callback::onRewardedAdClosed);
    }
}
