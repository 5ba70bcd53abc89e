/*
 * Shows a centered message dialog with a confirm button and an optional cancel button, each
 * notifying an optional listener and then dismissing. Every constructor stores its arguments, then
 * calls initWindow and initView; fields read there, such as mHaveCancelBtn and mContent, must be
 * set first. The six-argument constructor relabels the buttons afterwards, once initView has found
 * the text views.
 */
package com.pelnemex.beecut.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.util.DisplayUtil;

/**
 * 普通提示对话框
 */

public class NormalDialog extends Dialog {

    private Activity mActivity;
    private String mContent;
    /**
     * 取消文字
     */
    private TextView mTextViewCancel;
    /**
     * 确认文字
     */
    private TextView mTextViewConfirm;
    /**
     * 内容
     */
    private TextView mTextViewContent;
    private OnDialogClickListener mOnDialogClickListener;
    /**
     * Defaults to true, so only the constructor taking haveCancel can hide the cancel button.
     */
    boolean mHaveCancelBtn = true;

    public NormalDialog(Activity activity, String content, String confirm, String cancel, boolean cancelable, OnDialogClickListener listener) {
        super(activity, R.style.NormalDialogStyle);
        setContentView(R.layout.layout_dialog_normal);
        setCancelable(cancelable);
        mActivity = activity;
        mContent = content;
        mOnDialogClickListener = listener;
        initWindow();
        initView();

        // Null or empty labels keep the button text from the layout.
        if (!TextUtils.isEmpty(confirm))
            mTextViewConfirm.setText(confirm);

        if (!TextUtils.isEmpty(cancel))
            mTextViewCancel.setText(cancel);
    }

    /**
     * Two-button form that keeps the layout's own button labels.
     */
    public NormalDialog(Activity activity, String content, boolean cancelable, OnDialogClickListener listener) {
        super(activity, R.style.NormalDialogStyle);
        mHaveCancelBtn = true;
        setContentView(R.layout.layout_dialog_normal);
        setCancelable(cancelable);
        mActivity = activity;
        mContent = content;
        mOnDialogClickListener = listener;
        initWindow();
        initView();
    }

    public NormalDialog(Activity activity, String content, boolean cancelable, boolean haveCancel,
                        OnDialogClickListener listener) {
        super(activity, R.style.NormalDialogStyle);
        // Must be set before initView, which reads it to decide whether to hide cancel.
        mHaveCancelBtn = haveCancel;
        setContentView(R.layout.layout_dialog_normal);
        setCancelable(cancelable);
        mActivity = activity;
        mContent = content;
        mOnDialogClickListener = listener;
        initWindow();
        initView();
    }

    private void initView() {
        mTextViewContent = (TextView) findViewById(R.id.tv_content);
        mTextViewCancel = (TextView) findViewById(R.id.tv_cancel);
        mTextViewConfirm = (TextView) findViewById(R.id.tv_confirm);

        // GONE rather than INVISIBLE also removes the button's space from the layout.
        if (!mHaveCancelBtn)
            mTextViewCancel.setVisibility(View.GONE);

        mTextViewContent.setText(mContent);

        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; the dialog still dismisses.
                if (mOnDialogClickListener != null)
                    mOnDialogClickListener.onCancelClick();
                dismiss();
            }
        });

        mTextViewConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm passes no data; callers learn only which button was pressed.
                if (mOnDialogClickListener != null)
                    mOnDialogClickListener.onConformClick();
                dismiss();
            }
        });
    }

    /**
     * Centers the window and lifts it 66dp; mActivity must already be set for the dp conversion.
     */
    private void initWindow() {
        // 设置弹窗的位置
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.y = DisplayUtil.dip2px(mActivity, -66);
        window.setAttributes(layoutParams);
    }

    /**
     * Callbacks run before dismiss, so the dialog is still showing while they execute.
     */
    public interface OnDialogClickListener {
        /**
         * 当点击确认的时候回调
         */
        void onConformClick();

        /**
         * 当点击取消的时候回调
         */
        void onCancelClick();
    }
}
