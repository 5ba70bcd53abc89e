/*
 * Finds the device's primary and secondary external storage roots once, when the class loads, and
 * answers app directory lookups. The static block calls init, which takes the default external
 * path from Environment, builds a map in getStoragePath from environment variables, a fixed path
 * and MountsParser results, then lets initSdcard pick the primary path and fill the shared static
 * lists. Other public methods only read that state. The cache and files helpers fall back from app
 * external storage to internal storage to a path built from the package name, and
 * getInitStorageLog gathers all of it into one diagnostic text.
 */
package com.pelnemex.common.storage;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoragePath {
    private static final String TAG = "StoragePath";
    /**
     * Keys are EXTERNAL_STORAGE and SECONDARY_STORAGE; each key is present only when
     * getStoragePath found at least one path for it.
     */
    private static Map<String, List<String>> mStorageMap;

    private static final String EXTERNAL_STORAGE = "EXTERNAL_STORAGE";
    private static final String SECONDARY_STORAGE = "SECONDARY_STORAGE";
    private static final String COMMON_INNER_SD_PATH = "/storage/emulated/0";

    /**
     * Primary storage path chosen by initSdcard; stays null when neither Environment nor the map
     * provides one.
     */
    private static String mExternalStorage;
    private static List<String> mSecondaryStorageList = new ArrayList<>();
    /**
     * Primary path first, when one was chosen, then every secondary path; filled only by
     * initSdcard.
     */
    private static List<String> mAllStorageList = new ArrayList<>();

    static {
        // Runs at class load, so the first use of any member triggers the storage scan and its
        // file checks on that thread.
        init();
    }

    public static List<String> getAllStorageDirectory() {
        // Returns the shared list itself, not a copy, so a caller's changes are seen by every
        // later reader.
        return mAllStorageList;
    }

    /**
     * Returns application cache directory. Cache directory will be created on SDCard
     * ("/Android/data/[app_package_name]/cache") if card is mounted and app has appropriate permission. Else - Android
     * defines cache directory on device's file system.
     *
     * @param context Application context
     * @return Cache {@link File directory}
     */
    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File appCacheDir = null;
        String externalStorageState = "";
        try {
            // If reading the state throws, it stays empty, the MEDIA_MOUNTED test fails, and
            // external storage is skipped.
            externalStorageState = Environment.getExternalStorageState();
        } catch (Exception | Error e) {
        }
        // Fallback order: the app external cache (only when preferExternal is set, storage is
        // mounted and write permission is held), then context.getCacheDir(), then "/data/data/"
        // plus the package name plus "/cache/".
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState) && hasExternalStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            // This File is returned whether or not it exists; nothing here creates it.
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            Log.w(TAG, "Can't define system cache directory! " + cacheDirPath + " will be used.");
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * Returns specific external cache directory. May return null if Checking {@link Environment#getExternalStorageState() storage
     * state} cache directory will be created if it doesn't exist.
     *
     * @param context Application context
     * @return Cache {@link File directory}.<br /> <b>NOTE:</b> Can be null.
     */
    private static File getExternalCacheDir(Context context) {
        File dataDir = context.getExternalCacheDir();
        // Only a missing directory gets created, and .nomedia is added just after creation, so an
        // existing directory is returned untouched even without one.
        if (dataDir != null && !dataDir.exists()) {
            if (!dataDir.mkdirs()) {
                Log.w(TAG, "Unable to create external cache directory");
                // Null tells getCacheDirectory to fall back to the internal cache.
                return null;
            }
            try {
                new File(dataDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                // A missing .nomedia is only logged; the directory is still returned.
                Log.i(TAG, "Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return dataDir;
    }

    /**
     * Returns specific external files directory. May return null if Checking {@link Environment#getExternalStorageState()
     * storage state} files directory will be created if it doesn't exist.
     *
     * @param context Application context
     * @return Files {@link File directory}.<br /> <b>NOTE:</b> Can be null.
     */
    private static File getExternalFilesDir(Context context) {
        File dataDir = context.getExternalFilesDir(null);
        if (dataDir != null && !dataDir.exists()) {
            if (!dataDir.mkdirs()) {
                Log.w(TAG, "Unable to create external files directory");
                // Null makes getFilesDirectory fall back to context.getFilesDir().
                return null;
            }
            try {
                new File(dataDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log.i(TAG, "Can't create \".nomedia\" file in application external files directory");
            }
        }
        return dataDir;
    }

    public static String getExternalStorageDirectory() {
        // Null when initSdcard picked no primary path.
        return mExternalStorage;
    }

    /**
     * Returns application files directory (e.g. "/Android/data/[app_package_name]/files" or "/data/data/[app_package_name]/files")
     *
     * @param context Application context
     * @return Files {@link File directory}
     */
    public static File getFilesDirectory(Context context) {
        return getFilesDirectory(context, true);
    }

    public static File getFilesDirectory(Context context, boolean preferExternal) {
        File appFilesDir = null;
        String externalStorageState = "";
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (Exception | Error e) {
        }
        // Same fallback order as getCacheDirectory, using the files directories.
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState) && hasExternalStoragePermission(context)) {
            appFilesDir = getExternalFilesDir(context);
        }
        if (appFilesDir == null) {
            appFilesDir = context.getFilesDir();
        }
        if (appFilesDir == null) {
            String packageName = context.getPackageName();
            String filesDirPath = "/data/data/" + packageName + "/files/";
            Log.w(TAG, "Can't define system files directory! " + filesDirPath + " will be used.");
            appFilesDir = new File(filesDirPath);
        }
        return appFilesDir;
    }

    /**
     * Returns a named subdirectory of the cache directory, or the cache directory itself if it can't be created.
     */
    public static File getIndividualCacheDirectory(Context context, String cacheDir) {
        File baseCacheDir = getCacheDirectory(context);
        File individualCacheDir = new File(baseCacheDir, cacheDir);
        // mkdir creates one level only, so a name like "a/b" whose "a" is missing fails and the
        // base directory is returned instead.
        if (individualCacheDir.exists() || individualCacheDir.mkdir()) {
            return individualCacheDir;
        } else {
            return baseCacheDir;
        }
    }

    /**
     * Returns a named subdirectory of the files directory, or the files directory itself if it can't be created.
     */
    public static File getIndividualFilesDirectory(Context context, String cacheDir) {
        File baseCacheDir = getFilesDirectory(context);
        File individualCacheDir = new File(baseCacheDir, cacheDir);
        // Same one-level rule as getIndividualCacheDirectory, applied to the files directory.
        if (individualCacheDir.exists() || individualCacheDir.mkdir()) {
            return individualCacheDir;
        } else {
            return baseCacheDir;
        }
    }

    public static String getInitStorageLog(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Brand: ");
        stringBuilder.append(Build.BRAND);
        stringBuilder.append(", Model: ");
        stringBuilder.append(Build.MODEL);
        stringBuilder.append(", SDKVersionName: ");
        stringBuilder.append(Build.VERSION.RELEASE);

        // One exception in this block, such as a null getExternalFilesDir result, skips the rest
        // of its appends but not the sections after it.
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            stringBuilder.append("\nHeapLimit: " + activityManager.getMemoryClass());
            stringBuilder.append(", HeapSize: " + activityManager.getLargeMemoryClass());
            // isLowRamDevice exists from API 19 on.
            if (Build.VERSION.SDK_INT >= 19) {
                stringBuilder.append(", isLowRamDevice: " + activityManager.isLowRamDevice());
            }

            stringBuilder.append("\nExternalFilesDir: " + context.getExternalFilesDir(null).getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> env = System.getenv();
        stringBuilder.append("\nEMULATED_STORAGE_TARGET: " + env.get("EMULATED_STORAGE_TARGET"));
        stringBuilder.append("\nEXTERNAL_STORAGE: " + env.get("EXTERNAL_STORAGE"));
        stringBuilder.append("\nSECONDARY_STORAGE: " + env.get("SECONDARY_STORAGE"));
        stringBuilder.append("\n" + COMMON_INNER_SD_PATH + " exist: " + new File(COMMON_INNER_SD_PATH).exists());

        stringBuilder.append("\nExternalStorageDirectory: " + Environment.getExternalStorageDirectory().getAbsolutePath());
        stringBuilder.append("\nExternalStorage: " + mExternalStorage);
        stringBuilder.append("\nSecondaryStorage: " + mSecondaryStorageList.toString());
        for (String path : mAllStorageList) {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                stringBuilder.append("\n");
                stringBuilder.append(path);
                stringBuilder.append(" exit:" + file.exists());
                stringBuilder.append(" canWrite:" + file.canWrite());
                stringBuilder.append(" subFiles:");
                // list() returns null when the path is not a readable directory, which is printed
                // as "null".
                stringBuilder.append(file.list() == null ? "null" : file.list().length);
            }
        }
        stringBuilder.append("\nStorageMap: " + mStorageMap.toString());

        MountsParser mountsParser = new MountsParser();
        List<String> catList = mountsParser.getMountPathList();
        if (catList != null) {
            stringBuilder.append("\ncat /proc/mounts: " + catList.toString());
        }
        stringBuilder.append("\nmount log: " + mountsParser.getMountLog());

        // These calls may create the Cache and Logs subdirectories as a side effect of building
        // the report.
        stringBuilder.append("\nCACHE_DIR: " + getIndividualCacheDirectory(context, "Cache").getAbsolutePath());
        stringBuilder.append("\nLOG_DIR: " + getIndividualFilesDirectory(context, "Logs").getAbsolutePath());

        return stringBuilder.toString();
    }

    public static List<String> getSecondaryStorageDirectory() {
        return mSecondaryStorageList;
    }

    /**
     * Builds the storage map from three primary sources tried in order, then from two secondary
     * sources.
     */
    private static Map<String, List<String>> getStoragePath() {
        Map<String, String> env = System.getenv();

        HashMap<String, List<String>> storageMap = new HashMap<>();
        // First choice: EMULATED_STORAGE_TARGET plus "/0", e.g. /storage/emulated becomes
        // /storage/emulated/0, used only if that directory exists.
        String emulatedStorageTarget = env.get("EMULATED_STORAGE_TARGET");
        if (!TextUtils.isEmpty(emulatedStorageTarget)) {
            File file = new File(emulatedStorageTarget + File.separator + "0");
            if (file.exists()) {
                storageMap.put(EXTERNAL_STORAGE, Arrays.asList(file.getAbsolutePath()));
            }
        }
        if (!storageMap.containsKey(EXTERNAL_STORAGE)) {
            // Second choice: the fixed common inner path, when it exists.
            File file = new File(COMMON_INNER_SD_PATH);
            if (file.exists()) {
                storageMap.put(EXTERNAL_STORAGE, Arrays.asList(file.getAbsolutePath()));
            }
        }
        if (!storageMap.containsKey(EXTERNAL_STORAGE)) {
            // Last choice: the EXTERNAL_STORAGE variable, stored even when nothing exists at it:
            // the path itself if it exists, else its canonical form if that exists, else the raw
            // value; an IOException from canonicalisation also keeps the raw value.
            String externalStorage = env.get(EXTERNAL_STORAGE);
            if (!TextUtils.isEmpty(externalStorage)) {
                List<String> list = new ArrayList<>();
                try {
                    File file = new File(externalStorage);
                    File canonicalFile = file.getCanonicalFile();
                    if (file.exists()) {
                        list.add(file.getAbsolutePath());
                    } else {
                        if (!canonicalFile.exists()) {
                            list.add(externalStorage);
                        } else {
                            list.add(canonicalFile.getAbsolutePath());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    list.add(externalStorage);
                }
                storageMap.put(EXTERNAL_STORAGE, list);
            }
        }

        if (env.containsKey(SECONDARY_STORAGE)) {
            // A colon-separated list, e.g. "/storage/sdcard1:/storage/usbotg" gives two
            // candidates; empty pieces are skipped and a candidate is kept only if it exists and
            // listFiles returns non-null, meaning a readable directory.
            String[] split = env.get(SECONDARY_STORAGE).split(":");
            List<String> secondaryList = new ArrayList<>();
            for (String path : split) {
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    try {
                        if (file.exists() && file.listFiles() != null) {
                            secondaryList.add(path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The key is added only for a non-empty list, which is what hasSecondaryStorage relies
            // on.
            if (secondaryList.size() > 0) {
                storageMap.put(SECONDARY_STORAGE, secondaryList);
            }
        }

        // Android 6.0 及以上，若没有可用的外置 SDCard，则通过读取 /proc/mounts 获取。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Becomes true once any listed secondary path still exists; only then is the mount
            // scan skipped.
            boolean secondarySDExist = false;
            List<String> secondaryStorages = storageMap.get(SECONDARY_STORAGE);
            if (secondaryStorages != null && secondaryStorages.size() > 0) {
                for (String path : secondaryStorages) {
                    if (new File(path).exists()) {
                        secondarySDExist = true;
                        break;
                    }
                }
            }
            if (!secondarySDExist) {
                MountsParser mountsParser = new MountsParser();
                mountsParser.catProcMounts();
                List<String> storageList = mountsParser.getExternalSDPathList();
                // No primary storage may have been found in the three checks above.
                List<String> primaryStorages = storageMap.get(EXTERNAL_STORAGE);
                String externalStorage = primaryStorages == null ? null : primaryStorages.get(0);
                if (storageList != null) {
                    // Drops the chosen primary path so it is not reported as secondary; with no
                    // primary, externalStorage is null.
                    storageList.remove(externalStorage);
                    if (storageList.size() > 0) {
                        List<String> secondaryList = new ArrayList<>();
                        for (String path : storageList) {
                            File file = new File(path);
                            try {
                                // Same readable-directory test as for the environment candidates.
                                if (file.exists() && file.listFiles() != null) {
                                    secondaryList.add(path);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (secondaryList.size() > 0) {
                            // Replaces any earlier secondary list, none of whose paths existed.
                            storageMap.put(SECONDARY_STORAGE, secondaryList);
                        }
                    }
                }
            }
        }

        return storageMap;
    }

    private static boolean hasExternalStoragePermission(Context context) {
        // During an incoming IPC call this checks the caller's permission rather than this app's
        // own.
        int perm = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasSecondaryStorage() {
        // True only when getStoragePath kept at least one secondary path.
        return mStorageMap.containsKey(SECONDARY_STORAGE);
    }

    /**
     * Appends to the static lists without clearing them, so calling it again after the static
     * block repeats their entries, while mStorageMap and mExternalStorage are replaced.
     */
    public static void init() {
        // The Environment path is read before the scan and passed to initSdcard as the preferred
        // primary.
        String defaultExternalStorage = isSDCardExist() ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
        mStorageMap = getStoragePath();
        Log.d(TAG, "test !!!!!!! mStorageMap:" + mStorageMap);

        initSdcard(defaultExternalStorage, mStorageMap);
    }

    /**
     * Picks the primary path and fills the lists. Example: default /storage/sdcard1, secondaries
     * [/storage/sdcard1] and primaries [/storage/emulated/0] give mExternalStorage
     * /storage/emulated/0 and mAllStorageList [/storage/emulated/0, /storage/sdcard1].
     */
    private static void initSdcard(String defaultExternalStorage, Map<String, List<String>> storageMap) {
        List<String> externalStorages = storageMap.get(EXTERNAL_STORAGE);
        List<String> secondaryStorages = storageMap.get(SECONDARY_STORAGE);
        // No mounted default: use the map's first primary, if any.
        if (TextUtils.isEmpty(defaultExternalStorage)) {
            if (externalStorages != null && externalStorages.size() > 0) {
                mAllStorageList.add(externalStorages.get(0));
                defaultExternalStorage = externalStorages.get(0);
                mExternalStorage = defaultExternalStorage;
            }
        } else {
            // A default that the scan found among the secondaries is treated as removable storage,
            // so the map's primary replaces it; with no map primary nothing is set.
            if (secondaryStorages != null && secondaryStorages.contains(defaultExternalStorage)) {
                if (externalStorages != null && externalStorages.size() > 0) {
                    mAllStorageList.add(externalStorages.get(0));
                    defaultExternalStorage = externalStorages.get(0);
                    mExternalStorage = defaultExternalStorage;
                }
            } else {
                // Otherwise the Environment path wins over the map's primary.
                mAllStorageList.add(defaultExternalStorage);
                mExternalStorage = defaultExternalStorage;
            }
        }
        // Secondary paths are appended after the primary in both lists, in scan order.
        if (secondaryStorages != null && secondaryStorages.size() > 0) {
            mAllStorageList.addAll(secondaryStorages);
            mSecondaryStorageList.addAll(secondaryStorages);
        }
        Log.d(TAG, "test!!!" + " mAllStorageList" + mAllStorageList.size());
    }

    public static boolean isSDCardExist() {
        // Only the exact MEDIA_MOUNTED state counts; MEDIA_MOUNTED_READ_ONLY returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isSecondaryStorage(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        boolean isSecondary = false;
        if (mStorageMap.containsKey(SECONDARY_STORAGE)) {
            List<String> secondaryStorages = mStorageMap.get(SECONDARY_STORAGE);
            for (String path : secondaryStorages) {
                // Plain string prefix test: with secondary /storage/sdcard1, the name
                // /storage/sdcard1/DCIM/a.jpg returns true.
                if (fileName.startsWith(path)) {
                    isSecondary = true;
                    break;
                }
            }
        }
        return isSecondary;
    }
}
