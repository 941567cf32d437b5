/*
 * Binds and clears the eight views of a single shopping item row, including the move up and down
 * buttons and the check box that marks the item done, matching each holder field to a resource id.
 */
package com.cysato.delicious.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.cysato.delicious.R;

public class ShoppingListAdapter$ViewHolder_Item$$ViewBinder<T extends ShoppingListAdapter.ViewHolder_Item> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing id stops binding with an error naming the quoted field.
   * castView casts each view to its field's declared type, such as CheckBox or SwipeLayout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_letter, "field 'btn_letter'");
    target.btn_letter = finder.castView(view, R.id.btn_letter, "field 'btn_letter'");
    view = finder.findRequiredView(source, R.id.btn_up, "field 'btn_up'");
    target.btn_up = finder.castView(view, R.id.btn_up, "field 'btn_up'");
    view = finder.findRequiredView(source, R.id.btn_down, "field 'btn_down'");
    target.btn_down = finder.castView(view, R.id.btn_down, "field 'btn_down'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txt_title'");
    target.txt_title = finder.castView(view, R.id.txt_title, "field 'txt_title'");
    view = finder.findRequiredView(source, R.id.checkbox_shopping, "field 'checkbox_shopping'");
    target.checkbox_shopping = finder.castView(view, R.id.checkbox_shopping, "field 'checkbox_shopping'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipe_layout'");
    target.swipe_layout = finder.castView(view, R.id.swipe_layout, "field 'swipe_layout'");
    view = finder.findRequiredView(source, R.id.bottom_wrapper, "field 'bottom_wrapper'");
    target.bottom_wrapper = finder.castView(view, R.id.bottom_wrapper, "field 'bottom_wrapper'");
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete'");
    target.btn_delete = finder.castView(view, R.id.btn_delete, "field 'btn_delete'");
  }

  /**
   * Resets all eight view fields to null. The holder's listItem field is not bound here and is
   * left as it is.
   */
  @Override public void unbind(T target) {
    target.btn_letter = null;
    target.btn_up = null;
    target.btn_down = null;
    target.txt_title = null;
    target.checkbox_shopping = null;
    target.swipe_layout = null;
    target.bottom_wrapper = null;
    target.btn_delete = null;
  }
}
