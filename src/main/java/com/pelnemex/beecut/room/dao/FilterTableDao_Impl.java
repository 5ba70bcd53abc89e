/*
 * Implements FilterTableDao over a RoomDatabase. The constructor builds an insertion adapter that
 * binds all nine columns and a deletion adapter keyed on id; the write methods wrap them in
 * transactions that roll back if the adapter throws. The three reads share one mapping: they
 * resolve column indexes, build each entity with a five-argument constructor and then fill the
 * remaining four fields through setters. Every read closes its cursor and releases its pooled
 * query in finally.
 */
package com.pelnemex.beecut.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.pelnemex.beecut.room.bean.FilterTable;

import java.util.ArrayList;
import java.util.List;

public class FilterTableDao_Impl extends FilterTableDao {
  /**
   * The database that both adapters and all three queries compile against.
   */
  private final RoomDatabase __db;
  
  /**
   * Compiled once for each DAO instance and shared by save and saveAll.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFilterTable;
  
  /**
   * Binds only the id, so the delete removes the row with that key whatever the other fields hold.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFilterTable;
  
  public FilterTableDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFilterTable = new EntityInsertionAdapter<FilterTable>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) maps an id of 0 to NULL so that SQLite assigns a new key. An entity with id
        // 0 is added as a new row, while one with id 7 replaces row 7. The nine placeholders
        // follow the column list in order.
        return "INSERT OR REPLACE INTO `FilterTable`(`id`,`save_path`,`effect_enum`,`effect_name`,`effect_name_res_id`,`down_url`,`create_time`,`download_time`,`back_column`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilterTable value) {
        stmt.bindLong(1, value.getId());
        // Each nullable string column is bound as SQL NULL when its getter returns null. Such a
        // value reads back as null through Cursor.getString.
        if (value.getSavePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSavePath());
        }
        // effect_enum is stored as an integer. getFilterTableByType binds its int argument the
        // same way, so the equality match compares like values.
        stmt.bindLong(3, value.getEffectEnum());
        if (value.getEffectName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEffectName());
        }
        // effect_name_res_id is stored as an integer next to effect_name, and the reads restore
        // both through setters.
        stmt.bindLong(5, value.getEffectNameResId());
        if (value.getDownUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDownUrl());
        }
        // Both times are plain longs. Their unit is whatever the caller put into the entity.
        stmt.bindLong(7, value.getCreateTime());
        stmt.bindLong(8, value.getDownloadTime());
        if (value.getBackColumn() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBackColumn());
        }
      }
    };
    this.__deletionAdapterOfFilterTable = new EntityDeletionOrUpdateAdapter<FilterTable>(__db) {
      @Override
      public String createQuery() {
        // The delete matches on id alone, so an entity whose id has no row changes nothing.
        return "DELETE FROM `FilterTable` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilterTable value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long save(FilterTable filterTable) {
    __db.beginTransaction();
    try {
      // The new rowid is returned only after the transaction is marked successful. If the insert
      // throws, endTransaction rolls it back.
      long _result = __insertionAdapterOfFilterTable.insertAndReturnId(filterTable);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(List<FilterTable> filterTable) {
    __db.beginTransaction();
    try {
      // All entities are inserted in one transaction, so a failure partway through leaves none of
      // them saved.
      __insertionAdapterOfFilterTable.insert(filterTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void remove(FilterTable filterTable) {
    __db.beginTransaction();
    try {
      // Removes the row whose id matches and affects zero rows when none does.
      __deletionAdapterOfFilterTable.handle(filterTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FilterTable> getFilterTable() {
    // The rows come back in ascending effect_enum order. Rows that share an effect_enum have no
    // defined order among themselves.
    final String _sql = "SELECT * FROM FilterTable ORDER BY effect_enum ASC";
    // Takes a zero-argument statement from Room's shared pool. The finally block must release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once, by name. getColumnIndexOrThrow throws if the result set
      // lacks any of the nine columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSavePath = _cursor.getColumnIndexOrThrow("save_path");
      final int _cursorIndexOfEffectEnum = _cursor.getColumnIndexOrThrow("effect_enum");
      final int _cursorIndexOfEffectName = _cursor.getColumnIndexOrThrow("effect_name");
      final int _cursorIndexOfEffectNameResId = _cursor.getColumnIndexOrThrow("effect_name_res_id");
      final int _cursorIndexOfDownUrl = _cursor.getColumnIndexOrThrow("down_url");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfDownloadTime = _cursor.getColumnIndexOrThrow("download_time");
      final int _cursorIndexOfBackColumn = _cursor.getColumnIndexOrThrow("back_column");
      // The list is presized from the row count. An empty table yields an empty list, not null.
      final List<FilterTable> _result = new ArrayList<FilterTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FilterTable _item;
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
        // Each row is rebuilt in two steps: the constructor takes save_path, down_url, both times
        // and back_column, and setters then fill id, effect_enum, effect_name and
        // effect_name_res_id. Leaving out a setter would leave that field as the constructor sets
        // it.
        _item = new FilterTable(_tmpSavePath,_tmpDownUrl,_tmpCreateTime,_tmpDownloadTime,_tmpBackColumn);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpEffectEnum;
        // effect_enum and effect_name_res_id are read with getInt, which matches their int
        // setters.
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
      _cursor.close();
      // Returns the statement to the pool once the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public FilterTable getFilterTableById(long id) {
    final String _sql = "SELECT * FROM FilterTable WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single argument goes to placeholder 1, since binding is 1-based.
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
      final FilterTable _result;
      // Only the first row is mapped. An id with no row gives null.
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
        _result = new FilterTable(_tmpSavePath,_tmpDownUrl,_tmpCreateTime,_tmpDownloadTime,_tmpBackColumn);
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
  public FilterTable getFilterTableByType(int effectEnum) {
    // No ORDER BY is given, so when several rows share this effect_enum, the one returned is
    // whichever SQLite yields first. If two rows both have effect_enum 3, for example, only one of
    // them comes back.
    final String _sql = "SELECT * FROM FilterTable WHERE effect_enum = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, effectEnum);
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
      final FilterTable _result;
      // When no row has this effect_enum, the result stays null, so callers must check for null
      // before use.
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
        _result = new FilterTable(_tmpSavePath,_tmpDownUrl,_tmpCreateTime,_tmpDownloadTime,_tmpBackColumn);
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
      // Returns the statement to the pool even when the mapping threw.
      _statement.release();
    }
  }
}
