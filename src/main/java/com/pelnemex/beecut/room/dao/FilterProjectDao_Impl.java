/*
 * Implements FilterProjectDao on top of a RoomDatabase. The constructor builds three reusable
 * statement adapters, for insert, delete and update, and each binds FilterProject fields by
 * position; every write method wraps its adapter call in a transaction. The read methods take a
 * pooled RoomSQLiteQuery, bind its argument, walk the Cursor and rebuild each entity from its
 * constructor plus setId. Every read closes the cursor and releases the pooled query in finally,
 * so an exception thrown midway leaks neither.
 */
package com.pelnemex.beecut.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.pelnemex.beecut.room.bean.FilterProject;

import java.util.ArrayList;
import java.util.List;

public class FilterProjectDao_Impl extends FilterProjectDao {
  /**
   * The database that every adapter and query in this class compiles against and runs on.
   */
  private final RoomDatabase __db;
  
  private final EntityInsertionAdapter __insertionAdapterOfFilterProject;
  
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFilterProject;
  
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFilterProject;
  
  public FilterProjectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Room compiles this insert statement once and rebinds it for each entity passed to save or
    // saveAll.
    this.__insertionAdapterOfFilterProject = new EntityInsertionAdapter<FilterProject>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so that SQLite assigns a fresh rowid. For
        // example, an unsaved entity with id 0 gets the next key, while one with id 5 overwrites
        // row 5 under OR REPLACE.
        return "INSERT OR REPLACE INTO `FilterProject`(`id`,`project_id`,`effect_id`,`resource_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilterProject value) {
        // The bind positions must follow the column list in the query: id, project_id, effect_id,
        // then resource_id.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getProjectId());
        stmt.bindLong(3, value.getEffectId());
        stmt.bindLong(4, value.getResourceId());
      }
    };
    this.__deletionAdapterOfFilterProject = new EntityDeletionOrUpdateAdapter<FilterProject>(__db) {
      @Override
      public String createQuery() {
        // The delete matches on id alone, so the other fields of the passed entity play no part.
        return "DELETE FROM `FilterProject` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilterProject value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFilterProject = new EntityDeletionOrUpdateAdapter<FilterProject>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice, once as the new value and once in WHERE. Because the same value is
        // bound to both, the key of the row never changes.
        return "UPDATE OR REPLACE `FilterProject` SET `id` = ?,`project_id` = ?,`effect_id` = ?,`resource_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilterProject value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getProjectId());
        stmt.bindLong(3, value.getEffectId());
        stmt.bindLong(4, value.getResourceId());
        // Position 5 feeds the WHERE clause. Reordering these binds would write the values into a
        // different row.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public long save(FilterProject filterProject) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      // Gives the rowid that was written. Under REPLACE this is the id of the new row that took
      // the place of any old one.
      long _result = __insertionAdapterOfFilterProject.insertAndReturnId(filterProject);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(List<FilterProject> filterProject) {
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so a failure partway through leaves none of
      // it saved.
      __insertionAdapterOfFilterProject.insert(filterProject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void remove(FilterProject filterProject) {
    __db.beginTransaction();
    try {
      // Deletes by id. An id with no row is not an error; it just affects zero rows.
      __deletionAdapterOfFilterProject.handle(filterProject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeAll(List<FilterProject> filterProject) {
    __db.beginTransaction();
    try {
      // Runs the delete once for each element, all inside the one transaction.
      __deletionAdapterOfFilterProject.handleMultiple(filterProject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(FilterProject filterProject) {
    // Counts the affected rows: 1 when the id exists and 0 when it does not.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfFilterProject.handle(filterProject);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FilterProject> getFilterProjectTable() {
    final String _sql = "SELECT * FROM FilterProject";
    // Takes a zero-argument statement from Room's shared pool. It must be released in finally
    // before it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once, before the loop. getColumnIndexOrThrow throws at once if
      // the result set lacks one of these columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("project_id");
      final int _cursorIndexOfEffectId = _cursor.getColumnIndexOrThrow("effect_id");
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      // The list is presized from the cursor's row count. An empty table returns an empty list.
      final List<FilterProject> _result = new ArrayList<FilterProject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FilterProject _item;
        final long _tmpProjectId;
        _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
        final long _tmpEffectId;
        _tmpEffectId = _cursor.getLong(_cursorIndexOfEffectId);
        final long _tmpResourceId;
        _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
        // The constructor takes only the three link ids. The primary key is set right after with
        // setId, so every item carries its database id.
        _item = new FilterProject(_tmpProjectId,_tmpEffectId,_tmpResourceId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the statement to the pool. It must not be touched after this call.
      _statement.release();
    }
  }

  @Override
  public List<FilterProject> getFilterProjectsByProjectId(long projectId) {
    final String _sql = "SELECT * FROM FilterProject WHERE project_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Query arguments are 1-based, so the single placeholder is index 1.
    _statement.bindLong(_argIndex, projectId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("project_id");
      final int _cursorIndexOfEffectId = _cursor.getColumnIndexOrThrow("effect_id");
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final List<FilterProject> _result = new ArrayList<FilterProject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FilterProject _item;
        final long _tmpProjectId;
        _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
        final long _tmpEffectId;
        _tmpEffectId = _cursor.getLong(_cursorIndexOfEffectId);
        final long _tmpResourceId;
        _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
        _item = new FilterProject(_tmpProjectId,_tmpEffectId,_tmpResourceId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FilterProject getFilterProjectById(long id) {
    final String _sql = "SELECT * FROM FilterProject WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("project_id");
      final int _cursorIndexOfEffectId = _cursor.getColumnIndexOrThrow("effect_id");
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final FilterProject _result;
      // Only the first row is read. When no row matches, the method returns null instead of
      // throwing.
      if(_cursor.moveToFirst()) {
        final long _tmpProjectId;
        _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
        final long _tmpEffectId;
        _tmpEffectId = _cursor.getLong(_cursorIndexOfEffectId);
        final long _tmpResourceId;
        _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
        _result = new FilterProject(_tmpProjectId,_tmpEffectId,_tmpResourceId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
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
  public List<FilterProject> getFiltersByResId(long resId) {
    // Follows the same steps as the project lookup but filters on resource_id. It yields an empty
    // list when no link uses the resource.
    final String _sql = "SELECT * FROM FilterProject WHERE resource_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, resId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("project_id");
      final int _cursorIndexOfEffectId = _cursor.getColumnIndexOrThrow("effect_id");
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
      final List<FilterProject> _result = new ArrayList<FilterProject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FilterProject _item;
        final long _tmpProjectId;
        _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
        final long _tmpEffectId;
        _tmpEffectId = _cursor.getLong(_cursorIndexOfEffectId);
        final long _tmpResourceId;
        _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
        _item = new FilterProject(_tmpProjectId,_tmpEffectId,_tmpResourceId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
