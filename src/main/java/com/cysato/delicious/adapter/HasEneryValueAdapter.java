/*
 * Adapts MKcal choices to SelectGridAdapter. Each cell shows the item's title, and a tap flips its
 * isSelected field. The choice therefore stays on the MKcal objects in the given list.
 */
package com.cysato.delicious.adapter;

import android.content.Context;

import com.cysato.delicious.model.MKcal;

import java.util.ArrayList;

/**
 * Calorie choices of the find form.
 */
public class HasEneryValueAdapter extends SelectGridAdapter<MKcal> {

    public HasEneryValueAdapter(Context context, ArrayList<MKcal> kcals) {
        super(context, kcals);
    }

    @Override
    protected String get_title(MKcal item) {
        return item.title;
    }

    @Override
    protected boolean is_selected(MKcal item) {
        return item.isSelected;
    }

    @Override
    protected void set_selected(MKcal item, boolean selected) {
        item.isSelected = selected;
    }
}
