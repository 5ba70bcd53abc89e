/*
 * Stores and loads ProjectTable rows in SQLite through Room, implementing the abstract
 * ProjectTableDao. The constructor builds three statement adapters once: insert-or-replace, delete
 * by id and update by id. Each adapter binds an entity's fields to its SQL placeholders. Every
 * write method runs its adapter inside a transaction on the shared __db. Both reads run a raw
 * SELECT and turn each cursor row into a ProjectTable: the constructor takes the time, duration
 * and thumbnail columns, and setters then fill in id, name and aspect type. The cursor is closed
 * and the pooled query released in a finally block.
 */
package com.pelnemex.beecut.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.pelnemex.beecut.room.bean.ProjectTable;

import java.util.ArrayList;
import java.util.List;

public class ProjectTableDao_Impl extends ProjectTableDao {
  /**
   * The shared Room database that every adapter is bound to; each method opens its transaction or
   * query on it.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT OR REPLACE statement for this table; save and saveAll both go through it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfProjectTable;

  /**
   * Compiles the DELETE keyed on id; remove is its only caller here.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfProjectTable;

  /**
   * Compiles the UPDATE keyed on id; update and updateAll both go through it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfProjectTable;

  public ProjectTableDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProjectTable = new EntityInsertionAdapter<ProjectTable>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so an entity that was never saved leaves key
        // assignment to the table. A nonzero id is written as given, and OR REPLACE then
        // overwrites any row with that id rather than failing. For example, id 0 inserts a new
        // row, while id 5 with row 5 present replaces row 5.
        return "INSERT OR REPLACE INTO `ProjectTable`(`id`,`project_name`,`create_time`,`last_time`,`duration`,`thum_path`,`aspect_rotio_type`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectTable value) {
        // Placeholder positions 1 to 7 must match the column order in createQuery; shifting one
        // maps values to the wrong columns without any error.
        stmt.bindLong(1, value.getId());
        // A null name is bound as SQL NULL because bindString does not take null.
        if (value.getProjectName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProjectName());
        }
        stmt.bindLong(3, value.getCreateTime());
        stmt.bindLong(4, value.getLastTime());
        stmt.bindLong(5, value.getDuration());
        if (value.getThumPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumPath());
        }
        // The getter is named for aspect ratio, but the column keeps the spelling
        // aspect_rotio_type; reads must use that same column name.
        stmt.bindLong(7, value.getAspectRatioType());
      }
    };
    this.__deletionAdapterOfProjectTable = new EntityDeletionOrUpdateAdapter<ProjectTable>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is matched, so the other fields of the passed entity play no part
        // in deletion.
        return "DELETE FROM `ProjectTable` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectTable value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfProjectTable = new EntityDeletionOrUpdateAdapter<ProjectTable>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement instead of replacing rows. The
        // method then throws inside its transaction, which ends without being marked successful.
        return "UPDATE OR ABORT `ProjectTable` SET `id` = ?,`project_name` = ?,`create_time` = ?,`last_time` = ?,`duration` = ?,`thum_path` = ?,`aspect_rotio_type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectTable value) {
        stmt.bindLong(1, value.getId());
        if (value.getProjectName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProjectName());
        }
        stmt.bindLong(3, value.getCreateTime());
        stmt.bindLong(4, value.getLastTime());
        stmt.bindLong(5, value.getDuration());
        if (value.getThumPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumPath());
        }
        stmt.bindLong(7, value.getAspectRatioType());
        // The WHERE id is the same value that SET writes to position 1, so the key is rewritten to
        // itself. An entity whose id matches no row changes nothing.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public long save(ProjectTable entity) {
    // If the adapter throws, setTransactionSuccessful is skipped, and endTransaction in finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite gives the inserted row, which is the new key when the
      // entity's id was 0.
      long _result = __insertionAdapterOfProjectTable.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(List<ProjectTable> entities) {
    __db.beginTransaction();
    try {
      // All entities are inserted in one transaction, so a failure on any of them undoes the
      // earlier inserts from the same list.
      __insertionAdapterOfProjectTable.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void remove(ProjectTable entity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfProjectTable.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ProjectTable entity) {
    __db.beginTransaction();
    try {
      __updateAdapterOfProjectTable.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(List<ProjectTable> entities) {
    __db.beginTransaction();
    try {
      // Each entity is updated by its own id within a single transaction; an empty list commits
      // with no changes.
      __updateAdapterOfProjectTable.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ProjectTable> getProjectTable() {
    // Rows come back most recently used first, ordered by descending last_time.
    final String _sql = "SELECT * FROM ProjectTable ORDER BY last_time DESC";
    // The query object comes from Room's pool with zero arguments and must be released, which the
    // finally block does after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow fails if a column is absent, so renaming any column in the table
      // requires matching names here.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProjectName = _cursor.getColumnIndexOrThrow("project_name");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfLastTime = _cursor.getColumnIndexOrThrow("last_time");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfThumPath = _cursor.getColumnIndexOrThrow("thum_path");
      final int _cursorIndexOfAspectRatioType = _cursor.getColumnIndexOrThrow("aspect_rotio_type");
      // The list is presized to the row count; an empty table yields an empty list, never null.
      final List<ProjectTable> _result = new ArrayList<ProjectTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final long _tmpLastTime;
        _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpThumPath;
        _tmpThumPath = _cursor.getString(_cursorIndexOfThumPath);
        // Only four columns go through the constructor; id, project name and aspect type are set
        // on the item afterwards.
        final ProjectTable _item = new ProjectTable(_tmpCreateTime,_tmpLastTime,_tmpDuration,_tmpThumPath);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpProjectName;
        _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
        _item.setProjectName(_tmpProjectName);
        final int _tmpAspectRatioType;
        _tmpAspectRatioType = _cursor.getInt(_cursorIndexOfAspectRatioType);
        _item.setAspectRatioType(_tmpAspectRatioType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Binds id to the single placeholder and reads at most the first row, returning null when
   * nothing matches.
   */
  @Override
  public ProjectTable getProjectTableById(long id) {
    final String _sql = "SELECT * FROM ProjectTable WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProjectName = _cursor.getColumnIndexOrThrow("project_name");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfLastTime = _cursor.getColumnIndexOrThrow("last_time");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfThumPath = _cursor.getColumnIndexOrThrow("thum_path");
      final int _cursorIndexOfAspectRatioType = _cursor.getColumnIndexOrThrow("aspect_rotio_type");
      final ProjectTable _result;
      // moveToFirst is false when no row has this id, which leads to the null result.
      if(_cursor.moveToFirst()) {
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final long _tmpLastTime;
        _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpThumPath;
        _tmpThumPath = _cursor.getString(_cursorIndexOfThumPath);
        _result = new ProjectTable(_tmpCreateTime,_tmpLastTime,_tmpDuration,_tmpThumPath);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpProjectName;
        _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
        _result.setProjectName(_tmpProjectName);
        final int _tmpAspectRatioType;
        _tmpAspectRatioType = _cursor.getInt(_cursorIndexOfAspectRatioType);
        _result.setAspectRatioType(_tmpAspectRatioType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
