/*
 * Wires the two views NewestFragment marks with @Bind into its fields: bind looks each one up by
 * id in the inflated layout and casts it to the field's type, and unbind sets both fields back to
 * null so the fragment holds no views once its view is gone.
 */
package com.cysato.delicious.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.cysato.delicious.R;

/**
 * Binds the annotated views of NewestFragment.
 */
public class NewestFragment$$ViewBinder<T extends NewestFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_recipes, "field 'list_recipes'");
    target.list_recipes = finder.castView(view, R.id.list_recipes, "field 'list_recipes'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'");
    target.swipe_refresh_layout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'");
  }

  @Override public void unbind(T target) {
    target.list_recipes = null;
    target.swipe_refresh_layout = null;
  }
}
