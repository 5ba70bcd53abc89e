/*
 * Carries one effect's identifiers, namely its own id, the id of its effect entry, an enum value
 * and a type, between Android components. writeToParcel packs the four fields into a Bundle under
 * fixed keys, and CREATOR reads the same keys back. equals and hashCode both use all four fields,
 * so an object that makes a parcel round trip comes back equal to the one written.
 */
package com.pelnemex.beecut.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 特效数据
 */

public class EffectInfoModel implements Parcelable {

    private final String TAG = "EffectInfoModel";

    private long id;//特效ID

    private long effectID;//特效入口数据库中的ID

    private int effectEnum;//特效枚举值

    private int effectType;//特效类型

    public EffectInfoModel() {

    }

    public EffectInfoModel(long id, long effectID, int effectEnum, int effectType) {
        this.id = id;
        this.effectID = effectID;
        this.effectEnum = effectEnum;
        this.effectType = effectType;
    }

    /**
     * Leaves id at 0, so the result equals another model only if that one also has id 0 and the
     * same other three fields.
     */
    public EffectInfoModel(long effectID, int effectEnum, int effectType) {
        this.effectID = effectID;
        this.effectEnum = effectEnum;
        this.effectType = effectType;
    }

    /**
     * Copies all four fields, so the new model equals the source until either one is changed.
     */
    public EffectInfoModel(EffectInfoModel model) {
        this.effectEnum = model.getEffectEnum();
        this.effectID = model.getEffectID();
        this.effectType = model.getEffectType();
        this.id = model.getId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wrapping the fields in a Bundle means they are read back by key, not by the order they
        // were written.
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ID, id);
        bundle.putLong(KEY_EFFECT_ID, effectID);
        bundle.putInt(KEY_EFFECT_ENUM, effectEnum);
        bundle.putInt(KEY_EFFECT_TYPE, effectType);
        dest.writeBundle(bundle);
    }

    @Override
    public boolean equals(Object object) {
        // A null or any other type fails instanceof and gives false.
        if (object instanceof EffectInfoModel) {
            EffectInfoModel model = (EffectInfoModel) object;
            return model.getEffectEnum() == getEffectEnum() && model.getEffectID() == getEffectID()
                    && model.getEffectType() == getEffectType() && model.getId() == getId();
        }
        return false;
    }

    /**
     * Each key is used by both writeToParcel and createFromParcel; a key absent from the Bundle
     * reads back as 0.
     */
    private static final String KEY_ID = "key_id";
    private static final String KEY_EFFECT_ID = "key_effect_id";
    private static final String KEY_EFFECT_ENUM = "key_effect_enum";
    private static final String KEY_EFFECT_TYPE = "key_effect_type";

    public static final Creator<EffectInfoModel> CREATOR = new Creator<EffectInfoModel>() {
        @Override
        public EffectInfoModel createFromParcel(Parcel source) {
            // Starts from the no-arg constructor and fills every field through its setter.
            EffectInfoModel effectInfoModel = new EffectInfoModel();
            Bundle bundle = source.readBundle();
            effectInfoModel.setId(bundle.getLong(KEY_ID));
            effectInfoModel.setEffectID(bundle.getLong(KEY_EFFECT_ID));
            effectInfoModel.setEffectEnum(bundle.getInt(KEY_EFFECT_ENUM));
            effectInfoModel.setEffectType(bundle.getInt(KEY_EFFECT_TYPE));
            return effectInfoModel;
        }

        @Override
        public EffectInfoModel[] newArray(int size) {
            return new EffectInfoModel[size];
        }
    };

    public int getEffectEnum() {
        return effectEnum;
    }

    public long getEffectID() {
        return effectID;
    }

    public int getEffectType() {
        return effectType;
    }

    public long getId() {
        return id;
    }

    @Override
    public int hashCode() {
        // From the four fields that equals compares.
        return java.util.Objects.hash(effectEnum, effectID, effectType, id);
    }

    public void setEffectEnum(int effectEnum) {
        this.effectEnum = effectEnum;
    }

    public void setEffectID(long effectID) {
        this.effectID = effectID;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public void setId(long id) {
        this.id = id;
    }
}
