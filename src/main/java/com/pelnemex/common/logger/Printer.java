/*
 * Declares a logger with one method per level, each taking a message and format arguments, plus an
 * error form with a throwable, json and xml output, a one-line tag through t(), and access to its
 * Settings.
 */
package com.pelnemex.common.logger;

public interface Printer {
    Printer t(String tag, int methodCount);

    Settings init(String tag);

    Settings getSettings();

    void d(String message, Object... args);

    void e(String message, Object... args);

    void e(Throwable throwable, String message, Object... args);

    void w(String message, Object... args);

    void i(String message, Object... args);

    void v(String message, Object... args);

    void wtf(String message, Object... args);

    void json(String json);

    void xml(String xml);

    void clear();
}
