/*
 * Tests NoteWidget through the shadow AppWidgetManager. A note saved by the editor's done button
 * must appear in the widget's inflated TextView. A tap on that view must start EditNoteActivity
 * with the widget's id. A delete broadcast must remove only the row of the widget it names.
 */
package com.lanlatec.fornote.widgets;

import static com.lanlatec.fornote.TestSupport.openEditor;
import static com.lanlatec.fornote.TestSupport.placeWidget;
import static com.lanlatec.fornote.TestSupport.tapSwatch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlatec.fornote.R;
import com.lanlatec.fornote.TestSupport;
import com.lanlatec.fornote.activities.EditNoteActivity;
import com.lanlatec.fornote.database.Database;
import com.lanlatec.fornote.database.entity.Note;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoteWidgetTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDatabase();
    }

    /**
     * getViewFor gives the view that the shadow manager inflated from the widget's latest
     * RemoteViews, here the TextView itself.
     */
    private TextView widgetView(int widgetId) {
        return (TextView) shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgetId);
    }

    @Test
    public void theWidgetShowsTheSavedNoteAndATapOpensItsEditor() {
        int widgetId = placeWidget();
        EditNoteActivity editor = openEditor(widgetId);
        ((EditText) editor.findViewById(R.id.noteText)).setText("Water the plants");
        // Text swatch 0 is #000000 and background swatch 6 is #90C695; the background tap also
        // makes the background opaque.
        tapSwatch(editor, R.id.textColorPicker, 0);
        tapSwatch(editor, R.id.backgroundColorPicker, 6);
        editor.findViewById(R.id.done).performClick();
        // Drains the main looper so the widget redraw that follows saving has run before the view
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView widget = widgetView(widgetId);
        assertEquals("Water the plants", widget.getText().toString());
        assertEquals(Color.parseColor("#000000"), widget.getCurrentTextColor());
        assertEquals(Color.parseColor("#90C695"), ((ColorDrawable) widget.getBackground()).getColor());

        // Clicking the view fires the PendingIntent set in onUpdate, which Robolectric records as
        // a started activity.
        widget.performClick();
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), started.getComponent().getClassName());
        // The editor intent carries the id under "ARG_WIDGET_ID", not under the AppWidgetManager
        // extra that the configure intent uses.
        assertEquals(widgetId, started.getIntExtra("ARG_WIDGET_ID", -1));
    }

    @Test
    public void removingAWidgetDeletesOnlyItsNote() {
        int removed = placeWidget();
        int kept = placeWidget();
        for (int widgetId : new int[]{removed, kept}) {
            // Rows go in directly with Note's defaults plus the id, bypassing the editor.
            Note note = new Note();
            note.widgetId = widgetId;
            Database.getInstance(context).noteDao().insertNote(note);
        }

        // AppWidgetProvider turns a delete broadcast carrying a single EXTRA_APPWIDGET_ID into an
        // onDeleted call with a one-element array.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(context, NoteWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, removed));
        // The broadcast is delivered on the main looper, so the looper must be idled before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(Database.getInstance(context).noteDao().findByWidgetId(removed));
        assertNotNull(Database.getInstance(context).noteDao().findByWidgetId(kept));
    }
}
