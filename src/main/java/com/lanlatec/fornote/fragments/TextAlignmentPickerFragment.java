/*
 * Shows left, centre and right alignment options, each with its icon, and applies the tapped one
 * to the note editor. The click maps the option's type keyword to an Android Gravity on the
 * noteText field. It then stores the same keyword on the activity's note.
 */
package com.lanlatec.fornote.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanlatec.fornote.R;
import com.lanlatec.fornote.activities.EditNoteActivity;
import com.lanlatec.fornote.adapters.RecyclerViewAdapter;
import com.lanlatec.fornote.entities.Alignment;

import java.util.ArrayList;

public class TextAlignmentPickerFragment extends BaseRecyclerViewFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ArrayList<Alignment> alignment = new ArrayList<>();
        alignment.add(new Alignment("left", R.drawable.ic_align_left));
        alignment.add(new Alignment("center", R.drawable.ic_align_center));
        alignment.add(new Alignment("right", R.drawable.ic_align_right));
        RecyclerViewAdapter<Alignment> adapter = new RecyclerViewAdapter<>(alignment, R.layout.item_alignment, new RecyclerViewAdapter.OnItemClickListener<Alignment>() {
            @Override
            public void onItemClick(Alignment item) {
                EditText noteText = (EditText) getActivity().findViewById(R.id.noteText);
                // The switch covers the three keywords added above. An unknown keyword would leave
                // the gravity unchanged but would still be stored.
                switch (item.type) {
                    case "left":
                        noteText.setGravity(Gravity.LEFT);
                        break;
                    case "center":
                        // Gravity.CENTER centres the text vertically as well as horizontally,
                        // unlike the left and right cases.
                        noteText.setGravity(Gravity.CENTER);
                        break;
                    case "right":
                        noteText.setGravity(Gravity.RIGHT);
                        break;
                }
                ((EditNoteActivity) getActivity()).mSimpleNote.alignment = item.type;
            }
        });
        setAdapter(adapter, 3);
        return view;
    }
}
