/*
 * Keeps a VideoMediaCodecDecoder per clip id, at most two at once, and serves RGBA frames at a
 * time in milliseconds as VideoTempModel objects, caching the last frame per clip in
 * mTempModelMap. Every method holds mVideoMapLock. openVideo must come before getDataScale,
 * getDecoder or getVideoTimeMs for a clip; a decoder that reports decoderOver is closed and
 * removed through closeVideo. Closing clears only mVideoMap, so a reopened clip can still get its
 * cached frame back when time and bounds match.
 */
package com.pelnemex.beecut.mgr;

import com.pelnemex.beecut.model.VideoTempModel;
import com.pelnemex.beecut.player.VideoMediaCodecDecoder;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class VideoMediaCodecManager {
    private final String TAG = "VideoFFMpegManager";

    Map<String, VideoTempModel> mTempModelMap = new HashMap<>();
    /**
     * Insertion order makes the first entry the oldest opened decoder, which openVideo evicts.
     */
    LinkedHashMap<String, VideoMediaCodecDecoder> mVideoMap = new LinkedHashMap<>();

    Object mVideoMapLock = new Object();

    private static class Instance {
        public static final VideoMediaCodecManager INSTANCE = new VideoMediaCodecManager();
    }

    private VideoMediaCodecManager() {
    }

    public static VideoMediaCodecManager getInstance() {
        return Instance.INSTANCE;
    }

    public void closeAllVideo() {
        synchronized (mVideoMapLock) {

            // Only the decoders are closed; cached frames in mTempModelMap stay.
            for (VideoMediaCodecDecoder videoTempModel : mVideoMap.values()) {
                videoTempModel.close();
            }
            mVideoMap.clear();
        }
    }

    public void closeVideo(String clipId) {
        synchronized (mVideoMapLock) {
            if (mVideoMap.containsKey(clipId)) {
                mVideoMap.get(clipId).close();
                mVideoMap.remove(clipId);
            }
        }
    }

    public VideoTempModel getDataScale(String clipId, int maxOutWidth, int maxOutHeight, int ms) {
        synchronized (mVideoMapLock) {
            if (!mVideoMap.containsKey(clipId)) {
                return null;
            }

            VideoMediaCodecDecoder videoMediaCodecDecoder = mVideoMap.get(clipId);


            if (mTempModelMap.containsKey(clipId)) {
                VideoTempModel videoTempModel = mTempModelMap.get(clipId);
                // Same time and same bounds as the cached frame return it without asking the
                // decoder.
                if (ms == videoTempModel.getTimeMs()
                        && maxOutWidth == videoTempModel.getOutWidth()
                        && maxOutHeight == videoTempModel.getOutHeight()) {
                    return videoTempModel;
                }
            }


            // Milliseconds become microseconds; e.g. 1500 ms asks for 1500000 us. A null buffer
            // from the decoder gives null and leaves the cache unchanged.
            ByteBuffer buffer = videoMediaCodecDecoder.getRGBADataByTimeUs((long) ms * 1000);

            if (buffer == null) {
                return null;
            }

            byte[] data = buffer.array();

            // The frame size comes from the decoder's own scale; the max bounds are only stored
            // for the cache check.
            int width = videoMediaCodecDecoder.getScaleWidth();
            int height = videoMediaCodecDecoder.getScaleHeight();
            // The bytes are copied into a new buffer, so the model keeps its pixels whatever the
            // decoder later writes into its own array.
            ByteBuffer buffer1 = ByteBuffer.allocate(data.length);
            buffer1.put(data);

            // Each decoded frame gets a new model that replaces the clip's previous cache entry.
            VideoTempModel videoTempModel = new VideoTempModel();
            videoTempModel.setOutWidth(maxOutWidth);
            videoTempModel.setOutHeight(maxOutHeight);
            videoTempModel.setWidth(width);
            videoTempModel.setHeight(height);
            videoTempModel.setDataBuffer(buffer1);
            videoTempModel.setTimeMs(ms);
            mTempModelMap.put(clipId, videoTempModel);

            return videoTempModel;
        }
    }

    public VideoMediaCodecDecoder getDecoder(String clipId) {
        synchronized (mVideoMapLock) {
            if (mVideoMap.containsKey(clipId)) {
                return mVideoMap.get(clipId);
            }

            return null;
        }
    }

    public int getVideoTimeMs(String clipId) {
        synchronized (mVideoMapLock) {
            if (!mVideoMap.containsKey(clipId)) {
                return -1;
            }
            // Microseconds become whole milliseconds by integer division; e.g. 1234567 us gives
            // 1234.
            return (int) (mVideoMap.get(clipId).getTimeUs() / 1000);
        }
    }


    public int openVideo(String clipId, int width, int height, long startTime) {
        synchronized (mVideoMapLock) {
            if (mVideoMap.containsKey(clipId)) {
                // An open decoder is kept as is; one that exists but is no longer open falls
                // through and gets replaced below.
                if (mVideoMap.get(clipId).isOpen()){
                    return 1;
                }
            }


            // keep at most two decoders open: close the oldest one
            if (mVideoMap.size() >= 2) {
                Set<Map.Entry<String, VideoMediaCodecDecoder>> set = mVideoMap.entrySet();
                // A fresh iterator is taken, so next() is the oldest entry; e.g. with A then B
                // open, opening C closes A. A closed entry for the same clip still counts toward
                // the two.
                Map.Entry<String, VideoMediaCodecDecoder> entry = set.iterator().hasNext() ? set.iterator().next() : null;
                if (entry != null) {
                    String key = entry.getKey();
                    VideoMediaCodecDecoder value = entry.getValue();
                    value.close();
                    mVideoMap.remove(key);
                }
            }

            VideoMediaCodecDecoder videoMediaCodecDecoder = new VideoMediaCodecDecoder(clipId, width, height);
            // The new decoder is positioned at startTime before it goes into the map.
            videoMediaCodecDecoder.seekTo(startTime);

            videoMediaCodecDecoder.setDecoderCallback(new VideoMediaCodecDecoder.DecoderCallback() {
                @Override
                public void decoderOver(String clipId) {
                    // Runs closeVideo, which takes mVideoMapLock again; Java monitors are
                    // reentrant, so this works even when called from inside a locked method on the
                    // same thread.
                    closeVideo(clipId);
                }
            });

            // Replacing an existing key keeps its old place in the insertion order. The method
            // returns 1 on every path.
            mVideoMap.put(clipId, videoMediaCodecDecoder);
            return 1;
        }
    }

}
