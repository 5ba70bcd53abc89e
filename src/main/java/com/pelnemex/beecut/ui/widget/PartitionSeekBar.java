/*
 * Draws a horizontal time selector for a clip of mDuration milliseconds: a row of preview frames,
 * a draggable thumb over them, the thumb's time right-aligned at the track end, and a time bubble
 * above the thumb while it is held. Geometry is computed once in initDimension on the first
 * layout, and onDraw reads those cached coordinates. Touches flow through onTouchEvent into
 * moveThum, which clamps the position, converts it to a rounded millisecond value, redraws and
 * reports drags to OnPartitionSeekBarChangeListener. setDuration and setPreviewBitmaps change the
 * data from outside and post their work to the main looper.
 */
package com.pelnemex.beecut.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.util.DisplayUtil;
import com.pelnemex.common.date.DateShowUtil;
import com.pelnemex.common.bitmap.BitmapUtil;

/*
* 横坐标
* 与代码坐标系相同
* 起始位置mPartitionSeekBarX，结束位置mPartitionSeekBarX+mPartitionSeekBarWidth
* */

public class PartitionSeekBar extends View {
    private static final String TAG = "PartitionSeekBar";
    private static final int DEFAULT_WIDTH = 360;
    private static final int DEFAULT_HEIGHT = 100;

    /**
     * Default duration until setDuration supplies a positive value; it is the divisor in both
     * position conversions.
     */
    private long mDuration = 1000;
    private boolean mIsPressed; // 是否选中，以影响时间text显示
    private int mPartitionSeekBarX, mPartitionSeekBarWidth; // 滑块滑动区域的左顶点横坐标，宽度
    private int mPaddingLeft;
    private int mPaddingRight;
    private float mThumIndicateX; // 滑块指示位置的横坐标
    private OnPartitionSeekBarChangeListener mListener; // 滑块拖动事件回调

    private Context mContext;
    private Paint mPaint; // general paint
    private Paint mTimePaint; // time text
    private Paint mDurationPaint; //duration text

    private boolean mDimensionInit; // 表示是否初始化了相关尺寸
    private long mMillisecond; // mThum所处的毫秒数（拖动时对其进行回调）
    private String mDurationText; // 当前时间毫秒数的格式化文本
    private String mTimeText; // 当前时间毫秒数的格式化文本

    private Matrix mMatrix;

    private Bitmap mThumBitmap;
    private int mThumBitmapWidth, mThumBitmapHeight;
    private int mThumX, mThumY;

    private Bitmap mPreviewDefaultBitmap;
    private Bitmap[] mPreviewBitmaps;
    /**
     * Number of equal-width preview slots across the track; the slot width is the track width
     * divided by this.
     */
    private static final int mPreviewNum = 6;
    private int mPreviewBitmapWidth, mPreviewBitmapHeight;
    private int mPreviewX, mPreviewY;

    private Bitmap mTimeBitmap;
    private int mTimeBitmapWidth, mTimeBitmapHeight;
    private int mTimeTextX, mTimeTextY;
    private int mTimeX, mTimeY;

    private int mDurationX, mDurationY;

    /**
     * Main-looper handler, so the deferred thumb move and redraws run on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    public PartitionSeekBar(Context context) {
        this(context, null);
    }

    public PartitionSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartitionSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        init();
    }

    private void init() {
        mPaint = new Paint();
        mMatrix = new Matrix();
        // The thumb image is scaled into a 16dp by 43dp box when drawn, whatever its decoded size.
        mThumBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_clip);
        mThumBitmapWidth = DisplayUtil.dip2px(mContext, 16);
        mThumBitmapHeight = DisplayUtil.dip2px(mContext, 43);

        // Placeholder drawn in any preview slot whose bitmap is null, stretched to the slot size.
        mPreviewDefaultBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
        mPreviewBitmaps = new Bitmap[mPreviewNum];
        mPreviewBitmapHeight = DisplayUtil.dip2px(mContext, 43);

        mTimeBitmap = BitmapUtil.drawable2Bitmap(getResources().getDrawable(R.drawable.vector_bg_time));
        mTimeBitmapHeight = DisplayUtil.dip2px(mContext, 50);
        mTimeBitmapWidth = DisplayUtil.dip2px(mContext, 50);
        mTimeText = "";
        mTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimePaint.setColor(getResources().getColor(R.color.colorPrimary));
        mTimePaint.setTextSize(DisplayUtil.dip2px(mContext, 11));
        // Center alignment lets the time text be drawn directly at the indicator x.
        mTimePaint.setTextAlign(Paint.Align.CENTER);

        mDurationText = "";
        mDurationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDurationPaint.setColor(getResources().getColor(R.color.textColor));
        mDurationPaint.setTextSize(DisplayUtil.dip2px(mContext, 11));
        // Right alignment makes mDurationX the text's right edge, so the text ends flush with the
        // track end.
        mDurationPaint.setTextAlign(Paint.Align.RIGHT);
    }

    // 尺寸只在第一次调用时初始化
    private void initDimension() {
        // Runs only once, so size changes after the first layout keep the original track geometry.
        if (mDimensionInit) {
            return;
        } else {
            mPartitionSeekBarWidth = getMeasuredWidth();
            mPaddingLeft = getPaddingLeft();
            mPaddingRight = getPaddingRight();
            // The track spans the width inside the padding, e.g. measured 640 with 20 padding on
            // each side gives X 20 and width 600.
            mPartitionSeekBarWidth = mPartitionSeekBarWidth - (mPaddingLeft + mPaddingRight);
            mPartitionSeekBarX = mPaddingLeft;

            // The thumb starts at the track middle, e.g. 20 + 600/2 = 320.
            mThumIndicateX = mPartitionSeekBarX + mPartitionSeekBarWidth / 2f;
            // The indicated point sits 4dp inside the thumb image's left edge.
            mThumX = (int) (mThumIndicateX - DisplayUtil.dip2px(mContext, 4));
            mTimeX = (int) (mThumIndicateX - mTimeBitmapWidth / 2d);
            mThumY = DisplayUtil.dip2px(mContext, 35);
            // Integer division, so with width 605 each of six slots is 100px and the last 5px are
            // left undrawn.
            mPreviewBitmapWidth = mPartitionSeekBarWidth / mPreviewNum;
            mPreviewX = mPartitionSeekBarX;
            mPreviewY = mThumY;

            // 预览时间图片位置
            mTimeX = (int) (mThumIndicateX - mTimeBitmapWidth / 2d);
            mTimeY = 0;
            // 预览时间文本位置
            mTimeTextX = (int) mThumIndicateX;
            mTimeTextY = mTimeY + DisplayUtil.dip2px(mContext, 14);

            // Keeps the displayed time in step with the starting position.
            mMillisecond = x2millisecond(mThumIndicateX);

            // 时长时间文本位置
            mDurationX = mPartitionSeekBarX + mPartitionSeekBarWidth;
            mDurationY = mTimeTextY;

            mDimensionInit = true;
        }
    }

    // 是否按在滑块上
    private boolean isTouchOnThum(float x, float y) {
        // Only the thumb's horizontal span and the area below its top are tested; there is no
        // bottom bound.
        return (x > mThumX && x < mThumX + mThumBitmapWidth) && y > mThumY;
    }

    private float millisecond2x(long millisecond) {
        // Linear map from time to x, e.g. duration 10000, X 20, width 600: 1000 ms gives
        // 1000*600/10000 + 20 = 80.
        return millisecond * mPartitionSeekBarWidth * 1f / mDuration + mPartitionSeekBarX;
    }

    // 换算为毫秒数，并取整到100毫秒
    private long x2millisecond(float x) {
        // Inverse of millisecond2x, then rounded to the nearest 100 ms; with the numbers above, x
        // 81 gives 61*10000/600 = 1016.7, which rounds to 10 hundreds = 1000.
        double millisecondTemp = (mDuration * (x - mPartitionSeekBarX) / mPartitionSeekBarWidth);
        return (long) (float) (Math.round(millisecondTemp * 0.01) * 100L);
    }

    // 移动滑块，更新mMillisecond
    private void moveThum(float x, boolean isTouchListener) {
        mThumIndicateX = x;
        // Keeps the thumb at least one second from the start; with the numbers above, it can go no
        // further left than x 80.
        if (mThumIndicateX < millisecond2x(1 * 1000)) {
            mThumIndicateX = millisecond2x(1 * 1000);
        }
        // The bound works out to X + W - (x(1000) - X), the x of duration minus one second: 40 +
        // 600 - 80 = 560, the x of 9000 ms.
        if (mThumIndicateX > mPartitionSeekBarX * 2 + mPartitionSeekBarWidth - millisecond2x(1 * 1000)) {
            mThumIndicateX = mPartitionSeekBarX * 2 + mPartitionSeekBarWidth - millisecond2x(1 * 1000);
        }

        // The dependent coordinates move together so the thumb, bubble and text stay aligned with
        // the indicator.
        mThumX = (int) (mThumIndicateX - DisplayUtil.dip2px(mContext, 4));
        mTimeX = (int) (mThumIndicateX - mTimeBitmapWidth / 2d);
        mTimeTextX = (int) (mThumIndicateX);
        mMillisecond = x2millisecond(mThumIndicateX);
        invalidate();

        if (isTouchListener && mListener != null) { // 如果由用户拖拽引发，则触发回调
            mListener.onPartitionSeekBarChange(mMillisecond);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Slots are laid out left to right from the track start, each mPreviewBitmapWidth wide and
        // sharing the thumb's top.
        int preX = mPreviewX;
        int preY = mPreviewY;
        Rect preSrcRect, preDstRect;
        for (Bitmap bitmap : mPreviewBitmaps) {
            if (bitmap == null) {
                bitmap = mPreviewDefaultBitmap;
                preSrcRect = new Rect(0, 0, bitmap.getWidth(), mPreviewDefaultBitmap.getHeight());
                preDstRect = new Rect(preX, preY, preX + mPreviewBitmapWidth, preY + mPreviewBitmapHeight);
            } else {
                preSrcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                preDstRect = new Rect(preX, preY, preX + mPreviewBitmapWidth, preY + mPreviewBitmapHeight);
            }
            // Each source bitmap is scaled whole into its slot, whatever its aspect ratio.
            canvas.drawBitmap(bitmap, preSrcRect, preDstRect, mPaint);

            preX = preX + mPreviewBitmapWidth;
        }

        // 绘制当前时间文本
        mDurationText = DateShowUtil.formatDuring(mMillisecond);
        canvas.drawText(mDurationText, mDurationX, mDurationY, mDurationPaint);

        Rect thumSrcRect = new Rect(0, 0, mThumBitmap.getWidth(), mThumBitmap.getHeight());
        // The thumb is drawn after the previews, so it overlays them.
        Rect thumDstRect = new Rect(mThumX, mThumY, mThumX + mThumBitmapWidth, mThumY + mThumBitmapHeight);
        canvas.drawBitmap(mThumBitmap, thumSrcRect, thumDstRect, mPaint);

        // 绘制当前时间指示器
        if (mIsPressed) {
            // The bubble and its text are drawn only during a drag, and the invalidate in the UP
            // handler clears them.
            Rect timeSrcRect = new Rect(0, 0, mTimeBitmap.getWidth(), mTimeBitmap.getHeight());
            Rect timeDstRect = new Rect(mTimeX, mTimeY, mTimeX + mTimeBitmapWidth, mTimeY + mTimeBitmapHeight);
            canvas.drawBitmap(mTimeBitmap, timeSrcRect, timeDstRect, mPaint);

            mTimeText = DateShowUtil.formatDuring(mMillisecond);
            canvas.drawText(mTimeText, mTimeTextX, mTimeTextY, mTimePaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // 在view经过第一次layout后才能拿到view的measured height和width
        // 此处初始化了一些坐标，对后面的绘制非常重要
        initDimension();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call sets a measured size first; the branches below only override it when a
        // dimension is AT_MOST, so EXACTLY and UNSPECIFIED specs keep the super result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 宽和高都为AT_MOST时使用默认宽高
        if (widthMode == MeasureSpec.AT_MOST
                && heightMode == MeasureSpec.AT_MOST) {
            // The default sizes are raw pixels, not dp.
            setMeasuredDimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        }
        // 只有宽为AT_MOST时使用默认宽度
        else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(DEFAULT_WIDTH, heightSize);
        }
        // 只有高为AT_MOST时使用默认高度
        else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, DEFAULT_HEIGHT);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only when the press lands on the thumb; otherwise mIsPressed stays
                // false and later MOVE events are ignored.
                if (isTouchOnThum(x, y)) {
                    mIsPressed = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsPressed) {
                    // Each move reports to the listener because isTouchListener is true.
                    moveThum(x, true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsPressed) {
                    mIsPressed = false;
                    invalidate();
                }
                break;
        }

        // Returning true keeps the gesture coming to this view even when the press missed the
        // thumb.
        return true;
    }

    public void setDuration(long duration) {
        // Zero or negative durations are ignored, which keeps the previous value and avoids a zero
        // divisor.
        if (duration <= 0) {
            return;
        }

        mDuration = duration;
        // Centers the thumb; moveThum then recomputes the value from the x, rounded to 100 ms.
        mMillisecond = mDuration / 2;

        // Posted to the main looper so the move and invalidate run on the UI thread; passing false
        // keeps the listener from hearing about this programmatic change.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                moveThum(millisecond2x(mMillisecond), false);
            }
        });
    }

    public void setListener(OnPartitionSeekBarChangeListener listener) {
        mListener = listener;
    }

    public void setPreviewBitmaps(Bitmap[] bitmaps) {
        // Bitmaps in the array being replaced are recycled first, so callers must not keep using
        // them; the new array is stored as given.
        if (mPreviewBitmaps != null) {
            for (Bitmap bitmap : mPreviewBitmaps) {
                BitmapUtil.recycle(bitmap);
            }
        }

        mPreviewBitmaps = bitmaps;
        // The redraw is posted so it runs on the UI thread, whichever thread calls this.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public interface OnPartitionSeekBarChangeListener {
        void onPartitionSeekBarChange(long millisecond);
    }
}
