/*
 * Concrete Room database behind Database, built around one SimpleNote table at schema version 4.
 * createOpenHelper wires a RoomOpenHelper delegate that creates the table on a fresh install and
 * runs migrations on upgrade, then checks the table against the expected column list. onOpen
 * stores the opened connection and starts the invalidation tracker, which watches only SimpleNote.
 * clearAllTables empties the table and compacts the file, and noteDao lazily creates one
 * NoteDao_Impl shared by all callers.
 */
package com.lanlatec.fornote.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lanlatec.fornote.database.dao.NoteDao;
import com.lanlatec.fornote.database.dao.NoteDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class Database_Impl extends Database {
  // volatile so that a DAO published by one thread is seen fully built by the unlocked read in
  // noteDao.
  private volatile NoteDao _noteDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 4 is the schema version: opening an older file first runs the registered migrations, such as
    // MIGRATION_3_4, and then validates the result.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SimpleNote` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `widget_id` INTEGER NOT NULL, `text` TEXT, `text_color` TEXT, `background_color` TEXT, `alignment` TEXT, `text_size` INTEGER NOT NULL, `text_bold` INTEGER NOT NULL, `is_list` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash stored here matches the first hash passed to RoomOpenHelper below,
        // which compares the two on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e29843ab98968260f7cdf9a5d78e2161')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `SimpleNote`");
        // Lets registered callbacks react once the table has been dropped; the list may be null
        // when none were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Set up before the user callbacks run, so they get a database whose change tracking is
        // already in place.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column is given as name, SQL type, not-null flag and primary-key position. _id is
        // the only key column, at position 1. Only the four TEXT columns may hold null, and no
        // column declares a default.
        final HashMap<String, TableInfo.Column> _columnsSimpleNote = new HashMap<String, TableInfo.Column>(9);
        _columnsSimpleNote.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsSimpleNote.put("widget_id", new TableInfo.Column("widget_id", "INTEGER", true, 0, null, 1));
        _columnsSimpleNote.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
        _columnsSimpleNote.put("text_color", new TableInfo.Column("text_color", "TEXT", false, 0, null, 1));
        _columnsSimpleNote.put("background_color", new TableInfo.Column("background_color", "TEXT", false, 0, null, 1));
        _columnsSimpleNote.put("alignment", new TableInfo.Column("alignment", "TEXT", false, 0, null, 1));
        _columnsSimpleNote.put("text_size", new TableInfo.Column("text_size", "INTEGER", true, 0, null, 1));
        _columnsSimpleNote.put("text_bold", new TableInfo.Column("text_bold", "INTEGER", true, 0, null, 1));
        _columnsSimpleNote.put("is_list", new TableInfo.Column("is_list", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSimpleNote = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSimpleNote = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSimpleNote = new TableInfo("SimpleNote", _columnsSimpleNote, _foreignKeysSimpleNote, _indicesSimpleNote);
        final TableInfo _existingSimpleNote = TableInfo.read(_db, "SimpleNote");
        // Any difference in columns, keys or indices fails validation. The message lists the
        // expected and the found layout so a mismatch after a migration can be traced, and Room
        // then refuses to open the database.
        if (!_infoSimpleNote.equals(_existingSimpleNote)) {
          return new RoomOpenHelper.ValidationResult(false, "SimpleNote(com.lanlatec.fornote.database.entity.Note).\n"
                  + " Expected:\n" + _infoSimpleNote + "\n"
                  + " Found:\n" + _existingSimpleNote);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e29843ab98968260f7cdf9a5d78e2161", "c05ddab02f8abd3e26bf6e5b69500ae0");
    final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _builder.name(config.name);
    _builder.callback(_openCallback);
    return config.sqliteOpenHelperFactory.create(_builder.build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so only writes to SimpleNote notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SimpleNote");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SimpleNote`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the delete is committed, a full WAL checkpoint moves its pages into the main file so
      // VACUUM can shrink it. VACUUM is skipped while an outer transaction is still open, because
      // SQLite refuses it inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NoteDao noteDao() {
    // Takes the fast path without locking once the DAO exists. The second null check under the
    // lock stops two racing threads from building two instances.
    if (_noteDao != null) {
      return _noteDao;
    } else {
      synchronized(this) {
        if(_noteDao == null) {
          _noteDao = new NoteDao_Impl(this);
        }
        return _noteDao;
      }
    }
  }
}
