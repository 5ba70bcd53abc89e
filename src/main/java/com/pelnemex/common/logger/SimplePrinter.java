/*
 * Every level method funnels into one synchronized log method, which builds the text, picks the
 * tag and passes both to the log tool from the printer's own Settings. The one-line tag from t()
 * is read and removed inside that call, so it covers exactly one line on that thread; clear()
 * drops it without logging anything. The methodCount argument of t() is not stored.
 */
package com.pelnemex.common.logger;

import android.util.Log;

/**
 * Formats each message (String.format when arguments are given) and hands it to the settings'
 * log tool under the tag; t() sets a tag for the next line only.
 */
public class SimplePrinter implements Printer {
    private String tag = "Pelnemex";
    private final Settings settings = new Settings();
    /**
     * ThreadLocal, so a t() on one thread does not change the tag of lines logged from another
     * thread.
     */
    private final ThreadLocal<String> localTag = new ThreadLocal<>();

    @Override
    public Printer t(String tag, int methodCount) {
        // A null tag leaves any earlier one-line tag in place.
        if (tag != null) {
            localTag.set(tag);
        }
        return this;
    }

    @Override
    public Settings init(String tag) {
        // A null or blank tag is ignored and the previous default kept, so init(" ") still logs
        // under "Pelnemex".
        if (tag != null && tag.trim().length() > 0) {
            this.tag = tag;
        }
        return settings;
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    @Override
    public void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    @Override
    public void e(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, throwable, message, args);
    }

    @Override
    public void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    @Override
    public void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    @Override
    public void v(String message, Object... args) {
        log(Log.VERBOSE, null, message, args);
    }

    @Override
    public void wtf(String message, Object... args) {
        log(Log.ASSERT, null, message, args);
    }

    @Override
    public void json(String json) {
        // No arguments are passed, so the text is logged as it is and a '%' in it is never read as
        // a format.
        d(json);
    }

    @Override
    public void xml(String xml) {
        d(xml);
    }

    @Override
    public void clear() {
        localTag.remove();
    }

    private synchronized void log(int priority, Throwable throwable, String message, Object... args) {
        // A null message logs as an empty line.
        String text = message == null ? "" : message;
        if (args != null && args.length > 0) {
            // Formatting happens only when arguments are given: d("%d cuts", 3) logs "3 cuts",
            // while d("50%") with none logs "50%".
            text = String.format(text, args);
        }
        if (throwable != null) {
            // The stack trace follows the message after " : ".
            text = text + " : " + Log.getStackTraceString(throwable);
        }
        String lineTag = localTag.get();
        localTag.remove();
        settings.getLogTool().log(priority, lineTag == null ? tag : lineTag, text);
    }
}
