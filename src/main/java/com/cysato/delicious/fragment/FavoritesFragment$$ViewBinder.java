/*
 * Fills the four view fields of a FavoritesFragment from an inflated layout and clears them again.
 * bind looks up each view by id as required and casts it to the field's type, except
 * wash_container, which is stored as a plain View. unbind sets the same four fields back to null,
 * so the fragment keeps no views after teardown.
 */
package com.cysato.delicious.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cysato.delicious.R;

public class FavoritesFragment$$ViewBinder<T extends FavoritesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_recipes, "field 'list_recipes'");
    target.list_recipes = finder.castView(view, R.id.list_recipes, "field 'list_recipes'");
    view = finder.findRequiredView(source, R.id.wash_container, "field 'wash_container'");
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
