package com.pelnemex.common.logger;

/** Where the printer's lines go. */
public interface LogTool {
    /**
     * priority is an android.util.Log level such as Log.DEBUG.
     */
    void log(int priority, String tag, String message);
}
