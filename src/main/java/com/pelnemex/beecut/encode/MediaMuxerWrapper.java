/*
 * Wraps one MediaMuxer writing an MPEG-4 file and coordinates the encoders feeding it. Each
 * encoder adds its track with addTrack, then calls encoderPreparedAndWait; a CyclicBarrier sized 2
 * with audio, otherwise 1, holds them until all arrive, after which the muxer is started and
 * onPrepared fires. writeSampleData then appends samples under mMediaMuxerLock, dropping any that
 * go back in time on their track. encoderReleaseAndWait waits on a second barrier of the same
 * size, releases the muxer if it was started, and each party then reports overMuxer.
 */
package com.pelnemex.beecut.encode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.pelnemex.common.logger.Logger;
import com.melvovan.client.net.HttpPostLog;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class aggregates muxer
 */
public class MediaMuxerWrapper {
    private final String TAG = "MediaMuxerWrapper";

    /**
     * release() sets the state back to -1, so "never created" and "released" share this value.
     */
    private static final int MUXER_STATE_UNINITIALIZED = -1;
    private static final int MUXER_STATE_INITIALIZED = 0;
    private static final int MUXER_STATE_STARTED = 1;
    private static final int MUXER_STATE_STOPPED = 2;

    private MediaMuxerCallback mRecordListener;
    private MediaMuxer mMediaMuxer;
    private Object mMediaMuxerLock = new Object();
    private CyclicBarrier mEncoderPrepareCB;
    private CyclicBarrier mEncoderReleaseCB;

    private boolean bAddAudio = true;
    private AtomicBoolean bRecordPaused = new AtomicBoolean(false);
    private AtomicBoolean bRecordStopped = new AtomicBoolean(false);
    /**
     * Volatile because isMuxerStarted and isMuxerReleased read it without holding a lock.
     */
    private volatile int mState = MUXER_STATE_UNINITIALIZED;

    private String mSavePath;

    /**
     * Last written timestamp per track index; read and written only under mMediaMuxerLock.
     */
    Map<Integer, Long> mTimeMap = new HashMap<>();

    public MediaMuxerWrapper(String path, boolean bAddAudio, MediaMuxerCallback msgListener) {
        mSavePath = path;

        this.bAddAudio = bAddAudio;
        // Parties count: video alone is 1, and audio adds 1, so neither barrier opens until every
        // encoder has called in.
        mEncoderPrepareCB = new CyclicBarrier(bAddAudio ? 2 : 1);
        mEncoderReleaseCB = new CyclicBarrier(bAddAudio ? 2 : 1);

        mRecordListener = msgListener;
        bRecordStopped.set(false);
        // If creation fails, mMediaMuxer stays null and mState stays -1, which isMediaMuxerInitSuc
        // and isMuxerReleased then report.
        createMediaMuxer(mSavePath);

        Logger.d(TAG, "createMediaMuxer 后的状态为:" + mState);
    }

    private void createMediaMuxer(String path) {
        synchronized (mMediaMuxerLock) {
            try {
                mMediaMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                mState = MUXER_STATE_INITIALIZED;
            } catch (Exception e) {
                // Catching Error as well as Exception lets the constructor return normally, with
                // the failure logged and sent through HttpPostLog.
                Logger.e(e, "createMuxer create MediaMuxer fail exception！");
                HttpPostLog.postMsg("test@test.com", "标题：录制开启异常！\nexception msg:" + e.getMessage(), true);
            } catch (Error e) {
                Logger.e(e, "createMuxer create MediaMuxer fail error！");
                HttpPostLog.postMsg("test@test.com", "标题：录制开启异常！\nerror msg:" + e.getMessage(), true);
            }
        }
    }

    private void startMediaMuxer() {
        synchronized (this) {
            // Takes this and then mMediaMuxerLock, the same order addTrack uses.
            synchronized (mMediaMuxerLock) {
                if (!isMuxerStarted()) {
                    mMediaMuxer.start();
                    Logger.d(TAG, "startMediaMuxer");
                }
                // Set even when the muxer was already started, so repeated calls leave the state
                // unchanged.
                mState = MUXER_STATE_STARTED;
            }
        }
    }

    /**
     * A null format returns -1 without touching the muxer; adding a track after start throws,
     * because the muxer accepts tracks only before it starts.
     */
    public int addTrack(final MediaFormat format) {
        synchronized (this) {
            int trackId = -1;
            if (format != null) {
                synchronized (mMediaMuxerLock) {
                    if (isMuxerStarted()) {
                        throw new IllegalStateException("MediaMuxer already started!");
                    }
                    trackId = mMediaMuxer.addTrack(format);
                }
            }
            return trackId;
        }
    }

    public void setRecordPaused(boolean paused) {
        bRecordPaused.set(paused);
    }

    public boolean isRecordPaused() {
        return bRecordPaused.get();
    }

    public boolean isAddAudio() {
        return bAddAudio;
    }

    /**
     * True while a muxer object exists: false after a failed creation and again after release().
     */
    public boolean isMediaMuxerInitSuc() {
        synchronized (mMediaMuxerLock) {
            if (mMediaMuxer != null) {
                return true;
            } else {
                return false;
            }
        }
    }

    protected void encoderOverMsg() {
        Logger.d(TAG, "encoderPreparedMsg!");
        if (mRecordListener != null) {
            mRecordListener.overMuxer();
        }
    }

    /**
     * Every party runs the code after the barrier, one at a time; only the first sees the muxer
     * not started and starts it, and later ones skip because mState is already started.
     */
    protected void encoderPreparedAndWait() {
        try {
            mEncoderPrepareCB.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (this) {
            if (!isMuxerStarted()) {
                // A muxer that was released or never created before the barrier opened only
                // records the stop and is not started.
                if (isMuxerReleased()) {
                    bRecordStopped.set(true);
                } else {
                    startMediaMuxer();
                    encoderPreparedMsg();
                }
            }
        }
    }

    protected void encoderPreparedMsg() {
        Logger.d(TAG, "encoderPreparedMsg!");
        if (mRecordListener != null) {
            mRecordListener.onPrepared();
        }
    }

    protected void encoderReleaseAndWait() {
        try {
            mEncoderReleaseCB.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read without a lock, so the decision to release uses the state seen right after the
        // barrier.
        if (isMuxerStarted()) {
            release();
        }
        encoderOverMsg();
    }

    protected void encoderReleaseMsg() {
        Logger.d(TAG, "encoderPreparedMsg!");
        if (mRecordListener != null) {
            mRecordListener.releaseOver();
        }
    }


    public boolean isMuxerReleased() {
        return mState == MUXER_STATE_UNINITIALIZED;
    }


    public boolean isMuxerStarted() {
        return mState == MUXER_STATE_STARTED;
    }

    public boolean isRecordStoped() {
        return bRecordStopped.get();
    }

    public void release() {
        Logger.d(TAG, "release");
        // Set before taking the lock, so isRecordStoped reports true even while another thread
        // still holds the muxer.
        bRecordStopped.set(true);
        synchronized (mMediaMuxerLock) {
            Logger.d(TAG, "release lock start");
            if (mMediaMuxer != null) {
                // stop() is called only on a started muxer, since stopping one that never started
                // throws.
                if (isMuxerStarted()) {
                    Logger.d(TAG, "release lock stop release");
                    try {
                        mMediaMuxer.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    mMediaMuxer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mMediaMuxer = null;
                // releaseOver fires only when a muxer existed, so a second release() reports
                // nothing more.
                encoderReleaseMsg();
            }
            mState = MUXER_STATE_UNINITIALIZED;
            Logger.d(TAG, "release lock end");

        }

    }

    public void writeSampleData(int index, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        synchronized (mMediaMuxerLock) {
            Log.d(TAG, "writeSampleData tttt trackIndex:" + index + ",bufferInfo:" + bufferInfo.presentationTimeUs);

            // Samples that arrive before start, or after release, are dropped without updating
            // mTimeMap.
            if (!isMuxerStarted()) {
                return;
            }
            if (!isRecordPaused() && mMediaMuxer != null) {
                // For example, track 0 gets 1000, 3000, then 2000: 2000 is dropped and the map
                // keeps 3000, while a repeat of 3000 would still be written. While paused, samples
                // are skipped and their timestamps are not recorded.
                if (!mTimeMap.containsKey(index)) {
                    mTimeMap.put(index, bufferInfo.presentationTimeUs);
                } else {
                    long lastTime = mTimeMap.get(index);
                    if (lastTime > bufferInfo.presentationTimeUs) {
                        Log.d(TAG, "writeSampleData 时间戳异常" + " now time:" + bufferInfo.presentationTimeUs + "lastTime:" + lastTime);
                        return;
                    }
                    mTimeMap.put(index, bufferInfo.presentationTimeUs);
                }


                Log.d(TAG, "writeSampleData trackIndex:" + index + ",bufferInfo:" + bufferInfo.presentationTimeUs);
                mMediaMuxer.writeSampleData(index, buffer, bufferInfo);
            }
        }
    }

    /**
     * callback methods from encoder
     */
    public interface MediaMuxerCallback {
        public void onPrepared();

        public void overMuxer();

        public void releaseOver();
    }

}
