/*
 * Shows a fixed-size update prompt with a title, an HTML changelog in a WebView and two buttons
 * whose listeners come from the caller. Setters only store values; onCreate reads them once when
 * the dialog is first shown, so setData, setOkListener and setCancelListener must be called before
 * show. The window is then sized relative to the display and made non-cancelable.
 */
package com.pelnemex.beecut.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnemex.beecut.R;

/**
 * 更新对话框
 */

public class UpdateDialog extends AlertDialog {
    private Activity mActivity;
    private WebView webView;
    private String mChangMsg;
    private String mTitle;
    private TextView tvUpdate;
    private TextView tvCancel;
    private TextView tvTitle;
    private View.OnClickListener mSureListener;
    private View.OnClickListener mCancelListener;

    public UpdateDialog(Activity context) {
        super(context);
        this.mActivity = context;
    }

    /**
     * 设置窗口大小自适应屏幕大小
     */
    private void initWindowSize() {
        // Skips sizing when the activity is gone or closing, leaving the window at its default
        // size.
        if (null == mActivity || mActivity.isFinishing())
            return;

        Display d = mActivity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值

        // Example: on a 1080x1920 display the dialog gets height 960 and width 972.
        p.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        getWindow().setAttributes(p); // 设置生效
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void setButtonName() {
        // A null listener leaves the button doing nothing on click.
        tvCancel.setOnClickListener(mCancelListener);
        tvUpdate.setOnClickListener(mSureListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.requestFocus();
        tvUpdate = (TextView) findViewById(R.id.tv_yes);
        tvCancel = (TextView) findViewById(R.id.tv_no);
        webView = (WebView) findViewById(R.id.wv_update_log);
        // The UTF-8 encoding lets non-ASCII changelog HTML render correctly.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        setButtonName();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // A null changelog leaves the WebView empty.
        if (mChangMsg != null) {
            // loadData would read '#' and '%' as URL escapes; this takes the HTML as it is
            webView.loadDataWithBaseURL(null, mChangMsg, "text/html", "UTF-8", null);
        }
        tvTitle.setText(mTitle);
        // Called last, after setContentView, so the size applies to the inflated window.
        initWindowSize();
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.mCancelListener = cancelListener;
    }

    /**
     * Values take effect only if set before the dialog is created.
     */
    public void setData(String title, String changMsg) {
        mTitle = title;
        this.mChangMsg = changMsg;
    }

    public void setOkListener(View.OnClickListener surlistener) {
        this.mSureListener = surlistener;
    }
}
