/*
 * The constructor scans once; catProcMounts() can be called again and rebuilds both lists and the
 * log from scratch. The getters return the lists themselves, so a later rescan changes what a
 * caller already holds.
 */
package com.pelnemex.common.storage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads /proc/mounts for mounted storage: every mount point, and the external card candidates
 * among them (vfat/fuse/sdcardfs file systems on a readable folder outside the system's own).
 */
public class MountsParser {
    private final List<String> mMountPathList = new ArrayList<>();
    private final List<String> mExternalSDPathList = new ArrayList<>();
    private final StringBuilder mMountLog = new StringBuilder();

    public MountsParser() {
        catProcMounts();
    }

    public void catProcMounts() {
        mMountPathList.clear();
        mExternalSDPathList.clear();
        mMountLog.setLength(0);
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A /proc/mounts line reads "device mountpoint fstype options ...", so index 1 is
                // the path and index 2 the type; shorter lines are skipped.
                String[] parts = line.split("\\s+");
                if (parts.length < 3) {
                    continue;
                }
                String path = parts[1];
                String type = parts[2];
                mMountPathList.add(path);
                // The contains check keeps a path mounted twice from being listed twice, and
                // canRead drops mounts this process cannot read.
                if ((type.contains("vfat") || type.contains("fuse") || type.contains("sdcardfs"))
                        && !path.startsWith("/system") && !path.startsWith("/data")
                        && !mExternalSDPathList.contains(path) && new File(path).canRead()) {
                    mExternalSDPathList.add(path);
                    // The log holds only the lines taken as external cards, plus the error text if
                    // reading failed.
                    mMountLog.append(line).append('\n');
                }
            }
        } catch (Exception e) {
            // A read failure keeps whatever was parsed up to that point and records the exception
            // in the log.
            mMountLog.append(e.toString());
        }
    }

    public List<String> getMountPathList() {
        return mMountPathList;
    }

    public List<String> getExternalSDPathList() {
        return mExternalSDPathList;
    }

    public String getMountLog() {
        return mMountLog.toString();
    }
}
