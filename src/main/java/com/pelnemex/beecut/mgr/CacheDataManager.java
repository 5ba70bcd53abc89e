/*
 * Caches image models under string keys in two tiers. putData hands each model to a three-thread
 * pool, whose task puts it in an in-memory LruCache when enough room remains and otherwise
 * serializes it to a file in the storage cache folder named by the key's MD5. getData looks in
 * memory first, then on disk, and returns a new model built from the one it found. The cache and
 * pool are static and made once by the lazily created singleton.
 */
package com.pelnemex.beecut.mgr;

import android.support.v4.util.LruCache;
import android.util.Log;

import com.pelnemex.beecut.model.CacheImageModel;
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
 * 图片数据缓存，优先放入内存，内存不足时序列化到本地
 */
public class CacheDataManager{
    private final String TAG = "CacheDataManager";
    /**
     * Capacity is counted in sizeOf units, image bytes plus 1000 per entry, not in entries.
     */
    private static LruCache<String, CacheImageModel> mCaches;
    private static ExecutorService mPool;
    /**
     * When true, each getData hit consumes the entry it returned.
     */
    private boolean needRemoveGetData = false;

    private CacheDataManager(){
        if (mCaches == null){
            // Budget is an eighth of the heap's current free bytes; 64,000,000 free gives
            // 8,000,000. If the int cast yields zero or less, it becomes 4,194,304 instead.
            long free = Runtime.getRuntime().freeMemory() / 8;
            int v = (int)free;
            if (v <= 0){
                v = 1024 * 1024 * 4;
            }
            mCaches = new LruCache<String, CacheImageModel>(v){
                @Override
                protected int sizeOf(String key, CacheImageModel value) {
                    // A 50,000-byte image costs 51,000; the room check in LoadImageTask.run uses
                    // the same sum and must stay in step with it.
                    return value.getImageData().length + 1000;
                }
            };
        }
        if (mPool == null)
            mPool = Executors.newFixedThreadPool(3);
    }

    /**
     * The holder class is only initialised on the first call, and the JVM runs that once, so every
     * caller gets the same instance.
     */
    public static CacheDataManager getInstance()
    {
        return Instance.INSTANCE;
    }

    private static class Instance {
        public static final CacheDataManager INSTANCE = new CacheDataManager();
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

    /**
     * Hashing the key gives a fixed-length file name whatever characters the key holds, and the
     * same key always maps to the same file.
     */
    private File getCacheFile(String key){
        String fileName = MD5.getMD5(key);
        return new File(StorageUtil.CACHE_DIR,fileName);
    }

    /**
     * A memory hit with removal on drops only the memory entry, so a file for the same key stays.
     * On a memory miss, a read or class error is printed and null is returned, as it is when
     * neither tier has the key.
     */
    public CacheImageModel getData(String key){
        CacheImageModel mCacheData = mCaches.get(key);
        if (mCacheData != null){
            if (needRemoveGetData){
                mCaches.remove(key);
            }
            // Hands back a new model built from the cached one, not the stored instance.
            return new CacheImageModel(mCacheData);
        }else{
            try {
                mCacheData = loadFromLocal(key);
                if (mCacheData != null) {
                    if (needRemoveGetData) {
                        deleteLocalFile(key);
                    }
                    return new CacheImageModel(mCacheData);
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
     * Returns at once; the store happens later on the pool, so a getData straight after may still
     * miss.
     */
    public void putData(String key,CacheImageModel imgData){
        mPool.execute(new LoadImageTask(key,imgData));
    }

    private class LoadImageTask implements Runnable{

        private String url;
        private CacheImageModel data;
        public LoadImageTask(String url,CacheImageModel data){
            this.url = url;
            this.data = data;
        }

        @Override
        public void run() {
            try {
                long start = System.currentTimeMillis(), end = 0L;
                //内存缓存剩余空间足够时放入内存
                if (mCaches.maxSize() - mCaches.size() >= data.getImageData().length + 1000) {
                    mCaches.put(url, data);
                    end = System.currentTimeMillis();
                    Log.d(TAG, "\u6570\u636e\u5b58\u50a8\u5230\u5185\u5b58\u7684\u65f6\u95f4:" + (end - start) + "ms");
                }else{
                    start = System.currentTimeMillis();
                    save2Local(data, url);
                    end = System.currentTimeMillis();
                    Log.d(TAG, "\u6570\u636e\u5b58\u50a8\u5230\u672c\u5730\u7684\u65f6\u95f4:" + (end - start) + "ms");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites any file already kept for the same key. Errors from opening, writing or closing
     * are caught and printed here, so callers see no exception.
     */
    public void save2Local(CacheImageModel data, String name) throws IOException{
        File cacheFile = getCacheFile(name);
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(cacheFile);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(data);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if (oos!=null)
                {
                    oos.close();
                }
                if (fos!=null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //反序列化对象。从本地文件中再次提取。
    private  CacheImageModel loadFromLocal(String name) throws IOException, ClassNotFoundException {
        File cacheFile = getCacheFile(name);
        ObjectInputStream ois = null;
        if (cacheFile.exists())
        {
            // Opened outside the try, so a failure to open propagates to getData, which prints it
            // and returns null.
            FileInputStream fis = new FileInputStream(cacheFile);
            CacheImageModel data = null;
            try {
                ois = new ObjectInputStream(fis);
                data = (CacheImageModel) ois.readObject();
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
