/*
 * Holds one thumbnail entry of a sortable list: its type, thumbnail path, duration text,
 * transition code, selection and drag flags, place in the order and a video start time. It only
 * stores values and has no logic of its own.
 */
package com.pelnemex.beecut.model;

public class EditSortItem {

    /**
     *0:图片，1视频，2转场
     */
    private int fileType;
    private String thumPath;
    /**
     * Kept as text, so any formatting or parsing of it happens outside this class.
     */
    private String duration;
    private int transition;
    private boolean isSelect;
    /**
     * Selection and dragging are separate flags, and both start false.
     */
    private boolean isDragging;
    private int ordinal;//顺序
    private long videoStartTime;

    public String getDuration() {
        return duration;
    }

    public int getFileType() {
        return fileType;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public String getThumPath() {
        return thumPath;
    }

    public int getTransition() {
        return transition;
    }

    public boolean isDragging() {
        return isDragging;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDragging(boolean dragging) {
        isDragging = dragging;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setThumPath(String thumPath) {
        this.thumPath = thumPath;
    }

    public void setTransition(int transition) {
        this.transition = transition;
    }

    public long getVideoStartTime() {
        return videoStartTime;
    }

    public void setVideoStartTime(long videoStartTime) {
        this.videoStartTime = videoStartTime;
    }
}
