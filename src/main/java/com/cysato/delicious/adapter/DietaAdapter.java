package com.cysato.delicious.adapter;

import android.content.Context;

import com.cysato.delicious.App;
import com.cysato.delicious.model.MDieta;

import java.util.ArrayList;

/**
 * Diet choices of the find form; a diet shows its translation outside English when it has one.
 */
public class DietaAdapter extends SelectGridAdapter<MDieta> {

    public DietaAdapter(Context context, ArrayList<MDieta> dietas) {
        super(context, dietas);
    }

    @Override
    protected String get_title(MDieta item) {
        if (!App.LANG.equalsIgnoreCase("en") && item.translation != null)
            return item.translation;
        return item.title != null ? item.title : item.diet;
    }

    @Override
    protected boolean is_selected(MDieta item) {
        return item.isSelected;
    }

    @Override
    protected void set_selected(MDieta item, boolean selected) {
        item.isSelected = selected;
    }
}
