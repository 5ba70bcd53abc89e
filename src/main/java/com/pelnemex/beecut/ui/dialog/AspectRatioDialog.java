/*
 * Shows a centered, slightly raised dialog of five selectable ratio layouts and reports the chosen
 * code on confirm. The constructor sets the content view first, then positions the window and
 * wires the views, so every lookup in initView finds inflated views. One shared click listener
 * keeps exactly one layout selected and records its code in mSelect, which the confirm handler
 * passes to the listener; cancel only notifies. Both buttons dismiss the dialog after any
 * callback.
 */
package com.pelnemex.beecut.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.util.DisplayUtil;

/**
 * 选择尺寸对话框
 */

public class AspectRatioDialog extends Dialog {

    private Activity mActivity;
    /**
     * 取消文字
     */
    private TextView mTextViewCancel;
    /**
     * 确认文字
     */
    private TextView mTextViewConfirm;
    public RelativeLayout rl_nine_sixteen, rl_sixteen_nine, rl_four_three, rl_three_four, rl_one_one;
    public OnDialogClickListener mOnDialogClickListener;

    public AspectRatioDialog(Activity activity, boolean cancelable, OnDialogClickListener listener) {
        super(activity, R.style.NormalDialogStyle);
        setContentView(R.layout.layout_dialog_aspect_ratio);
        setCancelable(cancelable);
        // mActivity must be set before initWindow, which converts the dp offset against it.
        mActivity = activity;
        this.mOnDialogClickListener = listener;
        initWindow();
        initView();
    }


    private void initWindow() {
        // 设置弹窗的位置
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // With center gravity a negative y lifts the window above the screen's middle, here by
        // 66dp converted to pixels.
        layoutParams.y = DisplayUtil.dip2px(mActivity, -66);
        window.setAttributes(layoutParams);
    }

    private void initView() {
        mTextViewCancel = (TextView) findViewById(R.id.tv_cancel);
        mTextViewConfirm = (TextView) findViewById(R.id.tv_confirm);
        rl_nine_sixteen = (RelativeLayout) findViewById(R.id.rl_nine_sixteen);
        rl_sixteen_nine = (RelativeLayout) findViewById(R.id.rl_sixteen_nine);
        rl_four_three = (RelativeLayout) findViewById(R.id.rl_four_three);
        rl_three_four = (RelativeLayout) findViewById(R.id.rl_three_four);
        rl_one_one = (RelativeLayout) findViewById(R.id.rl_one_one);

        // layoutClick is a field initializer, which Java runs right after super returns, so it is
        // already non-null when the constructor reaches this call.
        rl_nine_sixteen.setOnClickListener(layoutClick);
        rl_sixteen_nine.setOnClickListener(layoutClick);
        rl_four_three.setOnClickListener(layoutClick);
        rl_three_four.setOnClickListener(layoutClick);
        rl_one_one.setOnClickListener(layoutClick);


        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDialogClickListener != null)
                    mOnDialogClickListener.onCancelClick();
                dismiss();
            }
        });

        mTextViewConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("ceshi", "onClick: 确认选择尺寸");
                if (mOnDialogClickListener != null)
                    mOnDialogClickListener.onConformClick(mSelect);
                dismiss();
            }
        });

        // Default state: the sixteen_nine layout starts selected with code 0, so confirming
        // without any click reports 0.
        rl_sixteen_nine.setSelected(true);
        mSelect = 0;
    }

    View.OnClickListener layoutClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing all five before selecting v makes the highlight behave like a radio group.
            rl_nine_sixteen.setSelected(false);
            rl_sixteen_nine.setSelected(false);
            rl_four_three.setSelected(false);
            rl_three_four.setSelected(false);
            rl_one_one.setSelected(false);
            v.setSelected(true);
            // Codes do not follow layout order: nine_sixteen gives 1, sixteen_nine 0, one_one 2,
            // four_three 3, three_four 4; a click on any other id leaves mSelect unchanged.
            switch (v.getId()) {
                case R.id.rl_nine_sixteen:
                    mSelect = 1;
                    break;
                case R.id.rl_sixteen_nine:
                    mSelect = 0;
                    break;
                case R.id.rl_four_three:
                    mSelect = 3;
                    break;
                case R.id.rl_three_four:
                    mSelect = 4;
                    break;
                case R.id.rl_one_one:
                    mSelect = 2;
                    break;
            }
        }
    };

    /**
     * Last chosen ratio code, read only by the confirm handler.
     */
    int mSelect;


    public interface OnDialogClickListener {
        /**
         * 当点击确认的时候回调
         */
        void onConformClick(int aspectRatio);

        /**
         * 当点击取消的时候回调
         */
        void onCancelClick();
    }


}
