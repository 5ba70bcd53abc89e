/*
 * Translates between device locale codes, the short language codes the server expects, and English
 * language names. androidLCToServerLC uses a lookup table built once in the static block, while
 * getLangName and getServerLangCode are fixed if-else chains that fall back to English. PostData
 * chains the first two to fill the language fields of its payloads.
 */
package com.melvovan.client.facade;

import java.util.HashMap;
import java.util.Map;

public class LangMapping {
    private static Map<String, String> mAndroidToServerLCMap; // Map<Android语言代号,远程服务器语言代号接口语言代号>
    private static Map<String, String> mServerToAndroidLCMap; // Map<远程服务器语言代号接口语言代号,Android语言代号>
    /**
     * Fallbacks for null or unknown input in the two name and code conversions.
     */
    private static final String mDefaultLangCode = "en";
    private static final String mDefaultLangName = "English";

    static {
        mAndroidToServerLCMap = new HashMap<>();
        mServerToAndroidLCMap = new HashMap<>();

        addLCMapping("fr", "fr"); //法语

        // Chinese keeps its region, because the region selects a different server code; every
        // other language is keyed by the bare language code.
        addLCMapping("zh_CN", "zh"); //简体中文
        addLCMapping("zh_TW", "tw"); //繁体中文
        addLCMapping("zh_HK", "hk"); //香港中文

        addLCMapping("cs", "cz"); //捷克
        addLCMapping("da", "da"); //丹麦
        addLCMapping("nl", "nl"); //荷兰
        addLCMapping("en", "en"); //英语
        addLCMapping("fi", "fi"); //芬兰
        addLCMapping("fr", "fr"); //法语
        addLCMapping("de", "de"); //德语
        addLCMapping("el", "gr"); //希腊
        addLCMapping("hu", "hu"); //匈牙利
        addLCMapping("it", "it"); //意大利
        addLCMapping("ja", "ja"); //日语
        addLCMapping("no", "no"); //挪威
        addLCMapping("pl", "pl"); //波兰
        addLCMapping("pt", "pt"); //葡萄牙
        addLCMapping("sl", "sl"); //斯洛文尼亚
        addLCMapping("es", "es"); //西班牙
        addLCMapping("sv", "se"); //瑞典
        addLCMapping("tr", "tr"); //土耳其

        addLCMapping("ru", "ru"); //俄罗斯
    }


    /**
     * Fills both directions at once; repeating a pair only overwrites it with itself, but if two
     * device codes mapped to one server code, the reverse map would keep the later one.
     */
    private static void addLCMapping(String androidLC, String serverLC) {
        mAndroidToServerLCMap.put(androidLC, serverLC);
        mServerToAndroidLCMap.put(serverLC, androidLC);
    }

    /**
     * 安卓语言地区转换为远程接口语言地区
     */
    public static String androidLCToServerLC(String androidLC) {
        String key;
        // For example, zh_TW stays zh_TW and maps to tw, while pt_BR is cut to pt; a bare zh or an
        // unlisted region such as zh_SG finds no key.
        if (androidLC.startsWith("zh_")) {
            key = androidLC;
        } else {
            // A code with no underscore comes back whole as element 0, so en stays en.
            key = androidLC.split("_")[0];
        }

        // Returns null for any language not in the table; a null input throws before this point.
        return mAndroidToServerLCMap.get(key);
    }

    /**
     * Takes a server code and returns its English name; both hk and zh give ChineseSimplified, and
     * jp is accepted alongside ja.
     */
    public static String getLangName(String code) {
        if (code == null) {
            return mDefaultLangName;
        }

        if (code.equals("fr")) {
            return "French";
        } else if (code.equals("de")) {
            return "German";
        } else if (code.equals("it")) {
            return "Italian";
        } else if (code.equals("es")) {
            return "Spanish";
        } else if (code.equals("pt")) {
            return "PortugueseBrazil";
        } else if (code.equals("nl")) {
            return "Dutch";
        } else if (code.equals("jp") || code.equals("ja")) {
            return "Japanese";
        } else if (code.equals("hk") || code.equals("zh")) {
            return "ChineseSimplified";
        } else if (code.equals("tw")) {
            return "ChineseTraditional";
        } else if (code.equals("cz")) { //捷克
            return "Czech";
        } else if (code.equals("da") || code.equals("dk")) { //丹麦
            return "Danish";
        } else if (code.equals("fi")) { //芬兰
            return "Finnish";
        } else if (code.equals("gr")) { //希腊
            return "Greek";
        } else if (code.equals("hu")) { //匈牙利
            return "Hungarian";
        } else if (code.equals("no")) { //挪威
            return "Norwegian";
        } else if (code.equals("pl")) { //波兰
            return "Polish";
        } else if (code.equals("se")) { //瑞典
            return "Swedish";
        } else if (code.equals("tr")) { //土耳其
            return "Turkish";
        } else if (code.equals("sl")) { //斯洛文尼亚
            return "Slovenian";
        } else if (code.equals("ru")) {  //俄文
            return "Russian";
        } else {
            return mDefaultLangName;
        }
    }


    /**
     * 获取后台支持的语种编号
     */
    public static String getServerLangCode(String langName) {
        // Reverse of getLangName for the names it knows, plus a few alternate spellings; Japanese
        // gives jp and ChineseSimplified gives hk, so going from ja to Japanese and back gives jp
        // rather than ja.
        if (langName == null) {
            return mDefaultLangCode;
        }
        if (langName.equals("French")) {
            return "fr";
        } else if (langName.equals("German") || langName.equals("Deutsch")) {
            return "de";
        } else if (langName.equals("Italian")) {
            return "it";
        } else if (langName.equals("Spanish")) {
            return "es";
        } else if (langName.equals("PortugueseBrazil") || langName.equals("Portuguese")) {
            return "pt";
        } else if (langName.equals("Dutch") || langName.equals("Nederlands")) {
            return "nl";
        } else if (langName.equals("Janpanese") || langName.equals("Japanese")) {
            return "jp";
        } else if (langName.equals("ChineseSimplified") || langName.equals("Chinese")) {
            return "hk";
        } else if (langName.equals("ChineseTraditional")) {
            return "tw";
        } else if (langName.equals("Czech")) {
            return "cz";
        } else if (langName.equals("Danish")) {
            return "da";
        } else if (langName.equals("Finnish")) {
            return "fi";
        } else if (langName.equals("Greek")) {
            return "gr";
        } else if (langName.equals("Hungarian")) {
            return "hu";
        } else if (langName.equals("Norwegian")) {
            return "no";
        } else if (langName.equals("Polish")) {
            return "pl";
        } else if (langName.equals("Swedish")) {
            return "se";
        } else if (langName.equals("Turkish")) {
            return "tr";
        } else if (langName.equals("Slovenian")) {
            return "sl";
        } else if (langName.equals("Russian")) {
            return "ru";
        } else {
            // Any unmatched name falls back to en.
            return mDefaultLangCode;
        }
    }

}
