/*
 * Static helpers that turn millisecond timestamps into display strings and back, building a new
 * SimpleDateFormat on each call. getNoLocaleFormatDate fixes the zone to GMT so a duration can be
 * shown as a clock time, and getClockTime builds on it. Parsing returns 0 on empty or unparsable
 * input.
 */
package com.pelnemex.common.date;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateShowUtil {
    public static final String DEFAULT_DATE_FORMAT = "yyyy/MM/dd";
    public static final String DEFAULT_FORMAT = "yyyy/MM/dd HH:mm:ss";
    public static final String FILE_NAME_FORMAT = "yyyyMMdd_HHmmss";

    /**
     * Splits milliseconds into whole hours, minutes and seconds and drops the hours field when it
     * is zero; e.g. 3,725,000 ms is 3725 s and shows as 01:02:05, while 65,000 ms shows as 01:05.
     */
    public static String formatDuring(long time) {
        long allSecond = time / 1000;
        int hour = (int) (allSecond / 3600);
        int min = (int) ((allSecond % 3600) / 60);
        int sec = (int) ((allSecond % 3600) % 60);
        return hour > 0 ? String.format("%02d:%02d:%02d", hour, min, sec) : String.format("%02d:%02d", min, sec);
    }

    public static String formatMillisecond(long time) {
        return getFormatDate(time, null);
    }

    public static String formatSecond(long time) {
        return getFormatDate(time * 1000, null);
    }

    /**
     * Formats in GMT so a duration reads as a clock, then strips a leading zero hour; e.g. 65,000
     * ms gives 00:01:05, returned as 01:05. HH shows only the hour of the day, so 24 hours or more
     * wraps around.
     */
    public static String getClockTime(long time) {
        String strTime = getNoLocaleFormatDate(time, "HH:mm:ss");
        if (strTime.startsWith("00:")) {
            return strTime.substring(3);
        }
        return strTime;
    }

    public static String getFormatDate(long time) {
        // Style 1 is DateFormat.LONG, which gives the locale's long date with no time.
        return DateFormat.getDateInstance(1, Locale.getDefault()).format(new Date(time));
    }

    public static String getFormatDate(long time, String format) {
        if (format == null) {
            format = DEFAULT_FORMAT;
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    public static String getNoLocaleFormatDate(long time, String format) {
        if (format == null) {
            format = DEFAULT_FORMAT;
        }
        SimpleDateFormat format2 = new SimpleDateFormat(format);
        format2.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return format2.format(new Date(time));
    }

    // Values longer than ten digits are taken as milliseconds and converted to seconds
    public static long getSecondStamp(long time) {
        if (time > 9999999999L) {
            return time / 1000;
        }
        return time;
    }

    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    public static long parseDate(String strTime) {
        return parseDate(strTime, null);
    }

    /**
     * Empty input and any parse failure both return 0; a null format falls back to DEFAULT_FORMAT.
     */
    public static long parseDate(String strTime, String format) {
        if (TextUtils.isEmpty(strTime)) {
            return 0L;
        }
        try {
            if (format == null) {
                format = DEFAULT_FORMAT;
            }
            return new SimpleDateFormat(format, Locale.getDefault()).parse(strTime).getTime();
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Unlike formatDuring, this has no hour field, so minutes keep counting past 59; e.g.
     * 3,725,000 ms gives 62:05.
     */
    public static String selfFormatDuring(long time) {
        StringBuilder sb = new StringBuilder();
        int min = (int) (time / 60000);
        if (min < 10) {
            sb.append("0");
        }
        sb.append(min);
        sb.append(":");
        int sec = (int) ((time % 60000) / 1000);
        if (sec < 10) {
            sb.append("0");
        }
        sb.append(sec);
        return sb.toString();
    }
}
