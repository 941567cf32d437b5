/*
 * ButterKnife binder for the recipe summary header. bind looks up seven views in the inflated
 * header layout and casts each into the matching ViewHolder_Header_1 field, and unbind clears the
 * same seven fields. A missing id makes findRequiredView throw, with the field named in the
 * message.
 */
package com.cysato.delicious.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cysato.delicious.R;

public class ExpandableListAdapter$ViewHolder_Header_1$$ViewBinder<T extends ExpandableListAdapter.ViewHolder_Header_1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_kalori, "field 'text_kalori'");
    target.text_kalori = finder.castView(view, R.id.text_kalori, "field 'text_kalori'");
    // The field text_category is filled from the view with id text_channel; the description string
    // names the field, not the id.
    view = finder.findRequiredView(source, R.id.text_channel, "field 'text_category'");
    target.text_category = finder.castView(view, R.id.text_channel, "field 'text_category'");
    view = finder.findRequiredView(source, R.id.text_servings, "field 'text_servings'");
    target.text_servings = finder.castView(view, R.id.text_servings, "field 'text_servings'");
    view = finder.findRequiredView(source, R.id.text_skils, "field 'text_skils'");
    target.text_skils = finder.castView(view, R.id.text_skils, "field 'text_skils'");
    view = finder.findRequiredView(source, R.id.text_duration, "field 'text_duration'");
    target.text_duration = finder.castView(view, R.id.text_duration, "field 'text_duration'");
    // Likewise, img_recipe is bound from id img_video; the adapter resizes this view on tablets
    // and loads the recipe thumbnail into it.
    view = finder.findRequiredView(source, R.id.img_video, "field 'img_recipe'");
    target.img_recipe = finder.castView(view, R.id.img_video, "field 'img_recipe'");
    view = finder.findRequiredView(source, R.id.btn_play, "field 'btn_play'");
    target.btn_play = finder.castView(view, R.id.btn_play, "field 'btn_play'");
  }

  @Override public void unbind(T target) {
    target.text_kalori = null;
    target.text_category = null;
    target.text_servings = null;
    target.text_skils = null;
    target.text_duration = null;
    target.img_recipe = null;
    target.btn_play = null;
  }
}
