/*
 * Builds file paths and finds a file name not yet taken in a folder.
 */
package com.pelnemex.common.storage;

import java.io.File;

public class FileUtil {
    public static String makePath(String dir, String name) {
        return new File(dir, name).getPath();
    }

    /**
     * The file's path when nothing is there yet, else the first free "name(n).ext" beside it.
     */
    public static String getNExistsPath(File file) {
        if (!file.exists()) {
            return file.getPath();
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A dot at index 0 counts as no extension, so ".nomedia" becomes ".nomedia(1)".
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        // Counts up from 1: with a.mp4 and a(1).mp4 present, the result is a(2).mp4.
        for (int n = 1; ; n++) {
            File candidate = new File(file.getParentFile(), base + "(" + n + ")" + ext);
            if (!candidate.exists()) {
                return candidate.getPath();
            }
        }
    }
}
