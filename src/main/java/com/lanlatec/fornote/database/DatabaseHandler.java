/*
 * Stores one note per home-screen widget in a single SQLite table, SimpleNote, keyed by the unique
 * widget_id column. It creates that table for new installs and migrates rows from an older schema,
 * in which style values lived in separate lookup tables. It also inserts, reads, updates and
 * deletes a note by widget id. Each public data method opens its own database handle and closes it
 * before returning, so callers hold no connection between calls.
 */
package com.lanlatec.fornote.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanlatec.fornote.entities.SimpleNote;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file. Raising
     * it makes existing databases run onUpgrade on their next open.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "NotesDatabase.db";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Because widget_id is UNIQUE ON CONFLICT IGNORE, inserting a second row for a widget that
        // already has one is silently skipped and the old row stays. Changing an existing note
        // therefore has to go through updateSimpleNote.
        String CREATE_SIMPLENOTE_TABLE = "CREATE TABLE SimpleNote (" +
                "_id INTEGER PRIMARY KEY," +
                "widget_id INTEGER UNIQUE ON CONFLICT IGNORE," +
                "text TEXT," +
                "text_color TEXT," +
                "background_color TEXT," +
                "alignment TEXT," +
                "text_size INTEGER)";
        db.execSQL(CREATE_SIMPLENOTE_TABLE);
    }

    // Copies the notes from the old lookup-table schema into SimpleNote, then drops the old tables.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The new table is created first so that the copied rows below have somewhere to go.
        onCreate(db);

        String selectQuery = "SELECT * FROM Note";
        // Holds one row per old note; the lookups below each open and close their own cursor while
        // this one stays open.
        Cursor cursor = db.rawQuery(selectQuery, null);

        // If the old Note table is empty, moveToFirst returns false, nothing is copied, and only
        // the drops below run.
        if (cursor.moveToFirst()) {
            do {
                ContentValues contentValues = new ContentValues();
                contentValues.put("widget_id", cursor.getLong(cursor.getColumnIndex("widget_id")));
                contentValues.put("text", cursor.getString(cursor.getColumnIndex("text")));

                // Each foreign key is resolved with its own lookup query. When no matching row
                // exists, the column is never put into contentValues, so that field of the
                // migrated note is stored as NULL.
                String selectAlignment = "SELECT * FROM Alignment WHERE _id = " + cursor.getLong(cursor.getColumnIndex("fk_id_alignment"));
                Cursor cursorAlignment = db.rawQuery(selectAlignment, null);
                if (cursorAlignment.getCount() > 0) {
                    cursorAlignment.moveToFirst();
                    contentValues.put("alignment", cursorAlignment.getString(cursorAlignment.getColumnIndex("type")));
                }
                cursorAlignment.close();

                String selectTextColor = "SELECT * FROM Color WHERE _id = " + cursor.getLong(cursor.getColumnIndex("fk_id_text_color"));
                Cursor cursorTextColor = db.rawQuery(selectTextColor, null);
                if (cursorTextColor.getCount() > 0) {
                    cursorTextColor.moveToFirst();
                    contentValues.put("text_color", cursorTextColor.getString(cursorTextColor.getColumnIndex("hex")));
                }
                cursorTextColor.close();

                String selectBackgroundColor = "SELECT * FROM Color WHERE _id = " + cursor.getLong(cursor.getColumnIndex("fk_id_background_color"));
                Cursor cursorBackgroundColor = db.rawQuery(selectBackgroundColor, null);
                if (cursorBackgroundColor.getCount() > 0) {
                    cursorBackgroundColor.moveToFirst();
                    contentValues.put("background_color", cursorBackgroundColor.getString(cursorBackgroundColor.getColumnIndex("hex")));
                }
                cursorBackgroundColor.close();

                String selectTextSize = "SELECT * FROM TextSize WHERE _id = " + cursor.getLong(cursor.getColumnIndex("fk_id_text_size"));
                Cursor cursorTextSize = db.rawQuery(selectTextSize, null);
                if (cursorTextSize.getCount() > 0) {
                    cursorTextSize.moveToFirst();
                    // Turns the old size names into point sizes: small becomes 12, medium 15 and
                    // large 22. Any other name adds no text_size value, which leaves the column
                    // NULL.
                    switch (cursorTextSize.getString(cursorTextSize.getColumnIndex("size"))) {
                        case "small":
                            contentValues.put("text_size", 12);
                            break;
                        case "medium":
                            contentValues.put("text_size", 15);
                            break;
                        case "large":
                            contentValues.put("text_size", 22);
                            break;
                    }
                }
                cursorTextSize.close();

                // The widget_id uniqueness rule also applies here, so if two old notes share a
                // widget id, only the first one copied is kept.
                db.insert("SimpleNote", null, contentValues);

            } while (cursor.moveToNext());
        }
        cursor.close();

        // The old tables are dropped only after the copy loop and all cursors are closed.
        // ColorType is dropped even though nothing above reads it.
        db.execSQL("DROP TABLE IF EXISTS Note");
        db.execSQL("DROP TABLE IF EXISTS Alignment");
        db.execSQL("DROP TABLE IF EXISTS Color");
        db.execSQL("DROP TABLE IF EXISTS ColorType");
        db.execSQL("DROP TABLE IF EXISTS TextSize");
    }

    /**
     * Returns the row id that SQLiteDatabase.insert reports for the new note. The insert is
     * subject to the widget_id conflict rule on the table.
     */
    public long insertSimpleNote(long widgetId, String text, String textColor, String backgroundColor, String alignment, int textSize) {

        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("widget_id", widgetId);
        contentValues.put("text", text);
        contentValues.put("text_color", textColor);
        contentValues.put("background_color", backgroundColor);
        contentValues.put("alignment", alignment);
        contentValues.put("text_size", textSize);

        long id = database.insert("SimpleNote", null, contentValues);
        database.close();
        return id;
    }

    /**
     * Returns null when no row has this widget_id. Otherwise it builds the note from the first
     * matching row, and uniqueness means at most one row can match.
     */
    public SimpleNote getSimpleNote(int widgetId) {

        SimpleNote simpleNote = null;

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM SimpleNote WHERE widget_id = " + widgetId;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            simpleNote = createSimpleNote(cursor);
        }
        cursor.close();
        db.close();
        return simpleNote;
    }

    /**
     * Overwrites every style field and the text of the note for this widget, but never its
     * widget_id. Returns the number of rows changed, which is 0 when the widget has no note.
     */
    public int updateSimpleNote(long widgetId, String text, String textColor, String backgroundColor, String alignment, int textSize) {

        SQLiteDatabase database = this.getReadableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("text", text);
        contentValues.put("background_color", backgroundColor);
        contentValues.put("text_color", textColor);
        contentValues.put("alignment", alignment);
        contentValues.put("text_size", textSize);

        int rowsChanged = database.update("SimpleNote", contentValues, "widget_id = " + widgetId, null);
        database.close();
        return rowsChanged;
    }

    /**
     * Removes this widget's note; when no row matches, the delete simply affects nothing.
     */
    public void deleteSimpleNote(int widgetId) {

        SQLiteDatabase database = this.getReadableDatabase();

        database.delete("SimpleNote", "widget_id" + "=" + widgetId, null);
        database.close();
    }

    /**
     * Reads the row the cursor currently points at, so the caller must position the cursor first.
     * On an empty cursor it returns a SimpleNote with default field values rather than null.
     */
    private SimpleNote createSimpleNote(Cursor cursor) {

        SimpleNote simpleNote = new SimpleNote();

        if (cursor.getCount() > 0) {

            simpleNote.id = cursor.getLong(cursor.getColumnIndex("_id"));
            simpleNote.widgetId = cursor.getLong(cursor.getColumnIndex("widget_id"));
            simpleNote.backgroundColor = cursor.getString(cursor.getColumnIndex("background_color"));
            simpleNote.textColor = cursor.getString(cursor.getColumnIndex("text_color"));
            simpleNote.text = cursor.getString(cursor.getColumnIndex("text"));
            simpleNote.alignment = cursor.getString(cursor.getColumnIndex("alignment"));
            simpleNote.textSize = cursor.getInt(cursor.getColumnIndex("text_size"));
        }
        return simpleNote;
    }

}
