/*
 * Tracks one track's timing in microseconds: its id, start, duration and current time. The
 * constructor takes the first three, and nowTimeUs holds 0 until setNowTimeUs is called.
 */
package com.pelnemex.beecut.model;

public class TrackProgressModel {

    private String trackID;//轨道ID

    private long startTimeUs;//轨道开始时间点，单位为微秒

    private long durationUs;//轨道持续时长，单位为微秒

    private long nowTimeUs;//当前进行时间，单位为微秒

    /**
     * No check is made that startTimeUs or durationUs is non-negative.
     */
    public TrackProgressModel(String trackID, long startTimeUs, long durationUs) {
        this.trackID = trackID;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        this.nowTimeUs = nowTimeUs;
    }

    public long getDurationUs() {
        return durationUs;
    }

    public long getNowTimeUs() {
        return nowTimeUs;
    }

    public long getStartTimeUs() {
        return startTimeUs;
    }

    public String getTrackID() {
        return trackID;
    }

    public void setDurationUs(long durationUs) {
        this.durationUs = durationUs;
    }

    public void setNowTimeUs(long nowTimeUs) {
        this.nowTimeUs = nowTimeUs;
    }

    public void setStartTimeUs(long startTimeUs) {
        this.startTimeUs = startTimeUs;
    }

    public void setTrackID(String trackID) {
        this.trackID = trackID;
    }
}
