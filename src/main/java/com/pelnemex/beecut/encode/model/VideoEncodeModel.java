/*
 * Mutable holder for one sample to encode: its source path, presentation time, an int file type,
 * an optional ByteBuffer payload with a separately stored length, and a first flag. The
 * three-argument constructor leaves data null and dataLength 0 until the setters fill them.
 */
package com.pelnemex.beecut.encode.model;

import java.nio.ByteBuffer;

public class VideoEncodeModel
{
    private long presentationTimeUs;
    private ByteBuffer data;
    private int fileType;
    /**
     * Starts true for every new model, whichever constructor is used; only setFirst changes it.
     */
    private boolean isFirst = true;
    private String path;
    /**
     * Kept apart from data, so nothing here ties it to the buffer's remaining bytes; callers must
     * keep the two in step.
     */
    private long dataLength;

    public VideoEncodeModel(String path, long presentationTimeUs, int fileType)
    {
        this.presentationTimeUs = presentationTimeUs;
        this.fileType = fileType;
        this.path = path;
    }

    /**
     * Same as the three-argument constructor but also records the payload length up front; data
     * itself still stays null.
     */
    public VideoEncodeModel(String path, long presentationTimeUs, int fileType, long dataLength)
    {
        this.presentationTimeUs = presentationTimeUs;
        this.fileType = fileType;
        this.path = path;
        this.dataLength = dataLength;
    }

    public ByteBuffer getData()
    {
        return data;
    }

    public long getDataLength()
    {
        return dataLength;
    }

    public int getFileType()
    {
        return fileType;
    }

    public String getPath()
    {
        return path;
    }

    public long getPresentationTimeUs()
    {
        return presentationTimeUs;
    }

    public boolean isFirst()
    {
        return isFirst;
    }

    public void setData(ByteBuffer data)
    {
        this.data = data;
    }

    public void setDataLength(long dataLength)
    {
        this.dataLength = dataLength;
    }

    public void setFileType(int fileType)
    {
        this.fileType = fileType;
    }

    public void setFirst(boolean first)
    {
        isFirst = first;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public void setPresentationTimeUs(long presentationTimeUs)
    {
        this.presentationTimeUs = presentationTimeUs;
    }
}
