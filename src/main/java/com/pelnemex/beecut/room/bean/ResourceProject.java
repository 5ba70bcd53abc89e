/*
 * Room entity for one media file placed in a project: its path, type, order index, start position
 * in the project, rotation and duration. A foreign key on project_id ties each row to
 * ProjectTable. FilterProject and TransferProject point at its id through resource_id, so effects
 * attach to a resource row.
 */
package com.pelnemex.beecut.room.bean;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

@Entity(indices = {
        @Index(value = {"id"}, unique = true),
        @Index(value = {"project_id"})

}, foreignKeys = {
        @ForeignKey(entity = ProjectTable.class,
                parentColumns = "id",
                childColumns = "project_id"
        )
})
public class ResourceProject {

    // Generated on insert because no constructor sets it; FilterProject and TransferProject store
    // this value as resource_id.
    @PrimaryKey(autoGenerate = true)
    private long id;

    // Must match an existing ProjectTable id; the foreign key declares no onDelete action, so
    // Room's default of no action applies when that project row is removed.
    @ColumnInfo(name = "project_id")
    private long projectId;

    @ColumnInfo(name = "file_path")
    private String path; //资源文件路径

    @ColumnInfo(name = "index")
    private int index; //索引

    @ColumnInfo(name = "file_type")
    private int fileType; //资源文件类型

    @ColumnInfo(name = "video_start_time")
    private long videoStartTime;  //在项目中的时间位置

    @ColumnInfo(name = "video_rotate")
    private int rotate; //视频旋转角度

    @ColumnInfo(name = "duration")
    private long duration; //视频时长


    // Room skips this constructor; projectId arrives as an int and widens to long, while duration
    // and videoStartTime stay 0.
    @Ignore
    public ResourceProject(int index, String path, int fileType, int projectId) {
        this.index = index;
        this.path = path;
        this.fileType = fileType;
        this.projectId = projectId;
    }

    // Room builds rows through this constructor and then fills id and rotate through their
    // setters.
    public ResourceProject(int index, String path, int fileType, long duration, long videoStartTime, long projectId) {
        this.index = index;
        this.path = path;
        this.fileType = fileType;
        this.duration = duration;
        this.videoStartTime = videoStartTime;
        this.projectId = projectId;
    }

    public long getDuration() {
        return duration;
    }

    public int getFileType() {
        return fileType;
    }

    public long getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getPath() {
        return path;
    }

    public long getProjectId() {
        return projectId;
    }

    public int getRotate() {
        return rotate;
    }

    public long getVideoStartTime() {
        return videoStartTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setVideoStartTime(long videoStartTime) {
        this.videoStartTime = videoStartTime;
    }
}
