/*
 * Formats the default locale as language and country joined by an underscore, such as en_US.
 */
package com.pelnemex.common;

import java.util.Locale;

/**
 * <p/>
 * 功能：本地环境信息工具类
 */
public class LocalEnvUtil {

    /**
     * 获取当前语言国家信息
     *
     * @return en_US,zh_CN
     */
    public static String getLocalLanguageCountry() {
        String language = Locale.getDefault().getLanguage();
        return language + "_" + Locale.getDefault().getCountry();
    }
}
