/*
 * Static logging facade that forwards every call to one shared Printer, which is a SimplePrinter
 * by default. The init overloads replace that printer, apply a tag and return its Settings for
 * further setup. clear empties the printer and sets the field to null, so init must run again
 * before any other call. The two-string overloads join their arguments with a space, and the
 * f-suffixed overloads pass a format and its arguments through.
 */
package com.pelnemex.common.logger;

public final class Logger {
    private static final String DEFAULT_TAG = "Pelnemex";
    private static Printer printer = new SimplePrinter();

    private Logger() {
    }

    public static void clear() {
        printer.clear();
        printer = null;
    }

    public static void d(String message) {
        printer.d(message);
    }

    public static void d(String message, String message2) {
        printer.d(message + " " + message2);
    }

    public static void df(String format, Object... args) {
        printer.d(format, args);
    }

    public static void e(Throwable throwable, String message) {
        printer.e(throwable, message);
    }

    public static void e(String message) {
        printer.e(message);
    }

    public static void e(String message, String message2) {
        printer.e(message + " " + message2);
    }

    public static void ef(Throwable throwable, String format, Object... args) {
        printer.e(throwable, format, args);
    }

    /**
     * Passes null as the throwable, so this takes the same Printer.e path as the overload that has
     * a throwable.
     */
    public static void ef(String format, Object... args) {
        printer.e(null, format, args);
    }

    public static void i(String message) {
        printer.i(message);
    }

    public static void i(String message, String message2) {
        printer.i(message + " " + message2);
    }

    public static void if_(String format, Object... args) {
        printer.i(format, args);
    }

    public static Settings init() {
        return init(new SimplePrinter(), DEFAULT_TAG);
    }

    public static Settings init(Printer printerNew, String tag) {
        // A null printer falls back to a new SimplePrinter, so init never leaves the shared field
        // null.
        if (printerNew == null) {
            printerNew = new SimplePrinter();
        }
        printer = printerNew;
        return printer.init(tag);
    }

    /**
     * Unlike the two-argument init, this always replaces the current printer with a new
     * SimplePrinter.
     */
    public static Settings init(String tag) {
        printer = new SimplePrinter();
        return printer.init(tag);
    }

    public static void json(String json) {
        printer.json(json);
    }

    public static void v(String message, String message2) {
        printer.v(message + " " + message2);
    }

    public static void v(String message) {
        printer.v(message);
    }

    public static void vf(String format, Object... args) {
        printer.v(format, args);
    }

    public static void w(String message, String message2) {
        printer.w(message + " " + message2);
    }

    public static void w(String message) {
        printer.w(message);
    }

    public static void wf(String format, Object... args) {
        printer.w(format, args);
    }

    public static void wtf(String format, Object... args) {
        printer.wtf(format, args);
    }

    public static void xml(String xml) {
        printer.xml(xml);
    }

    public static Printer t(int methodCount) {
        return printer.t(null, methodCount);
    }

    /**
     * Reuses the method count from the current printer's settings, so only the tag is supplied
     * here.
     */
    public static Printer t(String tag) {
        return printer.t(tag, printer.getSettings().getMethodCount());
    }

    public static Printer t(String tag, int methodCount) {
        return printer.t(tag, methodCount);
    }
}
