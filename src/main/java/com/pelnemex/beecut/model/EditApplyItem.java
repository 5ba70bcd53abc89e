/*
 * Holds one selectable effect option for a list: icon, name, selected flag and the effectType and
 * effectEnum pair that identifies the effect. equals compares that pair against an EffectInfoModel
 * rather than another EditApplyItem.
 */
package com.pelnemex.beecut.model;

import android.graphics.drawable.Drawable;

public class EditApplyItem {

    /** 名称*/
    private String name;
    /** 图标*/
    private Drawable icon;
    /** 是否选择*/
    private boolean selected;
    private int effectType;
    private int effectEnum;

    /**
     * The constructor takes effectEnum before effectType, the opposite of the field order.
     */
    public EditApplyItem(Drawable icon, String name, int effectEnum, int effectType) {
        this.icon = icon;
        this.name = name;
        this.effectType = effectType;
        this.effectEnum = effectEnum;
    }

    @Override
    public boolean equals(Object obj) {

        // True only when both type and enum match the model's.
        if (obj instanceof EffectInfoModel){
            EffectInfoModel model = (EffectInfoModel) obj;
            return model.getEffectType() == effectType && model.getEffectEnum() == effectEnum;
        }

        // Any object that is not an EffectInfoModel, another EditApplyItem included, gives false.
        return false;
    }

    public int getEffectEnum() {
        return effectEnum;
    }

    public int getEffectType() {
        return effectType;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }


    public void setEffectEnum(int effectEnum) {
        this.effectEnum = effectEnum;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "EditApplyItem{" +
                "name='" + name + '\'' +
                ", effectType=" + effectType +
                ", effectEnum=" + effectEnum +
                ", selected=" + selected +
                '}';
    }
}
