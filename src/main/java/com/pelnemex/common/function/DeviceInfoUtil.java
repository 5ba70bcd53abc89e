/*
 * Looks up the screen resolution and the app version once and caches them in static fields shared
 * across calls. Both version getters read the same package info and fill both version fields
 * together, so whichever runs first also primes the other. Failures are printed and return an
 * empty string or 0. These results are not cached, so the next call tries again.
 */
package com.pelnemex.common.function;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceInfoUtil {
    private static String resolution;
    private static String versionName;
    private static int versionCode;

    @SuppressLint("NewApi")
    public static String getDeviceResolution(Context mContext) {
        if (!TextUtils.isEmpty(resolution)) {
            return resolution;
        }

        try {
            WindowManager windowManager = (WindowManager) mContext.getSystemService("window");
            DisplayMetrics metrics = new DisplayMetrics();
            // Below API 17 only getMetrics is available, and it can leave out system decoration
            // areas; getRealMetrics reports the full display size.
            if (Build.VERSION.SDK_INT < 17) {
                windowManager.getDefaultDisplay().getMetrics(metrics);
            } else {
                windowManager.getDefaultDisplay().getRealMetrics(metrics);
            }
            int width;
            int height;
            // Puts the shorter side first so the result does not depend on rotation; e.g. a
            // 1920x1080 landscape display becomes 1080*1920.
            if (metrics.widthPixels < metrics.heightPixels) {
                width = metrics.widthPixels;
                height = metrics.heightPixels;
            } else {
                width = metrics.heightPixels;
                height = metrics.widthPixels;
            }
            resolution = String.format("%d*%d", width, height);
            return resolution;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        // A cached code of 0 or less counts as not yet loaded, so a real version code of 0 is
        // fetched again on every call.
        if (versionCode > 0) {
            return versionCode;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
