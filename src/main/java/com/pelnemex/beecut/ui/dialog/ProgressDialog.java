/*
 * Shows a non-cancelable, centered busy dialog whose image spins while it is visible. The
 * constructor loads the rotation animation and finds the image view; show starts the animation on
 * each call.
 */
package com.pelnemex.beecut.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.util.DisplayUtil;

/**
 * 进度对话框
 */

public class ProgressDialog extends Dialog {

    private RotateAnimation mAnimation;
    private ImageView mImageView;
    private Activity mActivity;

    public ProgressDialog(@NonNull Activity activity) {
        super(activity, R.style.NormalDialogStyle);
        setContentView(R.layout.layout_dialog_progress);
        // Back press cannot close it; callers must dismiss it themselves.
        setCancelable(false);
        mActivity = activity;
        // The cast requires rotate_importing to have a rotate root element, otherwise this line
        // throws ClassCastException.
        mAnimation = (RotateAnimation) AnimationUtils.loadAnimation(activity, R.anim.rotate_importing);
        mImageView = (ImageView) findViewById(R.id.iv_importing);
        initWindow();
    }

    private void initWindow() {
        // 设置弹窗的位置
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.y = DisplayUtil.dip2px(mActivity, -49);
        window.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        // Starting after super.show ensures the window exists when the image begins rotating.
        super.show();
        mImageView.startAnimation(mAnimation);
    }
}
