/*
 * Extends VideoImportActivity to read ad settings and start the SDK before the parent's setup,
 * then begin loading a rewarded ad.
 */
package cn.ralvalix.googleads;

import android.os.Bundle;

import com.pelnemex.beecut.ui.activity.VideoImportActivity;

public class MobileAdsActivity extends VideoImportActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        GoogleAdUtil.getInstance().initParam(this);
        GoogleAdUtil.getInstance().initMobileAds();
        super.onCreate(savedInstanceState);
        GoogleAdUtil.getInstance().loadRewardedAd();
    }

}
