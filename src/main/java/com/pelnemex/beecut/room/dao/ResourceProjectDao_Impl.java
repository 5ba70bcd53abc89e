/*
 * Stores and loads ResourceProject rows in SQLite through Room, implementing ResourceProjectDao.
 * The constructor builds one insert-or-replace adapter and one delete-by-id adapter. Every write
 * method runs through one of these adapters inside a transaction on the shared __db. Each list or
 * single-row read maps cursor columns into a ResourceProject: six columns go to the constructor,
 * and id and rotation are set afterwards. The two MAX queries read one integer from the first
 * column. Every read closes its cursor and releases its pooled query in finally.
 */
package com.pelnemex.beecut.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.pelnemex.beecut.room.bean.ResourceProject;

import java.util.ArrayList;
import java.util.List;

public class ResourceProjectDao_Impl extends ResourceProjectDao {
  /**
   * The Room database shared by both adapters and all queries in this class.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT OR REPLACE statement used by save and saveAll.
   */
  private final EntityInsertionAdapter __insertionAdapterOfResourceProject;

  /**
   * Compiles the DELETE keyed on id used by remove and removeAll.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfResourceProject;

  public ResourceProjectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResourceProject = new EntityInsertionAdapter<ResourceProject>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, so the table assigns the key. A nonzero id
        // overwrites any row holding that id because of OR REPLACE. The index column is backquoted
        // because index is an SQL keyword.
        return "INSERT OR REPLACE INTO `ResourceProject`(`id`,`index`,`file_path`,`file_type`,`duration`,`video_start_time`,`video_rotate`,`project_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResourceProject value) {
        // Positions 1 to 8 follow the column list above; their order must stay in step with it.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIndex());
        // A null path is bound as SQL NULL because bindString does not take null.
        if (value.getPath() == null) {
          stmt.bindNull(3);
        } else {
          // The value from getPath is stored in the file_path column.
          stmt.bindString(3, value.getPath());
        }
        stmt.bindLong(4, value.getFileType());
        stmt.bindLong(5, value.getDuration());
        stmt.bindLong(6, value.getVideoStartTime());
        // The value from getRotate is stored in the video_rotate column.
        stmt.bindLong(7, value.getRotate());
        stmt.bindLong(8, value.getProjectId());
      }
    };
    this.__deletionAdapterOfResourceProject = new EntityDeletionOrUpdateAdapter<ResourceProject>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ResourceProject` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResourceProject value) {
        // Only the id is bound, so deletion ignores every other field of the passed entity.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long save(ResourceProject resourceProject) {
    // If the insert throws, the transaction is never marked successful, and endTransaction in
    // finally rolls it back.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite gives the new row, which is the generated key when the entity's
      // id was 0.
      long _result = __insertionAdapterOfResourceProject.insertAndReturnId(resourceProject);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(List<ResourceProject> resourceProjects) {
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so one failing row undoes the rest.
      __insertionAdapterOfResourceProject.insert(resourceProjects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void remove(ResourceProject resourceProject) {
    __db.beginTransaction();
    try {
      // Deletes the row whose id equals the entity's id; a missing row leaves the table unchanged.
      __deletionAdapterOfResourceProject.handle(resourceProject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeAll(List<ResourceProject> resourceProjects) {
    __db.beginTransaction();
    try {
      // Runs the delete once per entity, all within one transaction, so a failure removes none of
      // them.
      __deletionAdapterOfResourceProject.handleMultiple(resourceProjects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ResourceProject> getResourceProjects() {
    // No ORDER BY, so the order of rows is not fixed by the query.
    final String _sql = "SELECT * FROM ResourceProject";
    // Takes a pooled query with no arguments; the finally block must release it after the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow fails if a column is absent, so a column rename must be matched in
      // these names.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("file_path");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("file_type");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfVideoStartTime = _cursor.getColumnIndexOrThrow("video_start_time");
      final int _cursorIndexOfRotate = _cursor.getColumnIndexOrThrow("video_rotate");
      final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("project_id");
      // The list is presized to the row count; an empty table gives an empty list, not null.
      final List<ResourceProject> _result = new ArrayList<ResourceProject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final long _tmpVideoStartTime;
        _tmpVideoStartTime = _cursor.getLong(_cursorIndexOfVideoStartTime);
        final long _tmpProjectId;
        _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
        // Index, path, file type, duration, start time and project id go through the constructor,
        // in the order that constructor expects.
        final ResourceProject _item = new ResourceProject(_tmpIndex,_tmpPath,_tmpFileType,_tmpDuration,_tmpVideoStartTime,_tmpProjectId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // The id and video_rotate values are not constructor arguments and are filled in after
        // construction.
        _item.setId(_tmpId);
        final int _tmpRotate;
        _tmpRotate = _cursor.getInt(_cursorIndexOfRotate);
        _item.setRotate(_tmpRotate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The int id is bound as a long to the single placeholder; only the first matching row is read.
   */
  @Override
  public ResourceProject getResourceProjectById(int id) {
    final String _sql = "SELECT * FROM ResourceProject WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("file_path");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("file_type");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfVideoStartTime = _cursor.getColumnIndexOrThrow("video_start_time");
      final int _cursorIndexOfRotate = _cursor.getColumnIndexOrThrow("video_rotate");
      final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("project_id");
      final ResourceProject _result;
      // moveToFirst is false when no row has this id, which leads to the null result.
      if(_cursor.moveToFirst()) {
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final long _tmpVideoStartTime;
        _tmpVideoStartTime = _cursor.getLong(_cursorIndexOfVideoStartTime);
        final long _tmpProjectId;
        _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
        _result = new ResourceProject(_tmpIndex,_tmpPath,_tmpFileType,_tmpDuration,_tmpVideoStartTime,_tmpProjectId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpRotate;
        _tmpRotate = _cursor.getInt(_cursorIndexOfRotate);
        _result.setRotate(_tmpRotate);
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
  public List<ResourceProject> getResourceProjectsByProjectId(long projectId) {
    // Returns only the rows of one project, sorted by index ascending, so the list keeps the
    // stored sequence.
    final String _sql = "SELECT * FROM ResourceProject WHERE project_id = ? ORDER BY `index` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // projectId fills the one placeholder at position 1.
    _statement.bindLong(_argIndex, projectId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("file_path");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("file_type");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfVideoStartTime = _cursor.getColumnIndexOrThrow("video_start_time");
      final int _cursorIndexOfRotate = _cursor.getColumnIndexOrThrow("video_rotate");
      final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("project_id");
      // The list is presized to the row count; a project with no resources gives an empty list.
      final List<ResourceProject> _result = new ArrayList<ResourceProject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final long _tmpVideoStartTime;
        _tmpVideoStartTime = _cursor.getLong(_cursorIndexOfVideoStartTime);
        final long _tmpProjectId;
        _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
        final ResourceProject _item = new ResourceProject(_tmpIndex,_tmpPath,_tmpFileType,_tmpDuration,_tmpVideoStartTime,_tmpProjectId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpRotate;
        _tmpRotate = _cursor.getInt(_cursorIndexOfRotate);
        _item.setRotate(_tmpRotate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getLastResourceId() {
    // Without GROUP BY, MAX always yields exactly one row, and it holds NULL when the table is
    // empty.
    final String _sql = "SELECT MAX(id) FROM ResourceProject";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Reads by position, since the single result column is named after its expression and not
        // after a table column.
        _result = _cursor.getInt(0);
      } else {
        // The 0 here applies only when the cursor has no first row.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getLastProjectId() {
    // Works like getLastResourceId but takes the highest project_id across all resource rows.
    final String _sql = "SELECT MAX(project_id) FROM ResourceProject";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
