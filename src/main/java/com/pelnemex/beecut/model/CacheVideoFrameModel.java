/*
 * Holds one frame's bytes, named as I420, with its width, height and time in microseconds. Both
 * constructors copy the bytes into a new array, so the model never shares an array with its
 * source; setI420Data, in contrast, stores the array it is given.
 */
package com.pelnemex.beecut.model;

import java.io.Serializable;

public class CacheVideoFrameModel implements Serializable {
    private byte[] mI420Data;
    private int mFrameWidth;
    private int mFrameHeight;
    private long mFrameTimeUs;

    public CacheVideoFrameModel(byte[] data, int width, int height, long timeUs) {
        this.mFrameWidth = width;
        this.mFrameHeight = height;
        // The whole input array is copied; width and height are not checked against its length.
        mI420Data = new byte[data.length];
        mFrameTimeUs = timeUs;
        System.arraycopy(data, 0, mI420Data, 0, mI420Data.length);
    }

    public CacheVideoFrameModel(CacheVideoFrameModel videoFrameModel) {
        this.mFrameWidth = videoFrameModel.getFrameWidth();
        this.mFrameHeight = videoFrameModel.getFrameHeight();
        // Assumes the source has data: a null array from setI420Data makes this throw
        // NullPointerException.
        mI420Data = new byte[videoFrameModel.getI420Data().length];
        mFrameTimeUs = videoFrameModel.mFrameTimeUs;
        System.arraycopy(videoFrameModel.getI420Data(), 0, mI420Data, 0, mI420Data.length);
    }

    public int getFrameHeight() {
        return mFrameHeight;
    }

    public long getFrameTimeUs() {
        return mFrameTimeUs;
    }

    public int getFrameWidth() {
        return mFrameWidth;
    }

    public byte[] getI420Data() {
        return mI420Data;
    }

    public void setFrameHeight(int mFrameHeight) {
        this.mFrameHeight = mFrameHeight;
    }
    public void setFrameTimeUs(long mFrameTimeUs) {
        this.mFrameTimeUs = mFrameTimeUs;
    }

    public void setFrameWidth(int mFrameWidth) {
        this.mFrameWidth = mFrameWidth;
    }

    public void setI420Data(byte[] mI420Data) {
        this.mI420Data = mI420Data;
    }
}
