/*
 * Gives the app one shared Room database for its notes, kept in the file NotesDatabase.db.
 * getInstance builds it lazily under a lock, registers the 3-to-4 migration and allows queries on
 * the main thread. noteDao then hands out the DAO for the SimpleNote table. The migration rebuilds
 * the table because SQLite's ALTER TABLE cannot add UNIQUE or NOT NULL to an existing column.
 */
package com.lanlatec.fornote.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.lanlatec.fornote.database.dao.NoteDao;

public abstract class Database extends RoomDatabase {
    /**
     * Single instance shared by every caller; it is only written and read while sLock is held.
     */
    private static Database sInstance;

    private static final Object sLock = new Object();

    // Rebuilds SimpleNote with a unique widget_id, then adds the text_bold and is_list columns
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(
                    "CREATE TABLE tmp (_id INTEGER PRIMARY KEY NOT NULL,"
                            + "widget_id INTEGER UNIQUE ON CONFLICT IGNORE NOT NULL,"
                            + "text TEXT,"
                            + "text_color TEXT,"
                            + "background_color TEXT,"
                            + "alignment TEXT,"
                            + "text_size INTEGER NOT NULL)"
            );
            // Version 3 allows NULL widget_id and text_size (its upgrade leaves unknown sizes NULL);
            // the NOT NULL columns take Note's defaults for them, -1 and 15.
            database.execSQL(
                    "INSERT INTO tmp (_id, widget_id, text, text_color, background_color, alignment, text_size) "
                            + "SELECT _id, IFNULL(widget_id, -1), text, text_color, background_color, alignment, IFNULL(text_size, 15) FROM SimpleNote"
            );
            // The copy must finish before the old table is dropped, and the rename then gives the
            // rebuilt table the name the rest of the schema uses.
            database.execSQL("DROP TABLE SimpleNote");
            database.execSQL("ALTER TABLE tmp RENAME TO SimpleNote");

            // SQLite only accepts ADD COLUMN with NOT NULL when a non-null default is given, so
            // every existing note starts with text_bold and is_list at 0 (false).
            database.execSQL("ALTER TABLE SimpleNote ADD COLUMN text_bold INTEGER NOT NULL default 0");
            database.execSQL("ALTER TABLE SimpleNote ADD COLUMN is_list INTEGER NOT NULL default 0");
        }
    };

    public static Database getInstance(Context context) {
        synchronized (sLock) {
            if (sInstance == null) {
                // The application context keeps the long-lived singleton from holding on to an
                // Activity or another short-lived context.
                RoomDatabase.Builder<Database> builder =
                        Room.databaseBuilder(context.getApplicationContext(),
                                Database.class, "NotesDatabase.db");

                builder.addMigrations(MIGRATION_3_4);

                // Without this, Room rejects DAO calls made on the main thread; with it, callers
                // may query synchronously from the UI.
                builder.allowMainThreadQueries();

                sInstance = builder.build();
            }
            return sInstance;
        }
    }

    public abstract NoteDao noteDao();
}
