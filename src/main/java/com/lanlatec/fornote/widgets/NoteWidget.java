/*
 * Draws each home-screen widget from the note stored for its id, and deletes that note when the
 * widget is removed. For each id, onUpdate reads the note, falling back to a new Note's defaults.
 * It then builds RemoteViews for the one text view with the note's text, bold span, colours, size
 * in sp and alignment. It also attaches a tap that opens the editor for that widget, then pushes
 * the views to the AppWidgetManager. onDeleted removes each deleted widget's row, so a note lasts
 * only as long as its widget.
 */
package com.lanlatec.fornote.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RemoteViews;

import com.lanlatec.fornote.R;
import com.lanlatec.fornote.activities.EditNoteActivity;
import com.lanlatec.fornote.database.Database;
import com.lanlatec.fornote.database.entity.Note;

/**
 * Shows each widget's note as the editor saved it; a tap opens the editor for that widget.
 */
public class NoteWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            Note note = Database.getInstance(context).noteDao().findByWidgetId(widgetId);
            // No note is saved yet: the defaults the editor starts from.
            if (note == null) note = new Note();

            SpannableString text = new SpannableString(note.text);
            // One span over the whole text makes all of it bold; for empty text it covers nothing.
            if (note.bold) text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.note_widget);
            views.setTextViewText(R.id.noteWidgetText, text);
            // Color.parseColor takes both #RRGGBB and #AARRGGBB, so this reads the plain swatch
            // form such as "#EC644B" and the alpha form such as "#996BB9F0" that the editor
            // stores.
            views.setTextColor(R.id.noteWidgetText, Color.parseColor(note.textColor));
            // setBackgroundColor is invoked by name on the remote view, since RemoteViews offers
            // no dedicated setter for it.
            views.setInt(R.id.noteWidgetText, "setBackgroundColor", Color.parseColor(note.backgroundColor));
            views.setTextViewTextSize(R.id.noteWidgetText, TypedValue.COMPLEX_UNIT_SP, note.textSize);
            views.setInt(R.id.noteWidgetText, "setGravity", gravity(note.alignment));
            views.setOnClickPendingIntent(R.id.noteWidgetText, PendingIntent.getActivity(context, 0,
                    EditNoteActivity.createWidgetEditIntent(context, widgetId), PendingIntent.FLAG_IMMUTABLE));
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            Database.getInstance(context).noteDao().deleteByWidgetId(widgetId);
        }
    }

    /**
     * Maps the stored alignment string to a gravity; any value other than "left" or "right",
     * "center" included, gives Gravity.CENTER.
     */
    private static int gravity(String alignment) {
        switch (alignment) {
            case "left":
                return Gravity.LEFT;
            case "right":
                return Gravity.RIGHT;
            default:
                return Gravity.CENTER;
        }
    }
}
