package com.pelnemex.beecut;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media scanner for tests: it takes the file and calls back when it has scanned it,
 * as the device does (Robolectric's own only records the path).
 */
@Implements(MediaScannerConnection.class)
public class ShadowScanner {
    /**
     * Paths in call order, duplicates kept. The list is static, so it grows across tests unless
     * cleared.
     */
    public static final List<String> SCANNED = new ArrayList<>();

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            SCANNED.add(path);
            if (callback != null) {
                // Posted, not called inline: the callback reaches the main thread after scanFile
                // returns, once the looper runs. Every path gets the same URI.
                new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path, Uri.parse("content://media/external/video/media/1")));
            }
        }
    }
}
