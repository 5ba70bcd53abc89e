/*
 * Encodes H.264 video with a MediaCodec encoder and passes the encoded samples to a
 * MediaMuxerWrapper. Frames arrive either as ready YUV bytes through encodeDataInput or as still
 * images through addImageToList. addImageToList draws each image on a blurred background,
 * optionally runs OpenGL effects or a transition into the next material, and converts the RGBA
 * result to I420 or NV12. It then queues that frame repeatedly at one-frame steps up to the
 * image's end time. A 5 ms timer polls encoder output, a background thread adds the track when the
 * output format is known, and samples are written once a track id exists. startDecode must run
 * first; stop, called by a caller, by a matching final timestamp or by a 3-second output watchdog,
 * releases the codec and reports state through the callback.
 */
package com.pelnemex.beecut.encode;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.pelnemex.beecut.encode.model.VideoEncodeModel;
import com.pelnemex.beecut.mgr.ImageProcessManager;
import com.pelnemex.beecut.mgr.VideoDecodeManager;
import com.pelnemex.beecut.util.BitmapDecodeUtil;
import com.pelnemex.beecut.util.Constant;
import com.pelnemex.common.bitmap.BitmapUtil;
import com.pelnemex.common.logger.Logger;
import com.wuwang.libyuv.YuvUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import wx.WXOpenglAPI;

public class VideoEncodeSync {
    private final String TAG = "VideoEncodeSync";
    private final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;  //MIME类型：视频
    private int mWidth;  //编码的视频宽度
    private int mHeight; //编码的视频高度
    private int IFRAME_INTERVAL = 1; //关键帧间隔（秒）
    private int mVideoTrackId = -1;
    /**
     * 24 fps gives a frame interval of 1,000,000 / 24 ≈ 41666.67 µs, truncated to 41666 in
     * FRAME_BETWEEN_TIME and used as the step between queued image frames.
     */
    private final int FRAME_NUM = 24;
    private final int FRAME_BETWEEN_TIME = 41666;

    /**
     * Megabits per second: prepareEncoder multiplies by 1,000,000, so 0.5 becomes a KEY_BIT_RATE
     * of 500000.
     */
    private float mBitRate = 1;

    private MediaMuxerWrapper mWrapper;
    private MediaFormat mMediaFormat; //媒体格式-(宽,高)
    private MediaCodec mVideoCodec;

    /**
     * Reported by stop through the callback; it starts as success and is overwritten only by
     * format or track errors.
     */
    int state = Constant.DecodeFinishState.DECODE_SUC;
    VideoDecodeCallback mDecodeCallback;

    /**
     * Handle from createBlurBackground, shared by every blur and effect call; a negative value
     * means creation failed.
     */
    long mBlurPtr;

    /**
     * Chooses the RGBA-to-YUV conversion in getResultByteBuffer and is exposed through
     * getSupportType for callers that feed raw frames; showSupportedColorFormat updates it after
     * the encoder starts.
     */
    int supportType = Constant.SupportMediaCodecType.NV12;

    //数据最后写入的时间，用于判断数据是否已经写完
    Timer endDataTime;

    //表示解码输出时间原始值，主要用在是否数据做判断依据
    long allVideoTime = -1;


    /**
     * Only stop sets this and nothing clears it, so after a stop the image loop and the input
     * retry loop end at once and the instance cannot be reused.
     */
    private AtomicBoolean bStoped = new AtomicBoolean(false);

    FileOutputStream fileOutputStream;
    /**
     * Timestamp cursor for still-image frames: inputPic queues at nowPresentationTimeUs and
     * advances it until it equals endPresentationTimeUs.
     */
    long nowPresentationTimeUs = 0;
    long endPresentationTimeUs = 0;


    Timer outPutTimer;
    // set at the output format change; samples then wait in the codec until the muxer has started
    private volatile boolean bFormatChanged;

    /**
     * Only a bit rate of exactly 0 is replaced, by 0.5 Mbps; any other value is kept as given.
     */
    public VideoEncodeSync(int width, int height, float bitRate, VideoDecodeCallback pCallback) {
        mDecodeCallback = pCallback;
        Logger.d(TAG, "START_CAST_ACTION");
        mWidth = width;
        mHeight = height;
        this.mBitRate = bitRate;
        if (this.mBitRate == 0) {
            this.mBitRate = 0.5f;
        }

    }


    /**
     * Returns an mWidth×mHeight RGBA frame for one image at time nowTime, or null when the
     * thumbnail cannot be loaded. Without effects, the result is the blurred background; with
     * effects, glEffect draws from that background and, during a transition, from the next
     * material's blurred frame.
     */
    private ByteBuffer getRGBAEffectData(String filePath, long nowTime, WXOpenglAPI.WXGLEffectEntry[] entriesCopy, int useTransALLCnt, int orientation) {
        Bitmap oriBitmap = BitmapUtil.getThumbnail(filePath, mWidth, mHeight);
        if (oriBitmap == null)
            return null;
        // An ARGB_8888 copy holds 4 bytes per pixel, which is the size the buffer below is
        // allocated for.
        oriBitmap = oriBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int oriBitmapWidth = oriBitmap.getWidth();
        int oriBitmapHeight = oriBitmap.getHeight();
        //将原始bitmap转成数据
        ByteBuffer oriBmpByteBuffer = ByteBuffer.allocate(oriBitmapWidth * oriBitmapHeight * 4);
        oriBitmap.copyPixelsToBuffer(oriBmpByteBuffer);
        if (!oriBitmap.isRecycled())
            oriBitmap.recycle();
        int bitmapWidth = oriBitmapWidth;
        int bitmapHeight = oriBitmapHeight;
        if (orientation > 0) {
            //需要处理旋转
            //rotate
            ByteBuffer rotResultByteBuffer = ByteBuffer.allocate(bitmapWidth * bitmapHeight * 4);
            YuvUtils.ABGRRotate(
                    oriBmpByteBuffer.array(), bitmapWidth, bitmapHeight, rotResultByteBuffer.array(), orientation
            );
            //处理需要修改bitmap的宽高
            oriBmpByteBuffer.clear();
            oriBmpByteBuffer.put(rotResultByteBuffer.array());
            oriBmpByteBuffer.position(0);
            // Orientation values 1 and 3 swap width and height; other positive values keep the
            // original dimensions.
            if (orientation == 1 || orientation == 3) {
                //改变宽高
                int tempBW = bitmapWidth;
                bitmapWidth = bitmapHeight;
                bitmapHeight = tempBW;
            }
        }

        //准备背景毛玻璃
        ByteBuffer blurBackgroundBuffer = ByteBuffer.allocate(mWidth * mHeight * 4);
        // Draws the (possibly rotated) image over a blurred version of itself at output size; this
        // buffer is the final frame when no effects are given.
        ImageProcessManager.getInstance().renderBlurBackground(mBlurPtr, blurBackgroundBuffer.array(),
                mWidth, mHeight, 4, oriBmpByteBuffer.array(), bitmapWidth, bitmapHeight);


        if (useTransALLCnt > 0) {
            //creat Output、
            ByteBuffer encodeDataByteBuffer = ByteBuffer.allocate(mWidth * mHeight * 4);
            boolean isUseTransition = false;
            for (int i = 0; i < useTransALLCnt; i++) {
                WXOpenglAPI.WXGLEffectEntry tempEntry = entriesCopy[i];
                //处理特效时间
                tempEntry.cur_time = (nowTime / 1000f / 1000f) - materialStartTime;
                // A transition plays only in the last 2 s of a material of at least 2 s: with
                // duration 5.0 and cur_time 4.2, 0.8 s remain, so cur_time becomes 1.2. Earlier
                // frames get 0, and a material shorter than 2 s always uses the transition with
                // its time unchanged.
                if (tempEntry.effect_type == WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_TRANSITION.ordinal()) {
                    //转场特效，需要修改数据
                    if (materialDuration >= 2) {
                        //素材长度足够
                        if (materialDuration - tempEntry.cur_time <= 2) {
                            isUseTransition = true;
                            tempEntry.cur_time = 2 - (materialDuration - tempEntry.cur_time);
                        } else {
                            tempEntry.cur_time = 0;
                        }
                        tempEntry.duration = 2;
                    } else {
                        isUseTransition = true;
                    }
                }

            }
            Log.d(TAG, "getRGBAEffectData path:" + filePath + "mNextFilePath:" + mNextFilePath);
            //绑定下一素材数据
            ByteBuffer nextMaterialBlurBufferByteBuffer = ByteBuffer.allocate(mWidth * mHeight * 4);
            // The next material is decoded and blurred only while a transition is active;
            // otherwise the buffer passed as the second input to glEffect stays as it was
            // allocated.
            if (isUseTransition) {
                Bitmap nextBitmap = BitmapDecodeUtil.getMaterialBitmap(mNextStartTime, mNextFileType, mNextFilePath, mWidth, mHeight);
                if (nextBitmap != null) {
                    nextBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    int nextBitmapWidth = nextBitmap.getWidth();
                    int nextBitmapHeight = nextBitmap.getHeight();
                    Log.d(TAG, "getRGBAEffectData nextBitmap is not null!" + " nextBitmapWidth:" + nextBitmapWidth + ",nextBitmapHeight:" + nextBitmapHeight);
                    //将nextBitmap转成数据
                    ByteBuffer nextBitmapByteBuffer = ByteBuffer.allocate(nextBitmapWidth * nextBitmapHeight * 4);
                    nextBitmap.copyPixelsToBuffer(nextBitmapByteBuffer);
                    if (!nextBitmap.isRecycled())
                        nextBitmap.recycle();

                    ImageProcessManager.getInstance().renderBlurBackground(mBlurPtr, nextMaterialBlurBufferByteBuffer.array(),
                            mWidth, mHeight, 4, nextBitmapByteBuffer.array(), nextBitmapWidth, nextBitmapHeight);
                }
            }

            Log.d(TAG, "getRGBAEffectData effectCount:" + useTransALLCnt + "mWidth;" + mWidth + "height:" + mHeight);
            if (useTransALLCnt > 0)
                Log.d(TAG, "getRGBAEffectData entries:" + entriesCopy[0].toString());
            //start Opengl Effect
            ImageProcessManager.getInstance().glEffect(entriesCopy, useTransALLCnt, encodeDataByteBuffer.array(), mWidth, mHeight, blurBackgroundBuffer.array(), nextMaterialBlurBufferByteBuffer.array());
            blurBackgroundBuffer.clear();
            return encodeDataByteBuffer;
        }
        return blurBackgroundBuffer;
    }


    /**
     * YUV 4:2:0 needs width×height×3/2 bytes, for example 1280×720 gives 1,382,400, in I420 planar
     * or NV12 semi-planar layout depending on supportType.
     */
    private ByteBuffer getResultByteBuffer(ByteBuffer rgbaEffectData, int orgWidth, int orgHeight) {
        ByteBuffer rttByteBuffer = ByteBuffer.allocate(orgWidth * orgHeight * 3 / 2);
        //按照解码器支持的最适合格式进行格式转换
        if (supportType == Constant.SupportMediaCodecType.I420) {
            YuvUtils.ArgbToI420(rgbaEffectData.array(), rttByteBuffer.array(), orgWidth, orgHeight);
        } else {
            YuvUtils.ArgbToNV12(rgbaEffectData.array(), rttByteBuffer.array(), orgWidth, orgHeight);
        }
        return rttByteBuffer;
    }

    public interface VideoDecodeCallback {
        void decodeOver(int state);
    }

    /**
     * Cached YUV frame of the current image. Without effects it is built once and requeued at
     * every timestamp; it is set to null at the image's end, so the next image builds its own
     * frame.
     */
    ByteBuffer nowByteBuffer;

    /**
     * Queues one frame and returns true when the image is finished, the codec is missing or the
     * image cannot be loaded. With start 0 and end 100000, frames go in at 0, 41666 and 83332; the
     * remaining 16668 is shorter than one step, so the last frame is at 100000, which returns
     * true.
     */
    private boolean inputPic(VideoEncodeModel model, WXOpenglAPI.WXGLEffectEntry[] param, int paramCnt, int orientation) {
        if (mVideoCodec == null) {
            return true;
        }
        // With effects the frame changes with time, so it is rebuilt on every call even when a
        // cached frame exists.
        if (nowByteBuffer != null && param != null && paramCnt > 0) {
            //计算出image的特效值
            ByteBuffer rgbaEffectData = getRGBAEffectData(model.getPath(), nowPresentationTimeUs, param, paramCnt, orientation);
            if (rgbaEffectData == null)
                return true;
            nowByteBuffer = getResultByteBuffer(rgbaEffectData, mWidth, mHeight);
        }
        if (nowByteBuffer == null) {
            //计算出image的特效值
            ByteBuffer rgbaEffectData = getRGBAEffectData(model.getPath(), nowPresentationTimeUs, param, paramCnt, orientation);
            if (rgbaEffectData == null)
                return true;
            nowByteBuffer = getResultByteBuffer(rgbaEffectData, mWidth, mHeight);
        }


        // A model still marked first with a nonzero start moves forward one frame before its first
        // frame, so that frame does not reuse a start time at which a preceding image may already
        // have queued its last frame.
        if (nowPresentationTimeUs != 0 && model.isFirst()) {
            model.setFirst(false);
            nowPresentationTimeUs += FRAME_BETWEEN_TIME;
        }

        Log.d(TAG, "inputPic model nowPresentationTimeUs:" + nowPresentationTimeUs);

        onInputBufferAvailable(nowByteBuffer.array(), nowPresentationTimeUs, false);
        if (nowPresentationTimeUs == endPresentationTimeUs) {
            nowByteBuffer = null;
            return true;
        }
        // The last step is shortened so the final frame lands exactly on endPresentationTimeUs,
        // which the equality check above depends on.
        if (endPresentationTimeUs - nowPresentationTimeUs > FRAME_BETWEEN_TIME) {
            nowPresentationTimeUs += FRAME_BETWEEN_TIME;
        } else {
            nowPresentationTimeUs = endPresentationTimeUs;
        }
        return false;
    }

    /**
     * Configures and starts the encoder; the frame rate of 24 and a key-frame interval of 1 s mean
     * roughly one I-frame every 24 frames.
     */
    private void prepareEncoder() throws IOException {

        //硬编码配置
        mMediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);

        //颜色格式
        mMediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        //码率
        mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, (int) (mBitRate * 1000000));
        //帧率
        mMediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_NUM);
        //I帧间隔
        mMediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);

        Logger.d(TAG, "created video mMediaFormat: " + mMediaFormat);

        //创建MediaCodec对象
        mVideoCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        //视频编码器配置并检验编码器是否支持视频格式设置
        mVideoCodec.configure(mMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        Logger.d(TAG, "硬编码配置正常！");
        Logger.d(TAG, "created mVideoCodec: " + mVideoCodec);

        mVideoCodec.start();

        // The colour layout is chosen only after start, so supportType is settled before any frame
        // is converted.
        showSupportedColorFormat(mVideoCodec.getCodecInfo().getCapabilitiesForType(MIME_TYPE));
    }

    /**
     * Flush, stop and release each have their own try, so a failure in one still lets the next
     * run; clearing the field makes addImageToList and onOutputBufferAvailable return early
     * afterwards.
     */
    private void release() {
        Logger.d(TAG, "release");
        if (mVideoCodec != null) {
            try {
                mVideoCodec.flush();
            } catch (Exception e) {
                Logger.e(e, "mVideoCodec flush error:");
            }
            try {
                mVideoCodec.stop();
            } catch (Exception e) {
                Logger.e(e, "mVideoCodec stop error:");
            }
            try {
                mVideoCodec.release();
            } catch (Exception e) {
                Logger.e(e, "mVideoCodec stop error:");
            }
            mVideoCodec = null;
        }
    }


    /**
     * The first entry in the codec's list that is either semi-planar (NV12) or planar (I420) wins;
     * if neither appears, supportType keeps its current value.
     */
    private void showSupportedColorFormat(MediaCodecInfo.CodecCapabilities caps) {
        Log.d(TAG, "supported color format: ");
        for (int c : caps.colorFormats) {
            if (c == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                Log.d(TAG, "手机硬编码支持格式。使用nv12");
                supportType = Constant.SupportMediaCodecType.NV12;
                break;
            } else if (c == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                Log.d(TAG, "手机硬编码支持格式。使用i420");
                supportType = Constant.SupportMediaCodecType.I420;
                break;
            }
        }
    }

    /**
     * Watchdog: stop runs 3000 ms after the most recent output sample. It is armed only once a
     * sample has been dequeued, so it never fires if the encoder produces no output.
     */
    private void startEndDataTime() {
        if (endDataTime == null) {
            endDataTime = new Timer();
            endDataTime.schedule(new TimerTask() {
                @Override
                public void run() {
                    stop();
                }
            }, 3000);
        }
    }

    /**
     * Polls output every 5 ms from the first call onward; both input paths call this, and it does
     * nothing when the timer already runs. A Timer runs its tasks on one thread, so polls never
     * overlap.
     */
    private void startOutputTimer() {
        if (outPutTimer == null) {
            Log.d(TAG, "startOutputTimer");
            outPutTimer = new Timer();
            outPutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onOutputBufferAvailable();
                }
            }, 0, 5);
        }
    }

    private void stopEndDataTime() {
        if (endDataTime != null) {
            endDataTime.cancel();
            endDataTime = null;
        }
    }

    private void stopOutputTimer() {
        if (outPutTimer != null) {
            Log.d(TAG, "stopOutputTimer");
            outPutTimer.cancel();
            outPutTimer = null;
        }
    }

    /**
     * Next-material details and the current material's start and duration in seconds, set by
     * addImageToList and read by getRGBAEffectData.
     */
    int mNextFileType;
    String mNextFilePath;
    long mNextStartTime;
    float materialStartTime;
    float materialDuration;

    /**
     * Blocks the calling thread until all frames of this image are queued or the encoder stops.
     * Times arrive in µs and are stored as seconds: start 2,000,000 and end 5,000,000 give a start
     * of 2.0 and a duration of 3.0.
     */
    public void addImageToList(String filePaths, int nextFileType, String mNextPath, long nextStartTime, long startTimeUs, long endTimeUs, WXOpenglAPI.WXGLEffectEntry[] entriesCopy, int effectCount, int orientation, String callbackKey, VideoDecodeManager.ProgressCallback progressCallback) {
        Log.d(TAG, "addImageToList filePath:" + filePaths);
        if (mVideoCodec == null)
            return;
        mNextFileType = nextFileType;
        mNextFilePath = mNextPath;
        mNextStartTime = nextStartTime;
        materialStartTime = startTimeUs / 1000f / 1000f;
        materialDuration = (endTimeUs - startTimeUs) / 1000f / 1000f;
        Logger.d(TAG, "addImageToList filePath:" + filePaths + "materialStartTime:" + materialStartTime + "materialDuration:" + materialDuration + "effectCount:" + effectCount);
        VideoEncodeModel videoEncodeModel = new VideoEncodeModel(filePaths, endTimeUs, Constant.FileType.PIC_TYPE);

        startOutputTimer();

        // The first frame goes in at startTimeUs; the end comes from the model, which is built
        // from endTimeUs.
        nowPresentationTimeUs = startTimeUs;
        endPresentationTimeUs = videoEncodeModel.getPresentationTimeUs();
        while (!bStoped.get()) {
            boolean isOver = inputPic(videoEncodeModel, entriesCopy, effectCount, orientation);
            if (progressCallback != null) {
                // Progress is the µs covered so far within this image, measured after each queued
                // frame.
                progressCallback.notifyProgress(callbackKey, nowPresentationTimeUs - startTimeUs);
            }
            if (isOver) {
                break;
            }
        }
    }

    /**
     * For frames that are already YUV in the getSupportType layout; output polling starts only
     * after the first frame is queued.
     */
    public void encodeDataInput(byte[] pFileData, long presentationTimeUs) {
        Log.d(TAG, "encodeDataInput start");
        onInputBufferAvailable(pFileData, presentationTimeUs, true);
        Log.d(TAG, "encodeDataInput over");
        startOutputTimer();
    }

    public int getSupportType() {
        return supportType;
    }

    /**
     * Blocks, retrying every 10 ms, until the codec gives an input buffer, or until stop() has
     * released the codec, which drops the frame. The data must fit the buffer and be in the
     * layout given by getSupportType. bRecall is not read here.
     */
    public void onInputBufferAvailable(byte[] pFileData, long presentationTimeUs, boolean bRecall) {
        // stop() may release and clear the field on another thread: this call keeps its codec
        MediaCodec codec = mVideoCodec;
        Log.d(TAG, "onInputBufferAvailable start mVideoCodec == null?" + (codec == null) + "data == null?" + (pFileData == null));
        if (codec == null)
            return;
        if (pFileData == null)
            return;
        int index = -1;
        try {
            // A 1 µs timeout makes this a near-immediate check; an exception leaves the index at
            // -1, so the retry loop below takes over.
            index = codec.dequeueInputBuffer(1);
        } catch (Exception e) {

        }

        Log.d(TAG, "onInputBufferAvailable index:" + index);
        while (index < 0) {
            if (bStoped.get())
                return;
            try {
                Thread.sleep(10);
                index = codec.dequeueInputBuffer(1);
            } catch (Exception e) {

            }
        }
        try {
            ByteBuffer inputBuffer = codec.getInputBuffer(index);
            Log.d(TAG, "TTTTTTTTTTT inputbuffer length:" + inputBuffer.remaining() + "path length:" + pFileData.length + "model.getPresentationTimeUs:" + presentationTimeUs);

            inputBuffer.clear();
            inputBuffer.put(pFileData);
            codec.queueInputBuffer(index, 0, pFileData.length, presentationTimeUs, 0);
        } catch (IllegalStateException e) {
            Logger.e(e, "the encoder was released while the frame was queued");
        }
    }

    public void onOutputBufferAvailable() {
        if (mVideoCodec == null)
            return;
        // After a format change and before the muxer starts, the method returns without dequeuing,
        // so encoded samples stay queued in the codec instead of being lost.
        if (bFormatChanged && !mWrapper.isMuxerStarted())
            return;
        //输出缓冲区
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int outputBufferIndex = -1;
        try {
            outputBufferIndex = mVideoCodec.dequeueOutputBuffer(bufferInfo, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The format change is handled on a separate thread, so this timer thread is free to
        // return and keep polling.
        if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            bFormatChanged = true;
            onOutputFormatChanged(mVideoCodec.getOutputFormat());
        } else if (outputBufferIndex >= 0) {
            ByteBuffer outputBuffer = mVideoCodec.getOutputBuffer(outputBufferIndex);
            Log.d(TAG, "onOutputBufferAvailable tttt info.presentationTimeUs:" + bufferInfo.presentationTimeUs + "allVideoTime:" + allVideoTime);
            // Samples are dequeued only once the track is added and the muxer started.
            if (mWrapper != null) {
                //写数据
                if (mWrapper != null && mVideoTrackId != -1)
                    mWrapper.writeSampleData(mVideoTrackId, outputBuffer, bufferInfo);

            }
            if (mVideoCodec != null) {
                //释放
                mVideoCodec.releaseOutputBuffer(outputBufferIndex, false);
            }
            // Each written sample restarts the 3-second watchdog, so stop runs only after output
            // has been silent for that long.
            stopEndDataTime();
            startEndDataTime();

            // Ends encoding only on an exact match: allVideoTime starts at -1, so a stop here
            // needs setAllVideoTime to have supplied the timestamp of a queued frame, such as the
            // final image timestamp.
            if (bufferInfo.presentationTimeUs == allVideoTime) {
                //数据写完，通知退出
                stop();
            }
        }
    }

    /**
     * Track setup runs on its own thread, so the polling thread is not held while the muxer waits.
     * A null format reports DECODE_ERROR_VIDEO_TRACK instead of adding a track.
     */
    public void onOutputFormatChanged(final MediaFormat format) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onOutputFormatChanged mMediaFormat:" + format);
                if (format == null) {
                    if (mDecodeCallback != null) {
                        state = Constant.DecodeFinishState.DECODE_ERROR_VIDEO_TRACK;
                        mDecodeCallback.decodeOver(state);
                    }
                } else {
                    // The track id is stored before waiting, so once the muxer starts, the polling
                    // thread can write samples with it.
                    mVideoTrackId = mWrapper.addTrack(format);
                    mWrapper.encoderPreparedAndWait();
                    Logger.d(TAG, "添加视频轨道完毕，轨道ID：" + mVideoTrackId);
                }
            }
        }).start();
    }

    /**
     * Keeps the largest value seen: 5,000,000 followed by 3,000,000 leaves 5,000,000 as the end
     * timestamp.
     */
    public void setAllVideoTime(long time) {
        if (time > allVideoTime) {
            allVideoTime = time;
            Log.d(TAG, "now max allVideoTime:" + allVideoTime);
        }
    }


    /**
     * Returns false, after calling stop, if the muxer was not created or the encoder or the blur
     * context cannot be created. Muxer and codec setup errors report
     * DECODE_ERROR_VIDEO_FROMAT.
     */
    public boolean startDecode(MediaMuxerWrapper pWrapper) {
        // Order matters: the muxer check comes before the codec is created, and the codec must be
        // started before the blur context is created, so any failure leaves the instance stopped.
        try {
            mWrapper = pWrapper;
            if (!mWrapper.isMediaMuxerInitSuc()) {
                throw new IOException("the MediaMuxer could not be created");
            }
            prepareEncoder();
            mBlurPtr = ImageProcessManager.getInstance().createBlurBackground(2);
            Log.d(TAG, "prepare CreateBlurBackground over");
            if (mBlurPtr < 0) {
                //创建失败
                Logger.d(TAG, "create blur back error");
                stop();
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger.e(e, "VideoEncodeSyncinitDecoder error:");
            state = Constant.DecodeFinishState.DECODE_ERROR_VIDEO_FROMAT;
            stop();
        }
        return false;
    }

    /**
     * Can be called from the watchdog, the output timer or a caller. bStoped ends the loop in
     * addImageToList. The watchdog is cancelled, so a finished encoder is not stopped and reported
     * again by it. The callback fires on every call.
     */
    public void stop() {
        // The flag is set before release so that the image loop and the input retry loop exit
        // instead of polling a codec that is being released.
        bStoped.set(true);
        stopOutputTimer();
        stopEndDataTime();
        Logger.d(TAG, "stop");
        // Releasing after both timers are cancelled keeps a pending output poll or watchdog from
        // using the codec after release.
        release();
        if (mDecodeCallback != null) {
            mDecodeCallback.decodeOver(state);
        }
    }
}
