/*
 * Feeds an ExpandableListView showing one recipe's detail. Group titles come from a header list,
 * and each group's child strings come from a map keyed by those titles. Group 0 renders a recipe
 * summary, and the other groups render a titled row with an icon and an expand indicator. The last
 * child of group 1 and of group 3 is replaced by an action row. Content is read at bind time from
 * App.instance.recipe_detail and the detail activity's selected language. Each view type keeps a
 * ButterKnife-bound holder in its tag, and a recycled view is reused only when the tag's holder
 * class matches.
 */
package com.cysato.delicious.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.delicious.helper.PixelUtils;
import com.cysato.delicious.model.MAppInfo;
import com.cysato.delicious.model.MData;
import com.cysato.delicious.model.MRecipe;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * _listDataChild must hold an entry for every title in _listDataHeader; getChild,
     * getChildrenCount and getChildView look children up by title and use the result without a
     * null check.
     */
    private Context _context;
    private List<String> _listDataHeader;
    private HashMap<String, List<String>> _listDataChild;

    /**
     * Pixel height for the header image on tablets; it stays 0 on phones, where it is never read.
     */
    private int height_from_dp;

    public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        // 400 dp is converted once here, so every tablet header inflated later reuses the same
        // pixel value.
        if (App.isTablet()) {
            height_from_dp = PixelUtils.getPixelsFromDp(_context, 400);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The position doubles as the id; with hasStableIds false, the list does not rely on ids
        // to track rows across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // size is this group's child count, and in groups 1 and 3 the last index (size - 1) is
        // taken by an action row. If group 1 has 5 children, childPosition 4 draws the
        // shopping-list toggle instead of the string stored at index 4.
        int size = _listDataChild.get(_listDataHeader.get(groupPosition)).size();
        if (groupPosition == 1 && childPosition == (size - 1)) { // untuk add to shopping list
            ViewHolder_Group holder;
            // Every view this adapter returns carries a holder tag, so getTag() is non-null on
            // recycled views; matching the holder class keeps a plain text row from being reused
            // here.
            if ((convertView != null) && (convertView.getTag().getClass().equals(ViewHolder_Group.class))) {
                holder = (ViewHolder_Group) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(_context).inflate(R.layout.list_item_add_shopping_list, parent, false);
                holder = new ViewHolder_Group(convertView);
                convertView.setTag(holder);
            }

            MRecipe recipe = App.instance.recipe_detail;
            // The flag is read on every bind, so redrawing the row after it changes switches
            // between the add and remove icon and label.
            if (recipe.is_added_to_list) {
                holder.img_add_remove_shopping.setImageResource(R.drawable.recipe_shopping_list_remove_small);
                holder.lblListItem.setText(R.string.remove_from_shoppinglist);
            } else {
                holder.img_add_remove_shopping.setImageResource(R.drawable.recipe_shopping_list_add_small);
                holder.lblListItem.setText(R.string.add_to_shopping_list);
            }
        } else if (groupPosition == 3 && childPosition == (size - 1)) { // untuk Correct Translation
            ViewHolder_Group holder;
            if ((convertView != null) && (convertView.getTag().getClass().equals(ViewHolder_Group.class))) {
                holder = (ViewHolder_Group) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(_context).inflate(R.layout.list_item_correct_translation, parent, false);
                holder = new ViewHolder_Group(convertView);
                convertView.setTag(holder);
            }

            // The icon is set too, as a recycled shopping-list row shares this holder class.
            holder.img_add_remove_shopping.setImageResource(R.drawable.recipe_nutrition_small);
            holder.lblListItem.setText(R.string.correct_translation);
        } else {
            final ViewHolder_Header_ListItem holder;
            // A recycled view is reused only if it was inflated from list_item; action rows and
            // other layouts are reinflated.
            if ((convertView != null) && (convertView.getTag().getClass().equals(ViewHolder_Header_ListItem.class))) {
                holder = (ViewHolder_Header_ListItem) convertView.getTag();
            } else {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_item, parent, false);
                holder = new ViewHolder_Header_ListItem(convertView);
                convertView.setTag(holder);
            }

            String childText = (String) getChild(groupPosition, childPosition);

            holder.lblListHeader.setText(childText);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group 0 is the recipe summary rather than a titled header; its title string from
        // _listDataHeader is never displayed.
        if (groupPosition == 0) {
            ViewHolder_Header_1 holder_header_1;
            if ((convertView != null) && (convertView.getTag().getClass().equals(ViewHolder_Header_1.class))) {
                holder_header_1 = (ViewHolder_Header_1) convertView.getTag();
            } else {
                LayoutInflater vi = LayoutInflater.from(_context);
                convertView = vi.inflate(R.layout.list_detail_header, parent, false);
                holder_header_1 = new ViewHolder_Header_1(convertView);
                convertView.setTag(holder_header_1);
                // Sizing happens only at inflation; the changed layout params stay on the view, so
                // recycled headers keep them. The play button's top margin is half the image
                // height: a 400 dp image places the button 200 dp down.
                if (App.isTablet()) {
                    holder_header_1.img_recipe.getLayoutParams().height = height_from_dp;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder_header_1.btn_play.getLayoutParams();
                    params.setMargins(0, height_from_dp / 2, 0, 0);
                    holder_header_1.btn_play.setLayoutParams(params);
                }
            }
            // This needs recipeDetailActivity and recipe_detail to be set on App.instance before
            // the list draws.
            String selected_lang = App.instance.recipeDetailActivity.selected_lang.language_code;
            holder_header_1.text_category.setText(App.instance.recipe_detail.category.category);

            // Calories, duration and servings each use the translated text only when the language
            // is not "en" and a translation exists. For example, code "de" with translated null
            // falls back to _default.
            if (!selected_lang.equalsIgnoreCase("en") && App.instance.recipe_detail.calories.translated != null) {
                holder_header_1.text_kalori.setText(App.instance.recipe_detail.calories.translated);
            } else {
                holder_header_1.text_kalori.setText(App.instance.recipe_detail.calories._default);
            }

            if (!selected_lang.equalsIgnoreCase("en") && App.instance.recipe_detail.duration.translated != null) {
                holder_header_1.text_duration.setText(App.instance.recipe_detail.duration.translated);
            } else {
                holder_header_1.text_duration.setText(App.instance.recipe_detail.duration._default);
            }

            if (!selected_lang.equalsIgnoreCase("en") && App.instance.recipe_detail.servings.translated != null) {
                holder_header_1.text_servings.setText(App.instance.recipe_detail.servings.translated);
            } else {
                holder_header_1.text_servings.setText(App.instance.recipe_detail.servings._default);
            }

            holder_header_1.text_skils.setText(App.instance.recipe_detail.cooking_skill);
            // A new listener is attached on every bind, and it reads recipe_detail when clicked,
            // not when bound.
            holder_header_1.btn_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = App.instance.recipe_detail.alldelicious_video_url;
                    // The SoDelicious app code swaps in its own video URL; any other code keeps
                    // the AllDelicious one.
                    if (App.app_info.app_code == MAppInfo.AppCodeName.kAppCodeNameSoDelicious) {
                        url = App.instance.recipe_detail.sodelicious_video_url;
                    }
                    // selected_video_data is replaced with a fresh object that holds this recipe's
                    // title and a channel name chosen by app code. play_video is then called with
                    // the detail activity.
                    App.instance.selected_video_data = new MData();
                    App.instance.selected_video_data.title = App.instance.recipe_detail.title;
                    if (App.app_info.app_code == MAppInfo.AppCodeName.kAppCodeNameAllDelicious) {
                        App.instance.selected_video_data.channelTitle = "AllDelicious";
                    } else {
                        App.instance.selected_video_data.channelTitle = "SoDelicious";
                    }
                    App.instance.play_video(url, App.instance.recipeDetailActivity, "detail");
                }
            });
            // Picasso shows the washed placeholder until the thumbnail arrives. Calling into() on
            // a recycled ImageView cancels any earlier request for it.
            Picasso.with(_context).load(App.instance.recipe_detail.main_photo.thumb).placeholder(R.drawable.recipe_placeholder_washed).into(holder_header_1.img_recipe);
        } else {

            final ViewHolder_Header_2 holder_header_2;
            // Only a holder created for list_group is reused; a recycled summary header is
            // reinflated.
            if ((convertView != null) && (convertView.getTag().getClass().equals(ViewHolder_Header_2.class))) {
                holder_header_2 = (ViewHolder_Header_2) convertView.getTag();
            } else {

                LayoutInflater vi = LayoutInflater.from(_context);
                convertView = vi.inflate(R.layout.list_group, parent, false);
                holder_header_2 = new ViewHolder_Header_2(convertView);
                convertView.setTag(holder_header_2);
            }
            String headerTitle = (String) getGroup(groupPosition);

            ButterKnife.bind(this, convertView);
            // Bold is applied on every bind; passing a null typeface keeps the default family with
            // the bold style.
            holder_header_2.lblListHeader.setTypeface(null, Typeface.BOLD);
            holder_header_2.lblListHeader.setText(headerTitle);

            // Icons are chosen by group position alone, not by title text.
            if (groupPosition == 1) {
                Drawable header_icon = _context.getResources().getDrawable(R.drawable.recipe_ingredients_small);
                holder_header_2.img_header_icon.setImageDrawable(header_icon);
            } else if (groupPosition == 2) {
                Drawable header_icon = _context.getResources().getDrawable(R.drawable.recipe_preparation_small);
                holder_header_2.img_header_icon.setImageDrawable(header_icon);
            } else if (groupPosition == 3) {
                Drawable header_icon = _context.getResources().getDrawable(R.drawable.recipe_nutrition_small);
                holder_header_2.img_header_icon.setImageDrawable(header_icon);
            }

            // The indicator follows isExpanded, which the list passes again on each redraw after a
            // group toggles.
            if (isExpanded) {
                holder_header_2.img_indicator.setImageResource(R.drawable.header_quick_menu_down_gray_small);
            } else {
                holder_header_2.img_indicator.setImageResource(R.drawable.header_quick_menu_gray_up_small);
            }
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // All children are selectable, including the shopping-list and translation action rows, so
        // their clicks reach the list's child click listener.
        return true;
    }

    /**
     * Holder for titled group rows; getGroupView compares its class, taken from the view tag, to
     * decide whether to reuse a view.
     */
    static class ViewHolder_Header_2 {
        @Bind(R.id.img_header_icon)
        ImageView img_header_icon;

        @Bind(R.id.lblListHeader)
        TextView lblListHeader;

        @Bind(R.id.img_indicator)
        ImageView img_indicator;

        public ViewHolder_Header_2(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for plain text child rows, bound to the lblListHeader view of list_item.
     */
    static class ViewHolder_Header_ListItem {
        @Bind(R.id.lblListHeader)
        TextView lblListHeader;

        public ViewHolder_Header_ListItem(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shared by the shopping-list and translation layouts, so both must contain
     * img_add_remove_shopping and lblListItem.
     */
    static class ViewHolder_Group {
        @Bind(R.id.img_add_remove_shopping)
        ImageView img_add_remove_shopping;

        @Bind(R.id.lblListItem)
        TextView lblListItem;

        public ViewHolder_Group(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the recipe summary header; it keeps the root view alongside the seven bound
     * children.
     */
    static class ViewHolder_Header_1 {
        public View view;
        @Bind(R.id.text_channel)
        TextView text_category;

        @Bind(R.id.text_kalori)
        TextView text_kalori;

        @Bind(R.id.text_servings)
        TextView text_servings;

        @Bind(R.id.text_skils)
        TextView text_skils;

        @Bind(R.id.text_duration)
        TextView text_duration;

        @Bind(R.id.img_video)
        ImageView img_recipe;

        @Bind(R.id.btn_play)
        Button btn_play;

        public ViewHolder_Header_1(View view) {
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }
}
