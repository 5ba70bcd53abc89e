/*
 * Decodes compressed video samples asynchronously with MediaCodec and turns each decoded frame
 * into an NV12 buffer of the output size. Each frame gets a blurred background and, when effect
 * entries exist, an OpenGL effect pass, then goes to a callback. The caller constructs the object,
 * calls prepare to start the codec and create the blur context, then feeds samples with
 * putDataToList; the codec's input callback drains that list in first-in order under its lock. The
 * codec releases itself when the frame matching setDataOver's time comes out, or after the output
 * watchdog fires. isRelease reports the codec as gone.
 */
package com.pelnemex.beecut.decode;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.pelnemex.WXMedia;
import com.pelnemex.beecut.decode.model.VideoDecodeModel;
import com.pelnemex.beecut.mgr.ImageProcessManager;
import com.pelnemex.beecut.util.BitmapDecodeUtil;
import com.pelnemex.beecut.util.Constant;
import com.pelnemex.common.logger.Logger;
import com.wuwang.libyuv.YuvUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import wx.WXOpenglAPI;

public class VideoDecode {
    private static final String TAG = "VideoDecode";
    private MediaCodec mVideoCodec;
    /**
     * Receives each converted frame and the end-of-decoding time; it can be replaced via
     * setCallback.
     */
    VideoDecoderCallback mVideoDecodeCallBack;
    /**
     * Native blur-context handle from createBlurBackground; a negative value means creation failed
     * and prepare gives up.
     */
    long mBlurPtr;
    /**
     * Pending compressed samples; its own monitor guards it between putDataToList and the codec's
     * input callback.
     */
    List<VideoDecodeModel> mDataList;
    String trackId;
    /**
     * The decoded size comes from onOutputFormatChanged, the scaled size from calculateScaleSize,
     * and the out size is the final frame size; convertData rotates only when mRotate is above 0.
     */
    int mRotate = -1, mVideoWidth, mVideoHeight, mScaleWidth, mScaleHeight, mOutWidth, mOutHeight, mSupportType;
    boolean bStop = false;
    long mStartTime;
    /**
     * Stays -1 until setDataOver; a frame whose time equals it ends decoding.
     */
    long lastPresentationTimeUs = -1;
    /**
     * Next material's path, type and start time, read only when a transition effect is active.
     */
    int mNextFileType;
    String mNextFilePath;
    long mNextStartTime;
    Timer outputTimer;
    WXOpenglAPI.WXGLEffectEntry entries[];
    /**
     * Taken from the first effect entry; the start is in seconds and is multiplied by one million
     * to compare with microsecond timestamps.
     */
    float materialStartTime, materialDuration;
    int effectCount;

    /**
     * Keeps the effect array by reference; convertData overwrites its cur_time and duration on
     * every frame.
     */
    public VideoDecode(int outWidth, int outHeight, long startTime, WXOpenglAPI.WXGLEffectEntry entry[],
                       int effectCount, int rotate, VideoDecoderCallback videoDecodeCallBack,
                       String trackId, String nextFilePath, int nextFileType, long nextStartTime) {
        Log.d(TAG, "VideoDecode thread id:" + android.os.Process.myTid());

        mVideoDecodeCallBack = videoDecodeCallBack;
        mStartTime = startTime;

        mNextFileType = nextFileType;
        mNextFilePath = nextFilePath;

        mNextStartTime = nextStartTime;

        mRotate = rotate;

        this.trackId = trackId;

        mOutWidth = outWidth;
        mOutHeight = outHeight;

        mDataList = new ArrayList<>();

        this.entries = entry;
        this.effectCount = effectCount;
        if (effectCount > 0) {
            materialStartTime = entry[0].cur_time;
            materialDuration = entry[0].duration;
        }
    }

    /**
     * Fits the decoded frame to the output's short side and keeps the aspect ratio, rounding odd
     * sizes up so the 2x2-subsampled chroma planes divide evenly. For example, output 1280x720
     * with video 1920x1080 gives 1920*720/1080 = 1280, so 1280x720. A portrait 1080x1920 video
     * also gives 1280, which is then swapped to 720x1280.
     */
    private int[] calculateScaleSize() {
        int dstWidth = mOutWidth, dstHeight = mOutHeight;

        // Landscape output scales by output height; otherwise the output width drives the scale.
        if (dstWidth > dstHeight) {
            if (mVideoWidth > mVideoHeight) {
                dstWidth = mVideoWidth * mOutHeight / mVideoHeight;
                if (dstWidth % 2 != 0) {
                    dstWidth = dstWidth + 1;
                }
            } else {
                dstWidth = mVideoHeight * mOutHeight / mVideoWidth;
                if (dstWidth % 2 != 0) {
                    dstWidth = dstWidth + 1;
                }
                int outWidth = dstWidth;
                dstWidth = dstHeight;
                dstHeight = outWidth;
            }
        } else {
            // Example: output 720x1280 and video 1080x1920 gives 1920*720/1080 = 1280, so
            // 720x1280.
            if (mVideoHeight > mVideoWidth) {
                dstHeight = mVideoHeight * mOutWidth / mVideoWidth;
                if (dstHeight % 2 != 0) {
                    dstHeight = dstHeight + 1;
                }
            } else {
                dstHeight = mVideoWidth * mOutWidth / mVideoHeight;
                if (dstHeight % 2 != 0) {
                    dstHeight = dstHeight + 1;
                }
                int outWidth = dstWidth;
                dstWidth = dstHeight;
                dstHeight = outWidth;
            }
        }

        return new int[]{dstWidth, dstHeight};
    }

    /**
     * Formats other than YUV420Planar and YUV420SemiPlanar leave mSupportType unchanged. Its
     * default of NV12 selects the NV12 conversion path.
     */
    private void checkSupportType(int checkColorFormat) {
        Log.d(TAG, "supported color format: ");
        if (checkColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
            mSupportType = Constant.SupportMediaCodecType.I420;
            Logger.d(TAG, "手机硬编码支持格式。使用i420");
        } else if (checkColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
            mSupportType = Constant.SupportMediaCodecType.NV12;
            Logger.d(TAG, "手机硬编码支持格式。使用nv12");
        }
    }

    /**
     * Pipeline: NV12 to I420 (or a plain copy for planar input), scale to the mScale size,
     * optional rotation, then I420 to ABGR. It composites onto a blurred background of the out
     * size, optionally runs the GL effects, and converts to NV12. mVideoWidth and mScaleWidth must
     * already be set by onOutputFormatChanged.
     */
    private ByteBuffer convertData(byte[] bytes, long presentationTimeUs) {
        long outputStartTime = System.currentTimeMillis();
        int outWidth = mScaleWidth;
        int outHeight = mScaleHeight;

        // Four bytes per pixel leaves room beyond the 1.5 bytes per pixel of packed I420 for the
        // raw decoder buffer copied in the else branch.
        byte[] i420InputBuffer = new byte[mVideoWidth * mVideoHeight * 4];

        if (mSupportType == Constant.SupportMediaCodecType.NV12) {
            WXMedia.NV12ToI420(0, bytes, i420InputBuffer, mVideoWidth, mVideoHeight);
        } else {
            System.arraycopy(bytes, 0, i420InputBuffer, 0, bytes.length);
        }

        // I420 takes 1.5 bytes per pixel: 1280x720 needs 1,382,400 bytes.
        byte[] outI420 = new byte[outWidth * outHeight * 3 / 2];
        byte[] outArgb = new byte[outWidth * outHeight * 4];
        WXMedia.I420Scale(0, i420InputBuffer, mVideoWidth, mVideoHeight, outI420, outWidth, outHeight);
        // process rotate
        if (mRotate > 0) {
            byte[] dstI420 = new byte[outWidth * outHeight * 3 / 2];
            YuvUtils.I420Rotate(outI420, outWidth, outHeight, dstI420, mRotate);
            // Values 1 and 3 turn the frame sideways, so width and height swap before the ABGR
            // conversion reads the rotated buffer.
            if (mRotate == 1 || mRotate == 3) {
                int tempW = outHeight;
                outHeight = outWidth;
                outWidth = tempW;
            }
            WXMedia.I420ToABGR(0, dstI420, outArgb, outWidth, outHeight);
        } else {
            WXMedia.I420ToABGR(0, outI420, outArgb, outWidth, outHeight);
        }

        // The blur stage maps the scaled frame of any size onto a full out-size RGBA canvas, so
        // later stages only use mOutWidth and mOutHeight.
        byte[] blur = new byte[mOutWidth * mOutHeight * 4];
        ImageProcessManager.getInstance().renderBlurBackground(mBlurPtr,
                blur, mOutWidth, mOutHeight, 4, outArgb, outWidth, outHeight);

        outArgb = null;

        byte[] outNV12 = new byte[mOutWidth * mOutHeight * 3 / 2];

        if (effectCount > 0) {

            float afterTimeAll;
            boolean isTransition = false;
            for (int i = 0; i < effectCount; i++) {
                WXOpenglAPI.WXGLEffectEntry entry = entries[i];
                // Seconds since the material start: a frame at 3,500,000 us with materialStartTime
                // 1.0 gives 2.5.
                entry.cur_time = (presentationTimeUs - materialStartTime * 1000f * 1000f) / 1000000f;
                //【过度特效】特殊逻辑处理：
                if (entry.effect_type == WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_TRANSITION.ordinal()) {
                    // A transition runs only in the material's last two seconds and counts
                    // cur_time up from 0 to 2. With duration 10 and cur_time 8.5, 1.5 s remain, so
                    // cur_time becomes 0.5. Earlier frames pin it to 0.
                    afterTimeAll = materialDuration - entry.cur_time;
                    if (afterTimeAll < 2) {
                        entry.cur_time = 2 - afterTimeAll;
                        isTransition = true;
                    } else {
                        entry.cur_time = 0;
                    }

                    // transition lasts at most 2 seconds
                    if (entry.duration > 2.0f) {
                        entry.duration = 2.0f;
                    }
                }
            }

            byte[] argb = new byte[mOutWidth * mOutHeight * 4];
            // stays all zero (black) unless a next frame is rendered into it
            byte[] nextBlur = new byte[mOutWidth * mOutHeight * 4];

            // During a transition, a frame of the next material at mNextStartTime is blurred into
            // nextBlur as the effect's second input.
            if (isTransition) {
                Bitmap nextBitmap = BitmapDecodeUtil.getMaterialBitmap(mNextStartTime, mNextFileType,
                        mNextFilePath, mOutWidth, mOutHeight);
                if (nextBitmap != null) {
                    nextBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    int nextBitmapWidth = nextBitmap.getWidth();
                    int nextBitmapHeight = nextBitmap.getHeight();
                    Log.d(TAG, "getRGBAEffectData nextBitmap is not null! nextBitmapWidth:" + nextBitmapWidth + ",nextBitmapHeight:" + nextBitmapHeight);
                    byte[] nextBitmapBuffer = new byte[nextBitmapWidth * nextBitmapHeight * 4];
                    ByteBuffer realTimeBitmap = ByteBuffer.wrap(nextBitmapBuffer);
                    nextBitmap.copyPixelsToBuffer(realTimeBitmap);
                    if (!nextBitmap.isRecycled()) {
                        nextBitmap.recycle();
                    }

                    ImageProcessManager.getInstance().renderBlurBackground(mBlurPtr,
                            nextBlur, mOutWidth, mOutHeight, 4, nextBitmapBuffer, nextBitmapWidth, nextBitmapHeight);
                }
            }
            // Renders every entry into argb from the current and next blurred frames.
            ImageProcessManager.getInstance().glEffect(entries, effectCount, argb, mOutWidth, mOutHeight, blur, nextBlur);
            blur = null;
            YuvUtils.ArgbToNV12(argb, outNV12, mOutWidth, mOutHeight);
            argb = null;
        } else {
            //无特效
            YuvUtils.ArgbToNV12(blur, outNV12, mOutWidth, mOutHeight);
            blur = null;
        }
        Log.d(TAG, "onOutputBufferAvailable NV21Scale cast time:" + (System.currentTimeMillis() - outputStartTime) + "ms---mVideoWidth:" + mVideoWidth + "mVideoHeight:" + mVideoHeight);

        return ByteBuffer.wrap(outNV12);
    }

    /**
     * Called from onOutputFormatChanged once the decoded dimensions are known.
     */
    private void initScaleSize() {
        int[] ret = calculateScaleSize();
        mScaleWidth = ret[0];
        mScaleHeight = ret[1];
    }

    @TargetApi(21)
    private void prepareDecoder(MediaFormat mediaFormat) throws IOException {
        bStop = false;

        String mimeType = mediaFormat.getString(MediaFormat.KEY_MIME);
        Log.d(TAG, "mimeType" + mimeType);
        mVideoCodec = MediaCodec.createDecoderByType(mimeType);
        Logger.d(TAG, "prepareDecoderNormal mediaFormat:" + mediaFormat);
        mVideoCodec.setCallback(mCallback);
        mVideoCodec.configure(mediaFormat, null, null, 0);
        mVideoCodec.start();
        Logger.d(TAG, "prepareDecoderNormal outputBufferIndex prepareDecoderNormal");
    }

    MediaCodec.Callback mCallback = new MediaCodec.Callback() {
        @Override
        public void onError(MediaCodec mc, MediaCodec.CodecException e) {
            Logger.d(TAG, "onError:" + e.getLocalizedMessage());
            // the caller, waiting on isRelease, goes on
            releaseMediaCodec();
        }

        @Override
        public void onInputBufferAvailable(MediaCodec mc, int inputBufferId) {
            // Skips callbacks that arrive after releaseMediaCodec has cleared the codec.
            if (mVideoCodec == null) {
                Log.d(TAG, "onInputBufferAvailable mVideoCodec 已经被释放了");
                return;
            }
            if (inputBufferId < 0) {
                return;
            }
            try {
                // Queues the head sample with its own timestamp. The model's whole backing array
                // is queued, not only its remaining bytes.
                synchronized (mDataList) {
                    if (mDataList.size() > 0) {
                        VideoDecodeModel model = mDataList.get(0);
                        ByteBuffer inputBuffer = mc.getInputBuffer(inputBufferId);
                        inputBuffer.clear();
                        inputBuffer.put(model.getData().array());
                        mc.queueInputBuffer(inputBufferId, 0, model.getData().array().length,
                                model.getPresentationTimeUs(), 0);
                        model.getData().clear();
                        mDataList.remove(0);
                    } else {
                        // With nothing pending, the buffer goes back empty and flagged as codec
                        // config, so input callbacks keep coming until more data arrives.
                        mc.queueInputBuffer(inputBufferId, 0, 0,
                                1, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                    }
                    // the output timer has fired, so decoding is considered finished
                    if (-1 != lastTime) {
                        releaseMediaCodec();
                    }
                }
            } catch (Exception e) {
                Logger.e(e, "VideoDecode读取内存或者释放内存 出错！");
            }
        }

        @Override
        public void onOutputBufferAvailable(MediaCodec mc, int outputBufferId,
                                            MediaCodec.BufferInfo bufferInfo) {
            try {
                if (mVideoCodec == null) {
                    Log.d(TAG, "onOutputBufferAvailable mVideoCodec 已经被释放了");
                    return;
                }
                // The last expected frame reports its time before conversion, ahead of the release
                // below.
                if (lastPresentationTimeUs == bufferInfo.presentationTimeUs
                        && mVideoDecodeCallBack != null) {
                    mVideoDecodeCallBack.videoNotifyAllTime(lastPresentationTimeUs);
                }

                // Stopping here and starting again below makes the watchdog fire only after 2 s
                // with no new output frame.
                stopOutputTimer();
                Log.d(TAG, "onOutputBufferAvailable info.presentationTimeUs:" + bufferInfo.presentationTimeUs + "lastPresentationTimeUs:" + lastPresentationTimeUs);
                ByteBuffer buffer = mc.getOutputBuffer(outputBufferId);

                byte[] data = new byte[buffer.remaining()];
                buffer.get(data);

                // The bytes are already copied, so the buffer goes back to the codec before the
                // slow conversion.
                mc.releaseOutputBuffer(outputBufferId, false);

                if (mVideoDecodeCallBack != null) {
                    ByteBuffer finalBuffer = convertData(data, bufferInfo.presentationTimeUs);
                    VideoDecodeModel am = new VideoDecodeModel(finalBuffer, bufferInfo.presentationTimeUs, mStartTime);
                    mVideoDecodeCallBack.videoDecodeOneFrame(VideoDecode.this, am, trackId);
                }
                // Exact timestamp equality with setDataOver's value ends decoding; any other frame
                // re-arms the watchdog.
                if (lastPresentationTimeUs == bufferInfo.presentationTimeUs) {
                    releaseMediaCodec();
                } else {
                    startOutputTimer(bufferInfo.presentationTimeUs);
                }
            } catch (Exception e) {
                Logger.e(e, "VideoDecodeonOutputBufferAvailable error！");
            }

        }

        @Override
        public void onOutputFormatChanged(MediaCodec mc, MediaFormat format) {
            mVideoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
            mVideoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
            initScaleSize();
            try {
                // Some decoders omit the color format; the exception is caught and mSupportType
                // keeps its current value.
                int colorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                checkSupportType(colorFormat);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.d(TAG, "format:" + format + "mVideoWidth:" + mVideoWidth + "mVideoHeight:" + mVideoHeight);
        }
    };

    // set by the output timer when no new frame arrived in time
    long lastTime = -1;

    /**
     * Expected presentation time of the final frame, in the same microsecond units as the
     * decoder's output timestamps.
     */
    public void setDataOver(long lastTime) {
        Log.d(TAG, "startDataOver lastTime:" + lastTime);
        this.lastPresentationTimeUs = lastTime;
    }

    /**
     * Destroys the blur context and cancels the watchdog on every call. The codec is stopped and released separately, so a
     * failed stop still allows release. A null mVideoCodec marks the decoder as released for
     * isRelease.
     */
    private void releaseMediaCodec() {
        ImageProcessManager.getInstance().destroyBlurBackground(mBlurPtr);
        stopOutputTimer();
        if (mVideoCodec != null) {
            Logger.d(TAG, "releaseMediaCodec mVideoCodec not null!");
            try {
                mVideoCodec.stop();
                Logger.d(TAG, "releaseMediaCodec stop success!");
            } catch (Exception e) {
                Logger.e(e, "releaseMediaCodec stop error:");
            }
            try {
                mVideoCodec.release();
                Logger.d(TAG, "releaseMediaCodec release success!");
            } catch (Exception e) {
                Logger.e(e, "releaseMediaCodec release error:");
            }
            mVideoCodec = null;
        }
    }

    /**
     * Schedules a single 2000 ms task only if none is pending. If it fires, the frame time is
     * reported as the end, and lastTime makes the next input callback release the codec.
     */
    private void startOutputTimer(long time) {
        if (outputTimer == null) {
            outputTimer = new Timer();
            outputTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    lastTime = time;
                    Log.d(TAG, "startOutputTimer!!!!");
                    if (mVideoDecodeCallBack != null) {
                        mVideoDecodeCallBack.videoNotifyAllTime(time);
                    }
                    // one-shot: its thread ends here
                    stopOutputTimer();
                }
            }, 2000);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is cleared for startOutputTimer to
     * create a new one.
     */
    private void stopOutputTimer() {
        if (outputTimer != null) {
            outputTimer.cancel();
            outputTimer = null;
        }
    }

    /**
     * Also true before prepare succeeds, since the codec field starts out null.
     */
    public boolean isRelease() {
        return (mVideoCodec == null);
    }

    /**
     * Lets the caller stop decoding at once, with the same cleanup as the internal paths.
     */
    public void rightNowRelease() {
        releaseMediaCodec();
    }

    /**
     * videoDecodeOneFrame receives an NV12 frame of the out size; videoNotifyAllTime receives the
     * time of the last frame when decoding ends or stalls.
     */
    public interface VideoDecoderCallback {
        void videoDecodeOneFrame(VideoDecode videoDecode, VideoDecodeModel am, String trackId);

        void videoNotifyAllTime(long time);
    }

    public void setCallback(VideoDecoderCallback mVideoDecodeCallBack) {
        this.mVideoDecodeCallBack = mVideoDecodeCallBack;
    }

    /**
     * The codec is started before the blur context is created. A negative handle releases the
     * codec again and returns false; exceptions also return false.
     */
    public boolean prepare(MediaFormat mediaFormat) {
        try {
            prepareDecoder(mediaFormat);
            Log.d(TAG, "prepare CreateBlurBackground");
            mBlurPtr = ImageProcessManager.getInstance().createBlurBackground(2);
            Log.d(TAG, "prepare CreateBlurBackground over");
            if (mBlurPtr < 0) {
                Logger.e(TAG, "create blur back error");
                releaseMediaCodec();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Appended under the list lock; samples are decoded in the order they are added here.
     */
    public void putDataToList(VideoDecodeModel model) {
        Logger.d(TAG, "putDataToList length:" + model.getData().remaining() +
                "time:" + model.getPresentationTimeUs());
        synchronized (mDataList) {
            mDataList.add(model);
        }
    }

}
