/*
 * Encodes RGBA frames as AVC video through a MediaCodec encoder sized to the output width and
 * height. Each inputData call waits for a free input buffer, turns the model into NV12 by rotating
 * it, drawing it onto a blurred canvas of the output size and optionally applying GL effects, then
 * queues it with a timestamp 10,000 us after the previous frame. A separate 5 ms timer, started
 * only by startOutputData, drains encoded buffers and passes their bytes to EncodeDataCallback.
 * codecLock serialises input, output draining and release on the one encoder.
 */
package com.pelnemex.beecut.player;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.pelnemex.beecut.mgr.ImageProcessManager;
import com.pelnemex.beecut.model.RGBADataModel;
import com.pelnemex.common.logger.Logger;
import com.wuwang.libyuv.YuvUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import wx.WXOpenglAPI;

/**
 * 编码
 */
public class PlayerEncode {

    private final String TAG = "PlayerEncode";

    /**
     * Called on the output timer thread while codecLock is held.
     */
    EncodeDataCallback mCallback;

    MediaCodec mEncoder;

    /**
     * Frame counter for timestamps: frame n is stamped n * 1000 * 1000 / 100 us, so frame 3 gets
     * 30,000 us.
     */
    long mInputTimeIndex;

    Object codecLock = new Object();

    int mHeight;
    int mWidth;


    // 输出编码数据定时器
    private Timer mOutputTimer;

    /**
     * Handle from createBlurBackground(2); if it is negative the constructor returns before
     * creating the encoder, so inputData and outputData then do nothing.
     */
    long mBlurPtr;

    private final String MIME_TYPE = "video/avc";
    private int IFRAME_INTERVAL = 1;

    /**
     * The output size fixes both the encoder format and the size of every canvas and NV12 buffer
     * built per frame.
     */
    public PlayerEncode(int outputWidth, int outputHeight) {
        mHeight = outputHeight;
        mWidth = outputWidth;
        mBlurPtr = ImageProcessManager.getInstance().createBlurBackground(2);
        if (mBlurPtr < 0) {
            Logger.e(TAG, "create blur openGL error!");
            return;
        }
        try {
            prepareEncoder();
        } catch (Exception e) {
            Logger.e(e, TAG + "prepareEncoder error:");
            // a codec that could not be configured or started is released; inputData then does nothing
            synchronized (codecLock) {
                if (mEncoder != null) {
                    mEncoder.release();
                    mEncoder = null;
                }
            }
        }
    }

    /**
     * Example: a 1280x720 model with orientation 1 is rotated, becomes a 720x1280 target, and is
     * drawn onto the mWidth x mHeight blurred canvas. With no effects the canvas goes straight to
     * NV12, which for a 720x1280 output is 720 * 1280 * 3 / 2 = 1,382,400 bytes. Returns null only
     * for a null model.
     */
    private ByteBuffer convertDataModelToNV12(RGBADataModel model, RGBADataModel backgroundModel, WXOpenglAPI.WXGLEffectEntry[] filterEntry, int effectLength, int orientation) {
        if (model == null) {
            return null;
        }
        int originWidth = model.getWidth();
        int originHeight = model.getHeight();
        ByteBuffer rgbaBuffer = model.getByteBuffer();
        ByteBuffer rgbaRotateBuffer;
        int targetWidth = originWidth;
        int targetHeight = originHeight;
        // Orientation 0 or below skips rotation; otherwise the rotated pixels overwrite the
        // model's own array, so the caller's model is changed, and only orientations 1 and 3 swap
        // width and height.
        if (orientation > 0) {
            rgbaRotateBuffer = ByteBuffer.allocate(originWidth * originHeight * 4);
            YuvUtils.ABGRRotate(rgbaBuffer.array(), originWidth, originHeight, rgbaRotateBuffer.array(), orientation);
            rgbaBuffer.clear();
            rgbaBuffer.put(rgbaRotateBuffer.array());
            rgbaBuffer.position(0);
            if (orientation == 1 || orientation == 3) {
                targetWidth = originHeight;
                targetHeight = originWidth;
            }
        }

        // The name is reused for the output canvas, mWidth * mHeight * 4 bytes, which
        // renderBlurBackground fills from the (possibly rotated) source.
        rgbaRotateBuffer = ByteBuffer.allocate(mHeight * mWidth * 4);
        ImageProcessManager.getInstance().renderBlurBackground(mBlurPtr, rgbaRotateBuffer.array(), mWidth, mHeight, 4, rgbaBuffer.array(), targetWidth, targetHeight);
        // clear only resets position and limit; the model's pixels stay in its array.
        rgbaBuffer.clear();

        if (filterEntry == null || effectLength <= 0) {
            ByteBuffer nv12Buffer = ByteBuffer.allocate(mWidth * mHeight * 3 / 2);
            YuvUtils.ArgbToNV12(rgbaRotateBuffer.array(), nv12Buffer.array(), mWidth, mHeight);
            return nv12Buffer;
        }

        // Stays zero-filled unless a background model with a buffer is given.
        ByteBuffer rgbaTopBuffer = ByteBuffer.allocate(mHeight * mWidth * 4);

        if (backgroundModel != null && backgroundModel.getByteBuffer() != null) {
            // wrap shares the background model's array rather than copying it.
            ByteBuffer backgroundBuffer = ByteBuffer.wrap(backgroundModel.getByteBuffer().array());
            ImageProcessManager.getInstance().renderBlurBackground(mBlurPtr, rgbaTopBuffer.array(), mWidth, mHeight, 4, backgroundBuffer.array(), backgroundModel.getWidth(), backgroundModel.getHeight());
            backgroundBuffer.clear();
        }

        ByteBuffer rgbaDstBuffer = ByteBuffer.allocate(mHeight * mWidth * 4);
        // The effect pass takes the canvas as its base and the top layer as its second image and
        // writes the result into rgbaDstBuffer.
        ImageProcessManager.getInstance().glEffect(filterEntry, effectLength, rgbaDstBuffer.array(), mWidth, mHeight, rgbaRotateBuffer.array(), rgbaTopBuffer.array());

        ByteBuffer nv12Buffer = ByteBuffer.allocate(mWidth * mHeight * 3 / 2);
        YuvUtils.ArgbToNV12(rgbaDstBuffer.array(), nv12Buffer.array(), mWidth, mHeight);
        return nv12Buffer;
    }

    /**
     * Runs on the timer thread every 5 ms and takes at most one encoded buffer per tick; a
     * negative index from dequeueOutputBuffer is ignored. The bytes are copied out before the
     * buffer is handed back to the codec.
     */
    private void outputData() {
        synchronized (codecLock) {
            if (mEncoder == null) {
                return;
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int index = mEncoder.dequeueOutputBuffer(info, 5);
            if (index >= 0) {
                ByteBuffer outputBuffer = mEncoder.getOutputBuffer(index);
                byte[] byteData = new byte[outputBuffer.remaining()];
                outputBuffer.get(byteData);
                if (mCallback != null) {
                    mCallback.outputData(byteData);
                }
                outputBuffer.clear();
                mEncoder.releaseOutputBuffer(index, false);
            }
        }

    }

    /**
     * Configures 5,000,000 bit/s, frame rate 15, a key frame every IFRAME_INTERVAL (1) second and
     * the flexible YUV420 colour format, with no surface since input comes through buffers.
     */
    private void prepareEncoder() throws IOException {
        synchronized (codecLock) {
            MediaFormat inputFormat = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
            inputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            inputFormat.setInteger(MediaFormat.KEY_BIT_RATE, 5000000);
            inputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
            inputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
            Logger.d(TAG, "created video format: " + inputFormat);
            mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
            mEncoder.configure(inputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            Logger.d(TAG, "created mEncoder: " + mEncoder);
            mEncoder.start();
        }
    }

    /**
     * The input buffer is taken before conversion, so the conversion work runs while one codec
     * buffer and the lock are held. A null model queues an empty buffer at time 0 without
     * advancing mInputTimeIndex.
     */
    public void inputData(RGBADataModel model, RGBADataModel topModel, WXOpenglAPI.WXGLEffectEntry[] filterEntry, int effectLength, int orientation) {
        synchronized (codecLock) {

            if (mEncoder == null) {
                return;
            }
            int index = mEncoder.dequeueInputBuffer(1);
            while (index < 0) {
                // waits without the lock, so the output timer can drain and free a buffer
                try {
                    // wait releases codecLock while it waits, which lets the output timer drain
                    // and free a buffer.
                    codecLock.wait(1);
                } catch (InterruptedException e) {
                    // An interrupt abandons this frame without queueing anything.
                    return;
                }
                // release may have run while the lock was given up during the wait.
                if (mEncoder == null) {
                    return;
                }
                index = mEncoder.dequeueInputBuffer(1);
            }
            ByteBuffer inputBuffer = mEncoder.getInputBuffer(index);
            ByteBuffer nv12Bf = convertDataModelToNV12(model, topModel, filterEntry, effectLength, orientation);
            if (nv12Bf == null) {
                inputBuffer.clear();
                mEncoder.queueInputBuffer(index, 0, 0, 0, 0);
                return;
            }
            inputBuffer.clear();
            // The codec input buffer must have room for mWidth * mHeight * 3 / 2 bytes or put
            // throws.
            inputBuffer.put(nv12Bf.array());
            mEncoder.queueInputBuffer(index, 0, nv12Bf.array().length, mInputTimeIndex * 1000 * 1000 / 100, 0);
            nv12Bf.clear();
            mInputTimeIndex++;
        }
    }

    /**
     * The timer is cancelled before the lock is taken; nulling mEncoder afterwards makes later
     * inputData and outputData calls return at once.
     */
    public void release() {
        stopOutputData();
        synchronized (codecLock) {
            if (mEncoder == null) {
                return;
            }
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }
    }

    public void setCallback(EncodeDataCallback callback) {
        mCallback = callback;
    }

    /**
     * Must be called separately, because inputData does not start draining; repeat calls do
     * nothing while a timer exists.
     */
    public void startOutputData() {
        if (mOutputTimer == null) {
            mOutputTimer = new Timer();
            mOutputTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    outputData();
                }
            }, 0, 5);
        }
    }

    /**
     * Clearing the field lets startOutputData create a new timer later.
     */
    public void stopOutputData() {
        if (mOutputTimer != null) {
            mOutputTimer.cancel();
            mOutputTimer = null;
        }
    }

    /**
     * Receives the bytes of one encoded output buffer per call, on the timer thread.
     */
    public interface EncodeDataCallback {
        void outputData(byte[] data);
    }

}
