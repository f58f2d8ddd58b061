/*
 * Hosts the circular picker in a dialog and keeps it in step with a hex text field, both writing
 * to selectedColor. A caller sets the callback, and optionally the starting color, before the
 * dialog is shown. onCreateView converts that color to HSV for the picker. Dragging the picker
 * writes the hex into the field, and typing a full valid hex into the focused field moves the
 * picker. OK hands selectedColor to the callback and closes the dialog, while Cancel closes it
 * without reporting.
 */
package com.lanlatec.fornote.dialogs.ColorPicker;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lanlatec.fornote.R;

import java.util.regex.Pattern;

public class ColorPickerDialog extends DialogFragment {
    /**
     * Color.parseColor in onCreateView throws IllegalArgumentException on anything it can't parse,
     * so this must be a valid color string.
     */
    private String selectedColor = "#8FCC51";
    private ColorPickerCallback callback;
    /**
     * Scratch HSV triple used by the first conversion and by the text watcher, refilled each time
     * before setHsv.
     */
    float[] hsv = new float[3];

    /**
     * Used together with the length-7 check, so only '#' followed by exactly six hex digits, in
     * either case, gets through.
     */
    private final Pattern hexPattern = Pattern.compile("^#[0-9a-fA-F]{6}");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_color_picker, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // OK uses callback without a check, so a null callback leads to dismiss() here.
        if (callback == null) {
            dismiss();
        }

        TextView okButton = view.findViewById(R.id.okButton);
        TextView cancelButton = view.findViewById(R.id.cancelButton);
        EditText hexEditText = view.findViewById(R.id.hexEditText);
        ColorPickerView colorPicker = view.findViewById(R.id.colorPickerView);

        // For example, "#8FCC51" gives red 143, green 204 and blue 81, and RGBToHSV turns these
        // into hue, saturation and value for the picker.
        int colorInt = Color.parseColor(selectedColor);
        Color.RGBToHSV(Color.red(colorInt), Color.green(colorInt), Color.blue(colorInt), hsv);
        colorPicker.setHsv(hsv[0], hsv[1], hsv[2]);

        hexEditText.setText(selectedColor);
        hexEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The focus test tells typing apart from setText calls made while the field is
                // unfocused. Partial input such as "#8FC" is ignored until all seven characters
                // are there.
                if (hexEditText.isFocused() && s.toString().length() == 7 && hexPattern.matcher(s.toString()).matches()) {
                    selectedColor = s.toString();
                    int colorInt = Color.parseColor(selectedColor);
                    Color.RGBToHSV(Color.red(colorInt), Color.green(colorInt), Color.blue(colorInt), hsv);
                    colorPicker.setHsv(hsv[0], hsv[1], hsv[2]);
                    colorPicker.invalidate();
                }
            }
        });

        colorPicker.setCallback(new ColorPickerCallback() {
            @Override
            public void onColorChanged(String hex) {
                selectedColor = hex;
                hexEditText.setText(hex);
                // Once focus is dropped, later picker updates fail the watcher's focus test, so a
                // hex-rounded color isn't pushed back into the picker.
                hexEditText.clearFocus();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onColorChanged(selectedColor);
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sizing here, after the dialog is shown, makes it span the screen width and fit its
        // content in height.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Must be set before the view is created, or onCreateView dismisses the dialog.
     */
    public void setCallback(ColorPickerCallback callback) {
        this.callback = callback;
    }

    /**
     * Read only when onCreateView builds the view, so later calls don't change a shown picker.
     */
    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }
}
