/*
 * Defines and opens the SQLite schema behind ApowerEditDataBase: six tables, where ProjectTable is
 * the parent, FilterTable and TransferTable hold effects, and ResourceProject, FilterProject and
 * TransferProject link rows to a project. createOpenHelper wraps a RoomOpenHelper delegate that
 * creates, drops and checks the tables, and the helper it returns is what opens the file and fires
 * those callbacks. Each open switches on foreign-key enforcement and starts the invalidation
 * tracker. The DAO getters build each implementation once, on first use, and cache it in a
 * volatile field shared across threads. clearAllTables empties every table, children before
 * parents, in one transaction and then compacts the file.
 */
package com.pelnemex.beecut.room.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.pelnemex.beecut.room.dao.FilterProjectDao;
import com.pelnemex.beecut.room.dao.FilterProjectDao_Impl;
import com.pelnemex.beecut.room.dao.FilterTableDao;
import com.pelnemex.beecut.room.dao.FilterTableDao_Impl;
import com.pelnemex.beecut.room.dao.ProjectTableDao;
import com.pelnemex.beecut.room.dao.ProjectTableDao_Impl;
import com.pelnemex.beecut.room.dao.ResourceProjectDao;
import com.pelnemex.beecut.room.dao.ResourceProjectDao_Impl;
import com.pelnemex.beecut.room.dao.TransferProjectDao;
import com.pelnemex.beecut.room.dao.TransferProjectDao_Impl;
import com.pelnemex.beecut.room.dao.TransferTableDao;
import com.pelnemex.beecut.room.dao.TransferTableDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database that the Room base class drives: it supplies the open helper, the tracked
 * table list, the clearing routine and the six DAO instances.
 */
@SuppressWarnings("unchecked")
public class ApowerEditDataBase_Impl extends ApowerEditDataBase {
  /**
   * This and the five fields below stay null until their getter first runs; volatile lets the
   * getter's unlocked null check see an instance that another thread published inside the
   * synchronized block.
   */
  private volatile ProjectTableDao _projectTableDao;

  private volatile FilterTableDao _filterTableDao;

  private volatile FilterProjectDao _filterProjectDao;

  private volatile ResourceProjectDao _resourceProjectDao;

  private volatile TransferProjectDao _transferProjectDao;

  private volatile TransferTableDao _transferTableDao;

  /**
   * Called by the base class to build the helper; nothing here touches the file yet, the delegate
   * methods run only once the helper opens it.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Factory _openHelperFactory = configuration.sqliteOpenHelperFactory;
    // RoomOpenHelper compares this value with the one stored in room_master_table on open;
    // createAllTables writes the same literal, so the two strings must always change together.
    final String _identityHash = "093d5f1a29575181f8f2863b4f9bf294";
    // A second hash that RoomOpenHelper also accepts when it checks the value stored in the file.
    final String _legacyHash = "85415b04940809ace7908b1b24b50882";
    // The 1 is the schema version the delegate reports; when the file's version differs,
    // RoomOpenHelper runs the configured migrations and then validateMigration.
    SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // ProjectTable is the parent: ResourceProject, FilterProject and TransferProject all point
        // their project_id at its id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProjectTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `project_name` TEXT, `create_time` INTEGER NOT NULL, `last_time` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `thum_path` TEXT, `aspect_rotio_type` INTEGER NOT NULL)");
        // validateMigration expects this index under exactly this name, so any rename here must be
        // made there as well.
        _db.execSQL("CREATE UNIQUE INDEX `index_ProjectTable_id` ON `ProjectTable` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FilterTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `save_path` TEXT, `effect_enum` INTEGER NOT NULL, `effect_name` TEXT, `effect_name_res_id` INTEGER NOT NULL, `down_url` TEXT, `create_time` INTEGER NOT NULL, `download_time` INTEGER NOT NULL, `back_column` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX `index_FilterTable_id` ON `FilterTable` (`id`)");
        // FilterProject references ResourceProject, which is only created further down; SQLite
        // resolves foreign-key targets when rows are written, not when a table is created, so this
        // order works.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FilterProject` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `project_id` INTEGER NOT NULL, `effect_id` INTEGER NOT NULL, `resource_id` INTEGER NOT NULL, FOREIGN KEY(`project_id`) REFERENCES `ProjectTable`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`effect_id`) REFERENCES `FilterTable`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`resource_id`) REFERENCES `ResourceProject`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE UNIQUE INDEX `index_FilterProject_id` ON `FilterProject` (`id`)");
        // Plain indexes on each foreign-key column keep lookups and key checks by project, effect
        // or resource from scanning the whole table; the two spaces in CREATE  INDEX are harmless
        // to SQLite.
        _db.execSQL("CREATE  INDEX `index_FilterProject_project_id` ON `FilterProject` (`project_id`)");
        _db.execSQL("CREATE  INDEX `index_FilterProject_effect_id` ON `FilterProject` (`effect_id`)");
        _db.execSQL("CREATE  INDEX `index_FilterProject_resource_id` ON `FilterProject` (`resource_id`)");
        // The column named index is an SQL keyword, which is one reason every identifier in these
        // statements is quoted in backticks.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ResourceProject` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `file_path` TEXT, `file_type` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `video_start_time` INTEGER NOT NULL, `video_rotate` INTEGER NOT NULL, `project_id` INTEGER NOT NULL, FOREIGN KEY(`project_id`) REFERENCES `ProjectTable`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE UNIQUE INDEX `index_ResourceProject_id` ON `ResourceProject` (`id`)");
        _db.execSQL("CREATE  INDEX `index_ResourceProject_project_id` ON `ResourceProject` (`project_id`)");
        // Same shape as FilterProject, except that effect_id points at TransferTable instead of
        // FilterTable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TransferProject` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `project_id` INTEGER NOT NULL, `effect_id` INTEGER NOT NULL, `resource_id` INTEGER NOT NULL, FOREIGN KEY(`project_id`) REFERENCES `ProjectTable`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`effect_id`) REFERENCES `TransferTable`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`resource_id`) REFERENCES `ResourceProject`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE UNIQUE INDEX `index_TransferProject_id` ON `TransferProject` (`id`)");
        _db.execSQL("CREATE  INDEX `index_TransferProject_project_id` ON `TransferProject` (`project_id`)");
        _db.execSQL("CREATE  INDEX `index_TransferProject_effect_id` ON `TransferProject` (`effect_id`)");
        _db.execSQL("CREATE  INDEX `index_TransferProject_resource_id` ON `TransferProject` (`resource_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TransferTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `save_path` TEXT, `effect_enum` INTEGER NOT NULL, `effect_name` TEXT, `effect_name_res_id` INTEGER NOT NULL, `down_url` TEXT, `create_time` INTEGER NOT NULL, `download_time` INTEGER NOT NULL, `back_column` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX `index_TransferTable_id` ON `TransferTable` (`id`)");
        // Bookkeeping table that holds the schema identity hash; it is not among the six entity
        // tables and is never dropped or cleared by this class.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed row id keeps a single row, so running the create step again
        // overwrites the hash rather than adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"093d5f1a29575181f8f2863b4f9bf294\")");
      }

      // Called when the file is rebuilt instead of migrated; dropping a table also drops its
      // indexes, and room_master_table is left for the following create step to overwrite.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ProjectTable`");
        _db.execSQL("DROP TABLE IF EXISTS `FilterTable`");
        _db.execSQL("DROP TABLE IF EXISTS `FilterProject`");
        _db.execSQL("DROP TABLE IF EXISTS `ResourceProject`");
        _db.execSQL("DROP TABLE IF EXISTS `TransferProject`");
        _db.execSQL("DROP TABLE IF EXISTS `TransferTable`");
      }

      // Runs after the tables exist on a new file and passes it to each callback registered on the
      // builder, in registration order; mCallbacks is null when none were added.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration step, so the settings below apply to
      // each connection.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection in the base class before the tracker or any callback can reach it
        // through the database.
        mDatabase = _db;
        // SQLite leaves foreign-key enforcement off on each new connection, so it is switched on
        // here every time; without it the NO ACTION keys are never checked.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracker built in createInvalidationTracker on this connection so writes to
        // the six tables can be reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations and compares each table as it now exists with the expected columns,
      // foreign keys and indexes; the first mismatch throws IllegalStateException with both
      // descriptions, which stops the open.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsProjectTable = new HashMap<String, TableInfo.Column>(7);
        // The arguments are name, type, not-null flag and position within the primary key, so 1
        // marks id as the sole key column and 0 marks every other column.
        _columnsProjectTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsProjectTable.put("project_name", new TableInfo.Column("project_name", "TEXT", false, 0));
        _columnsProjectTable.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
        _columnsProjectTable.put("last_time", new TableInfo.Column("last_time", "INTEGER", true, 0));
        _columnsProjectTable.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsProjectTable.put("thum_path", new TableInfo.Column("thum_path", "TEXT", false, 0));
        _columnsProjectTable.put("aspect_rotio_type", new TableInfo.Column("aspect_rotio_type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProjectTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProjectTable = new HashSet<TableInfo.Index>(1);
        _indicesProjectTable.add(new TableInfo.Index("index_ProjectTable_id", true, Arrays.asList("id")));
        final TableInfo _infoProjectTable = new TableInfo("ProjectTable", _columnsProjectTable, _foreignKeysProjectTable, _indicesProjectTable);
        // TableInfo.read rebuilds the same description from the live file, so the equality check
        // below catches a migration that added, dropped or retyped anything.
        final TableInfo _existingProjectTable = TableInfo.read(_db, "ProjectTable");
        // equals compares name, columns, foreign keys and indexes as a whole, so even one missing
        // index makes the check fail.
        if (! _infoProjectTable.equals(_existingProjectTable)) {
          throw new IllegalStateException("Migration didn't properly handle ProjectTable(com.pelnemex.beecut.room.bean.ProjectTable).\n"
                  + " Expected:\n" + _infoProjectTable + "\n"
                  + " Found:\n" + _existingProjectTable);
        }
        final HashMap<String, TableInfo.Column> _columnsFilterTable = new HashMap<String, TableInfo.Column>(9);
        _columnsFilterTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFilterTable.put("save_path", new TableInfo.Column("save_path", "TEXT", false, 0));
        _columnsFilterTable.put("effect_enum", new TableInfo.Column("effect_enum", "INTEGER", true, 0));
        _columnsFilterTable.put("effect_name", new TableInfo.Column("effect_name", "TEXT", false, 0));
        _columnsFilterTable.put("effect_name_res_id", new TableInfo.Column("effect_name_res_id", "INTEGER", true, 0));
        _columnsFilterTable.put("down_url", new TableInfo.Column("down_url", "TEXT", false, 0));
        _columnsFilterTable.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
        _columnsFilterTable.put("download_time", new TableInfo.Column("download_time", "INTEGER", true, 0));
        _columnsFilterTable.put("back_column", new TableInfo.Column("back_column", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilterTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilterTable = new HashSet<TableInfo.Index>(1);
        _indicesFilterTable.add(new TableInfo.Index("index_FilterTable_id", true, Arrays.asList("id")));
        final TableInfo _infoFilterTable = new TableInfo("FilterTable", _columnsFilterTable, _foreignKeysFilterTable, _indicesFilterTable);
        final TableInfo _existingFilterTable = TableInfo.read(_db, "FilterTable");
        if (! _infoFilterTable.equals(_existingFilterTable)) {
          throw new IllegalStateException("Migration didn't properly handle FilterTable(com.pelnemex.beecut.room.bean.FilterTable).\n"
                  + " Expected:\n" + _infoFilterTable + "\n"
                  + " Found:\n" + _existingFilterTable);
        }
        final HashMap<String, TableInfo.Column> _columnsFilterProject = new HashMap<String, TableInfo.Column>(4);
        _columnsFilterProject.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFilterProject.put("project_id", new TableInfo.Column("project_id", "INTEGER", true, 0));
        _columnsFilterProject.put("effect_id", new TableInfo.Column("effect_id", "INTEGER", true, 0));
        _columnsFilterProject.put("resource_id", new TableInfo.Column("resource_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilterProject = new HashSet<TableInfo.ForeignKey>(3);
        // The arguments are referenced table, on-delete action, on-update action, local columns
        // and referenced columns, mirroring the FOREIGN KEY clauses in createAllTables.
        _foreignKeysFilterProject.add(new TableInfo.ForeignKey("ProjectTable", "NO ACTION", "NO ACTION", Arrays.asList("project_id"), Arrays.asList("id")));
        _foreignKeysFilterProject.add(new TableInfo.ForeignKey("FilterTable", "NO ACTION", "NO ACTION", Arrays.asList("effect_id"), Arrays.asList("id")));
        _foreignKeysFilterProject.add(new TableInfo.ForeignKey("ResourceProject", "NO ACTION", "NO ACTION", Arrays.asList("resource_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesFilterProject = new HashSet<TableInfo.Index>(4);
        _indicesFilterProject.add(new TableInfo.Index("index_FilterProject_id", true, Arrays.asList("id")));
        // false marks a non-unique index, matching the CREATE INDEX statements that have no UNIQUE
        // keyword.
        _indicesFilterProject.add(new TableInfo.Index("index_FilterProject_project_id", false, Arrays.asList("project_id")));
        _indicesFilterProject.add(new TableInfo.Index("index_FilterProject_effect_id", false, Arrays.asList("effect_id")));
        _indicesFilterProject.add(new TableInfo.Index("index_FilterProject_resource_id", false, Arrays.asList("resource_id")));
        final TableInfo _infoFilterProject = new TableInfo("FilterProject", _columnsFilterProject, _foreignKeysFilterProject, _indicesFilterProject);
        final TableInfo _existingFilterProject = TableInfo.read(_db, "FilterProject");
        if (! _infoFilterProject.equals(_existingFilterProject)) {
          throw new IllegalStateException("Migration didn't properly handle FilterProject(com.pelnemex.beecut.room.bean.FilterProject).\n"
                  + " Expected:\n" + _infoFilterProject + "\n"
                  + " Found:\n" + _existingFilterProject);
        }
        final HashMap<String, TableInfo.Column> _columnsResourceProject = new HashMap<String, TableInfo.Column>(8);
        _columnsResourceProject.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsResourceProject.put("index", new TableInfo.Column("index", "INTEGER", true, 0));
        _columnsResourceProject.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0));
        _columnsResourceProject.put("file_type", new TableInfo.Column("file_type", "INTEGER", true, 0));
        _columnsResourceProject.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsResourceProject.put("video_start_time", new TableInfo.Column("video_start_time", "INTEGER", true, 0));
        _columnsResourceProject.put("video_rotate", new TableInfo.Column("video_rotate", "INTEGER", true, 0));
        _columnsResourceProject.put("project_id", new TableInfo.Column("project_id", "INTEGER", true, 0));
        // ResourceProject has one foreign key, to ProjectTable; nothing in the schema makes it
        // point at the effect tables.
        final HashSet<TableInfo.ForeignKey> _foreignKeysResourceProject = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysResourceProject.add(new TableInfo.ForeignKey("ProjectTable", "NO ACTION", "NO ACTION", Arrays.asList("project_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesResourceProject = new HashSet<TableInfo.Index>(2);
        _indicesResourceProject.add(new TableInfo.Index("index_ResourceProject_id", true, Arrays.asList("id")));
        _indicesResourceProject.add(new TableInfo.Index("index_ResourceProject_project_id", false, Arrays.asList("project_id")));
        final TableInfo _infoResourceProject = new TableInfo("ResourceProject", _columnsResourceProject, _foreignKeysResourceProject, _indicesResourceProject);
        final TableInfo _existingResourceProject = TableInfo.read(_db, "ResourceProject");
        if (! _infoResourceProject.equals(_existingResourceProject)) {
          throw new IllegalStateException("Migration didn't properly handle ResourceProject(com.pelnemex.beecut.room.bean.ResourceProject).\n"
                  + " Expected:\n" + _infoResourceProject + "\n"
                  + " Found:\n" + _existingResourceProject);
        }
        final HashMap<String, TableInfo.Column> _columnsTransferProject = new HashMap<String, TableInfo.Column>(4);
        _columnsTransferProject.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTransferProject.put("project_id", new TableInfo.Column("project_id", "INTEGER", true, 0));
        _columnsTransferProject.put("effect_id", new TableInfo.Column("effect_id", "INTEGER", true, 0));
        _columnsTransferProject.put("resource_id", new TableInfo.Column("resource_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransferProject = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysTransferProject.add(new TableInfo.ForeignKey("ProjectTable", "NO ACTION", "NO ACTION", Arrays.asList("project_id"), Arrays.asList("id")));
        // Unlike FilterProject, effect_id here is checked against TransferTable.
        _foreignKeysTransferProject.add(new TableInfo.ForeignKey("TransferTable", "NO ACTION", "NO ACTION", Arrays.asList("effect_id"), Arrays.asList("id")));
        _foreignKeysTransferProject.add(new TableInfo.ForeignKey("ResourceProject", "NO ACTION", "NO ACTION", Arrays.asList("resource_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTransferProject = new HashSet<TableInfo.Index>(4);
        _indicesTransferProject.add(new TableInfo.Index("index_TransferProject_id", true, Arrays.asList("id")));
        _indicesTransferProject.add(new TableInfo.Index("index_TransferProject_project_id", false, Arrays.asList("project_id")));
        _indicesTransferProject.add(new TableInfo.Index("index_TransferProject_effect_id", false, Arrays.asList("effect_id")));
        _indicesTransferProject.add(new TableInfo.Index("index_TransferProject_resource_id", false, Arrays.asList("resource_id")));
        final TableInfo _infoTransferProject = new TableInfo("TransferProject", _columnsTransferProject, _foreignKeysTransferProject, _indicesTransferProject);
        final TableInfo _existingTransferProject = TableInfo.read(_db, "TransferProject");
        if (! _infoTransferProject.equals(_existingTransferProject)) {
          throw new IllegalStateException("Migration didn't properly handle TransferProject(com.pelnemex.beecut.room.bean.TransferProject).\n"
                  + " Expected:\n" + _infoTransferProject + "\n"
                  + " Found:\n" + _existingTransferProject);
        }
        // TransferTable repeats FilterTable's nine columns, but each table is checked on its own,
        // so a change to one must be written out for both where both are meant to change.
        final HashMap<String, TableInfo.Column> _columnsTransferTable = new HashMap<String, TableInfo.Column>(9);
        _columnsTransferTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTransferTable.put("save_path", new TableInfo.Column("save_path", "TEXT", false, 0));
        _columnsTransferTable.put("effect_enum", new TableInfo.Column("effect_enum", "INTEGER", true, 0));
        _columnsTransferTable.put("effect_name", new TableInfo.Column("effect_name", "TEXT", false, 0));
        _columnsTransferTable.put("effect_name_res_id", new TableInfo.Column("effect_name_res_id", "INTEGER", true, 0));
        _columnsTransferTable.put("down_url", new TableInfo.Column("down_url", "TEXT", false, 0));
        _columnsTransferTable.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
        _columnsTransferTable.put("download_time", new TableInfo.Column("download_time", "INTEGER", true, 0));
        _columnsTransferTable.put("back_column", new TableInfo.Column("back_column", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransferTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransferTable = new HashSet<TableInfo.Index>(1);
        _indicesTransferTable.add(new TableInfo.Index("index_TransferTable_id", true, Arrays.asList("id")));
        final TableInfo _infoTransferTable = new TableInfo("TransferTable", _columnsTransferTable, _foreignKeysTransferTable, _indicesTransferTable);
        final TableInfo _existingTransferTable = TableInfo.read(_db, "TransferTable");
        if (! _infoTransferTable.equals(_existingTransferTable)) {
          throw new IllegalStateException("Migration didn't properly handle TransferTable(com.pelnemex.beecut.room.bean.TransferTable).\n"
                  + " Expected:\n" + _infoTransferTable + "\n"
                  + " Found:\n" + _existingTransferTable);
        }
      }
    }, _identityHash, _legacyHash);
    // Passes the configured file name and the callback to the helper factory taken from the
    // configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = _openHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose writes the tracker watches; a table missing from this list would
    // never notify observers of its changes.
    return new InvalidationTracker(this, "ProjectTable","FilterTable","FilterProject","ResourceProject","TransferProject","TransferTable");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes, the checkpoint and VACUUM all
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Defers key checks until commit, when every table is empty and no reference can be left
        // dangling.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Link tables go first, then ResourceProject, which they reference, then the parent and
      // effect tables, so no row is removed while another still points at it.
      _db.execSQL("DELETE FROM `FilterProject`");
      _db.execSQL("DELETE FROM `TransferProject`");
      _db.execSQL("DELETE FROM `ResourceProject`");
      _db.execSQL("DELETE FROM `ProjectTable`");
      _db.execSQL("DELETE FROM `FilterTable`");
      _db.execSQL("DELETE FROM `TransferTable`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws; without the successful mark every delete rolls back
      // together.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores enforcement on the older path only, since the newer path never turned it off.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Forces a full WAL checkpoint so the deletions reach the main file; the cursor is closed at
      // once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it runs only when no outer transaction is open on
      // this connection; it rebuilds the file to release the freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the first check avoids locking once the DAO exists, and the
   * second, under the lock, stops two threads from each building an instance. The other five
   * getters follow the same pattern.
   */
  @Override
  public ProjectTableDao getProjectDao() {
    if (_projectTableDao != null) {
      return _projectTableDao;
    } else {
      synchronized(this) {
        if(_projectTableDao == null) {
          // The DAO receives this database; from here on every call returns this same instance.
          _projectTableDao = new ProjectTableDao_Impl(this);
        }
        return _projectTableDao;
      }
    }
  }

  /**
   * Returns the cached FilterTable DAO, creating it under the lock on the first call.
   */
  @Override
  public FilterTableDao getFilterTableDao() {
    if (_filterTableDao != null) {
      return _filterTableDao;
    } else {
      synchronized(this) {
        if(_filterTableDao == null) {
          _filterTableDao = new FilterTableDao_Impl(this);
        }
        return _filterTableDao;
      }
    }
  }

  @Override
  public FilterProjectDao getFilterProjectDao() {
    if (_filterProjectDao != null) {
      return _filterProjectDao;
    } else {
      synchronized(this) {
        if(_filterProjectDao == null) {
          _filterProjectDao = new FilterProjectDao_Impl(this);
        }
        return _filterProjectDao;
      }
    }
  }

  /**
   * Returns the cached ResourceProject DAO, creating it under the lock on the first call.
   */
  @Override
  public ResourceProjectDao getResourceProjectDao() {
    if (_resourceProjectDao != null) {
      return _resourceProjectDao;
    } else {
      synchronized(this) {
        if(_resourceProjectDao == null) {
          _resourceProjectDao = new ResourceProjectDao_Impl(this);
        }
        return _resourceProjectDao;
      }
    }
  }

  @Override
  public TransferProjectDao getTransferProjectDao() {
    if (_transferProjectDao != null) {
      return _transferProjectDao;
    } else {
      synchronized(this) {
        if(_transferProjectDao == null) {
          _transferProjectDao = new TransferProjectDao_Impl(this);
        }
        return _transferProjectDao;
      }
    }
  }

  /**
   * Last of the getters; like the others, it returns the same TransferTable DAO on every call
   * after the first.
   */
  @Override
  public TransferTableDao getTransferTableDao() {
    if (_transferTableDao != null) {
      return _transferTableDao;
    } else {
      synchronized(this) {
        if(_transferTableDao == null) {
          _transferTableDao = new TransferTableDao_Impl(this);
        }
        return _transferTableDao;
      }
    }
  }
}
