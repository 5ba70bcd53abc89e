/*
 * Plain stand-in for the Google Mobile Ads SDK (play-services-ads), which works only against
 * Google's ad servers: the members this app calls. A load with an ad unit id reports loaded on
 * the main thread, one without fails with ERROR_CODE_INVALID_REQUEST; show() puts up a plain
 * full-screen "Ad" dialog whose Close button ends it.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
