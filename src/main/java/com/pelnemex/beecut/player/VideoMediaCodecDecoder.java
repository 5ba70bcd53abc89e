/*
 * Decodes the video track of one file asynchronously with MediaCodec and caches each decoded frame
 * in CacheVideoFrameManager as I420 data, scaled to fit the requested output size. Each frame is
 * stored under a key built from the file path and the frame's presentation time. The constructor
 * opens a MediaExtractor on a video track, then starts a decoder whose callbacks feed it samples
 * and collect its output. The input callback queues empty buffers instead of samples once the
 * extractor is more than ten seconds ahead of the last requested playback time; seekTo moves the
 * extractor. getRGBADataByTimeUs finds the cached frame nearest a time through mTimeIndexMap,
 * which groups timestamps into ten-second buckets, and converts it to RGBA.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoMediaCodecDecoder {
    private final String TAG = "VideoMediaCodecDecoder";
    DecoderCallback mCallback;

    public interface DecoderCallback {
        void decoderOver(String msg);
    }

    public void setDecoderCallback(DecoderCallback callback) {
        mCallback = callback;
    }

    MediaExtractor mExtractor;
    MediaCodec mCodec;
    String mFilePath;
    String mMimeType;
    MediaFormat mFormat;
    int mTrackId;
    int mVideoWidth;
    int mVideoHeight;
    /**
     * mExtractorLock guards mExtractor and mCodecLock guards mCodec; onInputBufferAvailable takes
     * mCodecLock first and then mExtractorLock, so any code that needs both must take them in that
     * order.
     */
    Object mExtractorLock = new Object();
    Object mCodecLock = new Object();
    /**
     * Stays NV12 when the track format has no color-format entry or reports a format other than
     * planar or semi-planar YUV 420.
     */
    int mSupportType = Constant.SupportMediaCodecType.NV12;
    /**
     * 上一帧的pts，用来计算两帧时间间隔，用于判断是否是不同帧,即重复帧去除
     */
    long mLastFrameUs;
    /**
     * 一帧的时间间隔，50000微秒。用这个来判断是否是同一帧
     */
    final long ONE_FRAME_TIME_US = 50000L;
    /**
     * VideoMediaCodecDecoder最多缓存10秒内容。
     * 用这个来判断什么时候执行从mExtractor里取数据了
     */
    final long MAX_CACHE_TIME = 1000 * 1000 * 10;
    /**
     * 按时间段(MAP_INDEX_VALUE)分组，存放已解码帧的时间戳。
     * key: 时间段序号
     * value: 该时间段内已解码并缓存的帧时间戳
     */
    Map<Integer, List<Long>> mTimeIndexMap = new HashMap<>();
    /**
     * Bucket width of ten seconds in microseconds; for example a frame at 25,300,000 falls in
     * bucket 2.
     */
    final long MAP_INDEX_VALUE = 1000 * 1000 * 10;
    /**
     * mOutWidth and mOutHeight hold the requested size, and mScaleWidth and mScaleHeight hold the
     * aspect-corrected size from calculateScaleSize that frames are actually cached at.
     */
    int mOutWidth;
    int mOutHeight;
    int mScaleWidth;
    int mScaleHeight;
    boolean isPause = false;

    /**
     * @param width  需要输出的宽度，最终会根据视频宽高比再做调整。防止拉伸变形。
     * @param height 需要输出的高度，最终会根据视频宽高比再做调整。防止拉伸变形。
     */
    public VideoMediaCodecDecoder(String path, int width, int height) {
        Logger.d(TAG, "VideoMediaCodecDecoder start init path:" + path + "outWidth:" + width + "outHeight:" + height);
        mFilePath = path;
        //防止重复添加 需要清空之前的数据
        synchronized (mTimeIndexMap) {
            mTimeIndexMap.clear();
        }
        mOutHeight = height;
        mOutWidth = width;
        // The order matters: initMediaExtractor sets mMimeType and mFormat, which initDecoder and
        // initVideoData then read.
        initMediaExtractor(path);
        initDecoder();
        initVideoData();
    }

    /**
     * Each resource is nulled under its own lock, and the codec callbacks check for null under
     * those same locks, so callbacks that arrive after close return without touching a released
     * object.
     */
    public void close() {
        Logger.d(TAG, "start close");
        synchronized (mExtractorLock) {
            if (mExtractor != null) {
                mExtractor.release();
                mExtractor = null;
            }
            Logger.d(TAG, "start close mExtractor over!");
        }
        synchronized (mCodecLock) {
            if (mCodec != null) {
                mCodec.stop();
                mCodec.release();
                mCodec = null;
            }
            Logger.d(TAG, "start close mCodec over!");
        }
    }

    public ByteBuffer getRGBADataByTimeUsNoSeek(){
        return null;
    }

    public ByteBuffer getRGBADataByTimeUs(long nowPlayingTimeUs) {
        // Recorded before anything else so that the input callback measures its ten-second
        // read-ahead limit from this position.
        this.nowPlayingTimeUs = nowPlayingTimeUs;
        // Null until the output callback has indexed at least one frame.
        if (mTimeIndexMap.size() == 0) {
            Log.d(TAG, "没解析完");
            return null;
        }

        long nearlyTimeUs = getNearlyTimeUs(nowPlayingTimeUs);
        int count = 0;
        // When the bucket for this time has no frame yet, the lookup is retried with 10 ms sleeps;
        // after the seventh retry count reaches 7 and null is returned, so the wait is about 70 ms
        // at most.
        while (nearlyTimeUs == -1) {
            nearlyTimeUs = getNearlyTimeUs(nowPlayingTimeUs);
            count++;
            try {
                Thread.sleep(10);
            } catch (InterruptedException E) {

            }
            if (count > 6) {
                return null;
            }
        }
        Log.d(TAG, "getRGBADataByTimeUs nearlyTimeUs 2:" + nearlyTimeUs + "timeUs:" + nowPlayingTimeUs);
        String cacheKey = getCacheKey(nearlyTimeUs);
        // If the manager has no entry for the key, null is returned even though the timestamp is
        // still indexed.
        CacheVideoFrameModel model = CacheVideoFrameManager.getInstance().getData(cacheKey);
        if (model == null) {
            Logger.e(TAG, "getRGBADataByTimeUs can not find this key:" + cacheKey);
            return null;
        }

        byte[] yuvData = model.getI420Data();
        // Four bytes per pixel, so a 640x360 frame needs 921,600 bytes.
        ByteBuffer rgbaBuffer = ByteBuffer.allocate(model.getFrameWidth() * model.getFrameHeight() * 4);
        WXMedia.I420ToABGR(0, yuvData, rgbaBuffer.array(), model.getFrameWidth(), model.getFrameHeight());

        return rgbaBuffer;
    }


    /**
     * @param timeUs 需要查找的时间点
     * @return 最接近的已缓存帧时间，没有则返回-1
     */
    private long getNearlyTimeUs(long timeUs) {
        synchronized (mTimeIndexMap) {
            // Only the bucket that contains timeUs is searched. A request at 9,990,000 with bucket
            // 0 empty returns -1, even if a frame at 10,000,000 exists in bucket 1.
            int index = getMapIndex(timeUs);
            if (mTimeIndexMap.containsKey(index)) {
                return foreachSearchFindTimeUs(timeUs, mTimeIndexMap.get(index));
            }
        }
        return -1;
    }

    private String getCacheKey(long timeUs) {
        return mFilePath + "_" + timeUs;
    }

    /**
     * Integer division truncates, so times 0 through 9,999,999 all map to bucket 0.
     */
    private int getMapIndex(long timeUs) {
        return (int) (timeUs / MAP_INDEX_VALUE);
    }

    MediaCodec.Callback mCodecCallback = new MediaCodec.Callback() {

        @Override
        public void onInputBufferAvailable(MediaCodec mediaCodec, int index) {
            synchronized (mCodecLock) {

                // An empty buffer with no flags hands the input slot back to the codec without
                // feeding a sample.
                if (isPause) {
                    mediaCodec.queueInputBuffer(index, 0, 0, 0, 0);
                    return;
                }


                //判断是是否可以从extractor中喂数据
                if (mCodec == null) {
                    return;
                }
                synchronized (mExtractorLock) {
                    if (mExtractor == null){
                        return;
                    }
                    // getSampleTime returns -1 once no samples remain; the limit check then passes
                    // and readSampleData yields a size of zero or less.
                    long time = mExtractor.getSampleTime();

                    // Throttles read-ahead: with playback at 3,000,000 and the next sample at
                    // 13,500,000, the difference of 10,500,000 exceeds the limit. An empty buffer
                    // is queued and the sample stays in the extractor for a later callback.
                    if (time - nowPlayingTimeUs > MAX_CACHE_TIME) {
                        mediaCodec.queueInputBuffer(index, 0, 0, 0, 0);
                        return;
                    }

                    ByteBuffer inputBuffer = mediaCodec.getInputBuffer(index);
                    int size = 0;
                    try {
                        size = mExtractor.readSampleData(inputBuffer, 0);
                    } catch (Exception E) {
                        E.printStackTrace();
                        Logger.d(TAG, "视频轨道中，数据部分异常");
                        size = -1;
                    }

                    // The extractor advances even when the read failed, so a broken sample is
                    // skipped rather than read again.
                    mExtractor.advance();

                    // Zero-size input is queued without an end-of-stream flag, which only returns
                    // the buffer to the codec.
                    if (size <= 0) {
                        mediaCodec.queueInputBuffer(index, 0, 0, 0, 0);
                        return;
                    }

                    mediaCodec.queueInputBuffer(index, 0, size, time, 0);
                }
            }
        }


        @Override
        public void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo bufferInfo) {

            synchronized (mCodecLock) {
                if (mCodec == null) {
                    return;
                }
                long pts = bufferInfo.presentationTimeUs;
                // Compared with the last frame that was kept, because mLastFrameUs is set only for
                // stored frames. With the last frame at 1,000,000, a frame at 1,033,333 is dropped
                // and one at 1,066,666 is kept. A frame with an equal pts is stored again under
                // the same key.
                if (Math.abs(pts - mLastFrameUs) < ONE_FRAME_TIME_US) {
                    // 前后两帧时间相差在一帧以内，且时间不同，视为重复帧，直接释放掉
                    if (pts != mLastFrameUs) {
                        mediaCodec.releaseOutputBuffer(index, false);
                        return;
                    }
                }

                ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(index);
                //直接拷贝出来用
                byte dst[] = new byte[outputBuffer.remaining()];
                outputBuffer.get(dst);
                mediaCodec.releaseOutputBuffer(index, false);


                // I420 takes 1.5 bytes per pixel; a 640x360 scaled frame takes 345,600 bytes.
                ByteBuffer nv12BufferScale = ByteBuffer.allocate(mScaleHeight * mScaleWidth * 3 / 2);
                //首选nv12
                switch (mSupportType) {
                    // Semi-planar output is converted to planar I420 at the full video size first,
                    // and then scaled.
                    case Constant.SupportMediaCodecType.NV12: {
                        ByteBuffer nv12Buffer = ByteBuffer.allocate(mVideoHeight * mVideoWidth * 3 / 2);
                        //supportType == 0,则进行format转换
                        WXMedia.NV12ToI420(0, dst, nv12Buffer.array(), mVideoWidth, mVideoHeight);
                        WXMedia.I420Scale(0, nv12Buffer.array(), mVideoWidth, mVideoHeight, nv12BufferScale.array(), mScaleWidth, mScaleHeight);
                        break;
                    }

                    case Constant.SupportMediaCodecType.I420: {
                        WXMedia.I420Scale(0, dst, mVideoWidth, mVideoHeight, nv12BufferScale.array(), mScaleWidth, mScaleHeight);
                        break;
                    }
                }

                // Timestamps are appended in arrival order; foreachSearchFindTimeUs sorts them
                // when a lookup is made.
                CacheVideoFrameModel newModel = new CacheVideoFrameModel(nv12BufferScale.array(), mScaleWidth, mScaleHeight, pts);
                synchronized (mTimeIndexMap) {
                    int index2 = getMapIndex(pts);
                    if (!mTimeIndexMap.containsKey(index2)) {
                        List<Long> list = new ArrayList<>();
                        list.add(pts);
                        mTimeIndexMap.put(index2, list);
                    } else {
                        mTimeIndexMap.get(index2).add(pts);
                    }
                }
                String cacheKey = getCacheKey(pts);
                mLastFrameUs = pts;
                CacheVideoFrameManager.getInstance().putData(cacheKey, newModel);
            }
        }

        @Override
        public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {

        }

        @Override
        public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
            synchronized (mCodecLock) {
                // The decoder's output format replaces the extractor's track format, so
                // initVideoData re-reads width, height and color format, and later frames are
                // converted with the decoder's real layout.
                mFormat = mediaFormat;

                Logger.d(TAG, "onOutputFormatChanged format:" + mFormat);
                initVideoData();
            }
        }
    };

    private void initMediaExtractor(String path) {
        synchronized (mExtractorLock) {
            try {
                mExtractor = new MediaExtractor();
                mExtractor.setDataSource(path);
                int trackCount = mExtractor.getTrackCount();
                MediaFormat format = null;
                for (int i = 0; i < trackCount; i++) {
                    format = mExtractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    // The first track whose MIME type starts with video/ is used. If none matches,
                    // mTrackId keeps its default of 0 and mMimeType stays null.
                    if (mime.startsWith("video/")) {
                        mMimeType = mime;
                        mFormat = format;
                        mTrackId = i;
                        break;
                    }
                }
                mExtractor.selectTrack(mTrackId);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initVideoData() {
        mVideoWidth = mFormat.getInteger(MediaFormat.KEY_WIDTH);
        mVideoHeight = mFormat.getInteger(MediaFormat.KEY_HEIGHT);
        initScaleSize();
        try {
            // If the format has no color-format entry, getInteger throws; the catch leaves
            // mSupportType unchanged.
            int colorFormat = mFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
            checkSupportType(colorFormat);
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    private void initScaleSize() {
        int[] scaleSize = calculateScaleSize();
        mScaleWidth = scaleSize[0];
        mScaleHeight = scaleSize[1];
    }

    /**
     * 根据视频宽高比计算需要输出的宽高，宽高取偶数
     *
     * @return {宽, 高}
     */
    private int[] calculateScaleSize() {
        int scaleWidth = 0;
        int scaleHeight = 0;
        // For landscape output the shorter side becomes mOutHeight. Output 1280x720 with 1920x1080
        // video gives 720*1920/1080 = 1280, so 1280x720; with 1080x1920 video the long side
        // becomes 1280, giving 720x1280. Odd results are rounded up, so 721 becomes 722.
        if (mOutWidth > mOutHeight) {
            if (mVideoWidth > mVideoHeight) {
                scaleWidth = mOutHeight * mVideoWidth / mVideoHeight;
                if (scaleWidth % 2 != 0) {
                    scaleWidth += 1;
                }
                scaleHeight = mOutHeight;
            } else {
                scaleWidth = mOutHeight * mVideoHeight / mVideoWidth;
                if (scaleWidth % 2 != 0) {
                    scaleWidth += 1;
                }
                scaleHeight = scaleWidth;
                scaleWidth = mOutHeight;
            }
        } else {
            // For portrait or square output the shorter side becomes mOutWidth. Output 720x1280
            // with 1080x1920 video gives 720x1280; with 1920x1080 video it gives 1280x720.
            if (mVideoHeight > mVideoWidth) {
                scaleHeight = mOutWidth * mVideoHeight / mVideoWidth;
                if (scaleHeight % 2 != 0) {
                    scaleHeight += 1;
                }
                scaleWidth = mOutWidth;
            } else {
                scaleHeight = mOutWidth * mVideoWidth / mVideoHeight;
                if (scaleHeight % 2 != 0) {
                    scaleHeight += 1;
                }
                scaleWidth = scaleHeight;
                scaleHeight = mOutWidth;
            }
        }

        return new int[]{scaleWidth, scaleHeight};
    }

    private void checkSupportType(int format) {
        Log.d(TAG, "supported color format: ");
        // Semi-planar output goes through the NV12 conversion path, and planar output is scaled
        // directly as I420.
        if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
            mSupportType = Constant.SupportMediaCodecType.NV12;
            Logger.d(TAG, "手机硬编码支持格式。使用nv12");
        } else if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
            mSupportType = Constant.SupportMediaCodecType.I420;
            Logger.d(TAG, "手机硬编码支持格式。使用i420");
        }
    }


    public long getTimeUs() {
        return mNowTimeUs;
    }

    long nowPlayingTimeUs;
    long mNowTimeUs;

    public void seekTo(long timeUs) {
        synchronized (mExtractorLock) {
            if (mExtractor == null) {
                Logger.e(TAG, "seekTo mExtractor == null");
                return;
            }
            nowPlayingTimeUs = timeUs;
            Log.d(TAG, "seekTo timeUs:" + timeUs);
            // Seeks two seconds before the target, to the sync sample closest to that point.
            // seekTo(5,000,000) aims at 3,000,000, so decoding restarts from a keyframe ahead of
            // the wanted frames.
            mExtractor.seekTo(timeUs - 2000 * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }
    }

    /**
     * Requires findList sorted in ascending order; returns the first probed element within
     * ONE_FRAME_TIME_US of timeUs, otherwise -1.
     */
    private long binarySearchFindTimeUs(long timeUs, List<Long> findList) {
        long retTimeUs = -1;
        int timesNum = findList.size();
        if (timesNum == 0) {
            return retTimeUs;
        }
        int left = 0;
        int right = findList.size() - 1;

        while (left <= right) {
            int middle = (left + right) / 2;
            if (Math.abs(timeUs - findList.get(middle)) < ONE_FRAME_TIME_US) {
                return findList.get(middle);
            } else if (timeUs < findList.get(middle)) {
                right = middle - 1;
            } else {
                left = middle + 1;
            }
        }
        return retTimeUs;
    }


    private long foreachSearchFindTimeUs(long timeUs, List<Long> findList) {
        int timesNum = findList.size();
        if (timesNum == 0) {
            return -1;
        }
        //从小到大排序
        Collections.sort(findList);
        //从后面开始找，找到小于timeus的第一个值。表明这两个值最符合timeUs
        int index = -1;
        // Finds the last pts strictly below timeUs. If none exists, the first frame, the nearest
        // one after timeUs, is returned.
        for (int i = findList.size() - 1; i >= 0; i--) {
            if (timeUs > findList.get(i)) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return findList.get(0);
        }
        // The largest cached time is still below timeUs, so it is the nearest frame.
        if (index == findList.size() - 1) {
            return findList.get(index);
        }

        long result;
        // Picks the nearer of the two neighbours, and a tie goes to the earlier frame. With
        // [1,000,000, 1,040,000] and timeUs 1,030,000, the distances are 30,000 and 10,000, so
        // 1,040,000 is returned.
        if (Math.abs(timeUs - findList.get(index + 1)) < Math.abs(timeUs - findList.get(index))) {
            result = findList.get(index + 1);
        } else {
            result = findList.get(index);
        }

        return result;
    }


    /**
     * Becomes false after close() nulls the extractor.
     */
    public boolean isOpen() {
        return mExtractor != null;

    }

    public long getExtractorTimeUs() {
        synchronized (mExtractorLock) {
            if (mExtractor == null) {
                Logger.e(TAG, "getExtractorTimeUs mExtractor == null");
                return -1;
            }
            // -1 once the extractor has no samples left.
            return mExtractor.getSampleTime();
        }
    }

    public int getScaleWidth() {
        return mScaleWidth;
    }

    public int getScaleHeight() {
        return mScaleHeight;
    }

    /**
     * setCallback must come before configure for asynchronous mode. The null surface makes decoded
     * frames arrive in ByteBuffers, which the output callback copies; callbacks start only after
     * start().
     */
    private void initDecoder() {
        synchronized (mCodecLock) {
            try {
                mCodec = MediaCodec.createDecoderByType(mMimeType);
                mCodec.setCallback(mCodecCallback);
                mCodec.configure(mFormat, null, null, 0);
                mCodec.start();
            } catch (Exception E) {
                E.printStackTrace();
            }
        }
    }
}
