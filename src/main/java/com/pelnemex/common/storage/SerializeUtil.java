/*
 * Saves a List, or a Map of lists, to a file under the app's internal files directory with Java
 * object serialization, and reads it back. Saving first deletes any existing file, so an empty or
 * null collection leaves no file and a later read returns null. Reads return null when the file is
 * missing or anything fails; readList also deletes a file it could not read, while readMap leaves
 * it in place. Elements must be Serializable for a save to succeed.
 */
package com.pelnemex.common.storage;

import android.content.Context;

import com.pelnemex.common.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

public class SerializeUtil {
    private static final String TAG = "CacheUtil";

    public static <T> List<T> readList(Context context, String fileName) {
        ObjectInputStream in = null;
        FileInputStream fis = null;
        File file = null;
        try {
            file = new File(context.getFilesDir(), fileName);
            if (!file.exists()) {
                return null;
            }
            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis);
            // The cast only checks that the object is a List; the element type T is erased, so
            // elements of another type fail later at the caller, not here. A non-List object
            // throws ClassCastException into the catch below.
            List<T> list = (List<T>) in.readObject();
            Logger.d(TAG, "readList: " + (list == null ? null : "" + list.size()));
            return list;
        } catch (Exception ex) {
            Logger.e(ex, TAG + " readList ex ");
            try {
                // Removing the unreadable file means the next call sees no file and returns null
                // instead of failing the same way again.
                if (file != null && file.exists()) {
                    file.delete();
                }
            } catch (Exception ex2) {
                Logger.e(ex, TAG + " readList delete ex2 ");
            }
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
                // left open when the stream's header could not be read
                if (null != fis) {
                    fis.close();
                }
            } catch (Exception ex) {
            }
        }
        return null;
    }

    public static Map<String, List> readMap(Context context, String fileName) {
        ObjectInputStream in = null;
        FileInputStream fis = null;
        try {
            File file = new File(context.getFilesDir(), fileName);
            if (!file.exists()) {
                return null;
            }

            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis);
            Map<String, List> map = (Map<String, List>) in.readObject();
            Logger.d(TAG, "readMap: " + (map == null ? null : map.size()));
            return map;
        } catch (Exception ex) {
            Logger.e(ex, TAG + " readMap ex ");
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
                // left open when the stream's header could not be read
                if (null != fis) {
                    fis.close();
                }
            } catch (Exception ex) {
            }
        }
        return null;
    }

    public static <T> boolean saveList(Context context, List<T> list, String fileName) {
        ObjectOutputStream oos = null;//序列化输出流
        try {
            File file = new File(context.getFilesDir(), fileName);
            if (file.exists()) {
                file.delete();
            }
            // Checked after the delete: an empty list is stored as an absent file, which readList
            // reports as null rather than as an empty list.
            if (list == null || list.size() <= 0) {
                return true;
            }
            //将要缓存的对象写到文件中去
            oos = new ObjectOutputStream(new FileOutputStream(file));
            // A non-Serializable element throws here; the catch returns false and the old file is
            // already gone.
            oos.writeObject(list);
            return true;
        } catch (Exception e) {
            Logger.e(e, TAG + " saveList ex ");
        } finally {
            try {
                if (null != oos) {
                    oos.close();
                }
            } catch (Exception ex) {
            }
        }
        return false;
    }

    public static boolean saveMap(Context context, Map<String, List> map, String fileName) {
        ObjectOutputStream oos = null;//序列化输出流
        try {
            File file = new File(context.getFilesDir(), fileName);
            if (file.exists()) {
                file.delete();
            }
            // Same rule as saveList: a null or empty map means no file.
            if (map == null || map.size() <= 0) {
                return true;
            }
            //将要缓存的对象写到文件中去
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(map);
            return true;
        } catch (Exception e) {
            Logger.e(e, TAG + " saveMap ex ");
        } finally {
            try {
                if (null != oos) {
                    oos.close();
                }
            } catch (Exception ex) {
            }
        }
        return false;
    }
}
