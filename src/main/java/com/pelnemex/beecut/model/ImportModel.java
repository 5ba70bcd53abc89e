package com.pelnemex.beecut.model;

/**
 * Selection state of one import page: whether it shows video or picture content, what exists in
 * the folder, and whether a directory is open.
 */
public class ImportModel {
    private boolean videoSelect;
    private boolean pictureSelect;
    private boolean videoExist;
    private boolean pictureExist;
    private String directory;
    private boolean isSelect;//当前页面是否被选中
    /**
     * Pages start with no directory opened.
     */
    private boolean openDirectory = false;

    /**
     * @return the directory
     */
    public String getDirectory() {
        return directory;
    }

    public boolean isOpenDirectory() {
        return openDirectory;
    }

    /**
     * @return the pictureExist
     */
    public boolean isPictureExist() {
        return pictureExist;
    }

    /**
     * @return the pictureSelect
     */
    public boolean isPictureSelect() {
        return pictureSelect;
    }

    /**
     * @return the isSelect
     */
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * @return the videoExist
     */
    public boolean isVideoExist() {
        return videoExist;
    }

    /**
     * @return the videoSelect
     */
    public boolean isVideoSelect() {
        return videoSelect;
    }

    /**
     * @param directory the directory to set
     */
    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setOpenDirectory(boolean openDirectory) {
        this.openDirectory = openDirectory;
    }

    /**
     * @param pictureExist the pictureExist to set
     */
    public void setPictureExist(boolean pictureExist) {
        this.pictureExist = pictureExist;
    }

    /**
     * @param pictureSelect the pictureSelect to set
     */
    public void setPictureSelect(boolean pictureSelect) {
        this.pictureSelect = pictureSelect;
    }

    /**
     * @param select the isSelect to set
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * @param videoExist the videoExist to set
     */
    public void setVideoExist(boolean videoExist) {
        this.videoExist = videoExist;
    }

    /**
     * @param videoSelect the videoSelect to set
     */
    public void setVideoSelect(boolean videoSelect) {
        this.videoSelect = videoSelect;
    }
}
