/*
 * Base data-access class that opens a database from the shared SQLiteOpenHelper for each operation
 * and closes it when that operation ends. Subclasses supply cursorToList and modelToContentValues,
 * which turn rows into models and models into rows. queryAll, queryByWhere and querySingle all
 * hand their SQL to queryBySql, so every read follows one open-query-close path. When the helper
 * gives a null database, an operation does nothing and returns its default of 0 or null.
 */
package com.melvovan.statistics.db.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.melvovan.statistics.db.dao.IDao;

import java.util.List;

public abstract class BaseDao<E> implements IDao<E> {

    private SQLiteOpenHelper mDbHelper;
    private String mTableName;

    private String TAG = "BaseDaoImpl";

    protected BaseDao(SQLiteOpenHelper dbHelper, String tableName) {
        this.mTableName = tableName;
        this.mDbHelper = dbHelper;

        // Opening once at construction makes the helper create or upgrade the table before the
        // first real operation.
        SQLiteDatabase dbDatabase = getReadableDatabase();
        if (dbDatabase != null) {

            closeDatabase(dbDatabase);
        }
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public void closeDatabase(SQLiteDatabase dbDatabase) {
        if (dbDatabase != null && dbDatabase.isOpen()) {
            dbDatabase.close();
        }
    }

    public abstract List<E> cursorToList(Cursor cursor);

    public abstract ContentValues modelToContentValues(E model);

    @Override
    public void deleteAll() {
        SQLiteDatabase dbDatabase = getReadableDatabase();

        if (dbDatabase != null) {
            dbDatabase.execSQL("DELETE FROM " + mTableName);
            closeDatabase(dbDatabase);
        }
    }

    /**
     * Returns null instead of throwing when the helper cannot open the database, and each caller
     * here checks for null before using it.
     */
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = mDbHelper.getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

    public String getTableName() {
        return mTableName;
    }

    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = mDbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

    @Override
    public int insert(final E model) throws SQLException {
        // Stays 0 when the model, its values or the database is null; otherwise holds the row id
        // that insertOrThrow returns, narrowed from long to int.
        int rowId = 0;
        if (model != null) {
            ContentValues values = modelToContentValues(model);
            if (values != null) {
                SQLiteDatabase dbDatabase = getReadableDatabase();
                if (dbDatabase != null) {

                    rowId = (int) dbDatabase.insertOrThrow(mTableName, null, values);

                    closeDatabase(dbDatabase);
                }
            }
        }
        return rowId;
    }

    @Override
    public List<E> queryAll(String orderBy) throws SQLException {
        String sql = "SELECT * FROM " + mTableName;

        // An empty or null orderBy falls back to newest first by _id; for example "mime_type ASC"
        // gives SELECT * FROM <table> order by mime_type ASC.
        if (TextUtils.isEmpty(orderBy)) {
            sql += " order by _id DESC";
        } else {
            sql += " order by " + orderBy;
        }
        return queryBySql(sql, new String[] {});
    }

    @Override
    public List<E> queryBySql(String sql, String[] where) {
        // Returns null rather than an empty list when the database or the cursor is null; an empty
        // result set is left to cursorToList.
        List<E> list = null;
        SQLiteDatabase dbDatabase = getReadableDatabase();

        if (dbDatabase != null) {
            final Cursor cursor = dbDatabase.rawQuery(sql, where);
            if (cursor != null) {
                list = cursorToList(cursor);
                closeCursor(cursor);
            }

            closeDatabase(dbDatabase);
        }
        return list;
    }

    @Override
    public List<E> queryByWhere(String where, String[] whereValue) {
        String sql = "SELECT * FROM " + mTableName;

        // The where text is appended as it is, so values belong in whereValue behind ?
        // placeholders, for example "_id = ?" with {"5"}.
        sql += " WHERE " + where;
        return queryBySql(sql, whereValue);
    }

    public E querySingle(String sql, String[] where) {
        E model = null;
        List<E> list = queryBySql(sql, where);
        if (list != null && list.size() > 0) {
            model = list.get(0);
        }
        return model;
    }
}
