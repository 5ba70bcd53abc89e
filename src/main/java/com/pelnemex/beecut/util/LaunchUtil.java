package com.pelnemex.beecut.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelnemex.common.GooglePlayUtil;

import java.io.File;
import java.util.ArrayList;

public class LaunchUtil {
    /** Opens the video file in a viewer, through the app's FileProvider. */
    public static void openFile(Context context, String path) {
        GooglePlayUtil.openFile(context, new File(path), "video/*");
    }

    /** Offers the files to other apps: one send intent for one file, a multiple send for more. */
    public static void shareAll(Context context, ArrayList<String> paths) {
        // URIs keep the order of paths.
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(GooglePlayUtil.getAuthorityUri(context, new File(path)));
        }
        Intent intent;
        // An empty list takes the multiple branch, with no streams.
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType("video/*");
        // The read grant lets the chosen app open the provider URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title leaves the chooser's default title.
        context.startActivity(Intent.createChooser(intent, null));
    }
}
