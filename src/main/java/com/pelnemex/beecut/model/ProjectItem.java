/*
 * Holds one saved project for a list: its id, thumbnail path, an aspect ratio type code, and its
 * duration, lastTime and createTime as strings.
 */
package com.pelnemex.beecut.model;

public class ProjectItem {
    private long id;
    private String thumPath;
    /**
     * These three time values are strings, so any formatting or parsing is left to callers; this
     * class does no time arithmetic.
     */
    private String duration;
    private String lastTime;
    private String createTime;
    /**
     * Starts at 0 until setAspectRatioType is called.
     */
    private int aspectRatioType;

    public int getAspectRatioType() {
        return aspectRatioType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getThumPath() {
        return thumPath;
    }

    public void setAspectRatioType(int aspectRatioType) {
        this.aspectRatioType = aspectRatioType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setThumPath(String thumPath) {
        this.thumPath = thumPath;
    }
}
