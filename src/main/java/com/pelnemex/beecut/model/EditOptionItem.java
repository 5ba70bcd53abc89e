package com.pelnemex.beecut.model;

import android.graphics.drawable.Drawable;

/**
 * Describes one entry of an edit option list: its icon, label, an int option code and an enabled
 * flag.
 */
public class EditOptionItem {
    private Drawable icon;
    private String name;
    /**
     * New items start enabled; setEnable(false) turns one off.
     */
    private boolean enable=true;

    /**
     * Defaults to 0, the same value as EditModel.OPT_NORMAL_MODEL.
     */
    private int optionModel;

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getOptionModel() {
        return optionModel;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionModel(int optionModel) {
        this.optionModel = optionModel;
    }
}
