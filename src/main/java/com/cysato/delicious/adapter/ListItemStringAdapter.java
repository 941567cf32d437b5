package com.cysato.delicious.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.cysato.delicious.R;

import java.util.List;

/**
 * Plain string rows (search suggestions); each string goes into the lblListHeader text of the
 * given row layout.
 */
public class ListItemStringAdapter extends ArrayAdapter<String> {

    public ListItemStringAdapter(Context context, int resource, List<String> items) {
        super(context, resource, R.id.lblListHeader, items);
    }
}
