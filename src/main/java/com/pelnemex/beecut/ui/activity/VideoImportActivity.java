/*
 * Lets the user browse media folders, pick videos and pictures, preview the item in focus, and
 * pass the picks to VideoEditActivity. loadData runs on a background pool thread. It reads the
 * last resource id, loads the folder list, chooses a starting folder, and loads that folder's
 * title and files. Results reach the screen through mHandler, which runs on the main looper and
 * refreshes the adapters. mSelectedList is shared with both grid adapters and holds the picks in
 * order; mCurItem is the one item being previewed. On an item click, updateOrdinal must run first,
 * because the mCanChange flag it sets decides whether the pick is then toggled.
 */
package com.pelnemex.beecut.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.databinding.ActivityVideoImportBinding;
import com.pelnemex.beecut.mgr.SettingManager;
import com.pelnemex.beecut.model.ImportDirectoryItem;
import com.pelnemex.beecut.model.ImportModel;
import com.pelnemex.beecut.model.MaterialInfoModel;
import com.pelnemex.beecut.room.database.ApowerEditDataBase;
import com.pelnemex.beecut.ui.adapter.BaseItemDecoration;
import com.pelnemex.beecut.ui.adapter.ImportDirectoryAdapter;
import com.pelnemex.beecut.ui.adapter.ImportPictureAdapter;
import com.pelnemex.beecut.ui.adapter.ImportVideoAdapter;
import com.pelnemex.beecut.ui.adapter.ViewPagerAdapter;
import com.pelnemex.beecut.ui.dialog.AspectRatioDialog;
import com.pelnemex.beecut.ui.dialog.ProgressDialog;
import com.pelnemex.beecut.util.Constant;
import com.pelnemex.beecut.util.DisplayUtil;
import com.pelnemex.beecut.viewmodel.ImportViewModel;
import com.pelnemex.common.Thread.ThreadManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoImportActivity extends BaseActivity {
    private static final String TAG = "VideoImportActivity";

    /**
     * Message codes sent to mHandler once a list has been refilled; the handler only tells the
     * matching adapter to redraw.
     */
    private static final int VIDEO_LOAD_OVER = 1;
    private static final int PICTURE_LOAD_OVER = 2;
    private static final int DIRECTORY_LOAD_OVER = 3;

    /**
     * Tags passed to updateOrdinal to say which grid a click came from.
     */
    private static final int VIDEO_PAGER = 17;
    private static final int PICTURE_PAGER = 18;

    /**
     * Pages shown by the ViewPager, rebuilt by loadTitle so that a grid only appears when its
     * media type exists in the folder.
     */
    private List<View> mRecyclerViewList = new ArrayList<>();

    private ViewPager mViewPager;
    private ViewPagerAdapter mPagerAdapter;
    private RecyclerView mVideoView;
    private ImportVideoAdapter mVideoAdapter;
    private List<MaterialInfoModel> mVideoList = new ArrayList<>();

    private BaseItemDecoration mItemDecoration;

    private int mVerticalSpace;
    private int mHorizontalSpace;

    private GridLayoutManager mVideoLayoutManager;

    private RecyclerView mPictureView;
    private ImportPictureAdapter mPictureAdapter;
    private List<MaterialInfoModel> mPictureList = new ArrayList<>();

    private GridLayoutManager mPicLayoutManager;


    private RecyclerView mDirectoryView;
    private ImportDirectoryAdapter mDirectoryAdapter;
    private List<ImportDirectoryItem> mDirectoryList = new ArrayList<>();
    private int mDirectoryVerticalSpace;
    private int mDirectoryHorizontalSpace;
    private BaseItemDecoration mDirectoryDecoration;
    private GridLayoutManager mDirectoryLayoutManager;

    private ActivityVideoImportBinding mBinding;
    private Presenter mPresenter;
    private ImportViewModel mViewModel;

    /**
     * Index into mDirectoryList of the folder whose files are shown; changeDirectory compares
     * against it to skip reloading the same folder.
     */
    private int mCurrentDirectoryId;

    private SurfaceView mSurfaceView;

    private MediaPlayer mPlayer;
    private ImageView mPlayImageView;
    private ImageView mPicPreviewImageView;

    /**
     * Reused for every video's metadata to size the preview surface.
     */
    private MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    /**
     * True between surfaceCreated and surfaceDestroyed; prepare does nothing while it is false.
     */
    private boolean mSurfaceCreated;

    //用于记录当前的文件
    MaterialInfoModel mCurItem;

    /**
     * Set by updateOrdinal and read right after it by Presenter.onItemClick to decide whether the
     * click also toggles the item in mSelectedList.
     */
    private boolean mCanChange;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //视频列表加载完成
                case VIDEO_LOAD_OVER:
                    videoLoadOver();
                    break;
                //图片列表加载完成
                case PICTURE_LOAD_OVER:
                    pictureLoadOver();

                    break;
                case DIRECTORY_LOAD_OVER:

                    // Measures how long the folder adapter refresh takes.
                    long s=System.currentTimeMillis();

                    directoryLoadOver();
                    Log.d(TAG,"DIRECTORY_LOAD_OVER cast time:"+(System.currentTimeMillis()-s));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Intent keys for the material already in the project, the project id, and the aspect ratio
     * chosen earlier.
     */
    private static final String KEY_ADD_MORE_DATA = "key_add_more_data";
    private static final String KEY_PROJECT_ID = "key_project_id";

    private static final String KEY_ASPECT_RATIO = "key_aspect_ratio";

    /**
     * Material handed in by the caller; it is put in front of the new picks when moving on to the
     * edit screen.
     */
    ArrayList<MaterialInfoModel> mLastData;

    long projectId;

    /**
     * Ordered picks, shared by reference with both grid adapters so that they can mark selected
     * cells.
     */
    private ArrayList<MaterialInfoModel> mSelectedList=new ArrayList<>();

    /**
     * Toggles a video in the pick list. Removing an item moves the preview to the new last pick
     * through updateOrdinal. For example, with picks A, B, C, removing C previews B, and
     * mCanChange becomes false because B is picked but not current.
     */
    private void addVideoMaterial(MaterialInfoModel materialInfoModel) {
        long s=System.currentTimeMillis();

        //取消选中
        if (mSelectedList.contains(materialInfoModel)) {
            mSelectedList.remove(materialInfoModel);

            //将顺序调至下一个
            if (mSelectedList.size() > 0) {
                // Deselecting leaves the grids to be redrawn by that updateOrdinal call; only
                // adding needs the explicit notify below.
                MaterialInfoModel info = mSelectedList.get(mSelectedList.size() - 1);
                // file type 1 is a picture, anything else is treated as video
                updateOrdinal(info.getFileType() == Constant.FileType.PIC_TYPE ? PICTURE_PAGER : VIDEO_PAGER, info);
            }
        } else {
            //加入主数据
            mSelectedList.add(materialInfoModel);
            mVideoAdapter.notifyDataSetChanged();
        }

        Log.d(TAG,"addVideoMaterial cast time:"+(System.currentTimeMillis()-s));
    }

    /**
     * Picture counterpart of addVideoMaterial, with the same toggle and preview hand-over rules.
     */
    private void addPicMaterial(MaterialInfoModel materialInfoModel) {
        //取消选中
        if (mSelectedList.contains(materialInfoModel)) {
            mSelectedList.remove(materialInfoModel);
            if (mSelectedList.size() > 0) {
                MaterialInfoModel info = mSelectedList.get(mSelectedList.size() - 1);
                updateOrdinal(info.getFileType() == Constant.FileType.PIC_TYPE ? PICTURE_PAGER : VIDEO_PAGER, info);
            }
        } else {
            //加入主数据
            mSelectedList.add(materialInfoModel);
            mPictureAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate");
        // A missing extra becomes an empty list, so later code can prepend it without a null case.
        mLastData=getIntent().getParcelableArrayListExtra(KEY_ADD_MORE_DATA);
        if (mLastData==null){
            mLastData=new ArrayList<>();
        }
        // Defaults to 0 when the activity was started without a project id.
        projectId=getIntent().getLongExtra(KEY_PROJECT_ID,0);

        // -1 means no ratio was chosen yet, so toVideoEdit will ask for one with a dialog.
        mAspectRatioType=getIntent().getIntExtra(KEY_ASPECT_RATIO,-1);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_video_import);
        mPresenter = new Presenter();
        mBinding.setPresenter(mPresenter);
        mViewModel = ViewModelProviders.of(this).get(ImportViewModel.class);
        // Each ImportModel pushed by the view model is bound to the layout, which drives the
        // title, tabs and folder panel.
        mViewModel.getImportLiveData().observe(this, new Observer<ImportModel>() {
            @Override
            public void onChanged(@Nullable ImportModel model) {
                mBinding.setModel(model);
            }
        });
        initView();
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG,"onNewIntent");
        // Only the carried-over material is refreshed here; the project id and aspect ratio keep
        // the values from the first intent.
        mLastData=intent.getParcelableArrayListExtra(KEY_ADD_MORE_DATA);
        if (mLastData==null){
            mLastData=new ArrayList<>();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadData() {
        // The steps run in order on one pool thread, because selectDirectory needs the list filled
        // by loadDirectory, and the title and file loads need the chosen index.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // The newest stored resource id replaces the default of 1 and is handed to the
                // view model.
                lastResourceId=ApowerEditDataBase.getInstance().getResourceProjectDao().getLastResourceId();
                mViewModel.setLastId(lastResourceId);
                loadDirectory();
                mCurrentDirectoryId = selectDirectory();
                loadTitle(mCurrentDirectoryId);
                loadVideoAndPic(mCurrentDirectoryId);
            }
        });
    }

    /**
     * Refills the shared folder list, then asks the main thread to redraw the folder grid.
     */
    private void loadDirectory() {
        List<ImportDirectoryItem> list = mViewModel.loadDirectoryList();
        mDirectoryList.clear();
        mDirectoryList.addAll(list);
        mHandler.obtainMessage(DIRECTORY_LOAD_OVER).sendToTarget();

    }

    /**
     * Returns the index of the folder to open. With a saved folder, it is the first entry whose
     * thumbnail directory equals that path, or 0 if none does. Without one, the list is scanned
     * from the end: the highest index whose thumbnail path contains DCIM wins at once. Otherwise,
     * the lowest index that has video wins, else 0. For example, folders [video, none, DCIM] give
     * 2, and [video, video] give 0.
     */
    private int selectDirectory() {
        String selectDir = SettingManager.getInstance().getSelectDir();
        int i = 0;
        if (TextUtils.isEmpty(selectDir)) {
            ImportDirectoryItem update = null;
            for (i = mDirectoryList.size() - 1; i >= 0; i--) {
                ImportDirectoryItem item = mDirectoryList.get(i);
                if (item.isVideoExist()) {
                    update = item;
                }
                String path = item.getThumPath();
                // The break makes a DCIM match override any folder with video found so far.
                if (path.contains("DCIM")) {
                    update = item;
                    break;
                }
            }

            if (update != null) {
                i = mDirectoryList.indexOf(update);
            } else {
                i = 0;
            }
        } else {
            for (ImportDirectoryItem item : mDirectoryList) {
                // The thumbnail's directory is cut at its last slash, matching the parent path
                // that changeDirectory saves.
                if (selectDir.equals(item.getThumPath().substring(0, item.getThumPath().lastIndexOf("/")))) {
                    //这个目录如果存在，直接获取相应的position
                    return i;
                }
                i++;

            }
            // A saved folder that no longer exists falls back to the first entry, which is also 0
            // for an empty list.
            i = 0;

        }
        return i;
    }

    private void loadVideoAndPic(int id) {
        // An empty folder list yields id 0, which this check rejects, so nothing loads.
        if (id < 0 || id >= mDirectoryList.size()) {
            return;
        }
        // A folder item only carries a thumbnail path; its parent directory is the folder whose
        // media gets listed.
        File directory = new File(mDirectoryList.get(id).getThumPath());
        String path = directory.getParent();
        List<MaterialInfoModel> videoList = mViewModel.loadVideoList(path);
        List<MaterialInfoModel> picList = mViewModel.loadPictureList(path);

        // The shared lists are refilled on the main thread, where the adapters read them, and the
        // adapters are then told about it through the main-looper handler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mVideoList.clear();
                mVideoList.addAll(videoList);

                mHandler.obtainMessage(VIDEO_LOAD_OVER).sendToTarget();


                mPictureList.clear();
                mPictureList.addAll(picList);
                mHandler.obtainMessage(PICTURE_LOAD_OVER).sendToTarget();
            }
        });
    }

    /**
     * Sets the view model title for the folder and rebuilds the pager pages. When a folder has
     * only pictures, the picture grid becomes page 0.
     */
    private void loadTitle(int id) {
        if (id < 0 || id >= mDirectoryList.size()) {
            return;
        }
        String title = mDirectoryList.get(id).getName();
        boolean videoExist = mDirectoryList.get(id).isVideoExist();
        boolean pictureExist = mDirectoryList.get(id).isPictureExist();
        // Called on the loader thread; the page rebuild below is posted to the main thread.
        mViewModel.loadTitle(title,videoExist,pictureExist);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerViewList.clear();
                if (videoExist){
                    mRecyclerViewList.add(mVideoView);
                }
                if (pictureExist){
                    mRecyclerViewList.add(mPictureView);

                }
                mPagerAdapter.notifyDataSetChanged();
            }
        });

    }


    private void initView() {
        mVideoLayoutManager = new GridLayoutManager(this, 4);
        mPicLayoutManager = new GridLayoutManager(this, 4);

        // Raw dp values are converted to pixels before building the decoration.
        mVerticalSpace = 6;
        mVerticalSpace = DisplayUtil.dip2px(this, mVerticalSpace);
        mHorizontalSpace = 6;
        mHorizontalSpace = DisplayUtil.dip2px(this, mHorizontalSpace);
        // Each of the four offsets is half the spacing, with integer division dropping an odd
        // pixel. The video and picture grids share this decoration.
        mItemDecoration = new BaseItemDecoration(mVerticalSpace / 2, mVerticalSpace / 2, mHorizontalSpace / 2, mHorizontalSpace / 2);

        mVideoView = new RecyclerView(this);
        // Both grid adapters receive the same mSelectedList and mPresenter, so picks and clicks
        // are seen by either grid.
        mVideoAdapter = new ImportVideoAdapter(this, mVideoList, mPresenter,mSelectedList);
        mVideoView.setAdapter(mVideoAdapter);
        mVideoView.setLayoutManager(mVideoLayoutManager);
        mVideoView.addItemDecoration(mItemDecoration);


        mPictureView = new RecyclerView(this);
        mPictureAdapter = new ImportPictureAdapter(this, mPictureList, mPresenter,mSelectedList);
        mPictureView.setAdapter(mPictureAdapter);
        mPictureView.setLayoutManager(mPicLayoutManager);
        mPictureView.addItemDecoration(mItemDecoration);


        mViewPager = findViewById(R.id.viewpager);
        // The adapter holds mRecyclerViewList itself, so loadTitle only edits that list and calls
        // notifyDataSetChanged.
        mPagerAdapter = new ViewPagerAdapter(mRecyclerViewList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changePager(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mDirectoryView = findViewById(R.id.rv_directory);
        mDirectoryAdapter = new ImportDirectoryAdapter(this, mDirectoryList, mPresenter);

        // The folder grid uses two columns with wider horizontal gaps than the media grids.
        mDirectoryHorizontalSpace = DisplayUtil.dip2px(this, 22);
        mDirectoryVerticalSpace = DisplayUtil.dip2px(this, 10);
        mDirectoryDecoration = new BaseItemDecoration(mDirectoryVerticalSpace / 2, mDirectoryVerticalSpace / 2, mDirectoryHorizontalSpace / 2, mDirectoryHorizontalSpace / 2);
        mDirectoryLayoutManager = new GridLayoutManager(this, 2);

        mDirectoryView.setLayoutManager(mDirectoryLayoutManager);
        mDirectoryView.addItemDecoration(mDirectoryDecoration);

        mDirectoryView.setAdapter(mDirectoryAdapter);

        mSurfaceView = mBinding.svVideo;


        // The player's life follows the preview surface: it is made when the surface appears and
        // released when it goes.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d(TAG, "surfaceCreated: ");
                initPlayer();
                // The current item is prepared only on the false-to-true change of the flag;
                // repeat calls while the surface lives just keep the existing player.
                if (!mSurfaceCreated) {
                    mSurfaceCreated = true;
                    prepare();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d(TAG, "surfaceDestroyed: ");
                // After the player is released, the next surfaceCreated builds a new one and
                // prepares mCurItem again.
                releasePlayer();
                mSurfaceCreated = false;
            }
        });

        mPlayImageView = mBinding.ivVideoPlay;
        mPicPreviewImageView = mBinding.ivPicPreview;
    }


    /**
     * Handles a grid click on the preview side. A picked item that is not the current one is only
     * previewed, and mCanChange stays false. Clicking the current item clears the preview, and
     * clicking an unpicked item previews it; both set mCanChange true so the caller toggles the
     * pick.
     */
    private void updateOrdinal(int pagerIndex, MaterialInfoModel materialInfoModel) {
        long s=System.currentTimeMillis();
        if (mSelectedList.contains(materialInfoModel) && !materialInfoModel.equals(mCurItem)) {
            mCanChange = false;
        } else {
            mCanChange =true;
        }

        // Clicking the item already in preview turns preview off; any other item becomes the
        // preview.
        if (mCurItem != null && mCurItem.equals(materialInfoModel)) {
            mCurItem = null;
        } else {
            mCurItem = materialInfoModel;
        }

        Log.d(TAG,"updateOrdinal cast time 1:"+(System.currentTimeMillis()-s));
        long s1=System.currentTimeMillis();

        mVideoAdapter.setCurItem(mCurItem);
        mPictureAdapter.setCurItem(mCurItem);
        mVideoAdapter.notifyDataSetChanged();
        mPictureAdapter.notifyDataSetChanged();

        // The view model learns whether anything is in preview now.
        boolean selectInfo = mCurItem != null;
        mViewModel.onItemSelected(selectInfo);
        Log.d(TAG,"updateOrdinal cast time 2:"+(System.currentTimeMillis()-s1));
        long s2=System.currentTimeMillis();

        if (!selectInfo) {
            releasePlayer();
            mPicPreviewImageView.setVisibility(View.INVISIBLE);
        } else {
            // The player may have been released when preview was last cleared, so it is rebuilt
            // before prepare while the surface exists.
            if (mSurfaceCreated){
                initPlayer();
            }

            prepare();
        }
        Log.d(TAG,"updateOrdinal cast time 3:"+(System.currentTimeMillis()-s2));

    }


    /**
     * Loads mCurItem into the preview area. A video gets the surface resized and the player
     * prepared synchronously at position 0. A picture is loaded into the image view with a
     * fallback drawable, and the play button is disabled. Other file types leave the views as they
     * are.
     */
    private void prepare() {
        if (!mSurfaceCreated || mCurItem == null || mPlayer == null) {
            return;
        }
        // Reset returns the player to its idle state so that a new data source can be set after a
        // previous one.
        mPlayer.reset();
        if (mCurItem.getFileType() == Constant.FileType.VIDEO_TYPE) {
            mPicPreviewImageView.setVisibility(View.INVISIBLE);
            changeSurfaceWH(mCurItem.getPath());
            try {
                mPlayer.setDataSource(mCurItem.getPath());
                mPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mPlayer.seekTo(0);
            mPlayImageView.setEnabled(true);
        } else if (mCurItem.getFileType() == Constant.FileType.PIC_TYPE) {
            mPicPreviewImageView.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.file_error)
                    .centerCrop();
            Glide.with(mPicPreviewImageView.getContext()).load(mCurItem.getPath()).apply(requestOptions).into(mPicPreviewImageView);
            mPlayImageView.setEnabled(false);
        } else {
            return;
        }
        // Unselected play button means stopped; controlPlayer and the completion listener flip it.
        mPlayImageView.setSelected(false);
    }

    /**
     * Toggles play and pause, then flips the button's selected state to match.
     */
    private void controlPlayer() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        changeBtnState();

    }

    /**
     * Idempotent: an existing player is kept. The new player renders onto the preview surface.
     */
    private void initPlayer() {
        if (mPlayer != null) {
            return;
        }
        Log.d(TAG, "initPlayer: ");
        mPlayer = new MediaPlayer();

        mPlayer.setDisplay(mSurfaceView.getHolder());
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d(TAG, "onError: " + what + "," + extra);
                return false;
            }
        });

        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

            }
        });

        // When playback reaches the end, the button returns to its stopped look.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayImageView.setSelected(false);
            }
        });
    }

    /**
     * Setting the field to null lets initPlayer and prepare see that no player exists.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void changeBtnState() {
        boolean selected = mPlayImageView.isSelected();
        mPlayImageView.setSelected(!selected);
    }

    /**
     * Keeps the surface's current height and sets its width from the video's aspect ratio,
     * inverted for 90 or 270 degree rotation. For example, 1920x1080 on an 800 px high surface
     * gives width 1422; with rotation 90 it gives 800 / 1.777 = 450.
     */
    private void changeSurfaceWH(String path) {
        mRetriever.setDataSource(path);
        String width = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String rotation = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

        if (width == null || height == null) {
            return;
        }
        // The float factor makes the division fractional instead of integer.
        float rate = 1.0f * Integer.parseInt(width) / Integer.parseInt(height);
        int power = 1;
        // A file without a rotation tag is shown as it is.
        if (rotation != null && (Integer.parseInt(rotation) == 90 || Integer.parseInt(rotation) == 270)) {
            power = -1;
        }
        mSurfaceHeight = mSurfaceView.getHeight();

        mSurfaceWidth = (int) (mSurfaceHeight * Math.pow(rate, power));
        ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
        layoutParams.width = mSurfaceWidth;
        layoutParams.height = mSurfaceHeight;
        mSurfaceView.setLayoutParams(layoutParams);
    }


    private void videoLoadOver() {
        Log.d(TAG, "videoLoadOver: ");
        mVideoAdapter.notifyDataSetChanged();
    }

    private void pictureLoadOver() {
        Log.d(TAG, "pictureLoadOver: ");
        mPictureAdapter.notifyDataSetChanged();
    }

    private void directoryLoadOver() {
        Log.d(TAG, "directoryLoadOver: ");
        mDirectoryAdapter.notifyDataSetChanged();
    }

    private void changePager(int position) {
        mViewPager.setCurrentItem(position);
        mViewModel.onPageSelected(position);
    }

    /**
     * Switches the shown folder. A different folder cancels the previous pending load, starts a
     * new one, and saves its path so that selectDirectory reopens it next time. Every call toggles
     * the folder panel and returns to the first page.
     */
    private void changeDirectory(int position) {
        if (position != mCurrentDirectoryId) {
            mCurrentDirectoryId = position;
            // Only the latest request is kept, so quick taps across folders do not queue loads of
            // folders no longer chosen.
            if (lastRunnable != null) {
                ThreadManager.getLongPool().cancel(lastRunnable);
            }
            lastRunnable = new CustomLoadRunnable(position);
            ThreadManager.getLongPool().execute(lastRunnable);
            File file=new File(mDirectoryList.get(position).getThumPath());
            String path=file.getParent();
            SettingManager.getInstance().setSelectDir(path);
        }
        mViewModel.openOrCloseDirectory();
        changePager(0);
    }

    /**
     * Background job that loads one folder's title, pages and files by index; changeDirectory
     * keeps the latest one so that it can be cancelled.
     */
    private class CustomLoadRunnable implements Runnable {
        private int id;

        public CustomLoadRunnable(int id) {
            this.id = id;
        }

        @Override
        public void run() {
            loadTitle(id);
            loadVideoAndPic(id);
        }
    }

    private CustomLoadRunnable lastRunnable;

    private ProgressDialog mDialog;

    /**
     * Opens the edit screen with the picks, after an aspect ratio dialog if none was passed in.
     */
    private void toVideoEdit() {
        // isClick turns true once the edit screen is being opened, so a second tap does nothing.
        if (isClick) return;

        if (mAspectRatioType==-1){
            new AspectRatioDialog(VideoImportActivity.this, true, new AspectRatioDialog.OnDialogClickListener() {
                @Override
                public void onCancelClick() {

                }

                @Override
                public void onConformClick(int which) {
                    mDialog = new ProgressDialog(VideoImportActivity.this);
                    mDialog.show();
                    isClick = true;

                    if (mLastData != null) {
                        // Earlier material goes first, so the edit screen receives the old items
                        // and then the new picks in click order.
                        mSelectedList.addAll(0, mLastData);
                    }

                    VideoEditActivity.startVideoEditActivity(VideoImportActivity.this, mSelectedList, projectId,which);
                    finish();
                }
            }).show();
        }else {
            mDialog = new ProgressDialog(VideoImportActivity.this);
            mDialog.show();
            isClick = true;

            if (mLastData != null) {
                mSelectedList.addAll(0, mLastData);
            }

            VideoEditActivity.startVideoEditActivity(VideoImportActivity.this, mSelectedList, projectId,mAspectRatioType);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The progress dialog shown just before finish is closed here with the activity.
        if (mDialog!=null){
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 进入视频导入页面
     */
    public static void startVideoImportActivity(Activity activity) {
        // Starts the screen with no carried material, project id 0 and aspect ratio -1.
        Intent intent = new Intent(activity, VideoImportActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
    }

    /**
     * 进入视频导入页面
     */
    public static void startVideoImportActivity(Activity activity, ArrayList<MaterialInfoModel> infoModels, long projectId,int aspectRatio) {
        // Starts the screen to add more material to an existing project whose aspect ratio is
        // already set.
        Intent intent = new Intent(activity, VideoImportActivity.class);
        intent.putParcelableArrayListExtra(KEY_ADD_MORE_DATA,infoModels);
        intent.putExtra(KEY_PROJECT_ID,projectId);
        intent.putExtra(KEY_ASPECT_RATIO,aspectRatio);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
    }

    /**
     * Click handler bound through data binding and given to all three adapters. Tab clicks use
     * fixed pages 0 and 1.
     */
    public class Presenter {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_tab_video:
                    changePager(0);
                    break;
                case R.id.ll_tab_picture:
                    changePager(1);
                    break;
                case R.id.iv_video_play:
                    controlPlayer();
                    break;
                case R.id.tv_title:
                    mViewModel.openOrCloseDirectory();
                    break;
                case R.id.tv_next:
                    toVideoEdit();
                    break;
                case R.id.tv_cancel:
                    finish();
                    break;
            }
        }

        /**
         * updateOrdinal runs first, because the mCanChange flag it leaves decides whether the pick
         * is toggled.
         */
        public void onItemClick(View view, MaterialInfoModel model) {
            switch (view.getId()) {
                case R.id.riv_picture_thum:
                    updateOrdinal(PICTURE_PAGER,model);
                    if (mCanChange){
                        Log.d(TAG,"riv_picture_thum mCanChange:"+mCanChange);
                        addPicMaterial(model);
                    }

                    break;
                case R.id.riv_video_thum:
                    updateOrdinal(VIDEO_PAGER,model);
                    if (mCanChange){
                        addVideoMaterial(model);
                    }

                    break;
                default:
                    break;
            }
        }

        /**
         * Folder grid clicks arrive with the item's position in mDirectoryList.
         */
        public void onItemClick(View view, int position) {
            switch (view.getId()) {
                case R.id.riv_directory_thum:
                    changeDirectory(position);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Default used until loadData reads the stored last id.
     */
    long lastResourceId = 1L;

    boolean isClick = false;

    /**
     * -1 means no ratio; any other value is passed unchanged to the edit screen.
     */
    int mAspectRatioType=-1;

    /**
     * Every close, including after opening the edit screen, uses the reverse slide animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);

    }
}
