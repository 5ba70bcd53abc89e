/*
 * Draws a video trimming bar: a row of preview frames, a left and a right handle that bound the
 * kept range, masks over the trimmed ends, a seek indicator line, a dot with a time label, and the
 * total-duration text. Positions along the preview strip map linearly to milliseconds of mDuration
 * through x2millisecond and millisecond2x, rounded to 100 ms. A press picks a handle or the
 * indicator on ACTION_DOWN, and each move clamps that element against the other handle and the
 * minimum clip length, then reports the new time to the listener. Horizontal sizes wait for the
 * first layout (initDimension) or a resetView call. Playback runs a Timer whose ticks step the
 * indicator on the main thread until it passes the right handle, and pause then returns the
 * indicator to the range start.
 */
package com.pelnemex.beecut.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.util.DisplayUtil;
import com.pelnemex.common.date.DateShowUtil;
import com.pelnemex.common.bitmap.BitmapUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ClipSeekBar extends View {
    /**
     * Raw pixel sizes that onMeasure uses when a dimension is wrap-content (AT_MOST mode).
     */
    private static final int DEFAULT_WIDTH = 360;
    private static final int DEFAULT_HEIGHT = 100;

    private static final String TAG = "ClipSeekBar";
    /**
     * Values for mLastMoveThum, set on ACTION_DOWN; play reads this to choose where playback
     * starts.
     */
    private static final int LAST_MOVE_LEFT = 1;
    private static final int LAST_MOVE_RIGHT = 2;
    private static final int LAST_MOVE_SEEK_INDICATOR = 3;
    /**
     * Number of preview slots; each gets mPreviewWidth / 6 pixels, so a 918 px strip gives slots
     * of 153 px.
     */
    private static final int mPreviewNum = 6;    //预览图的个数
    //视频片段预览部分的总宽度（=mClipSeekBarWidth-mLeftThumWidth-mRightThumWidth）
    private int mPreviewWidth;
    private int mPreviewBitmapWidth;//预览图的宽度

    private Context mContext;
    private Paint mPaint;
    private Matrix mMatrix;

    //预览图为空时使用的默认图像
    private Bitmap mPreviewDefaultBitmap;
    private int mPreviewBitmapHeight;
    private Bitmap[] mPreviewBitmaps;
    private int mPreviewX;
    private int mPreviewY;

    //左右滑块参数
    private Bitmap mLeftThumBitmap;
    private int mLeftThumWidth;
    private int mLeftThumHeight;
    private float mLeftThumX;//左滑块起始x
    private int mLeftThumY;

    private Bitmap mRightThumBitmap;
    private int mRightThumWidth;
    private int mRightThumHeight;
    private float mRightThumX;//右滑块起始x
    private int mRightThumY;

    //左右mask绘制区域，mask控制裁剪范围
    private Paint mMaskPaint;
    private int mLeftMaskleft;
    private int mLeftMaskTop;
    private int mLeftMaskRight;
    private int mLeftMaskBottom;

    private int mRightMaskleft;
    private int mRightMaskTop;
    private int mRightMaskRight;
    private int mRightMaskBottom;
    //总时长文字
    private Paint mDurationPaint;
    private String mDurationText;
    private int mDurationX;
    private int mDurationY;

    //seek时间段字体颜色、背景颜色
    private Paint mTimePaint;
    private Paint mTimeBgPaint;
    //使用给出的ShowDuration为播放总时长
    private long mShowDuration;
    //左右滑块间最小间距对应的时间差
    private int mMinClipDuration;
    /**
     * Pixel length of mMinClipDuration, recomputed in every onDraw as mMinClipDuration *
     * mPreviewWidth / mDuration; for example 1000 ms of a 10000 ms clip on a 918 px strip is 91.8
     * px.
     */
    private float mMinClipSpace;
    /**
     * Full length in ms spanned by mPreviewWidth; it is the divisor in both conversion methods,
     * and setDuration keeps it positive.
     */
    private long mDuration;
    /**
     * How far before the right handle, in ms, the first play after a right-handle drag starts.
     */
    private long mRightInterval;
    private String mTimeText;
    private int mTimeTextX;
    private int mTimeTextY;
    //小圆点
    private Bitmap mDotBitmap;
    private int mDotX;
    private int mDotY;

    //seek 指示条
    private Bitmap mSeekIndicatorBitmap;
    private int mSeekIndicatorWidth;
    private int mSeekIndicatorY;
    private float mSeekIndicatorX;

    //播放参数
    private boolean mIsPlay;
    /**
     * Timer period in ms; play also treats it as the clip time covered per tick when it derives
     * the step size.
     */
    private int mSeekPeriod;
    private Timer mSeekTimer;
    /**
     * Set when pause cancels the timer, so indicator steps that were already posted to the handler
     * are dropped instead of moving the indicator again.
     */
    boolean isStopTime = false;

    /**
     * Makes initDimension run its body once; resetView recomputes the same values without checking
     * it.
     */
    private boolean mDimensionInit;

    //onLayout中初始化的尺寸
    private int mClipSeekBarWidth;
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mClipSeekBarX;
    //记录上次按下的滑块及小圆点的上次位置
    private int mLastMoveThum;
    /**
     * Dot position saved before playback or an indicator press hides or moves it, restored on
     * pause or release.
     */
    private int mLastDotX;
    private boolean mLastDotXRecord;
    //表示按下了滑块或指示条
    private boolean mIsPressed;
    //分别表示左、右滑块和指示条被按下
    private boolean mIsLeftPressed;
    private boolean mIsRightPressed;
    private boolean mIsSeekIndicatorPressed;
    //当前移动目标的x坐标
    private float mIndicateX;
    //当前位置对应的毫秒
    private long mMillisecond;
    private OnClipSeekbarChangeListener mListener;


    //右滑块拖动后首次播放的标记
    private boolean mRightFirstPlay;

    /**
     * Takes effect on the next play that follows a right-handle drag.
     */
    public void setRightInterval(long rightInterval) {
        this.mRightInterval = rightInterval;
    }

    /**
     * Main-looper handler, so bitmap swaps, timer ticks and the resetView redraw run on the UI
     * thread where onDraw reads the same fields.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    public void setBitmaps(final Bitmap[] bitmaps) {
        // The old bitmaps are recycled before being replaced, so callers must not pass an array
        // that shares bitmaps with the current one or use the old ones afterwards. A null array
        // then makes onDraw fail. Both happen on the main thread, where onDraw draws them.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPreviewBitmaps != null) {
                    for (Bitmap bitmap : mPreviewBitmaps) {
                        BitmapUtil.recycle(bitmap);
                    }
                }
                mPreviewBitmaps = bitmaps;
                invalidate();
            }
        });
    }

    //接口，用于设置外部监听
    public interface OnClipSeekbarChangeListener {
        //左右滑块拖动时通知
        void onClipSeekBarLeftChange(long leftTimeMillisecond);

        void onClipSeekBarRightChange(long rightTimeMillisecond);

        //seek指示条拖动时通知
        void onSeekIndicatorChange(long seekTimeMillisecond);

        //播放暂停时通知
        void onPause();
    }

    /**
     * Only feeds the duration text, formatted on the next draw; position mapping uses mDuration
     * instead. No redraw is requested here.
     */
    public void setShowDuration(long showDuration) {
        this.mShowDuration = showDuration;
    }

    /**
     * In ms; it is compared with times rounded to 100 ms, so a gap counts as long enough only at
     * the rounded value.
     */
    public void setMinClipDuration(int minClipDuration) {
        this.mMinClipDuration = minClipDuration;
    }

    /**
     * Zero or negative values are ignored so the conversions never divide by zero.
     */
    public void setDuration(long duration) {
        if (duration <= 0) return;
        this.mDuration = duration;
    }

    public ClipSeekBar(Context context) {
        this(context, null);
    }

    public ClipSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults: 1 s minimum clip, 1 s duration, a 16 ms timer tick and a 2 s right interval.
     * mContext must be set before init because dip2px reads it.
     */
    public ClipSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mMinClipDuration = 1000;
        mDuration = 1000;
        mSeekPeriod = 16;
        mRightInterval = 2000;
        init();
    }

    /**
     * When both modes are exact, the size chosen by super.onMeasure stays; when one side is
     * AT_MOST, the other side's spec size is used as given.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(DEFAULT_WIDTH, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, DEFAULT_HEIGHT);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout, but only the first one sets positions, so later size changes need
        // resetView.
        initDimension();
    }

    /**
     * Loads the bitmaps and paints and fixes every vertical position in dp; horizontal positions
     * need the measured width and are set after layout.
     */
    private void init() {
        mPaint = new Paint();
        mMatrix = new Matrix();
        // Blank placeholder scaled into any slot whose bitmap is null.
        mPreviewDefaultBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
        mPreviewBitmaps = new Bitmap[mPreviewNum];
        mPreviewBitmapHeight = DisplayUtil.dip2px(mContext, 43);
        mPreviewY = DisplayUtil.dip2px(mContext, 28);
        //左滑块
        mLeftThumBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_edit_leftbar);
        mLeftThumWidth = DisplayUtil.dip2px(mContext, 17);
        // Handles are 3 dp taller than the frames at each end: they start at 25 dp against the
        // frames' 28 dp and end 3 dp lower, so they overhang the strip.
        mLeftThumHeight = mPreviewBitmapHeight + DisplayUtil.dip2px(mContext, 3) * 2;
        mLeftThumY = DisplayUtil.dip2px(mContext, 25);
        //右滑块
        mRightThumBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_edit_rightbar);
        mRightThumWidth = mLeftThumWidth;
        mRightThumHeight = mLeftThumHeight;
        mRightThumY = mLeftThumY;
        //mask
        mLeftMaskTop = mPreviewY;
        // Masks share the strip's vertical extent; their horizontal edges stay 0 until a handle
        // moves, so they draw nothing at first.
        mLeftMaskBottom = mLeftMaskTop + mPreviewBitmapHeight;
        mMaskPaint = new Paint();
        mMaskPaint.setColor(getResources().getColor(R.color.clipSeekBarMask));
        mRightMaskTop = mLeftMaskTop;
        mRightMaskBottom = mLeftMaskBottom;
        //时间
        mTimeText = "";
        mTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimePaint.setColor(getResources().getColor(R.color.colorAccent));
        mTimePaint.setTextSize(DisplayUtil.dip2px(mContext, 11));
        mTimePaint.setTextAlign(Paint.Align.CENTER);
        mTimeTextY = DisplayUtil.dip2px(mContext, 10);
        //小圆点
        mDotBitmap = BitmapUtil.drawable2Bitmap(getResources().getDrawable(R.drawable.shape_seekbar_dot));
        mDotY = DisplayUtil.dip2px(mContext, 15);
        mTimeBgPaint = new Paint();
        mTimeBgPaint.setColor(getResources().getColor(R.color.colorPrimary));
        //播放总时长
        mDurationText = "";
        mDurationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDurationPaint.setColor(getResources().getColor(R.color.textColor));
        mDurationPaint.setTextSize(DisplayUtil.dip2px(mContext, 11));
        // Right-aligned so the text ends at mDurationX, the right edge of the padded area, on the
        // same baseline as the time label.
        mDurationPaint.setTextAlign(Paint.Align.RIGHT);
        mDurationY = mTimeTextY;
        //seek指示条
        mSeekIndicatorBitmap = BitmapUtil.drawable2Bitmap(getResources().getDrawable(R.drawable.line_seek_indicator));
        mSeekIndicatorWidth = DisplayUtil.dip2px(mContext, 2);
        // Indicator top lines up with the handle tops.
        mSeekIndicatorY = mLeftThumY;
    }

    private void initDimension() {
        //尺寸等初始化参数的初始布局：
        if (mDimensionInit) return;
        /**
         *整个ClipSeekBar使用onMeasure中设置的尺寸，外部可以根据需要设置paddingleft Right，
         * 左滑块X起始=paddingLeft=mClipSeekBarX，结束=mLeftThumX + mLeftThumWidth，
         * 起始时刻右滑块X=mClipSeekBarX + mClipSeekBarWidth - mRightThumWidth
         * Preview：左右滑块间为Preview，起始点在mLeftThumX + mLeftThumWidth,结束点在mRightThumX
         */
        mClipSeekBarWidth = getMeasuredWidth();
        mPaddingLeft = getPaddingLeft();
        mPaddingRight = getPaddingRight();
        // Usable width excludes padding; for example a measured 1080 px with 30 px padding per
        // side and 51 px handles gives 1020 px, a 918 px strip and 153 px slots.
        mClipSeekBarWidth = mClipSeekBarWidth - mPaddingLeft - mPaddingRight;
        mClipSeekBarX = mPaddingLeft;
        //预览图的宽度(view的宽度，LeftTh、RightTh、Preview)
        mPreviewWidth = mClipSeekBarWidth - mLeftThumWidth - mRightThumWidth;
        // Integer division, so any remainder pixels at the right end of the strip are not covered
        // by a slot.
        mPreviewBitmapWidth = mPreviewWidth / mPreviewNum;
        //预览图的起始位置
        mPreviewX = mClipSeekBarX + mLeftThumWidth;
        //左右滑块起始位置
        mLeftThumX = mClipSeekBarX;
        // The right handle starts flush with the right edge, so the gap between the handles is
        // exactly mPreviewWidth.
        mRightThumX = mClipSeekBarX + mClipSeekBarWidth - mRightThumWidth;
        //小圆点
        mDotX = (int) ((mLeftThumX + mLeftThumWidth / 2.0f) - mDotBitmap.getWidth() / 2.0f);
        //时间
        mDurationX = mClipSeekBarX + mClipSeekBarWidth;
        //seek指示条
        mSeekIndicatorX = mPreviewX - mSeekIndicatorWidth / 2;

        // Set only after every position is filled in, so later layouts keep positions changed by
        // dragging.
        mDimensionInit = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //依次绘制需要的元素
        int mPreviewX = this.mPreviewX;
        int mPreviewY = this.mPreviewY;
        // Every slot is drawn, with null entries replaced by the placeholder.
        for (Bitmap bitmap : mPreviewBitmaps) { //画预览图
            Rect src = null;
            Rect dst = null;
            if (bitmap == null) { //如果preBm空就用预设的
                bitmap = mPreviewDefaultBitmap;
                src = new Rect(0, 0, bitmap.getWidth(), mPreviewDefaultBitmap.getHeight());
                dst = new Rect(mPreviewX, mPreviewY, mPreviewX + mPreviewBitmapWidth, mPreviewY + mPreviewBitmapHeight);
            } else {
                src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                dst = new Rect(mPreviewX, mPreviewY, mPreviewX + mPreviewBitmapWidth, mPreviewY + mPreviewBitmapHeight);
            }
            canvas.drawBitmap(bitmap, src, dst, mPaint);
            mPreviewX += mPreviewBitmapWidth;
        }
        //绘制视频总时长
        mDurationText = DateShowUtil.formatDuring(mShowDuration);
        // Re-formatted from mShowDuration on every draw, so setShowDuration needs only a redraw to
        // appear.
        canvas.drawText(mDurationText, mDurationX, mDurationY, mDurationPaint);

        //最小时间间隔对应的像素距离
        mMinClipSpace = mMinClipDuration * 1.0f * mPreviewWidth / mDuration;
        //画mask
        canvas.drawRect(mLeftMaskleft, mLeftMaskTop, mLeftMaskRight, mLeftMaskBottom, mMaskPaint);
        // Zero-width until a handle moves, so these calls draw nothing before that.
        canvas.drawRect(mRightMaskleft, mRightMaskTop, mRightMaskRight, mRightMaskBottom, mMaskPaint);

        // Handles are hidden during playback, when touch moves are also ignored.
        if (!mIsPlay) { //非play时才画滑块
            //画滑块
            canvas.drawBitmap(mLeftThumBitmap, new Rect(0, 0, mLeftThumBitmap.getWidth(), mLeftThumBitmap.getHeight()), new RectF(mLeftThumX, mLeftThumY, mLeftThumX + mLeftThumWidth, mLeftThumY + mLeftThumHeight), mPaint);
            canvas.drawBitmap(mRightThumBitmap, new Rect(0, 0, mRightThumBitmap.getWidth(), mRightThumBitmap.getHeight()), new RectF(mRightThumX, mRightThumY, mRightThumX + mRightThumWidth, mRightThumY + mRightThumHeight), mPaint);
        }
        //按下滑块或者播放时显示时间
        if (mIsPressed || mIsPlay) {
            //有时间的时候时间背景和时间到一起显示
            canvas.drawRect(mTimeTextX - DisplayUtil.dip2px(mContext, 28), mTimeTextY - DisplayUtil.dip2px(mContext, 10), mTimeTextX + DisplayUtil.dip2px(mContext, 28), mTimeTextY + DisplayUtil.dip2px(mContext, 2), mTimeBgPaint);
            mTimeText = DateShowUtil.formatDuring(mMillisecond);
            canvas.drawText(mTimeText, mTimeTextX, mTimeTextY, mTimePaint);
        }
        // The dot is drawn in every state; only its position changes.
        canvas.drawBitmap(mDotBitmap, mDotX, mDotY, mTimePaint);
        //画指示条
        canvas.drawBitmap(mSeekIndicatorBitmap, mSeekIndicatorX, mSeekIndicatorY, mPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //捕获touch事件
        float touchX = event.getX();
        float touchY = event.getY();
        // Hit tests run separately; if more than one matches, the left handle wins, then the
        // right, then the indicator, the same order moveThum uses. A touch on none leaves
        // mIsPressed false, so later moves are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsLeftPressed = isTouchOnLeftThum(touchX, touchY);
                mIsRightPressed = isTouchOnRightThum(touchX, touchY);
                mIsSeekIndicatorPressed = isTouchOnSeekIndicator(touchX, touchY);
                mIsPressed = mIsLeftPressed || mIsRightPressed || mIsSeekIndicatorPressed;
                if (mIsPressed) {
                    if (mIsLeftPressed) {
                        mLastMoveThum = LAST_MOVE_LEFT;
                    } else if (mIsRightPressed) {
                        mLastMoveThum = LAST_MOVE_RIGHT;
                    } else {
                        mLastMoveThum = LAST_MOVE_SEEK_INDICATOR;
                        //记录按下时小圆点的位置
                        if (!mLastDotXRecord) {
                            mLastDotX = mDotX;
                            mLastDotXRecord = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging is ignored during playback.
                if (mIsPressed && !mIsPlay) moveThum(touchX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only indicator presses record the dot, so after a handle drag the dot stays
                // centred on that handle.
                if (mIsPressed) {
                    mIsPressed = false;
                    //恢复按下前小圆点的位置
                    if (mLastDotXRecord) {
                        mDotX = mLastDotX;
                        mLastDotXRecord = false;
                    }
                    invalidate();
                }
                break;
        }
        return true;
//         这里return true 而不是return super.onTouchEvent(event),否则就只有在DOWN事件才会继续传递
    }

    //像素坐标与毫秒的换算
    private long x2millisecond(float x) {
        //以预览图起点为0，结果取整到100毫秒
        return (long) (float) (Math.round(mDuration * (x - mPreviewX) / mPreviewWidth * 0.01) * 100);
    }

    /**
     * Returns a length from the strip start, not an absolute x; for 2000 ms of a 10000 ms clip on
     * 918 px it gives 183.6.
     */
    private float millisecond2x(float timeMillisecond) {
        //毫秒转为对应的像素长度
        return mPreviewWidth * timeMillisecond / mDuration;
    }

    /**
     * touchX is in view coordinates, the same space as every stored x.
     */
    private void moveThum(float touchX) {
        //根据按下的对象移动到touchX位置,轨道绝对坐标
        if (mIsLeftPressed) {
            moveLeftThum(touchX);
        } else if (mIsRightPressed) {
            moveRightThum(touchX);
        } else {
            moveSeekIndicator(touchX, false, false);
        }
    }

    /**
     * The handle's right edge (mIndicateX) marks the range start; adding half the handle width
     * keeps the finger over the handle centre. The edge is clamped to the strip start, and to
     * mMinClipSpace before the right handle.
     */
    private void moveLeftThum(float touchX) {
        //限制
        mIndicateX = touchX + mLeftThumWidth / 2.0f;
        if (mIndicateX < mPreviewX) mIndicateX = mPreviewX;
        //最小间隔
        long millisecond = x2millisecond(mIndicateX);
        // x2millisecond rounds to 100 ms: with mDuration 10000 and a 918 px strip, 459 px past
        // mPreviewX gives 5000 ms and 10 px gives 100 ms. A gap under the minimum puts the range
        // start mMinClipSpace pixels before the right handle.
        long timeSpace = x2millisecond(mRightThumX) - millisecond;
        if (timeSpace < mMinClipDuration) {
            mIndicateX = mRightThumX - mMinClipSpace;
        }
        //左滑块和时间
        mLeftThumX = mIndicateX - mLeftThumWidth;
        // mIndicateX minus half the handle width is the handle centre, so the dot is centred on
        // the handle.
        mDotX = (int) ((mIndicateX - mLeftThumWidth / 2.0 - mDotBitmap.getWidth() / 2.0));
        mTimeTextX = mDotX;
        //记录映射的时间
        mMillisecond = x2millisecond(mIndicateX);
        //更新左右mask范围
        mLeftMaskleft = mPreviewX;
        // Left mask covers the strip from its start to the range start; max keeps its width from
        // going negative.
        mLeftMaskRight = (int) Math.max(mLeftThumX + mLeftThumWidth, mLeftMaskleft);
        //调整seek指示条
        float seekCur = mSeekIndicatorX + mSeekIndicatorWidth / 2;
        // If the range start passes the indicator centre, the indicator is pushed to it with
        // fixDotX set so the dot stays on the handle; that call redraws, otherwise the else branch
        // does.
        if (seekCur < mLeftThumX + mLeftThumWidth) {
            moveSeekIndicator(mLeftThumX + mLeftThumWidth, true, false);
        } else {
            invalidate();
        }
        // Reports the range start rounded to 100 ms.
        if (null != mListener) mListener.onClipSeekBarLeftChange(mMillisecond);
    }

    /**
     * The handle's left edge (mIndicateX) marks the range end, offset by half the handle width
     * from the finger. It is clamped to the strip end and to at least mMinClipSpace past the left
     * handle's right edge. mRightFirstPlay marks the drag for play.
     */
    private void moveRightThum(float touchX) {
        //标记右滑块被拖动过
        mRightFirstPlay = true;
        //限制
        mIndicateX = touchX - mRightThumWidth / 2.0f;
        if (mIndicateX > (mPreviewX + mPreviewWidth)) {
            mIndicateX = mPreviewX + mPreviewWidth;
        }
        //最小间隔
        long millisecond = x2millisecond(mLeftThumX + mLeftThumWidth);
        long timeSpace = x2millisecond(mIndicateX) - millisecond;
        if (timeSpace < mMinClipDuration) {
            mIndicateX = mLeftThumX + mLeftThumWidth + mMinClipSpace;
        }
        //右滑块更新：X坐标
        mRightThumX = mIndicateX;
        // Uses the left handle's width, which init made equal to the right one, to centre the dot
        // on this handle.
        mDotX = (int) ((mIndicateX + mLeftThumWidth / 2.0 - mDotBitmap.getWidth() / 2.0));
        mTimeTextX = mDotX;
        //记录映射的时间
        mMillisecond = x2millisecond(mIndicateX);
        //更新左右mask范围
        mRightMaskRight = mPreviewX + mPreviewWidth;
        // Right mask covers from the range end to the strip end; min keeps its width from going
        // negative.
        mRightMaskleft = (int) Math.min(mRightThumX, mRightMaskRight);
        //调整seek指示条
        float seekCur = mSeekIndicatorX + mSeekIndicatorWidth / 2;
        // An indicator past the range end is pulled back to it with the dot left on the handle.
        if (seekCur > mRightThumX) moveSeekIndicator(mRightThumX, true, false);
        else {
            invalidate();
        }
        if (null != mListener) mListener.onClipSeekBarRightChange(mMillisecond);
    }

    /**
     * fixDotX keeps the dot where it is; playing marks a timer step, which is dropped once
     * isStopTime is set and never notifies onSeekIndicatorChange.
     */
    private void moveSeekIndicator(float touchX, boolean fixDotX, boolean playing) {
        //移动seek指示条，播放计时已停止时忽略播放中的移动
        if (playing && isStopTime) return;
        mIndicateX = touchX;
        //限制在左右滑块之间
        if (mIndicateX < (mLeftThumX + mLeftThumWidth - mSeekIndicatorWidth / 2))
            mIndicateX = mLeftThumX + mLeftThumWidth - mSeekIndicatorWidth / 2;
        // Both bounds are offset by half the indicator width (integer division) so the indicator
        // line stays between the handles.
        if (mIndicateX > (mRightThumX - mSeekIndicatorWidth / 2))
            mIndicateX = mRightThumX - mSeekIndicatorWidth / 2;
        //计算seek指示条的位置
        mSeekIndicatorX = mIndicateX;
        // For user drags and timer steps the dot follows the indicator; handle moves and pause
        // pass fixDotX to keep it.
        if (!fixDotX) {
            mDotX = (int) ((mIndicateX - mSeekIndicatorWidth / 2.0));
            mTimeTextX = mDotX;
        }
        // The reported time is for the indicator's drawn left x, not its centre.
        mMillisecond = x2millisecond(mIndicateX);
        invalidate();
        // Only user drags while stopped reach the listener, so handle pushes and playback steps
        // stay silent.
        if (null != mListener && !mIsPlay && !playing)
            mListener.onSeekIndicatorChange(mMillisecond);
    }

    /**
     * Hit area spans the handle width and anything below its top; there is no lower limit.
     */
    private boolean isTouchOnLeftThum(float touchX, float touchY) {
        //判定点击位置是否在左滑块上
        return touchX > mLeftThumX && touchX < mLeftThumX + mLeftThumWidth && touchY > mLeftThumY;
    }

    /**
     * Uses the left width, equal to the right one, for the hit width.
     */
    private boolean isTouchOnRightThum(float touchX, float touchY) {
        //判定点击位置是否在右滑块上
        return touchX > mRightThumX && touchX < mRightThumX + mLeftThumWidth && touchY > mRightThumY;
    }

    /**
     * Hit area is 50 px on each side of the indicator, in raw pixels rather than dp.
     */
    private boolean isTouchOnSeekIndicator(float touchX, float touchY) {
        return touchX > mSeekIndicatorX - 50 && touchX < mSeekIndicatorX + 50 && touchY > mSeekIndicatorY;
    }

    /**
     * Both branches return early if the bar is already in the requested state.
     */
    public void setPlayState(boolean play) {
        if (play) play();
        else pause();
    }

    /**
     * Playback moves the indicator from the range start, or from the right-interval point after a
     * right-handle drag, to the right handle, then calls pause.
     */
    private void play() {
        Log.d(TAG, "play: ");
        //播放逻辑
        if (mIsPlay) return;
        //1.dotbitmap消失->记录消失前位置
        mLastDotX = mDotX;
        // mLastDotX was saved on the line above, before the dot starts following the indicator.
        mIsPlay = true;
        //2.播放到右滑块位置结束
        float endX = mRightThumX;
        // The range start is the left handle's right edge, as in moveLeftThum.
        float startX = mLeftThumX + mLeftThumWidth;
        //右滑块拖动后首次播放时，从右滑块前mRightInterval处开始（上次拖动的是左滑块时除外）
        float rightStartX = startX;
        if (mRightFirstPlay) {
            // Steps back mRightInterval from the right handle, but never before the range start:
            // 2000 ms of a 10000 ms clip on 918 px is 183.6 px.
            rightStartX = Math.max(startX, endX - millisecond2x(mRightInterval));
            mRightFirstPlay = false;
        }
        // The interval start is used unless the left handle was pressed last; the flag above is
        // cleared either way.
        if (mLastMoveThum != LAST_MOVE_LEFT) startX = rightStartX;
        long endMil = x2millisecond(endX);
        long startMil = x2millisecond(startX);
        // Pixels per tick equal pixels per ms times mSeekPeriod: 459 px over 5000 ms with 16 ms
        // ticks gives 1.4688 px, so each tick covers 16 ms of clip.
        float speed = (endX - startX) * mSeekPeriod / (endMil - startMil);
        // A timer left from an earlier play blocks a new one.
        if (mSeekTimer == null) {
            //3.seek count->Timer.schedule
            isStopTime = false;
            mSeekTimer = new Timer();
            final float playStartX = startX;
            // The Timer thread fires every mSeekPeriod ms with no delay, but each tick only posts
            // to the main thread, so x is read and advanced only there.
            mSeekTimer.schedule(new TimerTask() {
                float x = playStartX;

                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            moveSeekIndicator(x, false, true);
                            x = x + speed;
                            // Once x passes the range end, pause stops the timer and resets the
                            // indicator.
                            if (x > endX) pause();
                        }
                    });
                }
            }, 0, mSeekPeriod);
        }
    }

    /**
     * Order matters: the listener hears onPause first, then the dot is restored and the indicator
     * moved while mIsPlay is still true and isStopTime is still false, so that move is neither
     * dropped nor reported.
     */
    private void pause() {
        /*
            点击pause或者播放结束都调用
            必须要让mDotX回到原位置，移动指示条回到左滑块位置
         */
        Log.d(TAG, "onPause: ");
        // Calls while stopped do nothing, so a repeated pause or a pause after the end is
        // harmless.
        if (!mIsPlay) return;
        if (null != mListener) mListener.onPause();
        //1.dotbitmap恢复->原位置
        mDotX = mLastDotX;
        //2.seek time<-左滑块时间, leaving the dot where step 1 put it
        moveSeekIndicator(mLeftThumX + mLeftThumWidth, true, true);
        // Cleared only after the reset move above, which passes playing=true so
        // onSeekIndicatorChange is not called.
        mIsPlay = false;
        //3.关闭timer
        if (mSeekTimer != null) {
            mSeekTimer.cancel();
            // Steps already posted before cancel now return early in moveSeekIndicator; play sets
            // this back to false when it creates a new timer.
            isStopTime = true;
            mSeekTimer = null;
        }
        invalidate();
    }

    /**
     * Recomputes the same layout as initDimension without its guard, clears both masks, and posts
     * the redraw to the main thread.
     */
    public void resetView() {
        //重新计算尺寸并复位滑块
        mClipSeekBarWidth = getMeasuredWidth();
        mPaddingLeft = getPaddingLeft();
        mPaddingRight = getPaddingRight();
        mClipSeekBarWidth = mClipSeekBarWidth - mPaddingLeft - mPaddingRight;
        mClipSeekBarX = mPaddingLeft;
        //预览图的宽度(view的宽度，LeftTh、RightTh、Preview)
        mPreviewWidth = mClipSeekBarWidth - mLeftThumWidth - mRightThumWidth;
        mPreviewBitmapWidth = mPreviewWidth / mPreviewNum;
        //预览图的起始位置
        mPreviewX = mClipSeekBarX + mLeftThumWidth;
        //左右滑块起始位置
        mLeftThumX = mClipSeekBarX;
        mRightThumX = mClipSeekBarX + mClipSeekBarWidth - mRightThumWidth;
        //小圆点
        mDotX = (int) ((mLeftThumX + mLeftThumWidth / 2.0f) - mDotBitmap.getWidth() / 2.0f);
        //时间
        mDurationX = mClipSeekBarX + mClipSeekBarWidth;
        //seek指示条
        mSeekIndicatorX = mPreviewX - mSeekIndicatorWidth / 2;

        //最后重置左右mask
        mLeftMaskleft = 0;
        mLeftMaskRight = 0;
        mRightMaskleft = 0;
        mRightMaskRight = 0;
        // Only the redraw is posted; the field assignments above run on the caller's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * Null turns off all callbacks, since each notification checks for null first.
     */
    public void setListener(OnClipSeekbarChangeListener listener) {
        this.mListener = listener;
    }
}
