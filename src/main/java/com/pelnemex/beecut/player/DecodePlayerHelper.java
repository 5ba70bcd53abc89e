/*
 * Plays a list of clips onto a SurfaceHolder. A Timer calls inputData over and over; each call
 * finds the clip at the current time and gets its RGBA frame, either a decoded video frame or a
 * cached picture. It blurs that frame into a width×height background, applies the clip's effect
 * entries (mixing in the next clip's frame for transitions) and draws the bitmap onto the surface
 * canvas. Time is kept in microseconds in mNowPlayingTimeUs, offset by mPreTimeUs, and playback
 * pauses and reports playOver once videoEndTime is reached. Video clips also play their audio on a
 * "playAudio" pool thread, where startAudioTrack sets up the extractor, decoder and AudioTrack
 * under audioCodecLock and then feeds and drains the decoder. setList supplies the clip list that
 * inputData and seekTo read.
 */
package com.pelnemex.beecut.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.pelnemex.beecut.mgr.CacheDataManager;
import com.pelnemex.beecut.mgr.ImageProcessManager;
import com.pelnemex.beecut.mgr.VideoMediaCodecManager;
import com.pelnemex.beecut.model.CacheImageModel;
import com.pelnemex.beecut.model.DecodeModel;
import com.pelnemex.beecut.model.RGBADataModel;
import com.pelnemex.beecut.model.VideoTempModel;
import com.pelnemex.beecut.util.ConvertUtil;
import com.pelnemex.beecut.util.Constant;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.bitmap.BitmapUtil;
import com.pelnemex.common.logger.Logger;
import com.wuwang.libyuv.YuvUtils;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import wx.WXOpenglAPI;

/**
 * Fields are used from the input Timer thread, the seek Timer thread, the playAudio thread and
 * outside callers. Only isPause and isAudioStop are volatile, and only the audio codec, extractor
 * and track are guarded by audioCodecLock.
 */
public class DecodePlayerHelper {

    private final String TAG = "DecodePlayerHelper";

    /**
     * Clips in play order; setList sums their getDuration into mAllDuration, and PlayerUtil looks
     * up the current and next clip in it by time.
     */
    private List<DecodeModel> mDataList;
    private DecodePlayer.PlayerCallback mCallback;

    private SurfaceHolder mSurfaceHolder;
    private long mAllDuration;
    /**
     * Playback clock in microseconds that includes mPreTimeUs; getNowTimeUs and
     * getNowMaterialTimeUs subtract offsets from it.
     */
    private long mNowPlayingTimeUs;

    /**
     * Null while not running; startInputData creates it only when null, and stopInputData cancels
     * it and sets it back to null.
     */
    private Timer mInputTimer;
    private Timer mSeekTimer;
    /**
     * Starts true, so ticks redraw the frame at the current time without moving the clock until
     * setPause(false) is called.
     */
    private volatile boolean isPause = true;
    private int mHeight;
    private int mWidth;

    private DecodeModel mCurDecodeModel;

    //更新帧率
    private final int FRAME_NUM = 15;
    /**
     * One frame period at FRAME_NUM 15 frames per second: 1,000,000 / 15 = 66,666.67, truncated to
     * 66,666.
     */
    private final long ONE_FRAME_TIME_US = 66666;

    /**
     * Handle from createBlurBackground(2), passed to every renderBlurBackground call; a negative
     * value is only logged.
     */
    long mBlurPtr;

    /**
     * Frame set from outside; while it has a buffer, getNextMaterialRGBAModel builds from it
     * instead of decoding the next clip.
     */
    RGBADataModel mNextRGBAModel;

    /**
     * Subtracted from the clock in getNowMaterialTimeUs, and used as the rewind target for
     * needReBack and for isMoveLast.
     */
    long videoStartTime;

    /**
     * Compared with getNowTimeUs; reaching it pauses playback and calls playOver. setList sets it
     * to mAllDuration unless isTemp is set.
     */
    long videoEndTime;

    /**
     * Set by seekTo. While playing, inputData resets the clock to videoStartTime + mPreTimeUs
     * after each frame instead of advancing it.
     */
    boolean needReBack;

    /**
     * 是否为临时版本
     */
    boolean isTemp = false;

    /**
     * 当前播放片段前面所有片段总时长（us）
     */
    long mPreTimeUs = 0;

    /**
     * When set and getNowTimeUs equals videoEndTime exactly, the next tick seeks back and clears
     * the flag.
     */
    public boolean isMoveLast = false;

    MediaExtractor audioExtractor;

    MediaCodec audioCodec = null;
    /**
     * Guards audioCodec, audioExtractor and audioTrack in startAudioTrack, putBufferToCoder,
     * outputBuffer and releaseAudioCodec.
     */
    Object audioCodecLock = new Object();

    /**
     * audio play
     */
    private AudioTrack audioTrack;

    /**
     * AudioTrack buffer size in bytes, computed in startAudioTrack.
     */
    private int audioInputBufferSize;

    /**
     * releaseAudioCodec sets it to true to end the whileAudioCodecData loop; startAudioTrack
     * clears it only after the decoder starts.
     */
    volatile boolean isAudioStop = false;

    /**
     * File whose audio is playing. Null or empty means none, so the next video clip starts its
     * audio.
     */
    String nowPath;

    @SuppressWarnings("deprecation")
    public DecodePlayerHelper(SurfaceHolder surfaceHolder, int width, int height) {
        mSurfaceHolder = surfaceHolder;
        mWidth = width;
        mHeight = height;

        mBlurPtr = ImageProcessManager.getInstance().createBlurBackground(2);
        if (mBlurPtr < 0) {
            Logger.e(TAG, "create blur openGL error!");
        }
    }

    /**
     * Returns a mWidth×mHeight bitmap built from the frame's blurred background, run through
     * glEffect when entries exist. The model's own buffer is overwritten by the rotation and
     * cleared afterwards, so callers must not reuse its position. array() requires heap buffers.
     */
    private Bitmap convertDataModelToBitmap(RGBADataModel model, RGBADataModel nextModel, WXOpenglAPI.WXGLEffectEntry[] entries, int effectCount, int rotate) {
        if (model == null) {
            return null;
        }

        //原视频宽高,旋转角度
        int imageW = model.getWidth();
        int imageH = model.getHeight();
        ByteBuffer nowFrameAllVideoData = model.getByteBuffer();

        //1、先对当前帧原视频旋转并镜像
        int nowRotateW;
        int nowRotateH;
        if (rotate > 0) {
            // ABGRRotate needs a separate output array; the rotated bytes are then copied back
            // into the frame's buffer at 4 bytes per pixel.
            ByteBuffer nowFrameAllVideoDataCopy = ByteBuffer.allocate(imageW * imageH * 4);
            YuvUtils.ABGRRotate(nowFrameAllVideoData.array(), imageW, imageH, nowFrameAllVideoDataCopy.array(), rotate);
            ((Buffer) nowFrameAllVideoData).clear();
            nowFrameAllVideoData.put(nowFrameAllVideoDataCopy.array());
            ((Buffer) nowFrameAllVideoData).position(0);

            // Codes 1 and 3 are quarter turns that swap the sides: a 1920×1080 frame with rotate 1
            // becomes 1080×1920 for the blur step.
            if (rotate == 1 || rotate == 3) {
                nowRotateW = imageH;
                nowRotateH = imageW;
            } else {
                nowRotateW = imageW;
                nowRotateH = imageH;
            }
        } else {
            nowRotateW = imageW;
            nowRotateH = imageH;
        }

        //2、对当前帧原视频数据处理，生成模糊背景
        long getBlurStartTime;
        // The blur output is always the player size; for 720×1280 it is 720 × 1280 × 4 = 3,686,400
        // bytes.
        ByteBuffer nowBlurVideoData = ByteBuffer.allocate(mHeight * mWidth * 4);
        getBlurStartTime = System.currentTimeMillis();
        ImageProcessManager.getInstance().renderBlurBackground(mBlurPtr, nowBlurVideoData.array(), mWidth, mHeight, 4,
                nowFrameAllVideoData.array(), nowRotateW, nowRotateH);
        //回收
        ((Buffer) nowFrameAllVideoData).clear();

        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        // With no effects, the blurred current frame is the whole picture, and the next clip is
        // never read.
        if (entries == null || effectCount <= 0) {
            bitmap.copyPixelsFromBuffer(nowBlurVideoData);
            return bitmap;
        }

        //3、对下一帧原视频数据处理，生成模糊背景
        ByteBuffer nextBlurVideoData = ByteBuffer.allocate(mHeight * mWidth * 4);
        if (nextModel != null && nextModel.getByteBuffer() != null) {
            // wrap shares the next model's array, so the rotation below overwrites that model's
            // bytes too.
            ByteBuffer nextFrameAllVideoData = ByteBuffer.wrap(nextModel.getByteBuffer().array());
            //计算下一帧旋转角度
            int nextRotateW;
            int nextRotateH;
            int nextImageW = nextModel.getWidth();
            int nextImageH = nextModel.getHeight();
            if (nextModel.getRotate() > 0) {
                //对下一帧原视频先旋转并镜像
                ByteBuffer nextFrameAllVideoDataCopy = ByteBuffer.allocate(nextImageW * nextImageH * 4);
                YuvUtils.ABGRRotate(nextFrameAllVideoData.array(), nextImageW, nextImageH, nextFrameAllVideoDataCopy.array(), nextModel.getRotate());
                ((Buffer) nextFrameAllVideoData).clear();
                nextFrameAllVideoData.put(nextFrameAllVideoDataCopy.array());
                ((Buffer) nextFrameAllVideoData).position(0);

                if (nextModel.getRotate() == 1 || nextModel.getRotate() == 3) {
                    nextRotateW = nextImageH;
                    nextRotateH = nextImageW;
                } else {
                    nextRotateW = nextImageW;
                    nextRotateH = nextImageH;
                }
            } else {
                nextRotateW = nextImageW;
                nextRotateH = nextImageH;
            }

            //获取下一帧原视频数据，生成模糊背景
            ImageProcessManager.getInstance().renderBlurBackground(mBlurPtr, nextBlurVideoData.array(), mWidth, mHeight, 4,
                    nextFrameAllVideoData.array(), nextRotateW, nextRotateH);
            //回收
            ((Buffer) nextFrameAllVideoData).clear();
        }

        //4、合成模糊背景
        ByteBuffer desData = ByteBuffer.allocate(mHeight * mWidth * 4);
        // Combines the current and next blurred frames into desData according to the entries'
        // types and times.
        ImageProcessManager.getInstance().glEffect(entries, effectCount, desData.array(), mWidth, mHeight,
                nowBlurVideoData.array(), nextBlurVideoData.array());

        ByteBuffer outBuffer = ByteBuffer.allocate(mWidth * mHeight * 3 / 2);
        YuvUtils.ArgbToNV12(desData.array(), outBuffer.array(), mWidth, mHeight);

        // glEffect filled desData through its array, so the buffer's position is still 0 for the
        // copy.
        bitmap.copyPixelsFromBuffer(desData);
        return bitmap;
    }

    /**
     * Rewrites each entry's cur_time and duration in place, in seconds, for the current source
     * position; the entries are the clip's own array. nowSeekTime minus startTime is the time into
     * the clip's used range.
     */
    private void convertWXEntries(WXOpenglAPI.WXGLEffectEntry[] entries, int effectCount, long startTime, long nowSeekTime, long duration) {
        //特效特殊处理
        if (entries != null && effectCount != 0) {
            long seekTime = nowSeekTime - startTime;
            for (int i = 0; i < effectCount; i++) {
                WXOpenglAPI.WXGLEffectEntry entry = entries[i];
                if (entry.effect_type == WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_TRANSITION.ordinal()) {
                    // A transition runs only in the clip's last 2 s, with cur_time rising from 0
                    // to 2. For example, duration 5,000,000, startTime 1,000,000 and nowSeekTime
                    // 4,500,000 give seekTime 3,500,000, remain 1,500,000 and cur_time 0.5.
                    long remain = duration - seekTime;
                    if (remain <= 2 * 1000000) {
                        entry.cur_time = 2.f - remain * 1.f / 1000000;
                        if (entry.duration > 2.f) {
                            entry.duration = 2.f;
                        }
                    } else {
                        // Outside the last 2 s, the transition is marked with -1.
                        entry.cur_time = -1.f;
                    }
                    continue;
                }
                // Other effects get the elapsed time and the duration in seconds. When they are
                // equal, it is pulled back by 0.001 so it stays below the end value.
                entry.cur_time = seekTime * 1.f / 1000000;
                entry.duration = duration * 1.f / 1000000;
                if (entry.cur_time == entry.duration) {
                    entry.cur_time -= 0.001f;
                }
            }
        }
    }

    /**
     * Returns the RGBA frame for a file at seekTime in microseconds, or null when no frame or
     * picture can be had. For video, the bytes are copied into a new buffer owned by the returned
     * model. Pictures are cached by path.
     */
    private RGBADataModel getMaterialRGBAModel(long seekTime, int fileType, String filePath, int rotate) {
        // Truncated to milliseconds for getDataScale: 1,234,567 µs becomes 1234 ms.
        int seekTimeMs = (int) (seekTime / 1000);
        if (fileType == Constant.FileType.VIDEO_TYPE) {
            VideoMediaCodecManager.getInstance().openVideo(filePath, mWidth, mHeight, seekTime);
            VideoTempModel videoModel = VideoMediaCodecManager.getInstance().getDataScale(filePath, mWidth, mHeight, seekTimeMs);
            if (videoModel == null) {
                return null;
            }
            ByteBuffer buffer = videoModel.getDataBuffer();
            if (buffer == null) {
                return null;
            }
            byte[] bs = buffer.array();
            ByteBuffer nowFrameAllVideoData = ByteBuffer.allocate(bs.length);
            nowFrameAllVideoData.put(bs);

            return new RGBADataModel(nowFrameAllVideoData, videoModel.getWidth(), videoModel.getHeight(), rotate);
        } else {
            CacheImageModel vm = CacheDataManager.getInstance().getData(filePath);
            if (vm == null) {
                // On a cache miss, the picture is loaded scaled to the player size, wrapped,
                // cached and then recycled; later calls use the cache entry.
                Bitmap bitmap = BitmapUtil.getThumbnail(filePath, mWidth, mHeight);
                if (BitmapUtil.isRecycle(bitmap)) {
                    return null;
                }
                vm = new CacheImageModel(bitmap);
                CacheDataManager.getInstance().putData(filePath, vm);
                BitmapUtil.recycle(bitmap);
            }
            return ConvertUtil.convertCacheImageModelToRGBADataModel(vm, rotate);
        }
    }

    /**
     * Gives the frame that transitions blend toward. A preset mNextRGBAModel wins; otherwise the
     * next clip is decoded at its getVideoStartTime, but only if a transition entry has a nonzero
     * cur_time, so convertWXEntries must run first.
     */
    private RGBADataModel getNextMaterialRGBAModel(WXOpenglAPI.WXGLEffectEntry[] entries, int effectCount) {
        if (mNextRGBAModel != null && mNextRGBAModel.getByteBuffer() != null) {
            return new RGBADataModel(mNextRGBAModel);
        }
        //判断是否有转场特效，如果没有，就不取下一片段的数据了
        if (entries == null || effectCount == 0) {
            return null;
        }
        boolean hasTransiton = false;
        for (int i = 0; i < effectCount; i++) {
            WXOpenglAPI.WXGLEffectEntry entry = entries[i];
            if (entry.effect_type == WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_TRANSITION.ordinal()) {
                if (entry.cur_time != 0) {
                    hasTransiton = true;
                }
            }
        }
        //没有转场
        if (!hasTransiton) {
            return null;
        }
        //有转场
        DecodeModel decodeModel = PlayerUtil.getNextDecodeModelBySeekTime(mDataList, getNowTimeUs());
        if (decodeModel == null) {
            return null;
        }
        return getMaterialRGBAModel(decodeModel.getVideoStartTime(), decodeModel.getFileType(), decodeModel.getFilePath(), decodeModel.getRotate());
    }

    /**
     * Position within the current material. For example, a clock of 7,000,000 with videoStartTime
     * 1,000,000 and mPreTimeUs 4,000,000 gives 2,000,000.
     */
    private long getNowMaterialTimeUs() {
        return mNowPlayingTimeUs - videoStartTime - mPreTimeUs;
    }

    /**
     * Position within the clip list, excluding the time of the fragments before it.
     */
    private long getNowTimeUs() {
        return mNowPlayingTimeUs - mPreTimeUs;
    }

    /**
     * One playback tick: it picks the clip, syncs audio, gets the frame, applies effects, draws,
     * then advances the clock and sleeps to keep the frame rate. java.util.Timer runs ticks one at
     * a time on its thread, so the sleep here sets the pace.
     */
    private void inputData() {
        long inputDataStartTime = System.currentTimeMillis();

        //1、获取当前需要播放的数据
        DecodeModel decodeModel = PlayerUtil.getDecodeModelBySeekTime(mDataList, getNowTimeUs());
        if (decodeModel == null) {
            return;
        }
        // Source-file position. For example, getNowTimeUs 4,000,000 in a clip with startTime
        // 3,000,000 and videoStartTime 500,000 gives 1,500,000.
        long realPlayTime = getNowTimeUs() - decodeModel.getStartTime() + decodeModel.getVideoStartTime();

        //音频播放处理
        if (decodeModel.getFileType() == Constant.FileType.VIDEO_TYPE) {
            //判断是否和正在播放的audioTrack同一个
            if (TextUtils.isEmpty(nowPath) || !decodeModel.getFilePath().equals(nowPath)) {
                //不同
                Logger.d(TAG, "startAudio not same path");
                nowPath = decodeModel.getFilePath();
                releaseAudioCodec();
                ThreadManager.getSinglePool("playAudio").execute(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(TAG, "playAudio run!");
                        // the same file position as the video's, trim start included
                        startAudioTrack(decodeModel.getFilePath(), realPlayTime);
                    }
                });
            } else {
                //相同，判断是否合理
                if (Math.abs(realPlayTime - audioSeekTime) > 1000000) {
                    //播放跳了
                    nowAudioSeek = realPlayTime;
                }
            }
        } else {
            //图片，停掉
            releaseAudioCodec();
            // a video after the picture starts its audio again, even from the same file
            nowPath = null;
        }

        //3、获取指定时间下一帧视频数据
        long st = System.currentTimeMillis();
        RGBADataModel nowRGBAModel = getMaterialRGBAModel(realPlayTime, decodeModel.getFileType(), decodeModel.getFilePath(), decodeModel.getRotate());
        long et = System.currentTimeMillis();

        // With no frame, the clock still moves one frame while playing. Within 0.5 s of
        // videoEndTime, playback pauses and playOver is sent.
        if (nowRGBAModel == null) {
            if (!isPause) {
                mNowPlayingTimeUs += ONE_FRAME_TIME_US;
            }
            Log.d(TAG, "getNowTimeUs() 111 :" + getNowTimeUs() + "/videoEndTime:" + videoEndTime);

            if (getNowTimeUs() >= videoEndTime - 500000) {
                isPause = true;
                if (mCallback != null) {
                    mCallback.playOver();
                }
            }
            return;
        }

        if (isMoveLast) {
            if (getNowTimeUs() == videoEndTime) {
                // Seeks 2 s before the end when the range is longer than that: videoEndTime
                // 10,000,000 and videoStartTime 0 give 8,000,000. seekTo also pauses.
                if (videoEndTime - 2000000 > videoStartTime) {
                    seekTo(videoEndTime - 2 * 1000000);
                } else {
                    seekTo(videoStartTime);
                }
                isMoveLast = false;
                return;
            }
        }

        //下一视频seek
        DecodeModel nextDecodeModel = PlayerUtil.getNextDecodeModelBySeekTime(mDataList, getNowTimeUs());
        // Opens the next video clip at its getNextFileStartTime ahead of time, so its decoder is
        // open when playback reaches it.
        if (nextDecodeModel != null && nextDecodeModel.getFileType() == Constant.FileType.VIDEO_TYPE) {
            VideoMediaCodecManager.getInstance().openVideo(nextDecodeModel.getFilePath(), mWidth, mHeight, nextDecodeModel.getNextFileStartTime());
        }

        //4、特效特殊处理
        convertWXEntries(decodeModel.getEntries(), decodeModel.getEffectCount(), decodeModel.getVideoStartTime(), realPlayTime, decodeModel.getDuration());

        //5、获取下一片段帧数据
        RGBADataModel nextRGBAModel = getNextMaterialRGBAModel(decodeModel.getEntries(), decodeModel.getEffectCount());

        //6、获取生成Bitmap
        int rotate = decodeModel.getRotate();
        drawDataToSurface(nowRGBAModel, nextRGBAModel, decodeModel.getEntries(), decodeModel.getEffectCount(), rotate);

        // Elapsed milliseconds turned into microseconds to compare with ONE_FRAME_TIME_US.
        long inputDataUseTimeUs = ((System.currentTimeMillis() - inputDataStartTime) * 1000) ;
        if (!isPause) {
            if (!isTemp) {
                // materialChanged is sent only in non-temp mode, and only when the path, video
                // start or list start differs from the last clip reported.
                if (mCurDecodeModel == null || !decodeModel.getFilePath().equals(mCurDecodeModel.getFilePath())
                        || decodeModel.getVideoStartTime() != mCurDecodeModel.getVideoStartTime() || decodeModel.getStartTime() != mCurDecodeModel.getStartTime()) {
                    mCurDecodeModel = decodeModel;
                    if (mCallback != null) {
                        mCallback.materialChanged(mDataList.indexOf(mCurDecodeModel));
                    }
                }
            }

            // Returns before advancing, so the same start frame is drawn on every tick while
            // needReBack holds.
            if (needReBack) {
                mNowPlayingTimeUs = videoStartTime + mPreTimeUs;
                return;
            }

            // Pacing: if a tick took 20 ms, the clock moves 66,666 and the tick sleeps 46,666 µs
            // (46 ms). If it took 80 ms, the clock moves 80,000 and there is no sleep.
            if (inputDataUseTimeUs > ONE_FRAME_TIME_US) {
                //主要估计播放时间
                mNowPlayingTimeUs += inputDataUseTimeUs;
            } else {
                //4、更新时间
                mNowPlayingTimeUs += ONE_FRAME_TIME_US;

                //休眠到一帧时长
                long sleepTime = (ONE_FRAME_TIME_US - inputDataUseTimeUs);
                try {
                    Thread.sleep(sleepTime / 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (getNowTimeUs() >= videoEndTime) {
                isPause = true;
                Log.d(TAG, "getNowTimeUs() 222 :" + getNowTimeUs() + "/videoEndTime:" + videoEndTime);
                if (mCallback != null) {
                    mCallback.playOver();
                }
            }
        }
    }

    /**
     * Queues one compressed sample into the decoder, waiting at most 1 µs for an input buffer. It
     * returns true once end of stream is queued or when there is no decoder, which stops further
     * feeding; it returns false when no buffer was free.
     */
    private boolean putBufferToCoder(MediaExtractor extractor) {
        synchronized (audioCodecLock) {
            if (audioCodec == null) {
                return true;
            }
            int index = audioCodec.dequeueInputBuffer(1);
            boolean isFinish = false;
            if (index >= 0) {
                ByteBuffer buffer = audioCodec.getInputBuffer(index);
                int count = extractor.readSampleData(buffer, 0);
                if (count < 0) {
                    audioCodec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    Log.v(TAG, "media eos");
                    isFinish = true;
                } else {
                    // The sample time is kept in audioSeekTime for the drift check in inputData.
                    audioSeekTime = extractor.getSampleTime();
                    audioCodec.queueInputBuffer(index, 0, count, extractor.getSampleTime(), 0);
                    // A pending jump replaces advance with a seek to the nearest sync sample, then
                    // is cleared so it happens once.
                    if (nowAudioSeek != 0) {
                        extractor.seekTo(nowAudioSeek, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        nowAudioSeek = 0;
                    } else {
                        extractor.advance();
                    }
                }
            }
            return isFinish;
        }
    }

    long nowAudioSeek = 0;
    long audioSeekTime = 0;

    /**
     * Drains one decoded buffer, if ready within 1 µs, into the AudioTrack. Writing a byte array
     * to a streaming AudioTrack blocks until it is accepted, which holds audio to real time.
     * Status codes are only logged.
     */
    private void outputBuffer(MediaCodec.BufferInfo bufferInfo) {
        synchronized (audioCodecLock) {
            if (audioCodec == null) {
                return;
            }
            //wait time 1us
            int res = audioCodec.dequeueOutputBuffer(bufferInfo, 1);
            if (res >= 0) {
                ByteBuffer buffer;
                buffer = audioCodec.getOutputBuffer(res);

                if (bufferInfo.size > 0) {
                    byte[] bs = new byte[bufferInfo.size];
                    ((Buffer) buffer).position(0);
                    buffer.get(bs, 0, bufferInfo.size);
                    ((Buffer) buffer).clear();
                    if (audioTrack != null) {
                        audioTrack.write(bs, 0, bufferInfo.size);
                    }
                }

                // The output buffer is always handed back, without rendering, so the decoder can
                // reuse it.
                audioCodec.releaseOutputBuffer(res, false);
            } else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                Log.v(TAG, "output buffers changed");
            } else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                Log.v(TAG, "format changed");
            } else if (res == MediaCodec.INFO_TRY_AGAIN_LATER) {
                Log.v(TAG, "Audio 超时");
            }
        }
    }

    private void sleepRender(MediaCodec.BufferInfo audioBufferInfo, long startMs) {
        while (audioBufferInfo.presentationTimeUs > getNowMaterialTimeUs()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Runs on the caller's thread until isAudioStop is set, an output buffer carries end of
     * stream, or the extractor or track is gone. While paused, it loops back at once without
     * feeding or draining.
     */
    private void whileAudioCodecData() {
        //audio decoder start
        MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();
        boolean isAudioDecodeInputEnd = false;
        while (!isAudioStop) {
            if (isPause) {
                continue;
            }
            if (audioExtractor != null && audioTrack != null) {
                if (!isAudioDecodeInputEnd) {
                    isAudioDecodeInputEnd = putBufferToCoder(audioExtractor);
                }
                outputBuffer(audioBufferInfo);

                if ((audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.v(TAG, "buffer stream end");
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Builds the frame bitmap and draws it centred on a black canvas, keeping its aspect ratio.
     * For example, a 720×1280 bitmap on a 1080×2400 canvas gives y = |2400 − 1280·1080/720| / 2 =
     * 240, so it is drawn into (0, 240, 1080, 2160).
     */
    public void drawDataToSurface(RGBADataModel nowModel, RGBADataModel nextModel, WXOpenglAPI.WXGLEffectEntry[] entries, int effectCount, int rotate) {
        Bitmap bitmap = convertDataModelToBitmap(nowModel, nextModel, entries, effectCount, rotate);
        if (bitmap == null) {
            return;
        }

        // Null while the surface is not ready; the frame is then dropped and drawOneFrameOver is
        // not sent.
        Canvas canvas = mSurfaceHolder.lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.BLACK);

        int w1 = canvas.getWidth();
        int h1 = canvas.getHeight();
        int w2 = bitmap.getWidth();
        int h2 = bitmap.getHeight();
        // Equal float ratios stretch the bitmap to fill the canvas. A wider canvas gets side bars;
        // a taller one gets top and bottom bars.
        if ((w1 * 1.f / h1) == (w2 * 1.f / h2)) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, w2, h2), new Rect(0, 0, w1, h1), null);
        } else if ((w1 * 1.f / h1) > (w2 * 1.f / h2)) {
            int x = Math.abs(w1 - w2 * h1 / h2) / 2;
            Rect rect = new Rect(0, 0, w2, h2);
            canvas.drawBitmap(bitmap, rect, new Rect(x, 0, w1 - x, h1), null);
        } else {
            int y = Math.abs(h1 - h2 * w1 / w2) / 2;
            Rect rect = new Rect(0, 0, w2, h2);
            canvas.drawBitmap(bitmap, rect, new Rect(0, y, w1, h1 - y), null);
        }
        mSurfaceHolder.unlockCanvasAndPost(canvas);

        if (mCallback != null) {
            mCallback.drawOneFrameOver(getNowTimeUs());
        }
    }

    public long getDuration() {
        return mAllDuration;
    }

    public long getNowPlayingTimeUs() {
        return mNowPlayingTimeUs;
    }

    public long getPreTimeUs() {
        return mPreTimeUs;
    }

    public boolean getTempFlag() {
        return isTemp;
    }

    /**
     * Stops scheduling ticks before tearing down audio and closing every video decoder; a tick
     * already running still finishes.
     */
    public void release() {
        Logger.d(TAG, "release");
        stopInputData();
        releaseAudioCodec();
        VideoMediaCodecManager.getInstance().closeAllVideo();
    }

    /**
     * Holding the lock keeps this from interleaving with putBufferToCoder or outputBuffer. Null
     * checks make repeated calls harmless, and isAudioStop ends the decode loop.
     */
    public void releaseAudioCodec() {
        synchronized (audioCodecLock) {
            isAudioStop = true;
            if (audioCodec != null) {
                audioCodec.stop();
                audioCodec.release();
                audioCodec = null;
            }
            if (audioExtractor != null) {
                audioExtractor.release();
                audioExtractor = null;
            }
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
        }
    }

    public void releaseNextRGBAModel() {
        if (mNextRGBAModel != null) {
            mNextRGBAModel.recycle();
            mNextRGBAModel = null;
        }
    }

    public void seekTo(long seekTime) {
        seekTo(seekTime, false);
    }

    /**
     * seekTime is assigned straight to mNowPlayingTimeUs, so it includes mPreTimeUs. If audio from
     * a file is playing, that file's decoder is moved to the matching source position; with one
     * clip, that clip is used whatever the time. Playback is paused, and pause is reported only if
     * it was playing.
     */
    public void seekTo(long seekTime, boolean needReBack) {
        Log.d(TAG, "seekTo seekTime:" + seekTime);
        mNowPlayingTimeUs = seekTime;
        if (!TextUtils.isEmpty(nowPath)) {
            VideoMediaCodecDecoder decoder = VideoMediaCodecManager.getInstance().getDecoder(nowPath);
            if (decoder != null) {
                DecodeModel decodeModel;
                if (mDataList.size() == 1) {
                    decodeModel = mDataList.get(0);
                } else {
                    decodeModel = PlayerUtil.getDecodeModelBySeekTime(mDataList, getNowTimeUs());
                }
                if (decodeModel != null) {
                    decoder.seekTo(getNowTimeUs() - decodeModel.getStartTime() + decodeModel.getVideoStartTime());
                }
            }
        }
        this.needReBack = needReBack;
        if (!isPause) {
            isPause = true;
            if (mCallback != null) {
                mCallback.pause();
            }
        }
    }

    public void setCallback(DecodePlayer.PlayerCallback playerCallback) {
        mCallback = playerCallback;
    }

    /**
     * An empty list gives a total of 0. In temp mode, videoEndTime is left to setVideoEndTime.
     */
    public void setList(List<DecodeModel> list) {
        //将对象的各个信息填入
        mDataList = list;
        mAllDuration = 0;
        for (DecodeModel decodeModel : mDataList) {
            mAllDuration += decodeModel.getDuration();
        }

        if (!isTemp) {
            videoEndTime = mAllDuration;
        }

        if (mCallback != null) {
            mCallback.prepared(mAllDuration);
        }
    }

    public void setNextRGBAModel(RGBADataModel nextRGBAModel) {
        mNextRGBAModel = nextRGBAModel;
    }

    public void setPause(boolean pause) {
        this.isPause = pause;
    }

    public void setPreTimeUs(long preTimeUs) {
        this.mPreTimeUs = preTimeUs;
    }

    public void setTempFlag(boolean tempFlag) {
        this.isTemp = tempFlag;
    }

    public void setVideoEndTime(long videoEndTime) {
        this.videoEndTime = videoEndTime;
    }

    public void setVideoStartTime(long videoStartTime) {
        this.videoStartTime = videoStartTime;
    }

    /**
     * Opens the file's first audio track at startTime and plays it. The setup runs under the lock,
     * then the decode loop runs outside it on this thread until audio stops. If the format lacks a
     * key, the defaults stay for that key and any read after it.
     */
    public void startAudioTrack(String filePath, long startTime) {
        synchronized (audioCodecLock) {
            Logger.d(TAG, "startAudioTrack");

            audioExtractor = new MediaExtractor();
            try {
                audioExtractor.setDataSource(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            MediaFormat mediaFormat;

            for (int i = 0; i < audioExtractor.getTrackCount(); i++) {
                int sampleRate = 44100;
                int channelCount = 2;
                int maxInputSize = 512000;
                mediaFormat = audioExtractor.getTrackFormat(i);
                mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                if (!mime.startsWith("audio/")) {
                    continue;
                }
                Logger.d(TAG, "audio play mediaFormat：" + mediaFormat);

                audioExtractor.selectTrack(i);
                // Starts at the nearest sync sample at or before startTime.
                audioExtractor.seekTo(startTime, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                try {
                    sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    maxInputSize = mediaFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Takes four times the minimum size: a minimum of 3528 gives 14,112. A
                // non-positive result, which is an error code, falls back to maxInputSize.
                audioInputBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                if (audioInputBufferSize > 0) {
                    audioInputBufferSize *= 4;
                } else {
                    audioInputBufferSize = maxInputSize;
                }

                int frameSizeInBits = 2 * channelCount;
                // Rounds down to a whole number of 16-bit sample frames (2 bytes × channels):
                // stereo 14,113 becomes 14,112.
                audioInputBufferSize = (audioInputBufferSize / frameSizeInBits) * frameSizeInBits;

                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        audioInputBufferSize, AudioTrack.MODE_STREAM);

                audioTrack.play();

                try {
                    audioCodec = MediaCodec.createDecoderByType(mime);
                    audioCodec.configure(mediaFormat, null, null, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    // an unconfigured codec cannot start: it is released, and there is no decoder
                    if (audioCodec != null) {
                        audioCodec.release();
                        audioCodec = null;
                    }
                }
                // Only the first audio track is used.
                break;
            }

            // With no audio track or a failed decoder, this returns without looping; a track
            // already playing is stopped only by releaseAudioCodec.
            if (audioCodec == null) {
                Log.v(TAG, "audio decoder null");
                return;
            }

            audioCodec.start();
            isAudioStop = false;
        }

        // Called outside the lock, so releaseAudioCodec can take the lock and stop the loop.
        whileAudioCodecData();
    }

    /**
     * The 1 ms period only sets the gap between ticks; the frame rate comes from inputData's own
     * sleep. A second call while running does nothing.
     */
    public void startInputData() {
        if (mInputTimer == null) {
            Log.d(TAG, "startInputData");
            mInputTimer = new Timer();
            mInputTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    inputData();
                }
            }, 0, 1);
        }
    }

    /**
     * Reports progress every 300 ms on its own Timer thread, independent of the input timer.
     */
    public void startSeekTimer() {
        if (mSeekTimer == null) {
            mSeekTimer = new Timer();

            mSeekTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.progress(getNowTimeUs(), mAllDuration);
                    }
                }
            }, 0, 300);
        }
    }

    /**
     * cancel stops further ticks; a tick already in progress completes.
     */
    public void stopInputData() {
        if (mInputTimer != null) {
            Logger.d(TAG, "stopInputData");
            mInputTimer.cancel();

            mInputTimer = null;
        }
    }

    public void stopSeekTimer() {
        if (mSeekTimer != null) {
            mSeekTimer.cancel();
            mSeekTimer = null;
        }
    }
}
