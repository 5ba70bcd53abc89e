/*
 * Opens the message.db SQLite file at version 3 and defines its single table: an autoincrement
 * _id, a mime_type column and twelve generic text columns, data1 to data12. Creation and upgrade
 * both run the same CREATE statement inside a transaction. An upgrade first drops the table, so
 * all stored rows are lost whenever the version rises.
 */
package com.melvovan.statistics.db.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Database name
     */
    private static final String       DATABASE_NAME        = "message.db";

    /**
     * Database version
     */
    private static final int          DATABASE_VERSION     = 3;

    /**
     * table_statistic
     */
    public static final String        TABLE_STATISTIC      = "table_statistic";

    /* @formatter:off */
    /**
     * create table_statistic
     */

    private static final String CREATE_TABLE_STATISTIC = "CREATE TABLE IF NOT EXISTS " + TABLE_STATISTIC + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "mime_type TEXT, "
            + "data1 TEXT, "
            + "data2 TEXT, "
            + "data3 TEXT, "
            + "data4 TEXT, "
            + "data5 TEXT, "
            + "data6 TEXT, "
            + "data7 TEXT, "
            + "data8 TEXT, "
            + "data9 TEXT, "
            + "data10 TEXT, "
            + "data11 TEXT, "
            + "data12 TEXT)";

 //@formatter:on

    /**
     * DBHelper Constructor
     *
     * @param context
     */
    public DBHelper(Context context) {
        // A null cursor factory makes queries use the default cursor.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {

            // The create is committed only after setTransactionSuccessful is reached.
            db.beginTransaction();

            db.execSQL(CREATE_TABLE_STATISTIC);

            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {

            db.beginTransaction();

            // The drop ignores oldVersion, so a database at version 2, for example, comes back as
            // an empty table.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_STATISTIC);
            db.execSQL(CREATE_TABLE_STATISTIC);

            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
