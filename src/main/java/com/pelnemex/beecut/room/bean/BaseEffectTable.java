/*
 * Holds the columns shared by effect rows; Room maps these inherited fields into each entity that
 * extends it, such as the filter and transition tables. One constructor fills the identity fields
 * (id, enum, name, name resource) and the other fills the download fields, so each object starts
 * with only one group set. The other group stays at its defaults, with effectNameResId at -1.
 * Subclasses supply getEffectType, and getEffectName picks between a string resource and the
 * stored name.
 */
package com.pelnemex.beecut.room.bean;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.PrimaryKey;

import com.pelnemex.beecut.GlobalApplication;

/**
 * 效果数据库实体基类-通用字段或者方法
 */
public abstract class BaseEffectTable {

    /**
     * Room treats an id of 0 as unset and generates one on insert, so rows built with the download
     * constructor get a fresh key.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;//主键ID
    @ColumnInfo(name = "effect_enum")
    private int effectEnum;//效果类型枚举
    @ColumnInfo(name = "effect_name")
    private String effectName;//效果中文名
    /**
     * -1 means no resource, so getEffectName falls back to effectName; the download constructor
     * never changes it.
     */
    @ColumnInfo(name = "effect_name_res_id")
    private int effectNameResId=-1; //效果展示名称

    /***********下载效果使用的字段**************/
    @ColumnInfo(name = "save_path")
    private String savePath; //下载存储路径
    @ColumnInfo(name = "down_url")
    private String downUrl; //下载url
    @ColumnInfo(name = "create_time")
    private long createTime; //创建时间 毫秒
    @ColumnInfo(name = "download_time")
    private long downloadTime; //下载完成时间 毫秒
    @ColumnInfo(name = "back_column")
    private String backColumn; //预留字段

    public BaseEffectTable() {
    }

    /**
     * A nonzero id given here is kept on insert instead of being generated.
     */
    public BaseEffectTable(long id, int effectEnum, String effectName, int effectNameResId) {
        this.id = id;
        this.effectEnum = effectEnum;
        this.effectName = effectName;
        this.effectNameResId = effectNameResId;
    }

    public BaseEffectTable(String savePath, String downUrl, long createTime, long downloadTime, String backColumn) {
        this.savePath = savePath;
        this.downUrl = downUrl;
        this.createTime = createTime;
        this.downloadTime = downloadTime;
        this.backColumn = backColumn;
    }

    /**
     * The filter and transition subclasses return the ordinal of a WXGL_EFFECT_TYPE constant, so
     * the value follows that enum's declaration order.
     */
    public abstract int getEffectType();

    public String getBackColumn() {
        return backColumn;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public int getEffectEnum() {
        return effectEnum;
    }

    public String getEffectName() {
        // A set resource id wins over the stored name, so the text follows the device language; an
        // id that is not a string resource makes getString throw.
        if(effectNameResId!=-1){
            return GlobalApplication.getContext().getString(effectNameResId);
        }
        return effectName;
    }

    public int getEffectNameResId() {
        return effectNameResId;
    }

    public long getId() {
        return id;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setBackColumn(String backColumn) {
        this.backColumn = backColumn;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setEffectEnum(int effectEnum) {
        this.effectEnum = effectEnum;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public void setEffectNameResId(int effectNameResId) {
        this.effectNameResId = effectNameResId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
