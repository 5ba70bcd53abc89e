/*
 * Builds the three request bodies the client sends to its server: a usage report, a feedback
 * message and an update check. Each method fills a JSON object from the static app descriptor and
 * the current locale. It then hands the JSON text, the current time and a request type to
 * Protocol.encryptData, which returns the encrypted, signed form parameters. The descriptor must
 * be installed through initData first; until then its fields are null.
 */
package com.melvovan.client.data;

import android.os.Build;

import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.date.DateShowUtil;
import com.melvovan.client.facade.AppNameMap;
import com.melvovan.client.facade.LangMapping;
import com.melvovan.client.facade.Protocol;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostData {

    /**
     * Starts empty so calls before initData still work; org.json drops a key whose value is put as
     * null, so those fields are left out of the payload.
     */
    private static AppBean mAppBean = new AppBean();

    public static Map<String, String> getReportData(long startTime, long endTime) {
        try {
            long curTime = System.currentTimeMillis();
            JSONObject jsonData = new JSONObject();
            jsonData.put("protocol_version", 1); //协议版本号
            jsonData.put("time_stamp", curTime); //时间戳
            jsonData.put("user_id", mAppBean.deviceId); //用户唯一标识（设备号）
            jsonData.put("user_email", ""); //用户邮箱地址
            jsonData.put("app_type", mAppBean.appChannel); //通信类型
            jsonData.put("app_id", mAppBean.appId); //产品id
            jsonData.put("app_name", mAppBean.appName); //产品名称
            // Version and build time are joined with no separator, so version 2.1 with build time
            // b7 gives v2.1b7.
            jsonData.put("app_version", "v"+mAppBean.appVersionName+mAppBean.appBuildDate); //APP版本
            jsonData.put("start_time", DateShowUtil.formatMillisecond(startTime)); //启动时间
            jsonData.put("end_time", DateShowUtil.formatMillisecond(endTime)); //结束时间
            // Integer division truncates: a session from 0 to 2500 ms counts as 2 seconds.
            jsonData.put("total_seconds", (endTime - startTime) / 1000); //有效使用时长（单位：秒）
            jsonData.put("os_version", mAppBean.osVersion); //操作系统版本
            jsonData.put("os_language", LocalEnvUtil.getLocalLanguageCountry()); //操作系统语言
            jsonData.put("os_64bit", "0"); //操作系统位数
            jsonData.put("m_parameters", new JSONObject());

            // Type 1 marks a usage report; encryptData returns null if encryption fails.
            return Protocol.encryptData(jsonData.toString(), curTime, 1);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Map<String, String> getFeedbackData(String email, String content, boolean isFB) {
        try {
            long curTime = System.currentTimeMillis();
            JSONObject jsonData = new JSONObject();
            jsonData.put("protocol_version", 1); //协议版本号
            jsonData.put("time_stamp", curTime); //时间戳
            jsonData.put("app_id", mAppBean.appId); //产品id
            jsonData.put("app_name", mAppBean.appName); //产品名称
            jsonData.put("app_version", "v"+mAppBean.appVersionName+mAppBean.appBuildDate); //APP版本
            // An unmapped system language gives a null code, which getLangName turns into English.
            String svr_app_lg = LangMapping.androidLCToServerLC(LocalEnvUtil.getLocalLanguageCountry());
            jsonData.put("app_language", LangMapping.getLangName(svr_app_lg)); //APP语言
            jsonData.put("app_type", mAppBean.appChannel);
            jsonData.put("os_version", mAppBean.osVersion); //操作系统版本
            jsonData.put("os_language", LocalEnvUtil.getLocalLanguageCountry()); //操作系统语言
            jsonData.put("os_resolution", mAppBean.osResolution); //操作系统分辨率
            jsonData.put("feedback_type", (isFB?0:1)); //反馈类型（0：反馈）
            jsonData.put("contact", email); //用户邮箱地址
            jsonData.put("description", content); //描述
            JSONObject paraObj = new JSONObject();
            paraObj.put("PhoneBand", Build.BRAND);
            paraObj.put("PhoneModel", Build.MODEL);
            jsonData.put("m_parameters", paraObj); //设备品牌和型号

            // Type 3 marks feedback.
            return Protocol.encryptData(jsonData.toString(), curTime, 3);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Map<String, String> getUpdateData() {
        try {
            // This body has no time_stamp field, but curTime still feeds the hash and the ts
            // parameter.
            long curTime = System.currentTimeMillis();
            JSONObject jsonData = new JSONObject();
            jsonData.put("protocol_version", 1); //协议版本号
            jsonData.put("app_type", mAppBean.appChannel); //通信类型
            jsonData.put("app_id", mAppBean.appId); //产品id
            jsonData.put("app_name", mAppBean.appName); //产品名称
            String svr_app_lg = LangMapping.androidLCToServerLC(LocalEnvUtil.getLocalLanguageCountry());
            // The raw server code is sent, not a display name; for an unmapped language the value
            // is null and the key is omitted.
            jsonData.put("app_language", svr_app_lg);  //APP语言

            jsonData.put("app_version",mAppBean.appVersionName);
            // Type 4 marks an update check; app_version here has no v prefix and no build time.
            return Protocol.encryptData(jsonData.toString(), curTime, 4);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the shared descriptor read by every later payload.
     */
    public static void initData(AppBean appBean) {
        mAppBean = appBean;
    }

    /**
     * Snapshot of device and app identity; the app name and OS text are derived once in the
     * constructor.
     */
    public static class AppBean {
        private String deviceId;
        private String appVersionName;
        private String appBuildDate;
        private String appId;
        private String appName;
        private String appChannel;

        private String osVersion;
        private String osResolution;

        public AppBean() {
        }

        public AppBean(String deviceId, String appId, String channel, String appVersionName, String buildDate, String resolution) {
            this.deviceId = deviceId;
            this.appVersionName = appVersionName;
            this.appBuildDate=buildDate;
            this.appId = appId;
            // Null when appId is not listed in AppNameMap.
            appName = AppNameMap.getAppName(appId);
            appChannel = channel;
            osVersion = "Android " + Build.VERSION.RELEASE;
            osResolution = resolution;
        }
    }

}
