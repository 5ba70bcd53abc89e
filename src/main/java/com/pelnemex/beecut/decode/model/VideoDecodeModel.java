/*
 * Holds one buffer of media data with two microsecond timestamps, a presentation time and a start
 * time, in a plain mutable holder whose getters return whatever the constructor or setters last
 * stored.
 */
package com.pelnemex.beecut.decode.model;

import java.nio.ByteBuffer;

public class VideoDecodeModel {
    /**
     * Only the reference is kept, so the buffer's position and limit are whatever its owner leaves
     * them.
     */
    private ByteBuffer data;
    private long presentationTimeUs;
    private long startTimeUs;

    public VideoDecodeModel(ByteBuffer data, long presentationTimeUs, long startTimeUs) {
        this.data = data;
        this.presentationTimeUs = presentationTimeUs;
        this.startTimeUs = startTimeUs;
    }

    public ByteBuffer getData() {
        return data;
    }

    public long getPresentationTimeUs() {
        return presentationTimeUs;
    }

    public long getStartTimeUs() {
        return startTimeUs;
    }

    public void setData(ByteBuffer data) {
        this.data = data;
    }

    public void setPresentationTimeUs(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    public void setStartTimeUs(long startTimeUs) {
        this.startTimeUs = startTimeUs;
    }
}
