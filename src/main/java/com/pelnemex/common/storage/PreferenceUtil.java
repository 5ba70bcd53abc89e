/*
 * Wraps Android SharedPreferences behind one process-wide instance, so callers read and write
 * typed values by file name and key. attachContext must run first, because every getter and setter
 * goes through getPreferences, which opens the named file in private mode from the stored context.
 * Each put opens a new editor, writes one value and commits it synchronously.
 */
package com.pelnemex.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PreferenceUtil {
    /**
     * Null until attachContext runs; getPreferences dereferences it, so any read or write before
     * that throws NullPointerException.
     */
    private Context mContext;

    public static final String BASE_INFO = "base_info";
    public static final String TIP_INFO = "tip_info";
    public static final String SETTING_INFO = "setting_info";

    /**
     * Holder class: the JVM creates PREFERENCES only when getInstance first touches Instance, and
     * class initialization makes that creation thread-safe without locking.
     */
    private static class Instance {
        public static final PreferenceUtil PREFERENCES = new PreferenceUtil();
    }

    public static PreferenceUtil getInstance() {
        return Instance.PREFERENCES;
    }

    private PreferenceUtil() {
    }

    public void attachContext(Context context) {
        mContext = context;
    }


    /**
     * Empties the three named files with synchronous commits, one after another; other preference
     * files opened through getPreferences are left as they are.
     */
    public void clearSharePreferenceFile() {
        getPreferences(BASE_INFO).edit().clear().commit();
        getPreferences(TIP_INFO).edit().clear().commit();
        getPreferences(SETTING_INFO).edit().clear().commit();
    }

    public boolean commitEditor(SharedPreferences.Editor editor) {
        // A null editor yields false without committing; otherwise the result is whether commit
        // wrote to disk.
        return editor != null && editor.commit();
    }

    /**
     * defValue is unboxed to boolean, so a null default throws NullPointerException.
     */
    public boolean getBoolean(String preferenceName, String key, Boolean defValue) {
        return getPreferences(preferenceName).getBoolean(key, defValue);
    }

    public SharedPreferences.Editor getEditor(String preferenceName) {
        return getPreferences(preferenceName).edit();
    }

    public float getFloat(String preferenceName, String key, float defValue) {
        return getPreferences(preferenceName).getFloat(key, defValue);
    }

    public int getInt(String preferenceName, String key, int defValue) {
        return getPreferences(preferenceName).getInt(key, defValue);
    }

    public long getLong(String preferenceName, String key, long defValue) {
        return getPreferences(preferenceName).getLong(key, defValue);
    }

    public SharedPreferences getPreferences(String preferenceName) {
        return mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public String getString(String preferenceName, String key, String defValue) {
        return getPreferences(preferenceName).getString(key, defValue);
    }

    public Set<String> getStringSet(String preferenceName, String key, Set<String> defValue) {
        return getPreferences(preferenceName).getStringSet(key, defValue);
    }

    public void putBoolean(String preferenceName, String key, Boolean value) {
        SharedPreferences.Editor editor = getEditor(preferenceName);
        editor.putBoolean(key, value);
        // Each put commits on the calling thread and drops the boolean result, so a failed write
        // goes unreported to the caller.
        commitEditor(editor);
    }

    public void putFloat(String preferenceName, String key, float value) {
        SharedPreferences.Editor editor = getEditor(preferenceName);
        editor.putFloat(key, value);
        commitEditor(editor);
    }

    public void putInt(String preferenceName, String key, int value) {
        SharedPreferences.Editor editor = getEditor(preferenceName);
        editor.putInt(key, value);
        commitEditor(editor);
    }

    public void putLong(String preferenceName, String key, long value) {
        SharedPreferences.Editor editor = getEditor(preferenceName);
        editor.putLong(key, value);
        commitEditor(editor);
    }

    public void putString(String preferenceName, String key, String value) {
        SharedPreferences.Editor editor = getEditor(preferenceName);
        editor.putString(key, value);
        commitEditor(editor);
    }

    public void putStringSet(String preferenceName, String key, Set<String> value) {
        SharedPreferences.Editor editor = getEditor(preferenceName);
        editor.putStringSet(key, value);
        commitEditor(editor);
    }
}
