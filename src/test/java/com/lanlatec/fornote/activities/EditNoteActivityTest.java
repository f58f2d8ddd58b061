/*
 * Exercises EditNoteActivity's controls on an editor opened for widget 3, as the home screen would
 * open it. Each test checks both the on-screen EditText and the editor's note field, since the
 * controls change the two together. After each test the shared Database instance is closed and
 * dropped, so notes don't leak between tests.
 */
package com.lanlatec.fornote.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.lanlatec.fornote.TestSupport.openEditor;
import static com.lanlatec.fornote.TestSupport.tapSwatch;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlatec.fornote.R;
import com.lanlatec.fornote.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditNoteActivityTest {
    /**
     * The seven swatch colours in the order both rows show them; tapSwatch indices below refer to
     * this order, e.g. 3 is #EC644B and 5 is #6BB9F0.
     */
    private static final String[] SWATCHES = {"#000000", "#FFFFFF", "#F5AB35", "#EC644B", "#BE90D4", "#6BB9F0", "#90C695"};

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDatabase();
    }

    @Test
    public void eachSwatchRowShowsSevenTintedSwatches() {
        EditNoteActivity editor = openEditor(3);
        for (int rowId : new int[]{R.id.textColorPicker, R.id.backgroundColorPicker}) {
            RecyclerView row = editor.findViewById(rowId);
            assertEquals(SWATCHES.length, row.getChildCount());
            for (int i = 0; i < SWATCHES.length; i++) {
                ImageView swatch = (ImageView) row.getChildAt(i);
                // Each swatch is an ImageView whose drawable is tinted by a MULTIPLY filter with
                // that colour.
                assertEquals(new PorterDuffColorFilter(Color.parseColor(SWATCHES[i]), PorterDuff.Mode.MULTIPLY),
                        swatch.getDrawable().getColorFilter());
            }
        }
    }

    @Test
    public void swatchesColourTheTextAndTheBackground() {
        EditNoteActivity editor = openEditor(3);
        EditText noteText = editor.findViewById(R.id.noteText);
        SeekBar transparency = editor.findViewById(R.id.backgroundTransparencySlider);
        // Transparency starts below full opacity so that the later background tap can be seen to
        // reset it.
        transparency.setProgress(2);

        tapSwatch(editor, R.id.textColorPicker, 3);
        assertEquals(Color.parseColor("#EC644B"), noteText.getCurrentTextColor());
        // A text swatch colours the hint too, so an empty note shows its hint in the chosen
        // colour.
        assertEquals(Color.parseColor("#EC644B"), noteText.getCurrentHintTextColor());
        // The text colour is saved as the swatch string unchanged, without an alpha prefix.
        assertEquals("#EC644B", editor.note.textColor);

        tapSwatch(editor, R.id.backgroundColorPicker, 5);
        // A background swatch pushes the slider to 5, fully opaque, and the saved colour becomes
        // "#ff" plus the swatch's six digits.
        assertEquals(5, transparency.getProgress());
        assertEquals("#ff6BB9F0", editor.note.backgroundColor);
        assertEquals(Color.parseColor("#6BB9F0"), ((ColorDrawable) noteText.getBackground()).getColor());
    }

    @Test
    public void slidersAndButtonsChangeTheTextAndTheNote() {
        EditNoteActivity editor = openEditor(3);
        EditText noteText = editor.findViewById(R.id.noteText);
        SeekBar size = editor.findViewById(R.id.textSizeSlider);
        SeekBar transparency = editor.findViewById(R.id.backgroundTransparencySlider);
        // A new note's size slider starts at 1.
        assertEquals(1, size.getProgress());

        size.setProgress(4);
        // Progress 4 gives 24 sp here, and progress 2 gives 18 in NoteStorageTest: three sp per
        // step. The view's pixel size is that value times scaledDensity.
        assertEquals(24, editor.note.textSize);
        assertEquals(24 * editor.getResources().getDisplayMetrics().scaledDensity, noteText.getTextSize(), 0.01f);

        transparency.setProgress(1);
        // Progress 1 gives alpha 0x33 (51) over the default black, 3 gives 0x99 (153) in
        // NoteStorageTest, and 5 gives ff (255): 51 per step.
        assertEquals("#33000000", editor.note.backgroundColor);
        assertEquals(Color.parseColor("#33000000"), ((ColorDrawable) noteText.getBackground()).getColor());
        // The transparency button drops the slider to 0 and the alpha to 00, leaving a fully clear
        // background.
        editor.findViewById(R.id.backgroundTransparency).performClick();
        assertEquals(0, transparency.getProgress());
        assertEquals("#00000000", editor.note.backgroundColor);

        editor.findViewById(R.id.alignLeft).performClick();
        // Left and right are read through the horizontal mask, so vertical gravity bits don't
        // matter; center is compared whole.
        assertEquals(Gravity.LEFT, noteText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("left", editor.note.alignment);
        editor.findViewById(R.id.alignRight).performClick();
        assertEquals(Gravity.RIGHT, noteText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("right", editor.note.alignment);
        editor.findViewById(R.id.alignCenter).performClick();
        assertEquals(Gravity.CENTER, noteText.getGravity());
        assertEquals("center", editor.note.alignment);

        editor.findViewById(R.id.bold).performClick();
        assertTrue(editor.note.bold);
        assertEquals(Typeface.BOLD, noteText.getTypeface().getStyle());
        editor.findViewById(R.id.bold).performClick();
        assertFalse(editor.note.bold);
        // Turning bold off may leave a null typeface rather than a normal one; either passes.
        assertTrue(noteText.getTypeface() == null || noteText.getTypeface().getStyle() == Typeface.NORMAL);
    }

    @Test
    public void enterAfterADashLineContinuesTheList() {
        EditText noteText = openEditor(3).findViewById(R.id.noteText);
        // A newline after a line starting "- " gets "- " appended. Only the line just ended
        // counts, so the third case, ending on "bread", gets a bare newline.
        noteText.setText("- milk");
        noteText.append("\n");
        assertEquals("- milk\n- ", noteText.getText().toString());

        noteText.setText("shopping\n- eggs");
        noteText.append("\n");
        assertEquals("shopping\n- eggs\n- ", noteText.getText().toString());

        noteText.setText("- eggs\nbread");
        noteText.append("\n");
        assertEquals("- eggs\nbread\n", noteText.getText().toString());
    }

    @Test
    public void withoutAWidgetIdTheEditorFinishes() {
        // With no extras, or with INVALID_APPWIDGET_ID, there is no widget to edit and the editor
        // finishes during setup; a real id, 3 here, keeps it open.
        EditNoteActivity noExtras = Robolectric.buildActivity(EditNoteActivity.class, new Intent()).setup().get();
        assertTrue(noExtras.isFinishing());
        assertTrue(openEditor(AppWidgetManager.INVALID_APPWIDGET_ID).isFinishing());
        assertFalse(openEditor(3).isFinishing());
    }
}
