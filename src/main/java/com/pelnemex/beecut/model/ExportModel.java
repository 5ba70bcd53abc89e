/*
 * Reports an export's progress and outcome: a result code, a float progress, a failure code as
 * text and, on success, a thumbnail path.
 */
package com.pelnemex.beecut.model;

public class ExportModel {
    public static final int RESULT_NONE = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAIL = 2;
    /**
     * Starts at 0, which is RESULT_NONE, until setResult is called.
     */
    private int result;
    private float progress;
    private String failCode;
    private String successThumPath;

    public String getFailCode() {
        return failCode;
    }

    public float getProgress() {
        return progress;
    }

    public int getResult() {
        return result;
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getSuccessThumPath() {
        return successThumPath;
    }

    public void setSuccessThumPath(String successThumPath) {
        this.successThumPath = successThumPath;
    }
}
