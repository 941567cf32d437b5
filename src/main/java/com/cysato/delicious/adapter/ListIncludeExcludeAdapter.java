/*
 * Shows a filterable list of ingredients, each with a check box that adds the ingredient to, or
 * removes it from, the app-wide include or exclude selection, chosen by
 * App.instance.list_include_exclude_mode. getView checks a row when the ingredient is in the
 * current mode's list and dims it when it sits in the other mode's list. A tick goes through
 * onCheckedChanged to set_include_exclude, which edits the shared lists in App.instance and may
 * refuse; on refusal the box is flipped back. ItemFilter narrows the full list by name and swaps
 * the result into filteredData, which getCount and getItem read.
 */
package com.cysato.delicious.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.delicious.model.MIngredients;

import java.util.ArrayList;
import java.util.List;

import org.chalup.microorm.MicroOrm;

public class ListIncludeExcludeAdapter extends ArrayAdapter<MIngredients> implements CompoundButton.OnCheckedChangeListener {
    /**
     * Full, unfiltered list given to the constructor; ItemFilter always searches this one, so a
     * shorter query after a longer one widens the result again.
     */
    private ArrayList<MIngredients> include_exclude;
    private MicroOrm micro;
    /**
     * Rows currently shown; it starts as the very same list object as include_exclude and is
     * replaced by each filter result.
     */
    private ArrayList<MIngredients> filteredData;
    private ItemFilter mFilter = new ItemFilter();


    public ListIncludeExcludeAdapter(Context context, int textViewResourceId, ArrayList<MIngredients> include_exclude) {
        super(context, textViewResourceId, include_exclude);
        this.include_exclude = include_exclude;
        this.filteredData = include_exclude;
        micro = new MicroOrm();


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MIngredients includeExclude = (MIngredients) buttonView.getTag();
        // The check box's tag holds its ingredient, set in getView; set_include_exclude returns
        // false when the change breaks a rule, and it has already shown a warning toast by then.
        boolean canChecked = set_include_exclude(includeExclude, isChecked);
        if (!canChecked) {
            // selection rejected: revert the checkbox state
            buttonView.setOnClickListener(null);
            buttonView.setChecked(!isChecked);
            buttonView.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public int getCount() {
        return this.filteredData.size();
    }

    @Override
    public MIngredients getItem(int i) {
        return this.filteredData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions within filteredData, so they change after every filtering.
        return i;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = LayoutInflater.from(getContext());
        // A new row is inflated on every call and convertView is ignored, so no holder, tag or
        // listener from a recycled row carries over.
        convertView = vi.inflate(R.layout.list_item_include_exclude, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
        MIngredients includeExclude = getItem(position);

        // English, or a missing translation, shows the title; other languages show the
        // translation, the same text that ItemFilter searches.
        if (App.LANG.equalsIgnoreCase("en") || includeExclude.translation == null)
            holder.text_title.setText(includeExclude.title);
        else
            holder.text_title.setText(includeExclude.translation);

        boolean isSelected_in_includes = false, make_pasive = false;

        // In include mode, excluded ingredients are dimmed and included ones are checked; exclude
        // mode swaps the two lists. Example: in include mode, an item found only in
        // selected_exclude_values is left unchecked at alpha 0.4.
        if (App.instance.list_include_exclude_mode == App.List_Include_Exclude_Mode.MODE_INCLUDE) {
            if (contains(App.instance.selected_exclude_values, includeExclude))
                make_pasive = true;

            if (contains(App.instance.selected_include_values, includeExclude))
                isSelected_in_includes = true;
        } else {
            if (contains(App.instance.selected_include_values, includeExclude))
                make_pasive = true;

            if (contains(App.instance.selected_exclude_values, includeExclude))
                isSelected_in_includes = true;
        }
        // The checked state is set before the listener is attached, so restoring it here does not
        // call set_include_exclude; the tag then lets onCheckedChanged find the ingredient.
        holder.check_include_exclude.setChecked(isSelected_in_includes);
        holder.check_include_exclude.setTag(includeExclude);
        holder.check_include_exclude.setOnCheckedChangeListener(this);

        if (make_pasive)
            holder.check_include_exclude.setAlpha(.4f);
        else
            holder.check_include_exclude.setAlpha(1f);

        return convertView;
    }

    /**
     * Matches by ingredient_id ignoring case, not by object identity, so a different MIngredients
     * with the same id counts as present; an empty list gives false.
     */
    public boolean contains(ArrayList<MIngredients> ingredientses, MIngredients ingredients) {
        for (MIngredients inc : ingredientses) {
            if (inc.ingredient_id.equalsIgnoreCase(ingredients.ingredient_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first entry whose ingredient_id matches, ignoring case; returning right
     * after the removal keeps the for-each loop from stepping through a list it has just changed,
     * which would throw ConcurrentModificationException. No match leaves the list untouched.
     */
    public void remove(ArrayList<MIngredients> ingredientses, MIngredients ingredients) {
        int i = 0;
        for (MIngredients inc : ingredientses) {
            if (inc.ingredient_id.equalsIgnoreCase(ingredients.ingredient_id)) {
                ingredientses.remove(i);
                return;
            }
            i++;
        }
    }

    /**
     * Applies one check box change to the current mode's list and returns whether it was accepted.
     * Checking is refused when that list already holds 5 items, so a sixth tick fails with
     * should_select_max, or when the ingredient is already in the other mode's list; otherwise the
     * ingredient is appended. Unchecking always removes it and returns true.
     */
    public boolean set_include_exclude(MIngredients ingredients, boolean isChecked) {
        if (App.instance.list_include_exclude_mode == App.List_Include_Exclude_Mode.MODE_INCLUDE) {
            if (isChecked) {

                if (App.instance.selected_include_values.size() >= 5) {
                    App.instance.show_toast(R.string.should_select_max, App.TOAST_TYPE.WARN);
                    return false;
                } else if (contains(App.instance.selected_exclude_values, ingredients)) {
                    App.instance.show_toast(R.string.in_exclude_added, App.TOAST_TYPE.WARN);
                    return false;
                } else
                    App.instance.selected_include_values.add(ingredients);
            } else {
                remove(App.instance.selected_include_values, ingredients);
            }
        } else {
            if (isChecked) {

                if (App.instance.selected_exclude_values.size() >= 5) {
                    App.instance.show_toast(R.string.should_select_max, App.TOAST_TYPE.WARN);
                    return false;
                } else if (contains(App.instance.selected_include_values, ingredients)) {
                    App.instance.show_toast(R.string.in_include_added, App.TOAST_TYPE.WARN);
                    return false;
                } else
                    App.instance.selected_exclude_values.add(ingredients);
            } else {
                remove(App.instance.selected_exclude_values, ingredients);
            }
        }
        return true;
    }


    /**
     * Case-insensitive substring match on the name that the row shows (the translation outside
     * English, as in getView), so "tom" matches "Tomato". An empty constraint keeps every item;
     * the constraint must be non-null.
     */
    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // Reads the full list, not filteredData, so each query starts again from every item.
            List<MIngredients> list = include_exclude;
            int count = list.size();
            final ArrayList<MIngredients> nlist = new ArrayList<>(count);
            MIngredients includeExclude;

            for (int i = 0; i < count; i++) {
                includeExclude = list.get(i);
                String name = (App.LANG.equalsIgnoreCase("en") || includeExclude.translation == null)
                        ? includeExclude.title : includeExclude.translation;
                if (name.toLowerCase().contains(filterString)) {
                    nlist.add(includeExclude);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // getCount and getItem read this field, so the new list takes effect on the next
            // redraw.
            filteredData = (ArrayList<MIngredients>) results.values;

            // The redraw is posted to the include/exclude activity's UI thread, so
            // App.instance.includeExcludeActivity must be set whenever filtering runs.
            App.instance.includeExcludeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Holds one row's title view and check box, bound by ButterKnife from the freshly inflated
     * row.
     */
    static class ViewHolder {
        @Bind(R.id.text_title)
        TextView text_title;
        @Bind(R.id.check_include_exclude)
        CheckBox check_include_exclude;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
