package com.pelnemex.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.pelnemex.common.logger.Logger;

import java.io.File;
import java.util.List;

/**
 * <p/>
 * 功能：商店跳转
 */
public class GooglePlayUtil {

    public static final String PELNEMEX_LTD_ID = "PELNEMEX+LTD";
    public static final String APP_DEVELOPER_URL_PREFIX = "https://play.google.com/store/apps/developer";
    public static final String APP_DETAILS_URL_PREFIX = "https://play.google.com/store/apps/details";
    private static final String TAG = "GooglePlayUtil";
    /**
     * MIME type that makes the package installer handle the file.
     */
    private static final String apkMimeType = "application/vnd.android.package-archive";

    public static String getAuthority(Context context) {
        // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with
        // exactly this authority is configured for the app.
        return context.getPackageName() + ".fileProvider";
    }

    public static Uri getAuthorityUri(Context context, File file) {
        return FileProvider.getUriForFile(context, getAuthority(context), file);
    }

    public static void installApk(Context context, File file) {
        openFile(context, file, apkMimeType);
    }

    public static void installApk(Context context, String filepath) {
        // A null path is ignored; an existing check on the file happens later in openFile.
        if (filepath == null) {
            return;
        }
        File file = new File(filepath);
        installApk(context, file);
    }

    /**
     * 应用是否安装
     *
     * @param packageName 包名
     * @return 是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which the catch turns into false.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            // 判断应用是否安装
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the answer to activities that would accept this implicit
        // intent as startActivity sends it.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public static void jumpToAppStore(Context context, String applicationId) {
        try {
            // The market scheme opens the Play Store app when present; without a handler
            // startActivity throws and the catch falls back to the web page.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationId));
            // NEW_TASK is needed because the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            jumpToWebGooglePlayByPackName(context, applicationId);
        }
    }

    public static void jumpToGooglePlayLTD(Context context, String developerId) {
        try {
            // Builds the developer page URL, for example APP_DEVELOPER_URL_PREFIX followed by ?id=
            // and the developer id.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(APP_DEVELOPER_URL_PREFIX + "?id="
                    + developerId));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void jumpToWebGooglePlayByPackName(Context context, String name) {
        jumpToWebGooglePlayByUrl(context, APP_DETAILS_URL_PREFIX + "?id=" + name);
    }

    public static void jumpToWebGooglePlayByUrl(Context context, String url) {
        if (url == null) {
            return;
        }
        try {
            // Any failure, including no browser being available, is only printed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //用指定的MIME类型打开文件
    public static void openFile(Context context, File f, String apkMimeType) {
        // Missing files are logged and ignored, so nothing is launched.
        if (f == null || !f.exists()) {
            Logger.e(TAG, "file not exists.");
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, getAuthority(context), f);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                uri = Uri.fromFile(f);
            }

            // The parameter apkMimeType shadows the static field of the same name, so the caller's
            // MIME type is the one used here.
            intent.setDataAndType(uri, apkMimeType);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(e, "GooglePlayUtil openFile file ex.");
        }
    }
}
