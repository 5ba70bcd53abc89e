/*
 * Holds the editing screen's current state in plain fields: which edit operation is active, how an
 * applied choice spreads across items, whether the edit is empty, and the current time, total
 * duration and seek step as preformatted strings. Nothing here checks that an int passed to a
 * setter is one of the constants below.
 */
package com.pelnemex.beecut.model;

public class EditModel {
    /**
     * Edit operation codes; -1 marks loading, and a new model starts in OPT_NORMAL_MODEL.
     */
    public static final int OPT_LOADING_MODEL = -1;
    public static final int OPT_NORMAL_MODEL = 0;
    public static final int OPT_FILTER_MODEL = 1;
    public static final int OPT_ROTATION = 2;
    public static final int OPT_TRANSFER_MODEL = 3;
    public static final int OPT_ORDER_MODEL = 4;
    public static final int OPT_VIDEO_CUT_MODEL = 5;
    public static final int OPT_VIDEO_SPLIT_MODEL = 6;
    public static final int OPT_IMAGE_DURATION_MODEL = 7;
    public static final int OPT_EXPORT_MODEL = 8;


    /**
     * Apply modes use zero and negative values, and applyModel is set independently of editModel.
     */
    public static final int APPLY_MODEL_NONE = 0;
    public static final int APPLY_MODEL_ALL = -1;
    public static final int APPLY_MODEL_RANDOM = -2;


    private int editModel = OPT_NORMAL_MODEL;
    private int applyModel = APPLY_MODEL_NONE;
    private boolean isEmpty;

    private String nowTime;
    private String durationTime;
    /**
     * Starts at "3.0s" until setNowSeek replaces it, while nowTime and durationTime start null.
     */
    private String nowSeek = "3.0s";


    public int getApplyModel() {
        return applyModel;
    }

    public String getDurationTime() {
        return durationTime;
    }

    public int getEditModel() {
        return editModel;
    }

    public String getNowSeek() {
        return nowSeek;
    }

    public String getNowTime() {
        return nowTime;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setApplyModel(int applyModel) {
        this.applyModel = applyModel;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }

    public void setEditModel(int editModel) {
        this.editModel = editModel;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public void setNowSeek(String nowSeek) {
        this.nowSeek = nowSeek;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }
}
