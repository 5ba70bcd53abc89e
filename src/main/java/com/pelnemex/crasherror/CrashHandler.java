/*
 * A single instance is installed by init(), which records the log path and the default handler
 * found at that moment. On a crash it appends a header line and the stack trace, then passes the
 * exception to that earlier handler so the platform's usual crash handling still runs.
 */
package com.pelnemex.crasherror;

import android.content.Context;
import android.os.Build;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Default uncaught-exception handler: appends the crash (time, device, stack trace) to the crash
 * log file, then hands the exception on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private String mLogPath;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String logPath) {
        mLogPath = logPath;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Calling init a second time does not register this over itself, which would make the
        // saved handler point back here and recurse.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Append mode keeps earlier crashes in the file; a failure to write is printed and does
        // not stop the hand-off below.
        try (PrintWriter writer = new PrintWriter(new FileWriter(mLogPath, true))) {
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                    + " thread " + thread.getName() + ", " + Build.MANUFACTURER + " " + Build.MODEL
                    + ", Android " + Build.VERSION.RELEASE);
            ex.printStackTrace(writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no earlier handler, nothing further is done with the exception.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
