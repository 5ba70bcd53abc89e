/*
 * Keeps byte arrays for later retrieval under string keys, one read per store, in two layers.
 * putData writes each array on a background pool into an in-memory LruCache and into a file named
 * by the key's MD5 under StorageUtil.CACHE_DIR. getData consumes the entry: a memory hit removes
 * it and deletes the file, and a disk hit deletes the file after reading. The cache and pool are
 * static, so all instances share them, and the first constructor creates them.
 */
package com.pelnemex.beecut.util;

import android.support.v4.util.LruCache;

import com.pelnemex.common.safe.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageUtils {
    private static LruCache<String, byte[]> mCaches;//缓存对象
    private static ExecutorService mPool;

    /**
     * Cache capacity is a quarter of the heap's free bytes when the first instance is built.
     * sizeOf counts array length, so the limit is in bytes.
     */
    public ImageUtils() {
        if (mCaches == null) {
            //提供图片最大允许使用缓存的内存空间
            long maxMemory = Runtime.getRuntime().freeMemory();
            mCaches = new LruCache<String, byte[]>((int) (maxMemory / 4)) {
                protected int sizeOf(String key, byte[] value) {
                    return value.length;
                }
            };
        }
        if (mPool == null) {
            mPool = Executors.newFixedThreadPool(3);
        }
    }

    /**
     * A memory hit returns at once. Otherwise the file is read into a buffer of m_VideoDecLength
     * bytes. Returns null when neither layer has the key or reading throws.
     */
    public byte[] getData(String url, int m_VideoDecLength) {
        //1. 先去内存取
        byte[] cacheData = mCaches.get(url);
        if (cacheData != null) {
            //从缓存中移除
            mCaches.remove(url);
            getCacheFile(url).delete();
            return cacheData;
        }
        //2. 再去本地取
        try {
            byte[] data = loadFromLocal(url, m_VideoDecLength);
            if (data != null) {
                return data;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        return null;
    }

    private byte[] loadFromLocal(String url, int m_VideoDecLength) throws IOException {
        //加载图片
        File file = getCacheFile(url);
        if (file.exists()) {
            //加载图片
            FileInputStream fis = new FileInputStream(file);
            // The buffer is sized by the caller's length, not the file's size.
            byte[] data = new byte[m_VideoDecLength];
            fis.read(data);
            fis.close();
            file.delete();//删除缓存文件
            return data;
        }
        return null;
    }

    public void putData(String url, byte[] data) {
        // Runs asynchronously, so a getData made straight after may miss the entry if the task has
        // not run yet.
        mPool.execute(new LoadImageTask(url, data));//开始执行任务
    }

    //数据存入内存缓存并保存到本地
    private class LoadImageTask implements Runnable {
        private String url;
        private byte[] data;

        public LoadImageTask(String url, byte[] data) {
            this.url = url;
            this.data = data;
        }

        public void run() {
            try {
                // Memory is filled first, so a read can succeed before the disk write finishes.
                mCaches.put(url, data);
                save2Local(this.data, url);//保存到本地
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void save2Local(byte[] data, String url) throws IOException {
        //写入本地缓存文件
        FileOutputStream os = new FileOutputStream(getCacheFile(url));
        os.write(data);//图片数据写入
        os.close();

    }

    private File getCacheFile(String url) {
        // Hashing maps any key string to a fixed-length file name.
        String fileName = MD5.getMD5(url);//图片名字也使用url的哈希
        return new File(StorageUtil.CACHE_DIR, fileName);
    }

}
