/*
 * Maps app ID strings to the display names sent to the server. The static initializer fills one
 * HashMap when the class loads. getAppName is a plain lookup used to name the app both in the
 * payload descriptor and in the user agent.
 */
package com.melvovan.client.facade;

import java.util.HashMap;
import java.util.Map;

public class AppNameMap {
    public static final String APP_NAME_AirMore = "Android Airmore";
    public static final String APP_NAME_AirMorePlus = "Android Airmore Plus";
    public static final String APP_NAME_ApowerRec = "Android ApowerRec";
    public static final String APP_NAME_Screenshot = "Android Screenshot";
    public static final String APP_NAME_Browser = "Android Browser";
    public static final String APP_NAME_VideoDownloader = "APT Video Downloader";
    public static final String APP_NAME_PhoneManager = "Android Phone Manager";
    public static final String APP_NAME_PhoneTransfer = "Android Phone Transfer";
    public static final String APP_NAME_Werewolf = "Android Werewolf";
    public static final String APP_NAME_ApowerMirror = "Android ApowerMirror";
    public static final String APP_NAME_ScreenRecorder = "Android Screen Recorder";
    public static final String APP_NAME_BeeCut = "Android BeeCut";


    /**
     * IDs are matched as strings by the map lookup, not as numbers, so "054" would not match "54".
     */
    public static final String APP_ID_AirMore = "54";
    public static final String APP_ID_AirMorePlus = "111";
    public static final String APP_ID_ApowerRec = "194";
    public static final String APP_ID_Screenshot = "55";
    public static final String APP_ID_Browser = "57";
    public static final String APP_ID_VideoDownloader = "48";
    public static final String APP_ID_PhoneManager = "58";
    public static final String APP_ID_PhoneTransfer = "103";
    public static final String APP_ID_Werewolf = "223";
    public static final String APP_ID_ApowerMirror = "114";
    public static final String APP_ID_ScreenRecorder = "80";
    public static final String APP_ID_BeeCut = "249";


    /**
     * Keyed by ID; a second addMapping for the same ID would replace the earlier name, and the map
     * is written only while the class loads.
     */
    private static Map<String, String> mIdNameMap;
    static {
        // Must exist before the first addMapping call below, which writes into it.
        mIdNameMap = new HashMap<>();
        addMapping(APP_ID_VideoDownloader, APP_NAME_VideoDownloader);
        addMapping(APP_ID_AirMore, APP_NAME_AirMore);
        addMapping(APP_ID_Screenshot, APP_NAME_Screenshot);
        addMapping(APP_ID_Browser, APP_NAME_Browser);
        addMapping(APP_ID_PhoneManager, APP_NAME_PhoneManager);
        addMapping(APP_ID_ScreenRecorder, APP_NAME_ScreenRecorder);
        addMapping(APP_ID_PhoneTransfer, APP_NAME_PhoneTransfer);
        addMapping(APP_ID_AirMorePlus, APP_NAME_AirMorePlus);
        addMapping(APP_ID_ApowerMirror, APP_NAME_ApowerMirror);
        addMapping(APP_ID_ApowerRec, APP_NAME_ApowerRec);
        addMapping(APP_ID_Werewolf, APP_NAME_Werewolf);
        addMapping(APP_ID_BeeCut, APP_NAME_BeeCut);
    }

    private static void addMapping(String id, String name) {
        mIdNameMap.put(id, name);
    }

    /**
     * Returns null for any ID that was never registered.
     */
    public static String getAppName(String id) {
        return mIdNameMap.get(id);
    }
}
