package com.pelnemex.beecut.util;

import android.content.Context;
import android.widget.Toast;

public class Util {
    /**
     * A material's length in milliseconds as seconds with one decimal, e.g. 5230 gives "5.2s".
     */
    public static String formatSeconds(long time) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        return String.format(java.util.Locale.US, "%.1fs", time / 1000f);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
