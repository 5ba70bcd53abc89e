/*
 * Encodes raw audio byte arrays into stereo 44.1 kHz AAC at 128 kbit/s and writes the encoded
 * frames into a shared MediaMuxerWrapper. startDecode must run first: it stores the wrapper,
 * starts the codec and, on a separate thread, adds the audio track and waits on the wrapper's
 * prepare barrier. Each encodeDataInput call queues one input buffer and starts, once, a 5 ms
 * timer that writes at most one encoded frame per tick. stop() runs when an output timestamp
 * equals allVideoTime, when setAllVideoTime is given zero, or when an idle poll finds
 * lastFrameTime equal to allVideoTime.
 */
package com.pelnemex.beecut.encode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.pelnemex.beecut.util.Constant;
import com.pelnemex.common.logger.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频编码器
 */

public class AudioEncodeSync {
    private final String TAG = "AudioEncodeSync";

    private static final int SAMPLE_RATE = 44100;
    private static final String AUDIO_MIME_TYPE = "audio/mp4a-latm";

    private MediaCodec mAudioCodec;
    /**
     * Receives decodeOver(state) from stop() and from onOutputFormatChanged when the format is
     * null.
     */
    AudioEncodeCallback mDecodeCallback;

    private MediaMuxerWrapper mWrapper;
    private Object decodeLock = new Object();
    /**
     * Stays -1 until onOutputFormatChanged adds the track; while it is -1, encoded frames are
     * released without being written.
     */
    private int audioTrackId = -1;

    private final int FRAME_NUM = 60;
    /**
     * 1000000 / 60 truncates to 16666 microseconds.
     */
    private final int FRAME_BETWEEN_TIME = 1000000 / FRAME_NUM; // 每一帧的时间差

    boolean isNotGetFormat = false;

    private MediaFormat format;
    Timer lastDataTimer;
    Timer outputTimer;

    /**
     * -1 means the end time is not known yet; idle polls only start the last-data timer once it
     * has another value.
     */
    long allVideoTime = -1;
    /**
     * Largest presentationTimeUs seen in the codec output, starting at 0.
     */
    long lastFrameTime = 0;
    /**
     * Reported by every decodeOver call; stays DECODE_SUC unless startDecode fails or the track
     * format is null.
     */
    int state = Constant.DecodeFinishState.DECODE_SUC;
    /**
     * Static, so all instances share it: each constructor sets it true, any stop() sets it false,
     * and encodeDataInput drops data while it is false.
     */
    public static boolean isOpen;

    public interface AudioEncodeCallback {
        void decodeOver(int state);
    }

    public AudioEncodeSync(AudioEncodeCallback callback) {
        isOpen = true;
        mDecodeCallback = callback;
        Logger.d(TAG, "START_CAST_ACTION");
    }

    private void prepareEncoder() throws IOException {

        format = MediaFormat.createAudioFormat(AUDIO_MIME_TYPE, SAMPLE_RATE, 2);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC);//AAC LC
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);//比特率 声音中的比特率是指将模拟声音信号转换成数字声音信号后，单位时间内的二进制数据量，是间接衡量音频质量的一个指标

        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 65538);
        // The format carries csd-0 itself, and this same object, not a format reported by the
        // codec, is what onOutputFormatChanged later passes to addTrack.
        ByteBuffer bb = ByteBuffer.wrap(new byte[]{0x12, 0x10});
        format.setByteBuffer("csd-0", bb);
        Log.d(TAG, "created tttttttest audio format: " + format);

        mAudioCodec = MediaCodec.createEncoderByType(AUDIO_MIME_TYPE);
        mAudioCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mAudioCodec.start();

        // 防止堵塞，在单独线程中添加音频轨道
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The barrier wait inside holds this thread until every party of the wrapper's
                // prepare barrier has arrived.
                onOutputFormatChanged(format);
            }
        }).start();
    }

    /**
     * Each of flush, stop and release sits in its own try, so one failing still lets the next run;
     * nulling the field afterwards makes the input, output and encodeDataInput paths return early.
     */
    private void release() {

        synchronized (this) {
            Logger.d(TAG, "release");
            if (mAudioCodec != null) {
                try {
                    mAudioCodec.flush();
                } catch (Exception e) {
                    Logger.e(e, "mAudioCodec flush error:");
                }
                try {
                    mAudioCodec.stop();
                } catch (Exception e) {
                    Logger.e(e, "mAudioCodec stop error:");
                }
                try {
                    mAudioCodec.release();
                } catch (Exception e) {
                    Logger.e(e, "mAudioCodec stop error:");
                }
                mAudioCodec = null;
            }

        }
    }

    /**
     * One-shot: if 2000 ms pass with no output frame, allVideoTime takes lastFrameTime, so the
     * next idle poll sees them equal and calls stop(). The null check keeps a running countdown
     * from being restarted.
     */
    private void startLastDataTimer() {
        if (lastDataTimer == null) {
            lastDataTimer = new Timer();
            lastDataTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.d(TAG, "startLastDataTimer!!!! lastFrameTime:" + lastFrameTime);
                    allVideoTime = lastFrameTime;
                    stopLastDataTimer();
                }
            }, 2000);
        }
    }

    /**
     * Polls output every 5 ms from time zero on the Timer's own thread; the null check makes
     * repeated encodeDataInput calls start only one timer.
     */
    private void startOutputTimer() {
        if (outputTimer == null) {
            outputTimer = new Timer();
            outputTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onOutputBufferAvailable();
                }
            }, 0, 5);
        }
    }

    private void stopLastDataTimer() {
        if (lastDataTimer != null) {
            lastDataTimer.cancel();
            lastDataTimer = null;
        }
    }

    private void stopOutputTimer() {
        if (outputTimer != null) {
            outputTimer.cancel();
            outputTimer = null;
        }
    }

    public void encodeDataInput(byte[] data, long presentationTimeUs) {
        if (mAudioCodec == null || !isOpen) {
            return;
        }
        onInputBufferAvailable(data, presentationTimeUs);
        startOutputTimer();
    }

    /**
     * dequeueInputBuffer(-1) blocks until a buffer frees up; data larger than that buffer makes
     * put throw. A codec that stop() releases meanwhile, on the poll timer's thread, drops the data.
     */
    public void onInputBufferAvailable(byte[] data, long presentationTimeUs) {
        // A local copy keeps the null check and the later calls on the same codec even if
        // release() nulls the field in between.
        MediaCodec codec = mAudioCodec;
        if (codec == null) {
            return;
        }
        try {
            int inputBufferIndex = codec.dequeueInputBuffer(-1);
            ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferIndex);
            Log.d(TAG, "TTTTTTTTTTTT audio inputbuffer length:" + inputBuffer.remaining() +
                    "path length:" + data.length +
                    "model.getPresentationTimeUs:" + presentationTimeUs);
            // clear() resets position to 0 and limit to capacity, so the data is written from the
            // start of the buffer.
            inputBuffer.clear();
            inputBuffer.put(data);
            codec.queueInputBuffer(inputBufferIndex, 0, data.length, presentationTimeUs, 0);
        } catch (IllegalStateException e) {
            Logger.e(e, "the encoder was released while the data was queued");
        }
    }

    public void onOutputBufferAvailable() {
        if (mAudioCodec == null) {
            return;
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // A 1 µs timeout keeps each timer tick from waiting on the codec.
        int outIndex = mAudioCodec.dequeueOutputBuffer(info, 1);
        if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
            // For example, with allVideoTime set to 5000000 and the last frame written at 5000000,
            // an idle poll stops at once; with allVideoTime still -1, nothing happens.
            if (allVideoTime == lastFrameTime) {
                stop();
            } else {
                if (allVideoTime != -1) {
                    startLastDataTimer();
                }
            }
            return;
        }
        else if (outIndex >= 0) {
            // Any new frame cancels a pending last-data countdown, so only a 2-second stretch with
            // no output ends encoding.
            stopLastDataTimer();
        }
        // The loop returns after its first pass, so each tick writes one frame; other negative
        // indices, such as a format change, skip it.
        while (outIndex >= 0) {
            ByteBuffer outBuffer;
            outBuffer = mAudioCodec.getOutputBuffer(outIndex);
            Log.d(TAG, "audio onOutputBufferAvailable info.presentationTimeUs:" + info.presentationTimeUs +
                    "allVideoTime:" + allVideoTime +
                    "info.flags:" + info.flags);

            if (mWrapper != null && audioTrackId != -1) {
                mWrapper.writeSampleData(audioTrackId, outBuffer, info);
            }
            if (mAudioCodec != null) {
                mAudioCodec.releaseOutputBuffer(outIndex, false);
            } else {
                Logger.d(TAG, "mAudioCodec == null");
            }
            // Keeps lastFrameTime at the maximum, so a frame that arrives out of order never
            // lowers it.
            if (lastFrameTime < info.presentationTimeUs) {
                lastFrameTime = info.presentationTimeUs;
            }

            // Equality is exact: a last frame whose timestamp differs from allVideoTime is left to
            // the idle-timer path.
            if (info.presentationTimeUs == allVideoTime) {
                stop();
            }
            return;
        }
    }

    public void onOutputFormatChanged(MediaFormat format) {
        Log.d(TAG, "onOutputFormatChanged format:" + format);
        if (format == null) {
            if (mDecodeCallback != null) {
                // A null format reports DECODE_ERROR_AUDIO_TRACK to the callback and adds no track.
                state = Constant.DecodeFinishState.DECODE_ERROR_AUDIO_TRACK;
                mDecodeCallback.decodeOver(state);
            }
            return;
        } else {
            // Relies on mWrapper already set, which startDecode does before prepareEncoder starts
            // this thread.
            audioTrackId = mWrapper.addTrack(format);
            mWrapper.encoderPreparedAndWait();
            Logger.d(TAG, "添加音频轨道完毕，轨道ID：" + audioTrackId);
        }
    }

    public void setAllVideoTime(long allVideoTime) {
        this.allVideoTime = allVideoTime;

        Log.d(TAG, "now max allVideoTime:" + this.allVideoTime);
        // Zero means there is nothing to encode, so encoding finishes at once and the callback
        // fires.
        if (this.allVideoTime == 0) {
            stop();
        }
    }

    public void setEncodeFormat(MediaFormat format) {
        // Only logs; the codec is configured from the format built in prepareEncoder.
        Log.d(TAG, "setEncodeFormat tttttttest format:" + format);
    }

    public boolean startDecode(MediaMuxerWrapper muxerWrapper) {
        try {
            // Assigned before prepareEncoder because the track thread it starts reads mWrapper.
            mWrapper = muxerWrapper;
            prepareEncoder();
            return true;
        } catch (Exception e) {
            // DECODE_ERROR_AUDIO_FROMAT is reported later by stop() through decodeOver.
            state = Constant.DecodeFinishState.DECODE_ERROR_AUDIO_FROMAT;
            Logger.e(e, TAG + "initDecoder error:");
            return false;
        }
    }

    public void stop() {
        Logger.d(TAG, "stop");
        // Output polling is cancelled before the codec is released.
        stopOutputTimer();
        startLastDataTimer();
        release();
        isOpen = false;
        // decodeOver runs on whichever thread called stop, which may be the output timer's thread.
        if (mDecodeCallback != null) {
            mDecodeCallback.decodeOver(state);
        }
    }
}
