/*
 * Converts editor models into the forms the decoder and renderer use. Cached image bytes become an
 * RGBA buffer model, microsecond durations become HH:MM:SS text, and the material list becomes
 * DecodeModels. The decode models lay the materials end to end on one timeline, each with its
 * OpenGL effect entries. The list conversion runs under the shared OpenGL effect lock, and it may
 * remove a transition from the caller's own last material.
 */
package com.pelnemex.beecut.util;

import com.pelnemex.beecut.mgr.ImageProcessManager;
import com.pelnemex.beecut.mgr.LockManager;
import com.pelnemex.beecut.model.CacheImageModel;
import com.pelnemex.beecut.model.DecodeModel;
import com.pelnemex.beecut.model.EffectInfoModel;
import com.pelnemex.beecut.model.MaterialInfoModel;
import com.pelnemex.beecut.model.RGBADataModel;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import wx.WXOpenglAPI;

public class ConvertUtil {
    /**
     * Copies the image bytes into a new heap ByteBuffer. Returns null if the model or its data is
     * null.
     */
    public static RGBADataModel convertCacheImageModelToRGBADataModel(CacheImageModel cacheImageModel, int rotate) {
        if (cacheImageModel != null && cacheImageModel.getImageData() != null) {
            ByteBuffer byteBuffer = ByteBuffer.allocate(cacheImageModel.getImageData().length);
            byteBuffer.put(cacheImageModel.getImageData());
            return new RGBADataModel(byteBuffer, cacheImageModel.getBitmapWidth(), cacheImageModel.getBitmapHeight(), rotate);
        }
        return null;
    }

    /**
     * value is in microseconds. Example: 3,725,000,000 gives 3725 s, so hours is 1, minutes is 125
     * / 60 = 2 and seconds is 5, giving "01:02:05". Parts below 10 get a leading zero, and hours
     * above 99 print in full.
     */
    public static String convertDataFormat(long value) {
        StringBuffer buffer = new StringBuffer();

        int mHover = (int) (value / 1000000 / 3600);
        if (mHover > 9) {
            buffer.append(mHover + ":");
        } else {
            // "".valueOf is String.valueOf; the prefixed 0 pads a single digit.
            buffer.append(0 + "".valueOf(mHover) + ":");
        }
        float mAverage_second = value * 1.0f / 1000000;
        int mMin = (int) (mAverage_second % 3600 / 60);


        if (mMin > 9) {
            buffer.append(mMin + ":");
        } else {
            buffer.append(0 + "".valueOf(mMin) + ":");
        }

        int mSecond = (int) (mAverage_second % 60);
        if (mSecond > 9) {
            buffer.append(mSecond);
        } else {
            buffer.append(0 + "" + mSecond);
        }

        return buffer.toString();
    }


    public static List<DecodeModel> convertMaterialListToDecodeModelList(ArrayList<MaterialInfoModel> materialInfoModelList, boolean eliminateLastEffect) {
        // The lock is held for the whole build because effect entries are created and effect lists
        // are changed inside it.
        synchronized (LockManager.getInstance().openGLEffectLock) {
            List<DecodeModel> decodeModels = new ArrayList<>();
            // Running sum of durations gives each material its timeline start. Example: durations
            // of 3 s and 5 s give starts of 0 and 3 s.
            long startTime = 0;
            DecodeModel decodeModel;
            for (int i = 0; i < materialInfoModelList.size(); i++) {
                MaterialInfoModel materialInfoModel = materialInfoModelList.get(i);
                if (materialInfoModel.getFileType() == Constant.FileType.VIDEO_TYPE) {
                    decodeModel = new DecodeModel(materialInfoModel.getPath(), materialInfoModel.getFileType(), materialInfoModel.getDuration(), startTime, materialInfoModel.getVideoStartTime());
                } else {
                    decodeModel = new DecodeModel(materialInfoModel.getPath(), materialInfoModel.getFileType(), materialInfoModel.getDuration(), startTime);
                }
                decodeModel.setRotate(materialInfoModel.getRotate());

                // Every material except the last records the next one's path, type and start, so
                // the decoder can prepare it in advance.
                if (i < materialInfoModelList.size() - 1) {
                    //处理下个素材信息
                    MaterialInfoModel nextMaterialInfoModel = materialInfoModelList.get(i + 1);
                    decodeModel.setNextPath(nextMaterialInfoModel.getPath());
                    decodeModel.setNextFileType(nextMaterialInfoModel.getFileType());
                    decodeModel.setNextFileStartTime(nextMaterialInfoModel.getVideoStartTime());
                }

                boolean isLast = false;
                if (i == materialInfoModelList.size() - 1) {
                    isLast = true;
                }

                startTime += materialInfoModel.getDuration();

                //处理特效信息
                if (materialInfoModel.getEffectModels() != null && !materialInfoModel.getEffectModels().isEmpty()) {
                    WXOpenglAPI.WXGLEffectEntry[] wxglEffectEntries = decodeModel.getEntries();
                    // For the last material only, this removes the last transition in its effect
                    // list; the loop keeps the final match, and at most one is removed. The
                    // removal changes the caller's MaterialInfoModel.
                    if (eliminateLastEffect && isLast) {
                        //消除最后一个无用的特效（转场）
                        EffectInfoModel needRemoveModel = null;
                        for (EffectInfoModel effectInfoModel : materialInfoModel.getEffectModels()) {
                            if (effectInfoModel.getEffectType() == WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_TRANSITION.ordinal()) {
                                needRemoveModel = effectInfoModel;
                            }
                        }
                        if (needRemoveModel != null) {
                            materialInfoModel.getEffectModels().remove(needRemoveModel);
                        }
                    }
                    // Fills the entries array up to its length and sets unused slots to null. Each
                    // entry starts at 0 and spans the duration in whole seconds; integer division
                    // turns 2,500,000 µs into 2.
                    for (int entryIndex = 0; entryIndex < wxglEffectEntries.length; entryIndex++) {
                        if (entryIndex < materialInfoModel.getEffectModels().size()) {
                            EffectInfoModel effectInfoModel = materialInfoModel.getEffectModels().get(entryIndex);
                            WXOpenglAPI.WXGLEffectEntry wxglEffectEntry = ImageProcessManager.getInstance().createEffectEntry(effectInfoModel.getEffectType(), effectInfoModel.getEffectEnum(), 0, 0.0f, materialInfoModel.getDuration() / 1000000);
                            wxglEffectEntries[entryIndex] = wxglEffectEntry;
                        } else {
                            wxglEffectEntries[entryIndex] = null;
                        }
                    }
                    decodeModel.setEffectCount(materialInfoModel.getEffectModels().size());
                }
                decodeModels.add(decodeModel);
            }
            return decodeModels;
        }

    }
}
