/*
 * Holds the timing, source size, output size, a display-region handle and the pixel buffer for one
 * frame as a plain mutable bean, filled either through the five-argument constructor or through
 * the setters.
 */
package com.pelnemex.beecut.model;

import java.nio.ByteBuffer;

public class VideoTempModel {

    //当前结束点
    int timeMs = -1;

    //视频总宽
    int width;

    //视频总高
    int height;

    //输出宽度
    int outWidth;

    //输出高度
    int outHeight;

    //显示区域指针
    int ptr;

    /**
     * The buffer is stored by reference, here and in setDataBuffer, so anything the caller later
     * writes into it shows through this model.
     */
    ByteBuffer dataBuffer;

    public VideoTempModel() {
    }

    /**
     * outWidth and outHeight are not set here and stay 0 until their setters run; the empty
     * constructor instead leaves timeMs at its initial -1.
     */
    public VideoTempModel(int ptr, int timeMs, int width, int height, ByteBuffer dataBuffer) {
        this.ptr = ptr;
        this.timeMs = timeMs;
        this.width = width;
        this.height = height;
        this.dataBuffer = dataBuffer;
    }

    public ByteBuffer getDataBuffer() {
        return dataBuffer;
    }

    public int getHeight() {
        return height;
    }

    public int getOutHeight() {
        return outHeight;
    }

    public int getOutWidth() {
        return outWidth;
    }

    public int getPtr() {
        return ptr;
    }

    public int getTimeMs() {
        return timeMs;
    }

    public int getWidth() {
        return width;
    }

    public void setDataBuffer(ByteBuffer dataBuffer) {
        this.dataBuffer = dataBuffer;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOutHeight(int outHeight) {
        this.outHeight = outHeight;
    }

    public void setOutWidth(int outWidth) {
        this.outWidth = outWidth;
    }

    public void setPtr(int ptr) {
        this.ptr = ptr;
    }

    public void setTimeMs(int timeMs) {
        this.timeMs = timeMs;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
