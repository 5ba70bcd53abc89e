/*
 * Keeps one native media handle per clip id, opened through WXMedia, together with the last frame
 * it produced in a VideoTempModel, and serves scaled frames, positions and seeks on those handles.
 * Every method holds WXMediaLock, so map updates and native calls from different threads never
 * interleave. A clip must go through openVideo before getDataScale, getVideoTimeMs or seek can use
 * it; for unknown ids those return null or -1. closeVideo and closeAllVideo close the native
 * handles and drop them from the map.
 */
package com.pelnemex.beecut.mgr;

import com.pelnemex.WXMedia;
import com.pelnemex.beecut.model.VideoTempModel;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class VideoFFMpegManager {
    private final String TAG = "VideoFFMpegManager";

    /**
     * Keyed by clip id, which openVideo also passes to WXMedia.Open as the source to open.
     */
    Map<String, VideoTempModel> mVideoMap = new HashMap<>();
    Object WXMediaLock = new Object();

    private static class Instance {
        public static final VideoFFMpegManager INSTANCE = new VideoFFMpegManager();
    }

    private VideoFFMpegManager() {
    }

    public static VideoFFMpegManager getInstance() {
        return Instance.INSTANCE;
    }

    public void closeAllVideo() {
        synchronized (WXMediaLock) {

            for (VideoTempModel videoTempModel : mVideoMap.values()) {
                WXMedia.Close(videoTempModel.getPtr());
            }
            mVideoMap.clear();
        }
    }

    public void closeVideo(String clipId) {
        synchronized (WXMediaLock) {
            if (mVideoMap.containsKey(clipId)) {
                WXMedia.Close(mVideoMap.get(clipId).getPtr());
                mVideoMap.remove(clipId);
            }
        }
    }

    public VideoTempModel getDataScale(String clipId, int maxOutWidth, int maxOutHeight, int us) {
        synchronized (WXMediaLock) {
            if (!mVideoMap.containsKey(clipId)) {
                return null;
            }

            VideoTempModel videoTempModel = mVideoMap.get(clipId);
            int ptr = videoTempModel.getPtr();
            // The same time and the same bounds as the last successful call return the stored
            // frame without touching the native side.
            if (us == videoTempModel.getTimeMs()
                    && maxOutWidth == videoTempModel.getOutWidth()
                    && maxOutHeight == videoTempModel.getOutHeight()) {
                return videoTempModel;
            }

            int pts = WXMedia.getPts(ptr);
            // If the handle's current pts is 101 to 199 past the requested time, the stored buffer
            // is handed back with only the time updated; e.g. us 1000 and pts 1150 give offset
            // 150, so nothing is decoded.
            if (us > 0) {
                int offset = pts - us;
                if (offset > 100 && offset < 200) {
                    videoTempModel.setTimeMs(us);
                    return videoTempModel;
                }
            }

            // Seeks only when going backwards or jumping more than 500 from the last time; e.g.
            // with last time 1000, a request for 1300 decodes forward without seeking, while 1600
            // or 900 seeks first.
            if (us < videoTempModel.getTimeMs() || Math.abs(us - videoTempModel.getTimeMs()) > 500) {
                WXMedia.seek(ptr, us);
            }
            int width = WXMedia.getWidth(ptr);
            int height = WXMedia.getHeight(ptr);
            // Halves both sides until the area fits the bound area; e.g. 1920x1080 against 640x480
            // (307200) goes to 960x540 (518400), then 480x270 (129600), which fits.
            while (height * width > maxOutWidth * maxOutHeight) {
                width /= 2;
                height /= 2;
            }
            // Odd sides are rounded up to even, so the result can be slightly larger than the
            // halving left it.
            if (height % 2 != 0) {
                height += 1;
            }
            if (width % 2 != 0) {
                width += 1;
            }

            // Four bytes per pixel; e.g. 480x270 needs 518400 bytes.
            ByteBuffer buffer = ByteBuffer.allocate(width * height * 4);
            long currentTime = System.currentTimeMillis();
            int ret = WXMedia.getDataSacle(ptr, us, buffer.array(), width, height);

            // On a native failure the model keeps its previous frame, size and time.
            if (ret < 0) {
                return null;
            }

            // The requested bounds are stored rather than the real size, so the cache check above
            // matches the next identical request.
            videoTempModel.setOutWidth(maxOutWidth);
            videoTempModel.setOutHeight(maxOutHeight);
            videoTempModel.setWidth(width);
            videoTempModel.setHeight(height);
            videoTempModel.setDataBuffer(buffer);
            videoTempModel.setTimeMs(us);

            return videoTempModel;
        }
    }

    public int getVideoTimeMs(String clipId) {
        synchronized (WXMediaLock) {
            if (!mVideoMap.containsKey(clipId)) {
                return -1;
            }
            return WXMedia.getPts(mVideoMap.get(clipId).getPtr());
        }
    }

    public int openVideo(String clipId) {
        synchronized (WXMediaLock) {
            // An already open clip gets its existing handle back and is not opened a second time.
            if (mVideoMap.containsKey(clipId)) {
                return mVideoMap.get(clipId).getPtr();
            }
            int ptr = WXMedia.Open(clipId);
            VideoTempModel videoTempModel = new VideoTempModel();
            videoTempModel.setPtr(ptr);
            mVideoMap.put(clipId, videoTempModel);
            return ptr;
        }
    }

    public int seek(String clipId, int us) {
        synchronized (WXMediaLock) {
            if (!mVideoMap.containsKey(clipId)) {
                return -1;
            }
            return WXMedia.seek(mVideoMap.get(clipId).getPtr(), us);

        }
    }
}
