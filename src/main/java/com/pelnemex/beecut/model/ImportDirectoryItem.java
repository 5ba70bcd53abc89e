/*
 * Describes one media folder in an import list: its name, id, item count, a thumbnail path and
 * whether it holds videos or pictures. Sorting compares names without regard to case, while equals
 * and hashCode both use the folder part of the thumbnail path. Two entries for the same folder
 * therefore count as equal even when their names or thumbnails differ.
 */
package com.pelnemex.beecut.model;

import android.support.annotation.NonNull;

public class ImportDirectoryItem implements Comparable<ImportDirectoryItem> {

    private String thumPath;
    private int number;
    private String name;
    private int id;

    private boolean videoExist;
    private boolean pictureExist;

    @Override
    public int compareTo(@NonNull ImportDirectoryItem another) {
        // Both names must be non-null; "Camera" and "camera" compare as 0.
        return name.compareToIgnoreCase(another.name);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ImportDirectoryItem) {
            ImportDirectoryItem item = (ImportDirectoryItem) obj;
            String objectPath = item.getThumPath();
            // Cuts the path before its last '/', so "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM". A
            // path with no '/' makes lastIndexOf return -1, and substring then throws.
            String objectRealPath = objectPath.substring(0, objectPath.lastIndexOf("/"));

            String activityPath = thumPath.substring(0, thumPath.lastIndexOf("/"));

            // So "/sdcard/DCIM/a.jpg" and "/sdcard/DCIM/b.mp4" are equal.
            return activityPath.equals(objectRealPath);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The thumbnail's folder, as equals compares.
        return thumPath.substring(0, thumPath.lastIndexOf("/")).hashCode();
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the number
     */
    public int getNumber() {
        return number;
    }

    /**
     * @return the path
     */
    public String getThumPath() {
        return thumPath;
    }

    /**
     * @return the pictureExist
     */
    public boolean isPictureExist() {
        return pictureExist;
    }

    /**
     * @return the videoExist
     */
    public boolean isVideoExist() {
        return videoExist;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param number the number to set
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * @param pictureExist the pictureExist to set
     */
    public void setPictureExist(boolean pictureExist) {
        this.pictureExist = pictureExist;
    }

    public void setThumPath(String thumPath) {
        this.thumPath = thumPath;
    }

    /**
     * @param videoExist the videoExist to set
     */
    public void setVideoExist(boolean videoExist) {
        this.videoExist = videoExist;
    }
}
