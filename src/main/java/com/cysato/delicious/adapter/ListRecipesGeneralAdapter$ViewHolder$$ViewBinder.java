/*
 * Binds the nine views of a recipe row into its holder: bind finds each required view by id,
 * failing with the field's name in the message when one is missing, and casts it into the field;
 * unbind clears all nine fields to null.
 */
package com.cysato.delicious.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.cysato.delicious.R;

public class ListRecipesGeneralAdapter$ViewHolder$$ViewBinder<T extends ListRecipesGeneralAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'text_title'");
    target.text_title = finder.castView(view, R.id.text_title, "field 'text_title'");
    // The id and the field name differ here: text_category takes the view whose id is
    // text_channel, and the error message names the field, not the id.
    view = finder.findRequiredView(source, R.id.text_channel, "field 'text_category'");
    target.text_category = finder.castView(view, R.id.text_channel, "field 'text_category'");
    view = finder.findRequiredView(source, R.id.text_calory, "field 'text_calory'");
    target.text_calory = finder.castView(view, R.id.text_calory, "field 'text_calory'");
    view = finder.findRequiredView(source, R.id.text_time, "field 'text_time'");
    target.text_time = finder.castView(view, R.id.text_time, "field 'text_time'");
    view = finder.findRequiredView(source, R.id.btn_fav, "field 'btn_fav'");
    target.btn_fav = finder.castView(view, R.id.btn_fav, "field 'btn_fav'");
    // Likewise img_recipe is read from the view whose id is img_video.
    view = finder.findRequiredView(source, R.id.img_video, "field 'img_recipe'");
    target.img_recipe = finder.castView(view, R.id.img_video, "field 'img_recipe'");
    // The swipe layout, its bottom wrapper and the delete button back the swipe-out delete used by
    // rows outside search results.
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipe_layout'");
    target.swipe_layout = finder.castView(view, R.id.swipe_layout, "field 'swipe_layout'");
    view = finder.findRequiredView(source, R.id.bottom_wrapper, "field 'bottom_wrapper'");
    target.bottom_wrapper = finder.castView(view, R.id.bottom_wrapper, "field 'bottom_wrapper'");
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete'");
    target.btn_delete = finder.castView(view, R.id.btn_delete, "field 'btn_delete'");
  }

  /**
   * Clearing every field lets the holder outlive the row without keeping its views.
   */
  @Override public void unbind(T target) {
    target.text_title = null;
    target.text_category = null;
    target.text_calory = null;
    target.text_time = null;
    target.btn_fav = null;
    target.img_recipe = null;
    target.swipe_layout = null;
    target.bottom_wrapper = null;
    target.btn_delete = null;
  }
}
