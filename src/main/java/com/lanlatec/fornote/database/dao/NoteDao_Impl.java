/*
 * Implements NoteDao over the SimpleNote table of the Room database passed to the constructor. The
 * constructor prepares one insert adapter, one update adapter and one reusable delete statement.
 * Each write method runs its statement inside its own transaction, while findByWidgetId runs a
 * one-off query and maps the first row back to a Note. Every method checks that it is not inside a
 * suspending transaction before it touches the database.
 */
package com.lanlatec.fornote.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlatec.fornote.database.entity.Note;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NoteDao_Impl implements NoteDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Note> insertionAdapterOfNote;

  private final EntityDeletionOrUpdateAdapter<Note> updateAdapterOfNote;

  private final SharedSQLiteStatement deleteByWidgetIdStatement;

  public NoteDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapterOfNote = new EntityInsertionAdapter<Note>(database) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so that SQLite assigns a new rowid: a Note with id 0
        // is added as a new row, while id 5 replaces row 5 if that row exists. On tables rebuilt
        // by MIGRATION_3_4, the statement's REPLACE overrides the column's IGNORE clause, so a
        // duplicate widget_id replaces the older row.
        return "INSERT OR REPLACE INTO `SimpleNote` (`_id`,`widget_id`,`text`,`text_color`,`background_color`,`alignment`,`text_size`,`text_bold`,`is_list`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Note entity) {
        // Parameter positions must follow the column list in createQuery. Nullable strings go
        // through bindNull, and booleans are stored as 1 or 0.
        stmt.bindLong(1, entity.id);
        stmt.bindLong(2, entity.widgetId);
        if (entity.text == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.text);
        }
        if (entity.textColor == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.textColor);
        }
        if (entity.backgroundColor == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.backgroundColor);
        }
        if (entity.alignment == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.alignment);
        }
        stmt.bindLong(7, entity.textSize);
        stmt.bindLong(8, entity.bold ? 1l : 0l);
        stmt.bindLong(9, entity.isList ? 1l : 0l);
      }
    };
    this.updateAdapterOfNote = new EntityDeletionOrUpdateAdapter<Note>(database) {
      @Override
      public String createQuery() {
        // The row is matched on _id, the tenth parameter, and every column is rewritten, _id
        // included. A Note whose id has no row changes nothing and raises no error.
        return "UPDATE OR ABORT `SimpleNote` SET `_id` = ?,`widget_id` = ?,`text` = ?,`text_color` = ?,`background_color` = ?,`alignment` = ?,`text_size` = ?,`text_bold` = ?,`is_list` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Note entity) {
        stmt.bindLong(1, entity.id);
        stmt.bindLong(2, entity.widgetId);
        if (entity.text == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.text);
        }
        if (entity.textColor == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.textColor);
        }
        if (entity.backgroundColor == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.backgroundColor);
        }
        if (entity.alignment == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.alignment);
        }
        stmt.bindLong(7, entity.textSize);
        stmt.bindLong(8, entity.bold ? 1l : 0l);
        stmt.bindLong(9, entity.isList ? 1l : 0l);
        stmt.bindLong(10, entity.id);
      }
    };
    // Compiled once and reused; deleteByWidgetId borrows it with acquire and hands it back with
    // release.
    this.deleteByWidgetIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from SimpleNote WHERE widget_id = ?";
        return _query;
      }
    };
  }

  @Override
  public Note findByWidgetId(int widgetId) {
    final String _sql = "SELECT * FROM SimpleNote WHERE widget_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, widgetId);
    database.assertNotSuspendingTransaction();
    // The false flag keeps the live cursor instead of a copy, and no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name, so SELECT * still maps correctly whatever order
      // the columns were created in, for example after the migration appended text_bold and
      // is_list.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "text_color");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "background_color");
      final int _cursorIndexOfAlignment = CursorUtil.getColumnIndexOrThrow(_cursor, "alignment");
      final int _cursorIndexOfTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "text_size");
      final int _cursorIndexOfTextBold = CursorUtil.getColumnIndexOrThrow(_cursor, "text_bold");
      final int _cursorIndexOfIsList = CursorUtil.getColumnIndexOrThrow(_cursor, "is_list");
      final Note _result;
      // Only the first matching row is read; with no match the method returns null, so callers
      // must check for it.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpTextColor;
        _tmpTextColor = _cursor.getString(_cursorIndexOfTextColor);
        final String _tmpBackgroundColor;
        _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
        final String _tmpAlignment;
        _tmpAlignment = _cursor.getString(_cursorIndexOfAlignment);
        final int _tmpTextSize;
        _tmpTextSize = _cursor.getInt(_cursorIndexOfTextSize);
        final boolean _tmpTextBold;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfTextBold);
        // Any non-zero stored value reads as true, which agrees with the 1 or 0 the adapters
        // write.
        _tmpTextBold = _tmp != 0;
        final boolean _tmpIsList;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsList);
        _tmpIsList = _tmp_1 != 0;
        _result = new Note(_tmpId,_tmpWidgetId,_tmpText,_tmpTextColor,_tmpBackgroundColor,_tmpAlignment,_tmpTextSize,_tmpTextBold,_tmpIsList);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertNote(Note note) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapterOfNote.insert(note);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateNote(Note note) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle runs the update and returns the number of affected rows, which this method
      // discards.
      updateAdapterOfNote.handle(note);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int deleteByWidgetId(int widgetId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByWidgetIdStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, widgetId);
    database.beginTransaction();
    try {
      // Returns the number of rows removed, which is 0 when no note has that widget id.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      // The statement goes back to the shared slot after the transaction ends, whether the delete
      // succeeded or threw.
      deleteByWidgetIdStatement.release(_stmt);
    }
  }
}
