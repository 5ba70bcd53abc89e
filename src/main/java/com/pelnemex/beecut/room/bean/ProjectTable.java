/*
 * Room entity for one editing project: its name, creation and last-save times, total duration,
 * thumbnail path and aspect ratio type. Rows are keyed by a generated id that ResourceProject,
 * FilterProject and TransferProject reference through project_id.
 */
package com.pelnemex.beecut.room.bean;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

/**
 * 项目配置表
 */

@Entity(indices = {
        @Index(value = {"id"}, unique = true),
})
public class ProjectTable {

    // Neither constructor sets it, so Room generates the key on insert and fills it through setId
    // when reading rows.
    @PrimaryKey(autoGenerate = true)
    private long id;

    @ColumnInfo(name = "project_name")
    private String projectName; //项目名称

    @ColumnInfo(name = "create_time")
    private long createTime; //项目创建时间

    @ColumnInfo(name = "last_time")
    private long lastTime; //项目最后保存时间

    @ColumnInfo(name = "duration")
    private long duration; //项目总时长

    @ColumnInfo(name = "thum_path")
    private String thumPath; //项目缩略图路径

    /**
     * 宽高比例类型
     */
    @ColumnInfo(name = "aspect_rotio_type")
    private int aspectRatioType=0;

    // Room ignores this constructor and builds rows with the four-argument one, filling id,
    // projectName and aspectRatioType through their setters.
    @Ignore
    public ProjectTable( long createTime, long lastTime) {
        this.createTime = createTime;
        this.lastTime = lastTime;
    }

    // aspectRatioType keeps its default of 0 and projectName stays null until their setters run.
    public ProjectTable(long createTime, long lastTime, long duration, String thumPath) {
        this.createTime = createTime;
        this.lastTime = lastTime;
        this.duration = duration;
        this.thumPath = thumPath;
    }

    public int getAspectRatioType() {
        return aspectRatioType;
    }

    public long  getCreateTime() {
        return createTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public long getLastTime() {
        return lastTime;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getThumPath() {
        return thumPath;
    }

    // Stored under the column name aspect_rotio_type, so renaming that column changes the table
    // schema.
    public void setAspectRatioType(int aspectRatioType) {
        this.aspectRatioType = aspectRatioType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setThumPath(String thumPath) {
        this.thumPath = thumPath;
    }
}
