/*
 * Binds and clears the six views of a recipe row in the shopping list: letter badge, title, item
 * count, swipe layout, the wrapper it pulls out, and the delete button.
 */
package com.cysato.delicious.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.cysato.delicious.R;

public class ShoppingListAdapter$ViewHolder_Header_Item$$ViewBinder<T extends ShoppingListAdapter.ViewHolder_Header_Item> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when ButterKnife.bind is called on the recipe row holder. Every view is required, so a
   * layout lacking any of these ids fails with the quoted field name instead of leaving a null
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_letter, "field 'btn_letter'");
    target.btn_letter = finder.castView(view, R.id.btn_letter, "field 'btn_letter'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txt_title'");
    target.txt_title = finder.castView(view, R.id.txt_title, "field 'txt_title'");
    view = finder.findRequiredView(source, R.id.text_count, "field 'text_count'");
    target.text_count = finder.castView(view, R.id.text_count, "field 'text_count'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipe_layout'");
    target.swipe_layout = finder.castView(view, R.id.swipe_layout, "field 'swipe_layout'");
    view = finder.findRequiredView(source, R.id.bottom_wrapper, "field 'bottom_wrapper'");
    target.bottom_wrapper = finder.castView(view, R.id.bottom_wrapper, "field 'bottom_wrapper'");
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete'");
    target.btn_delete = finder.castView(view, R.id.btn_delete, "field 'btn_delete'");
  }

  /**
   * Nulls every field that bind set, so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.btn_letter = null;
    target.txt_title = null;
    target.text_count = null;
    target.swipe_layout = null;
    target.bottom_wrapper = null;
    target.btn_delete = null;
  }
}
