/*
 * Edits the note shown by one home-screen widget. onCreate resolves the widget id from the
 * launching intent, and loadNote reads the stored note, or a fresh one, and copies its text and
 * style into the editor. The listeners then write each change both to the views and to the shared
 * note field, which every apply method updates. Because of this, saveNote only has to copy the
 * text in before inserting or updating the row and broadcasting a widget update to NoteWidget.
 * loadNote must run before any listener touches note.
 */
package com.lanlatec.fornote.activities;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ui.adapter.ColorSwatchAdapter;

import com.lanlatec.fornote.R;
import com.lanlatec.fornote.database.Database;
import com.lanlatec.fornote.database.entity.Note;
import com.lanlatec.fornote.dialogs.ColorPicker.ColorPickerCallback;
import com.lanlatec.fornote.dialogs.ColorPicker.ColorPickerDialog;
import com.lanlatec.fornote.widgets.NoteWidget;

import java.util.ArrayList;
import java.util.List;

public class EditNoteActivity extends AppCompatActivity {

    /**
     * Builds the intent a widget uses to open this editor for its own id. Intent equality ignores
     * extras, so the intent's own URI is set as its data to keep intents for different widget ids
     * from comparing equal. Without it, pending intents for two widgets could collapse into one.
     */
    public static Intent createWidgetEditIntent(Context context, int widgetId) {
        final Intent intent = new Intent(context, EditNoteActivity.class);
        intent.putExtra("ARG_WIDGET_ID", widgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        return intent;
    }

    EditText noteText;
    RecyclerView textColorPicker, backgroundColorPicker;
    SeekBar textSizeSlider, backgroundTransparencySlider;
    int widgetId;
    ImageView alignRightButton, alignLeftButton, alignCenterButton, boldButton, doneButton, textColorWheel, backgroundColorWheel, backgroundTransparencyButton;
    /**
     * Null until loadNote runs, and every listener below dereferences it.
     */
    public Note note;
    /**
     * onTextChanged sets this when a newline ends a bullet line, and afterTextChanged consumes it.
     * The append is left to afterTextChanged because onTextChanged should not modify the text.
     */
    boolean autoBullet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_note_constraint);

        widgetId = getIntent().getIntExtra("ARG_WIDGET_ID", -1);
        // Without ARG_WIDGET_ID, the id is taken from AppWidgetManager's standard extra instead,
        // and RESULT_OK is reported up front.
        if (widgetId == -1) {
            setResult(RESULT_OK);
            Bundle extras = getIntent().getExtras();
            if (extras != null) widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            else finish();
            // finish() only marks the activity to close, so onCreate still runs to the end with
            // widgetId at its fallback value.
            if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) finish();
        }

        noteText = findViewById(R.id.noteText);
        noteText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint is hidden while the field has focus and restored when focus leaves.
                if (hasFocus) noteText.setHint("");
                else noteText.setHint(getResources().getString(R.string.noteHint));
            }
        });
        doneButton = findViewById(R.id.done);
        textColorPicker = findViewById(R.id.textColorPicker);
        textColorPicker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        backgroundColorPicker = findViewById(R.id.backgroundColorPicker);
        backgroundColorPicker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        textSizeSlider = findViewById(R.id.textSizeSlider);
        alignLeftButton = findViewById(R.id.alignLeft);
        alignRightButton = findViewById(R.id.alignRight);
        alignCenterButton = findViewById(R.id.alignCenter);
        textColorWheel = findViewById(R.id.textColorWheel);
        backgroundColorWheel = findViewById(R.id.backgroundColorWheel);
        backgroundTransparencySlider = findViewById(R.id.backgroundTransparencySlider);
        backgroundTransparencyButton = findViewById(R.id.backgroundTransparency);
        boldButton = findViewById(R.id.bold);
        Display dis = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        dis.getSize(size);
        // Both sliders are inset by one sixteenth of the screen width; a 1080 px wide screen gives
        // 67 px on each side.
        int padding = Math.round(size.x / 16);
        backgroundTransparencySlider.setPadding(padding, 0, padding, 0);
        textSizeSlider.setPadding(padding, 0, padding, 0);

        // loadNote runs before the slider listeners below are attached. Its setProgress calls
        // therefore only move the sliders and do not re-apply the text size or alpha to the note.
        loadNote();

        // Change text alignment
        alignLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyAlignment("left");
            }
        });
        alignRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyAlignment("right");
            }
        });
        alignCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyAlignment("center");
            }
        });

        // Change text font
        boldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle reads the stored flag, not the view's typeface, so note.bold decides
                // the state. Passing null resets the font family to the default before the style
                // is applied.
                boolean boldenText = !note.bold;
                noteText.setTypeface(null, (boldenText) ? Typeface.BOLD : Typeface.NORMAL);
                note.bold = boldenText;
            }
        });

        noteText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A new line after a line starting with '-' continues the bullet list
                if (charSequence.length() > 0 && i2 > 0) {
                    if (charSequence.charAt(charSequence.length()-1) == '\n') {
                        // Walks back from the character before the new '\n' to the start of the
                        // line it ends, which is either the previous '\n' or index 0. For "-
                        // milk\n", index runs from 5 down to 0, where charAt(0) is '-', so
                        // autoBullet is set. Only a newline at the very end of the text is
                        // examined, and i2 > 0 skips deletions.
                        for (int index = charSequence.length()-2; index >= 0; index--) {
                            if (charSequence.charAt(index) == '\n' || index == 0) {
                                if ((index == 0 && charSequence.charAt(0) == '-') || (charSequence.charAt(index) == '\n' && charSequence.charAt(index+1) == '-')) {
                                    autoBullet = true;
                                }
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (autoBullet) {
                    autoBullet = false;
                    // Appending "- " fires the watcher again, but the text then ends with a space,
                    // so no second bullet is added.
                    editable.append("- ");
                }
            }
        });

        // One swatch list feeds both pickers, and each #RRGGBB entry goes straight to the apply
        // methods.
        List<String> swatches = new ArrayList();
        swatches.add("#000000");
        swatches.add("#FFFFFF");
        swatches.add("#F5AB35");
        swatches.add("#EC644B");
        swatches.add("#BE90D4");
        swatches.add("#6BB9F0");
        swatches.add("#90C695");

        // Change text color
        textColorPicker.setAdapter(new ColorSwatchAdapter<String>(swatches, R.layout.item_color, new ColorSwatchAdapter.SwatchListener<String>() {
            @Override
            public void onSwatchSelected(String colorHexValue) {
                applyTextColor(colorHexValue);
            }
        }));

        backgroundColorPicker.setAdapter(new ColorSwatchAdapter<String>(swatches, R.layout.item_color, new ColorSwatchAdapter.SwatchListener<String>() {
            @Override
            public void onSwatchSelected(String colorHexValue) {
                applyBackgroundColor(colorHexValue);
                // Moves the transparency slider to level 5. If that changes its value, its
                // listener re-applies the new color with alpha 5 * 51 = 255 (ff), in place of the
                // alpha kept from before.
                backgroundTransparencySlider.setProgress(5);
            }
        }));

        textSizeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                applyTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Do nothing
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Do nothing
            }
        });

        backgroundTransparencySlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                applyBackgroundAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Do nothing
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Do nothing
            }
        });

        textColorWheel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorPickerDialog colorPicker = new ColorPickerDialog();
                // The picker opens on the current text color, except that the three listed values
                // fall back to a fixed preset. The chosen color goes through applyTextColor, just
                // as a swatch tap does.
                colorPicker.setSelectedColor((note.textColor.equals("#FFFFFF") || note.textColor.equals("#000000") || note.textColor.equals("#00000000")) ? "#00897B" : note.textColor);
                colorPicker.setCallback(new ColorPickerCallback() {
                    @Override
                    public void onColorChanged(String newColorHex) {
                        applyTextColor(newColorHex);
                    }
                });
                colorPicker.show(getSupportFragmentManager(), "ColorPicker");
            }
        });
        backgroundColorWheel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorPickerDialog colorPicker = new ColorPickerDialog();
                // Same preselection rule as the text picker, with its own preset for the
                // background.
                colorPicker.setSelectedColor((note.backgroundColor.equals("#FFFFFF") || note.backgroundColor.equals("#000000") || note.backgroundColor.equals("#00000000")) ? "#80C4BD" : note.backgroundColor);
                colorPicker.setCallback(new ColorPickerCallback() {
                    @Override
                    public void onColorChanged(String newColorHex) {
                        applyBackgroundColor(newColorHex);
                    }
                });
                colorPicker.show(getSupportFragmentManager(), "ColorPicker");
            }
        });

        backgroundTransparencyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Level 0 makes applyBackgroundAlpha, through the slider listener, prefix "00" to
                // the color, which gives a fully transparent background.
                backgroundTransparencySlider.setProgress(0);
            }
        });
    }

    /**
     * Reports RESULT_OK with the widget ids and broadcasts ACTION_APPWIDGET_UPDATE to NoteWidget,
     * so that NoteWidget receives an update for this id.
     */
    private void saveNote() {
        final Intent intent = new Intent(getApplicationContext(), NoteWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = {widgetId};
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        note.text = noteText.getText().toString();
        // A note whose widgetId is still -1 is inserted and stamped with this widget's id. Any
        // other value updates the existing row, so a later save of the same note is an update.
        if (note.widgetId == -1) {
            note.widgetId = widgetId;
            Database.getInstance(getApplicationContext()).noteDao().insertNote(note);
        } else {
            Database.getInstance(getApplicationContext()).noteDao().updateNote(note);
        }

        setResult(RESULT_OK, intent);
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including the one that follows finish() in saveNote. Tapping done
        // therefore stores the note twice, the second time through updateNote because widgetId is
        // then set.
        saveNote();
        super.onDestroy();
    }

    private void applyAlignment(String alignment) {
        // An unknown value leaves the gravity as it was but is still stored in note.alignment.
        switch(alignment) {
            case "left":
                noteText.setGravity(Gravity.LEFT);
                break;
            case "right":
                noteText.setGravity(Gravity.RIGHT);
                break;
            case "center":
                noteText.setGravity(Gravity.CENTER);
                break;
            default:
                // Do nothing
        }
        note.alignment = alignment;
    }

    private void applyBackgroundColor(String colorHex) {
        noteText.setBackgroundColor(Color.parseColor(colorHex));
        note.backgroundColor = colorHex;
    }

    private void applyBackgroundAlpha(int alphaLevel) {
        String backgroundAlpha = "00";
        // Slider level n becomes alpha n * 51 in hex: 1 gives 33 and 5 gives ff, levels 1 to 5 all
        // give two digits, and level 0 is written as 00 directly. This alpha replaces any alpha
        // already on the stored background color.
        if (alphaLevel != 0) backgroundAlpha = Integer.toHexString(alphaLevel * 51);
        applyBackgroundColor(buildColorHex(backgroundAlpha, note.backgroundColor));
    }

    private String buildColorHex(String alpha, String colorHex) {
        // Puts alpha in front of the RGB part. A 7-character #RRGGBB keeps all six digits, while a
        // 9-character #AARRGGBB drops its old alpha; for example ("33", "#F5AB35") gives
        // "#33F5AB35". Any other length yields an empty string.
        if (colorHex.length() == 7) return "#" + alpha + colorHex.substring(1);
        else if (colorHex.length() == 9) return "#" + alpha + colorHex.substring(3);
        else return "";
    }

    private void applyTextColor(String colorHex) {
        noteText.setTextColor(Color.parseColor(colorHex));
        // The hint gets the same color as the text, so the placeholder follows the chosen color.
        noteText.setHintTextColor(Color.parseColor(colorHex));
        note.textColor = colorHex;
    }

    private void applyTextSize(int progress) {
        // Progress maps linearly to sp as 3p + 12, so 0 gives 12 and 4 gives 24.
        int textSize = (3 * progress) + 12;
        noteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        note.textSize = textSize;
    }

    void loadNote() {
        note = Database.getInstance(getApplicationContext()).noteDao().findByWidgetId(widgetId);
        // With no row for this widget, a new Note is used, and the steps below read its default
        // fields.
        if (note == null) note = new Note();
        noteText.setText(note.text);
        // Puts the cursor at the end of the loaded text.
        noteText.setSelection(noteText.getText().length());
        applyTextColor(note.textColor);
        applyBackgroundColor(note.backgroundColor);
        // Recovers the slider level from the stored color. A plain #RRGGBB counts as level 6. A
        // #AARRGGBB has its alpha byte decoded and mapped with (alpha - 3) / 42; for example, 0x33
        // = 51 gives 48 / 42 = 1, and 0x00 gives 0.
        if (note.backgroundColor.length() == 7) backgroundTransparencySlider.setProgress(6);
        else if (note.backgroundColor.length() == 9) {
            int alpha = Integer.decode("0x" + note.backgroundColor.substring(1, 3));
            int alphaLevel = (alpha-3)/42;
            backgroundTransparencySlider.setProgress(alphaLevel);
        }
        applyAlignment(note.alignment);
        noteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, note.textSize);
        // Reverses applyTextSize: 24 sp gives (24 - 12) / 3 = 4.
        textSizeSlider.setProgress((note.textSize-12) / 3);
        noteText.setTypeface(noteText.getTypeface(), note.bold ? Typeface.BOLD : Typeface.NORMAL);
        // The done button is wired here, after note has been assigned, because saveNote writes
        // into it.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveNote();
            }
        });
    }
}
