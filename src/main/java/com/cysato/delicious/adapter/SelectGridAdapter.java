/*
 * Base adapter for choice grids. Subclasses supply three hooks: read an item's title, read its
 * selected flag, and write that flag. getView uses these hooks to draw each cell and to flip the
 * flag on a tap. Selection lives in the items rather than the views, so a recycled cell is redrawn
 * from its new item each time.
 */
package com.cysato.delicious.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cysato.delicious.R;

import java.util.List;

/**
 * Grid of the find form's choices (grid_item cells): each cell shows its item's title, and a tap
 * toggles the item's isSelected, shown by the cell's colours.
 */
public abstract class SelectGridAdapter<T> extends ArrayAdapter<T> {

    public SelectGridAdapter(Context context, List<T> items) {
        super(context, R.layout.grid_item, items);
    }

    protected abstract String get_title(T item);

    protected abstract boolean is_selected(T item);

    protected abstract void set_selected(T item, boolean selected);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when given one. The click listener is replaced on every call, so
        // a recycled cell toggles its current item, not the one it showed before.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item, parent, false);
        final TextView text_title = (TextView) convertView.findViewById(R.id.text_title);
        final T item = getItem(position);
        text_title.setText(get_title(item));
        show_selected(text_title, is_selected(item));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the flag back after writing it, so the colours follow whatever
                // set_selected actually stored.
                set_selected(item, !is_selected(item));
                show_selected(text_title, is_selected(item));
            }
        });
        return convertView;
    }

    private void show_selected(TextView cell, boolean selected) {
        cell.setSelected(selected);
        // Selected cells get the strong background with white text; unselected ones get the pale
        // background with black text.
        cell.setBackgroundColor(selected ? Color.parseColor("#E65100") : Color.parseColor("#EEEEEE"));
        cell.setTextColor(selected ? Color.WHITE : Color.BLACK);
    }
}
