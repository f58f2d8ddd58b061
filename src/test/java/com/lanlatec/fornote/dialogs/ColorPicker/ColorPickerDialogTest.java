/*
 * Tests ColorPickerDialog as the editor shows it. A wheel button opens the dialog fragment tagged
 * "ColorPicker", and a complete hex code moves the ColorPickerView's hsv. Touches on the view
 * change hue or value and write the hex back. OK hands the colour to the editor's note and text,
 * while cancel leaves both as they were.
 */
package com.lanlatec.fornote.dialogs.ColorPicker;

import static com.lanlatec.fornote.TestSupport.openEditor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.EditText;

import com.lanlatec.fornote.R;
import com.lanlatec.fornote.TestSupport;
import com.lanlatec.fornote.activities.EditNoteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDatabase();
    }

    /**
     * The click only schedules the dialog fragment; idling the main looper lets it be added and
     * shown before it is looked up by tag.
     */
    private static Dialog openWheel(EditNoteActivity editor, int wheelId) {
        editor.findViewById(wheelId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((ColorPickerDialog) editor.getSupportFragmentManager().findFragmentByTag("ColorPicker")).getDialog();
    }

    private static void typeHex(Dialog dialog, String hex) {
        EditText hexEditText = dialog.findViewById(R.id.hexEditText);
        // The field gets focus before its text changes, as it would when a user types into it.
        hexEditText.requestFocus();
        hexEditText.setText(hex);
    }

    @Test
    public void aTypedColourMovesTheWheelAndOkAppliesIt() {
        EditNoteActivity editor = openEditor(3);
        Dialog dialog = openWheel(editor, R.id.textColorWheel);
        // The dialog's window is widened to the full screen width.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
        ColorPickerView wheel = dialog.findViewById(R.id.colorPickerView);
        // The text wheel opens at #00897B, not at the note's own text colour.
        assertEquals("#00897B", ((EditText) dialog.findViewById(R.id.hexEditText)).getText().toString());

        // Four hex digits are not a colour, so the wheel must keep its starting HSV.
        typeHex(dialog, "#12AB");
        float[] expected = new float[3];
        Color.colorToHSV(Color.parseColor("#00897B"), expected);
        // Compared in HSV with a 0.001 tolerance, since the view keeps float components.
        assertArrayEquals(expected, wheel.hsv, 0.001f);

        typeHex(dialog, "#12AB34");
        Color.colorToHSV(Color.parseColor("#12AB34"), expected);
        assertArrayEquals(expected, wheel.hsv, 0.001f);

        dialog.findViewById(R.id.okButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // OK stores the hex as typed and applies it to the note's text.
        assertEquals("#12AB34", editor.note.textColor);
        assertEquals(Color.parseColor("#12AB34"), ((EditText) editor.findViewById(R.id.noteText)).getCurrentTextColor());
    }

    @Test
    public void cancelChangesNothing() {
        EditNoteActivity editor = openEditor(3);
        Dialog dialog = openWheel(editor, R.id.backgroundColorWheel);
        assertEquals("#80C4BD", ((EditText) dialog.findViewById(R.id.hexEditText)).getText().toString());
        typeHex(dialog, "#12AB34");
        dialog.findViewById(R.id.cancelButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The note keeps its default black background, and the fragment is removed rather than
        // left hidden.
        assertEquals("#000000", editor.note.backgroundColor);
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("ColorPicker"));
    }

    @Test
    public void aTouchOnTheHueRingPutsItsColourInTheHexField() {
        Dialog dialog = openWheel(openEditor(3), R.id.textColorWheel);
        ColorPickerView wheel = dialog.findViewById(R.id.colorPickerView);
        // The ring's radius is two fifths of the square's side; a touch right of the centre is hue 0.
        float side = wheel.getWidth();
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, side * 0.9f, side / 2, 0));

        assertEquals(0f, wheel.hsv[0], 0.5f);
        // Only the hue moves. #00897B has saturation 1 and value 0x89/255, so hue 0 with the same
        // two gives #890000.
        assertEquals("#890000", ((EditText) dialog.findViewById(R.id.hexEditText)).getText().toString());
    }

    @Test
    public void aValueDragLevelLeftOfTheCentreStopsAtTheArcsEnd() {
        ColorPickerView wheel = openWheel(openEditor(3), R.id.textColorWheel).findViewById(R.id.colorPickerView);
        long now = SystemClock.uptimeMillis();
        // A touch innerRadius to the right of the centre, level with it, sets the value to 0.5.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.centerX + wheel.innerRadius, wheel.centerY, 0));
        assertEquals(0.5f, wheel.hsv[2], 0.01f);
        // Dragging level to innerRadius left of the centre holds the value at the arc's end, 0.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, wheel.centerX - wheel.innerRadius, wheel.centerY, 0));
        assertEquals(0f, wheel.hsv[2], 0.001f);
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheWheelFitsTheScreensHeight() {
        // Under the landscape qualifier, the wheel's measured height must fit within the display
        // height.
        EditNoteActivity editor = openEditor(3);
        ColorPickerView wheel = openWheel(editor, R.id.textColorWheel).findViewById(R.id.colorPickerView);
        assertTrue(wheel.getHeight() <= editor.getResources().getDisplayMetrics().heightPixels);
    }
}
