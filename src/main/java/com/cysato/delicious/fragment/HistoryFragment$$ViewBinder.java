/*
 * Connects HistoryFragment's recipe list and its empty-state container, text and image to views in
 * the inflated layout, and nulls them on unbind. Each lookup throws if the id is missing from the
 * layout.
 */
package com.cysato.delicious.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cysato.delicious.R;

public class HistoryFragment$$ViewBinder<T extends HistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_recipes, "field 'list_recipes'");
    target.list_recipes = finder.castView(view, R.id.list_recipes, "field 'list_recipes'");
    view = finder.findRequiredView(source, R.id.wash_container, "field 'wash_container'");
    // wash_container is declared as a plain View, so no cast is needed. The other three fields are
    // cast to ListView, TextView and ImageView.
    target.wash_container = view;
    view = finder.findRequiredView(source, R.id.text_wash, "field 'text_wash'");
    target.text_wash = finder.castView(view, R.id.text_wash, "field 'text_wash'");
    view = finder.findRequiredView(source, R.id.img_wash, "field 'img_wash'");
    target.img_wash = finder.castView(view, R.id.img_wash, "field 'img_wash'");
  }

  @Override public void unbind(T target) {
    target.list_recipes = null;
    target.wash_container = null;
    target.text_wash = null;
    target.img_wash = null;
  }
}
