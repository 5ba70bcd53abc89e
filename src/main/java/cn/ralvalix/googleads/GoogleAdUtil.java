/*
 * Wraps the Google Mobile Ads SDK behind one shared instance that loads and shows banner,
 * interstitial and rewarded ads for a single activity. initParam must run first: it stores the
 * activity and reads the three ad unit IDs and the banner's top margin from the app manifest's
 * meta-data, which the later init and load methods use. The banner is built by initBanner and
 * loaded by showBanner. The interstitial is loaded by initInterstitial and shown either by its own
 * listener or by showInterstitial. The rewarded ad is loaded by loadRewardedAd and shown by
 * showReward, and after an interstitial or rewarded ad closes, the next one is loaded
 * automatically.
 */
package cn.ralvalix.googleads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class GoogleAdUtil {
    //    交错式全屏广告
    private InterstitialAd mInterstitialAd;

    //    横幅广告
    private AdView adView;

    /**
     * Shared instance created lazily by getInstance; being public, whatever value is stored here
     * is what getInstance returns from then on.
     */
    public static GoogleAdUtil googleAdUtil;

    public Activity activity;
    /**
     * Static, so the interstitial unit ID read by initParam is shared by every instance, not only
     * the singleton.
     */
    public static String interstitialUnitId;
    private String bannerUnitId;
    private String rewardUnitId;
    private AdRequest adRequest;
    /**
     * Banner top margin, replaced by the manifest value in initParam, where a missing key yields 0
     * rather than 50.
     */
    private int topMargin = 50;
    // set while the reload after a close runs, so that its ad waits for showInterstitial
    private boolean preloading;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GoogleAdUtil getInstance() {
        if (googleAdUtil == null) googleAdUtil = new GoogleAdUtil();
        return googleAdUtil;
    }

    private String TAG = "ceshi";

    /**
     * Must run before the other methods, which read the activity and unit IDs stored here. Only a
     * failed package lookup is caught; it is logged and leaves the fields as they were.
     */
    public void initParam(Activity mActivity) {
        activity = mActivity;
        try {
            ApplicationInfo appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            bannerUnitId = appInfo.metaData.getString("bannerUnitId");
            interstitialUnitId = appInfo.metaData.getString("interstitialUnitId");
            rewardUnitId = appInfo.metaData.getString("rewardUnitId");
            topMargin = appInfo.metaData.getInt("topMargin");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "initParam: 获取xml文件信息失败");
            e.printStackTrace();
        }
    }

    //    初始化广告sdk
    public void initMobileAds() {
        // Uses the activity stored by initParam, so initParam has to be called first.
        MobileAds.initialize(activity);
        Log.e(TAG, "initMobileAds: Admob平台广告初始化成功");
    }

    //    初始化半屏广告
    public void initBanner(ViewGroup linearLayout) {
        // Each call builds a new AdView and adds it to the given container; the unit ID comes from
        // initParam, and no ad is requested until showBanner runs.
        adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(bannerUnitId);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Layout margins are in pixels: the manifest's topMargin, or 50 px before initParam runs.
        layoutParams.topMargin = topMargin;
        adView.setLayoutParams(layoutParams);
        linearLayout.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e(TAG, "onAdLoaded: Banner加载成功！！！");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e(TAG, "onAdFailedToLoad: Banner加载失败！！！");
                // Codes other than these four get only the generic failure line above.
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        Log.e(TAG, "onRewardedAdFailedToLoad: 内部出现问题；例如，收到广告的服务器无效响应。");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        Log.e(TAG, "onRewardedAdFailedToLoad: 广告请求无效；例如，广告单元 ID 不正确。。");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        Log.e(TAG, "onRewardedAdFailedToLoad: 由于网络连接问题，广告请求失败。");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        Log.e(TAG, "onRewardedAdFailedToLoad: 广告请求成功，但由于缺少广告资源，未返回广告。");
                        break;
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.e(TAG, "onAdOpened: 打开Banner！！！");
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Log.e(TAG, "onAdClicked: 点击Banner！！！");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.e(TAG, "onAdLeftApplication: 用户退出！！！");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Log.e(TAG, "onAdClosed: Banner关闭！！！");
            }
        });
    }

    //    显示半屏广告
    public void showBanner() {
        // Requires initBanner first, since adView is null until then; each call sends a fresh
        // request for the same view.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    //    初始化插屏广告
    public void initInterstitial(Context context) {
        // Replaces any earlier interstitial with a new one and starts loading it at once; because
        // preloading starts false, this first ad is shown by onAdLoaded as soon as it arrives.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(interstitialUnitId);
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e(TAG, "onAdLoaded: 插屏加载成功！！！");
                // Shows the interstitial the moment a load finishes, except the reload after a
                // close, which only waits for showInterstitial.
                if (!preloading) {
                    mInterstitialAd.show();
                }
                // Cleared after every completed load, so only the one load started in onAdClosed
                // is held back: close sets the flag, the reload completes unseen and clears it,
                // and showInterstitial then finds the ad loaded and shows it.
                preloading = false;
            }

            // Leaves preloading untouched, so if the reload after a close fails, the next ad that
            // finishes loading is held back too instead of being shown.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e(TAG, "onAdFailedToLoad: 插屏加载失败！！！");
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        Log.e(TAG, "onRewardedAdFailedToLoad: 内部出现问题；例如，收到广告的服务器无效响应。");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        Log.e(TAG, "onRewardedAdFailedToLoad: 广告请求无效；例如，广告单元 ID 不正确。。");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        Log.e(TAG, "onRewardedAdFailedToLoad: 由于网络连接问题，广告请求失败。");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        Log.e(TAG, "onRewardedAdFailedToLoad: 广告请求成功，但由于缺少广告资源，未返回广告。");
                        break;
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.e(TAG, "onAdOpened: 打开插屏！！！");
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Log.e(TAG, "onAdClicked: 点击插屏！！！");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.e(TAG, "onAdLeftApplication: 用户退出！！！");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                Log.e(TAG, "onAdClosed: 关闭插屏！！！");
                // Preloads the next interstitial for showInterstitial; onAdLoaded does not show it.
                preloading = true;
                AdRequest request = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(request);
            }
        });
    }

    //    显示插屏广告
    public void showInterstitial() {
        // Shows a ready ad at once; otherwise it starts a new request, and whether that ad appears
        // when it arrives depends on preloading in onAdLoaded.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.show();
        }
    }

    //    激励广告
    private RewardedAd rewardedAd;
    private RewardedAdCallback adCallback;

    public void loadRewardedAd() {
        // Each call replaces the rewarded ad and both callbacks; the activity and rewardUnitId
        // come from initParam.
        rewardedAd = new RewardedAd(activity, rewardUnitId);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // 表示广告加载成功才有show方法
                Log.e(TAG, "onRewardedAdLoaded: 激励视频加载成功！！！");
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // 广告加载失败我们可以做一些处理 在这给出了注释 更多的错误码说明可以自行查阅
                Log.e(TAG, "onRewardedAdFailedToLoad: 激励视频加载失败！！！");
                // Only logs and starts no retry, so showReward finds no ad until loadRewardedAd
                // runs again.
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        Log.e(TAG, "onRewardedAdFailedToLoad: 内部出现问题；例如，收到广告服务器的无效响应。");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        Log.e(TAG, "onRewardedAdFailedToLoad: 广告请求无效；例如，广告单元 ID 不正确。。");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        Log.e(TAG, "onRewardedAdFailedToLoad: 由于网络连接问题，广告请求失败。");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        Log.e(TAG, "onRewardedAdFailedToLoad: 广告请求成功，但由于缺少广告资源，未返回广告。");
                        break;
                }
            }
        };
        // Kept in a field because showReward passes it when showing the ad loaded here.
        adCallback = new RewardedAdCallback() {
            //值展示成功回调
            @Override
            public void onRewardedAdOpened() {
                Log.e(TAG, "onRewardedAdOpened: 激励视频展示成功");
            }

            //广告关闭回调
            @Override
            public void onRewardedAdClosed() {
                Log.e(TAG, "onRewardedAdClosed: 激励视频关闭");
                // Starts loading the next rewarded ad so that a later showReward has one ready.
                loadRewardedAd();
            }

            //用户获得奖励回调
            @Override
            public void onUserEarnedReward(@NonNull RewardItem item) {
                // Only logs; the RewardItem's type and amount are not used here.
                Log.e(TAG, "onUserEarnedReward: 用户获得奖励");
            }

            //广告展示失败回调
            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                Log.e(TAG, "onRewardedAdFailedToShow: 激励视频展示失败");
                // Matches raw codes 0 to 3; any other code logs only the line above.
                switch (errorCode) {
                    case 0:
                        Log.e(TAG, "onRewardedAdFailedToLoad: 内部出现问题；例如，收到广告的服务器无效响应。");
                        break;
                    case 1:
                        Log.e(TAG, "onRewardedAdFailedToLoad: 广告请求无效；例如，广告单元 ID 不正确。。");
                        break;
                    case 2:
                        Log.e(TAG, "onRewardedAdFailedToLoad: 由于网络连接问题，广告请求失败。");
                        break;
                    case 3:
                        Log.e(TAG, "onRewardedAdFailedToLoad: 广告请求成功，但由于缺少广告资源，未返回广告。");
                        break;
                }
            }
        };
        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedAd.loadAd(adRequest, adLoadCallback);
    }

    public void showReward() {
        // Requires loadRewardedAd to have run, since rewardedAd is null until then; if the ad is
        // not ready, this only logs and requests nothing.
        if (rewardedAd.isLoaded()) {
            rewardedAd.show(activity, adCallback);
        } else {
            Log.e(TAG, "showReward: 激励视频未加载");
        }
    }
}
