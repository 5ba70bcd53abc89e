/*
 * Runs the editing screen for a list of materials: a DecodePlayer previews them on a surface, a
 * thumbnail strip selects one, and option panels split, cut, reorder, rotate, add filters or
 * transitions and set picture durations. Setup is staged: initData filters the intent's list, an
 * interstitial ad loads, and its close or failure triggers initViewModel and a background loadData
 * that ends in initView through INIT_OVER. Player callbacks post to mHandler, so views change only
 * on the main looper. mDataList and mListMaterial stay index-aligned, and the selected thumbnail's
 * index names the selected material everywhere. Panels play a one-material copy through
 * startSelectMaterialPlayer, and restorePlayer returns to the full list.
 */
package com.pelnemex.beecut.ui.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import cn.ralvalix.googleads.GoogleAdUtil;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.databinding.ActivityVideoEditBinding;
import com.pelnemex.beecut.mgr.CacheVideoFrameManager;
import com.pelnemex.beecut.mgr.ImageProcessManager;
import com.pelnemex.beecut.mgr.LockManager;
import com.pelnemex.beecut.mgr.ProjectManager;
import com.pelnemex.beecut.model.DecodeModel;
import com.pelnemex.beecut.model.EditApplyItem;
import com.pelnemex.beecut.model.EditMaterialItem;
import com.pelnemex.beecut.model.EditModel;
import com.pelnemex.beecut.model.EditOptionItem;
import com.pelnemex.beecut.model.EditSortItem;
import com.pelnemex.beecut.model.EffectInfoModel;
import com.pelnemex.beecut.model.MaterialInfoModel;
import com.pelnemex.beecut.model.RGBADataModel;
import com.pelnemex.beecut.player.DecodePlayer;
import com.pelnemex.beecut.room.bean.FilterTable;
import com.pelnemex.beecut.room.bean.TransferTable;
import com.pelnemex.beecut.room.database.ApowerEditDataBase;
import com.pelnemex.beecut.ui.adapter.BaseItemDecoration;
import com.pelnemex.beecut.ui.adapter.EditApplyAdapter;
import com.pelnemex.beecut.ui.adapter.EditMaterialAdapter;
import com.pelnemex.beecut.ui.adapter.EditOptionAdapter;
import com.pelnemex.beecut.ui.adapter.EditSortAdapter;
import com.pelnemex.beecut.ui.callback.EditAdapterListener;
import com.pelnemex.beecut.ui.callback.RecyclerViewListener;
import com.pelnemex.beecut.ui.dialog.NormalDialog;
import com.pelnemex.beecut.ui.widget.ClipSeekBar;
import com.pelnemex.beecut.ui.widget.EditBottomBar;
import com.pelnemex.beecut.ui.widget.PartitionSeekBar;
import com.pelnemex.beecut.util.BitmapDecodeUtil;
import com.pelnemex.beecut.util.Constant;
import com.pelnemex.beecut.util.ConvertUtil;
import com.pelnemex.beecut.util.DisplayUtil;
import com.pelnemex.beecut.util.Util;
import com.pelnemex.beecut.viewmodel.EditViewModel;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.bitmap.BitmapUtil;
import com.pelnemex.common.logger.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import wx.WXOpenglAPI;

/**
 * The activity is its own SurfaceHolder.Callback, so the player's lifetime follows the preview
 * surface: surfaceCreated builds a new DecodePlayer and surfaceDestroyed stops it, keeping the
 * edit mode and play position for the next surface.
 */
public class VideoEditActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Intent extra keys shared by the start methods and initData; initData reads the project id
     * and aspect ratio back with a default of 0 when they are absent.
     */
    private static final String FILE_LIST_KEY = "file_list_key";
    private static final String PROJECT_ID_KEY = "project_id_key";
    private static final String ASPECT_RATIO_KEY = "aspect_ratio_key";

    public static void startVideoEditActivity(Activity activity, ArrayList<MaterialInfoModel> dataList) {
    }

    /**
     * Launches the editor with the materials, the project id and the aspect-ratio constant as
     * extras, under the same three keys that initData reads. An id of -1 makes every save and
     * delete path in this class skip the project table.
     */
    public static void startVideoEditActivity(Activity activity, ArrayList<MaterialInfoModel> dataList, long id, int aspectRatioType) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putParcelableArrayListExtra(FILE_LIST_KEY, dataList);
        intent.putExtra(PROJECT_ID_KEY, id);
        intent.putExtra(ASPECT_RATIO_KEY, aspectRatioType);
        activity.startActivity(intent);
    }

    /**
     * Same extras as the plain launcher, plus a scene transition that shares the given view under
     * the transition name "share"; makeSceneTransitionAnimation needs API 21, hence the
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void startVideoEditActivity(Activity activity, ArrayList<MaterialInfoModel> dataList, long id, int aspectRatioType, View view) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putParcelableArrayListExtra(FILE_LIST_KEY, dataList);
        intent.putExtra(PROJECT_ID_KEY, id);
        intent.putExtra(ASPECT_RATIO_KEY, aspectRatioType);
        ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(activity, view, "share");
        activity.startActivity(intent, activityOptions.toBundle());
    }

    /**
     * Set only in initViewModel, which runs after the interstitial closes or fails to load, or
     * directly from onNewIntent or the missing-file dialog; mViewModel follows the same timing,
     * which is why onBackPressed and onRestoreInstanceState test the view model for null.
     */
    private ActivityVideoEditBinding mBinding;

    /**
     * Materials in timeline order: index i matches mListMaterial index i and the view model's
     * decode model i. Edits to these models reach playback only after mViewModel.loadData followed
     * by restorePlayer.
     */
    private ArrayList<MaterialInfoModel> mDataList;

    /**
     * Message codes for mHandler; each player callback is turned into one of these so that views
     * are changed on the main looper.
     */
    private final int DRAW_ONE_FRAME_OVER = 8;
    private final int INIT_OVER = 1;
    private final int MATERIAL_CHANGE = 4;
    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState: the edit mode and the
     * player's current time in microseconds.
     */
    private final String OPTION_BUNDLE_KEY = "option_bundle_key";
    private final int PLAYER_ING = 7;
    private final int PLAYER_OVER = 5;
    private final int PLAYER_PAUSE = 6;
    private final int PLAYER_PREPARE = 2;
    private final int PLAYER_PROGRESS_CHANGED = 3;
    private final String PROGRESS_BUNDLE_KEY = "progress_bundle_key";
    private final String TAG = "VideoEditActivity";

    /**
     * Aspect-ratio constant from the intent; it picks the preview size in initPlayerWH and the
     * output size in exportVideo, and is stored with the project on save.
     */
    int mAspectRatioType;
    /**
     * Local copy of the view model's apply model (NONE, ALL or RANDOM). Every changeApplyModel
     * call in this class sets it as well, so the toggles and cancel checks read it without going
     * through the LiveData.
     */
    private int mApplyModel;
    /**
     * Apply-list positions: Cur follows the effect last tapped, Last is set when a panel opens.
     * The filter and transition cancel handlers close without a dialog only when the two are equal
     * and no apply-all mode is on.
     */
    private int mCurSelectApplyPos;
    private int mLastSelectApplyPos;
    private EditMaterialAdapter mMaterialAdapter;
    private EditOptionAdapter mOptionAdapter;
    private Presenter mPresenter;
    DecodePlayer mPlayer;
    private EditSortAdapter mSortAdapter;
    private List<EditOptionItem> mListOption;
    private List<EditMaterialItem> mListMaterial;
    private List<EditApplyItem> mListApply;
    private EditApplyAdapter mApplyAdapter;
    private EditViewModel mViewModel;
    /**
     * Full physical display size from getRealMetrics; the export panel offers the 1080 option only
     * when width times height reaches 1920*1080.
     */
    int mScreenWidth;
    int mScreenHeight;
    long videoStartTime;//剪切需要的开始时间
    long tempVideoStartTime;//当前剪切素材的开始时间轴时间戳
    long tempVideoEndTime;//当前剪切的素材的结束时间轴时间戳
    long videoEndTime;//剪切需要的结束时间
    /**
     * Project row id; -1 means there is no row, so saves and deletes of the project table are
     * skipped.
     */
    long mProjectId;
    /**
     * Set in onPause and cleared at the end of onResume, so the empty-list dialog in onResume
     * appears only when coming back from the background.
     */
    boolean isPause = false;
    /**
     * Split point in microseconds from the start of the selected material; it starts at half the
     * duration and follows the partition seek bar.
     */
    long spiltTime;
    /**
     * Cleared when a duration, split or cut panel opens and set by any slider movement there; it
     * decides whether cancelling the panel asks for confirmation.
     */
    boolean isSeekBarMove = false;
    /**
     * Working copy of mDataList for the order panel. Drags rearrange it together with
     * mSortItemList, and saveOrder copies it back only when the order is confirmed.
     */
    private List<MaterialInfoModel> mCopyDataList = new ArrayList<>();
    /**
     * Edit mode saved in surfaceDestroyed and replayed through optionClick in surfaceCreated, so a
     * recreated surface reopens the same panel.
     */
    private int mEditModel = 0;
    private GridLayoutManager mSortLayoutManager;
    private RecyclerView.ItemDecoration mSortItemDecoration;

    /**
     * Handler on the main looper: every DecodePlayer callback and several worker tasks route their
     * view updates through it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // End of playback: pause and seek back to the start of the playback window (window
                // start plus preTimeUs, both 0 after restorePlayer), then reset the bar, the time
                // text and every play button.
                case PLAYER_OVER:
                    Logger.d(TAG, "PLAYER_OVER player reset! videoStartTime:" + mPlayer.getVideoStartTime() + "preTimeUs:" + mPlayer.getPreTimeUs());
                    mPlayer.pause();
                    mPlayer.seekTo(mPlayer.getVideoStartTime() + mPlayer.getPreTimeUs());
                    mBinding.sbPlayer.setProgress(0);
                    mBinding.tvTimeStart.setText("00:00:00");
                    mBinding.ivPlay.setSelected(false);
                    mBinding.layoutEditClip.ivClipPlay.setSelected(false);
                    mBinding.layoutEditPartition.ivParttionPlay.setSelected(false);
                    mBinding.layoutEditClip.csbCut.setPlayState(false);
                    // With the temp flag off the whole project was playing, so selection returns
                    // to material 0; false keeps changeMaterial from seeking again, as the player
                    // was already rewound above.
                    if (!mPlayer.getTempFlag()) {
                        changeMaterial(0, false);
                    }
                    break;
                // Pause from the player outside cut mode: only the play buttons and the clip bar's
                // play state are cleared; position and selection stay.
                case PLAYER_PAUSE:
                    mBinding.ivPlay.setSelected(false);
                    mBinding.layoutEditClip.ivClipPlay.setSelected(false);
                    mBinding.layoutEditPartition.ivParttionPlay.setSelected(false);
                    mBinding.layoutEditClip.csbCut.setPlayState(false);
                    break;
                // INIT_OVER arrives once loadData has filled the three lists on its worker, so
                // initView runs on the main thread with data ready.
                case INIT_OVER:
                    initView();
                    //updateMaterialOrdinal()方法需要在initView()完成后才调用
                    updateMaterialOrdinal();
                    break;
                // arg1 is the total duration in whole seconds from the prepared callback; the bar
                // works in seconds while the view model is given microseconds.
                case PLAYER_PREPARE:
                    int max = msg.arg1;
                    if (mBinding != null && mBinding.sbPlayer != null) {
                        mBinding.sbPlayer.setMax(max);
                        mViewModel.refreshDuration((long) max * 1000 * 1000);
                        mViewModel.refreshNowTime((long) mBinding.sbPlayer.getProgress() * 1000 * 1000);
                    }
                    break;
                // arg1 is the current time rounded to whole seconds and arg2 the duration
                // truncated to whole seconds, both computed in the progress callback.
                case PLAYER_PROGRESS_CHANGED:
                    int progress = msg.arg1;
                    int max2 = msg.arg2;
                    if (mBinding != null && mBinding.sbPlayer != null) {
                        mBinding.sbPlayer.setMax(max2);
                        mBinding.sbPlayer.setProgress(progress);
                        if (mBinding.tvTimeStart != null && mBinding.tvTimeEnd != null) {
                            mViewModel.refreshDuration((long) max2 * 1000 * 1000);
                            mViewModel.refreshNowTime((long) progress * 1000 * 1000);
                        }
                    }
                    break;
                // Sent when playback crosses into another material; passing false keeps
                // changeMaterial from seeking the player, which is already playing there.
                case MATERIAL_CHANGE:
                    int curPosition = msg.arg1;
                    changeMaterial(curPosition, false);
                    break;
                // Playback started from an effect tap: every play button is shown as playing.
                case PLAYER_ING:
                    mBinding.ivPlay.setSelected(true);
                    mBinding.layoutEditClip.ivClipPlay.setSelected(true);
                    mBinding.layoutEditPartition.ivParttionPlay.setSelected(true);
                    break;
                default:
            }
        }
    };
    /**
     * Drag helper for the horizontal material strip: left and right drags only, no swipes. Moves
     * reorder mListMaterial and mDataList together; ordinals and the player are refreshed once,
     * when the drag is released in clearView.
     */
    private ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            Log.d(TAG, "getMovementFlags");
            int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();

            Log.d(TAG, "onMove fromPosition:" + fromPosition + "toPosition:" + toPosition);
            if (fromPosition == toPosition) {
                return true;
            }
            // The item moves one slot at a time so the others shift instead of swapping: from 0 to
            // 2 on [A,B,C] swaps (0,1) then (1,2), giving [B,C,A]. Both lists get the same swaps
            // so their indices stay aligned.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mListMaterial, i, i + 1);
                    Collections.swap(mDataList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mListMaterial, i, i - 1);
                    Collections.swap(mDataList, i, i - 1);
                }
            }
            // Swaps the isLast flags held at the two positions after the move; for a one-slot move
            // into or out of the end this leaves the end marker on the item that now sits last.
            exch(fromPosition, toPosition);
            mMaterialAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            Log.d(TAG, "onSelectedChanged actionState：" + actionState);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            Log.d(TAG, "onSwiped:" + direction);
        }


        @Override
        public boolean isLongPressDragEnabled() {
            return super.isLongPressDragEnabled();
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return super.isItemViewSwipeEnabled();
        }

        // Runs when the drag is released. The work is posted so it runs after the helper's own
        // cleanup; it renumbers the thumbnails, rebuilds the decode list from the new mDataList
        // order and reloads the full player.
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            Log.d(TAG, "clearView");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //shift缓存数据和 mListMaterial都交换完，在更新顺序数据
                    updateMaterialOrdinal();
                    mViewModel.loadData(mDataList);
                    restorePlayer();
                }
            });
        }
    });
    /**
     * Preview render size passed to DecodePlayer and to thumbnail decoding; initPlayerWH overrides
     * these 16:9 defaults by aspect ratio.
     */
    int mPlayerWidth = 640;
    int mPlayerHeight = 360;
    /**
     * Items shown in the order panel's 4-column grid, built from mListMaterial by material2sort
     * each time the panel opens.
     */
    private List<EditSortItem> mSortItemList = new ArrayList<>();
    /**
     * Drag helper for the order grid, allowing all four directions. Moves touch only the working
     * copies mSortItemList and mCopyDataList; on release the grid is renumbered and the drag look
     * is hidden.
     */
    private ItemTouchHelper mSortTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            Log.d(TAG, "onMove: ");
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Same stepwise move as the material strip, applied to the two working copies so they
            // stay aligned until saveOrder.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mSortItemList, i, i + 1);
                    Collections.swap(mCopyDataList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mSortItemList, i, i - 1);
                    Collections.swap(mCopyDataList, i, i - 1);
                }
            }
            mSortAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }


        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            Log.d(TAG, "onSelectedChanged: " + actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateOrdinal();
                    showOrdinal(false);
                }
            });
        }
    });

    /**
     * Interstitial loaded from onCreate; its close or load failure is what starts the rest of
     * setup.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Play position in microseconds kept across surface loss or restored state; when it is
     * non-zero, surfaceCreated seeks there 50 ms after building the player.
     */
    long tempTimeUs = 0;

    /**
     * Writes one effect type into every material's effect list. effectEnum above 0 sets that enum,
     * 0 removes the type, and APPLY_MODEL_RANDOM draws an enum from mListApply separately for each
     * material. For transitions the loop stops before the last material, which has nothing after
     * it to transition into. Only the first entry of the matching type is changed.
     */
    private void applyAllMaterialEffect(int effectType, int effectEnum) {
        int index = 0;

        for (MaterialInfoModel model : mDataList) {
            if (index == mDataList.size() - 1 && effectType == WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_TRANSITION.ordinal()) {
                return;
            }

            ArrayList<EffectInfoModel> effectInfoModels = model.getEffectModels();
            if (effectInfoModels == null) {
                effectInfoModels = new ArrayList<>();
            }
            // Counts the entries before the first one of this type; it is used only when a match
            // is found.
            int removeIndex = 0;

            if (effectInfoModels.size() != 0) {
                //查看是否存在此effect
                boolean isHave = false;
                for (EffectInfoModel filter : effectInfoModels) {
                    if (filter.getEffectType() == effectType) {
                        isHave = true;
                        break;
                    }
                    removeIndex++;
                }
                //已经有了filter数据
                if (isHave) {
                    // A positive effectEnum sets the value, 0 removes the effect, and
                    // APPLY_MODEL_RANDOM picks a random entry from the current apply list.
                    if (effectEnum > 0) {
                        effectInfoModels.get(removeIndex).setEffectEnum(effectEnum);
                    } else if (effectEnum == 0) {
                        effectInfoModels.remove(removeIndex);
                    } else if (effectEnum == EditModel.APPLY_MODEL_RANDOM) {
                        if (mListApply.size() > 0) {
                            int random = new Random().nextInt(mListApply.size());
                            Log.d(TAG, "applyAllMaterialEffect random index:" + random + "size:" + mListApply.size());
                            // nextInt gives 0 to size-1 and 0 is moved up to 1, so entry 0, which
                            // refreshEffectAdapter's own comment treats as the no-effect item, is
                            // never drawn; with 5 entries, draws of 0 and 1 both yield entry 1.
                            if (random == 0) {
                                random++;
                            }
                            effectInfoModels.get(removeIndex).setEffectEnum(mListApply.get(random).getEffectEnum());
                        }
                    }
                } else {
                    //没有此滤镜数据
                    if (effectEnum > 0) {
                        effectInfoModels.add(new EffectInfoModel(getEffectId(effectType, effectEnum), effectEnum, effectType));
                    } else if (effectEnum == EditModel.APPLY_MODEL_RANDOM) {
                        if (mListApply.size() > 0) {
                            int random = new Random().nextInt(mListApply.size());
                            Log.d(TAG, "applyAllMaterialEffect random index:" + random + "size:" + mListApply.size());
                            if (random == 0) {
                                random++;
                            }
                            effectInfoModels.add(new EffectInfoModel(getEffectId(effectType, mListApply.get(random).getEffectEnum()), mListApply.get(random).getEffectEnum(), effectType));
                        }
                    }
                }
            } else if (effectEnum > 0) {
                effectInfoModels.add(new EffectInfoModel(getEffectId(effectType, effectEnum), effectEnum, effectType));
            } else if (effectEnum == EditModel.APPLY_MODEL_RANDOM) {
                if (mListApply.size() > 0) {
                    int random = new Random().nextInt(mListApply.size());
                    Log.d(TAG, "applyAllMaterialEffect random index:" + random + "size:" + mListApply.size());
                    if (random == 0) {
                        random++;

                    }
                    effectInfoModels.add(new EffectInfoModel(getEffectId(effectType, mListApply.get(random).getEffectEnum()), mListApply.get(random).getEffectEnum(), effectType));
                }
            }
            // Set back on the model so a list created above for a material without effects is
            // attached to it.
            model.setEffectModels(effectInfoModels);
            index++;
        }
    }

    /**
     * Makes curPosition the selected material: rebuilds the option bar (the last material gets its
     * own option set through the flag), marks only that thumbnail selected, scrolls the strip to
     * it and moves the bar to its start time. isTouchSeek true also seeks the player. Positions
     * out of range are ignored, and before initView has created the adapters only mListOption is
     * refreshed.
     */
    private void changeMaterial(int curPosition, boolean isTouchSeek) {
        Logger.d(TAG, "changeMaterial position:" + curPosition);
        if (curPosition < 0 || curPosition >= mDataList.size()) {
            return;
        }
        MaterialInfoModel materialInfoModel = mDataList.get(curPosition);
        if (materialInfoModel != null) {
            mListOption = mViewModel.loadOptions(materialInfoModel, curPosition == mDataList.size() - 1);
            if (mOptionAdapter == null || mMaterialAdapter == null) {
                return;
            }
            mOptionAdapter.setList(mListOption);
            for (int i = 0; i < mListMaterial.size(); i++) {
                EditMaterialItem item = mListMaterial.get(i);
                if (i == curPosition) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
            mMaterialAdapter.setList(mListMaterial);
            mBinding.rvMaterials.smoothScrollToPosition(curPosition);

            // The decode model's start time is the material's position on the full timeline in
            // microseconds, which playerSeek turns into a bar value.
            long nowSelectedSeek = mViewModel.getDecodeModelList().get(curPosition).getStartTime();
            playerSeek(nowSelectedSeek, isTouchSeek);
        }
    }

    /**
     * Edits the live effect entries of the player's first decode model in place so an effect is
     * seen before it is confirmed. In the filter and transition panels startSelectMaterialPlayer
     * has left a one-material list, so index 0 is the selected material. A non-zero enum replaces
     * the entry of that type or appends one; enum 0 removes it. Start and duration are passed in
     * seconds.
     */
    private void changePreviewEffect(EditApplyItem item) {
        if (mPlayer == null || mPlayer.getList() == null) {
            return;
        }
        if (mPlayer.getList().size() <= 0) {
            return;
        }
        //解码数据列表
        List<DecodeModel> modelList = (List<DecodeModel>) mPlayer.getList();
        //取第一个数据
        DecodeModel model = modelList.get(0);
        if (model == null) {
            return;
        }

        Logger.d(TAG, "changePreviewEffect " + item.toString());
        WXOpenglAPI.WXGLEffectEntry[] entries = model.getEntries();
        int effectCount = model.getEffectCount();

        if (effectCount > 0) {
            int removeIndex = -1;

            // Keeps the last index whose type matches, or -1 when none does.
            for (int i = 0; i < effectCount; i++) {
                if (entries[i].effect_type == item.getEffectType()) {
                    removeIndex = i;
                }
            }

            if (item.getEffectEnum() != 0) {
                if (removeIndex >= 0) {
                    entries[removeIndex] = ImageProcessManager.getInstance().createEffectEntry(item.getEffectType(), item.getEffectEnum(), 0, model.getStartTime() / 1000000, model.getDuration() / 1000000);
                } else {
                    entries[effectCount] = ImageProcessManager.getInstance().createEffectEntry(item.getEffectType(), item.getEffectEnum(), 0, model.getStartTime() / 1000000, model.getDuration() / 1000000);
                    effectCount++;
                    model.setEffectCount(effectCount);
                }
            } else {
                // Removal moves the last entry into the gap instead of shifting: with a count of 3
                // and removeIndex 0, entries[0] takes entries[2], the count drops to 2 and
                // entries[2] is cleared, so entry order is not kept.
                if (removeIndex >= 0) {
                    //移除的是最后一个效果，直接减count
                    if (removeIndex == effectCount - 1) {
                        effectCount--;
                    } else {
                        //将最后的效果替换到移除位置上
                        entries[removeIndex] = entries[effectCount - 1];
                        effectCount--;//数值减一
                    }
                    entries[effectCount] = null;

                    model.setEffectCount(effectCount);
                }
            }
        } else {
            //直接添加
            if (item.getEffectEnum() != 0) {
                entries[0] = ImageProcessManager.getInstance().createEffectEntry(item.getEffectType(), item.getEffectEnum(), 0, model.getStartTime() / 1000000, model.getDuration() / 1000000);
                effectCount++;
                model.setEffectCount(effectCount);
            }

        }
    }

    /**
     * Stores one effect type on the selected material only: the entry of that type (the last one
     * if there are several) is dropped and, unless effectEnum is 0, a new entry with its database
     * id from getEffectId is appended. A 0 on a material without effects changes nothing, and
     * nothing happens when no material is selected.
     */
    private void changeSelectMaterialEffect(int effectType, int effectEnum) {
        MaterialInfoModel model = getSelectedMaterialInfoModel();
        if (model != null) {
            ArrayList<EffectInfoModel> effectInfoModels = model.getEffectModels();
            //null并且值不为0
            if (effectInfoModels == null) {
                if (effectEnum == 0) {
                    return;
                } else {
                    effectInfoModels = new ArrayList<>();
                }
            }
            if (effectInfoModels.size() == 0) {
                //直接添加
                if (effectEnum == 0) {
                    return;
                }
                effectInfoModels.add(new EffectInfoModel(getEffectId(effectType, effectEnum), effectEnum, effectType));

            } else {
                EffectInfoModel effectInfoModel = null;
                for (EffectInfoModel filter : effectInfoModels) {
                    if (filter.getEffectType() == effectType) {
                        effectInfoModel = filter;
                    }
                }
                if (effectInfoModel != null) {
                    effectInfoModels.remove(effectInfoModel);
                }
                if (effectEnum != 0) {
                    effectInfoModels.add(new EffectInfoModel(getEffectId(effectType, effectEnum), effectEnum, effectType));
                }
            }
            model.setEffectModels(effectInfoModels);
        }
    }

    /**
     * Asks for confirmation, then removes the material at position from both mListMaterial and
     * mDataList, fixes the end marker and the selection, rebuilds playback and selects a material
     * again. Emptying the list opens a second dialog that either reopens import with the empty
     * list or deletes the project row on a new thread and closes the screen.
     */
    private void deleteMaterial(int position) {
        NormalDialog normalDialog = new NormalDialog(this, getResources().getString(R.string.dialog_content_delete), true, new NormalDialog.OnDialogClickListener() {
            @Override
            public void onConformClick() {
                // Selection is read before removal. Deleting the final item hands isLast to the
                // one before it and, when the final item was the selected one, moves the selection
                // back: with 4 items, deleting selected index 3 selects index 2.
                int nowSelectModelIndex = getSelectItemIndex();
                if (position - 1 >= 0) {
                    //如果是最后一个删除，则上一个为last状态
                    if (position == mListMaterial.size() - 1) {
                        mListMaterial.get(position - 1).setLast(true);
                        //如果要删除的item是选中的item，需要将前一个状态改为选中状态
                        if (nowSelectModelIndex == position) {
                            nowSelectModelIndex--;
                        }
                    }
                }
                mListMaterial.remove(position);
                updateMaterialOrdinal();
                mDataList.remove(position);

                // When the deleted item was selected and was not last, the item that slid into its
                // slot takes the selection, matching nowSelectModelIndex.
                if (position >= 0 && position < mListMaterial.size()) {
                    mListMaterial.get(position).setSelected(true);
                }
                mViewModel.loadData(mDataList);
                restorePlayer();
                changeMaterial(nowSelectModelIndex, true);
                if (mDataList.isEmpty()) {
                    mViewModel.setEmpty(true);
                    NormalDialog normalDialog = new NormalDialog(VideoEditActivity.this, getResources().getString(R.string.edit_martial_empty), false, new NormalDialog.OnDialogClickListener() {
                        @Override
                        public void onConformClick() {
                            VideoImportActivity.startVideoImportActivity(VideoEditActivity.this, mDataList, mProjectId, mAspectRatioType);
                        }

                        @Override
                        public void onCancelClick() {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mProjectId != -1L) {
                                        ProjectManager.getInstance().deleteProjectTableById(mProjectId);
                                    }
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            finishWithAnimation();
                                        }
                                    });
                                }
                            }).start();

                        }
                    });
                    normalDialog.show();
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
        normalDialog.show();
    }

    /**
     * Swaps isLast between two positions and redraws both. A from position of -1 returns early; -1
     * is what getAdapterPosition reports for a holder without a position.
     */
    private void exch(int fromPosition, int toPosition) {
        if (fromPosition == -1 || toPosition < -1) {
            return;
        }
        boolean lastState = mListMaterial.get(fromPosition).isLast();
        boolean nextState = mListMaterial.get(toPosition).isLast();
        mListMaterial.get(fromPosition).setLast(nextState);
        mListMaterial.get(toPosition).setLast(lastState);
        mMaterialAdapter.notifyItemChanged(fromPosition);
        mMaterialAdapter.notifyItemChanged(toPosition);
    }

    /**
     * Maps an output height class (480, 720 or 1080) and the aspect ratio to pixel dimensions,
     * opens the export screen with the current list and closes the export panel. An unknown res
     * falls back to the 480 row and an unknown aspect ratio to the 16:9 table; 4:3 at 720 gives
     * 1024x768 and 9:16 at 1080 gives 1080x1920.
     */
    private void exportVideo(int res, int aspectRatioType) {
        int exportWidth = 480;
        int exportHeight = 852;
        switch (aspectRatioType) {
            case Constant.AspectRatioType.NINE_AND_SIXTEEN:
                switch (res) {
                    case 480:
                        exportHeight = 852;
                        exportWidth = 480;
                        break;
                    case 720:
                        exportHeight = 1280;
                        exportWidth = 720;
                        break;
                    case 1080:
                        exportHeight = 1920;
                        exportWidth = 1080;
                        break;
                    default:
                        exportHeight = 852;
                        exportWidth = 480;
                        break;
                }
                break;
            case Constant.AspectRatioType.ONE_AND_ONE:
                switch (res) {
                    case 480:
                        exportHeight = 480;
                        exportWidth = 480;
                        break;
                    case 720:
                        exportHeight = 720;
                        exportWidth = 720;
                        break;
                    case 1080:
                        exportHeight = 1080;
                        exportWidth = 1080;
                        break;
                    default:
                        exportHeight = 480;
                        exportWidth = 480;
                        break;
                }
                break;
            case Constant.AspectRatioType.FOUR_AND_THREE:
                switch (res) {
                    case 480:
                        exportHeight = 480;
                        exportWidth = 640;
                        break;
                    case 720:
                        exportHeight = 768;
                        exportWidth = 1024;
                        break;
                    case 1080:
                        exportHeight = 1200;
                        exportWidth = 1600;
                        break;
                    default:
                        exportHeight = 480;
                        exportWidth = 640;
                        break;
                }
                break;
            case Constant.AspectRatioType.THREE_AND_FOUR:
                switch (res) {
                    case 480:
                        exportHeight = 640;
                        exportWidth = 480;
                        break;
                    case 720:
                        exportHeight = 1024;
                        exportWidth = 768;
                        break;
                    case 1080:
                        exportHeight = 1600;
                        exportWidth = 1200;
                        break;
                    default:
                        exportHeight = 640;
                        exportWidth = 480;
                        break;
                }
                break;
            case Constant.AspectRatioType.SIXTEEN_AND_NINE:
            default:
                switch (res) {
                    case 480:
                        exportHeight = 480;
                        exportWidth = 852;
                        break;
                    case 720:
                        exportHeight = 720;
                        exportWidth = 1280;
                        break;
                    case 1080:
                        exportHeight = 1080;
                        exportWidth = 1920;
                        break;
                    default:
                        exportHeight = 480;
                        exportWidth = 852;
                        break;
                }
                break;

        }

        VideoExportActivity.startVideoExportActivity(this, mDataList, exportWidth, exportHeight);
        mViewModel.optionHandler(EditModel.OPT_NORMAL_MODEL);
    }

    /**
     * Stops the player at once, then posts finish with a left-in, right-out transition, so it runs
     * after the message being handled has completed.
     */
    private void finishWithAnimation() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
            }
        });
    }

    /**
     * Looks up the database id of a filter or transition by its enum through the Room DAOs; other
     * types, or an enum without a row, give -1. Its callers reach it from the sureEffect worker
     * task.
     */
    private long getEffectId(int effectType, int effectEnum) {
        if (effectType == WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_FILTER.ordinal()) {
            ApowerEditDataBase.getInstance().getFilterTableDao().getFilterTable();
            FilterTable filterTable = ApowerEditDataBase.getInstance().getFilterTableDao().getFilterTableByType(effectEnum);
            if (filterTable != null) {
                return filterTable.getId();
            }
        }
        if (effectType == WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_TRANSITION.ordinal()) {
            TransferTable transferTable = ApowerEditDataBase.getInstance().getTransferTableDao().getTransferTableByType(effectEnum);
            if (transferTable != null) {
                return transferTable.getId();
            }
        }
        return -1;
    }

    /**
     * Reads the launch extras, sets the preview and screen sizes, and drops materials whose file
     * no longer exists. Returns false only when something was dropped, in which case a dialog
     * takes over setup; a null or empty list starts finishing the screen but still returns true.
     */
    private boolean initData(Intent intent) {
        Logger.d(TAG, "initData");
        mDataList = intent.getParcelableArrayListExtra(FILE_LIST_KEY);
        mProjectId = intent.getLongExtra(PROJECT_ID_KEY, 0L);
        mAspectRatioType = intent.getIntExtra(ASPECT_RATIO_KEY, 0);
        //set the player width/height by aspect ratio
        initPlayerWH();
        //use really width/height，get window size of the device
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        //Check if local material exists, and if some material is deleted, filter it
        boolean isDelete = false;
        List<MaterialInfoModel> copyList = new ArrayList<>();
        // Absent files are collected first and removed afterwards, so the list is not changed
        // while it is being indexed.
        for (int i = 0; mDataList != null && i < mDataList.size(); i++) {
            File file = new File(mDataList.get(i).getPath());
            if (!file.exists()) {
                copyList.add(mDataList.get(i));
                isDelete = true;
            }
        }
        if (mDataList != null) {
            mDataList.removeAll(copyList);
        }
        if (isDelete) {
            NormalDialog normalDialog = new NormalDialog(this, getResources().getString(R.string.edit_martial_error), false, false, new NormalDialog.OnDialogClickListener() {
                @Override
                public void onConformClick() {
                    // Confirming with nothing left offers the same import-or-delete choice as
                    // deleteMaterial and onResume.
                    if (mDataList.size() == 0) {
                        NormalDialog normalDialog = new NormalDialog(VideoEditActivity.this, getResources().getString(R.string.edit_martial_empty), false, new NormalDialog.OnDialogClickListener() {
                            @Override
                            public void onConformClick() {
                                VideoImportActivity.startVideoImportActivity(VideoEditActivity.this, mDataList, mProjectId, mAspectRatioType);
                            }

                            @Override
                            public void onCancelClick() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mProjectId != -1L) {
                                            ProjectManager.getInstance().deleteProjectTableById(mProjectId);
                                        }
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                finishWithAnimation();
                                            }
                                        });
                                    }
                                }).start();

                            }
                        });
                        normalDialog.show();
                    } else {
                        // with materials left, the screen is set up as a new intent sets it up
                        initViewModel();
                        loadData();
                    }
                }

                @Override
                public void onCancelClick() {

                }
            });
            normalDialog.show();
            // When files are missing, the user sees a dialog and setup waits for its confirmation.
            // The intent path does not go on to set up views or the player.
            return false;
        }
        //Exception handling：mDataList is empty
        if (mDataList == null || (mDataList != null && mDataList.size() == 0) || mDataList.get(0) == null) {
            Logger.d(TAG, "data list error ！");
            finishWithAnimation();
        }
        return true;
    }

    /**
     * Builds a DecodePlayer at the preview size for the given surface, wires its callbacks, loads
     * the decode list and starts it. Each callback only posts a message, so views are touched on
     * the main looper whatever thread the player calls from.
     */
    private void initPlayer(SurfaceHolder holder, List<DecodeModel> modelList) {
        mPlayer = new DecodePlayer(holder, mPlayerWidth, mPlayerHeight);
        mPlayer.setPlayerCallback(new DecodePlayer.PlayerCallback() {
            @Override
            public void prepared(long durationUs) {
                // The duration is truncated to whole seconds for the bar, so 12,700,000 us gives
                // 12; the window end is set to the full length so playback runs to the end.
                long duration = durationUs / 1000000;
                Logger.d(TAG, "prepared duration:" + duration + "s");
                mPlayer.setVideoEndTime(durationUs);
                Message message = mHandler.obtainMessage(PLAYER_PREPARE);
                message.arg1 = (int) duration;
                mHandler.sendMessage(message);
            }

            @Override
            public void playOver() {
                Log.d(TAG, "playOver");
                mHandler.sendEmptyMessage(PLAYER_OVER);
            }

            @Override
            public void progress(long timeUs, long durationUs) {
                // Microseconds are cut to milliseconds, then rounded half-up to whole seconds:
                // 2,600,000 us gives 2600 ms, 2.6 s, so arg1 is 3, while 2,400,000 us gives 2.
                long special = timeUs / 1000;
                float temp = (special * 1.0f / 1000.0f);
                Message message = mHandler.obtainMessage(PLAYER_PROGRESS_CHANGED);
                message.arg1 = new BigDecimal(temp).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                message.arg2 = (int) (durationUs / 1000000);
                mHandler.sendMessage(message);
            }

            @Override
            public void materialChanged(int curPosition) {
                Logger.d(TAG, "materialChanged curPosition:" + curPosition);
                Message message = mHandler.obtainMessage(MATERIAL_CHANGE);
                message.arg1 = curPosition;
                mHandler.sendMessage(message);
            }

            @Override
            public void drawOneFrameOver(long timeUs) {
                mHandler.sendEmptyMessageDelayed(DRAW_ONE_FRAME_OVER, 1000);
            }

            @Override
            public void pause() {
                // When the player pauses in the cut mode, it is treated as the end of playback.
                // This resets the preview to the start of the clip.
                if (mViewModel.getEditModel().getValue().getEditModel() == EditModel.OPT_VIDEO_CUT_MODEL) {
                    mHandler.sendEmptyMessage(PLAYER_OVER);
                } else {
                    mHandler.sendEmptyMessage(PLAYER_PAUSE);
                }
            }
        });
        mPlayer.setDataList(modelList);
        mPlayer.start();
    }

    /**
     * Sets the preview frame for each aspect ratio, with the long side 640 or 480; an unknown type
     * keeps the 640x360 field defaults.
     */
    private void initPlayerWH() {
        switch (mAspectRatioType) {
            case Constant.AspectRatioType.NINE_AND_SIXTEEN:
                //9:16
                mPlayerWidth = 360;
                mPlayerHeight = 640;
                break;
            case Constant.AspectRatioType.ONE_AND_ONE:
                //1:1
                mPlayerWidth = 480;
                mPlayerHeight = 480;
                break;
            case Constant.AspectRatioType.FOUR_AND_THREE:
                //4:3
                mPlayerWidth = 480;
                mPlayerHeight = 360;
                break;
            case Constant.AspectRatioType.THREE_AND_FOUR:
                //3:4
                mPlayerWidth = 360;
                mPlayerHeight = 480;
                break;
            case Constant.AspectRatioType.SIXTEEN_AND_NINE:
                //16:9
                mPlayerWidth = 640;
                mPlayerHeight = 360;
                break;
            default:
                break;
        }
    }

    /**
     * Creates the adapters and listeners for every panel. It runs from INIT_OVER after loadData
     * has filled mListOption, mListMaterial and mListApply, which the adapters are built on.
     */
    private void initView() {
        Logger.d(TAG, "initView");
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        //initialize OptionAdapter
        mOptionAdapter = new EditOptionAdapter(this, mListOption);
        mBinding.rvOptions.setLayoutManager(linearLayoutManager1);
        mBinding.rvOptions.setAdapter(mOptionAdapter);
        mOptionAdapter.setOnItemClickListener(new EditAdapterListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Disabled options, as set by the view model for the selected material, ignore
                // taps.
                if (mListOption.get(position).isEnable()) {
                    int item = mListOption.get(position).getOptionModel();
                    optionClick(item);
                }
            }
        });

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        //initialize MaterialAdapter
        mMaterialAdapter = new EditMaterialAdapter(this, mListMaterial);
        mMaterialAdapter.setOnItemClickListener(new EditAdapterListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The delete icon inside a thumbnail removes that material; a tap anywhere else on
                // it selects it and seeks the player there.
                if (view.getId() == R.id.iv_delete) {
                    deleteMaterial(position);
                } else {
                    changeMaterial(position, true);
                }
            }
        });
        mBinding.rvMaterials.setLayoutManager(linearLayoutManager2);
        mBinding.rvMaterials.setAdapter(mMaterialAdapter);
        mItemTouchHelper.attachToRecyclerView(mBinding.rvMaterials);

        //initialize ApplyAdapter
        mApplyAdapter = new EditApplyAdapter(this, mListApply);
        mApplyAdapter.setOnItemClickListener(new RecyclerViewListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping an effect marks only it selected, previews it on the live entries,
                // starts playback so it is seen, and records the position the cancel handlers
                // compare against.
                if (mListApply.size() > position && position >= 0) {
                    int i = 0;
                    for (EditApplyItem item : mListApply) {
                        if (i == position) {
                            item.setSelected(true);
                        } else {
                            item.setSelected(false);
                        }
                        i++;
                    }
                    mApplyAdapter.setList(mListApply);
                    changePreviewEffect(mListApply.get(position));
                    mPlayer.play();
                    mHandler.sendEmptyMessage(PLAYER_ING);
                    mCurSelectApplyPos = position;
                }
            }

            @Override
            public void onHeaderClick() {
            }
        });

        mBinding.layoutEditDuration.ebbDuration.setOnBottomBarClick(new EditBottomBar.OnBottomBarClick() {
            @Override
            public void onCancel() {
                // Leaving the duration panel asks first only when the slider was moved; both paths
                // reset the apply model to NONE.
                if (isSeekBarMove) {
                    NormalDialog normalDialog = new NormalDialog(VideoEditActivity.this, getResources().getString(R.string.edit_apply_cancel), false, new NormalDialog.OnDialogClickListener() {
                        @Override
                        public void onConformClick() {
                            mViewModel.optionHandler(EditModel.OPT_NORMAL_MODEL);
                            mViewModel.changeApplyModel(EditModel.APPLY_MODEL_NONE);
                            mApplyModel = EditModel.APPLY_MODEL_NONE;
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    normalDialog.show();
                } else {
                    mViewModel.optionHandler(EditModel.OPT_NORMAL_MODEL);
                    mViewModel.changeApplyModel(EditModel.APPLY_MODEL_NONE);
                    mApplyModel = EditModel.APPLY_MODEL_NONE;
                }
            }

            @Override
            public void onConfirm() {
                // The slider maps to seconds as 0.2 + progress*0.1, stored in microseconds:
                // progress 8 gives 1.0 s, 1,000,000 us, and progress 0 gives 0.2 s.
                // resetSelectedPicDuration applies the inverse.
                int seekProgress = mBinding.layoutEditDuration.sbPicDuration.getProgress();

                //应用到全局
                if (mViewModel.getEditModel().getValue().getApplyModel() == EditModel.APPLY_MODEL_ALL) {
                    for (MaterialInfoModel model : mDataList) {
                        //只修改图片素材
                        if (model.getFileType() == Constant.FileType.PIC_TYPE) {
                            model.setDuration((long) ((0.2 + (seekProgress * 0.1f)) * 1000 * 1000));
                        }
                    }
                } else {
                    MaterialInfoModel materialInfoModel = getSelectedMaterialInfoModel();
                    materialInfoModel.setDuration((long) ((0.2 + (seekProgress * 0.1f)) * 1000 * 1000));
                }
                // Durations change the timeline, so the decode list is rebuilt and the full player
                // reloaded before the panel closes.
                mViewModel.loadData(mDataList);
                restorePlayer();
                mViewModel.optionHandler(EditModel.OPT_NORMAL_MODEL);
            }
        });

        // Slider moves update the view model's shown duration and mark the panel as changed for
        // the cancel check.
        mBinding.layoutEditDuration.sbPicDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mViewModel != null) {
                    isSeekBarMove = true;
                    mViewModel.seekPicDuration(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mBinding.layoutEditPartition.psbPartition.setListener(new PartitionSeekBar.OnPartitionSeekBarChangeListener() {
            @Override
            public void onPartitionSeekBarChange(long duration) {
                // The bar reports milliseconds and the work runs on a single-thread pool. The
                // window starts at the split point and the seek adds preTimeUs, the selected
                // material's timeline start from startSelectMaterialPlayer; a drag to 3000 ms sets
                // spiltTime to 3,000,000 us.
                ThreadManager.getSinglePool("onPartitionSeekBarChange").execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "onPartitionSeekBarChange duration:" + duration);
                        isSeekBarMove = true;
                        spiltTime = duration * 1000;
                        mPlayer.setVideoStartTime(spiltTime);
                        long nowSelectedSeek = spiltTime + mPlayer.getPreTimeUs();
                        mPlayer.seekTo(nowSelectedSeek);
                    }
                });
            }
        });

        mBinding.layoutEditPartition.ebbSplit.setOnBottomBarClick(new EditBottomBar.OnBottomBarClick() {
            @Override
            public void onCancel() {
                // Cancelling the split panel reloads the full player, with a confirmation first
                // when the split point was moved.
                if (isSeekBarMove) {
                    NormalDialog normalDialog = new NormalDialog(VideoEditActivity.this, getResources().getString(R.string.edit_apply_cancel), false, new NormalDialog.OnDialogClickListener() {
                        @Override
                        public void onConformClick() {
                            restorePlayer();
                            mViewModel.optionHandler(EditModel.OPT_NORMAL_MODEL);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    normalDialog.show();
                } else {
                    restorePlayer();
                    mViewModel.optionHandler(EditModel.OPT_NORMAL_MODEL);
                }
            }

            @Override
            public void onConfirm() {
                // Splits the selected material at spiltTime on a worker: the first part keeps the
                // source start and lasts spiltTime, the second starts spiltTime later in the
                // source and keeps the rest. A 10 s clip split at 4 s becomes 4 s and 6 s; the
                // parts get the old id plus 100000 and 100001.
                ThreadManager.getSinglePool("PartitionVideo").execute(new Runnable() {
                    @Override
                    public void run() {
                        int index = getSelectItemIndex();
                        if (index < 0 || index >= mDataList.size()) {
                            return;
                        }
                        MaterialInfoModel mode = mDataList.get(index);
                        if (mode != null) {
                            // Only a split point beyond the duration stops here; a point equal to
                            // it passes and gives a second part of length 0.
                            if (mode.getDuration() - spiltTime < 0) {
                                Logger.d(TAG, "数据异常 duration:" + mode.getDuration() + "spiltTime:" + spiltTime);
                                return;
                            }
                            Logger.d(TAG, "split on confirm model:" + mode.toString() + "splitTime:" + spiltTime);
                            MaterialInfoModel model1 = new MaterialInfoModel(mode);
                            model1.setDuration(spiltTime);
                            model1.setId(model1.getId() + 100000);
                            MaterialInfoModel model2 = new MaterialInfoModel(mode);
                            model2.setId(model2.getId() + 100001);
                            long oldStartTime = model2.getVideoStartTime();
                            model2.setVideoStartTime(spiltTime + oldStartTime);
                            model2.setDuration(model2.getDuration() - spiltTime);

                            mDataList.remove(mode);
                            // Both parts are inserted at the same index, second part first, so the
                            // first part ends up in front.
                            mDataList.add(index, model2);
                            mDataList.add(index, model1);
                            mViewModel.loadData(mDataList);
                            // The thumbnails are rebuilt from the new data with index 0 cleared
                            // and the split slot selected, so the first part becomes the
                            // selection.
                            mListMaterial = mViewModel.loadMaterials(mDataList);
                            if (mListMaterial.size() > 0) {
                                mListMaterial.get(0).setSelected(false);
                            }
                            if (index < mListMaterial.size() && index >= 0) {
                                mListMaterial.get(index).setSelected(true);
                            }
                            // Adapter, ordinals, selection and player reload are done on the main
                            // thread once the lists have been replaced.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mMaterialAdapter.setList(mListMaterial);
                                    updateMaterialOrdinal();
                                    changeMaterial(index, true);
                                    restorePlayer();
                                }
                            });
                        }
                    }
                });
                // The panel closes right away; the split itself completes later on the pool.
                mViewModel.optionHandler(EditModel.OPT_NORMAL_MODEL);
            }
        });

        mBinding.layoutEditClip.csbCut.setListener(new ClipSeekBar.OnClipSeekbarChangeListener() {
            @Override
            public void onClipSeekBarLeftChange(long current) {
                // Left handle, in milliseconds from the clip start. The window start becomes the
                // material's source start plus the offset, and the seek adds preTimeUs as well. A
                // window of 1 s or less shows a toast and pins the shown duration to 1000 ms: with
                // the end at 5,000,000 us and the start dragged to 4,500,000 us, the toast appears
                // and 1000 is shown.
                ThreadManager.getSinglePool("onPartitionSeekBarChange").execute(new Runnable() {
                    @Override
                    public void run() {

                        isSeekBarMove = true;
                        videoStartTime = current * 1000;
                        mPlayer.setVideoStartTime(tempVideoStartTime + videoStartTime);
                        long nowSelectedSeek = tempVideoStartTime + mPlayer.getPreTimeUs() + videoStartTime;
                        mPlayer.seekTo(nowSelectedSeek);
                        long duration = videoEndTime - videoStartTime;
                        mBinding.layoutEditClip.csbCut.setShowDuration(duration / 1000);
                        if (videoEndTime - videoStartTime <= 1000 * 1000) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Util.showToast(VideoEditActivity.this, R.string.edit_cut_toast);
                                }
                            });
                            mBinding.layoutEditClip.csbCut.setShowDuration(1 * 1000);
                        }
                    }
                });
            }

            @Override
            public void onClipSeekBarRightChange(long current) {
                // Right handle, in the same units: the player's window end becomes source start
                // plus preTimeUs plus the offset, the player seeks to that end so the frame under
                // the handle shows, and setMoveLast is set on the player.
                ThreadManager.getSinglePool("onPartitionSeekBarChange").execute(new Runnable() {
                    @Override
                    public void run() {
                        isSeekBarMove = true;
                        videoEndTime = current * 1000;
                        mPlayer.setVideoEndTime(videoEndTime + tempVideoStartTime + mPlayer.getPreTimeUs());
                        long nowSelectedSeek = videoEndTime + mPlayer.getPreTimeUs() + tempVideoStartTime;
                        mPlayer.seekTo(nowSelectedSeek);
                        long duration = videoEndTime - videoStartTime;
                        mBinding.layoutEditClip.csbCut.setShowDuration(duration / 1000);
                        if (videoEndTime - videoStartTime <= 1000 * 1000) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Util.showToast(VideoEditActivity.this, R.string.edit_cut_toast);
                                }
                            });
                            mBinding.layoutEditClip.csbCut.setShowDuration(1 * 1000);
                        }
                        mPlayer.setMoveLast(true);
                    }
                });
            }

            @Override
            public void onSeekIndicatorChange(long current) {
                // The play indicator maps back the same way: the millisecond offset in
                // microseconds, plus preTimeUs and the material's source start.
                mPlayer.seekTo(current * 1000 + mPlayer.getPreTimeUs() + tempVideoStartTime);
            }

            @Override
            public void onPause() {
                if (mBinding != null && mBinding.layoutEditClip != null && mBinding.layoutEditClip.ivClipPlay != null) {
                    mBinding.layoutEditClip.ivClipPlay.setSelected(false);
                }
            }
        });
        mBinding.layoutEditClip.ebbCut.setOnBottomBarClick(new EditBottomBar.OnBottomBarClick() {
            @Override
            public void onCancel() {
                // Cancelling the cut panel leaves the model untouched and reloads the full player,
                // asking first when a handle was moved.
                if (isSeekBarMove) {
                    NormalDialog normalDialog = new NormalDialog(VideoEditActivity.this, getResources().getString(R.string.edit_apply_cancel), false, new NormalDialog.OnDialogClickListener() {
                        @Override
                        public void onConformClick() {
                            mViewModel.optionHandler(EditModel.OPT_NORMAL_MODEL);
                            restorePlayer();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    normalDialog.show();
                } else {
                    mViewModel.optionHandler(EditModel.OPT_NORMAL_MODEL);
                    restorePlayer();
                }
            }

            @Override
            public void onConfirm() {
                // Commits the window to the selected material on a worker. A window shorter than 1
                // s is widened by moving its start to 1 s before the end, so end 5.0 s with start
                // 4.5 s becomes start 4.0 s. The duration becomes end minus start and the source
                // start moves forward by the start offset: a material starting at 2 s cut to 1–3 s
                // then starts at 3 s and lasts 2 s.
                ThreadManager.getSinglePool("startCutVideoThread").execute(new Runnable() {
                    @Override
                    public void run() {
                        MaterialInfoModel model = getSelectedMaterialInfoModel();
                        if (model != null) {
                            int index = mDataList.indexOf(model);
                            if (index >= 0) {
                                if (videoEndTime - videoStartTime < 1000 * 1000) {
                                    Logger.d(TAG, "数据异常 videoEndTime:" + videoEndTime + "videoStartTime:" + videoStartTime);
                                    videoStartTime = videoEndTime - 1 * 1000 * 1000;
                                }
                                long beforeStartTime = model.getVideoStartTime();
                                long afterStartTime = videoStartTime;
                                model.setDuration(videoEndTime - videoStartTime);
                                Log.d(TAG, "start cut video videoStartTime:" + videoStartTime + "videoEndTime:" + videoEndTime + "beforeStartTime:" + beforeStartTime + "index:" + index);
                                model.setVideoStartTime(afterStartTime + beforeStartTime);
                                mViewModel.loadData(mDataList);
                                mListMaterial = mViewModel.loadMaterials(mDataList);
                                if (mListMaterial.size() > 0) {
                                    mListMaterial.get(0).setSelected(false);
                                }
                                if (index < mListMaterial.size() && index >= 0) {
                                    mListMaterial.get(index).setSelected(true);
                                }
                                restorePlayer();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mMaterialAdapter.setList(mListMaterial);
                                        updateMaterialOrdinal();
                                        changeMaterial(index, true);
                                    }
                                });
                            }
                        }

                    }
                });
                mViewModel.optionHandler(EditModel.OPT_NORMAL_MODEL);
            }
        });

        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        //initialize ApplyAdapter,include the filter data and transition data
        mBinding.layoutEditFilter.layoutEditApply.rvEffectThum.setLayoutManager(linearLayoutManager3);
        mBinding.layoutEditFilter.layoutEditApply.rvEffectThum.setAdapter(mApplyAdapter);
        mBinding.layoutEditFilter.ebbFilter.setOnBottomBarClick(new EditBottomBar.OnBottomBarClick() {
            @Override
            public void onCancel() {
                // Closes without asking when the highlighted effect is still the one the panel
                // opened with and no apply-all mode is on; otherwise a dialog confirms discarding
                // the preview. restorePlayer returns to the view model's decode list, so the
                // entries previewed on the temporary list are no longer played.
                if (mLastSelectApplyPos == mCurSelectApplyPos && mApplyModel == EditModel.APPLY_MODEL_NONE) {
                    restorePlayer();
                    mViewModel.optionHandler(EditModel.OPT_NORMAL_MODEL);
                    mViewModel.changeApplyModel(EditModel.APPLY_MODEL_NONE);
                    mApplyModel = EditModel.APPLY_MODEL_NONE;
                    return;
                }
                NormalDialog normalDialog = new NormalDialog(VideoEditActivity.this, getResources().getString(R.string.edit_apply_cancel), false, new NormalDialog.OnDialogClickListener() {
                    @Override
                    public void onConformClick() {
                        restorePlayer();
                        mViewModel.optionHandler(EditModel.OPT_NORMAL_MODEL);
                        mViewModel.changeApplyModel(EditModel.APPLY_MODEL_NONE);
                        mApplyModel = EditModel.APPLY_MODEL_NONE;
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                normalDialog.show();

            }

            @Override
            public void onConfirm() {
                // sureEffect reads the previewed entry and stores it in the material models; the
                // decode list is then rebuilt from those models and the full player restored. The
                // work runs on a pool, and getEffectId queries the database along the way.
                ThreadManager.getSinglePool("sureEffect").execute(new Runnable() {
                    @Override
                    public void run() {
                        sureEffect(WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_FILTER.ordinal());
                        mViewModel.loadData(mDataList);
                        restorePlayer();
                    }
                });
                mViewModel.optionHandler(EditModel.OPT_NORMAL_MODEL);
            }
        });


        LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(this);
        linearLayoutManager4.setOrientation(LinearLayoutManager.HORIZONTAL);
        //initialize ApplyAdapter,include the filter data and transition data
        mBinding.layoutEditTransition.layoutEditApply.rvEffectThum.setLayoutManager(linearLayoutManager4);
        mBinding.layoutEditTransition.layoutEditApply.rvEffectThum.setAdapter(mApplyAdapter);
        mBinding.layoutEditTransition.ebbTransfer.setOnBottomBarClick(new EditBottomBar.OnBottomBarClick() {
            @Override
            public void onCancel() {
                if (mLastSelectApplyPos == mCurSelectApplyPos && mApplyModel == EditModel.APPLY_MODEL_NONE) {
                    restorePlayer();
                    mViewModel.optionHandler(EditModel.OPT_NORMAL_MODEL);
                    mViewModel.changeApplyModel(EditModel.APPLY_MODEL_NONE);
                    mApplyModel = EditModel.APPLY_MODEL_NONE;
                    return;
                }
                NormalDialog normalDialog = new NormalDialog(VideoEditActivity.this, getResources().getString(R.string.edit_apply_cancel), false, new NormalDialog.OnDialogClickListener() {
                    @Override
                    public void onConformClick() {
                        restorePlayer();
                        mViewModel.optionHandler(EditModel.OPT_NORMAL_MODEL);
                        mViewModel.changeApplyModel(EditModel.APPLY_MODEL_NONE);
                        mApplyModel = EditModel.APPLY_MODEL_NONE;
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                normalDialog.show();
            }

            @Override
            public void onConfirm() {
                // Same as for filters, then the thumbnails are rebuilt too, since a material item
                // carries its transition, and the previous selection index is marked selected
                // again.
                ThreadManager.getSinglePool("sureEffect").execute(new Runnable() {
                    @Override
                    public void run() {
                        sureEffect(WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_TRANSITION.ordinal());
                        mViewModel.loadData(mDataList);
                        int selectIndex = getSelectItemIndex();
                        mListMaterial = mViewModel.loadMaterials(mDataList);
                        if (mListMaterial.size() > 0) {
                            mListMaterial.get(0).setSelected(false);
                        }
                        if (mListMaterial.size() > selectIndex && selectIndex >= 0) {
                            mListMaterial.get(selectIndex).setSelected(true);
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateMaterialOrdinal();
                                mMaterialAdapter.setList(mListMaterial);
                            }
                        });
                        restorePlayer();
                    }
                });
                mViewModel.optionHandler(EditModel.OPT_NORMAL_MODEL);
            }
        });

        mBinding.sbPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // isTouch limits seeking to user drags, so progress set from player callbacks does not
            // seek the player back. The bar is in seconds and is converted to microseconds for the
            // seek.
            boolean isTouch = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isTouch) {
                    long timeUs = (long) progress * 1000 * 1000;
                    mPlayer.seekTo(timeUs);
                    if (mViewModel != null && mViewModel.getDecodeModelList() != null) {
                        mViewModel.refreshNowTime(timeUs);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTouch = false;
            }
        });


        // The order grid uses 4 columns with 5 dp spacing; a long press on an item shows the drag
        // look on every item.
        mSortAdapter = new EditSortAdapter(this, mSortItemList);
        mSortAdapter.setOnLongClickListener(new EditSortAdapter.OnLongClickListener() {
            @Override
            public void onLongClick() {
                showOrdinal(true);
            }
        });
        mSortLayoutManager = new GridLayoutManager(this, 4);
        mSortItemDecoration = new BaseItemDecoration(DisplayUtil.dip2px(this, 5), DisplayUtil.dip2px(this, 5));
        mBinding.layoutEditSort.rvMaterialsOrder.setLayoutManager(mSortLayoutManager);
        mBinding.layoutEditSort.rvMaterialsOrder.addItemDecoration(mSortItemDecoration);
        mBinding.layoutEditSort.rvMaterialsOrder.setAdapter(mSortAdapter);
        mSortTouchHelper.attachToRecyclerView(mBinding.layoutEditSort.rvMaterialsOrder);
    }

    /**
     * Binds the layout, creates the Presenter, gets EditViewModel and mirrors its EditModel
     * LiveData into the binding, clears the empty flag and registers this activity for surface
     * callbacks; the player is created only once that surface exists. A tap on the preview goes to
     * Presenter.onClick.
     */
    private void initViewModel() {
        Logger.d(TAG, "initViewModel");
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_video_edit);
        mPresenter = new Presenter();
        mBinding.setPresenter(mPresenter);
        mViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(EditViewModel.class);
        mViewModel.getEditModel().observe(this, new Observer<EditModel>() {
            @Override
            public void onChanged(@Nullable EditModel editModel) {
                mBinding.setModel(editModel);
            }
        });
        mViewModel.setEmpty(false);
        mBinding.svPlayer.getHolder().addCallback(this);
        mBinding.svPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClick(v);
            }
        });
    }

    /**
     * True when the selected material has a transition entry; the panels then load the next
     * material's picture into the player so the transition can be drawn.
     */
    private boolean isSelectMaterialHaveTransfer() {
        MaterialInfoModel model = getSelectedMaterialInfoModel();
        if (model.getEffectModels() == null) {
            return false;
        }
        ArrayList<EffectInfoModel> effectInfoModels = model.getEffectModels();
        for (EffectInfoModel effectInfoModel : effectInfoModels) {
            if (effectInfoModel.getEffectType() == WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_TRANSITION.ordinal()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the option bar for the first material, the thumbnail list and the initial effect list
     * on a worker, then sends INIT_OVER so initView runs on the main thread. An empty or null list
     * sends nothing, so no adapters are created.
     */
    private void loadData() {
        Logger.d(TAG, "loadData");
        ThreadManager.getSinglePool("videoEditLoadData").execute(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "loadData run!");

                if (mDataList != null && mDataList.size() != 0 && mDataList.get(0) != null) {
                    mListOption = mViewModel.loadOptions(mDataList.get(0), false);
                    mListMaterial = mViewModel.loadMaterials(mDataList);
                    mListApply = mViewModel.loadEffects(VideoEditActivity.this, WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_NONE.ordinal());
                    mHandler.sendEmptyMessage(INIT_OVER);
                }
            }
        });
    }

    /**
     * transform material items to sort items
     */
    private List<EditSortItem> material2sort(List<EditMaterialItem> source) {
        List<EditSortItem> dataList = new ArrayList<>();
        int index = 0;
        for (EditMaterialItem materialItem : source) {
            EditSortItem sortItem = new EditSortItem();
            // Only video items carry a duration onto the sort item. Ordinals are
            // numbered from 1.
            if (materialItem.getFileType() == Constant.FileType.VIDEO_TYPE) {
                sortItem.setDuration(materialItem.getDuration());
            }
            index++;
            sortItem.setOrdinal(index);
            sortItem.setThumPath(materialItem.getThumPath());
            sortItem.setTransition(materialItem.getTransition());
            sortItem.setFileType(materialItem.getFileType());
            sortItem.setSelect(materialItem.isSelected());
            sortItem.setVideoStartTime(materialItem.getVideoStartTime());
            dataList.add(sortItem);
        }
        return dataList;
    }

    /**
     * Opens an option panel after pausing the player. Split, cut, filter and transition switch the
     * player to the selected material alone; order copies the data for editing; rotation applies
     * at once; picture duration only primes its slider. Values with no case only pause.
     */
    private void optionClick(int option) {
        if (mPlayer != null) {
            mPlayer.pause();
        }
        switch (option) {
            case EditModel.OPT_VIDEO_SPLIT_MODEL:
                resetSpiltVideoView();
                mViewModel.optionHandler(option);
                startSelectMaterialPlayer();
                // The split, cut and filter modes preview the next material's picture only when
                // the selected material has a transition into it. The bitmap is converted for the
                // player and then recycled right away.
                if (isSelectMaterialHaveTransfer()) {
                    //下一个素材信息
                    MaterialInfoModel model = getNextMaterial();
                    if (model != null) {
                        //下一个素材bitmap
                        Bitmap useBitmap = BitmapDecodeUtil.getMaterialBitmap(0, model.getFileType(), model.getPath(), mPlayerWidth, mPlayerHeight);
                        //将bitmap转换实体数据,传送入底层
                        mPlayer.setNextRGBAModel(new RGBADataModel(useBitmap, model.getRotate()));
                        //回收此bitmap
                        BitmapUtil.recycle(useBitmap);
                    }
                }
                break;
            case EditModel.OPT_VIDEO_CUT_MODEL:
                resetCutVideoView();
                mViewModel.optionHandler(option);
                startSelectMaterialPlayer();
                if (isSelectMaterialHaveTransfer()) {
                    MaterialInfoModel model = getNextMaterial();
                    if (model != null) {
                        Bitmap useBitmap = BitmapDecodeUtil.getMaterialBitmap(0, model.getFileType(), model.getPath(), mPlayerWidth, mPlayerHeight);
                        mPlayer.setNextRGBAModel(new RGBADataModel(useBitmap, model.getRotate()));
                        BitmapUtil.recycle(useBitmap);
                    }
                }
                break;
            case EditModel.OPT_ORDER_MODEL:
                mViewModel.optionHandler(option);
                //截取一份数据,修改顺序的时候做数据修改，取消时不做改动，确定时再刷新确定按钮前的数据
                mCopyDataList.clear();
                mCopyDataList.addAll(mDataList);

                // The grid items are built from the current thumbnails, so they carry the same
                // order and selection as mDataList.
                List<EditSortItem> list = material2sort(mListMaterial);
                mSortItemList.clear();
                mSortItemList.addAll(list);
                mSortAdapter.notifyDataSetChanged();
                break;
            case EditModel.OPT_TRANSFER_MODEL:
                mViewModel.optionHandler(option);
                refreshEffectAdapter(WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_TRANSITION.ordinal());
                startSelectMaterialPlayer();
                //设置下一个素材显示的图片
                MaterialInfoModel model = getNextMaterial();
                if (model != null) {
                    //下一个素材bitmap
                    Bitmap useBitmap = BitmapDecodeUtil.getMaterialBitmap(0, model.getFileType(), model.getPath(), mPlayerWidth, mPlayerHeight);
                    //将bitmap转换实体数据,传送入底层
                    mPlayer.setNextRGBAModel(new RGBADataModel(useBitmap, model.getRotate()));
                    //回收此bitmap
                    BitmapUtil.recycle(useBitmap);
                }
                break;
            case EditModel.OPT_ROTATION:
                mViewModel.optionHandler(option);
                MaterialInfoModel materialInfoModel = getSelectedMaterialInfoModel();
                // Rotation steps through 0, 1, 2, 3 and wraps to 0; the decode list is rebuilt and
                // handed to the player directly, without restorePlayer.
                int rotate = materialInfoModel.getRotate() + 1 > 3 ? 0 : materialInfoModel.getRotate() + 1;
                materialInfoModel.setRotate(rotate);
                mViewModel.loadData(mDataList);
                mPlayer.setDataList(mViewModel.getDecodeModelList());
                break;
            case EditModel.OPT_FILTER_MODEL:
                mViewModel.optionHandler(option);
                mViewModel.changeApplyModel(EditModel.APPLY_MODEL_NONE);
                refreshEffectAdapter(WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_FILTER.ordinal());
                startSelectMaterialPlayer();
                if (isSelectMaterialHaveTransfer()) {
                    //下一个素材信息
                    MaterialInfoModel nextModel = getNextMaterial();
                    if (nextModel != null) {
                        //下一个素材bitmap
                        Bitmap useBitmap = BitmapDecodeUtil.getMaterialBitmap(0, nextModel.getFileType(), nextModel.getPath(), mPlayerWidth, mPlayerHeight);
                        //将bitmap转换实体数据,传送入底层
                        mPlayer.setNextRGBAModel(new RGBADataModel(useBitmap, nextModel.getRotate()));
                        //回收此bitmap
                        BitmapUtil.recycle(useBitmap);
                    }
                }
                break;
            case EditModel.OPT_IMAGE_DURATION_MODEL:
                mViewModel.optionHandler(option);
                mViewModel.changeApplyModel(EditModel.APPLY_MODEL_NONE);
                // The slider starts from the selected picture's current duration, and the moved
                // flag is cleared.
                resetSelectedPicDuration();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a microsecond time on the seconds-based bar by truncation: 7,800,000 us puts the bar
     * at 7 out of the duration in seconds. The view model gets the exact time, and the player is
     * seeked only for touch-driven calls.
     */
    private void playerSeek(long nowSelectedSeek, boolean isTouchSeek) {
        int max = (int) (mViewModel.getDuration() / 1000 / 1000);
        int temp = (int) (nowSelectedSeek / 1000 / 1000);
        Log.d(TAG, "playerSeek timeUs:" + nowSelectedSeek + "max:" + max + "progress:" + temp);
        if (mBinding.sbPlayer != null) {
            mBinding.sbPlayer.setMax(max);
            mBinding.sbPlayer.setProgress(temp);
            mViewModel.refreshNowTime(nowSelectedSeek);
            if (isTouchSeek && mPlayer != null) {
                mPlayer.seekTo(nowSelectedSeek);
            }
        }
    }

    /**
     * Loads the effects of one type on a worker and looks for the enum the selected material
     * already uses, then sets both apply positions to 0 and, on the main thread, shows the list
     * with entry 0 selected and scrolled into view in the matching panel.
     */
    private void refreshEffectAdapter(final int effectType) {
        if (mApplyAdapter != null) {
            ThreadManager.getSinglePool("refreshEffectAdapter").execute(new Runnable() {
                @Override
                public void run() {
                    mListApply = mViewModel.loadEffects(VideoEditActivity.this, effectType);
                    MaterialInfoModel model = getSelectedMaterialInfoModel();
                    ArrayList<EffectInfoModel> effectInfoModels = model.getEffectModels();
                    int effectEnum = -1;
                    if (effectInfoModels != null && effectInfoModels.size() != 0) {
                        for (EffectInfoModel effectInfoModel : effectInfoModels) {
                            if (effectInfoModel.getEffectType() == effectType) {
                                effectEnum = effectInfoModel.getEffectEnum();
                                break;
                            }
                        }
                        if (effectEnum != -1) {
                            for (int i = 0; i < mListApply.size(); i++) {
                                //从0开始判断，0为无的类型了
                                if (mListApply.get(i).getEffectEnum() == effectEnum) {
                                    mLastSelectApplyPos = i;
                                    break;
                                }
                            }
                        }
                    }
                    mLastSelectApplyPos = 0;
                    mCurSelectApplyPos = mLastSelectApplyPos;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListApply.get(0).setSelected(true);
                            mApplyAdapter.setList(mListApply);
                            if (effectType == WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_FILTER.ordinal()) {
                                mBinding.layoutEditFilter.layoutEditApply.rvEffectThum.smoothScrollToPosition(0);
                            } else if (effectType == WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_TRANSITION.ordinal()) {
                                mBinding.layoutEditTransition.layoutEditApply.rvEffectThum.smoothScrollToPosition(0);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Prepares the cut panel for the selected material: the full window (start 0, end its duration
     * in microseconds), its source start and end kept in tempVideoStartTime and tempVideoEndTime,
     * and six thumbnails across its range decoded on a worker. The bar takes milliseconds.
     */
    private void resetCutVideoView() {
        isSeekBarMove = false;
        final MaterialInfoModel model = getSelectedMaterialInfoModel();
        Log.d(TAG, "resetCutVideoView model:" + model.toString());
        if (model != null) {
            mBinding.layoutEditClip.csbCut.resetView();
            mBinding.layoutEditClip.csbCut.setPlayState(false);
            mBinding.layoutEditClip.csbCut.setDuration(model.getDuration() / 1000);
            mBinding.layoutEditClip.csbCut.setShowDuration(model.getDuration() / 1000);
            videoStartTime = 0;
            videoEndTime = model.getDuration();
            tempVideoStartTime = model.getVideoStartTime();
            tempVideoEndTime = model.getVideoStartTime() + model.getDuration();
            ThreadManager.getSinglePool("loadData").execute(new Runnable() {
                @Override
                public void run() {
                    //初始化裁切的缩略图素材
                    Bitmap[] bitmap = BitmapDecodeUtil.getMaterialThums(model.getPath(), 6, model.getVideoStartTime(), model.getDuration(), mPlayerWidth, mPlayerHeight);
                    mBinding.layoutEditClip.csbCut.setBitmaps(bitmap);
                }
            });

        }
    }

    /**
     * Inverse of the slider mapping: microseconds / 1000 / 100 - 2, so 1,000,000 us gives 10 - 2 =
     * 8 and 200,000 us gives 0.
     */
    private void resetSelectedPicDuration() {
        isSeekBarMove = false;
        MaterialInfoModel materialInfoModel = getSelectedMaterialInfoModel();
        //根据时长算出seekBar的值
        int progress = (int) ((materialInfoModel.getDuration() * 1.0f / 1000.0f / 100.0f) - 2.0f);
        mBinding.layoutEditDuration.sbPicDuration.setProgress(progress);
        mViewModel.seekPicDuration(progress);
    }

    /**
     * 重置分割的缩略图及状态
     */
    private void resetSpiltVideoView() {
        isSeekBarMove = false;
        final MaterialInfoModel model = getSelectedMaterialInfoModel();
        Log.d(TAG, "resetSpiltVideoView model:" + model.toString());
        if (model != null) {
            // The split point starts at the middle of the material in microseconds, while the bar
            // takes milliseconds; six preview thumbnails are decoded on a worker.
            spiltTime = model.getDuration() / 2;
            mBinding.layoutEditPartition.psbPartition.setDuration(model.getDuration() / 1000);
            ThreadManager.getSinglePool("loadData").execute(new Runnable() {
                @Override
                public void run() {
                    //初始化分割的缩略图素材
                    Bitmap[] bitmap = BitmapDecodeUtil.getMaterialThums(model.getPath(), 6, model.getVideoStartTime(), model.getDuration(), mPlayerWidth, mPlayerHeight);
                    mBinding.layoutEditPartition.psbPartition.setPreviewBitmaps(bitmap);
                }
            });

        }
    }

    /**
     * Applies the order panel: mDataList takes the reordered copy and mListMaterial is rebuilt
     * from the grid items, so both follow the same drag order; playback is rebuilt afterwards.
     */
    private void saveOrder() {
        mDataList.clear();
        mDataList.addAll(mCopyDataList);
        mListMaterial.clear();
        mListMaterial.addAll(sort2material(mSortItemList));
        mMaterialAdapter.notifyDataSetChanged();
        mViewModel.loadData(mDataList);
        restorePlayer();
    }

    /**
     * Switches the drag look on or off for every grid item and redraws the grid.
     */
    private void showOrdinal(boolean isShow) {
        for (EditSortItem item : mSortItemList) {
            item.setDragging(isShow);
        }
        mSortAdapter.notifyDataSetChanged();
    }

    /**
     * transform sort items back to material items
     */
    private List<EditMaterialItem> sort2material(List<EditSortItem> source) {
        Log.d(TAG, "sort2material");
        List<EditMaterialItem> dataList = new ArrayList<>();
        // Ids restart at 1 and ordinals count from 1; only the final item gets isLast, so the end
        // marker follows the new order.
        int id = 1;
        int ordinal = 0;
        for (EditSortItem sortItem : source) {
            EditMaterialItem item = new EditMaterialItem(id, sortItem.getThumPath(), sortItem.getDuration(), sortItem.getTransition(), sortItem.getFileType(), sortItem.getVideoStartTime(), ++ordinal);
            id++;
            item.setSelected(sortItem.isSelect());
            if (ordinal == source.size()) {
                item.setLast(true);
            }
            dataList.add(item);
        }
        return dataList;
    }

    /**
     * Reads back what was previewed and stores it in the models. Holding the shared effect lock,
     * it takes the entry of the given type from the player's first decode model, the selected
     * material in the panels, and writes its shader_enum to every material or to the selected one.
     * No entries, or none of that type, write 0, which removes the type. Random mode skips the
     * lookup and draws per material.
     */
    private void sureEffect(int effectType) {
        synchronized (LockManager.getInstance().openGLEffectLock) {
            //解码数据列表
            if (mPlayer.getList() == null || mPlayer.getList().size() == 0) {
                return;
            }
            int applyModel = mViewModel.getEditModel().getValue().getApplyModel();
            //随机应用到全局
            if (applyModel == EditModel.APPLY_MODEL_RANDOM) {
                applyAllMaterialEffect(effectType, EditModel.APPLY_MODEL_RANDOM);
                return;
            }
            //获取列表中某一个数据的effect
            WXOpenglAPI.WXGLEffectEntry[] entries = mPlayer.getList().get(0).getEntries();
            if (entries == null) {
                if (applyModel == EditModel.APPLY_MODEL_ALL) {
                    applyAllMaterialEffect(effectType, 0);
                } else {
                    changeSelectMaterialEffect(effectType, 0);
                }
                return;
            }
            //遍历判断所有effect中是否有当前所选的effect
            if (entries.length <= 0) {
                return;
            }
            WXOpenglAPI.WXGLEffectEntry effectEntry = null;
            for (WXOpenglAPI.WXGLEffectEntry entry : entries) {
                if (entry != null) {
                    if (entry.effect_type == effectType) {
                        effectEntry = entry;
                    }
                }
            }

            if (effectEntry == null) {
                if (applyModel == EditModel.APPLY_MODEL_ALL) {
                    applyAllMaterialEffect(effectType, 0);
                } else {
                    changeSelectMaterialEffect(effectType, 0);
                }
            } else {
                if (applyModel == EditModel.APPLY_MODEL_ALL) {
                    applyAllMaterialEffect(effectType, effectEntry.shader_enum);
                } else {
                    changeSelectMaterialEffect(effectType, effectEntry.shader_enum);
                }
            }
        }
    }

    /**
     * Numbers the thumbnails 1..n in list order and redraws them; it needs mMaterialAdapter, which
     * initView creates.
     */
    private void updateMaterialOrdinal() {
        int index = 0;
        for (EditMaterialItem item : mListMaterial) {
            item.setOrdinal(++index);
        }
        mMaterialAdapter.notifyDataSetChanged();
    }

    private void updateOrdinal() {
        int index = 0;
        for (EditSortItem item : mSortItemList) {
            item.setOrdinal(++index);
        }
        mSortAdapter.notifyDataSetChanged();
    }

    /**
     * The material after the selected one, or null when nothing follows; with no selection (-1) it
     * returns material 0.
     */
    public MaterialInfoModel getNextMaterial() {
        if (mViewModel == null || mDataList == null) {
            return null;
        }
        int nextIndex = getSelectItemIndex();
        nextIndex++;
        if (nextIndex >= 0 && nextIndex < mDataList.size()) {
            return mDataList.get(nextIndex);
        }
        return null;
    }

    /**
     * Position of the first thumbnail marked selected, or -1; the selected flags are the only
     * record of the selection.
     */
    public int getSelectItemIndex() {
        int index = 0;
        for (EditMaterialItem item : mListMaterial) {
            if (item.isSelected()) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * The selection as a data model, or null before the view model exists or without a valid
     * selection.
     */
    public MaterialInfoModel getSelectedMaterialInfoModel() {
        if (mViewModel == null || mDataList == null) {
            return null;
        }
        int index = getSelectItemIndex();
        if (index >= 0 && index < mDataList.size()) {
            return mDataList.get(index);
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        Logger.d(TAG, "onBackPressed");
        // Before the ad closes there is no view model yet, and so no option to leave.
        if (mViewModel != null && mViewModel.getEditModel().getValue().getEditModel() != EditModel.OPT_NORMAL_MODEL) {
            mViewModel.optionHandler(EditModel.OPT_NORMAL_MODEL);
        } else {
            NormalDialog normalDialog = new NormalDialog(VideoEditActivity.this, getResources().getString(R.string.edit_back_tips), getResources().getString(R.string.dialog_save), (String) null, false, new NormalDialog.OnDialogClickListener() {
                @Override
                public void onConformClick() {
                    // Saving runs on a worker (skipped for id -1), keeps the id returned by the
                    // save and finishes on the main thread.
                    ThreadManager.getSinglePool("VideoEditBackPressed").execute(new Runnable() {
                        @Override
                        public void run() {
                            if (mProjectId != -1L) {
                                mProjectId = ProjectManager.getInstance().saveMaterialListToDB(mProjectId, mAspectRatioType, mDataList);
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    finishWithAnimation();
                                }
                            });
                        }
                    });
                }

                @Override
                public void onCancelClick() {

                }
            });
            normalDialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("ceshi", "VideoEditActivity.onStart: ");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("ceshi", "VideoEditActivity.onCreate");
        super.onCreate(savedInstanceState);
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (initData(getIntent())) {

            initInterstitial(this);
        }
    }

    /**
     * Loads an interstitial and shows it as soon as it loads. initViewModel and loadData run from
     * onAdClosed, or from onAdFailedToLoad when no ad arrives, so the editor appears only after
     * the ad path ends.
     */
    public void initInterstitial(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(GoogleAdUtil.interstitialUnitId);
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //广告成功加载出来时触发
                Log.e("VideoEditActivity", "onAdLoaded: 插屏加载成功！！！");
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                //广告加载失败时触发
                Log.e("VideoEditActivity", "onAdFailedToLoad: 插屏加载失败！！！");
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        Log.e("VideoEditActivity", "onRewardedAdFailedToLoad: 内部出现问题；例如，收到广告的服务器无效响应。");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        Log.e("VideoEditActivity", "onRewardedAdFailedToLoad: 广告请求无效；例如，广告单元 ID 不正确。。");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        Log.e("VideoEditActivity", "onRewardedAdFailedToLoad: 由于网络连接问题，广告请求失败。");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        Log.e("VideoEditActivity", "onRewardedAdFailedToLoad: 广告请求成功，但由于缺少广告资源，未返回广告。");
                        break;
                }
                // No ad will close, so the screen is set up now, as a closed ad would set it up.
                initViewModel();
                loadData();

            }

            @Override
            public void onAdOpened() {
                //广告被点击，立即打开广告时候调用
                Log.e("VideoEditActivity", "onAdOpened: 打开插屏！！！");
            }

            @Override
            public void onAdClicked() {
                //广告被点击时触发
                Log.e("VideoEditActivity", "onAdClicked: 点击插屏！！！");
            }

            @Override
            public void onAdLeftApplication() {
                //用户在点击广告后离开应用时触发
                Log.e("VideoEditActivity", "onAdLeftApplication: 用户退出！！！");
            }

            @Override
            public void onAdClosed() {
                //广告全屏页面关闭时调用
                Log.e("VideoEditActivity", "onAdClosed: 关闭插屏！！！");
                new AdRequest.Builder().build();
                // The binding, the view model and the material loading start here, after the ad
                // closes, or when it fails to load. onNewIntent starts them directly instead.
                initViewModel();
                loadData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the player and clears the cached frame directory on a separate thread.
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.stop();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                CacheVideoFrameManager.getInstance().deleteCacheDir();
            }
        }).start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new launch re-reads the extras and rebuilds the layout, view model and lists straight
        // away, without the ad.
        if (initData(intent)) {
            initViewModel();
            loadData();
        }
    }

    @Override
    protected void onPause() {
        Logger.d(TAG, "onPause");
        super.onPause();
        // Pauses playback and marks the pause for the empty-list check in onResume.
        if (mPlayer != null) {
            mPlayer.pause();
        }
        isPause = true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState");
        // The saved edit mode is replayed through optionClick, once the screen has its view model;
        // a screen still waiting for its ad opens in the plain preview. The frame position is
        // restored only in the plain preview mode, 0.
        int editModel = savedInstanceState.getInt(OPTION_BUNDLE_KEY);
        if (mViewModel != null) {
            optionClick(editModel);
        }
        if (editModel == EditModel.OPT_NORMAL_MODEL) {
            //恢复预览当前帧画面
            long progress = savedInstanceState.getLong(PROGRESS_BUNDLE_KEY);
            tempTimeUs = progress;
            if (mPlayer != null) {
                mPlayer.seekTo(progress);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ceshi", "VideoEditActivity.onResume");
        //处理从外部打开素材管理导致素材显示为空的弹窗
        if (isPause && mDataList.size() == 0) {
            NormalDialog normalDialog = new NormalDialog(this, getResources().getString(R.string.edit_martial_empty), false, new NormalDialog.OnDialogClickListener() {
                @Override
                public void onConformClick() {
                    VideoImportActivity.startVideoImportActivity(VideoEditActivity.this, mDataList, mProjectId, mAspectRatioType);
                }

                @Override
                public void onCancelClick() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProjectId != -1L) {
                                ProjectManager.getInstance().deleteProjectTableById(mProjectId);
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    finishWithAnimation();
                                }
                            });
                        }
                    }).start();

                }
            });
            normalDialog.show();
        }
        isPause = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        // Saves the current edit mode and, when a player exists, its play time in microseconds for
        // onRestoreInstanceState.
        if (mViewModel == null || mViewModel.getEditModel() == null) {
            return;
        }
        outState.putInt(OPTION_BUNDLE_KEY, mViewModel.getEditModel().getValue().getEditModel());
        if (mPlayer != null) {
            outState.putLong(PROGRESS_BUNDLE_KEY, mPlayer.getNowPlayingTimeUs());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Undoes startSelectMaterialPlayer: pauses, drops the next-material picture, seeks to the
     * selected material's start on the full timeline, puts back the view model's decode list and
     * resets window start, end, timeline offset and temp flag, so playback covers the whole
     * project again. Panels call it after editing the models and reloading the view model.
     */
    public void restorePlayer() {
        if (mPlayer != null) {
            mPlayer.pause();
            mPlayer.releaseNextBitmap();
            int index = getSelectItemIndex();
            if (index >= 0 && index < mViewModel.getDecodeModelList().size()) {
                long nowSelectedSeek = mViewModel.getDecodeModelList().get(index).getStartTime();
                Log.d(TAG, "restorePlayer nowSelectedSeek:" + nowSelectedSeek + "index:" + index);
                playerSeek(nowSelectedSeek, true);
            }
            mPlayer.setDataList(mViewModel.getDecodeModelList());
            mPlayer.setVideoStartTime(0);
            mPlayer.setVideoEndTime(mPlayer.getDuration());
            mPlayer.setPreTimeUs(0);
            mPlayer.setTempFlag(false);
        }
    }

    /**
     * Restricts the player to the selected material. The temp flag changes how PLAYER_OVER resets;
     * preTimeUs keeps the material's start on the full timeline, and the player seeks there before
     * its list becomes a one-item decode list built from a copy of the material, so panel previews
     * leave mDataList unchanged.
     */
    public void startSelectMaterialPlayer() {
        if (mPlayer != null) {
            //开启临时标志位
            mPlayer.setTempFlag(true);
            //为选中素材创建临时数据
            int index = getSelectItemIndex();
            if (index >= 0 && index < mPlayer.getList().size()) {
                DecodeModel beforeModel = mPlayer.getList().get(index);
                mPlayer.setPreTimeUs(beforeModel.getStartTime());
                mPlayer.seekTo(beforeModel.getStartTime());
            }
            if (index >= 0 && index < mDataList.size()) {
                ArrayList<MaterialInfoModel> tempList = new ArrayList<>();
                MaterialInfoModel copyModel = new MaterialInfoModel(mDataList.get(index));
                tempList.add(copyModel);
                List<DecodeModel> modelList = ConvertUtil.convertMaterialListToDecodeModelList(tempList, false);
                mPlayer.setDataList(modelList);
            }
        }
    }

    /**
     * Each new surface gets a new player: the decode list is rebuilt, the saved mode reopened
     * through optionClick and, when a position was kept, the seek is posted 50 ms later.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.d(TAG, "surfaceCreated tempTimeUs:" + tempTimeUs);
        if (mDataList != null && mDataList.size() != 0 && mDataList.get(0) != null) {
            mViewModel.loadData(mDataList);
            initPlayer(holder, mViewModel.getDecodeModelList());
            optionClick(mEditModel);
            if (tempTimeUs != 0) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playerSeek(tempTimeUs, true);
                    }
                }, 50);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.d(TAG, "surfaceDestroyed");
        // Keeps the mode and play time for the next surfaceCreated, then stops the player.
        mEditModel = mViewModel.getEditModel().getValue().getEditModel();
        if (mPlayer != null) {
            tempTimeUs = mPlayer.getNowPlayingTimeUs();
            mPlayer.stop();
        }
    }

    /**
     * Click handler bound into the layout and also called for taps on the preview surface.
     */
    public class Presenter {
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                // The clip play button falls through to the shared play/pause toggle. The
                // button's selected state follows the playing state.
                case R.id.iv_clip_play:
                    mBinding.layoutEditClip.csbCut.setPlayState(!view.isSelected());
                    // In cut mode, a tap while the button shows playing also queues PLAYER_OVER,
                    // which rewinds to the window start after the pause below.
                    if (mViewModel.getEditModel().getValue().getEditModel() == EditModel.OPT_VIDEO_CUT_MODEL && view.isSelected()) {
                        Log.d(TAG, "iv_clip_play play over!");
                        mHandler.sendEmptyMessage(PLAYER_OVER);
                    }
                    // fall through to toggle playback
                case R.id.iv_play:
                case R.id.iv_parttion_play:
                    if (mPlayer == null) {
                        return;
                    }
                    Log.d(TAG, "Presenter onClick iv_play");
                    if (mPlayer.getState() == DecodePlayer.PlayerState.PLAYING) {
                        Log.d(TAG, "iv_play pause");
                        mPlayer.pause();
                    } else {
                        Log.d(TAG, "iv_play play");
                        mPlayer.play();
                    }
                    view.setSelected(mPlayer.getState() == DecodePlayer.PlayerState.PLAYING);
                    break;
                case R.id.sv_player:
                    // Tapping the preview inside a panel leaves it without the confirmation the
                    // bottom bars would ask for.
                    if (mViewModel.getEditModel().getValue().getEditModel() != EditModel.OPT_NORMAL_MODEL) {
                        optionClick(EditModel.OPT_NORMAL_MODEL);
                        // back to the whole project in plain preview, as leaving an option does
                        restorePlayer();
                        mViewModel.optionHandler(EditModel.OPT_NORMAL_MODEL);
                    }
                    break;
                case R.id.iv_add_material:
                    //添加素材
                    VideoImportActivity.startVideoImportActivity(VideoEditActivity.this, mDataList, mProjectId, mAspectRatioType);
                    break;
                case R.id.tv_export:
                    Log.d(TAG, "tv_export onClick");
                    Log.e("ceshi", "onClick: 调用展示激励视频");
                    // Opens the export panel and pauses playback. The 1080 option shows only when
                    // the display area reaches 1920*1080 = 2,073,600 pixels: 1080x2340 (2,527,200)
                    // shows it, 720x1280 (921,600) does not.
                    GoogleAdUtil.getInstance().showReward();
                    boolean canShow = mScreenWidth * mScreenHeight >= 1920 * 1080;
                    mBinding.layoutExportOptions.tvExportSlow.setVisibility(canShow ? View.VISIBLE : View.GONE);
                    mViewModel.optionHandler(EditModel.OPT_EXPORT_MODEL);
                    if (mPlayer != null) {
                        mPlayer.pause();
                    }
                    break;
                case R.id.tv_export_fast:
                    // Each export choice saves the project on a worker and, without waiting for
                    // it, opens export with the matching height class.
                    ThreadManager.getSinglePool("saveDB").execute(new Runnable() {
                        @Override
                        public void run() {
                            if (mProjectId != -1L) {
                                mProjectId = ProjectManager.getInstance().saveMaterialListToDB(mProjectId, mAspectRatioType, mDataList);
                            }
                        }
                    });
                    exportVideo(480, mAspectRatioType);
                    break;
                case R.id.tv_export_normal:
                    ThreadManager.getSinglePool("saveDB").execute(new Runnable() {
                        @Override
                        public void run() {
                            if (mProjectId != -1L) {
                                mProjectId = ProjectManager.getInstance().saveMaterialListToDB(mProjectId, mAspectRatioType, mDataList);
                            }
                        }
                    });
                    exportVideo(720, mAspectRatioType);
                    break;
                case R.id.tv_export_slow:
                    ThreadManager.getSinglePool("saveDB").execute(new Runnable() {
                        @Override
                        public void run() {
                            if (mProjectId != -1L) {
                                mProjectId = ProjectManager.getInstance().saveMaterialListToDB(mProjectId, mAspectRatioType, mDataList);
                            }
                        }
                    });
                    exportVideo(1080, mAspectRatioType);
                    break;
                // Confirm commits the drag order; cancel only closes, leaving mDataList as it was
                // because drags worked on copies.
                case R.id.tv_order_sure:
                    saveOrder();
                    mViewModel.optionHandler(EditModel.OPT_NORMAL_MODEL);
                    break;
                case R.id.iv_order_cancel:
                    mViewModel.optionHandler(EditModel.OPT_NORMAL_MODEL);
                    break;
                // Save writes the project (skipped for id -1) and closes the screen from the main
                // thread.
                case R.id.tv_save_project:
                    ThreadManager.getSinglePool("saveDB").execute(new Runnable() {
                        @Override
                        public void run() {
                            if (mProjectId != -1L) {
                                mProjectId = ProjectManager.getInstance().saveMaterialListToDB(mProjectId, mAspectRatioType, mDataList);
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    finishWithAnimation();
                                }
                            });
                        }
                    });
                    break;
                case R.id.tv_apply_all:
                case R.id.iv_apply_all:
                    // The apply-all and random buttons act as toggles. Pressing the active one
                    // returns to APPLY_MODEL_NONE, which means only the selected material.
                    if (mApplyModel == EditModel.APPLY_MODEL_ALL) {
                        mViewModel.changeApplyModel(EditModel.APPLY_MODEL_NONE);
                        mApplyModel = EditModel.APPLY_MODEL_NONE;
                    } else {
                        mViewModel.changeApplyModel(EditModel.APPLY_MODEL_ALL);
                        mApplyModel = EditModel.APPLY_MODEL_ALL;
                    }
                    break;
                case R.id.tv_apply_all_random:
                case R.id.iv_apply_all_random:
                    if (mApplyModel == EditModel.APPLY_MODEL_RANDOM) {
                        mViewModel.changeApplyModel(EditModel.APPLY_MODEL_NONE);
                        mApplyModel = EditModel.APPLY_MODEL_NONE;
                    } else {
                        mViewModel.changeApplyModel(EditModel.APPLY_MODEL_RANDOM);
                        mApplyModel = EditModel.APPLY_MODEL_RANDOM;
                    }
                    break;
                default:
            }
        }
    }
}
