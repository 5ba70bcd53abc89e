package com.pelnemex.beecut.player;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.pelnemex.common.logger.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 解码播放
 */
public class PlayerDecode {

    private final String TAG = "PlayerDecode";

    MediaCodec mDecoder;

    long mInputTimeIndex;

    Object codecLock = new Object();

    int mHeight;
    int mWidth;


    Surface mSurface;

    // 输出解码数据定时器
    private Timer mOutputTimer;


    private final String MIME_TYPE = "video/avc";
    private int IFRAME_INTERVAL = 1;

    public PlayerDecode(Surface surface, int width, int outputHeight) {
        mSurface = surface;
        mHeight = outputHeight;
        mWidth = width;
        try {
            prepareDecoder();
        } catch (Exception e) {
            Logger.e(e, TAG + "prepareDecoder error:");
            // a codec that could not be configured or started is released; inputData then does nothing
            release();
        }
    }

    /**
     * Polls one decoded frame with a 1 microsecond wait and renders it straight to the surface; a
     * dequeue failure is treated as no frame ready.
     */
    private void outputData() {
        synchronized (codecLock) {
            if (mDecoder == null) {
                return;
            }
            int index = -1;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            try {
                index = mDecoder.dequeueOutputBuffer(info, 1);
            } catch (Exception e) {

            }
            if (index >= 0) {
                mDecoder.releaseOutputBuffer(index, true);
            }
        }
    }

    /**
     * Only width, height and MIME type are given, so the decoder takes its remaining parameters
     * from the stream; output goes to mSurface rather than to buffers.
     */
    private void prepareDecoder() throws IOException {
        synchronized (codecLock) {
            MediaFormat inputFormat = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
            Logger.d(TAG, "created video format: " + inputFormat);
            mDecoder = MediaCodec.createDecoderByType(MIME_TYPE);
            mDecoder.configure(inputFormat, mSurface, null, 0);
            Logger.d(TAG, "created mVideoCodec: " + mDecoder);
            mDecoder.start();
        }
    }

    /**
     * Only one timer is created; it drains output every 1 ms until stopOutputData cancels it.
     */
    private void startOutputData() {
        if (mOutputTimer == null) {
            mOutputTimer = new Timer();
            mOutputTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    outputData();
                }
            }, 0, 1);
        }
    }

    private void stopOutputData() {
        if (mOutputTimer != null) {
            mOutputTimer.cancel();
            mOutputTimer = null;
        }
    }


    /**
     * Waits until an input buffer frees up, giving the lock to the output timer between tries.
     * Timestamps step 10,000 us per frame, so index 3 gets 3 * 1000 * 1000 / 100 = 30,000 us, a
     * fixed 100 fps clock whatever the source rate. Any failure drops the frame, and a buffer
     * already taken goes back to the codec empty.
     */
    public void inputData(byte[] data) {
        synchronized (codecLock) {
            if (mDecoder == null) {
                return;
            }
            int index = -1;
            try {
                index = mDecoder.dequeueInputBuffer(1);
                while (index < 0) {
                    codecLock.wait(1);
                    if (mDecoder == null) {
                        return;
                    }
                    index = mDecoder.dequeueInputBuffer(1);
                }
                ByteBuffer buffer = mDecoder.getInputBuffer(index);
                buffer.clear();
                buffer.put(data);
                mDecoder.queueInputBuffer(index, 0, data.length,mInputTimeIndex * 1000 * 1000 / 100, 0);

                mInputTimeIndex++;

                startOutputData();
            } catch (Exception e) {
                if (index >= 0 && mDecoder != null) {
                    try {
                        mDecoder.queueInputBuffer(index, 0, 0, 0, 0);
                    } catch (Exception e2) {
                    }
                }
            }
        }
    }

    /**
     * The timer is stopped before taking the lock so no output poll runs on a released decoder,
     * and again under it, in case an input started one meanwhile; stop failures are ignored so
     * release always runs.
     */
    public void release() {
        stopOutputData();
        synchronized (codecLock) {
            stopOutputData();
            if (mDecoder == null) {
                return;
            }

            try {
                mDecoder.stop();
            } catch (Exception e) {

            }

            mDecoder.release();
            mDecoder = null;
        }
    }


}
