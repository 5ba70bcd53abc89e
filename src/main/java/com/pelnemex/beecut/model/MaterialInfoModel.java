/*
 * Describes one piece of material in an edit (its id, file type, path, shown duration, video start
 * time, rotation and the effects applied to it) and passes it between Android components as a
 * Parcelable. writeToParcel and CREATOR use the same Bundle keys, and the effect list is stored as
 * a parcelable list of EffectInfoModel. addEffectProject turns stored effect projects into entries
 * on that list. Equality and hashing use only path and id.
 */
package com.pelnemex.beecut.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelnemex.beecut.room.bean.BaseEffectProject;

import java.util.ArrayList;
import java.util.List;

public class MaterialInfoModel implements Parcelable {

    private final String TAG = "MaterialInfoModel";

    private long id;//素材ID

    /**
     * -1 until set, rather than the int default of 0.
     */
    private int fileType = -1;//文件类型

    private String path;//文件路径

    private ArrayList<EffectInfoModel> effectModels;//当前素材所拥有的特效

    /**
     * Public, and neither written to the parcel nor copied by the copy constructor, so it comes
     * back as 0 on both paths.
     */
    public int position;

    private long duration;//素材展示时长

    private long videoStartTime;//视频开始时间

    private int rotate;


    public MaterialInfoModel() {

    }

    /**
     * Copies the scalar fields but shares the effect list object itself, so an effect added
     * through one model also shows in the other.
     */
    public MaterialInfoModel(MaterialInfoModel model) {
        this.id = model.getId();
        this.fileType = model.getFileType();
        this.path = model.getPath();
        this.effectModels = model.getEffectModels();
        this.duration = model.getDuration();
        this.videoStartTime = model.getVideoStartTime();
        this.rotate = model.getRotate();
    }

    /**
     * Leaves the effect list null and rotate at 0.
     */
    public MaterialInfoModel(long id, int fileType, String path, long duration, long videoStartTime) {
        this.id = id;
        this.fileType = fileType;
        this.path = path;
        this.duration = duration;
        this.videoStartTime = videoStartTime;
    }

    /**
     * Creates the list on first use, then appends one EffectInfoModel per project: the project's
     * id becomes id, and its effect entry supplies effectID, effectEnum and effectType. An empty
     * argument adds nothing but still leaves a non-null list. Existing entries are kept with no
     * duplicate check, so calling twice with the same projects adds them twice.
     */
    public void addEffectProject(List<? extends BaseEffectProject> effectProjects) {
        if (effectModels == null) effectModels = new ArrayList<>();
        for (BaseEffectProject baseEffectProject : effectProjects) {
            effectModels.add(new EffectInfoModel(baseEffectProject.getId(),
                    baseEffectProject.getEffectEntry().getId(), baseEffectProject.getEffectEntry().getEffectEnum(),
                    baseEffectProject.getEffectEntry().getEffectType()));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ID, id);
        bundle.putInt(KEY_FILE_TYPE, fileType);
        bundle.putString(KEY_PATH, path);
        bundle.putLong(KEY_DURATION, duration);
        bundle.putInt(KEY_ROTATE, rotate);
        bundle.putLong(KEY_VIDEO_START_TIME, videoStartTime);
        // A null list is stored as null and reads back as null.
        bundle.putParcelableArrayList(KEY_EFFECT_MODEL, effectModels);
        bundle.setClassLoader(EffectInfoModel.class.getClassLoader());
        dest.writeBundle(bundle);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) return false;
        if (object instanceof MaterialInfoModel) {
            MaterialInfoModel model = (MaterialInfoModel) object;
            // A null or empty path makes the model equal to nothing, including itself; otherwise
            // both path and id must match.
            if (TextUtils.isEmpty(path)) return false;
            return path.equals(model.getPath()) && id == model.getId();
        }
        return false;
    }

    private static final String KEY_ID = "key_id";
    private static final String KEY_FILE_TYPE = "key_file_type";
    private static final String KEY_PATH = "key_path";
    private static final String KEY_EFFECT_MODEL = "key_effect_model";
    private static final String KEY_DURATION = "key_duration";
    private static final String KEY_ROTATE = "key_rotate";
    private static final String KEY_VIDEO_START_TIME = "key_video_start_time";

    public static final Creator<MaterialInfoModel> CREATOR = new Creator<MaterialInfoModel>() {
        @Override
        public MaterialInfoModel createFromParcel(Parcel source) {
            MaterialInfoModel model = new MaterialInfoModel();
            Bundle bundle = source.readBundle();
            // Must come before the first get: the Bundle unparcels its contents on first access
            // and needs this loader to find EffectInfoModel when reading the effect list.
            bundle.setClassLoader(EffectInfoModel.class.getClassLoader());
            model.setId(bundle.getLong(KEY_ID));
            model.setFileType(bundle.getInt(KEY_FILE_TYPE));
            model.setPath(bundle.getString(KEY_PATH));
            model.setDuration(bundle.getLong(KEY_DURATION));
            model.setRotate(bundle.getInt(KEY_ROTATE));
            model.setVideoStartTime(bundle.getLong(KEY_VIDEO_START_TIME));
            model.setEffectModels(bundle.getParcelableArrayList(KEY_EFFECT_MODEL));
            return model;
        }

        @Override
        public MaterialInfoModel[] newArray(int size) {
            return new MaterialInfoModel[size];
        }
    };

    public long getDuration() {
        return duration;
    }

    public ArrayList<EffectInfoModel> getEffectModels() {
        return effectModels;
    }

    public int getFileType() {
        return fileType;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public int getRotate() {
        return rotate;
    }

    public long getVideoStartTime() {
        return videoStartTime;
    }

    @Override
    public int hashCode() {
        // From path and id, as equals compares them.
        return java.util.Objects.hash(path, id);
    }

    public boolean isHaveEffect() {
        // False for both a null list and an empty one.
        return effectModels != null && effectModels.size() != 0;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEffectModels(ArrayList<EffectInfoModel> effectModels) {
        this.effectModels = effectModels;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setVideoStartTime(long videoStartTime) {
        this.videoStartTime = videoStartTime;
    }

    @Override
    public String toString() {
        return "MaterialInfoModel{" +
                "TAG='" + TAG + '\'' +
                ", id=" + id +
                ", fileType=" + fileType +
                ", path='" + path + '\'' +
                ", effectModels=" + effectModels +
                ", duration=" + duration +
                ", videoStartTime=" + videoStartTime +
                ", rotate=" + rotate +
                '}';
    }
}
