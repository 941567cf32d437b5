/*
 * Lists the newest recipes, one row per recipe, with title, category, calories, time, a thumbnail
 * and a favorite toggle. Rows are read from filteredData, not from the list given to the
 * constructor. filteredData starts as the app's full newest list. The filter replaces it with
 * title matches, and data_changed points it back at the full list. getView reuses each row's
 * holder and writes the current recipe onto the row's views. The favorite button flips the
 * recipe's flag and updates the favorites table.
 */
package com.cysato.delicious.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.delicious.helper.PixelUtils;
import com.cysato.delicious.model.MRecipe;
import com.cysato.sharedcodes.MSTool;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewestRecipeAdapter extends ArrayAdapter<MRecipe> implements View.OnClickListener{

	/**
	 * Filters recipes by title; getFilter hands this object out.
	 */
	private ItemFilter mFilter = new ItemFilter();
	/**
	 * Source for getCount and getItem, so it must be non-null before the list asks for rows.
	 */
	public List<MRecipe> filteredData;
	private MRecipe recipe;
    /**
     * These are static, so every adapter shares them, and each new adapter loads them again.
     */
    private static Drawable drawable_placeholder;
    private static Drawable drawable_fav,drawable_not_fav;

    /**
     * Left at zero on phones, where getView never reads it.
     */
    private int height_from_dp;

    private int startCount;
    private int count;
    private int stepNumber;

	public NewestRecipeAdapter(Context context, int resource, List<MRecipe> recipes) {
		super(context, resource, recipes);


        // Loaded once here so that getView can swap favorite backgrounds without fetching
        // resources for each row.
        drawable_placeholder = getContext().getResources().getDrawable(R.drawable.recipe_placeholder_washed);
        drawable_not_fav = getContext().getResources().getDrawable(R.drawable.list_fav);
        drawable_fav = getContext().getResources().getDrawable(R.drawable.list_fav_faved);

        filteredData = App.instance.recipesNew;

        startCount= 20;
        count=startCount;
        stepNumber=20;

        // On tablets the thumbnail height is fixed at 400dp, converted to pixels for the current
        // screen.
        if(App.isTablet()){
            height_from_dp = PixelUtils.getPixelsFromDp(getContext(), 400);
        }
	}

    @Override
    public void onClick(View v) {
        MSTool.i(this,"onClick ...");

    }

    /**
     * Drops any active filter by pointing back at the full newest list.
     */
    public void data_changed() {
        filteredData = App.instance.recipesNew;
    }

	@Override
    public int getCount() {
        return filteredData.size();
    }
	
	@Override
	public MRecipe getItem(int position) {
		return filteredData.get(position);
	}
	
	/**
	 * The row id is just the position.
	 */
	@Override
    public long getItemId(int position) {
      return position;
    }
	
	@Override
	public Filter getFilter() {
		return mFilter; 
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A recycled row already carries its holder as its tag, so the views are not looked up
        // again.
        if(convertView!=null){
            holder = (ViewHolder) convertView.getTag();
        }else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_new_recipes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

            // The height is set only when a row is inflated; recycled rows keep the height they
            // already have.
            if(App.isTablet()){
                holder.btn_img.getLayoutParams().height=height_from_dp;
            }
        }

        // This field is overwritten on every call, so the click listener reads its recipe from the
        // view tag instead.
        recipe = getItem(position);
    	Picasso.with(getContext()).load(recipe.main_photo.thumb).placeholder(R.drawable.recipe_placeholder_washed).into(holder.btn_img);
    	holder.btn_img.setTag(recipe);

        holder.text_header_title.setText(recipe.title);
        holder.text_category.setText(recipe.category.category);

        // For any language other than English, use the translated text if there is one, else the
        // default. For English, always use the default.
        if (!App.LANG.equalsIgnoreCase("en")) {
            if (recipe.calories.translated != null) {
                holder.text_calory.setText(recipe.calories.translated);
            } else{
                holder.text_calory.setText(recipe.calories._default);
            }

        } else{
            holder.text_calory.setText(recipe.calories._default);
        }

        if (!App.LANG.equalsIgnoreCase("en")) {
            if (recipe.duration.translated != null) {
                holder.text_time.setText(recipe.duration.translated);
            } else {
                holder.text_time.setText(recipe.duration._default);
            }
        } else {
            holder.text_time.setText(recipe.duration._default);
        }


    	// is fave
        App.instance.look_recipe_in_fav_and_set_fav(recipe);

    	if (recipe.isFav) {
    		holder.btn_fav.setBackground(drawable_fav);
		} else {
			holder.btn_fav.setBackground(drawable_not_fav);
		}
    	holder.btn_fav.setTag(recipe);
    	// A new listener is set each time the row is bound, so the tag holds the recipe currently
    	// shown.
    	holder.btn_fav.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MRecipe rec  =(MRecipe) v.getTag();
				// The flag changes in place on the shared recipe object, so later getView calls on
				// it show the new state.
				rec.isFav=!rec.isFav;
				if(rec.isFav){
					v.setBackground(drawable_fav);
					App.instance.add_to_favorites_table(rec);
				}else{
					v.setBackground(drawable_not_fav);
					App.instance.remove_from_favorites_table(rec.recipe_id);
				}
			}
		});

        holder.headerbar.bringToFront();
        return convertView;
    }

	private class ItemFilter extends Filter{

		private FilterResults mresults;

		/**
		 * Runs a case-insensitive substring match on titles over the full newest list, not over
		 * the current results. For example, "SOUP" keeps "Tomato Soup". An empty constraint keeps
		 * every recipe. Calling toString means constraint must not be null.
		 */
		@Override
        protected FilterResults performFiltering(CharSequence constraint) {
			
	    	String filterString = constraint.toString().toLowerCase();
	    	
	        FilterResults results = new FilterResults();
	        List<MRecipe> list = App.instance.recipesNew;
	        
	        int count = list.size();
	        final ArrayList<MRecipe> nlist = new ArrayList<MRecipe>(count);
	        MRecipe recipe;
	        
	        for (int i = 0; i < count; i++) {
	            recipe = list.get(i);
	            if (recipe.title.toLowerCase().contains(filterString)) {
	                nlist.add(recipe);
	            	}
	            }
	        results.values = nlist;
	        results.count = nlist.size();
	        
	        return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

            mresults = results;
            App.instance.homeActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    filteredData = (ArrayList<MRecipe>) mresults.values;
                    // Null values become an empty list, so getCount never fails.
                    if(filteredData==null){
                        filteredData = new ArrayList<MRecipe>();
                    }
                    notifyDataSetChanged();
                }
            });
		}
		
	}

    /**
     * Holds one row's views, filled in by ButterKnife when the row is inflated.
     */
    static class ViewHolder{

        @Bind(R.id.text_header_title) TextView text_header_title;
        @Bind(R.id.text_channel) TextView text_category;
        @Bind(R.id.text_calory) TextView text_calory;
        @Bind(R.id.text_time) TextView text_time;
        @Bind(R.id.btn_fav) Button btn_fav;
        @Bind(R.id.img_video) ImageView btn_img;
        @Bind(R.id.headerbar) LinearLayout headerbar;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
