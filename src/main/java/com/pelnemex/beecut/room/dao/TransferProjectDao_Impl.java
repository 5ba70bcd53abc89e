/*
 * Stores and reads TransferProject rows, each linking a project id, an effect id and a resource
 * id, through one shared RoomDatabase. The constructor builds three statement adapters:
 * insert-or-replace, delete by id and update by id. Each write method runs one of them inside a
 * transaction on that database. Each read method acquires a pooled query, binds its argument, maps
 * the cursor rows to TransferProject objects, then closes the cursor and releases the query in a
 * finally block. A single-row lookup returns null when nothing matches, and a list lookup returns
 * an empty list.
 */
package com.pelnemex.beecut.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.pelnemex.beecut.room.bean.TransferProject;

import java.util.ArrayList;
import java.util.List;

public class TransferProjectDao_Impl extends TransferProjectDao {
    private final RoomDatabase __db;

    /**
     * Shared by save and saveAll; the same adapter rebinds its statement through bind for each
     * entity it writes.
     */
    private final EntityInsertionAdapter __insertionAdapterOfTransferProject;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTransferProject;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfTransferProject;

    public TransferProjectDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTransferProject = new EntityInsertionAdapter<TransferProject>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL when the bound id is 0 and keeps any other id as it is.
                // OR REPLACE means a row that clashes with an existing key replaces that row
                // instead of failing, for example an object with id 5 when row 5 already exists.
                return "INSERT OR REPLACE INTO `TransferProject`(`id`,`project_id`,`effect_id`,`resource_id`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TransferProject value) {
                // Bind positions 1 to 4 follow the column order in the INSERT list, so changing
                // the order of one without the other would put values into the wrong columns.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getProjectId());
                stmt.bindLong(3, value.getEffectId());
                stmt.bindLong(4, value.getResourceId());
            }
        };
        this.__deletionAdapterOfTransferProject = new EntityDeletionOrUpdateAdapter<TransferProject>(__db) {
            @Override
            public String createQuery() {
                // Only the id picks the row to delete; every other field of the passed object is
                // ignored.
                return "DELETE FROM `TransferProject` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TransferProject value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfTransferProject = new EntityDeletionOrUpdateAdapter<TransferProject>(__db) {
            @Override
            public String createQuery() {
                // The id appears twice: position 1 rewrites it and position 5 selects the row.
                // Both are bound from getId, so the row keeps its key. OR ABORT stops this
                // statement when it breaks a constraint.
                return "UPDATE OR ABORT `TransferProject` SET `id` = ?,`project_id` = ?,`effect_id` = ?,`resource_id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TransferProject value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getProjectId());
                stmt.bindLong(3, value.getEffectId());
                stmt.bindLong(4, value.getResourceId());
                // Must be the same value as position 1; binding a different id here would update
                // another row or move this row's key.
                stmt.bindLong(5, value.getId());
            }
        };
    }

    @Override
    public List<TransferProject> getTransferProject() {
        final String _sql = "SELECT * FROM TransferProject";
        // acquire takes the placeholder count, here 0. The statement comes from a shared pool and
        // is handed back through release in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // The column indexes are resolved once by name before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if the result lacks any of these columns.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("project_id");
            final int _cursorIndexOfEffectId = _cursor.getColumnIndexOrThrow("effect_id");
            final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
            // The list is sized from the cursor's row count, so an empty table yields an empty
            // list, not null.
            final List<TransferProject> _result = new ArrayList<TransferProject>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TransferProject _item;
                final long _tmpProjectId;
                _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
                final long _tmpEffectId;
                _tmpEffectId = _cursor.getLong(_cursorIndexOfEffectId);
                final long _tmpResourceId;
                _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
                // The constructor takes only the three link ids, so the id is filled in afterwards
                // through setId.
                _item = new TransferProject(_tmpProjectId,_tmpEffectId,_tmpResourceId);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when the mapping throws, so the cursor is always closed and the pooled
            // statement returned.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TransferProject getTransferProjectById(long id) {
        final String _sql = "SELECT * FROM TransferProject WHERE id = ?";
        // There is one placeholder, so the statement is acquired for one argument and bound at
        // index 1, because SQLite argument indexes start at 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("project_id");
            final int _cursorIndexOfEffectId = _cursor.getColumnIndexOrThrow("effect_id");
            final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
            final TransferProject _result;
            // Only the first row is read. With no match the result is null, so callers must check
            // for it.
            if(_cursor.moveToFirst()) {
                final long _tmpProjectId;
                _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
                final long _tmpEffectId;
                _tmpEffectId = _cursor.getLong(_cursorIndexOfEffectId);
                final long _tmpResourceId;
                _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
                _result = new TransferProject(_tmpProjectId,_tmpEffectId,_tmpResourceId);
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
    public List<TransferProject> getTransferProjectsByProjectId(long projectId) {
        // Returns every link for one project id, or an empty list if there are none. There is no
        // ORDER BY, so the order of the rows is not fixed.
        final String _sql = "SELECT * FROM TransferProject WHERE project_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, projectId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("project_id");
            final int _cursorIndexOfEffectId = _cursor.getColumnIndexOrThrow("effect_id");
            final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
            final List<TransferProject> _result = new ArrayList<TransferProject>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TransferProject _item;
                final long _tmpProjectId;
                _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
                final long _tmpEffectId;
                _tmpEffectId = _cursor.getLong(_cursorIndexOfEffectId);
                final long _tmpResourceId;
                _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
                _item = new TransferProject(_tmpProjectId,_tmpEffectId,_tmpResourceId);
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
    public List<TransferProject> getTransfersByResId(long resId) {
        // Same mapping as the project lookup, filtered on resource_id instead.
        final String _sql = "SELECT * FROM TransferProject WHERE resource_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, resId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("project_id");
            final int _cursorIndexOfEffectId = _cursor.getColumnIndexOrThrow("effect_id");
            final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resource_id");
            final List<TransferProject> _result = new ArrayList<TransferProject>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TransferProject _item;
                final long _tmpProjectId;
                _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
                final long _tmpEffectId;
                _tmpEffectId = _cursor.getLong(_cursorIndexOfEffectId);
                final long _tmpResourceId;
                _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
                _item = new TransferProject(_tmpProjectId,_tmpEffectId,_tmpResourceId);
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
    public void remove(TransferProject transferProject) {
        // setTransactionSuccessful is reached only if handle returns normally. endTransaction in
        // the finally block then commits, or rolls back when the flag was never set.
        __db.beginTransaction();
        try {
            __deletionAdapterOfTransferProject.handle(transferProject);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void removeAll(List<TransferProject> transferProjects) {
        __db.beginTransaction();
        try {
            // All listed entities are deleted in one transaction, so an exception partway through
            // rolls back the deletions already made.
            __deletionAdapterOfTransferProject.handleMultiple(transferProjects);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long save(final TransferProject transferProject) {
        __db.beginTransaction();
        try {
            // insertAndReturnId gives the row id of the written row. The value is held in _result,
            // and the finally block still ends the transaction after the return.
            long _result = __insertionAdapterOfTransferProject.insertAndReturnId(transferProject);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void saveAll(List<TransferProject> transferProjects) {
        __db.beginTransaction();
        try {
            // Writes the whole list in one transaction; unlike save, it returns no ids.
            __insertionAdapterOfTransferProject.insert(transferProjects);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(TransferProject transferProject) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle returns the number of rows changed: 1 when a row with this id exists and 0
            // when none does, so callers can tell that nothing was updated.
            _total +=__updateAdapterOfTransferProject.handle(transferProject);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }
}
