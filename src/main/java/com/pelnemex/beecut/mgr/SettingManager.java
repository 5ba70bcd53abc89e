/*
 * Holds a few app settings loaded once from PreferenceUtil when the singleton is built: a
 * persistent device id, the crash-log toggle, the default display time for pictures and a selected
 * directory. Getters return the cached fields. Setters write the preference first and then the
 * field.
 */
package com.pelnemex.beecut.mgr;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.common.storage.PreferenceUtil;

import java.util.UUID;

public class SettingManager {

    private String TAG = "SettingManager";

    private String DEVICE_ID_KEY = "MyDeviceID";
    private String POST_CRASH_LOG_KEY = "post_crash_log_key";
    private String EDIT_PIC_DEFAULT_DURATION_KEY = "edit_pic_default_duration_key";
    private String SELECT_DIR = "select_dir";

    /**
     * initData runs after every field initializer, including mSpf declared further down, since
     * Java runs instance initializers before the constructor body.
     */
    private SettingManager() {

        initData();
    }

    private static class Instance {
        public static final SettingManager INSTANCE = new SettingManager();
    }

    public static SettingManager getInstance() {
        return Instance.INSTANCE;
    }


    private PreferenceUtil mSpf = PreferenceUtil.getInstance();

    private String mID;

    private int mKillType;

    private boolean firstLoadDatabase;
    private boolean bPostCrashLogToggle;

    private String mSelectDir;

    private float picDuration;


    /**
     * Returns a pseudo unique ID built from device properties
     *
     * @return String
     */
    private String getUniquePsuedoID() {

        // The string is "35" followed by thirteen digits, each being the length of one Build
        // string modulo 10; a BOARD of 12 characters contributes 2.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        String serial = null;
        try {
            // Any failure while reading SERIAL by reflection, including a null value, falls back
            // to a fixed string. The two hash codes become the UUID's high and low halves.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            serial = "apower_mirror";
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }
    }

    private void initData() {
        Log.d(TAG, "initData");
        mID = mSpf.getString("base_info", DEVICE_ID_KEY, "");
        //产生设备ID
        if (TextUtils.isEmpty(mID)) {
            mID = getUniquePsuedoID();
            mSpf.putString("base_info", DEVICE_ID_KEY, mID);
        }

        // Defaults: crash logs on, picture duration 3.0, and an empty directory.
        bPostCrashLogToggle = mSpf.getBoolean("base_info", POST_CRASH_LOG_KEY, true);
        //初始化编辑图片时的默认播放时长
        picDuration = mSpf.getFloat("setting_info", EDIT_PIC_DEFAULT_DURATION_KEY, 3.0f);
        mSelectDir = mSpf.getString("setting_info", SELECT_DIR, "");
    }

    public String getId() {
        return mID;
    }


    public float getPicDuration() {
        return picDuration;
    }

    public String getSelectDir() {
        return mSelectDir;
    }

    public boolean isPostCrashLog() {
        return bPostCrashLogToggle;
    }


    public void setPicDuration(float duration) {
        if (mSpf == null)
            return;
        mSpf.putFloat("setting_info", EDIT_PIC_DEFAULT_DURATION_KEY, duration);
        picDuration = duration;
    }

    public void setSelectDir(String dir) {
        if (mSpf == null)
            return;
        mSpf.putString("setting_info", SELECT_DIR, dir);
        mSelectDir = dir;
    }
}
