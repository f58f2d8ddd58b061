/*
 * Reads, inserts, updates and deletes notes, finding them by widget id.
 */
package com.lanlatec.fornote.database.dao;

import com.lanlatec.fornote.database.entity.Note;

public interface NoteDao {
    Note findByWidgetId(int widgetId);

    void insertNote(Note note);

    void updateNote(Note note);

    int deleteByWidgetId(int widgetId);
}
