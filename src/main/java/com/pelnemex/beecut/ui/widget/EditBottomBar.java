/*
 * Builds a bottom bar from the layout_bottom_edit layout, with a title and cancel and confirm text
 * buttons, and sets the title from the view's styled attribute. Taps on the two buttons go to a
 * single OnBottomBarClick callback registered through setOnBottomBarClick; until one is set, taps
 * do nothing.
 */
package com.pelnemex.beecut.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnemex.beecut.R;

public class EditBottomBar extends LinearLayout {
    private OnBottomBarClick mOnBottomBarClick;

    private TextView mTitle;
    private TextView mCancel;
    private TextView mConfirm;

    private String mTitleText;

    public EditBottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Reads the title from index 0 of the EditBottomBar styleable, and the TypedArray is
        // recycled as soon as that one value has been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditBottomBar);
        mTitleText = typedArray.getString(0);
        typedArray.recycle();

        // Inflating with this as root attaches the layout's children directly to the bar, so the
        // findViewById calls below find them inside it.
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_edit, this);
        mTitle = findViewById(R.id.tv_title);
        mCancel = findViewById(R.id.tv_cancel);
        mConfirm = findViewById(R.id.tv_confirm);

        mTitle.setText(mTitleText);

        mCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so a listener set after construction still
                // receives taps.
                if (mOnBottomBarClick != null) {
                    mOnBottomBarClick.onCancel();
                }
            }
        });

        mConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBottomBarClick != null) {
                    mOnBottomBarClick.onConfirm();
                }
            }
        });
    }

    public void setOnBottomBarClick(OnBottomBarClick onBottomBarClick) {
        mOnBottomBarClick = onBottomBarClick;
    }

    public interface OnBottomBarClick {
        void onCancel();

        void onConfirm();
    }

}
