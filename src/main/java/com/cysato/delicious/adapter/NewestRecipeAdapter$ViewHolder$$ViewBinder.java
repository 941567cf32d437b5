/*
 * Attaches one recipe list row's views to the holder fields that the adapter fills in. bind looks
 * up each of the seven views by resource id, casts it to the field's type and stores it. unbind
 * sets the same seven fields back to null, so they no longer refer to the row's views. The quoted
 * name in each call is the field name that ButterKnife shows if that view is missing.
 */
package com.cysato.delicious.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cysato.delicious.R;

public class NewestRecipeAdapter$ViewHolder$$ViewBinder<T extends NewestRecipeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_header_title, "field 'text_header_title'");
    target.text_header_title = finder.castView(view, R.id.text_header_title, "field 'text_header_title'");
    // The resource id and the field name differ here: the view with id text_channel goes into
    // text_category.
    view = finder.findRequiredView(source, R.id.text_channel, "field 'text_category'");
    target.text_category = finder.castView(view, R.id.text_channel, "field 'text_category'");
    view = finder.findRequiredView(source, R.id.text_calory, "field 'text_calory'");
    target.text_calory = finder.castView(view, R.id.text_calory, "field 'text_calory'");
    view = finder.findRequiredView(source, R.id.text_time, "field 'text_time'");
    target.text_time = finder.castView(view, R.id.text_time, "field 'text_time'");
    view = finder.findRequiredView(source, R.id.btn_fav, "field 'btn_fav'");
    target.btn_fav = finder.castView(view, R.id.btn_fav, "field 'btn_fav'");
    // The view with id img_video goes into the btn_img field.
    view = finder.findRequiredView(source, R.id.img_video, "field 'btn_img'");
    target.btn_img = finder.castView(view, R.id.img_video, "field 'btn_img'");
    view = finder.findRequiredView(source, R.id.headerbar, "field 'headerbar'");
    target.headerbar = finder.castView(view, R.id.headerbar, "field 'headerbar'");
  }

  @Override public void unbind(T target) {
    target.text_header_title = null;
    target.text_category = null;
    target.text_calory = null;
    target.text_time = null;
    target.btn_fav = null;
    target.btn_img = null;
    target.headerbar = null;
  }
}
