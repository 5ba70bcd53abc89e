package com.pelnemex.beecut.model;

/**
 * A draggable video in the import list. Like pictures, it is identified only by thumPath; duration
 * and id are ignored.
 */
public class ImportVideoItem extends SortableItem {

    private String thumPath;
    private int id;
    private long duration;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ImportVideoItem) {
            ImportVideoItem item = (ImportVideoItem) obj;
            // The other item's thumPath must be non-null or this throws.
            return item.getThumPath().equals(this.thumPath);
        } else {
            return false;
        }
    }

    public long getDuration() {
        return duration;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @return the path
     */
    public String getThumPath() {
        return thumPath;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @param thumPath the thumPath to set
     */
    public void setThumPath(String thumPath) {
        this.thumPath = thumPath;
    }
}
