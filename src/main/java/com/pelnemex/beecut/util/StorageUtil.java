/*
 * Resolves and creates the app's storage folders and offers small file helpers. The static block
 * picks a storage root once: primary external storage, else the first secondary volume, else the
 * app's private files directory. It derives the DCIM, camera, cache and log paths from that root.
 * The app save folders stay null until init or initAppSavePath runs against a writable root. The
 * other methods copy a file, create folders, delete aged files recursively and list a directory
 * with folders first.
 */
package com.pelnemex.beecut.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.beecut.GlobalApplication;
import com.pelnemex.common.storage.FileUtil;
import com.pelnemex.common.storage.StoragePath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class StorageUtil {
    public static final String ROOT_PATH = "/";
    private static final String TAG = "StorageUtil";
    /**
     * Storage root chosen in the static block; init builds the app folders under it.
     */
    public static String CURRENT_SDCARD;

    public static final String APP_SD_ROOT_NAME = "BeeCut";
    public static final String DCIM_NAME = "DCIM";
    public static final String CAMERA_NAME = "Camera";
    public static final String RECEIVE_VIDEO_NAME = "Video";
    public static final String MAIN_ALBUM_ID = "MainAlbumID_Default";

    /**
     * The DCIM and camera paths are set by the static block; the app folder paths below stay null
     * until initAppSavePath succeeds.
     */
    public static String DCIM_DIR = null;
    public static String CAMERA_DIR = null;
    public static String CACHE_DIR = null;
    public static String LOG_DIR = null;
    public static String RECEIVE_RING_DIR = null;
    public static String RECEIVE_MUSIC_DIR = null;
    public static String RECEIVE_PHOTO_DIR = null;
    public static String RECEIVE_VIDEO_DIR = null;
    public static String RECEIVE_DOC_DIR = null;
    public static String RECEIVE_FILE_DIR = null;
    public static String APP_SD_ROOT = null;
    public static String CONFIG_DIR = null;
    public static String SCREEN_SHOT = null;

    static {
        CURRENT_SDCARD = StoragePath.getExternalStorageDirectory();
        // Consulted only when no primary external directory is reported, and only if at least one
        // secondary volume exists.
        if (TextUtils.isEmpty(CURRENT_SDCARD) && StoragePath.getSecondaryStorageDirectory().size() > 0) {
            CURRENT_SDCARD = StoragePath.getSecondaryStorageDirectory().get(0);
        }
        // Last resort, so CURRENT_SDCARD is never empty: the app's own files directory.
        if (TextUtils.isEmpty(CURRENT_SDCARD)) {
            CURRENT_SDCARD = StoragePath.getFilesDirectory(GlobalApplication.getContext()).getAbsolutePath();
        }
        // Example: a root of /storage/emulated/0 gives DCIM_DIR /storage/emulated/0/DCIM and
        // CAMERA_DIR /storage/emulated/0/DCIM/Camera.
        DCIM_DIR = CURRENT_SDCARD + File.separator + DCIM_NAME;
        CAMERA_DIR = DCIM_DIR + File.separator + CAMERA_NAME;
        createDir(DCIM_DIR);
        createDir(CAMERA_DIR);
        CACHE_DIR = StoragePath.getCacheDirectory(GlobalApplication.getContext()).getAbsolutePath();
        LOG_DIR = StoragePath.getIndividualFilesDirectory(GlobalApplication.getContext(), "Logs").getAbsolutePath();
    }

    /**
     * Sets the app's save folders under the current storage root; the class's static block has
     * already set the cache and log folders.
     */
    public static void init() {
        initAppSavePath(CURRENT_SDCARD);
    }

    /**
     * Copies the regular file src into directory des, creating des if needed, and returns the path
     * written, or null on any failure. The file name comes from src. The target path goes through
     * FileUtil.getNExistsPath and must then be newly creatable, otherwise null is returned without
     * copying.
     */
    public static String copyFile(String src, String des) {
        File file = new File(src);
        if (!file.exists() || file.isDirectory()) {
            return null;
        }
        InputStream fosFrom = null;
        OutputStream fosTo = null;
        try {
            fosFrom = new FileInputStream(file);
            String filename = file.getName();
            File filePath = new File(des);
            if (!filePath.exists() && !filePath.mkdirs()) {
                return null;
            }
            des = FileUtil.makePath(des, filename);
            String resultFilePath = FileUtil.getNExistsPath(new File(des));
            File copiedFile = new File(resultFilePath);
            if (!copiedFile.createNewFile()) {
                return null;
            }
            fosTo = new FileOutputStream(copiedFile);
            // Copies in 100 KB chunks; each write uses only the c bytes the last read returned, so
            // a short final chunk is not padded.
            byte[] bt = new byte[102400];
            int c;
            while ((c = fosFrom.read(bt, 0, bt.length)) != -1) {
                fosTo.write(bt, 0, c);
            }
            return resultFilePath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed here on every exit, including the early null returns after
            // the input was opened.
            try {
                if (null != fosFrom)
                    fosFrom.close();
                if (null != fosTo)
                    fosTo.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Makes path and any missing parents. Returns true only if the directory then exists and is
     * writable, so an existing read-only folder also gives false.
     */
    public static boolean createDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.exists() && file.canWrite();
    }

    /**
     * Children are walked first, so a directory whose aged contents were all removed can then be
     * deleted itself; File.delete fails on a non-empty directory. The result says whether this
     * entry was deleted: a null or missing entry counts as true, a recent or unwritable one as
     * false. Example: with timeLimit 86400000, a file modified two days ago is deleted and one
     * modified an hour ago is kept.
     */
    public static boolean deleteAgedFileOrDir(File file, long timeLimit) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        // The children's results are ignored; only this entry's own deletion
                        // decides the return value.
                        deleteAgedFileOrDir(files[i], timeLimit);
                    }
                }
            }
            if (System.currentTimeMillis() - file.lastModified() > timeLimit && file.canWrite()) {
                try {
                    return file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        return true;
    }

    public static boolean deleteAgedFileOrDir(String path, long timeLimit) {
        // A null or empty path returns false without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return deleteAgedFileOrDir(file, timeLimit);
    }

    /**
     * Lists path with folders first, then files, each group sorted by lower-cased name. Returns
     * null if path is not a directory, cannot be listed or is empty. Example: b.txt, Music, a.mp4,
     * docs come back as docs, Music, a.mp4, b.txt.
     */
    public static File[] getFilesClassify(String path) {
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                List<File> listFolder = new ArrayList<>();
                List<File> listFile = new ArrayList<>();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory())
                        listFolder.add(files[i]);
                    else
                        listFile.add(files[i]);
                }
                sortFiles(listFolder);
                sortFiles(listFile);
                listFolder.addAll(listFile);
                // The merged list has the same length as files, so toArray fills and returns that
                // same array.
                return listFolder.toArray(files);
            }
        }
        return null;
    }

    /**
     * Builds the app folder paths under path, such as path/BeeCut/Photo, but creates only
     * APP_SD_ROOT. If path is missing or not writable it returns false and leaves the earlier
     * paths as they were.
     */
    public static boolean initAppSavePath(String path) {
        File file = new File(path);
        if (!file.exists() || !file.canWrite()) {
            Log.d(TAG, "initAppSavePath fail : " + path + ", exists: " + file.exists() + ", canWrite: " + file.canWrite());
            return false;
        }
        APP_SD_ROOT = path + File.separator + APP_SD_ROOT_NAME;
        RECEIVE_RING_DIR = APP_SD_ROOT + File.separator + "Ring";
        RECEIVE_MUSIC_DIR = APP_SD_ROOT + File.separator + "Music";
        RECEIVE_PHOTO_DIR = APP_SD_ROOT + File.separator + "Photo";
        // Received videos go straight into the BeeCut root, not into a Video subfolder.
        RECEIVE_VIDEO_DIR = APP_SD_ROOT;
        RECEIVE_DOC_DIR = APP_SD_ROOT + File.separator + "Doc";
        RECEIVE_FILE_DIR = APP_SD_ROOT + File.separator + "File";
        CONFIG_DIR = APP_SD_ROOT + File.separator + "config";
        SCREEN_SHOT = APP_SD_ROOT + File.separator + "ScreenShot";

        try {
            createDir(RECEIVE_VIDEO_DIR);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True on API level 21 (Lollipop) and above.
     */
    public static boolean isGE21() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Sorts in place, comparing names lower-cased in the default locale; a null list is left
     * alone.
     */
    private static void sortFiles(List<File> listFiles) {
        if (listFiles != null) {
            Collections.sort(listFiles, new Comparator<File>() {
                public int compare(File file1, File file2) {
                    return file1.getName().toLowerCase(Locale.getDefault()).compareTo(file2.getName().toLowerCase(Locale.getDefault()));
                }
            });
        }
    }

}
