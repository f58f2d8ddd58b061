/*
 * Shows a fixed palette of colour strings in a list and applies the tapped one to the note editor.
 * newInstance stores a "type" argument, and each click reads it back to decide whether the colour
 * goes to the text and hint or to the editor background. The chosen string is also written into
 * the activity's note, so the editor view and the note stay in step.
 */
package com.lanlatec.fornote.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanlatec.fornote.R;
import com.lanlatec.fornote.activities.EditNoteActivity;
import com.lanlatec.fornote.adapters.RecyclerViewAdapter;

import java.util.ArrayList;

public class ColorPickerFragment extends BaseRecyclerViewFragment {
    /**
     * Create the fragment through this factory, because the click handler reads the "type"
     * argument, which is expected to be "text" or "background".
     */
    public static ColorPickerFragment newInstance(String type) {
        ColorPickerFragment fragment = new ColorPickerFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ArrayList<String> colors = new ArrayList<>();
        // The eight-digit form is #AARRGGBB, so alpha 00 makes this entry fully transparent;
        // Color.parseColor accepts both this form and six-digit strings.
        colors.add("#00000000");
        colors.add("#FFFFFF");
        colors.add("#000000");
        colors.add("#F5AB35");
        colors.add("#EC644B");
        colors.add("#BE90D4");
        colors.add("#6BB9F0");
        colors.add("#90C695");
        RecyclerViewAdapter<String> adapter = new RecyclerViewAdapter<>(colors, R.layout.item_color, new RecyclerViewAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(String item) {
                // A type other than "text" or "background" makes the click do nothing.
                if (getArguments().getString("type", "").equals("text")) {
                    EditText noteText = (EditText) getActivity().findViewById(R.id.noteText);
                    // The hint colour is set as well, so an empty note shows its placeholder in
                    // the chosen colour.
                    noteText.setTextColor(Color.parseColor(item));
                    noteText.setHintTextColor(Color.parseColor(item));
                    ((EditNoteActivity) getActivity()).mSimpleNote.textColor = item;
                } else if (getArguments().getString("type", "").equals("background")) {
                    EditText noteText = (EditText) getActivity().findViewById(R.id.noteText);
                    noteText.setBackgroundColor(Color.parseColor(item));
                    ((EditNoteActivity) getActivity()).mSimpleNote.backgroundColor = item;
                }
            }
        });
        setAdapter(adapter, 4);
        return view;
    }
}
