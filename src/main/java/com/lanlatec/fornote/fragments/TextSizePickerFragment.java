/*
 * Lists three text sizes by label and applies the tapped one to the note editor. The click sets
 * the noteText font size and copies the same number onto the activity's note.
 */
package com.lanlatec.fornote.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanlatec.fornote.R;
import com.lanlatec.fornote.activities.EditNoteActivity;
import com.lanlatec.fornote.adapters.RecyclerViewAdapter;
import com.lanlatec.fornote.entities.TextSize;

import java.util.ArrayList;

public class TextSizePickerFragment extends BaseRecyclerViewFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ArrayList<TextSize> textSizes = new ArrayList<>();
        textSizes.add(new TextSize("Small", 12));
        textSizes.add(new TextSize("Medium", 15));
        // Medium's 15 matches SimpleNote's default textSize.
        textSizes.add(new TextSize("Large", 22));
        RecyclerViewAdapter<TextSize> adapter = new RecyclerViewAdapter<>(textSizes, R.layout.item_text_size, new RecyclerViewAdapter.OnItemClickListener<TextSize>() {
            @Override
            public void onItemClick(TextSize item) {
                EditText noteText = (EditText) getActivity().findViewById(R.id.noteText);
                // COMPLEX_UNIT_SP treats the value as scale-independent pixels, so Large, for
                // example, renders at 22sp and follows the user's font-scale setting.
                noteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
                ((EditNoteActivity) getActivity()).mSimpleNote.textSize = item.textSize;
            }
        });
        setAdapter(adapter, 1);
        return view;
    }
}
