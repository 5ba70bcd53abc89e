/*
 * Describes one clip to be decoded: its file and type, its place on the output timeline
 * (startTime, duration), its range in the source file, up to ten effect entries, details of the
 * following clip, track ids and a rotation. Apart from getRotate it is a plain holder. getRotate
 * adds the rotation stored in a video's metadata, which getVideoRotation reads through
 * MediaMetadataRetriever and caches per path in mRotationMap. equals treats two models as the same
 * clip when path, startTime and duration match.
 */
package com.pelnemex.beecut.model;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.beecut.util.Constant;

import java.util.HashMap;
import java.util.Map;

import wx.WXOpenglAPI;

public class DecodeModel {
    private String filePath;//文件路径
    private int fileType;//文件类型
    private long startTime;//视频拉伸之后 起始时间
    private long duration;//视频拉伸之后 持续时长
    private long videoStartTime;//视频原始 起始时间
    private long videoEndTime;//视频原始 结束时间
    /**
     * setEntries replaces the whole array, so the ten slots hold only until then.
     */
    private WXOpenglAPI.WXGLEffectEntry[] entries = new WXOpenglAPI.WXGLEffectEntry[10];//视频中 最多使用的效果数量为10
    private int effectCount = 0;
    private Bitmap preBit;//标记上一个文件解码的结果
    private Bitmap nextBit;//标记下一个文件解码的结果
    private String nextPath;//下一个路径filePath
    private int nextFileType;//下一个fileType
    private long nextFileStartTime;//下一个startTime
    private int transferId;//下一个transferId
    private int videoTrackId;//源文件videoTrackId
    private int audioTrackId;//源文件audioTrackId
    /**
     * Counted in quarter turns, as getRotate adds metadata degrees divided by 90 and wraps with %
     * 4.
     */
    private int rotate = 0;
    /**
     * Per-instance cache of metadata rotation by path.
     */
    Map<String, Integer> mRotationMap = new HashMap<>();

    /**
     * This constructor leaves videoStartTime and videoEndTime at 0.
     */
    public DecodeModel(String filePath, int fileType, long duration, long startTime) {
        this.filePath = filePath;
        this.fileType = fileType;
        this.duration = duration;
        this.startTime = startTime;
    }

    public DecodeModel(String filePath, int fileType, long duration, long startTime, long videoStartTime) {
        this.filePath = filePath;
        this.fileType = fileType;
        this.duration = duration;
        this.startTime = startTime;
        this.videoStartTime = videoStartTime;
        // The end is the source start plus duration; e.g. start 2000 and duration 3000 give end
        // 5000.
        this.videoEndTime = videoStartTime + duration;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DecodeModel) {
            DecodeModel model = (DecodeModel) o;
            // Path, startTime and duration must all match; objects of other types fall back to
            // identity.
            return filePath.equals(model.filePath) && startTime == model.startTime && model.duration == duration;
        }

        return super.equals(o);
    }

    public int getAudioTrackId() {
        return audioTrackId;
    }

    public long getDuration() {
        return duration;
    }

    public int getEffectCount() {
        return effectCount;
    }

    public WXOpenglAPI.WXGLEffectEntry[] getEntries() {
        return entries;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public Bitmap getNextBit() {
        return nextBit;
    }

    public long getNextFileStartTime() {
        return nextFileStartTime;
    }

    public int getNextFileType() {
        return nextFileType;
    }

    public String getNextPath() {
        return nextPath;
    }

    public Bitmap getPreBit() {
        return preBit;
    }

    public int getRotate() {
        // for videos, add the rotation stored in the file's metadata (in quarter turns)
        if (fileType == Constant.FileType.VIDEO_TYPE) {
            // E.g. rotate 1 with metadata 270 gives (1 + 3) % 4 = 0; metadata that is not a
            // multiple of 90 loses the remainder in the division.
            return (rotate + getVideoRotation(filePath) / 90) % 4;
        }
        return rotate;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTransferId() {
        return transferId;
    }

    public long getVideoEndTime() {
        return videoEndTime;
    }

    public int getVideoRotation(String videoPath) {
        int rotation = 0;
        if (mRotationMap.containsKey(videoPath)) {
            rotation = mRotationMap.get(videoPath);
            return rotation;
        }

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(videoPath);
            String rotationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (!TextUtils.isEmpty(rotationStr)) {
                // A value that is not a number makes parseInt throw, and the catch below turns
                // that into 0. The finally block still releases the retriever after this return.
                return Integer.parseInt(rotationStr);
            } else {
                Log.e("TAG", "rotation" + rotationStr);
            }
        } catch (Exception e) {
            Log.e("TAG", "MediaMetadataRetriever exception " + e);
            e.printStackTrace();
        } finally {
            try {
                // The catch is needed because release is declared to throw IOException.
                mmr.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        // Reached when the metadata is empty or reading failed; 0 is cached so later calls for
        // this path skip the retriever.
        mRotationMap.put(videoPath, rotation);
        return rotation;

    }

    public long getVideoStartTime() {
        return videoStartTime;
    }

    public int getVideoTrackId() {
        return videoTrackId;
    }

    public void setAudioTrackId(int audioTrackId) {
        this.audioTrackId = audioTrackId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEffectCount(int effectCount) {
        this.effectCount = effectCount;
    }

    public void setEntries(WXOpenglAPI.WXGLEffectEntry[] entries) {
        this.entries = entries;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setNextBit(Bitmap nextBit) {
        this.nextBit = nextBit;
    }

    public void setNextFileStartTime(long nextFileStartTime) {
        this.nextFileStartTime = nextFileStartTime;
    }

    public void setNextFileType(int nextFileType) {
        this.nextFileType = nextFileType;
    }

    public void setNextPath(String nextPath) {
        this.nextPath = nextPath;
    }


    public void setPreBit(Bitmap preBit) {
        this.preBit = preBit;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTransferId(int transferId) {
        this.transferId = transferId;
    }

    public void setVideoEndTime(long videoEndTime) {
        this.videoEndTime = videoEndTime;
    }

    public void setVideoStartTime(long videoStartTime) {
        this.videoStartTime = videoStartTime;
    }


    public void setVideoTrackId(int videoTrackId) {
        this.videoTrackId = videoTrackId;
    }


}
