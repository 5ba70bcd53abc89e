/*
 * Holds a printer's method count and the log tool that lines are sent to; each setter returns
 * this, so calls chain.
 */
package com.pelnemex.common.logger;

import android.util.Log;

public final class Settings {
    private int methodCount = 2;
    private LogTool logTool;

    public int getMethodCount() {
        return methodCount;
    }

    public Settings methodCount(int methodCount) {
        // Negative counts are clamped to 0.
        this.methodCount = methodCount < 0 ? 0 : methodCount;
        return this;
    }

    public Settings logTool(LogTool logTool) {
        this.logTool = logTool;
        return this;
    }

    /** The log tool, or one that writes to logcat when none is set. */
    public LogTool getLogTool() {
        // Created once and kept, so later calls return the same logcat tool until logTool()
        // replaces it.
        if (logTool == null) {
            logTool = new LogTool() {
                @Override
                public void log(int priority, String tag, String message) {
                    Log.println(priority, tag, message);
                }
            };
        }
        return logTool;
    }
}
