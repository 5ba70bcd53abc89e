package com.pelnemex.beecut.room.bean;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.PrimaryKey;

/**
 * 项目绑定效果的实体基类：一个项目中的一个资源使用的一个效果
 */
public abstract class BaseEffectProject<T extends BaseEffectTable> {

    /**
     * autoGenerate lets Room assign the id on insert while it is still 0, as it is after either
     * constructor.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    @ColumnInfo(name = "project_id")
    private long projectId;
    @ColumnInfo(name = "effect_id")
    private long effectId;
    @ColumnInfo(name = "resource_id")
    private long resourceId;

    public BaseEffectProject() {
    }

    public BaseEffectProject(long projectId, long effectId, long resourceId) {
        this.projectId = projectId;
        this.effectId = effectId;
        this.resourceId = resourceId;
    }

    public abstract T getEffectEntry();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public long getEffectId() {
        return effectId;
    }

    public void setEffectId(long effectId) {
        this.effectId = effectId;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }
}
