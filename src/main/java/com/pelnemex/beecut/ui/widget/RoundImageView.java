/*
 * Clips an ImageView's drawing to a rectangle with rounded corners, whose radius comes from a
 * styled attribute and defaults to 5dp. onLayout caches the view size, and onDraw builds the clip
 * path from it before ImageView draws the image.
 */
package com.pelnemex.beecut.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.util.DisplayUtil;

public class RoundImageView extends ImageView {
    private static final String TAG = "RoundImageView";

    private int radius;
    private float width;
    private float height;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // Reads the radius in pixels from index 0 of the RoundImageView styleable.
        radius = typedArray.getDimensionPixelSize(0, DisplayUtil.dip2px(context, 5));
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping is skipped when either side is not larger than the radius, so small views draw
        // unclipped.
        if (width > radius && height > radius) {
            Path path = new Path();
            //左上圆角
            path.moveTo(radius, 0);
            //右上圆角
            path.lineTo(width - radius, 0);
            // Each corner is a quadratic curve with its control point at the rectangle corner;
            // e.g. radius 10 and width 100 give a straight top edge from 10 to 90, then a curve to
            // (100, 10).
            path.quadTo(width, 0, width, radius);
            //右下圆角
            path.lineTo(width, height - radius);
            path.quadTo(width, height, width - radius, height);
            //左下圆角
            path.lineTo(radius, height);
            path.quadTo(0, height, 0, height - radius);
            //左上圆角
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);
            // The clip applies to the super.onDraw below, so the image is cut to the path.
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Cached here because onDraw needs the laid-out size.
        width = getWidth();
        height = getHeight();
    }
}
