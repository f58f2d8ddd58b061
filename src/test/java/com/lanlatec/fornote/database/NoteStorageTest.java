/*
 * Checks that the editor's done button stores every setting in one row per widget. It also checks
 * that reopening the editor restores those settings into the controls. Finally, it checks that a
 * version 3 database written by DatabaseHandler is upgraded to version 4 with its notes intact.
 * Rows are read back through the Room DAO, and rows() counts them with raw SQL.
 */
package com.lanlatec.fornote.database;

import static com.lanlatec.fornote.TestSupport.openEditor;
import static com.lanlatec.fornote.TestSupport.placeWidget;
import static com.lanlatec.fornote.TestSupport.tapSwatch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.SeekBar;

import com.lanlatec.fornote.R;
import com.lanlatec.fornote.TestSupport;
import com.lanlatec.fornote.activities.EditNoteActivity;
import com.lanlatec.fornote.database.entity.Note;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoteStorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDatabase();
    }

    /**
     * Counts every row of SimpleNote. COUNT(*) always yields exactly one row, so moveToFirst
     * succeeds even on an empty table; try-with-resources closes the cursor.
     */
    private int rows() {
        try (Cursor cursor = Database.getInstance(context).query("SELECT COUNT(*) FROM SimpleNote", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void aSavedNoteComesBackAndSavingAgainUpdatesIt() {
        // Binds a real widget first, as the home screen would, and opens its editor with that id.
        int widgetId = placeWidget();
        EditNoteActivity editor = openEditor(widgetId);
        ((EditText) editor.findViewById(R.id.noteText)).setText("Call Anna");
        // Swatch 2 is #F5AB35 for the text and swatch 5 is #6BB9F0 for the background.
        tapSwatch(editor, R.id.textColorPicker, 2);
        tapSwatch(editor, R.id.backgroundColorPicker, 5);
        ((SeekBar) editor.findViewById(R.id.backgroundTransparencySlider)).setProgress(3);
        ((SeekBar) editor.findViewById(R.id.textSizeSlider)).setProgress(2);
        editor.findViewById(R.id.alignRight).performClick();
        editor.findViewById(R.id.bold).performClick();
        // done saves the note; the assertions read it straight from the DAO, not from the editor.
        editor.findViewById(R.id.done).performClick();

        Note note = Database.getInstance(context).noteDao().findByWidgetId(widgetId);
        assertEquals(widgetId, note.widgetId);
        assertEquals("Call Anna", note.text);
        assertEquals("#F5AB35", note.textColor);
        // The swatch tap set full opacity, then transparency 3 lowered the alpha to 0x99 (153 of
        // 255) in front of 6BB9F0.
        assertEquals("#996BB9F0", note.backgroundColor);
        assertEquals("right", note.alignment);
        assertEquals(18, note.textSize);
        assertTrue(note.bold);
        assertFalse(note.isList);
        // An id with no saved row gives null, which NoteWidget turns into a default Note.
        assertNull(Database.getInstance(context).noteDao().findByWidgetId(widgetId + 1));

        // Reopening loads the row back: slider 3 matches alpha 0x99 and slider 2 matches size 18.
        EditNoteActivity reopened = openEditor(widgetId);
        EditText noteText = reopened.findViewById(R.id.noteText);
        assertEquals("Call Anna", noteText.getText().toString());
        assertEquals(Color.parseColor("#F5AB35"), noteText.getCurrentTextColor());
        assertEquals(Color.parseColor("#996BB9F0"), ((ColorDrawable) noteText.getBackground()).getColor());
        assertEquals(3, ((SeekBar) reopened.findViewById(R.id.backgroundTransparencySlider)).getProgress());
        assertEquals(2, ((SeekBar) reopened.findViewById(R.id.textSizeSlider)).getProgress());
        assertEquals(Gravity.RIGHT, noteText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(Typeface.BOLD, noteText.getTypeface().getStyle());

        noteText.setText("Call Anna at six");
        reopened.findViewById(R.id.done).performClick();
        assertEquals("Call Anna at six", Database.getInstance(context).noteDao().findByWidgetId(widgetId).text);
        // Saving again for the same widget replaced its row rather than adding a second one.
        assertEquals(1, rows());
    }

    @Test
    public void aVersionThreeDatabaseKeepsItsNotesAfterTheUpgrade() {
        // DatabaseHandler writes the old-format database, which Database must then upgrade when it
        // first opens the file.
        DatabaseHandler handler = new DatabaseHandler(context);
        handler.insertSimpleNote(9, "Old note", "#FFFFFF", "#EC644B", "left", 22);
        // Version 3's own upgrade leaves text_size NULL for a size it doesn't know.
        SQLiteDatabase old = handler.getWritableDatabase();
        // Only widget_id and text are given, so every other column takes its default or NULL.
        old.execSQL("INSERT INTO SimpleNote (widget_id, text) VALUES (10, 'No size')");
        // The old helper's connection is closed before Room opens the same file.
        old.close();

        // This is the first Database.getInstance after the reset, so it opens the file and runs
        // the upgrade.
        Note note = Database.getInstance(context).noteDao().findByWidgetId(9);
        assertEquals("Old note", note.text);
        assertEquals("#FFFFFF", note.textColor);
        assertEquals("#EC644B", note.backgroundColor);
        assertEquals("left", note.alignment);
        assertEquals(22, note.textSize);
        assertFalse(note.bold);
        assertFalse(note.isList);
        // The upgrade turns a NULL size into 15.
        assertEquals(15, Database.getInstance(context).noteDao().findByWidgetId(10).textSize);
        // The upgraded file reports schema version 4.
        assertEquals(4, Database.getInstance(context).getOpenHelper().getReadableDatabase().getVersion());
    }
}
