/*
 * A selectable, sortable picture for import, identified by its thumbnail path.
 */
package com.pelnemex.beecut.model;

public class ImportPictureItem extends SortableItem {

    private String thumPath;
    private int id;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ImportPictureItem) {
            ImportPictureItem item = (ImportPictureItem) obj;
            // Equal only when the paths match exactly; the other item's path must be non-null, and
            // id and the SortableItem fields are ignored.
            return item.getThumPath().equals(this.thumPath);
        } else {
            return false;
        }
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

    public void setId(int id) {
        this.id = id;
    }

    public void setThumPath(String thumPath) {
        this.thumPath = thumPath;
    }
}
