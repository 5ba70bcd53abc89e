/*
 * Holds the process-wide setup for the reporting client: a lazily created singleton stores the
 * application and its context in static fields, and init builds the app descriptor that every
 * payload in PostData reads, then sets the HTTP user agent. Call applicationOnCreate before init,
 * because init reads the stored context for the version name and screen resolution.
 */
package com.melvovan;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.pelnemex.beecut.mgr.SettingManager;
import com.pelnemex.common.function.DeviceInfoUtil;
import com.melvovan.client.data.PostData;
import com.melvovan.client.facade.AppNameMap;
import com.melvovan.client.facade.Protocol;
import com.zhy.http.okhttp.request.RequestCall;

public class ServerFacadeApplication {
    protected static Context mContext;

    private static Application mApplication;

    /**
     * Holder class: the JVM creates INSTANCE only on the first getInstance call, which gives a
     * lazy singleton without locking.
     */
    private static class Instance {
        public static final ServerFacadeApplication INSTANCE = new ServerFacadeApplication();
    }

    public static ServerFacadeApplication getInstance() {
        return Instance.INSTANCE;
    }

    public ServerFacadeApplication applicationOnCreate(Application application) {
        mContext = application.getApplicationContext();
        mApplication = application;
        return this;
    }

    public ServerFacadeApplication init(String appId, String channel, String buildTime) {
        String deviceId = SettingManager.getInstance().getId();
        String versionName = DeviceInfoUtil.getVersionName(mContext);
        PostData.initData(new PostData.AppBean(deviceId, appId, channel, versionName, buildTime, DeviceInfoUtil.getDeviceResolution(mContext)));
        RequestCall.resetUserAgent(Protocol.VERSION_NAME + " (" + AppNameMap.getAppName(appId) + " " + versionName + "; Android " + Build.VERSION.RELEASE + "; " + Build.BRAND + "/" + Build.MODEL + ")");
        return this;
    }

    public static Application getApplication() {
        return mApplication;
    }

    public static Context getContext() {
        return mContext;
    }
}
