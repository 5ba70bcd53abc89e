/*
 * Room entity for filter effects; it reuses all columns of BaseEffectTable and reads the stored
 * effectEnum as an ordinal of WXOpenglAPI.WXGL_FILTER. getFilterResId maps that constant to its
 * thumbnail drawable, and getEffectType marks each row as a filter effect.
 */
package com.pelnemex.beecut.room.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;

import com.pelnemex.beecut.R;

import wx.WXOpenglAPI;

/**
 * 滤镜实体类
 */
@Entity(indices = {
        @Index(value = {"id"}, unique = true),
})
public class FilterTable extends BaseEffectTable {

    // Builds a built-in filter; effectEnum must be a WXGL_FILTER ordinal for getFilterResId to
    // work.
    public FilterTable(long id, int effectEnum, String effectName, int effectNameResId) {
        super(id, effectEnum,effectName, effectNameResId);
    }

    // Builds a downloaded filter with only the download fields set, so effectEnum stays 0 until
    // setEffectEnum runs and getFilterResId reads ordinal 0.
    public FilterTable(String savePath, String downUrl, long createTime, long downloadTime, String backColumn) {
        super(savePath, downUrl, createTime, downloadTime, backColumn);
    }

    public int getFilterResId(){
        // values() is indexed directly, so a negative or too large effectEnum throws
        // ArrayIndexOutOfBoundsException before the switch, and reordering the enum maps stored
        // rows to other filters.
        WXOpenglAPI.WXGL_FILTER type= WXOpenglAPI.WXGL_FILTER.values()[getEffectEnum()];
        switch (type){
            case WXGL_FILTER_BADTV:
                return R.drawable.wxgl_filter_badtv;
            case WXGL_FILTER_CHROMATICABERRATION:
                return R.drawable.wxgl_filter_chromaticaberration;
            case WXGL_FILTER_COLORSKETCH:
                return R.drawable.wxgl_filter_colorsketch;
            case WXGL_FILTER_DOTMATIRX:
                return R.drawable.wxgl_filter_dotmatirx;
            case WXGL_FILTER_EDGE:
                return R.drawable.wxgl_filter_edge;
            case WXGL_FILTER_EXPOSUREFLASH:
                return R.drawable.wxgl_filter_exposureflash;
            case WXGL_FILTER_GRAYSCALE:
                return R.drawable.wxgl_filter_grayscale;
            case WXGL_FILTER_JITTER:
                return R.drawable.wxgl_filter_jitter;
            case WXGL_FILTER_LENTICULAR:
                return R.drawable.wxgl_filter_lenticular;
            case WXGL_FILTER_MIRRORL:
                return R.drawable.wxgl_filter_mirrorl;
            case WXGL_FILTER_MIRRORR:
                return R.drawable.wxgl_filter_mirrorr;
            case WXGL_FILTER_NEGATIVE:
                return R.drawable.wxgl_filter_negative;
            case WXGL_FILTER_OLDVIDEO:
                return R.drawable.wxgl_filter_oldvideo;
            case WXGL_FILTER_PIXELATE:
                return R.drawable.wxgl_filter_pixelate;
            case WXGL_FILTER_RAINBOW1:
                return R.drawable.wxgl_filter_rainbow1;
            case WXGL_FILTER_RAINBOW2:
                return R.drawable.wxgl_filter_rainbow2;
            case WXGL_FILTER_RAPIDFLASH:
                return R.drawable.wxgl_filter_rapidflash;
            case WXGL_FILTER_SEPIA:
                return R.drawable.wxgl_filter_sepia;
            case WXGL_FILTER_SHADOW:
                return R.drawable.wxgl_filter_shadow;
            case WXGL_FILTER_SNOWY:
                return R.drawable.wxgl_filter_snowy;
            case WXGL_FILTER_WATER:
                return R.drawable.wxgl_filter_water;
            case WXGL_FILTER_ZOOMIN:
                return R.drawable.wxgl_filter_zoomin;
            case WXGL_FILTER_ZOOMOUT:
                return R.drawable.wxgl_filter_zoomout;

        }
        // Any WXGL_FILTER constant without a case above shows the none drawable.
        return R.drawable.none;
    }

    // Uses the ordinal of WXGL_EFFECT_FILTER, so the value follows that enum's order rather than a
    // fixed number.
    public int getEffectType() {
        return WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_FILTER.ordinal();
    }


}
