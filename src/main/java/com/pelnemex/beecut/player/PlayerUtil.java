/*
 * Finds clips on a timeline where each DecodeModel covers startTime up to but not including
 * startTime + duration, either the one at a given time or the one just after it.
 */
package com.pelnemex.beecut.player;

import com.pelnemex.beecut.model.DecodeModel;

import java.util.List;

public class PlayerUtil {

    /**
     * 通过数据列表与时间获取当前数据实体
     */
    public static DecodeModel getDecodeModelBySeekTime(List<DecodeModel> dataList, long duration) {
        if (dataList == null) {
            return null;
        }

        for (DecodeModel model : dataList) {
            // The first match in list order wins; a model with start 0 and duration 5,000,000
            // covers 4,999,999 but not 5,000,000.
            if (duration >= model.getStartTime() && duration < (model.getStartTime() + model.getDuration())) {
                return model;
            }
        }

        return null;
    }

    /**
     * 获取下一个视频实体
     */
    public static DecodeModel getNextDecodeModelBySeekTime(List<DecodeModel> dataList, long duration){
        if (dataList == null) {
            return null;
        }
        DecodeModel currentModel = getDecodeModelBySeekTime(dataList, duration);
        if (currentModel == null) {
            return null;
        }

        // Probes 100,000 past the current clip's end: for a clip spanning 0 to 5,000,000 it looks
        // for a model covering 5,100,000, and returns null if no model covers that point.
        long dv = 100000;
        long t1 = currentModel.getStartTime() + currentModel.getDuration() + dv;
        for (DecodeModel model : dataList) {
            if (t1 >= model.getStartTime() && t1 < (model.getStartTime() + model.getDuration())) {
                return model;
            }
        }
        return null;
    }
}
