/*
 * Supplies rows for an expandable shopping list, where each header entry is both the map key for
 * its group's children and a string resource number for the group title. Group 0 shows recipe rows
 * with a done/total count and swipe-out delete. Every other group shows items with a check box, up
 * and down buttons, and swipe-out delete. Each action writes through App.instance and then calls
 * select_shoppinglist_fromDB on the shopping list fragment.
 */
package com.cysato.delicious.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.delicious.model.MListHeader;
import com.cysato.delicious.model.MListItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ShoppingListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // string resource ids of the group titles
    /**
     * Maps each header entry to its child list: MListHeader objects for group 0 and MListItem
     * objects for the others, as getChildView casts them.
     */
    private HashMap<String, List> _listDataChild;

    public ShoppingListAdapter(Context context, List<String> listDataHeader,
                               HashMap<String, List> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Two lookups: header entry to child list, then position in it. A header with no map entry
        // makes get return null, and this line throws.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions, so they change whenever rows move; hasStableIds reports
        // false to match.
        return childPosition;
    }

    /**
     * Builds a new row on every call and never reuses convertView, so no check state or
     * strike-through carries over from an earlier row.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        final ViewHolder_Item holder;
        final View view;
        // The first group holds the recipe headers, the others hold single list items
        if (groupPosition == 0) {
            LayoutInflater vi = LayoutInflater.from(_context);
            view = vi.inflate(R.layout.shopping_item_recipe, parent, false);
            ViewHolder_Header_Item holder_header_item = new ViewHolder_Header_Item(view);
            view.setTag(holder_header_item);

            final MListHeader listHeader = (MListHeader) getChild(groupPosition, childPosition);
            holder_header_item.txt_title.setText(listHeader.title);
            // Alpha 255 makes the recipe's letter colour fully opaque. Here the colour replaces
            // the button background outright, unlike item rows, which tint the shaped drawable.
            holder_header_item.btn_letter.setBackgroundColor(Color.argb(255,
                    listHeader.letter_color.r,
                    listHeader.letter_color.g,
                    listHeader.letter_color.b));
            holder_header_item.btn_letter.setText(listHeader.letter);


            // Shows progress as done over total; for example, done_count 2 and item_count 5 give
            // "2/5".
            holder_header_item.text_count.setText(listHeader.done_count + "/" + listHeader.item_count);


            holder_header_item.swipe_layout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // Attaches bottom_wrapper to the left edge in pull-out mode, so a swipe slides it into
            // view beside the row.
            holder_header_item.swipe_layout.addDrag(SwipeLayout.DragEdge.Left, holder_header_item.bottom_wrapper);
            // The delete handler reads the recipe from the clicked button's tag rather than from
            // the captured variable.
            holder_header_item.btn_delete.setTag(listHeader);
            holder_header_item.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MListHeader list_header = (MListHeader) v.getTag();
                    // Deletes by recipe_id through App.instance, then has the fragment reload the
                    // shopping list from the database.
                    App.instance.remove_from_list_with_id(list_header.recipe_id);
                    App.instance.homeActivity.shoppingListFragment.select_shoppinglist_fromDB();

                }
            });


        } else {
            LayoutInflater vi = LayoutInflater.from(_context);
            view = vi.inflate(R.layout.shopping_item, parent, false);
            holder = new ViewHolder_Item(view);
            view.setTag(holder);


            // Groups other than 0 must hold only MListItem objects, each reaching its list's
            // letter and colour through owner_list.
            final MListItem listItem = (MListItem) getChild(groupPosition, childPosition);


            holder.btn_letter.setText(listItem.owner_list.letter);
            // mutate gives this row its own drawable state, so setting the colour does not
            // recolour other buttons sharing the same background resource.
            GradientDrawable bgShape = (GradientDrawable) holder.btn_letter.getBackground().mutate();
            bgShape.setColor(Color.argb(255, listItem.owner_list.letter_color.r, listItem.owner_list.letter_color.g, listItem.owner_list.letter_color.b));
            holder.txt_title.setText(listItem.title);


            // Only the done state needs setting because the row was just inflated. This runs
            // before the listener is attached, so setChecked does not write back to the app.
            if (listItem.is_done) {
                holder.checkbox_shopping.setChecked(true);
                holder.txt_title.setPaintFlags(holder.txt_title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            }
            holder.listItem = listItem;

            holder.checkbox_shopping.setTag(holder);
            holder.checkbox_shopping.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                    // The item comes from the holder stored in the check box tag, which
                    // getChildView set to this row's holder.
                    ViewHolder_Item viewHolder = (ViewHolder_Item) buttonView.getTag();
                    MListItem listItem = viewHolder.listItem;


                    boolean is_done = App.instance.is_list_item_done(listItem);

                    // The new state is the stored state flipped, not isChecked; the two agree only
                    // while the check box matches the stored value.
                    App.instance.adjust_list_item(listItem, !is_done);


                    // Strike-through is toggled by adding or masking out the paint flag, leaving
                    // the other paint flags unchanged.
                    if (isChecked) {

                        viewHolder.txt_title.setPaintFlags(viewHolder.txt_title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    } else {
                        viewHolder.txt_title.setPaintFlags(viewHolder.txt_title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                    }

                    App.instance.homeActivity.shoppingListFragment.select_shoppinglist_fromDB();
                }
            });


            holder.btn_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first row has nowhere to go: childPosition 0 gives -1, and the click
                    // does nothing.
                    if ((childPosition - 1) >= 0) {
                        Collections.swap(App.instance.homeActivity.shoppingListFragment.list_items, childPosition, childPosition - 1);
                        // After the swap, every item is renumbered from 0 and saved. For example,
                        // [a, b, c] with c moved up becomes [a, c, b] with list_order 0, 1, 2.
                        int i = 0;
                        for (MListItem list_item : App.instance.homeActivity.shoppingListFragment.list_items) {
                            list_item.list_order = i++;
                            App.instance.re_order_list_items(list_item);
                            App.instance.homeActivity.shoppingListFragment.select_shoppinglist_fromDB();
                        }
                    }

                }
            });
            holder.btn_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last row cannot move down: with 3 items, childPosition 2 gives 3, which
                    // is not below the size.
                    if ((childPosition + 1) < App.instance.homeActivity.shoppingListFragment.list_items.size()) {
                        Collections.swap(App.instance.homeActivity.shoppingListFragment.list_items, childPosition, childPosition + 1);
                        int i = 0;
                        for (MListItem list_item : App.instance.homeActivity.shoppingListFragment.list_items) {
                            list_item.list_order = i++;
                            App.instance.re_order_list_items(list_item);
                            App.instance.homeActivity.shoppingListFragment.select_shoppinglist_fromDB();
                        }
                    }

                }
            });


            holder.swipe_layout.setShowMode(SwipeLayout.ShowMode.PullOut);
            holder.swipe_layout.addDrag(SwipeLayout.DragEdge.Left, holder.bottom_wrapper);
            // As with recipes, delete reads its item from the button tag, then reloads the list
            // from the database.
            holder.btn_delete.setTag(listItem);
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MListItem list_item = (MListItem) v.getTag();
                    App.instance.remove_list_item(list_item);
                    App.instance.homeActivity.shoppingListFragment.select_shoppinglist_fromDB();

                }
            });


        }


        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        String id = this._listDataHeader.get(groupPosition);
        // Integer.valueOf parses the stored string (for example, "123" becomes 123), which
        // getString then resolves. A non-numeric entry throws NumberFormatException.
        return _context.getString(Integer.valueOf(id));
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ViewHolder_Header holder_header;
        // A recycled view is reused only when its tag is a header holder; otherwise the header
        // layout is inflated and a new holder is stored as its tag.
        if (convertView != null && convertView.getTag().getClass().equals(ViewHolder_Header.class)) {
            holder_header = (ViewHolder_Header) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(_context).inflate(R.layout.list_shopping_header, parent, false);
            holder_header = new ViewHolder_Header(convertView);
            convertView.setTag(holder_header);
        }

        // Bold is set on every bind, so the label is bold whether the holder is new or reused.
        holder_header.lblListHeader.setTypeface(null, Typeface.BOLD);
        String headerTitle = (String) getGroup(groupPosition);
        holder_header.lblListHeader.setText(headerTitle);

        // The indicator image follows the expanded state and is set on each call, since a reused
        // header may carry the other image.
        if (isExpanded) {
            holder_header.img_indicator.setImageResource(R.drawable.header_quick_menu_down_gray_small);
        } else {
            holder_header.img_indicator.setImageResource(R.drawable.header_quick_menu_gray_up_small);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive selection and clicks from the list.
        return true;
    }


    static class ViewHolder_Item {
        @Bind(R.id.btn_letter)
        Button btn_letter;
        @Bind(R.id.btn_up)
        Button btn_up;
        @Bind(R.id.btn_down)
        Button btn_down;
        @Bind(R.id.txt_title)
        TextView txt_title;
        @Bind(R.id.checkbox_shopping)
        CheckBox checkbox_shopping;
        @Bind(R.id.swipe_layout)
        SwipeLayout swipe_layout;
        @Bind(R.id.bottom_wrapper)
        LinearLayout bottom_wrapper;
        @Bind(R.id.btn_delete)
        Button btn_delete;
        /**
         * Not a bound view: getChildView sets it so the check box listener can recover the row's
         * item.
         */
        public MListItem listItem;

        public ViewHolder_Item(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolder_Header_Item {
        @Bind(R.id.btn_letter)
        Button btn_letter;
        @Bind(R.id.txt_title)
        TextView txt_title;
        @Bind(R.id.text_count)
        TextView text_count;
        @Bind(R.id.swipe_layout)
        SwipeLayout swipe_layout;
        @Bind(R.id.bottom_wrapper)
        LinearLayout bottom_wrapper;
        @Bind(R.id.btn_delete)
        Button btn_delete;

        public ViewHolder_Header_Item(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * getGroupView keeps this holder as the header view's tag and checks its class to decide
     * whether the view can be reused.
     */
    static class ViewHolder_Header {
        @Bind(R.id.img_header_icon)
        ImageView img_header_icon;
        @Bind(R.id.lblListHeader)
        TextView lblListHeader;
        @Bind(R.id.img_indicator)
        ImageView img_indicator;


        public ViewHolder_Header(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
