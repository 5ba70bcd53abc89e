/*
 * Wraps a DecodePlayerHelper behind a small state machine whose codes are the PlayerState
 * constants. The helper is built only when the holder has a surface; otherwise the player starts
 * in ERROR and most calls quietly return 0, false or nothing. start feeds input and moves to
 * PREPARED, and play also unpauses the helper, starts its seek timer and moves to PLAYING. pause
 * works only from PLAYING. stop runs pause and release on a background thread and ends in IDLE.
 * seekTo reaches the helper only in PREPARED, PLAYING or PAUSE.
 */
package com.pelnemex.beecut.player;

import android.view.SurfaceHolder;

import com.pelnemex.beecut.model.DecodeModel;
import com.pelnemex.beecut.model.RGBADataModel;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.logger.Logger;

import java.util.List;

/**
 * 解码播放
 */
public class DecodePlayer {

    private final String TAG = "DecodePlayer";

    private PlayerCallback mCallback;

    /**
     * 帮助类
     */
    private DecodePlayerHelper mHelper;

    /**
     * Kept locally so the start time is still readable when no helper exists; both setters store
     * the value here before forwarding it.
     */
    long videoStartTime;
    long videoEndTime;

    private List<DecodeModel> mDataList;

    public List<DecodeModel> getList() {
        return mDataList;
    }

    /**
     * 播放器实体状态
     */
    int mState = PlayerState.IDLE;

    /**
     * A null holder or surface sets ERROR and leaves mHelper null, and the ERROR checks in start
     * and play then keep them off the helper; width and height go unchanged to the helper.
     */
    public DecodePlayer(SurfaceHolder holder, int width, int height) {
        String s;
        if (holder == null || holder.getSurface() == null) {
            mState = PlayerState.ERROR;
            s = "DecodePlayer surface error!";
        } else {
            mHelper = new DecodePlayerHelper(holder, width, height);
            s = "DecodePlayer init over!";
        }

        Logger.d(TAG, s);

    }


    /**
     * Stops the seek timer before releasing the helper, then resets to IDLE; mHelper itself is
     * kept, not set to null.
     */
    private void release() {
        if (mHelper != null) {
            mHelper.stopSeekTimer();
            mHelper.release();
        }
        mState = PlayerState.IDLE;
    }

    public long getDuration() {
        return mHelper == null ? 0 : mHelper.getDuration();
    }

    public long getNowPlayingTimeUs() {
        return mHelper == null ? 0 : mHelper.getNowPlayingTimeUs();
    }

    /**
     * 返回前一帧（为进行seektime 比对）
     */
    public long getPreTimeUs() {
        return mHelper == null ? 0 : mHelper.getPreTimeUs();
    }

    public int getState() {
        return mState;
    }

    public boolean getTempFlag() {
        return mHelper == null ? false : mHelper.getTempFlag();
    }

    public long getVideoStartTime() {
        if (mHelper == null) {
            return videoStartTime;
        }
        // Once a helper exists its own start time wins over the locally stored field.
        return mHelper.videoStartTime;
    }

    /**
     * Acts only from PLAYING; the callback hears of the pause before the helper is paused and its
     * seek timer stopped.
     */
    public void pause() {
        if (mState != PlayerState.PLAYING) {
            return;
        }
        if (mCallback != null) {
            mCallback.pause();
        }
        mHelper.setPause(true);
        mHelper.stopSeekTimer();
        mState = PlayerState.PAUSE;
    }

    /**
     * Runs from any state but ERROR, including IDLE and PREPARED, and calls startInputData again
     * each time it is invoked.
     */
    public void play() {
        Logger.d(TAG, "DecodePlayer play! mState:" + mState);
        if (mState == PlayerState.ERROR) {
            return;
        }
        mHelper.startInputData();
        mHelper.setPause(false);
        mHelper.startSeekTimer();
        mState = PlayerState.PLAYING;
    }

    public void releaseNextBitmap() {
        if (mHelper == null) {
            return;
        }
        mHelper.releaseNextRGBAModel();
    }

    /**
     * Shorthand for a seek that is not part of a slide gesture.
     */
    public void seekTo(long timestame) {
        seekTo(timestame, false);
    }

    /**
     * 错误、空闲或已停止状态下不进行seek
     */
    public void seekTo(long position, boolean isSliding) {
        if (mState == PlayerState.ERROR || mState == PlayerState.IDLE || mState == PlayerState.STOPPED || mHelper == null) {
            return;
        }
        mHelper.seekTo(position, isSliding);
    }

    /**
     * The list is kept only when a helper exists, so getList stays null for a player in ERROR; the
     * same list object is shared with the helper.
     */
    public void setDataList(List<DecodeModel> list) {
        if (mHelper == null) {
            return;
        }
        mDataList = list;
        mHelper.setList(list);
    }

    public void setMoveLast(boolean isMoveLast) {
        mHelper.isMoveLast = isMoveLast;
    }

    public void setNextRGBAModel(RGBADataModel model) {
        if (mHelper == null) {
            return;
        }
        mHelper.setNextRGBAModel(model);
    }

    /**
     * The callback is stored even without a helper; pause calls this stored copy directly rather
     * than going through the helper.
     */
    public void setPlayerCallback(PlayerCallback playerCallback) {
        mCallback = playerCallback;
        if (mHelper == null) {
            return;
        }
        mHelper.setCallback(playerCallback);
    }

    public void setPreTimeUs(long time) {
        if (mHelper == null) {
            return;
        }
        mHelper.setPreTimeUs(time);
    }

    public void setTempFlag(boolean flag) {
        if (mHelper == null) {
            return;
        }
        mHelper.setTempFlag(flag);
    }

    public void setVideoEndTime(long videoEndTime) {
        this.videoEndTime = videoEndTime;
        if (mHelper == null) {
            return;
        }
        mHelper.setVideoEndTime(videoEndTime);
    }

    public void setVideoStartTime(long time) {
        this.videoStartTime = time;
        if (mHelper == null) {
            return;
        }
        mHelper.setVideoStartTime(time);
    }

    /**
     * Starts feeding input without unpausing the helper or starting the seek timer; PREPARED is
     * enough for seekTo to pass its state check.
     */
    public void start() {
        Logger.d(TAG, "DecodePlayer start!");
        if (mState == PlayerState.ERROR) {
            return;
        }
        mHelper.startInputData();
        mState = PlayerState.PREPARED;
    }

    /**
     * Runs later on the single pool named DecodePlayerStopThread, so getState right after this
     * call can still show the old state; the state then goes through PAUSE (only if playing),
     * STOPPED, and ends IDLE through release.
     */
    public void stop() {
        ThreadManager.getSinglePool("DecodePlayerStopThread").execute(new Runnable() {
            @Override
            public void run() {
                pause();
                mState = PlayerState.STOPPED;
                release();
            }
        });
    }

    public void stopAudio() {
        if (mHelper == null) {
            return;
        }
        mHelper.releaseAudioCodec();
    }

    /**
     * 播放器状态
     */
    public class PlayerState {

        public static final int ERROR = -1;
        public static final int IDLE = 0;
        public static final int PAUSE = 3;
        public static final int PLAYING = 2;
        public static final int PREPARED = 1;

        public static final int STOPPED = 4;

    }

    /**
     * DecodePlayer itself calls only pause on this interface; the whole callback is handed to the
     * helper in setPlayerCallback.
     */
    public interface PlayerCallback {

        /**
         * 画出结束
         */
        void drawOneFrameOver(long timeUs);

        /**
         * 画面素材变换
         *
         * @param position
         */
        void materialChanged(int position);

        /**
         * pause
         */
        void pause();

        /**
         * 播放完成
         */
        void playOver();

        /**
         * 获取视频总大小
         *
         * @param allTime
         */
        void prepared(long allTime);

        void progress(long allTime, long nowTime);


    }

}
