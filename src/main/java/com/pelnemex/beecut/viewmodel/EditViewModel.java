/*
 * Backs the edit screen. It holds one EditModel in LiveData, and each update method changes that
 * same instance and publishes it again. setValue requires the main thread, while postValue works
 * from any thread. loadData turns the chosen materials into decode models and sums their durations
 * for the duration label, and refreshNowTime tracks the playhead. The load methods build the
 * screen's lists: effects from the filter or transition tables, timeline items from the materials,
 * and the option menu from resource arrays, with options disabled by clip length or blend mode.
 */
package com.pelnemex.beecut.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.pelnemex.beecut.GlobalApplication;
import com.pelnemex.beecut.R;
import com.pelnemex.beecut.model.DecodeModel;
import com.pelnemex.beecut.model.EditApplyItem;
import com.pelnemex.beecut.model.EditMaterialItem;
import com.pelnemex.beecut.model.EditModel;
import com.pelnemex.beecut.model.EditOptionItem;
import com.pelnemex.beecut.model.EffectInfoModel;
import com.pelnemex.beecut.model.MaterialInfoModel;
import com.pelnemex.beecut.room.bean.FilterTable;
import com.pelnemex.beecut.room.bean.TransferTable;
import com.pelnemex.beecut.room.database.ApowerEditDataBase;
import com.pelnemex.beecut.util.Constant;
import com.pelnemex.beecut.util.ConvertUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import wx.WXOpenglAPI;

/**
 * viewModel连接UI和数据层
 */
public class EditViewModel extends ViewModel {
    private final String TAG = "EditViewModel";

    //编辑界面
    private MutableLiveData<EditModel> mEditModel;

    /**
     * Set by loadData; null until loadData has received a non-empty list.
     */
    private List<DecodeModel> mDecodeModelList;
    /**
     * Sum of the decode models' durations from the last successful loadData.
     */
    private long mVideoDurationUs;
    /**
     * Last position passed to refreshNowTime.
     */
    private long mNowSeekTimeUs;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_PICTURE = 2;

    /**
     * Seeds the LiveData so getValue never returns null in the methods below.
     */
    public EditViewModel() {
        mEditModel = new MutableLiveData<>();
        mEditModel.setValue(new EditModel());
    }

    public void changeApplyModel(int copyApply) {
        EditModel editModel = mEditModel.getValue();
        editModel.setApplyModel(copyApply);
        getEditModel().postValue(editModel);
    }

    public List<DecodeModel> getDecodeModelList() {
        return mDecodeModelList;
    }

    public long getDuration() {
        return mVideoDurationUs;
    }

    public MutableLiveData<EditModel> getEditModel() {
        return mEditModel;
    }

    public void loadData(ArrayList<MaterialInfoModel> materialInfoModels) {
        // Null or empty input keeps the previous decode list and duration.
        if (materialInfoModels == null || materialInfoModels.isEmpty())
            return;
        mDecodeModelList = ConvertUtil.convertMaterialListToDecodeModelList(materialInfoModels, false);

        // Reset before summing so repeated loads do not accumulate; clips of 3000000 and 2500000
        // give 5500000.
        mVideoDurationUs = 0;
        for (DecodeModel decodeModel : mDecodeModelList) {
            mVideoDurationUs += decodeModel.getDuration();
        }
        refreshDuration(mVideoDurationUs);
    }

    public List<EditApplyItem> loadEffects(Context context, int effectType) {
        List<EditApplyItem> list = new ArrayList<>();
        // effectType is an ordinal of WXGL_EFFECT_TYPE. Out-of-range values give an empty list, as
        // do types other than filter and transition.
        if (effectType < 0 || effectType >= WXOpenglAPI.WXGL_EFFECT_TYPE.values().length)
            return list;

        switch (WXOpenglAPI.WXGL_EFFECT_TYPE.values()[effectType]) {
            case WXGL_EFFECT_FILTER:
                // Each row becomes one item built from its drawable resource id, name, effect enum
                // and effect type, in the order the DAO returns them.
                List<FilterTable> tables = ApowerEditDataBase.getInstance().getFilterTableDao().getFilterTable();
                for (FilterTable effectTable : tables) {
                    list.add(new EditApplyItem(context.getDrawable(effectTable.getFilterResId()),
                            effectTable.getEffectName(), effectTable.getEffectEnum(), effectTable.getEffectType()));
                }
                break;
            case WXGL_EFFECT_TRANSITION:
                List<TransferTable> transferTables = ApowerEditDataBase.getInstance().getTransferTableDao().getTransferTable();
                for (TransferTable effectTable : transferTables) {
                    list.add(new EditApplyItem(context.getDrawable(effectTable.getTransferResId()),
                            effectTable.getEffectName(), effectTable.getEffectEnum(), effectTable.getEffectType()));
                }
                break;
            default:
                break;
        }

        return list;
    }

    public List<EditMaterialItem> loadMaterials(ArrayList<MaterialInfoModel> list) {
        List<EditMaterialItem> models = new ArrayList<>();
        for (MaterialInfoModel materialInfoModel : list) {
            //是否要添加转场
            int effectEnum = WXOpenglAPI.WXGL_TRANSITION.WXGL_TRANSITION_NONE.ordinal();
            // A material takes the enum of its first transition effect; one without any transition
            // keeps the ordinal of WXGL_TRANSITION_NONE.
            if (materialInfoModel.getEffectModels() != null && materialInfoModel.getEffectModels().size() > 0) {
                for (EffectInfoModel efm :
                        materialInfoModel.getEffectModels()) {
                    if (efm.getEffectType() == WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_TRANSITION.ordinal()) {
                        effectEnum = efm.getEffectEnum();
                        break;
                    }
                }
            }

            // Every item is built with TYPE_VIDEO; the material's own file type is passed
            // separately, and its duration is pre-formatted for display.
            models.add(new EditMaterialItem(TYPE_VIDEO, materialInfoModel.getPath(),
                    ConvertUtil.convertDataFormat(materialInfoModel.getDuration()), effectEnum,
                    materialInfoModel.getFileType(), materialInfoModel.getVideoStartTime(), 1));
        }

        // The first item starts selected and the last is flagged as last; a single material gets
        // both flags.
        if (models.size() > 0) {
            models.get(0).setSelected(true);
            models.get(models.size() - 1).setLast(true);
        }

        return models;
    }

    /**
     * Names, icons and option models come from three parallel resource arrays read at the same
     * index, so the icon and model arrays must be at least as long as the names array.
     */
    public List<EditOptionItem> loadOptions(MaterialInfoModel materialInfoModel, boolean blend) {
        List<EditOptionItem> editOptionItems = new ArrayList<>();
        String[] optionNames;
        TypedArray strings;
        int[] ints;
        //生成数组并赋值，数组下标对应相关功能枚举类值
        if (materialInfoModel.getFileType() == Constant.FileType.VIDEO_TYPE) {
            optionNames = GlobalApplication.getContext().getResources().getStringArray(R.array.video_edit_option_names);

            strings = GlobalApplication.getContext().getResources().obtainTypedArray(R.array.video_edit_option_icons);
            ints = GlobalApplication.getContext().getResources().getIntArray(R.array.video_edit_option_model);

        } else {
            optionNames = GlobalApplication.getContext().getResources().getStringArray(R.array.pic_edit_option_names);

            strings = GlobalApplication.getContext().getResources().obtainTypedArray(R.array.pic_edit_option_icons);
            ints = GlobalApplication.getContext().getResources().getIntArray(R.array.pic_edit_option_model);
        }

        for (int i = 0; i < optionNames.length; i++) {
            EditOptionItem item = new EditOptionItem();
            String name = optionNames[i];
            Drawable drawable = strings.getDrawable(i);
            int model = ints[i];
            item.setEnable(true);//不限制页面功能使用
            // Every icon starts fully opaque; the rules below dim a disabled one to 127, about
            // half.
            drawable.setAlpha(255);

            // Durations here are in microseconds. Example: a 1.8 s video (1800000) keeps index 1
            // enabled but disables index 2, because 1800000 is below 2100000.
            if (materialInfoModel.getFileType() == Constant.FileType.VIDEO_TYPE) {
                //判断是否屏蔽部分功能
                if (materialInfoModel.getDuration() < 1500000 && i == 1) {
                    //速度设置功能(时间<1.5s时不可用)
                    drawable.setAlpha(127);
                    item.setEnable(false);
                }
                if (materialInfoModel.getDuration() < 2100000 && i == 2) {
                    //变频设置功能(时间<2.1s时不可用)
                    drawable.setAlpha(127);
                    item.setEnable(false);
                }
            }
            // With blend set, index 4 of the video menu or index 3 of the picture menu is also
            // disabled.
            if (blend && ((materialInfoModel.getFileType() == Constant.FileType.VIDEO_TYPE && i == 4) || (materialInfoModel.getFileType() == Constant.FileType.PIC_TYPE && i == 3))) {
                drawable.setAlpha(127);
                item.setEnable(false);
            }

            item.setName(name);
            item.setIcon(drawable);
            item.setOptionModel(model);
            editOptionItems.add(item);
        }

        //TypedArray使用完毕后recycle
        strings.recycle();
        return editOptionItems;

    }

    /**
     * Any other option becomes the edit mode. It is published with setValue, so the call must come
     * from the main thread.
     */
    public void optionHandler(int option) {
        //选项2不处理
        if (option == EditModel.OPT_ROTATION) {
            return;
        }
        EditModel editModel = mEditModel.getValue();
        editModel.setEditModel(option);
        getEditModel().setValue(editModel);
    }

    /**
     * Formats the stored total mVideoDurationUs for the duration label.
     */
    public void refreshDuration(long time) {
        EditModel editModel = mEditModel.getValue();
        editModel.setDurationTime(ConvertUtil.convertDataFormat(mVideoDurationUs));
        getEditModel().postValue(editModel);
    }

    /**
     * Stores the playhead time and publishes it formatted; postValue lets the player call this
     * from a background thread.
     */
    public void refreshNowTime(long time) {
        mNowSeekTimeUs = time;
        EditModel editModel = mEditModel.getValue();
        editModel.setNowTime(ConvertUtil.convertDataFormat(mNowSeekTimeUs));
        getEditModel().postValue(editModel);
    }

    public void seekPicDuration(int value) {
        EditModel editModel = mEditModel.getValue();
        // Maps a slider step to seconds: step 0 gives 0.2 s and each step adds 0.1 s. The float
        // sum is not exact in binary, so BigDecimal rounds it half-up to one decimal; step 3
        // yields "0.5s".
        float time = 0.2f + value * 0.1f;
        BigDecimal bd = new BigDecimal(time);
        float seconds = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        editModel.setNowSeek(seconds + "s");
        Log.d(TAG, "duration:" + seconds + "s");
        getEditModel().setValue(editModel);
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    public void setEmpty(boolean isEmpty) {
        EditModel editModel = mEditModel.getValue();
        editModel.setEmpty(isEmpty);
        getEditModel().setValue(editModel);
    }
}
