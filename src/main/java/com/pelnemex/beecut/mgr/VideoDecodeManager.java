package com.pelnemex.beecut.mgr;

import com.pelnemex.beecut.encode.MuxerDataEncodeSync;
import com.pelnemex.beecut.model.DecodeModel;

import java.util.List;

/**
 * Process-wide singleton, created on first getInstance; it holds at most one MuxerDataEncodeSync
 * job at a time.
 */
public class VideoDecodeManager {
    MuxerDataEncodeSync muxerDataEncode;
    private DecodeVideoCallback mDecodeVideoCallback;
    private final String TAG = "VideoDecodeManager";

    private static class Instance {
        public static final VideoDecodeManager INSTANCE = new VideoDecodeManager();
    }

    private VideoDecodeManager() {
    }

    public static VideoDecodeManager getInstance() {
        return VideoDecodeManager.Instance.INSTANCE;
    }

    /**
     * Kept for the next startDecode, which hands it to the new job before the job starts, and
     * handed to the job that is running now, if any.
     */
    public void setDecodeVideoCallback(DecodeVideoCallback decodeVideoCallback) {
        mDecodeVideoCallback = decodeVideoCallback;
        if (muxerDataEncode == null) {
            return;
        }
        muxerDataEncode.setDecodeVideoCallback(decodeVideoCallback);
    }

    public void startDecode(List<DecodeModel> decodeModels, String outputPath, boolean isNeedMerge, int outWidth, int outHeight) {
        // An empty list returns early and leaves any current job in place.
        if (decodeModels.size() == 0) {
            return;
        }
        // A job still running is stopped first; what its stop reports goes to no callback.
        if (muxerDataEncode != null) {
            muxerDataEncode.setDecodeVideoCallback(null);
            stopDecode();
        }

        muxerDataEncode = new MuxerDataEncodeSync(decodeModels, isNeedMerge, outputPath, outWidth, outHeight);
        muxerDataEncode.setDecodeVideoCallback(mDecodeVideoCallback);
        muxerDataEncode.startDecode();

    }

    public void stopDecode() {
        if (muxerDataEncode != null) {
            muxerDataEncode.stopDecode();
            // Cleared so a repeated stop call becomes a no-op.
            muxerDataEncode = null;
        }

    }

    public void stopDecodeRightNow() {
        stopDecode();
    }


    public interface DecodeVideoCallback {
        void decodeOver(int code);

        void finishTrack(int count, int total);

        void notifyProgress(float progress);
    }

    public interface ProgressCallback {
        void notifyProgress(String fragmentId, long currentUs);
    }

}
