/*
 * Holds one material in the edit list: id, thumbnail path, duration as text, transition, file
 * type, ordinal position, selected and last flags and a start offset into a video. The two
 * constructors differ only in setting videoStartTime. equals identifies an item by id, ordinal and
 * thumbnail path together.
 */
package com.pelnemex.beecut.model;

import android.text.TextUtils;

public class EditMaterialItem {


    /**
     * id
     **/
    private int id;
    /**
     * Kept as text, not a number, so any arithmetic on it needs parsing first.
     */
    private String duration;
    private String thumPath;
    private int ordinal;
    private int transition;
    private int fileType;//0 视频 1图片 2引导图片
    private boolean selected;//选中
    /**
     * The first constructor leaves this at 0.
     */
    private long videoStartTime;//视频截取起始位置
    /**
     * Only setLast changes this; both constructors leave it false.
     */
    private boolean last;

    public EditMaterialItem(int id, String thumPath, String duration, int transition, int fileType, int ordinal) {
        this.id = id;
        this.thumPath = thumPath;
        this.duration = duration;
        this.transition = transition;
        this.fileType = fileType;
        this.ordinal = ordinal;
    }

    public EditMaterialItem(int id, String thumPath, String duration, int transition, int fileType, long videoStartTime, int ordinal) {
        this.id = id;
        this.thumPath = thumPath;
        this.duration = duration;
        this.transition = transition;
        this.fileType = fileType;
        this.videoStartTime = videoStartTime;
        this.ordinal = ordinal;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof EditMaterialItem) {
            EditMaterialItem item = (EditMaterialItem) obj;
            // Both paths must be non-empty, null counting as empty; otherwise the result is false,
            // even for the item compared with itself.
            if (!TextUtils.isEmpty(thumPath) && !TextUtils.isEmpty(item.getThumPath())) {
                // All three must match; e.g. two items with id 3 and the same path but ordinals 1
                // and 2 are not equal.
                return ordinal == item.ordinal && thumPath.equals(item.getThumPath()) && id == item.getId();
            }
        }
        return false;
    }

    public String getDuration() {
        return duration;
    }

    public int getFileType() {
        return fileType;
    }

    public int getId() {
        return id;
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

    public long getVideoStartTime() {
        return videoStartTime;
    }

    public boolean isLast() {
        return last;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setThumPath(String thumPath) {
        this.thumPath = thumPath;
    }

    public void setTransition(int transition) {
        this.transition = transition;
    }

    public void setVideoStartTime(long videoStartTime) {
        this.videoStartTime = videoStartTime;
    }
}
