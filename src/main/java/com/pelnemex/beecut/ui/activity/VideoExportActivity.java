/*
 * Runs one video export screen. It reads the material list and output size from its launch intent,
 * turns them into decode models and a timestamped .mp4 file, and starts the export only if that
 * file can be created and written. startExport registers a callback on the VideoDecodeManager
 * singleton and starts decoding on a background pool. Progress and results flow into
 * ExportViewModel, whose LiveData is bound to the layout; on success the file is media-scanned
 * before success is reported. onDestroy stops the decode unless success was recorded.
 */
package com.pelnemex.beecut.ui.activity;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.databinding.ActivityVideoExportBinding;
import com.pelnemex.beecut.mgr.VideoDecodeManager;
import com.pelnemex.beecut.model.DecodeModel;
import com.pelnemex.beecut.model.ExportModel;
import com.pelnemex.beecut.model.MaterialInfoModel;
import com.pelnemex.beecut.util.Constant;
import com.pelnemex.beecut.util.ConvertUtil;
import com.pelnemex.beecut.util.LaunchUtil;
import com.pelnemex.beecut.util.StorageUtil;
import com.pelnemex.beecut.viewmodel.ExportViewModel;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.date.DateShowUtil;
import com.pelnemex.common.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoExportActivity extends BaseActivity {

    private static final String TAG = "VideoExportActivity";
    /**
     * Extra keys written by startVideoExportActivity and read back in onCreate; both sides must
     * use the same constants.
     */
    private static final String VIDEO_WIDTH_KEY = "video_width_key";
    private static final String VIDEO_HEIGHT_KEY = "video_height_key";
    private static final String MATERIAL_INFO_LIST = "material_info_list";
    /**
     * Created in onCreate and scoped to this activity; its export LiveData is where the layout
     * gets its model, so progress and results reach the UI through this view model's methods.
     */
    public ExportViewModel mViewModel;
    public ActivityVideoExportBinding mBinding;
    /**
     * Set once in onCreate, where canWrite also creates the empty file; a retry writes to this
     * same path.
     */
    public String mSavePath;
    /**
     * True when at least one decode model is a video; passed to startDecode.
     */
    public Boolean mHaveVideo;
    public List<DecodeModel> mDecodeModelList = new ArrayList<>();
    public int mWidth;
    public int mHeight;
    /**
     * Bound to the main looper so decode callbacks can hand the media scan back to the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
    };
    private Presenter mPresenter;
    private ArrayList<MaterialInfoModel> mMaterialInfoList = new ArrayList<>();

    private ImageView mExportingRotate;
    /**
     * Export state as reported by decodeOver; it only ever becomes DECODE_SUC. onDestroy reads
     * it to decide whether a running decode must be stopped, so any other value counts as
     * unfinished.
     */
    int mNowState = Constant.DecodeFinishState.DECODE_ERROR_UNKNOWN;
    /**
     * Held only around the retry click's call to startExport.
     */
    Object retryLock = new Object();//重试锁


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 确保导出过程中屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //设置该activity的布局
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_video_export);
        mViewModel = ViewModelProviders.of(this).get(ExportViewModel.class);
        // Each ExportModel the view model publishes is pushed into the binding while this activity
        // is at least started.
        mViewModel.getExportLiveData().observe(this, new Observer<ExportModel>() {
            @Override
            public void onChanged(@Nullable ExportModel exportModel) {
                mBinding.setModel(exportModel);
            }
        });
        mPresenter = new Presenter();
        mBinding.setPresenter(mPresenter);

        // Missing extras give a null list or 0 for width and height, which the check below treats
        // as invalid.
        mMaterialInfoList = getIntent().getParcelableArrayListExtra(MATERIAL_INFO_LIST);
        mWidth = getIntent().getIntExtra(VIDEO_WIDTH_KEY, 0);
        mHeight = getIntent().getIntExtra(VIDEO_HEIGHT_KEY, 0);

        // Finishes before any export starts; the return is needed because finish() does not stop
        // the rest of onCreate from running.
        if (mMaterialInfoList == null || mMaterialInfoList.size() == 0 || mWidth == 0 || mHeight == 0) {
            finish();
            return;
        }
        // Builds the decode models that startDecode consumes from the parceled materials.
        mDecodeModelList = ConvertUtil.convertMaterialListToDecodeModelList(mMaterialInfoList,true);
        mHaveVideo = haveVideo(mDecodeModelList);
        // The path must be set before canWrite, which also creates the empty file.
        mSavePath = createSavePath();
        //确保能够写入
        if (!canWrite(mSavePath)) {
            Toast.makeText(this, getResources().getString(R.string.export_save_to_camera), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        startExport(mWidth, mHeight);

    }



    /**
     * 开始导出
     */
    public void startExport(final int width, final int height) {

        Log.e("ceshi", "startExport: 开始导出视频");
        // The view model is told the export started before decoding is scheduled on the background
        // pool.
        mViewModel.startExport();
        //开启动画
        startAnimation();

        Log.d(TAG, "startExport: savePath=" + mSavePath + " haveVideo=" + mHaveVideo);
        // Setup and decoding run on the pool ThreadManager returns for the "videoDecode" key, so
        // startExport returns without waiting for the decode.
        ThreadManager.getSinglePool("videoDecode").execute(new Runnable() {
            @Override
            public void run() {
                // The callback is set before the export starts, so it hears every report.
                VideoDecodeManager.getInstance().setDecodeVideoCallback(new VideoDecodeManager.DecodeVideoCallback() {
                    @Override
                    public void notifyProgress(float progress) {
                        Log.d(TAG, "notifyProgress: " + progress);
                        mViewModel.updateProgress(progress);
                    }

                    @Override
                    public void finishTrack(int curTrack, int allTrack) {
                        Logger.d(TAG, "finishTrack! curTrack:" + curTrack + "allTrack:" + allTrack);
                    }

                    @Override
                    public void decodeOver(int state) {
                        Logger.d(TAG, "decodeOver: " + state);

                        // DECODE_SUC is the only success code. Every other value is passed to
                        // exportFail as its decimal string.
                        if (state == Constant.DecodeFinishState.DECODE_SUC) {
                            // The only write to mNowState; onDestroy compares it against
                            // DECODE_SUC.
                            mNowState = state;
                            //渲染成功后，刷新相册
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isDestroyed()) {
                                        MediaScannerConnection.scanFile(VideoExportActivity.this, new String[]{mSavePath}, null,
                                                new MediaScannerConnection.OnScanCompletedListener() {
                                                    @Override
                                                    public void onScanCompleted(String path, Uri uri) {
                                                        // Success is reported only after the scan completes,
                                                        // using the saved path rather than the scanned one.
                                                        mViewModel.exportSuccess(mSavePath);
                                                    }
                                                });
                                    }
                                }
                            });

                        } else {
                            mViewModel.exportFail(String.valueOf(state));
                        }
                    }
                });
                VideoDecodeManager.getInstance().startDecode(mDecodeModelList
                        , mSavePath, mHaveVideo
                        , width, height);
            }
        });
    }

    /**
     * 销毁界面
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any state other than DECODE_SUC means the decode may still be running. The stop call
        // runs on a new thread, so onDestroy returns without waiting for it.
        if (mNowState != Constant.DecodeFinishState.DECODE_SUC) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    VideoDecodeManager.getInstance().stopDecodeRightNow();
                }
            }).start();
        }
    }

    /**
     * 启动该Activity入口
     */
    public static void startVideoExportActivity(Activity activity, ArrayList<MaterialInfoModel> materialInfoList
            , int width, int height) {
        // Static entry point: packs the materials and output size under the keys onCreate reads,
        // then plays the slide-in transition.
        Intent intent = new Intent(activity, VideoExportActivity.class);
        intent.putParcelableArrayListExtra(MATERIAL_INFO_LIST, materialInfoList);
        intent.putExtra(VIDEO_WIDTH_KEY, width);
        intent.putExtra(VIDEO_HEIGHT_KEY, height);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the reverse slide. The back button and every Presenter path that closes the screen
        // go through this method.
        overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
    }


    /**
     * 开始动画
     */
    private void startAnimation() {
        mExportingRotate = findViewById(R.id.iv_exporting);
        // The cast requires rotate_exporting to be a rotate animation resource; any other type
        // throws ClassCastException.
        RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_exporting);
        mExportingRotate.startAnimation(rotateAnimation);
    }

    /**
     * 点击回退按钮，销毁视图
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * An empty list returns false.
     */
    private boolean haveVideo(List<DecodeModel> list) {
        // Returns at the first model whose file type is VIDEO_TYPE.
        for (DecodeModel decodeModel : list) {
            if (decodeModel.getFileType() == Constant.FileType.VIDEO_TYPE) {
                return true;

            }
        }
        return false;
    }


    private String createSavePath() {
        String saveDir = StorageUtil.RECEIVE_VIDEO_DIR;
        // Names the file by the current time to the second, as yyyyMMdd_HHmmss.mp4 under
        // RECEIVE_VIDEO_DIR, so two exports started in the same second produce the same path.
        String fileName = DateShowUtil.getFormatDate(System.currentTimeMillis(), "yyyyMMdd_HHmmss");
        return saveDir + File.separator + fileName + ".mp4";

    }

    private boolean canWrite(String filePath) {
        if (filePath == null) {
            return false;
        }

        File file = new File(filePath);
        boolean createdSuccess = false;
        try {
            // createNewFile returns false when the file already exists, so a reused name fails
            // this check; an IOException also leaves the result false.
            createdSuccess = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // All three must hold: the file was newly created, is present and is writable.
        return createdSuccess && file.exists() && file.canWrite();
    }


    /**
     * Click handler set on the binding in onCreate. It dispatches on the clicked view's id, and
     * unknown ids do nothing.
     */
    public class Presenter {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_to_edit:
                    finish();
                    break;
                case R.id.tv_to_home:
                    finish();
                    HomeActivity.startHomeActivity(VideoExportActivity.this);
                    break;
                case R.id.iv_to_retry:
                    // Runs startExport again with the stored size and the same mSavePath created
                    // in onCreate.
                    synchronized (retryLock) {
                        startExport(mWidth, mHeight);
                    }
                    break;
                case R.id.iv_to_share:
                    ArrayList<String> shareList = new ArrayList<>();
                    shareList.add(mSavePath);
                    LaunchUtil.shareAll(VideoExportActivity.this, shareList);
                    break;
                case R.id.iv_export_thum:
                    LaunchUtil.openFile(VideoExportActivity.this, mSavePath);
                    break;
                case R.id.tv_cancel:
                    Log.d(TAG, "onClick: cancel");
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

}
