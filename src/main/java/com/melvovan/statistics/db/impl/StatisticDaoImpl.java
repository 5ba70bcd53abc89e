/*
 * Data-access class for table_statistic that maps each StatisticModel field to one column of the
 * same position, mime_type and data1 to data12. Inserts and queries go through BaseDao, which
 * calls modelToContentValues to build a row and cursorToList to read rows back. Deletion matches
 * on _id, and update leaves the table untouched. All values are handled as strings, including _id.
 */
package com.melvovan.statistics.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.melvovan.statistics.db.model.StatisticModel;

import java.util.ArrayList;
import java.util.List;

public class StatisticDaoImpl extends BaseDao<StatisticModel> {
    /**
     * 数据库操作对应的数据字段
     */
    public static final String MIME_TYPE         = "mime_type";
    public static final String DATA1             = "data1";
    public static final String DATA2             = "data2";
    public static final String DATA3             = "data3";
    public static final String DATA4             = "data4";
    public static final String DATA5             = "data5";
    public static final String DATA6             = "data6";
    public static final String DATA7             = "data7";
    public static final String DATA8             = "data8";
    public static final String DATA9             = "data9";
    public static final String DATA10            = "data10";
    public static final String DATA11            = "data11";
    public static final String DATA12            = "data12";

    /**
     * A value for the mime_type column; for example queryByWhere(MIME_TYPE + " = ?", new
     * String[]{MimeType_AppRunTime}) selects the rows that carry it.
     */
    public static final String MimeType_AppRunTime = "AppRunTime";

    /**
     * Uses the table name from DBHelper, so this class always addresses the table that DBHelper
     * creates; each instance builds its own helper.
     */
    public StatisticDaoImpl(Context context) {
        super(new DBHelper(context), DBHelper.TABLE_STATISTIC);

    }


    /**
     * Empty or null values get no key, so insert leaves that column NULL; for example an mData3 of
     * "" is read back by cursorToList as null, not "".
     */
    private void putValues(ContentValues target, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            target.put(key, value);
        }
    }

    @Override
    public int delete(StatisticModel model) {
        // Holds the number of rows deleted, which stays 0 when the database cannot be opened or no
        // _id matches.
        int ret = 0;
        SQLiteDatabase dbDatabase = getReadableDatabase();
        if (dbDatabase != null) {
            // Deletes by the model's string id; model must not be null.
            ret = dbDatabase.delete(this.getTableName(), "_id = ?", new String[]{model.mId});
            closeDatabase(dbDatabase);
        }

        return ret;
    }

    @Override
    public int update(StatisticModel model) {
        // Returns 0 without opening the database, so models are never changed in place.
        return 0;
    }

    @Override
    public List<StatisticModel> cursorToList(Cursor cursor) {

        List<StatisticModel> list = new ArrayList<StatisticModel>();
        // moveToFirst is false on an empty cursor, so an empty result gives an empty list rather
        // than null.
        if (cursor.moveToFirst()) {
            do {
                StatisticModel cursorModel = new StatisticModel();
                // Each index is looked up by name, so the mapping holds for SELECT * in any column
                // order; getString turns the integer _id into its text form.
                int columnId = cursor.getColumnIndex("_id");
                cursorModel.mId = cursor.getString(columnId);

                columnId = cursor.getColumnIndex(MIME_TYPE);
                cursorModel.mMimeType = cursor.getString(columnId);

                columnId = cursor.getColumnIndex(DATA1);
                cursorModel.mData1 = cursor.getString(columnId);

                columnId = cursor.getColumnIndex(DATA2);
                cursorModel.mData2 = cursor.getString(columnId);

                columnId = cursor.getColumnIndex(DATA3);
                cursorModel.mData3 = cursor.getString(columnId);

                columnId = cursor.getColumnIndex(DATA4);
                cursorModel.mData4 = cursor.getString(columnId);

                columnId = cursor.getColumnIndex(DATA5);
                cursorModel.mData5 = cursor.getString(columnId);

                columnId = cursor.getColumnIndex(DATA6);
                cursorModel.mData6 = cursor.getString(columnId);

                columnId = cursor.getColumnIndex(DATA7);
                cursorModel.mData7 = cursor.getString(columnId);

                columnId = cursor.getColumnIndex(DATA8);
                cursorModel.mData8 = cursor.getString(columnId);

                columnId = cursor.getColumnIndex(DATA9);
                cursorModel.mData9 = cursor.getString(columnId);

                columnId = cursor.getColumnIndex(DATA10);
                cursorModel.mData10 = cursor.getString(columnId);

                columnId = cursor.getColumnIndex(DATA11);
                cursorModel.mData11 = cursor.getString(columnId);

                columnId = cursor.getColumnIndex(DATA12);
                cursorModel.mData12 = cursor.getString(columnId);
                list.add(cursorModel);
            } while (cursor.moveToNext());
        }

        return list;
    }

    /**
     * The model must not be null; BaseDao.insert checks this before calling. _id is never put, so
     * SQLite assigns it through AUTOINCREMENT.
     */
    @Override
    public ContentValues modelToContentValues(StatisticModel model) {
        ContentValues values = new ContentValues();

        putValues(values, MIME_TYPE, model.mMimeType);
        putValues(values, DATA1, model.mData1);
        putValues(values, DATA2, model.mData2);
        putValues(values, DATA3, model.mData3);
        putValues(values, DATA4, model.mData4);
        putValues(values, DATA5, model.mData5);
        putValues(values, DATA6, model.mData6);
        putValues(values, DATA7, model.mData7);

        putValues(values, DATA8, model.mData8);
        putValues(values, DATA9, model.mData9);
        putValues(values, DATA10, model.mData10);
        putValues(values, DATA11, model.mData11);
        putValues(values, DATA12, model.mData12);

        return values;
    }

}
