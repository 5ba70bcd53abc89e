/*
 * Stateless string checks: matching against arrays of candidate strings, regex format tests, and
 * null replacement.
 */
package com.pelnemex.common;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能：String处理工具类
 */
public class StringUtil {
    /**
     * 字符串中是否包含列表中的某一个字符串
     *
     * @param str   处理字符串
     * @param datas 数据字符串列表
     * @return 结果
     */
    public static boolean hasContains(String str, String[] datas) {
        // Empty input or an empty candidate array returns false; an empty string inside datas
        // matches any non-empty str.
        if (TextUtils.isEmpty(str) || null == datas || datas.length == 0) {
            return false;
        }

        for (String data : datas) {
            if (str.contains(data)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 字符串中是否等于列表中的某一个字符串
     *
     * @param str   处理字符串
     * @param datas 数据字符串列表
     * @return 结果
     */
    public static boolean hasEquals(String str, String[] datas) {
        if (TextUtils.isEmpty(str) || null == datas || datas.length == 0) {
            return false;
        }

        // Case-sensitive exact comparison; null entries in datas simply never match.
        for (String data : datas) {
            if (str.equals(data)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 字符串是否以列表中的某一个字符串开头
     *
     * @param str   处理字符串
     * @param datas 数据字符串列表
     * @return 结果
     */
    public static boolean hasStartWith(String str, String[] datas) {
        if (TextUtils.isEmpty(str) || null == datas || datas.length == 0) {
            return false;
        }

        // Returns true for the first candidate that is a prefix of str.
        for (String data : datas) {
            if (str.startsWith(data)) {
                return true;
            }
        }
        return false;
    }

    /*
     * 判断是否包含特殊字符
     */
    public static boolean isContainSpecialChar(String inputParam) {
        // Character class of ASCII punctuation plus further characters written as Unicode escapes;
        // letters, digits, spaces, underscores, hyphens, quotes and dots are not in it.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(inputParam);
        // Removing every matched character and comparing with the input tells whether any was
        // present; a null input throws.
        String trim = m.replaceAll("");
        return !inputParam.equals(trim);
    }

    /**
     * 是否为匹配邮箱格式
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            String check = "^[\\w-]+(?:\\.[\\w-]+)*@[\\w-]+(?:\\.[\\w-]+)+$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            return matcher.matches();
        }
    }

    public static boolean isNumber(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            // Integer.valueOf rejects values beyond int range, so 2147483648 returns false, as
            // does 12a.
            Integer.valueOf(data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否数字
     *
     * @param data
     * @return
     */
    public static boolean isNumeric(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        } else {
            // Unlike isNumber, there is no length limit: an optional sign followed by any run of
            // digits matches.
            String check = "^(-|\\+)?\\d+$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(data);
            return matcher.matches();
        }
    }

    /**
     * 是否为手机号码
     *
     * @param phone
     * @return
     */
    public static boolean isPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            // Only 7 to 14 digits with no sign, spaces or separators; 1234567 passes and 123-4567
            // fails.
            String check = "^\\d{7,14}$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(phone);
            return matcher.matches();
        }
    }

    public static boolean isTime(String time) {
        // Accepts H:M or H:M:S with hours 0 to 23 and optional leading zeros, so 9:5 and 23:59:59
        // match and 24:00 does not; a null argument throws.
        String check = "^(([0-1]?[0-9])|([2][0-3])):([0-5]?[0-9])(:([0-5]?[0-9]))?$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(time);
        return matcher.matches();
    }

    public static String replaceNull(String s) {
        // Maps null to "" and returns any other string unchanged.
        return (null == s) ? "" : s;
    }
}
