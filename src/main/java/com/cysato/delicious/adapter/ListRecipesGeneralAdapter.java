/*
 * Displays recipes as list rows with a photo, title, category, calories and duration, plus a
 * favorite toggle and, outside search results, a swipe-out delete button. getView reuses a row's
 * ViewHolder when the recycled view carries one, fills it from the MRecipe at that position, and
 * wires click handlers that read the recipe back from the clicked view's tag. Favorite and delete
 * clicks write through App.instance to the favorites or history tables and then ask the matching
 * fragment on the home activity to reload. screen_mode, set by the caller, picks which of these
 * behaviours a row gets.
 */
package com.cysato.delicious.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.delicious.helper.PixelUtils;
import com.cysato.delicious.model.MRecipe;
import com.cysato.sharedcodes.MSTool;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListRecipesGeneralAdapter extends ArrayAdapter<MRecipe> {
    /**
     * Scratch slot overwritten on every getView call; it holds whichever row was bound last, which
     * is why the click handlers take the recipe from the view's tag instead.
     */
    private MRecipe recipe;

    /**
     * Static, so every adapter shares them and each constructor reloads them.
     */
    private static Drawable drawable_placeholder, drawable_fav, drawable_not_fav;
    /**
     * Square image side in pixels for tablets, 200dp converted; it stays 0 on phones, where it is
     * never read.
     */
    private int height_from_dp;

    /**
     * Public and not set by the constructor; while it is null, rows get the swipe delete, and a
     * delete removes the recipe from history.
     */
    public Screen_Mode screen_mode;
    public enum Screen_Mode {
        MODE_FAVORITE,
        MODE_HISTORY,
        MODE_SEARCH_RESULT
    }

    public ListRecipesGeneralAdapter(Context context, int textViewResourceId, List<MRecipe> recipes){
        super(context, textViewResourceId,recipes);



        drawable_placeholder = getContext().getResources().getDrawable(R.drawable.recipe_placeholder_washed);
        drawable_not_fav = getContext().getResources().getDrawable(R.drawable.list_fav);
        drawable_fav = getContext().getResources().getDrawable(R.drawable.list_fav_faved);

        if (App.isTablet())
            height_from_dp = PixelUtils.getPixelsFromDp(getContext(), 200);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row is reused only when its tag is this adapter's ViewHolder; otherwise a new
        // row is inflated and, on tablets, its image is resized to a height_from_dp square.
        if (convertView != null && convertView.getTag().getClass().equals(ViewHolder.class)) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater vi = LayoutInflater.from(getContext());
            convertView = vi.inflate(R.layout.list_item_recipes_general2, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            if (App.isTablet()) {
                holder.img_recipe.getLayoutParams().height = height_from_dp;
                holder.img_recipe.getLayoutParams().width = height_from_dp;
            }
        }


        recipe = getItem(position);

        // A non-empty thumbnail URL is loaded by Picasso over the placeholder; an empty or null
        // one shows the placeholder directly.
        if (recipe.main_photo.thumb != null && recipe.main_photo.thumb.length() > 0) {
            Picasso.with(getContext()).load(recipe.main_photo.thumb)
                    .placeholder(R.drawable.recipe_placeholder_washed)
                    .into(holder.img_recipe);
        } else {
            holder.img_recipe.setImageResource(R.drawable.recipe_placeholder_washed);
        }


        holder.text_title.setText(recipe.title);

        holder.text_category.setText(recipe.category.category);

        // English, or a missing translation, shows the default text, otherwise the translated one;
        // the duration below follows the same rule.
        if (App.LANG.equalsIgnoreCase("en") || recipe.calories.translated == null)
            holder.text_calory.setText(recipe.calories._default);
        else
            holder.text_calory.setText(recipe.calories.translated);

        if (App.LANG.equalsIgnoreCase("en") || recipe.duration.translated == null)
            holder.text_time.setText(recipe.duration._default);
        else
            holder.text_time.setText(recipe.duration.translated);


        holder.btn_fav.setVisibility(View.VISIBLE);
        holder.btn_fav.setTag(recipe);

        // Sets recipe.isFav from the favorites table before the button's background is chosen from
        // it.
        App.instance.look_recipe_in_fav_and_set_fav(recipe); // chk if recipe in FavoritesTABLE
        if (recipe.isFav)
            holder.btn_fav.setBackground(drawable_fav);
        else
            holder.btn_fav.setBackground(drawable_not_fav);

        // Flips isFav on the tagged recipe, swaps the drawable and adds or removes the favorites
        // table row; in favorite mode the favorites fragment is then asked to reload.
        holder.btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MRecipe rec = (MRecipe) v.getTag();
                rec.isFav = !rec.isFav;

                if (rec.isFav) {
                    v.setBackground(drawable_fav);
                    App.instance.add_to_favorites_table(rec);
                } else {
                    v.setBackground(drawable_not_fav);
                    App.instance.remove_from_favorites_table(rec.recipe_id);
                }

                if (screen_mode == Screen_Mode.MODE_FAVORITE)
                    App.instance.homeActivity.favoritesFragment.select_favorites_fromDB();
            }
        });


        // Outside search results the bottom wrapper is pulled out from the left edge; addDrag runs
        // on every bind, reused rows included.
        if (screen_mode != Screen_Mode.MODE_SEARCH_RESULT) {
            holder.bottom_wrapper.setVisibility(View.GONE);
            holder.swipe_layout.setTag(recipe);
            holder.swipe_layout.setShowMode(SwipeLayout.ShowMode.PullOut);
            holder.swipe_layout.addDrag(SwipeLayout.DragEdge.Left, holder.bottom_wrapper);

            holder.btn_delete.setTag(recipe);
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MRecipe recipe = (MRecipe) v.getTag();

                    // Favorite mode deletes from the favorites table and reloads that fragment;
                    // any other mode reaching here, history or null, deletes from history and
                    // reloads the history fragment.
                    if (screen_mode == Screen_Mode.MODE_FAVORITE) {
                        App.instance.remove_from_favorites_table(recipe.recipe_id);
                        App.instance.homeActivity.favoritesFragment.select_favorites_fromDB();

                    } else {
                        App.instance.remove_from_history_table(recipe.recipe_id);
                        App.instance.homeActivity.historyFragment.select_history_fromDB();
                    }

                    // Posted to the home activity's UI thread after the fragment reload has been
                    // requested.
                    App.instance.homeActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MSTool.i(this, "notifyDataSetChanged");
                            notifyDataSetChanged();
                        }
                    });


                }
            });

        } else {
            // Search results get no delete button and a hidden, transparent wrapper.
            holder.btn_delete.setVisibility(View.GONE);
            holder.bottom_wrapper.setVisibility(View.GONE);
            holder.bottom_wrapper.setBackgroundColor(Color.TRANSPARENT);
        }

        return convertView;
    }



    /**
     * Holder for one row's nine views, bound by ButterKnife; getView keeps it in the row's tag for
     * reuse.
     */
    static class ViewHolder {
        @Bind(R.id.text_title)
        TextView text_title;
        @Bind(R.id.text_channel)
        TextView text_category;
        @Bind(R.id.text_calory)
        TextView text_calory;
        @Bind(R.id.text_time)
        TextView text_time;
        @Bind(R.id.btn_fav)
        Button btn_fav;
        @Bind(R.id.img_video)
        ImageView img_recipe;
        @Bind(R.id.swipe_layout)
        SwipeLayout swipe_layout;
        @Bind(R.id.bottom_wrapper)
        LinearLayout bottom_wrapper;
        @Bind(R.id.btn_delete)
        Button btn_delete;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
