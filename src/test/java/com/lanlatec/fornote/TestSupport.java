package com.lanlatec.fornote;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlatec.fornote.activities.EditNoteActivity;
import com.lanlatec.fornote.database.Database;
import com.lanlatec.fornote.widgets.NoteWidget;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public final class TestSupport {
    /**
     * Binds a new NoteWidget as the home screen does, which draws it once; gives its id.
     */
    public static int placeWidget() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidget(NoteWidget.class, R.layout.note_widget);
    }

    /**
     * Opens the editor as the home screen does for a widget it places.
     */
    public static EditNoteActivity openEditor(int widgetId) {
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return Robolectric.buildActivity(EditNoteActivity.class, configure).setup().get();
    }

    public static void tapSwatch(EditNoteActivity editor, int rowId, int index) {
        RecyclerView row = editor.findViewById(rowId);
        row.getChildAt(index).performClick();
    }

    /**
     * Database keeps one instance for the process, while each test gets a new application and
     * files: the instance is closed and dropped after each test.
     */
    public static void resetDatabase() throws Exception {
        Field instance = Database.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        Database database = (Database) instance.get(null);
        if (database != null) database.close();
        instance.set(null, null);
    }
}
