/*
 * Decodes one audio track through a MediaCodec running in asynchronous callback mode. Callers
 * construct it, call prepare with the track's MediaFormat, feed compressed samples through
 * putDataToList and mark the final presentation time with setDataOver. The codec's input callback
 * drains the shared, locked sample list in order, and the output callback copies each decoded
 * buffer to a heap ByteBuffer and hands it to audioDecodeOneFrame. The codec is released when an
 * output time matches the marked final time, on a codec error, on rightNowRelease, or once the
 * input callback runs after two seconds without output; isRelease reports this by checking for a
 * null codec.
 */
package com.pelnemex.beecut.decode;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import com.pelnemex.beecut.decode.model.VideoDecodeModel;
import com.pelnemex.common.logger.Logger;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AudioDecode {
    private static final String TAG = "AudioDecode";
    private MediaCodec mAudioCodec;
    // 回调接口
    AudioDecoderCallback                         audioDecoderCallback;
    /**
     * Pending compressed samples in arrival order; putDataToList appends and the input callback
     * removes index 0, both while holding this list's lock.
     */
    List<VideoDecodeModel>                       mDataList;
    boolean                                      bStop = false;

    /**
     * Presentation time of the last sample, set by setDataOver; it stays -1 until then, so no real
     * output time can match it earlier.
     */
    long lastPresentationTimeUs = -1;

    // 开始时间
    long                                         mStartTime;
    String trackId;

    public interface AudioDecoderCallback {
        /**
         * 回调当前播放的时间
         *
         * @param timeStamp 微妙级
         */
        void audioNotifyAllTime(long timeStamp);

        void audioDecodeOneFrame(AudioDecode decode, VideoDecodeModel videoDecodeModel, String trackId);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    MediaCodec.Callback mCallback = new MediaCodec.Callback() {
        // One-shot watchdog armed after each decoded output; null whenever it is not armed.
        Timer outputTimer;
        int inputCount=0;
        int outputCount=0;


        // Presentation time of the last output when the watchdog fired; while it is -1 the input
        // callback keeps the codec running.
        long lastTime = -1;

        // Arms only when no timer exists, and every output calls stopOutputTimer first, so each
        // output restarts the two-second window. Example: the last output has time 40000 µs and
        // nothing follows for 2 s, so the task stores 40000 in lastTime and reports
        // audioNotifyAllTime(40000).
        private void startOutputTimer(long time) {
            if (outputTimer == null) {
                outputTimer = new Timer();
                outputTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // one-shot, and silent once the codec was released meanwhile
                        stopOutputTimer();
                        if (mAudioCodec == null) {
                            return;
                        }
                        // Runs on the Timer's own thread; the next onInputBufferAvailable sees
                        // this value and releases the codec.
                        lastTime= time;
                        Log.d(TAG, "startOutputTimer!!!!");
                        if (audioDecoderCallback != null)
                            audioDecoderCallback.audioNotifyAllTime(time);
                    }
                }, 2000); // 2秒后执行，不重复

            }

        }

        private void stopOutputTimer(){
            if (outputTimer!=null) {
                outputTimer.cancel();
                outputTimer = null;
            }

        }

        @Override
        public void onError(MediaCodec codec, MediaCodec.CodecException e) {
            Logger.d(TAG, "onError:" + e.getLocalizedMessage());
            // the caller, waiting on isRelease, goes on
            releaseMediaCodec();
        }

        @Override
        public void onInputBufferAvailable(MediaCodec codec,  int index) {
            if (mAudioCodec==null) {
                Log.d(TAG, "onInputBufferAvailable mAudioCodec 已经被释放了");
                return;
            }

            try {
                // Holding the list lock keeps putDataToList from appending while the head sample
                // is copied and removed.
                synchronized (mDataList) {
                    if (mDataList.size() > 0) {
                        VideoDecodeModel videoDecodeModel = mDataList.get(0);
                        ByteBuffer inputBuffer = codec.getInputBuffer(index);
                        Log.d(TAG, "onInputBufferAvailable model.getPresentationTimeUs() testttt:" + videoDecodeModel.getPresentationTimeUs());
                        inputBuffer.clear();
                        inputBuffer.put(videoDecodeModel.getData().array());
                        // The size given is the sample's remaining() byte count, and its timestamp
                        // passes through unchanged so output times can be compared with
                        // lastPresentationTimeUs.
                        codec.queueInputBuffer(index, 0, videoDecodeModel.getData().remaining(), videoDecodeModel.getPresentationTimeUs(), 0);
                        videoDecodeModel.getData().clear();
                        inputCount ++;
                        mDataList.remove(0);

                    } else {
                        // With nothing queued, the slot is handed back empty with the codec-config
                        // flag and timestamp 1 rather than kept, so the codec can offer it again
                        // later.
                        codec.queueInputBuffer(index, 0, 0, 1L, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                    }

                    // Only the watchdog sets lastTime, so this release happens on the first input
                    // callback after two seconds passed with no output.
                    if (lastTime!=-1) {
                        releaseMediaCodec();
                    }
                }
            } catch(Exception e){
                Logger.e(e, "AudioDecode读取内存或者释放内存 出错！");
            }

        }

        @Override
        public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {


            try {
                if (mAudioCodec==null) {
                    Log.d(TAG, "onOutputBufferAvailable mAudioCodec 已经被释放了");
                    return;
                }

                stopOutputTimer();
                outputCount ++;

                Log.d(TAG, "onOutputBufferAvailable info.presentationTimeUs testttt:" + info.presentationTimeUs + "lastPresentationTimeUs:"+lastPresentationTimeUs+ "inputCount:" +inputCount + "outputCount:" +outputCount);

                // The final sample has been decoded, so the total time is reported before the
                // frame itself is delivered.
                if (lastPresentationTimeUs==info.presentationTimeUs) {
                    if (audioDecoderCallback != null)
                        audioDecoderCallback.audioNotifyAllTime(lastPresentationTimeUs);
                }

                // 获取解码后的数据
                ByteBuffer outputBuffer = mAudioCodec.getOutputBuffer(index);
                // The data is copied out before releaseOutputBuffer because the codec may reuse
                // that buffer once it is released.
                byte[] outData = new byte[outputBuffer.remaining()];

                outputBuffer.get(outData, 0, outData.length);

                mAudioCodec.releaseOutputBuffer(index, false);

                // A heap copy with position 0, so the receiver reads the frame from its start,
                // independent of the codec's buffer.
                ByteBuffer bb = ByteBuffer.allocate(outData.length);
                bb.put(outData);
                bb.position(0);
                outputBuffer.clear();

                if (audioDecoderCallback != null)
                    audioDecoderCallback.audioDecodeOneFrame(AudioDecode.this,
                            new VideoDecodeModel(bb, info.presentationTimeUs, mStartTime), trackId);

                // Either the last frame ends decoding now, or the watchdog is re-armed with this
                // frame's time.
                if (lastPresentationTimeUs==info.presentationTimeUs){
                    releaseMediaCodec();
                } else {
                    startOutputTimer(info.presentationTimeUs);
                }

            }catch (Exception e) {
                Logger.e(e, "AudioDecodeonOutputBufferAvailable error！");
            }


        }

        @Override
        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            Logger.d(TAG, "format:" + format);
        }
    };

    /**
     * Only stores the arguments and makes an empty list; no codec exists until prepare is called.
     */
    public AudioDecode(AudioDecoderCallback VideoDecodeCallback, String trackId, long startTime) {
        Log.d(TAG, "AudioDecode thread id:" + android.os.Process.myTid());

        this.mStartTime = startTime;
        this.trackId = trackId;
        this.audioDecoderCallback = VideoDecodeCallback;
        mDataList = new ArrayList<>();

    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void prepareDecoder(MediaFormat mediaFormat) throws IOException {

//        这里bStop设置为false，外面就不必设置了 todo
        bStop = false;

        String mimeType = mediaFormat.getString(MediaFormat.KEY_MIME);
        Log.d(TAG, "mimeType" + mimeType);

        // Picks a decoder by the MIME type in the format; MediaCodec throws IOException if none
        // can be created.
        mAudioCodec = MediaCodec.createDecoderByType(mimeType);


        Logger.d(TAG, "prepareDecoderNormal mediaFormat:" + mediaFormat);

        // setCallback comes before configure so the codec runs in asynchronous mode and drives
        // mCallback.
        mAudioCodec.setCallback(mCallback);

        mAudioCodec.configure(mediaFormat, null, null, 0);
        mAudioCodec.start();


        Logger.d(TAG, "prepareDecoderNormal outputBufferIndex prepareDecoderNormal");

    }

    /**
     * Stop and release are tried separately so a failing stop still leads to release; setting the
     * field to null makes later callbacks return early and isRelease report true, and further
     * calls then do nothing.
     */
    private void releaseMediaCodec() {
        if (mAudioCodec != null) {
            Logger.d(TAG, "releaseMediaCodec mAudioCodec not null!");
            try {
                mAudioCodec.stop();
                Logger.d(TAG, "releaseMediaCodec stop success!");
            } catch (Exception e) {
                Logger.e(e, "releaseMediaCodec stop error:");
            }

            try {
                mAudioCodec.release();
                Logger.d(TAG, "releaseMediaCodec release success!");
            } catch (Exception e) {
                Logger.e(e, "releaseMediaCodec release error:");
            }
            mAudioCodec = null;
        }
    }

    //  todo 这个判断不准确，应该有一个stop
    public boolean isRelease() {
        return mAudioCodec == null;
    }

    public boolean prepare(MediaFormat mMediaFormat) {
        // Drops samples left from an earlier run before the new codec starts pulling input.
        mDataList.clear();
        try {
            prepareDecoder(mMediaFormat);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // a codec made but not configured or started is released, so isRelease tells so
            releaseMediaCodec();
            return false;
        }
    }



    /**
     * Can be called from another thread while the codec runs; samples are decoded in the order
     * added, since input always takes the head.
     */
    public void putDataToList(VideoDecodeModel videoDecodeModel) {

        Log.d(TAG, "putDataToList length:" + videoDecodeModel.getData().remaining() + "time testttt:" + videoDecodeModel.getPresentationTimeUs());
        synchronized (mDataList) {
            mDataList.add(videoDecodeModel);
        }
    }

    /**
     * 立即销毁
     */
    public void rightNowRelease() {
        releaseMediaCodec();
    }


    public void setCallback(AudioDecoderCallback audioDecoderCallback) {
        this.audioDecoderCallback = audioDecoderCallback;
    }

    /**
     * Pass the presentation time of the last sample fed; the output carrying that time triggers
     * audioNotifyAllTime and the codec release.
     */
    public void setDataOver(long lastPresentationTimeUs) {
        this.lastPresentationTimeUs = lastPresentationTimeUs;
    }
}
