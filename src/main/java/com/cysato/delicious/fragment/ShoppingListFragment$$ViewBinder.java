/*
 * Wires the list and the empty-state container of ShoppingListFragment by id from its layout in
 * bind, and unbind sets both fields back to null.
 */
package com.cysato.delicious.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.cysato.delicious.R;

/**
 * Binds the annotated views of ShoppingListFragment.
 */
public class ShoppingListFragment$$ViewBinder<T extends ShoppingListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_recipes, "field 'list_recipes'");
    target.list_recipes = finder.castView(view, R.id.list_recipes, "field 'list_recipes'");
    view = finder.findRequiredView(source, R.id.wash_container, "field 'wash_container'");
    // The container field is a plain View, so it is stored without a cast.
    target.wash_container = view;
  }

  @Override public void unbind(T target) {
    target.list_recipes = null;
    target.wash_container = null;
  }
}
