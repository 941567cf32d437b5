/*
 * Adapts MDuration choices to SelectGridAdapter. Each cell shows the duration's title, and a tap
 * flips its isSelected field. The choice therefore lives on the MDuration objects in the list
 * passed in.
 */
package com.cysato.delicious.adapter;

import android.content.Context;

import com.cysato.delicious.model.MDuration;

import java.util.ArrayList;

/**
 * Cooking time choices of the find form.
 */
public class CanBeCookedInAdapter extends SelectGridAdapter<MDuration> {

    public CanBeCookedInAdapter(Context context, ArrayList<MDuration> durations) {
        super(context, durations);
    }

    @Override
    protected String get_title(MDuration item) {
        return item.title;
    }

    @Override
    protected boolean is_selected(MDuration item) {
        return item.isSelected;
    }

    @Override
    protected void set_selected(MDuration item, boolean selected) {
        item.isSelected = selected;
    }
}
