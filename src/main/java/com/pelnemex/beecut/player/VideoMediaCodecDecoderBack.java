/*
 * Decodes the video track of a media file with Android MediaCodec and turns decoded frames into
 * buffers scaled to fit a requested output size. The constructor opens a MediaExtractor on the
 * first video track, then creates and starts a decoder for that track's MIME type. It then reads
 * width, height and color format to derive the scaled size and the conversion path. Callers pull
 * frames synchronously with getRGBADataByTimeUs, which seeks when the target is far, or with
 * getRGBADataByTimeUsNoSeek, which takes the next frame in order. Each copies the decoded NV12 or
 * I420 bytes, converts them through WXMedia to scaled I420, then to four bytes per pixel. A
 * MediaCodec.Callback registered on the decoder also produces scaled I420 frames and stores them
 * in CacheVideoFrameManager; mCodecLock is taken by the callbacks, both decode loops, initDecoder
 * and close.
 */
package com.pelnemex.beecut.player;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import com.pelnemex.WXMedia;
import com.pelnemex.beecut.mgr.CacheVideoFrameManager;
import com.pelnemex.beecut.model.CacheVideoFrameModel;
import com.pelnemex.beecut.util.Constant;
import com.pelnemex.common.logger.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one extractor and one decoder per instance. Construction opens both and close() releases
 * them, after which both frame getters return null at their first null check.
 */
public class VideoMediaCodecDecoderBack {

    private final String TAG = "VideoMediaCodecDecoder";

    /**
     * Started in initDecoder with mCodecCallback attached; close sets it to null, and the decode
     * loops test for that on every retry.
     */
    MediaCodec mCodec;

    /**
     * Positioned on the selected video track. Its current sample time is what the decode loops
     * compare against the requested time, and advance() moves it one sample after each decoded
     * output.
     */
    MediaExtractor mExtractor;

    /**
     * Starts as the track format read from the extractor and is replaced by the decoder's output
     * format whenever the decoder reports a change, so width, height and color format are then
     * re-read from the decoder's view.
     */
    MediaFormat mFormat;

    String mMimeType;

    /**
     * Stays 0 if no track has a video MIME type, in which case selectTrack selects track 0.
     */
    int mTrackId;

    int mVideoWidth;

    int mVideoHeight;

    /**
     * Derived by calculateScaleSize from the video size and the requested output size; the
     * computed side is rounded up to an even number so the 4:2:0 chroma planes divide cleanly.
     */
    int mScaleWidth;

    int mScaleHeight;

    /**
     * Sample time of the last sample queued when getRGBADataByTimeUs returned a frame; getTimeUs
     * returns it.
     */
    long mNowTimeUs;

    Object mCodecLock = new Object();

    // 采样格式。
    // 0 为 NV12
    // 1 为 i420
    int mSupportType = Constant.SupportMediaCodecType.NV12;

    /**
     * Requested output size from the constructor; calculateScaleSize keeps one of these sides and
     * derives the other.
     */
    int mOutWidth;
    int mOutHeight;

    // 单帧时间微妙
    final long oneFrameTimeUs = 66666;

    /**
     * Presentation times of frames cached by onOutputBufferAvailable, in the order the decoder
     * emitted them; cleared in the constructor.
     */
    List<Long> mTimeUsList = new ArrayList<>();
    /**
     * True until the first decoded output is taken. While it is set, the decode loops stop waiting
     * for output after three empty tries and feed the next sample instead, and the NoSeek variant
     * drains every ready output on its first success.
     */
    boolean isFirst = true;
    /**
     * When true, the input callback hands each buffer back empty instead of reading from the
     * extractor.
     */
    boolean isPause = false;

    // 解码时间 微妙
    long decodeTimeUs = 0;

    /**
     * Callback-mode path: the codec calls these methods on its own thread, and each body takes
     * mCodecLock so it does not interleave with the decode loops or close.
     */
    MediaCodec.Callback mCodecCallback = new MediaCodec.Callback() {
        @Override
        public void onInputBufferAvailable(MediaCodec codec, int index) {

            synchronized (mCodecLock) {

                if (isPause) {
                    // Returns the slot with zero bytes and time 0, so no sample is consumed while
                    // paused.
                    codec.queueInputBuffer(index, 0, 0, 0, 0);
                    return;
                }
                // close may have released the extractor while this callback waited for the lock
                if (mExtractor == null) {
                    return;
                }

                // 读取每帧 数据
                long sampleTimeUs = mExtractor.getSampleTime();

                // 获取输入缓冲区
                ByteBuffer inputBuffer = codec.getInputBuffer(index);

                // 读取数据到输入缓冲区
                int sampleSize = -1;
                try {
                    // readSampleData fills the buffer from offset 0 and returns the byte count, or
                    // -1 once the track has no more samples; an exception leaves sampleSize at -1,
                    // so the buffer goes back empty below.
                    sampleSize = mExtractor.readSampleData(inputBuffer, 0);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.d(TAG, "视频轨道中，数据部分异常");
                }

                // 如果没有数据了，队列中插入空的输入缓冲区
                if (sampleSize <= 0) {
                    // Flags are 0, so this returns the slot without marking end of stream.
                    codec.queueInputBuffer(index, 0, 0, 0, 0);
                    return;
                }

                // 使用此方法，将输入数据送入输输入缓冲区
                codec.queueInputBuffer(index, 0, sampleSize, sampleTimeUs, 0);
                // 读取下一帧
                mExtractor.advance();
            }
        }

        @Override
        public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
            synchronized (mCodecLock) {
                // 获取到帧的时间戳
                long presentationTimeUs = info.presentationTimeUs;

                // 解码后的帧数据
                ByteBuffer outputBuffer = codec.getOutputBuffer(index);
                // The bytes are copied out before releaseOutputBuffer, because the codec may reuse
                // the buffer once it is released; false means nothing is rendered, as no surface
                // was configured.
                byte[] frameData = new byte[outputBuffer.remaining()];
                outputBuffer.get(frameData);
                // 释放输出缓冲区
                codec.releaseOutputBuffer(index, false);

                // 转换为 i420 并缩放到输出尺寸
                ByteBuffer allocate = ByteBuffer.allocate(mScaleHeight * mScaleWidth * 3 / 2);
                // Both cases yield I420 at the scaled size; for example, 1280x720 gives
                // 1280*720*3/2 = 1,382,400 bytes. NV12 is first unpacked to full-size I420, while
                // I420 is scaled directly. Any other mSupportType leaves the zero-filled buffer as
                // it is.
                switch (mSupportType) {
                    case Constant.SupportMediaCodecType.NV12:
                        ByteBuffer src_i420 = ByteBuffer.allocate(mVideoHeight * mVideoWidth * 3 / 2);
                        WXMedia.NV12ToI420(0, frameData, src_i420.array(), mVideoWidth, mVideoHeight);
                        WXMedia.I420Scale(0, src_i420.array(), mVideoWidth, mVideoHeight,
                                allocate.array(), mScaleWidth, mScaleHeight);
                        break;
                    case Constant.SupportMediaCodecType.I420:
                        WXMedia.I420Scale(0, frameData, mVideoWidth, mVideoHeight,
                                allocate.array(), mScaleWidth, mScaleHeight);
                        break;
                }

                // Stored under the presentation time as a decimal string, for example "40000".
                CacheVideoFrameModel cacheVideoFrameModel = new CacheVideoFrameModel(allocate.array(), mScaleWidth, mScaleHeight, presentationTimeUs);
                mTimeUsList.add(presentationTimeUs);
                CacheVideoFrameManager.getInstance().putData(presentationTimeUs + "", cacheVideoFrameModel);
            }
        }

        @Override
        public void onError(MediaCodec codec, MediaCodec.CodecException e) {

        }

        @Override
        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            // 输出格式变化时，重新读取视频尺寸和颜色格式
            synchronized (mCodecLock) {
                mFormat = format;
                Logger.d(TAG, "onOutputFormatChanged format:" + mFormat);
                // Re-reads width, height and color format from the new format and recomputes the
                // scaled size, so later conversions use the decoder's actual output layout.
                initVideoData();
            }
        }
    };

    /**
     * The wait times go to dequeue calls as microseconds, while the sleep times are milliseconds;
     * eleven input retries therefore sleep about 55 ms.
     */
    final int OUTPUT_BUFFER_WAIT_TIME = 1;
    final int INPUT_BUFFER_WAIT_TIME = 1;
    final int INPUT_SLEEP_TIME = 5;
    final int OUTPUT_SLEEP_TIME = 5;

    /**
     * The order matters: initMediaExtractor sets mFormat and mMimeType, which initDecoder needs,
     * and initVideoData reads width and height from that same format. An IOException from either
     * step is only printed, so a bad path still yields an object whose fields may be null.
     */
    public VideoMediaCodecDecoderBack(String dataSource, int outWidth, int outHeight) {
        Logger.d(TAG, "VideoMediaCodecDecoder start init path:" + dataSource + "outWidth:" + outWidth + "outHeight:" + outHeight);
        isFirst = true;
        mTimeUsList.clear();

        mOutHeight = outHeight;
        mOutWidth = outWidth;

        initMediaExtractor(dataSource);

        initDecoder();

        initVideoData();

    }

    /**
     * Called from every initVideoData, so a format change refreshes the scaled size too.
     */
    private void initScaleSize() {

        int[] ints = calculateScaleSize();
        mScaleWidth = ints[0];
        mScaleHeight = ints[1];
    }

    /**
     * Keeps one side of the requested output and derives the other from the video's aspect ratio.
     * With a 1280x720 output and a 1920x1080 video, width = 1920*720/1080 = 1280, giving 1280x720.
     * With a 1080x1920 video, the branch below computes 1920*720/1080 = 1280 and swaps, giving
     * 720x1280.
     */
    private int[] calculateScaleSize() {
        int outWidth = mOutWidth;
        int outHeight = mOutHeight;
        int scaleWidth = outWidth;
        int scaleHeight = outHeight;
        if (mOutWidth > mOutHeight) {
            if (mVideoWidth > mVideoHeight) {
                scaleWidth = mVideoWidth * outHeight / mVideoHeight;
                // Integer division truncates first: 1000*481/750 = 641, which then becomes 642.
                if (scaleWidth % 2 != 0) {
                    scaleWidth++;
                }
            } else {
                // Portrait or square video in a landscape output: the computed side is swapped
                // into height and outHeight becomes the width. For example, 1000x1000 into
                // 1280x720 gives 720x720.
                scaleWidth = mVideoHeight * outHeight / mVideoWidth;
                if (scaleWidth % 2 != 0) {
                    scaleWidth++;
                }
                int temp = scaleHeight;
                scaleHeight = scaleWidth;
                scaleWidth = temp;
            }
        } else {
            // Equal output sides fall into this branch. With a 720x1280 output and a 1080x1920
            // video, height = 1920*720/1080 = 1280, giving 720x1280.
            if (mVideoHeight > mVideoWidth) {
                scaleHeight = mVideoHeight * outWidth / mVideoWidth;
                if (scaleHeight % 2 != 0) {
                    scaleHeight++;
                }
            } else {
                // Landscape or square video in a portrait output: the computed side is swapped
                // into width and outWidth becomes the height.
                scaleHeight = mVideoWidth * outWidth / mVideoHeight;
                if (scaleHeight % 2 != 0) {
                    scaleHeight++;
                }
                int temp = scaleHeight;
                scaleHeight = scaleWidth;
                scaleWidth = temp;
            }
        }

        int[] ints = new int[2];
        ints[0] = scaleWidth;
        ints[1] = scaleHeight;
        return ints;
    }

    /**
     * Planar YUV 4:2:0 selects the I420 path and semi-planar selects NV12; any other value leaves
     * mSupportType unchanged, which is NV12 by default.
     */
    private void checkSupportType(int colorFormat) {
        Log.d(TAG, "supported color format: ");
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                Logger.d(TAG, "手机硬编码支持格式。使用i420");
                mSupportType = Constant.SupportMediaCodecType.I420;
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                Logger.d(TAG, "手机硬编码支持格式。使用nv12");
                mSupportType = Constant.SupportMediaCodecType.NV12;
                break;
        }
    }

    /**
     * The callback is set before configure, which is the order MediaCodec needs for callback mode.
     * With no surface, decoded frames arrive as ByteBuffers that the callbacks and loops copy.
     */
    private void initDecoder() {

        synchronized (mCodecLock) {
            try {
                // 根据 mime type 创建解码器
                mCodec = MediaCodec.createDecoderByType(mMimeType);
                mCodec.setCallback(mCodecCallback);
                // 配置解码器
                mCodec.configure(mFormat, null, null, 0);
                mCodec.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the first track whose MIME type starts with "video/" and selects it, so readSampleData
     * and getSampleTime report only that track.
     */
    private void initMediaExtractor(String dataSource) {
        try {
            mExtractor = new MediaExtractor();
            mExtractor.setDataSource(dataSource);
            // 视频多媒体文件，获取轨道
            int trackCount = mExtractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = mExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    // 从视频多媒体文件中，获取视频轨道媒体格式
                    mFormat = format;
                    // 从视频多媒体文件中，获取 mime type
                    mMimeType = mime;
                    mTrackId = i;
                    break;
                }
            }

            // 设置轨道，扒取该轨道数据，之后对扒取数据进行处理
            mExtractor.selectTrack(mTrackId);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs mFormat to be set. The color format key is optional, so if getInteger throws for it,
     * the exception is caught and mSupportType keeps its current value.
     */
    private void initVideoData() {
        mVideoWidth = mFormat.getInteger(MediaFormat.KEY_WIDTH);
        mVideoHeight = mFormat.getInteger(MediaFormat.KEY_HEIGHT);

        initScaleSize();

        try {
            int colorFormat = mFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
            checkSupportType(colorFormat);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The extractor and the codec are released under the lock so no callback or decode loop uses
     * them halfway through release.
     */
    public void close() {
        // The fields are nulled after release, so a second close does nothing and later calls hit
        // the null checks.
        synchronized (mCodecLock) {
            if (mExtractor != null) {
                mExtractor.release();
                mExtractor = null;
            }
            if (mCodec != null) {
                mCodec.stop();
                mCodec.release();
                mCodec = null;
            }
        }
    }

    /**
     * Returns a frame near frameTime as mScaleWidth*mScaleHeight*4 bytes from WXMedia.I420ToABGR,
     * or null when closed, out of samples, or when the decoder produces no output in time. Each
     * pass queues one sample and takes one output, stopping once the queued sample is no more than
     * oneFrameTimeUs, 66,666 us or about 1/15 s, before frameTime.
     */
    public ByteBuffer getRGBADataByTimeUs(long frameTime) {

        if (mExtractor == null || mCodec == null) {
            Logger.e(TAG, "getRGBADataByTimeUs start mExtractor == null || mCodec == null");
            return null;
        }
        Log.d(TAG, "getRGBADataByTimeUs start timeUs:" + frameTime);
        // For example, with frameTime 1,000,000 and the extractor at 800,000, the gap is 200,000,
        // so no seek happens and the loop walks forward.
        long sampleTimeUs = mExtractor.getSampleTime();
        // A time before the extractor position, or more than 2,000,000 us (2 s) after it, triggers
        // a seek; smaller forward gaps are closed by decoding frames one by one in the loop below,
        // which is cheaper than a seek plus flush.
        if (frameTime < sampleTimeUs || frameTime - sampleTimeUs > 2000000) {
            Logger.d(TAG, "getRGBADataByTimeUs need seek time not suitable! sampleTimeUs:" + sampleTimeUs + "timeUs:" + frameTime);
            // SEEK_TO_CLOSEST_SYNC lands on the sync sample closest to frameTime, and flush drops
            // buffers the codec still holds from the old position.
            mExtractor.seekTo(frameTime, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            mCodec.flush();
        }

        // 取数据解码数据
        byte[] frameData = null;
        synchronized (mCodecLock) {

            // Trace with 40,000 us samples, frameTime 1,000,000 and the extractor at 800,000:
            // passes queue 800,000, 840,000, 880,000 and 920,000, where the gap is still above
            // 66,666, and the pass at 960,000, with a gap of 40,000, ends the loop with that
            // pass's output.
            do {

                // 获取输入缓冲区
                long inputTime = System.currentTimeMillis();
                // Waits 1 us for a free input slot; each failure sleeps 5 ms before trying again.
                int inputIndex = mCodec.dequeueInputBuffer(1);
                int retry = 0;
                boolean isInputFull = false;
                while (inputIndex < 0) {
                    if (mExtractor == null || mCodec == null) {
                        Logger.d(TAG, "getRGBADataByTimeUs while outIndex mExtractor == null || mCodec == null");
                        return null;
                    }
                    // After 11 failed retries, this pass skips feeding input and only drains
                    // output.
                    if (retry > 10) {
                        Logger.d(TAG, "getRGBADataByTimeUs get input buffer full try to release!");
                        isInputFull = true;
                        break;
                    }
                    retry++;
                    try {
                        Thread.sleep(INPUT_SLEEP_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    inputIndex = mCodec.dequeueInputBuffer(1);
                }

                // 输入缓冲区已满时，跳过送入数据，直接取输出
                if (!isInputFull) {
                    long cast = System.currentTimeMillis() - inputTime;
                    Log.d(TAG, "getRGBADataByTimeUs get input buffer cast time:" + cast);
                    ByteBuffer inputBuffer = mCodec.getInputBuffer(inputIndex);
                    // clear resets position and limit so the sample is written from offset 0.
                    inputBuffer.clear();
                    // 读取数据到输入缓冲区
                    int sampleSize = -1;
                    try {
                        sampleSize = mExtractor.readSampleData(inputBuffer, 0);
                        // readSampleData does not advance the extractor, so this is the time of
                        // the sample just read, and it is queued with the data.
                        sampleTimeUs = mExtractor.getSampleTime();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Logger.d(TAG, "视频轨道中，数据部分异常");
                    }

                    // 没有数据了，直接返回
                    if (sampleSize < 0) {
                        // A negative size means the track has no more samples or the read threw.
                        return null;
                    }

                    Log.d(TAG, "getRGBADataByTimeUs data input sampleSize:" + sampleSize + "remaining:" + inputBuffer.remaining() + "sampleTimeUs：" + sampleTimeUs + "decodeTimeUs：" + decodeTimeUs + "inputIndex：" + inputIndex);
                    // 使用此方法，将输入数据送入输输入缓冲区
                    mCodec.queueInputBuffer(inputIndex, 0, inputBuffer.remaining(), sampleTimeUs, 0);
                    // Grows by one frame per queued sample; the value appears in the input log
                    // line.
                    decodeTimeUs += oneFrameTimeUs;
                }

                // 输出缓冲取数据
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                inputTime = System.currentTimeMillis();
                // OUTPUT_BUFFER_WAIT_TIME is 1 us. Up to 11 retries with 5 ms sleeps follow before
                // the method gives up with null.
                int outIndex = mCodec.dequeueOutputBuffer(bufferInfo, OUTPUT_BUFFER_WAIT_TIME);
                retry = 0;
                boolean isNeedNextFrame = false;
                while (outIndex < 0) {
                    if (mExtractor == null || mCodec == null) {
                        Logger.d(TAG, "getRGBADataByTimeUs while outIndex mExtractor == null || mCodec == null");
                        return null;
                    }
                    if (retry > 10) {
                        Logger.d(TAG, "getRGBADataByTimeUs while outIndex count > 10 have no ready!");
                        return null;
                    }
                    // 首帧时多次取不到输出，跳过该帧
                    if ((outIndex == MediaCodec.INFO_TRY_AGAIN_LATER || outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) && isFirst && retry > 2) {
                        isNeedNextFrame = true;
                        break;
                    }
                    retry++;
                    // A format change returns no buffer; the new output format is loaded and the
                    // scale size and color path are recomputed before retrying.
                    if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        mFormat = mCodec.getOutputFormat();
                        Logger.d(TAG, "getRGBADataByTimeUs change format:" + mFormat);
                        initVideoData();
                    }
                    try {
                        Thread.sleep(OUTPUT_SLEEP_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    outIndex = mCodec.dequeueOutputBuffer(bufferInfo, OUTPUT_BUFFER_WAIT_TIME);
                }
                if (isNeedNextFrame) {
                    Logger.d(TAG, "getRGBADataByTimeUs release outTime isNeedNextFrame!");
                    // Advances past the sample already queued, and -1 forces another pass whatever
                    // the time gap.
                    mExtractor.advance();
                    sampleTimeUs = -1;
                } else {
                    isFirst = false;
                    // 输出缓冲区索引
                    ByteBuffer outputBuffer = mCodec.getOutputBuffer(outIndex);
                    frameData = new byte[outputBuffer.remaining()];
                    outputBuffer.get(frameData);
                    mCodec.releaseOutputBuffer(outIndex, false);
                    // Read before advance, so this is still the time of the sample queued in this
                    // pass, which the while condition tests.
                    sampleTimeUs = mExtractor.getSampleTime();
                    Log.d(TAG, "getRGBADataByTimeUs data output sampleSize:" + bufferInfo.size + "timeUs:" + frameTime + "sampleTimeUs:" + sampleTimeUs);

                    long cast = System.currentTimeMillis() - inputTime;
                    Log.d(TAG, "getRGBADataByTimeUs get out buffer cast time:" + cast);


                    mExtractor.advance();
                }

            } while (frameTime - sampleTimeUs > oneFrameTimeUs || sampleTimeUs < 0);
        }
        if (frameData == null) {
            return null;
        }
        // Takes the extractor sample time, not bufferInfo.presentationTimeUs of the decoded
        // output.
        mNowTimeUs = sampleTimeUs;
        long startTime = System.currentTimeMillis();

        // 将数据转化格式，并缩放为输出数据的尺寸
        ByteBuffer outByteBuffer;
        ByteBuffer scaleI420 = ByteBuffer.allocate(mScaleWidth * mScaleHeight * 3 / 2);
        // Same conversion as in the output callback, followed by I420ToABGR; for example, 1280x720
        // gives 1,382,400 I420 bytes and 3,686,400 output bytes. An unknown mSupportType returns
        // null.
        switch (mSupportType) {
            case Constant.SupportMediaCodecType.NV12:
                int yuvSize = mVideoWidth * mVideoHeight * 3 / 2;
                ByteBuffer dstI420 = ByteBuffer.allocate(yuvSize);
                WXMedia.NV12ToI420(0, frameData, dstI420.array(), mVideoWidth, mVideoHeight);
                WXMedia.I420Scale(0, dstI420.array(), mVideoWidth, mVideoHeight, scaleI420.array(), mScaleWidth, mScaleHeight);
                break;
            case Constant.SupportMediaCodecType.I420:
                WXMedia.I420Scale(0, frameData, mVideoWidth, mVideoHeight, scaleI420.array(), mScaleWidth, mScaleHeight);
                break;
            default:
                return null;
        }

        // scaleI420 是 i420 的格式 需要转化为 rgba
        ByteBuffer data = ByteBuffer.allocate(mScaleWidth * mScaleHeight * 4);
        WXMedia.I420ToABGR(0, scaleI420.array(), data.array(), mScaleWidth, mScaleHeight);

        outByteBuffer = data;
        long cast = System.currentTimeMillis() - startTime;
        Log.d(TAG, "getRGBADataByTimeUs change data format cast time:" + cast);
        return outByteBuffer;
    }

    /**
     * 不seek 顺序数据下一帧
     */
    public ByteBuffer getRGBADataByTimeUsNoSeek() {

        // Decodes the next sample in extractor order without seeking or comparing times and
        // converts it like getRGBADataByTimeUs, but leaves mNowTimeUs unchanged. Only the
        // extractor is checked here.
        if (mExtractor == null) {
            Logger.e(TAG, "getRGBADataByTimeUs mExtractor == null");
            return null;
        }
        long sampleTimeUs = mExtractor.getSampleTime();

        // 取数据解码数据
        byte[] frameData = null;
        synchronized (mCodecLock) {

            do {

                // 获取输入缓冲区
                long inputTime = System.currentTimeMillis();
                // Keeps polling with a 1 us wait, without sleeping or a retry limit, until a slot
                // frees.
                int inputIndex = mCodec.dequeueInputBuffer(1);
                while (inputIndex < 0) {
                    inputIndex = mCodec.dequeueInputBuffer(1);
                }
                long cast = System.currentTimeMillis() - inputTime;
                Log.d(TAG, "getRGBADataByTimeUs get input buffer cast time:" + cast);
                ByteBuffer inputBuffer = mCodec.getInputBuffer(inputIndex);
                inputBuffer.clear();
                // 读取数据到输入缓冲区
                int sampleSize = -1;
                try {
                    sampleSize = mExtractor.readSampleData(inputBuffer, 0);
                    sampleTimeUs = mExtractor.getSampleTime();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.d(TAG, "视频轨道中，数据部分异常");
                }

                // 没有数据了，直接返回
                if (sampleSize < 0) {
                    return null;
                }

                Log.d(TAG, "getRGBADataByTimeUs data input sampleSize:" + sampleSize + "remaining:" + inputBuffer.remaining() + "sampleTimeUs：" + sampleTimeUs + "decodeTimeUs：" + decodeTimeUs + "inputIndex：" + inputIndex);
                // 使用此方法，将输入数据送入输输入缓冲区
                mCodec.queueInputBuffer(inputIndex, 0, inputBuffer.remaining(), sampleTimeUs, 0);

                // 输出缓冲取数据
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                long startTime = System.currentTimeMillis();
                // Waits 5 us per try, and more than 20 failed tries return null.
                int outIndex = mCodec.dequeueOutputBuffer(bufferInfo, 5);
                int count = 0;
                boolean isNeedNextFrame = false;
                while (outIndex < 0) {
                    if (mExtractor == null || mCodec == null || count > 20) {
                        Logger.d(TAG, "getRGBADataByTimeUs while outIndex mExtractor == null || mCodec == null");
                        return null;
                    }
                    // 首帧时多次取不到输出，跳过该帧
                    if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER && isFirst && count > 2) {
                        isNeedNextFrame = true;
                        break;
                    }
                    count++;
                    if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        mFormat = mCodec.getOutputFormat();
                        Logger.d(TAG, "getRGBADataByTimeUs change format:" + mFormat);
                        initVideoData();
                    }
                    outIndex = mCodec.dequeueOutputBuffer(bufferInfo, 5);
                }
                if (isNeedNextFrame) {
                    sampleTimeUs = -1;
                    mExtractor.advance();
                } else {
                    // After the first frame, each pass takes exactly one output. On the first
                    // success, every ready output is drained and only the last one's bytes are
                    // kept.
                    if (!isFirst) {
                        // 输出缓冲区索引
                        ByteBuffer outputBuffer = mCodec.getOutputBuffer(outIndex);
                        frameData = new byte[outputBuffer.remaining()];
                        outputBuffer.get(frameData);
                        mCodec.releaseOutputBuffer(outIndex, false);
                    } else {
                        // 首帧时取出所有已就绪的输出，保留最后一帧
                        while (outIndex >= 0) {
                            ByteBuffer outputBuffer = mCodec.getOutputBuffer(outIndex);
                            frameData = new byte[outputBuffer.remaining()];
                            outputBuffer.get(frameData);
                            mCodec.releaseOutputBuffer(outIndex, false);
                            Log.d(TAG, "getRGBADataByTimeUs release out index:" + outIndex);
                            outIndex = mCodec.dequeueOutputBuffer(bufferInfo, 5);
                        }
                        isFirst = false;
                    }

                    // The time of the sample queued in this pass, read before advance; the loop
                    // repeats only after a first-frame skip has set it to -1.
                    sampleTimeUs = mExtractor.getSampleTime();
                    Log.d(TAG, "getRGBADataByTimeUs data output sampleSize:" + bufferInfo.size + "sampleTimeUs:" + sampleTimeUs);

                    cast = System.currentTimeMillis() - startTime;
                    Log.d(TAG, "getRGBADataByTimeUs get out buffer cast time:" + cast);

                    mExtractor.advance();
                }

            } while (sampleTimeUs < 0);
        }
        if (frameData == null) {
            return null;
        }
        long startTime = System.currentTimeMillis();

        // 将数据转化格式，并缩放为输出数据的尺寸
        ByteBuffer outByteBuffer;
        // Same conversion chain as getRGBADataByTimeUs, returning null for an unknown
        // mSupportType.
        ByteBuffer scaleI420 = ByteBuffer.allocate(mScaleWidth * mScaleHeight * 3 / 2);
        switch (mSupportType) {
            case Constant.SupportMediaCodecType.NV12:
                int yuvSize = mVideoWidth * mVideoHeight * 3 / 2;
                ByteBuffer dstI420 = ByteBuffer.allocate(yuvSize);
                WXMedia.NV12ToI420(0, frameData, dstI420.array(), mVideoWidth, mVideoHeight);
                WXMedia.I420Scale(0, dstI420.array(), mVideoWidth, mVideoHeight, scaleI420.array(), mScaleWidth, mScaleHeight);
                break;
            case Constant.SupportMediaCodecType.I420:
                WXMedia.I420Scale(0, frameData, mVideoWidth, mVideoHeight, scaleI420.array(), mScaleWidth, mScaleHeight);
                break;
            default:
                return null;
        }

        // scaleI420 是 i420 的格式 需要转化为 rgba
        ByteBuffer data = ByteBuffer.allocate(mScaleWidth * mScaleHeight * 4);
        WXMedia.I420ToABGR(0, scaleI420.array(), data.array(), mScaleWidth, mScaleHeight);

        outByteBuffer = data;

        long cast = System.currentTimeMillis() - startTime;
        Log.d(TAG, "getRGBADataByTimeUs change data format cast time:" + cast);
        return outByteBuffer;
    }

    /**
     * Height of the frames both getters return; a format change can recompute it.
     */
    public int getScaleHeight() {
        return mScaleHeight;
    }

    /**
     * Width in pixels of returned frames; each row takes four bytes per pixel.
     */
    public int getScaleWidth() {
        return mScaleWidth;
    }

    /**
     * Set only by getRGBADataByTimeUs, and 0 before its first successful return.
     */
    public long getTimeUs() {
        return mNowTimeUs;
    }

    /**
     * 是否已打开数据源
     */
    public boolean isOpen() {
        // True from construction until close(), even when setDataSource failed, since the
        // extractor object is created before the data source is set.
        return mExtractor != null;
    }

    /**
     * Only repositions the extractor to the closest sync sample; the codec is not flushed here and
     * mNowTimeUs is unchanged.
     */
    public void seekTo(long timeUs) {
        if (mExtractor == null) {
            Logger.e(TAG, "seekTo mExtractor == null");
            return;
        }
        mExtractor.seekTo(timeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
    }
}
