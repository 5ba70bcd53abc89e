/*
 * Stores and reads the channel string in a private preferences file.
 */
package com.melvovan.client.cache;

import android.content.Context;

public class PreferenceCache {
    private static final String SF_POST_SERVER = "Post_Server";
    private static final String CHANNEL_NAME = "channel_name";


    public static String getChannel(Context context){
        try {
            // A missing value reads as the empty string, but a failure while opening the
            // preferences yields null, so callers must handle both.
            return context.getSharedPreferences(SF_POST_SERVER, Context.MODE_PRIVATE).getString(CHANNEL_NAME, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setChannel(Context context,String channel){
        try {
            context.getSharedPreferences(SF_POST_SERVER, Context.MODE_PRIVATE).edit().putString(CHANNEL_NAME,channel).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
