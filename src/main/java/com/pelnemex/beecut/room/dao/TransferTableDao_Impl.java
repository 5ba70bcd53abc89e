/*
 * Stores and reads TransferTable rows on a shared RoomDatabase. Each row holds a save path, an
 * effect enum and name, a name resource id, a download url, two time values and a back_column
 * string. The constructor builds insert-or-replace, delete-by-id and update-by-id adapters, and
 * the write methods run each of them inside a transaction. The three read methods list all rows
 * sorted by effect_enum, or fetch one row by id or by effect_enum. Each read method maps its
 * columns into a TransferTable in two steps, first the constructor and then the setters, and
 * always closes the cursor and releases the pooled query.
 */
package com.pelnemex.beecut.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.pelnemex.beecut.room.bean.TransferTable;

import java.util.ArrayList;
import java.util.List;

public class TransferTableDao_Impl extends TransferTableDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfTransferTable;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTransferTable;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfTransferTable;

    public TransferTableDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTransferTable = new EntityInsertionAdapter<TransferTable>(__db) {
            @Override
            public String createQuery() {
                // The nine bind positions follow this column list. nullif(?, 0) turns an id of 0
                // into NULL and keeps any other id. OR REPLACE overwrites a row whose key clashes
                // instead of failing.
                return "INSERT OR REPLACE INTO `TransferTable`(`id`,`save_path`,`effect_enum`,`effect_name`,`effect_name_res_id`,`down_url`,`create_time`,`download_time`,`back_column`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TransferTable value) {
                stmt.bindLong(1, value.getId());
                // bindString does not accept null, so each string field is checked first and bound
                // with bindNull when it is null. Long and int fields are bound directly.
                if (value.getSavePath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSavePath());
                }
                // The int field effectEnum is widened to long here; the read methods narrow it
                // back with getInt, so any int round-trips unchanged. effectNameResId at position
                // 5 works the same way.
                stmt.bindLong(3, value.getEffectEnum());
                if (value.getEffectName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEffectName());
                }
                stmt.bindLong(5, value.getEffectNameResId());
                if (value.getDownUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDownUrl());
                }
                // create_time and download_time sit at positions 7 and 8. Swapping these two lines
                // would silently exchange the two times in storage.
                stmt.bindLong(7, value.getCreateTime());
                stmt.bindLong(8, value.getDownloadTime());
                if (value.getBackColumn() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBackColumn());
                }
            }
        };
        this.__deletionAdapterOfTransferTable = new EntityDeletionOrUpdateAdapter<TransferTable>(__db) {
            @Override
            public String createQuery() {
                // Deletes by id alone; every other field of the passed object is ignored.
                return "DELETE FROM `TransferTable` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TransferTable value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfTransferTable = new EntityDeletionOrUpdateAdapter<TransferTable>(__db) {
            @Override
            public String createQuery() {
                // There are ten placeholders: nine SET values in the same order as the insert,
                // then the id again for WHERE.
                return "UPDATE OR ABORT `TransferTable` SET `id` = ?,`save_path` = ?,`effect_enum` = ?,`effect_name` = ?,`effect_name_res_id` = ?,`down_url` = ?,`create_time` = ?,`download_time` = ?,`back_column` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TransferTable value) {
                stmt.bindLong(1, value.getId());
                if (value.getSavePath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSavePath());
                }
                stmt.bindLong(3, value.getEffectEnum());
                if (value.getEffectName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEffectName());
                }
                stmt.bindLong(5, value.getEffectNameResId());
                if (value.getDownUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDownUrl());
                }
                stmt.bindLong(7, value.getCreateTime());
                stmt.bindLong(8, value.getDownloadTime());
                if (value.getBackColumn() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBackColumn());
                }
                // Must equal position 1; both come from getId, so the matched row keeps its key
                // and only the other eight columns change.
                stmt.bindLong(10, value.getId());
            }
        };
    }

    @Override
    public List<TransferTable> getTransferTable() {
        // Sorted by effect_enum: rows stored with effect_enum 3, 1, 2 come back as 1, 2, 3. Rows
        // that share a value have no fixed order among themselves.
        final String _sql = "SELECT * FROM TransferTable ORDER BY effect_enum ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // All nine column indexes are resolved by name once before the loop.
            // getColumnIndexOrThrow throws IllegalArgumentException if any of them is missing from
            // the result.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSavePath = _cursor.getColumnIndexOrThrow("save_path");
            final int _cursorIndexOfEffectEnum = _cursor.getColumnIndexOrThrow("effect_enum");
            final int _cursorIndexOfEffectName = _cursor.getColumnIndexOrThrow("effect_name");
            final int _cursorIndexOfEffectNameResId = _cursor.getColumnIndexOrThrow("effect_name_res_id");
            final int _cursorIndexOfDownUrl = _cursor.getColumnIndexOrThrow("down_url");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfDownloadTime = _cursor.getColumnIndexOrThrow("download_time");
            final int _cursorIndexOfBackColumn = _cursor.getColumnIndexOrThrow("back_column");
            // Sized from the cursor's row count; an empty table gives an empty list, not null.
            final List<TransferTable> _result = new ArrayList<TransferTable>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TransferTable _item;
                final String _tmpSavePath;
                _tmpSavePath = _cursor.getString(_cursorIndexOfSavePath);
                final String _tmpDownUrl;
                _tmpDownUrl = _cursor.getString(_cursorIndexOfDownUrl);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final long _tmpDownloadTime;
                _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
                final String _tmpBackColumn;
                _tmpBackColumn = _cursor.getString(_cursorIndexOfBackColumn);
                // The constructor takes the save path, the url, both times and back_column. The
                // other four fields, id, effect enum, effect name and name resource id, are set
                // through the setters below. A new field must be read in one of these two places,
                // or it comes back unset after a read.
                _item = new TransferTable(_tmpSavePath,_tmpDownUrl,_tmpCreateTime,_tmpDownloadTime,_tmpBackColumn);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpEffectEnum;
                // effect_enum is read with getInt, matching the int it was widened from when
                // written.
                _tmpEffectEnum = _cursor.getInt(_cursorIndexOfEffectEnum);
                _item.setEffectEnum(_tmpEffectEnum);
                final String _tmpEffectName;
                _tmpEffectName = _cursor.getString(_cursorIndexOfEffectName);
                _item.setEffectName(_tmpEffectName);
                final int _tmpEffectNameResId;
                _tmpEffectNameResId = _cursor.getInt(_cursorIndexOfEffectNameResId);
                _item.setEffectNameResId(_tmpEffectNameResId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if the mapping throws, so the cursor is closed and the pooled statement
            // returned on every path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TransferTable getTransferTableById(long id) {
        final String _sql = "SELECT * FROM TransferTable WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // There is one placeholder, so the statement is acquired for one argument and the id is
        // bound at index 1.
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSavePath = _cursor.getColumnIndexOrThrow("save_path");
            final int _cursorIndexOfEffectEnum = _cursor.getColumnIndexOrThrow("effect_enum");
            final int _cursorIndexOfEffectName = _cursor.getColumnIndexOrThrow("effect_name");
            final int _cursorIndexOfEffectNameResId = _cursor.getColumnIndexOrThrow("effect_name_res_id");
            final int _cursorIndexOfDownUrl = _cursor.getColumnIndexOrThrow("down_url");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfDownloadTime = _cursor.getColumnIndexOrThrow("download_time");
            final int _cursorIndexOfBackColumn = _cursor.getColumnIndexOrThrow("back_column");
            final TransferTable _result;
            // Only the first row is mapped. When no row has this id, the method returns null, so
            // callers must check for it.
            if(_cursor.moveToFirst()) {
                final String _tmpSavePath;
                _tmpSavePath = _cursor.getString(_cursorIndexOfSavePath);
                final String _tmpDownUrl;
                _tmpDownUrl = _cursor.getString(_cursorIndexOfDownUrl);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final long _tmpDownloadTime;
                _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
                final String _tmpBackColumn;
                _tmpBackColumn = _cursor.getString(_cursorIndexOfBackColumn);
                _result = new TransferTable(_tmpSavePath,_tmpDownUrl,_tmpCreateTime,_tmpDownloadTime,_tmpBackColumn);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpEffectEnum;
                _tmpEffectEnum = _cursor.getInt(_cursorIndexOfEffectEnum);
                _result.setEffectEnum(_tmpEffectEnum);
                final String _tmpEffectName;
                _tmpEffectName = _cursor.getString(_cursorIndexOfEffectName);
                _result.setEffectName(_tmpEffectName);
                final int _tmpEffectNameResId;
                _tmpEffectNameResId = _cursor.getInt(_cursorIndexOfEffectNameResId);
                _result.setEffectNameResId(_tmpEffectNameResId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TransferTable getTransferTableByType(int type) {
        final String _sql = "SELECT * FROM TransferTable WHERE effect_enum = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int argument is widened to long to bind it, matching how effect_enum is written.
        _statement.bindLong(_argIndex, type);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSavePath = _cursor.getColumnIndexOrThrow("save_path");
            final int _cursorIndexOfEffectEnum = _cursor.getColumnIndexOrThrow("effect_enum");
            final int _cursorIndexOfEffectName = _cursor.getColumnIndexOrThrow("effect_name");
            final int _cursorIndexOfEffectNameResId = _cursor.getColumnIndexOrThrow("effect_name_res_id");
            final int _cursorIndexOfDownUrl = _cursor.getColumnIndexOrThrow("down_url");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfDownloadTime = _cursor.getColumnIndexOrThrow("download_time");
            final int _cursorIndexOfBackColumn = _cursor.getColumnIndexOrThrow("back_column");
            final TransferTable _result;
            // Nothing here makes effect_enum unique. If several rows share the value, only the
            // first returned row is mapped, and without ORDER BY which row that is isn't fixed.
            // When none match, the result is null.
            if(_cursor.moveToFirst()) {
                final String _tmpSavePath;
                _tmpSavePath = _cursor.getString(_cursorIndexOfSavePath);
                final String _tmpDownUrl;
                _tmpDownUrl = _cursor.getString(_cursorIndexOfDownUrl);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final long _tmpDownloadTime;
                _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
                final String _tmpBackColumn;
                _tmpBackColumn = _cursor.getString(_cursorIndexOfBackColumn);
                _result = new TransferTable(_tmpSavePath,_tmpDownUrl,_tmpCreateTime,_tmpDownloadTime,_tmpBackColumn);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpEffectEnum;
                _tmpEffectEnum = _cursor.getInt(_cursorIndexOfEffectEnum);
                _result.setEffectEnum(_tmpEffectEnum);
                final String _tmpEffectName;
                _tmpEffectName = _cursor.getString(_cursorIndexOfEffectName);
                _result.setEffectName(_tmpEffectName);
                final int _tmpEffectNameResId;
                _tmpEffectNameResId = _cursor.getInt(_cursorIndexOfEffectNameResId);
                _result.setEffectNameResId(_tmpEffectNameResId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void remove(TransferTable transferTable) {
        // setTransactionSuccessful runs only if handle returns normally. endTransaction in the
        // finally block then commits, or rolls back after an exception.
        __db.beginTransaction();
        try {
            __deletionAdapterOfTransferTable.handle(transferTable);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long save(final TransferTable transferTable) {
        __db.beginTransaction();
        try {
            // Returns the row id of the stored row; with REPLACE, a clashing row is overwritten,
            // not rejected.
            long _result = __insertionAdapterOfTransferTable.insertAndReturnId(transferTable);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void saveAll(List<TransferTable> transferTables) {
        __db.beginTransaction();
        try {
            // The whole list is written in one transaction, so an exception on any element rolls
            // back the ones written before it. No ids are returned.
            __insertionAdapterOfTransferTable.insert(transferTables);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(TransferTable transferTable) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle returns the number of rows changed: 0 when no row has this id, which lets the
            // caller detect a missing row.
            _total +=__updateAdapterOfTransferTable.handle(transferTable);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }
}
