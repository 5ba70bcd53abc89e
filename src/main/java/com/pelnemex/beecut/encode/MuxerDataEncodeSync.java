/*
 * Turns a list of image and video clips into one muxed output by feeding decoded frames to a video
 * encoder and, when audio is wanted, decoded audio to an audio encoder, both writing through one
 * muxer wrapper. The constructor builds the encoders and starts counting tracks on a background
 * pool; startDecode then waits for that count, starts the encoders and walks the list in order.
 * Each video clip is read frame by frame through WXMedia, scaled, rotated, laid over a blurred
 * background, optionally run through GL effects, converted to YUV and encoded, while its audio is
 * extracted on another pool and fed back through the decoder callbacks. Per-kind finished-track
 * counters, the progress map and the stop flag are shared across these threads. When the finished
 * count for a kind reaches its total, the encoder is given the final time; an encoder's success
 * then triggers the muxer release, and overMuxer reports success to the listener.
 */
package com.pelnemex.beecut.encode;

import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.WXMedia;
import com.pelnemex.beecut.decode.AudioDecode;
import com.pelnemex.beecut.decode.VideoDecode;
import com.pelnemex.beecut.decode.model.VideoDecodeModel;
import com.pelnemex.beecut.mgr.ImageProcessManager;
import com.pelnemex.beecut.mgr.VideoDecodeManager;
import com.pelnemex.beecut.model.DecodeModel;
import com.pelnemex.beecut.model.TrackProgressModel;
import com.pelnemex.beecut.util.BitmapDecodeUtil;
import com.pelnemex.beecut.util.Constant;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.bitmap.BitmapUtil;
import com.pelnemex.common.logger.Logger;
import com.wuwang.libyuv.YuvUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import wx.WXOpenglAPI;

public class MuxerDataEncodeSync implements VideoDecodeManager.ProgressCallback, MediaMuxerWrapper.MediaMuxerCallback, AudioDecode.AudioDecoderCallback, VideoDecode.VideoDecoderCallback {

    private final String TAG = "MuxerDataEncodeSync";
    /**
     * Receives progress, finished-track and final-state reports; every use checks it for null, so
     * it may be left unset.
     */
    VideoDecodeManager.DecodeVideoCallback mDecodeVideoCallback;

    List<DecodeModel> dataList;
    //编码器
    AudioEncodeSync audioEncode;
    VideoEncodeSync videoEncode;
    /**
     * Guards videoEncode and decodeVideoCount; the video encode thread holds it while it walks the
     * whole clip list.
     */
    Object videoEncodeLock = new Object();
    Object audioEncodeLock = new Object();
    MediaMuxerWrapper mMediaMuxerWrapper;
    int outWidth;
    int outHeight;
    /**
     * Latest clip end time (start plus duration) seen so far in the list, used as the total video
     * time when the last list entry is an image.
     */
    long lastVideoTime = 0;
    //总的Video的Track数目
    int allVideoTrackCount = 0;
    /**
     * Includes one extra count for each video file without an audio stream, matching the finish
     * that startExtractor reports for such files.
     */
    int allAudioTrackCount = 0;
    //解码完成的Video做track数目
    int decodeVideoCount = 0;
    int decodeAudioCount = 0;
    /**
     * Sum of the durations of every registered track, used as the denominator of the progress
     * percentage.
     */
    long allTrackTime = 0;
    /**
     * Next track id to hand out; once counting has finished, it equals the number of progress
     * entries and is passed to finishTrack as the total.
     */
    int trackIndex = 0;
    Map<String, TrackProgressModel> mTrackProgressModelMap;
    /**
     * Set by beStop; checked by the read loops and frame callbacks so that work ends early.
     */
    private AtomicBoolean bStoped = new AtomicBoolean(false);
    /**
     * Guards mTrackProgressModelMap updates and notifyTime inside convertProgress.
     */
    Object progressLock = new Object();
    long notifyTime = 0;
    final int MIN_BETWEEN_TIME = 1000;
    /**
     * Colour format reported by the video encoder once it has started; it chooses between I420 and
     * NV12 conversion for every frame.
     */
    int supportType;
    /**
     * Timeline time of the last queued audio sample; it is reused as the finish time for a
     * following clip that has no audio stream.
     */
    private long lastAudioTimeUs = 0;
    // opened once statisticsTrackCount has given every track its id, count and progress entry
    private final CountDownLatch trackCounted = new CountDownLatch(1);

    /**
     * outputPath goes to the muxer wrapper, and needAudioTrack decides whether an audio encoder
     * exists at all. Track ids are set on the models asynchronously after this returns.
     */
    public MuxerDataEncodeSync(List<DecodeModel> list, boolean needAudioTrack, String outputPath, int outWidth, int outHeight) {
        this.dataList = list;
        mTrackProgressModelMap = new HashMap<>();
        mMediaMuxerWrapper = new MediaMuxerWrapper(outputPath, needAudioTrack, this);
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        synchronized (videoEncodeLock) {
            videoEncode = new VideoEncodeSync(outWidth, outHeight, 3, new VideoEncodeSync.VideoDecodeCallback() {
                @Override
                public void decodeOver(int state) {
                    // DECODE_SUC from an encoder means it has finished. The muxer's blocking
                    // release runs on a new thread so the encoder callback is not held up. Any
                    // other state goes straight to the listener.
                    if (Constant.DecodeFinishState.DECODE_SUC == state) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (mMediaMuxerWrapper != null) {
                                    mMediaMuxerWrapper.encoderReleaseAndWait();
                                }
                            }
                        }).start();

                    } else {
                        if (mDecodeVideoCallback != null) {
                            mDecodeVideoCallback.decodeOver(state);
                        }
                    }
                }
            });
        }
        // Without an audio track, audioEncode stays null, so startExtractor skips audio and
        // audioNotifyAllTime returns early.
        if (needAudioTrack) {
            audioEncode = new AudioEncodeSync(new AudioEncodeSync.AudioEncodeCallback() {
                @Override
                public void decodeOver(int state) {
                    // Same handling as the video encoder: success releases the muxer on a new
                    // thread, and other states go to the listener.
                    if (Constant.DecodeFinishState.DECODE_SUC == state) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (mMediaMuxerWrapper != null) {
                                    mMediaMuxerWrapper.encoderReleaseAndWait();
                                }
                            }
                        }).start();

                    } else {
                        if (mDecodeVideoCallback != null) {
                            mDecodeVideoCallback.decodeOver(state);
                        }
                    }
                }
            });
        }
        // The latch is counted down in finally, so the video thread in startDecode is released
        // even if counting throws.
        ThreadManager.getSinglePool("statisticsTrackCount").execute(new Runnable() {
            @Override
            public void run() {
                try {
                    statisticsTrackCount();
                } finally {
                    trackCounted.countDown();
                }
            }
        });
        Log.d(TAG, "MuxerDataEncode init over!");
    }


    /**
     * Every trackId passed here has been registered by statisticsTrackCount, which startDecode
     * waits for.
     */
    private void convertProgress(String trackId, long nowTime) {
        // nowTime is the track's own elapsed time, not the timeline time.
        synchronized (progressLock) {
            TrackProgressModel progressModel = mTrackProgressModelMap.get(trackId);
            progressModel.setNowTimeUs(nowTime);
            // Progress is pushed at most once per MIN_BETWEEN_TIME ms. Each track counts as no more
            // than its own duration. Example: two 10 s tracks, one at 5 s and one reporting 12 s,
            // give (5 + 10) / 20 = 75%.
            if (System.currentTimeMillis() - notifyTime > MIN_BETWEEN_TIME) {
                notifyTime = System.currentTimeMillis();
                long allTimeUs = 0;
                for (TrackProgressModel trackProgressModel : mTrackProgressModelMap.values()) {
                    if (trackProgressModel.getNowTimeUs() > trackProgressModel.getDurationUs()) {
                        allTimeUs = allTimeUs + trackProgressModel.getDurationUs();
                    } else {
                        allTimeUs = allTimeUs + trackProgressModel.getNowTimeUs();
                    }
                }
                // 100 * allTimeUs is computed as a long and only then converted to float, so the
                // division itself is done in float.
                float percent = (100 * allTimeUs) * 1.0F / allTrackTime;
                if (mDecodeVideoCallback != null) {
                    mDecodeVideoCallback.notifyProgress(percent);
                }
            }
        }
    }

    /**
     * Copies compressed samples between startTimeUs and endPresentationTimeUs into an AudioDecode
     * and maps their times onto the output timeline. It returns only after the decoder has
     * released. start is the clip's position on the timeline. Example: startTimeUs 2,000,000 and
     * start 5,000,000 map a sample at 2,500,000 to 5,500,000.
     */
    private void encodeAudioData(int trackIndex, String trackId, MediaExtractor extractor, MediaFormat format, long startTimeUs, long endPresentationTimeUs, long start) {
        // One 500 KiB read buffer is reused for every sample. Any exception from readSampleData is
        // treated like the end of the stream.
        ByteBuffer inputBuffer = ByteBuffer.allocate(500 * 1024);
        AudioDecode audioDecode = new AudioDecode(this, trackId, start);
        extractor.selectTrack(trackIndex);
        audioDecode.prepare(format);
        long nowTime = 0L;
        // The extractor lands on a sync sample near startTimeUs, so the first samples can lie
        // before startTimeUs and map slightly earlier on the timeline.
        extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        while (!bStoped.get() && !Thread.interrupted()) {
            int sampleSize;
            try {
                sampleSize = extractor.readSampleData(inputBuffer, 0);
            } catch (Exception e) {
                e.printStackTrace();
                sampleSize = -1;
                Logger.d(TAG, "音频轨道中，数据部分异常");
            }
            if (sampleSize < 0) {
                break;
            }
            int sampleTrackIndex = extractor.getSampleTrackIndex();
            long sampleTime = extractor.getSampleTime();
            Log.d(TAG, "encodeAudioData trackIndex:" + sampleTrackIndex + "endPresentationTimeUs:" + sampleTime + "sampleSize:" + sampleSize);
            // Reading stops at the first sample past the clip's end, without queuing it.
            if (sampleTime > endPresentationTimeUs) {
                break;
            }
            // The sample is copied into its own buffer because inputBuffer is cleared and reused
            // for the next read. The copy is rewound so the decoder reads it from its first byte.
            ByteBuffer rewindBuffer = ByteBuffer.allocate(sampleSize);
            byte[] data = new byte[sampleSize];
            inputBuffer.get(data, 0, sampleSize);
            rewindBuffer.put(data);
            inputBuffer.clear();
            extractor.advance();
            rewindBuffer.position(0);
            nowTime = sampleTime + start - startTimeUs;
            // Only samples whose timeline time would be negative are dropped. That can happen only
            // when the clip starts at the very beginning of the timeline.
            if (nowTime < 0) {
                continue;
            }
            audioDecode.putDataToList(new VideoDecodeModel(rewindBuffer, nowTime, start));
        }
        // setDataOver receives the time of the last sample read, which is also kept for a later
        // clip without audio.
        audioDecode.setDataOver(nowTime);
        lastAudioTimeUs = nowTime;
        // Polls every 100 ms until the decoder has released. A stop or an interrupt forces an
        // immediate release. Thread.interrupted clears the interrupt flag as it reads it.
        while (!audioDecode.isRelease()) {
            if (bStoped.get() || Thread.interrupted()) {
                audioDecode.rightNowRelease();
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        extractor.unselectTrack(trackIndex);
    }

    /**
     * MediaExtractor-based video path. Samples are queued to a VideoDecode at sampleTime plus
     * startTime, without subtracting a source start, and the call returns only once the decoder
     * reports it has released. A trackIndex of -1 skips reading and releases the decoder at once.
     */
    private void encodeVideoData(int trackIndex, String trackId, MediaExtractor extractor, MediaFormat format, long startTimeUs, long endPresentationTimeUs, long startTime, WXOpenglAPI.WXGLEffectEntry[] entries, int effectCount, int rotate, String nextPath, int nextFileType, long nextFileStartTime) {
        extractor.selectTrack(trackIndex);
        VideoDecode videoDecode = new VideoDecode(outWidth, outHeight, startTime, entries, effectCount, rotate, this, trackId, nextPath, nextFileType, nextFileStartTime);
        ByteBuffer buffer = ByteBuffer.allocate(500 * 1024);
        int sampleSize = 0;
        if (trackIndex != -1) {
            videoDecode.prepare(format);
            long nowTime = 0L;
            extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            while (!bStoped.get() && !Thread.interrupted()) {
                try {
                    sampleSize = extractor.readSampleData(buffer, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    sampleSize = -1;
                    Logger.d(TAG, "视频轨道中，数据部分异常");
                }
                if (sampleSize < 0) {
                    break;
                }
                int sampleTrackIndex = extractor.getSampleTrackIndex();
                long sampleTime = extractor.getSampleTime();
                int sampleFlag = extractor.getSampleFlags();
                Log.d(TAG, "trackIndex is " + sampleTrackIndex + ";presentationTimeUs is " + sampleTime + ";sampleFlag is " + sampleFlag + ";sampleSize is " + sampleSize + "videoEndTime:" + endPresentationTimeUs);
                if (sampleTime > endPresentationTimeUs) {
                    break;
                }
                ByteBuffer rewindBuffer = ByteBuffer.allocate(sampleSize);
                byte[] data = new byte[sampleSize];
                buffer.get(data, 0, sampleSize);
                rewindBuffer.put(data);
                extractor.advance();
                rewindBuffer.position(0);
                nowTime = sampleTime + startTime;
                videoDecode.putDataToList(new VideoDecodeModel(rewindBuffer, nowTime, startTime));
            }
            videoDecode.setDataOver(nowTime);
        } else {
            videoDecode.rightNowRelease();
        }
        while (!videoDecode.isRelease()) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        buffer.clear();
        extractor.unselectTrack(trackIndex);
    }

    /**
     * Reads the clip frame by frame through WXMedia, from startTimeUs up to endPresentationTimeUs,
     * and encodes each frame at timeline time. Each frame is scaled to fit, rotated, drawn onto a
     * blurred output-size background, optionally run through GL effects, converted to YUV and
     * passed to videoDecodeOneFrame. It runs on the video encode thread while that thread holds
     * videoEncodeLock.
     */
    private void encodeVideoDataWithWXMedia(String trackId, String path, int nextFileType, String nextPath, long nextFileStartTime, long startTimeUs, long endPresentationTimeUs, long startTime, WXOpenglAPI.WXGLEffectEntry[] entries, int effectCount, int rotate) {
        int fileFd = WXMedia.Open(path);
        // These locals shadow the output-size fields. They start as the source size and later hold
        // the size of the current frame; this.outWidth and this.outHeight stay the output size.
        int outWidth = WXMedia.getWidth(fileFd);
        int outHeight = WXMedia.getHeight(fileFd);
        int tempW = outWidth;
        int tempH = outHeight;
        // keep the source aspect ratio, fitted to the output's shorter side
        if (this.outWidth > this.outHeight) {
            tempH = this.outHeight;
            tempW = tempH * outWidth / outHeight;
            if (tempW % 2 != 0) {
                tempW = tempW + 1;
            }
        } else {
            tempW = this.outWidth;
            tempH = tempW * outHeight / outWidth;
            if (tempH % 2 != 0) {
                tempH = tempH + 1;
            }
        }
        // The start is truncated to whole milliseconds for the WXMedia seek and read calls.
        int startTimeMs = (int) (startTimeUs / 1000L);
        Log.d(TAG, "encodeVideoDataWithWXMedia getData width:" + tempW + "/,height:" + tempH + "/outW:" + this.outWidth + "/outH:" + this.outHeight + "startTimeMs:" + startTimeMs);
        WXMedia.seek(fileFd, startTimeMs);
        long lastMs = 0;
        // One blur background is created for each clip and destroyed after the loop. It is used
        // both for the frame and for the transition image.
        long backgroundId = ImageProcessManager.getInstance().createBlurBackground(2);
        while (!bStoped.get() && !Thread.interrupted()) {
            // RGBA data at 4 bytes per pixel at the scaled size, allocated fresh for each frame.
            int bufferSize = tempW * tempH * 4;
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            int rst = WXMedia.getDataSacle(fileFd, startTimeMs, buffer.array(), tempW, tempH);
            long startMs = System.currentTimeMillis();
            if (rst < 0) {
                break;
            }
            int nowTimeMs = WXMedia.getPts(fileFd);
            Log.d(TAG, "encodeVideoDataWithWXMedia getTime nowTimeMs:" + nowTimeMs + "startTime:" + startTime + "videoStartTime:" + startTimeUs);
            // Stops once the pts passes the clip end in milliseconds (10,000,000 µs gives 10,000
            // ms), or when the pts goes backwards relative to the previous frame.
            if (nowTimeMs > endPresentationTimeUs / 1000L || lastMs > nowTimeMs) {
                break;
            }
            outWidth = tempW;
            outHeight = tempH;
            // Rotate values 1 and 3 swap the frame's width and height; other positive values keep
            // them. The rotated pixels are copied back into buffer.
            if (rotate > 0) {
                ByteBuffer replaceBuffer = ByteBuffer.allocate(bufferSize);
                YuvUtils.ABGRRotate(buffer.array(), outWidth, outHeight, replaceBuffer.array(), rotate);
                buffer.clear();
                buffer.put(replaceBuffer.array());
                if (rotate == 1 || rotate == 3) {
                    outWidth = tempH;
                    outHeight = tempW;
                }
            }
            long castMs = System.currentTimeMillis() - startMs;
            Log.d(TAG, "encodeVideoDataWithWXMedia rotate castTime:" + castMs + "rotate:" + rotate);
            startMs = System.currentTimeMillis();
            // Output-size canvas. renderBlurBackground places the frame, at its own size, over a
            // blurred fill of the whole output.
            ByteBuffer backBuffer = ByteBuffer.allocate(this.outHeight * this.outWidth * 4);
            ImageProcessManager.getInstance().renderBlurBackground(backgroundId, backBuffer.array(), this.outWidth, this.outHeight, 4, buffer.array(), outWidth, outHeight);
            castMs = System.currentTimeMillis() - startMs;
            Log.d(TAG, "encodeVideoDataWithWXMedia renderBlurBackground castTime:" + castMs);
            startMs = System.currentTimeMillis();
            // A 4:2:0 frame needs width*height*3/2 bytes. For example, 1280x720 needs 1,382,400
            // bytes.
            ByteBuffer pBuffer = ByteBuffer.allocate(this.outWidth * this.outHeight * 3 / 2);
            if (effectCount > 0) {
                boolean needChange = false;
                for (int i = 0; i < effectCount; i++) {
                    WXOpenglAPI.WXGLEffectEntry entry = entries[i];
                    // Effect time is given in seconds since the clip's first requested frame.
                    entry.cur_time = nowTimeMs * 1.0f / 1000.0f - startTimeMs * 1.0f / 1000.0f;
                    if (entry.effect_type == WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_TRANSITION.ordinal()) {
                        // The clip length is divided as a long, so it is a whole number of
                        // seconds: 10.7 s gives 10.
                        float lastTime = (endPresentationTimeUs - startTimeUs) / 1000000L;
                        // Transition entries run only in the clip's last 2 s, with cur_time
                        // counting up from 0 to 2 through that window. Example: a clip length of
                        // 10 and an elapsed 9.5 give 2 - 0.5 = 1.5. Earlier frames get 0.
                        // needChange is rewritten by each transition entry, so the last one
                        // decides.
                        if (lastTime - entry.cur_time < 2) {
                            entry.cur_time = 2 - (lastTime - entry.cur_time);
                            if (entry.cur_time > 2) {
                                entry.cur_time = 2;
                            }
                            needChange = true;
                        } else {
                            entry.cur_time = 0;
                            needChange = false;
                        }
                        if (entry.duration > 2) {
                            entry.duration = 2;
                        }
                    }
                }
                // glEffect writes its output into entryBuffer. bgBuffer holds the next clip's
                // image, or zeros when there is no transition or no image.
                ByteBuffer entryBuffer = ByteBuffer.allocate(this.outWidth * this.outHeight * 4);
                ByteBuffer bgBuffer = ByteBuffer.allocate(this.outWidth * this.outHeight * 4);
                if (needChange) {
                    // The next clip's material at nextFileStartTime is blurred to output size and
                    // drawn into bgBuffer, which is the second input of the transition.
                    Bitmap bgBitmap = BitmapDecodeUtil.getMaterialBitmap(nextFileStartTime, nextFileType, nextPath, this.outWidth, this.outHeight);
                    if (bgBitmap != null) {
                        // A mutable ARGB_8888 copy gives 4 bytes per pixel, which matches the size
                        // of replaceBuffer.
                        bgBitmap = bgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        int tempOutW = bgBitmap.getWidth();
                        int tempOutH = bgBitmap.getHeight();
                        ByteBuffer replaceBuffer = ByteBuffer.allocate(tempOutW * tempOutH * 4);
                        bgBitmap.copyPixelsToBuffer(replaceBuffer);
                        BitmapUtil.recycle(bgBitmap);
                        ImageProcessManager.getInstance().renderBlurBackground(backgroundId, bgBuffer.array(), this.outWidth, this.outHeight, 4, replaceBuffer.array(), tempOutW, tempOutH);
                    }
                }
                if (effectCount > 0) {
                    Log.d(TAG, "encodeVideoDataWithWXMedia entries:" + entries[0].toString());
                }
                ImageProcessManager.getInstance().glEffect(entries, effectCount, entryBuffer.array(), this.outWidth, this.outHeight, backBuffer.array(), bgBuffer.array());
                backBuffer.clear();
                // supportType comes from the encoder. I420 takes the planar layout, and any other
                // value gets NV12. pBuffer is sized width*height*3/2 for either layout.
                if (supportType == Constant.SupportMediaCodecType.I420) {
                    YuvUtils.ArgbToI420(entryBuffer.array(), pBuffer.array(), this.outWidth, this.outHeight);
                } else {//如果是NV12格式，直接用ArgbToNV12转化;如果是NV21格式，可以用ArgbToNV12转化后，在做一遍NV12ToNV21
                    YuvUtils.ArgbToNV12(entryBuffer.array(), pBuffer.array(), this.outWidth, this.outHeight);
                }
                entryBuffer.clear();
            } else {
                //YUV
                if (supportType == Constant.SupportMediaCodecType.I420) {
                    YuvUtils.ArgbToI420(backBuffer.array(), pBuffer.array(), this.outWidth, this.outHeight);
                } else {//如果是NV12格式，直接用ArgbToNV12转化;如果是NV21格式，可以用ArgbToNV12转化后，在做一遍NV12ToNV21
                    YuvUtils.ArgbToNV12(backBuffer.array(), pBuffer.array(), this.outWidth, this.outHeight);
                }
                backBuffer.clear();
            }
            castMs = System.currentTimeMillis() - startMs;
            Log.d(TAG, "encodeVideoDataWithWXMedia WXGLEffectEntry or ChangeNV12 castTime:" + castMs + "nowTimeMs:" + nowTimeMs);
            // Maps the pts to timeline microseconds. Example: timeline start 5,000,000, source
            // start 2,000,000 and pts 2,500 ms give 5,500,000. Only frames whose result would be
            // negative are skipped.
            long nowTime = startTime + (nowTimeMs * 1000L - startTimeUs);
            if (nowTime >= 0) {
                Log.d(TAG, "encodeVideoDataWithWXMedia getTime videoAllTimeUs:" + nowTime);
                // A null decoder is passed, so the stop check in videoDecodeOneFrame does not end
                // early here; the loop condition handles a stop instead.
                videoDecodeOneFrame(null, new VideoDecodeModel(pBuffer, nowTime, startTime), trackId);
            }
            // lastMs drives both the backward-pts check and the clip's final time below.
            lastMs = nowTimeMs;
        }
        ImageProcessManager.getInstance().destroyBlurBackground(backgroundId);
        // This marks the video track as finished once the loop ends, whether it ended at the end
        // time, an error or a stop, at the timeline time of the clip's last frame.
        videoNotifyAllTime(startTime + (lastMs * 1000L - startTimeUs));
        WXMedia.Close(fileFd);
    }

    /**
     * A video gives its frame closest to timeUs. Other types load a thumbnail
     * scaled to the output size. A missing path gives null.
     */
    private Bitmap getMaterialBitmap(long timeUs, int fileType, String path) {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            Bitmap bitmap;
            if (fileType == Constant.FileType.VIDEO_TYPE) {
                // Video sources are read through MediaMetadataRetriever, which picks the frame
                // closest to timeUs.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                bitmap = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
            } else {
                // Non-video sources are scaled to the output size and copied to a mutable
                // ARGB_8888 bitmap.
                bitmap = BitmapUtil.getThumbnail(path, outWidth, outHeight).copy(Bitmap.Config.ARGB_8888, true);
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Encodes the clip's video synchronously on the calling thread, then queues its audio on a
     * single-thread pool, so audio clips are extracted one at a time in list order. The track ids
     * assigned during counting become the string keys used for progress.
     */
    private void startExtractor(final DecodeModel decodeModel) {
        Logger.d(TAG, "startVideoExtractor");
        encodeVideoDataWithWXMedia("" + decodeModel.getVideoTrackId(), decodeModel.getFilePath(), decodeModel.getNextFileType(), decodeModel.getNextPath(), decodeModel.getNextFileStartTime(), decodeModel.getVideoStartTime(), decodeModel.getVideoEndTime(), decodeModel.getStartTime(), decodeModel.getEntries(), decodeModel.getEffectCount(), decodeModel.getRotate());
        ThreadManager.getSinglePool("startAudioExtractor").execute(new Runnable() {
            @Override
            public void run() {
                boolean err = false;
                Logger.d(TAG, "startAudioExtractor");
                try {
                    MediaExtractor extractor = new MediaExtractor();
                    extractor.setDataSource(decodeModel.getFilePath());
                    int audioTrack = -1;
                    MediaFormat format = null;
                    int trackCount = extractor.getTrackCount();
                    // If a file has several audio streams, the last one found is used.
                    for (int i = 0; i < trackCount; i++) {
                        MediaFormat trackFormat = extractor.getTrackFormat(i);
                        String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                        if (mime.startsWith("audio/")) {
                            audioTrack = i;
                            format = trackFormat;
                        }
                    }
                    // With an audio stream but no audio encoder, the method returns without
                    // reporting a finished audio track.
                    if (audioTrack != -1 && format != null) {
                        if (audioEncode == null) {
                            extractor.release();
                            return;
                        }
                        audioEncode.setEncodeFormat(format);
                        encodeAudioData(audioTrack, "" + decodeModel.getAudioTrackId(), extractor, format, decodeModel.getVideoStartTime(), decodeModel.getVideoEndTime(), decodeModel.getStartTime());
                        extractor.release();
                    } else {
                        Logger.d(TAG, "没有音频轨道 audioTrackId:" + decodeModel.getAudioTrackId());
                        extractor.release();
                        // Reports a finished audio track at the previous clip's last audio time,
                        // matching the extra count that statisticsTrackCount adds for files
                        // without audio.
                        audioNotifyAllTime(lastAudioTimeUs);
                    }
                } catch (IOException e) {
                    err = true;
                    Logger.e(e, "MuxerDataEncodeSyncstartExtractor error:");
                }
                if (err) {
                    if (mDecodeVideoCallback != null) {
                        // DECODE_ERROR_AUDIO_TRACK reports that the source could not be opened
                        // for audio extraction.
                        mDecodeVideoCallback.decodeOver(Constant.DecodeFinishState.DECODE_ERROR_AUDIO_TRACK);
                    }
                }
            }
        });
    }

    /**
     * Gives each track an id, in list order, which doubles as its progress key, and adds each
     * track's duration to the total. An image counts as one video track. A video file adds one
     * entry for each video or audio stream it contains. This runs on its own pool after
     * construction, and startDecode's encoders wait until it has finished.
     */
    private void statisticsTrackCount() {
        // Example: an image, a video with video and audio, then a video with only video get ids 0,
        // 1 (video), 2 (audio) and 3. trackIndex ends at 4, the video count at 3 and the audio
        // count at 2. allTrackTime becomes d0 + 2*d1 + d2.
        for (DecodeModel model : dataList) {
            switch (model.getFileType()) {
                case Constant.FileType.PIC_TYPE:
                    allVideoTrackCount++;
                    allTrackTime = allTrackTime + model.getDuration();
                    mTrackProgressModelMap.put("" + trackIndex, new TrackProgressModel("" + trackIndex, model.getStartTime(), model.getDuration()));
                    model.setVideoTrackId(trackIndex);
                    trackIndex++;
                    break;
                case Constant.FileType.VIDEO_TYPE:
                    // If the file cannot be opened, it is skipped, so none of its tracks are
                    // counted or given ids.
                    try {
                        MediaExtractor extractor = new MediaExtractor();
                        extractor.setDataSource(model.getFilePath());
                        int trackCount = extractor.getTrackCount();
                        boolean hasAudio = false;
                        for (int i = 0; i < trackCount; i++) {
                            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                            if (mime.startsWith("video/")) {
                                allVideoTrackCount++;
                                allTrackTime = allTrackTime + model.getDuration();
                                mTrackProgressModelMap.put("" + trackIndex, new TrackProgressModel("" + trackIndex, model.getStartTime(), model.getDuration()));
                                model.setVideoTrackId(trackIndex);
                                trackIndex++;
                            } else if (mime.startsWith("audio/")) {
                                hasAudio = true;
                                allAudioTrackCount++;
                                allTrackTime = allTrackTime + model.getDuration();
                                mTrackProgressModelMap.put("" + trackIndex, new TrackProgressModel("" + trackIndex, model.getStartTime(), model.getDuration()));
                                model.setAudioTrackId(trackIndex);
                                trackIndex++;
                            }
                        }
                        // a file without audio still reports one finished audio track in startExtractor
                        if (!hasAudio) {
                            allAudioTrackCount++;
                        }
                        extractor.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    @Override
    public void videoDecodeOneFrame(VideoDecode videoDecode, VideoDecodeModel videoDecodeModel, String trackId) {
        Log.d(TAG, "TTTTTTTTTTTT VideoDecoderCallback videoDecodeOneFrame model path length:" + videoDecodeModel.getData().remaining() + "time:" + videoDecodeModel.getPresentationTimeUs());
        if (bStoped.get() && videoDecode != null) {
            videoDecode.rightNowRelease();
            return;
        }
        synchronized (videoEncodeLock) {
            if (videoEncode != null) {
                videoEncode.encodeDataInput(videoDecodeModel.getData().array(), videoDecodeModel.getPresentationTimeUs());
            }
        }
        convertProgress(trackId, videoDecodeModel.getPresentationTimeUs() - videoDecodeModel.getStartTimeUs());
    }

    @Override
    public void videoNotifyAllTime(long time) {
        Logger.d(TAG, "VideoDecoderCallback audioNotifyAllTime allTime:" + time);
        synchronized (videoEncodeLock) {
            if (videoEncode == null) {
                return;
            }
            decodeVideoCount++;
            if (mDecodeVideoCallback != null) {
                mDecodeVideoCallback.finishTrack(decodeVideoCount + decodeAudioCount, trackIndex);
            }
            Logger.d(TAG, "VideoDecoderCallback audioNotifyAllTime allVideoTrackCount:" + allVideoTrackCount + ",decodeVideoCount:" + decodeVideoCount + ",allTime:" + time);
            if (allVideoTrackCount == decodeVideoCount) {
                videoEncode.setAllVideoTime(time);
            }
        }
    }

    /**
     * Audio and video encoders start on separate single-thread pools. Failure codes
     * DECODE_ERROR_AUDIO_FROMAT and DECODE_ERROR_VIDEO_FROMAT are reported for audio and video,
     * the latter by the video encoder's own stop(). The video thread
     * keeps videoEncodeLock for the whole list, so other video callbacks wait until it finishes.
     */
    public void startDecode() {
        // The audio encoder does not wait for track counting. A failed start is reported as
        // DECODE_ERROR_AUDIO_FROMAT.
        ThreadManager.getSinglePool("audioEncode").execute(new Runnable() {
            @Override
            public void run() {
                if (audioEncode != null) {
                    Logger.d(TAG, "音频编码器 开始编码");
                    boolean isOk = audioEncode.startDecode(mMediaMuxerWrapper);
                    if (!isOk) {
                        if (mDecodeVideoCallback != null) {
                            mDecodeVideoCallback.decodeOver(Constant.DecodeFinishState.DECODE_ERROR_AUDIO_FROMAT);
                        }
                    }
                }
            }
        });
        ThreadManager.getSinglePool("videoEncode").execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the thread is interrupted while waiting for the count, it ends without
                    // starting the video encoder.
                    trackCounted.await();
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (videoEncodeLock) {
                    if (videoEncode != null) {
                        Logger.d(TAG, "视频编码器 开始编码");
                        boolean isOk = videoEncode.startDecode(mMediaMuxerWrapper);
                        if (!isOk) {
                            // the encoder's stop() has already reported the failure
                            return;
                        }
                        // Read once, before any frame is converted, so every clip uses the same
                        // YUV layout.
                        supportType = videoEncode.getSupportType();
                        int index = 0;
                        for (DecodeModel model : dataList) {
                            if (videoEncode == null) {
                                return;
                            }
                            switch (model.getFileType()) {
                                case Constant.FileType.PIC_TYPE:
                                    //添加图片作为视频
                                    if (model.getStartTime() + model.getDuration() > lastVideoTime) {
                                        lastVideoTime = model.getStartTime() + model.getDuration();
                                    }
                                    // When the last list entry is an image, the encoder gets the
                                    // latest end time seen across the whole list as its total.
                                    if (index == dataList.size() - 1) {
                                        videoEncode.setAllVideoTime(lastVideoTime);
                                    }
                                    videoEncode.addImageToList(model.getFilePath(), model.getNextFileType(), model.getNextPath(),
                                            model.getNextFileStartTime(), model.getStartTime(), model.getStartTime() + model.getDuration(),
                                            model.getEntries(), model.getEffectCount(), model.getRotate(), "" + model.getVideoTrackId(), MuxerDataEncodeSync.this);
                                    decodeVideoCount++;
                                    if (mDecodeVideoCallback != null) {
                                        mDecodeVideoCallback.finishTrack(decodeVideoCount + decodeAudioCount, trackIndex);
                                    }
                                    break;
                                case Constant.FileType.VIDEO_TYPE:
                                    if (model.getStartTime() + model.getDuration() > lastVideoTime) {
                                        lastVideoTime = model.getStartTime() + model.getDuration();
                                    }
                                    // Each video clip's frames are encoded before the loop moves
                                    // on, so clips are processed one at a time.
                                    startExtractor(model);
                                    break;
                                default:
                                    break;
                            }
                            index++;
                        }
                    }

                }
            }
        });
    }

    /**
     * The stop flag is set first so that the read loops and callbacks wind down. The pools are
     * stopped next, then each encoder and the muxer. The fields are nulled afterwards so that
     * later callbacks see null and skip their work.
     */
    public void stopDecode() {
        Logger.d(TAG, "stopDecode!");
        beStop();

        ThreadManager.getSinglePool("audioEncode").stop();
        ThreadManager.getSinglePool("videoEncode").stop();
        ThreadManager.getSinglePool("startAudioExtractor").stop();
        try {
            if (videoEncode != null) {
                videoEncode.stop();
                videoEncode = null;
            }
            if (audioEncode != null) {
                audioEncode.stop();
                audioEncode = null;
            }
            if (mMediaMuxerWrapper != null) {
                mMediaMuxerWrapper.release();
                mMediaMuxerWrapper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared() {
        Logger.d(TAG, "混合器准备好了, onPrepared");
    }

    @Override
    public void releaseOver() {
        Logger.d(TAG, "releaseOver");
    }

    /**
     * The muxer has finished writing, which is reported to the listener as DECODE_SUC.
     */
    @Override
    public void overMuxer() {
        Logger.d(TAG, "overMuxer");
        if (mDecodeVideoCallback != null) {
            mDecodeVideoCallback.decodeOver(Constant.DecodeFinishState.DECODE_SUC);
        }
    }

    @Override
    public void audioDecodeOneFrame(AudioDecode decode, VideoDecodeModel model, String trackId) {
        if (bStoped.get() && decode != null) {
            decode.rightNowRelease();
            return;
        }
        Log.d(TAG, "TTTTTTTTTTTTT AudioDecoderCallback audioDecodeOneFrame model path length:" + model.getData().remaining() + "time:" + model.getPresentationTimeUs());
        model.getData().clear();
        if (audioEncode != null) {
            audioEncode.encodeDataInput(model.getData().array(), model.getPresentationTimeUs());
        }
        convertProgress(trackId, model.getPresentationTimeUs() - model.getStartTimeUs());
    }

    @Override
    public void audioNotifyAllTime(long time) {
        Logger.d(TAG, "AudioDecoderCallback audioNotifyAllTime allTime:" + time);
        if (audioEncode == null) {
            return;
        }
        Logger.d(TAG, "AudioDecoderCallback audioNotifyAllTime allAudioTrackCount:" + allAudioTrackCount + ",decodeAudioCount:" + decodeAudioCount + ",allTime:" + time);
        decodeAudioCount++;
        if (mDecodeVideoCallback != null) {
            mDecodeVideoCallback.finishTrack(decodeVideoCount + decodeAudioCount, trackIndex);
        }
        if (allAudioTrackCount == decodeAudioCount) {
            audioEncode.setAllVideoTime(time);
        }
    }


    /**
     * Only raises the flag. The encoders and the muxer are stopped by stopDecode.
     */
    public void beStop() {
        bStoped.set(true);
        Log.d(TAG, "beStop:" + bStoped.get());
    }


    public void setDecodeVideoCallback(VideoDecodeManager.DecodeVideoCallback decodeVideoCallback) {
        mDecodeVideoCallback = decodeVideoCallback;
    }

    @Override
    public void notifyProgress(String trackId, long currentTimeUs) {
        convertProgress(trackId, currentTimeUs);
    }
}
