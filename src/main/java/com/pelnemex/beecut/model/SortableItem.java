/*
 * Holds the drag state shared by ImportPictureItem and ImportVideoItem: a selection flag, an order
 * number, a position in the view and a model key.
 */
package com.pelnemex.beecut.model;

/**
 * Description:    所有可以被拖动的UI实体父类
 */

public class SortableItem {

    private boolean isSelected;//是否被选中

    private int ordinal;//顺序

    private int position;//在可拖动View中的位置顺序

    /**
     * Starts at -1 rather than 0 until setModelId is called.
     */
    private long modelId = -1;//在可拖动View中工程的键值

    public int getOrdinal() {
        return ordinal;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public long getModelId() {
        return modelId;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
    }
}
