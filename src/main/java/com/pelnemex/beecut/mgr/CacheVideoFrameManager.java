/*
 * Caches video frame models under string keys: in an in-memory LruCache when room allows, else as
 * a serialized file in the storage cache folder named by the key's MD5. Stores run asynchronously
 * on a three-thread pool. Disk writes, disk reads and deleteCacheDir all hold mFileLock, so they
 * never overlap. A frame written to disk has its I420 array cleared afterwards, and deleteCacheDir
 * swaps in a fresh pool, which is why the pool field is volatile.
 */
package com.pelnemex.beecut.mgr;

import android.support.v4.util.LruCache;

import com.pelnemex.beecut.model.CacheVideoFrameModel;
import com.pelnemex.beecut.util.StorageUtil;
import com.pelnemex.common.safe.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频帧数据缓存，优先放入内存，内存不足时序列化到本地
 */
public class CacheVideoFrameManager {
    private final String TAG = "CacheDataManager";
    private static LruCache<String, CacheVideoFrameModel> mCaches;
    /**
     * Volatile because deleteCacheDir replaces the pool while putData may read it from other
     * threads.
     */
    private static volatile ExecutorService mPool;
    private boolean needRemoveGetData = false;
    /**
     * Guards the cache folder; the singleton makes this a single lock for all file work.
     */
    Object mFileLock = new Object();

    private CacheVideoFrameManager(){
        if (mCaches == null){
            // An eighth of current free heap bytes, falling back to 4,194,304 when the int cast
            // gives zero or less.
            long free = Runtime.getRuntime().freeMemory() / 8;
            int v = (int)free;
            if (v <= 0){
                v = 1024 * 1024 * 4;
            }
            mCaches = new LruCache<String, CacheVideoFrameModel>(v){
                @Override
                protected int sizeOf(String key, CacheVideoFrameModel value) {
                    // A 1280x720 I420 frame holds 1,382,400 bytes and so costs 1,382,500; the room
                    // check in LoadImageTask.run adds the same 100.
                    return value.getI420Data().length + 100;
                }
            };
        }
        if (mPool == null)
            mPool = Executors.newFixedThreadPool(3);
    }

    public static CacheVideoFrameManager getInstance()
    {
        return Instance.INSTANCE;
    }

    private static class Instance {
        public static final CacheVideoFrameManager INSTANCE = new CacheVideoFrameManager();
    }

    public void setRemoveLastData(boolean isRemove){
        needRemoveGetData = isRemove;
    }

    private void deleteLocalFile(String key){
        File saveFile = getCacheFile(key);
        if (saveFile.exists()){
            saveFile.delete();
        }
    }

    private File getCacheFile(String key){
        String fileName = MD5.getMD5(key);
        return new File(StorageUtil.CACHE_DIR,fileName);
    }

    /**
     * The memory path takes no file lock; only the disk fallback waits on mFileLock. With removal
     * on, a memory hit leaves any file for the key in place.
     */
    public CacheVideoFrameModel getData(String key){
        CacheVideoFrameModel mCacheData = mCaches.get(key);
        if (mCacheData != null){
            if (needRemoveGetData){
                mCaches.remove(key);
            }
            return new CacheVideoFrameModel(mCacheData);
        }else{
            try {
                mCacheData = loadFromLocal(key);
                if (mCacheData != null) {
                    if (needRemoveGetData) {
                        deleteLocalFile(key);
                    }
                    return new CacheVideoFrameModel(mCacheData);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Once the task writes this model to disk, its I420 array is null, so the caller should not
     * reuse the model passed in.
     */
    public void putData(String key,CacheVideoFrameModel imgData){
        mPool.execute(new LoadImageTask(key,imgData));
    }

    private class LoadImageTask implements Runnable{

        private String url;
        private CacheVideoFrameModel data;
        public LoadImageTask(String url,CacheVideoFrameModel data){
            this.url = url;
            this.data = data;
        }

        @Override
        public void run() {
            try {
                //内存缓存剩余空间足够时放入内存
                if (mCaches.maxSize() - mCaches.size() >= data.getI420Data().length + 100) {
                    mCaches.put(url, data);
                }else{
                    save2Local(data, url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holding mFileLock means a load of the same key waits until this file is fully written and
     * closed.
     */
    public void save2Local(CacheVideoFrameModel data, String name){
        synchronized (mFileLock) {
            File cacheFile = getCacheFile(name);
            FileOutputStream fos = null;
            ObjectOutputStream oos = null;
            try {
                fos = new FileOutputStream(cacheFile);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(data);
                // Reached only after writeObject succeeds; it drops the frame bytes from the
                // in-memory object, so the data is then only on disk.
                data.setI420Data(null);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (oos != null) {
                        oos.close();
                    }
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //反序列化对象。从本地文件中再次提取。
    private  CacheVideoFrameModel loadFromLocal(String name) throws IOException, ClassNotFoundException {
        // Shares the lock with writes, so it never reads a half-written file.
        synchronized (mFileLock) {
            File cacheFile = getCacheFile(name);
            ObjectInputStream ois = null;
            if (cacheFile.exists()) {
                FileInputStream fis = new FileInputStream(cacheFile);
                CacheVideoFrameModel data;
                try {
                    ois = new ObjectInputStream(fis);
                    data = (CacheVideoFrameModel) ois.readObject();
                } finally {
                    if (ois != null) {
                        ois.close();
                    }
                    fis.close();
                }
                return data;
            }

            return null;
        }
    }

    /**
     * Interrupts queued and running store tasks and starts a new three-thread pool, then empties
     * the cache folder, which stays a folder. Holding the file lock keeps this from overlapping a
     * disk read or write.
     */
    public void deleteCacheDir() {
        synchronized (mFileLock) {
            // A store task already waiting on mFileLock is not stopped by the interrupt and may
            // write its file once this method returns.
            mPool.shutdownNow();
            mPool = Executors.newFixedThreadPool(3);
            File file = new File(StorageUtil.CACHE_DIR);
            try {
                if (file.exists()) {
                    // the folder with everything in it, whatever its age, then the folder again
                    StorageUtil.deleteAgedFileOrDir(file, -1);
                    // Rebuilds the folder so later save2Local calls can create files in it.
                    file.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
