/*
 * A Room database holds projects, filter and transition effects, their bindings to projects, and
 * imported resources, each table reached through its abstract DAO getter. The database is reached
 * through a singleton that is built on first use. initData fills the filter and transition tables
 * from the WXOpenglAPI enums. For each row, getStringByEnum turns the effect kind and the enum
 * ordinal into a localized display name read from the app's string resources. Both initData and
 * getStringByEnum need GlobalApplication to supply a context.
 */
package com.pelnemex.beecut.room.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.util.Log;

import com.pelnemex.beecut.GlobalApplication;
import com.pelnemex.beecut.R;
import com.pelnemex.beecut.room.bean.FilterProject;
import com.pelnemex.beecut.room.bean.FilterTable;
import com.pelnemex.beecut.room.bean.ProjectTable;
import com.pelnemex.beecut.room.bean.ResourceProject;
import com.pelnemex.beecut.room.bean.TransferProject;
import com.pelnemex.beecut.room.bean.TransferTable;
import com.pelnemex.beecut.room.dao.FilterProjectDao;
import com.pelnemex.beecut.room.dao.FilterTableDao;
import com.pelnemex.beecut.room.dao.ProjectTableDao;
import com.pelnemex.beecut.room.dao.ResourceProjectDao;
import com.pelnemex.beecut.room.dao.TransferProjectDao;
import com.pelnemex.beecut.room.dao.TransferTableDao;

import java.util.ArrayList;
import java.util.List;

import wx.WXOpenglAPI;

/**
 * 数据库类
 */
@Database(entities = {ProjectTable.class, FilterTable.class, FilterProject.class, ResourceProject.class, TransferProject.class, TransferTable.class}, version = 1, exportSchema = false)
public abstract class ApowerEditDataBase extends RoomDatabase {
    // Log tag, used only by the debug line in initData; it is an instance field, so it is usable
    // only from non-static members.
    private final String TAG = "ApowerEditDataBase";
    // File name given to the Room builder in create; changing it makes Room open a different file,
    // without the rows already saved under the old name.
    private static final String DB_NAME = "UserDatabase.db";

    //数据库相关
    public abstract ProjectTableDao getProjectDao();

    //过滤特效表
    public abstract FilterTableDao getFilterTableDao();

    //项目绑定的过滤特效表
    public abstract FilterProjectDao getFilterProjectDao();

    //转场特效表
    public abstract TransferTableDao getTransferTableDao();

    //绑定项目的转场特效表
    public abstract TransferProjectDao getTransferProjectDao();

    //导入的资源管理表
    public abstract ResourceProjectDao getResourceProjectDao();


    // Holder-class idiom: the JVM initializes Instance on the first read of INSTANCE (the first
    // getInstance call), and class initialization is serialized by the JVM, so create runs once
    // even when several threads call getInstance together.
    private static class Instance {
        public static final ApowerEditDataBase INSTANCE = ApowerEditDataBase.create();
    }

    // Builds the database from the application context with only the default builder settings;
    // allowMainThreadQueries is not called, so Room's default main-thread check applies to DAO
    // calls made through this instance.
    private static ApowerEditDataBase create() {
        return Room.databaseBuilder(GlobalApplication.getContext(), ApowerEditDataBase.class, DB_NAME).build();
    }

    // Every caller gets the same database object, and with it the same DAOs.
    public static ApowerEditDataBase getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * 当到V2时，需要做什么升级动作写在这里.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };

    // Builds every filter row, saves them in one batch, then does the same for transitions. Ids
    // are consecutive from 1 and restart at 1 for each table, so a second run produces the same
    // ids again.
    public void initData() {
        //填充特效数据
        List<FilterTable> filterTables = new ArrayList<>();
        // The row id is a counter kept apart from the enum ordinal: the constant at ordinal 0 gets
        // id 1 and type 0, ordinal 1 gets id 2 and type 1. The two stay one apart only while no
        // skipped constant comes before them.
        int id = 1;
        int type;
        for (WXOpenglAPI.WXGL_FILTER g : WXOpenglAPI.WXGL_FILTER.values()) {
            // WXGL_FILTER_NUM is excluded, so it gets no row and does not advance the id counter.
            if (g != WXOpenglAPI.WXGL_FILTER.WXGL_FILTER_NUM) {
                // The stored type is the ordinal, so the meaning of rows already saved depends on
                // the declaration order of WXGL_FILTER; reordering the enum changes which filter
                // each saved type refers to.
                type = g.ordinal();
                // The name is looked up now, in the current locale, and stored in the row; with no
                // application context it is stored empty. The first argument passes the filter
                // kind as an ordinal, matching what getStringByEnum compares against.
                FilterTable filterTable = new FilterTable(id, type, getStringByEnum(WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_FILTER.ordinal(), type), -1);
                filterTables.add(filterTable);

                id++;
            }
        }
        // All filter rows go to the DAO in a single call, after the whole list is built.
        getFilterTableDao().saveAll(filterTables);

        List<TransferTable> transferTables = new ArrayList<>();
        // The counter is reset so transition ids also start at 1, independent of how many filter
        // rows were made.
        id = 1;
        for (WXOpenglAPI.WXGL_TRANSITION g : WXOpenglAPI.WXGL_TRANSITION.values()) {
            if (g != WXOpenglAPI.WXGL_TRANSITION.WXGL_TRANSITION_NUM) {
                type = g.ordinal();

                // Same lookup as for filters, but with the transition kind, so the transition
                // switch in getStringByEnum is used.
                String transferName = getStringByEnum(WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_TRANSITION.ordinal(), type);
                // Debug output of each ordinal and the name it resolved to, useful for checking
                // the switch mapping.
                Log.d(TAG, "transferEnum:" + type + "transferName:" + transferName);
                TransferTable transferTable = new TransferTable(id, type, transferName, -1);
                transferTables.add(transferTable);
                id++;
            }
        }
        // Runs only after the filter save returns; if that call throws, the exception leaves
        // initData before any transition rows are written, since no shared transaction is opened
        // here.
        getTransferTableDao().saveAll(transferTables);
    }

    /**
     * 根据枚举类型和枚举值，获取对应的名称
     */
    private String getStringByEnum(int enumType, int enumValue) {
        // Starting value returned when there is no context, or when enumType matches neither the
        // filter kind nor the transition kind.
        String str = "";

        // The application context is needed to resolve string resources; without it the method
        // returns early with the empty starting value.
        Context context = GlobalApplication.getContext();
        if (context == null) {
            return str;
        }

        // enumType is compared with ordinals of WXGL_EFFECT_TYPE, so callers pass ordinal(), not
        // the enum constant. The value in enumValue must be a valid index into
        // WXGL_FILTER.values(), or the array read before the switch throws
        // ArrayIndexOutOfBoundsException.
        if (enumType == WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_FILTER.ordinal()) {
            //是过滤特效
            WXOpenglAPI.WXGL_FILTER wxgl_filter = WXOpenglAPI.WXGL_FILTER.values()[enumValue];
            // Each filter constant maps to its own string resource. Apart from the shared none
            // entry, the resource keys are mostly the lowercased constant suffix.
            switch (wxgl_filter) {
                // Shares R.string.none with the default branch, so "no filter" and an unlisted
                // constant show the same text.
                case WXGL_FILTER_NONE:
                    str = context.getString(R.string.none);
                    break;
                case WXGL_FILTER_OLDVIDEO:
                    str = context.getString(R.string.oldvideo);
                    break;
                case WXGL_FILTER_BADTV:
                    str = context.getString(R.string.badtv);
                    break;
                case WXGL_FILTER_GRAYSCALE:
                    str = context.getString(R.string.grayscale);
                    break;
                case WXGL_FILTER_DOTMATIRX:
                    str = context.getString(R.string.dotmatirx);
                    break;
                case WXGL_FILTER_LENTICULAR:
                    str = context.getString(R.string.lenticular);
                    break;
                case WXGL_FILTER_WATER:
                    str = context.getString(R.string.water);
                    break;
                case WXGL_FILTER_PIXELATE:
                    str = context.getString(R.string.pixelate);
                    break;
                case WXGL_FILTER_EDGE:
                    str = context.getString(R.string.edge);
                    break;
                case WXGL_FILTER_RAINBOW1:
                    str = context.getString(R.string.rainbow1);
                    break;
                case WXGL_FILTER_RAINBOW2:
                    str = context.getString(R.string.rainbow2);
                    break;
                case WXGL_FILTER_COLORSKETCH:
                    str = context.getString(R.string.colorsketch);
                    break;
                // The resource key is shortened here and does not follow the lowercased-suffix
                // pattern used by most other cases.
                case WXGL_FILTER_CHROMATICABERRATION:
                    str = context.getString(R.string.chromatic);
                    break;
                case WXGL_FILTER_RAPIDFLASH:
                    str = context.getString(R.string.rapidflash);
                    break;
                case WXGL_FILTER_SNOWY:
                    str = context.getString(R.string.snowy);
                    break;
                case WXGL_FILTER_EXPOSUREFLASH:
                    str = context.getString(R.string.exposureflash);
                    break;
                case WXGL_FILTER_NEGATIVE:
                    str = context.getString(R.string.negetive);
                    break;
                case WXGL_FILTER_SEPIA:
                    str = context.getString(R.string.sepia);
                    break;
                case WXGL_FILTER_JITTER:
                    str = context.getString(R.string.jitter);
                    break;
                case WXGL_FILTER_ZOOMIN:
                    str = context.getString(R.string.zoomin);
                    break;
                case WXGL_FILTER_ZOOMOUT:
                    str = context.getString(R.string.zoomout);
                    break;
                case WXGL_FILTER_MIRRORL:
                    str = context.getString(R.string.mirrorl);
                    break;
                case WXGL_FILTER_MIRRORR:
                    str = context.getString(R.string.mirrorr);
                    break;
                case WXGL_FILTER_SHADOW:
                    str = context.getString(R.string.shadow);
                    break;
                // Any WXGL_FILTER constant without its own case, including WXGL_FILTER_NUM, falls
                // here and gets the none text instead of an empty string.
                default:
                    str = context.getString(R.string.none);
                    break;
            }
        } else if (enumType == WXOpenglAPI.WXGL_EFFECT_TYPE.WXGL_EFFECT_TRANSITION.ordinal()) {
            //是转场特效
            WXOpenglAPI.WXGL_TRANSITION wxgl_transition = WXOpenglAPI.WXGL_TRANSITION.values()[enumValue];
            // Same indexing rule as for filters: enumValue must be a valid ordinal of
            // WXGL_TRANSITION, or the array read before this switch throws.
            switch (wxgl_transition) {
                // As with filters, the no-transition constant shares R.string.none with the
                // default branch.
                case WXGL_TRANSITION_NONE:
                    str = context.getString(R.string.none);
                    break;
                // Transition names come from numbered keys rather than constant names. ANGULAR
                // maps to opengl1, BLEND to opengl2, and so on, following the order of the cases,
                // not the enum ordinals.
                case WXGL_TRANSITION_ANGULAR:
                    str = context.getString(R.string.opengl1);
                    break;
                case WXGL_TRANSITION_BLEND:
                    str = context.getString(R.string.opengl2);
                    break;
                case WXGL_TRANSITION_BOUNCE:
                    str = context.getString(R.string.opengl3);
                    break;
                case WXGL_TRANSITION_BOWTIEHORIZONTAL:
                    str = context.getString(R.string.opengl4);
                    break;
                case WXGL_TRANSITION_BOWTIEVERT:
                    str = context.getString(R.string.opengl5);
                    break;
                case WXGL_TRANSITION_BURNOUT:
                    str = context.getString(R.string.opengl6);
                    break;
                // The numbering jumps from opengl6 to opengl8 here, so no case in this switch
                // reads opengl7.
                case WXGL_TRANSITION_CIRCLE:
                    str = context.getString(R.string.opengl8);
                    break;
                case WXGL_TRANSITION_CIRCLEOPEN:
                    str = context.getString(R.string.opengl9);
                    break;
                case WXGL_TRANSITION_COLORPHASE:
                    str = context.getString(R.string.opengl10);
                    break;
                case WXGL_TRANSITION_COLORDISTANCE:
                    str = context.getString(R.string.opengl11);
                    break;
                case WXGL_TRANSITION_CROSSHATCH:
                    str = context.getString(R.string.opengl12);
                    break;
                case WXGL_TRANSITION_CROSSWARP:
                    str = context.getString(R.string.opengl13);
                    break;
                case WXGL_TRANSITION_CUBE:
                    str = context.getString(R.string.opengl14);
                    break;
                case WXGL_TRANSITION_DIRECTIONAL:
                    str = context.getString(R.string.opengl15);
                    break;
                case WXGL_TRANSITION_DIRECTIONALWARP:
                    str = context.getString(R.string.opengl16);
                    break;
                case WXGL_TRANSITION_DOOMSCREEN:
                    str = context.getString(R.string.opengl17);
                    break;
                case WXGL_TRANSITION_DOOROPEN:
                    str = context.getString(R.string.opengl18);
                    break;
                case WXGL_TRANSITION_DOTSCURTAIN:
                    str = context.getString(R.string.opengl19);
                    break;
                case WXGL_TRANSITION_DREAMY:
                    str = context.getString(R.string.opengl20);
                    break;
                case WXGL_TRANSITION_DREAMYZOOM:
                    str = context.getString(R.string.opengl21);
                    break;
                case WXGL_TRANSITION_FLYEYE:
                    str = context.getString(R.string.opengl22);
                    break;
                case WXGL_TRANSITION_GLITCHDISPLACE:
                    str = context.getString(R.string.opengl23);
                    break;
                case WXGL_TRANSITION_GLITCHMEMORIES:
                    str = context.getString(R.string.opengl24);
                    break;
                case WXGL_TRANSITION_GRAYSCALE:
                    str = context.getString(R.string.opengl25);
                    break;
                case WXGL_TRANSITION_GRIDFLIP:
                    str = context.getString(R.string.opengl26);
                    break;
                case WXGL_TRANSITION_HEART:
                    str = context.getString(R.string.opengl27);
                    break;
                case WXGL_TRANSITION_HEXAGONAL:
                    str = context.getString(R.string.opengl28);
                    break;
                case WXGL_TRANSITION_INVERTEDPAGECURL:
                    str = context.getString(R.string.opengl29);
                    break;
                case WXGL_TRANSITION_KALEIDOSCOPE:
                    str = context.getString(R.string.opengl30);
                    break;
                // The numbering jumps again, from opengl30 to opengl32, so no case in this switch
                // reads opengl31.
                case WXGL_TRANSITION_LUMINANCEMELT:
                    str = context.getString(R.string.opengl32);
                    break;
                case WXGL_TRANSITION_MAPLELEAF:
                    str = context.getString(R.string.opengl33);
                    break;
                case WXGL_TRANSITION_MORPH:
                    str = context.getString(R.string.opengl34);
                    break;
                case WXGL_TRANSITION_MOSAIC:
                    str = context.getString(R.string.opengl35);
                    break;
                case WXGL_TRANSITION_PENTAGRAM:
                    str = context.getString(R.string.opengl36);
                    break;
                case WXGL_TRANSITION_PERLIN:
                    str = context.getString(R.string.opengl37);
                    break;
                case WXGL_TRANSITION_PINWHEEL:
                    str = context.getString(R.string.opengl38);
                    break;
                case WXGL_TRANSITION_PIXELIZE:
                    str = context.getString(R.string.opengl39);
                    break;
                case WXGL_TRANSITION_RADIAL:
                    str = context.getString(R.string.opengl40);
                    break;
                case WXGL_TRANSITION_RANDOMSQUARES:
                    str = context.getString(R.string.opengl41);
                    break;
                case WXGL_TRANSITION_RIGHTUPWIPE:
                    str = context.getString(R.string.opengl42);
                    break;
                case WXGL_TRANSITION_RIPPLE1:
                    str = context.getString(R.string.opengl43);
                    break;
                case WXGL_TRANSITION_RIPPLE2:
                    str = context.getString(R.string.opengl44);
                    break;
                case WXGL_TRANSITION_ROTATESCALE:
                    str = context.getString(R.string.opengl45);
                    break;
                case WXGL_TRANSITION_SQUARESWIRE:
                    str = context.getString(R.string.opengl46);
                    break;
                case WXGL_TRANSITION_SQUEEZE:
                    str = context.getString(R.string.opengl47);
                    break;
                case WXGL_TRANSITION_STEREO:
                    str = context.getString(R.string.opengl48);
                    break;
                // ZOOMCIRCLE takes opengl49 between STEREO and SWAP; the keys follow the order of
                // the cases even where that order is not alphabetical.
                case WXGL_TRANSITION_ZOOMCIRCLE:
                    str = context.getString(R.string.opengl49);
                    break;
                case WXGL_TRANSITION_SWAP:
                    str = context.getString(R.string.opengl50);
                    break;
                case WXGL_TRANSITION_SWIRL:
                    str = context.getString(R.string.opengl51);
                    break;
                case WXGL_TRANSITION_WATERDROP:
                    str = context.getString(R.string.opengl52);
                    break;
                case WXGL_TRANSITION_WIND:
                    str = context.getString(R.string.opengl53);
                    break;
                case WXGL_TRANSITION_WINDOWBLINDS:
                    str = context.getString(R.string.opengl54);
                    break;
                case WXGL_TRANSITION_WINDOWSLICE:
                    str = context.getString(R.string.opengl55);
                    break;
                case WXGL_TRANSITION_WIPEDOWN:
                    str = context.getString(R.string.opengl56);
                    break;
                case WXGL_TRANSITION_WIPELEFT:
                    str = context.getString(R.string.opengl57);
                    break;
                case WXGL_TRANSITION_WIPERIGHT:
                    str = context.getString(R.string.opengl58);
                    break;
                case WXGL_TRANSITION_WIPEUP:
                    str = context.getString(R.string.opengl59);
                    break;
                // Any transition constant without a case, such as WXGL_TRANSITION_NUM, resolves to
                // the none text.
                default:
                    str = context.getString(R.string.none);
                    break;
            }
        }

        // Returns the resolved name, or the empty starting value when there was no context or
        // enumType matched neither kind.
        return str;
    }
}
