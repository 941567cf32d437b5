/*
 * ButterKnife binder for the shopping-list and translation action rows. bind finds the icon and
 * label views by id inside the inflated row and stores them in a ViewHolder_Group, and unbind
 * nulls both fields. findRequiredView throws when an id is absent, so both layouts used with this
 * holder must contain both ids.
 */
package com.cysato.delicious.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cysato.delicious.R;

public class ExpandableListAdapter$ViewHolder_Group$$ViewBinder<T extends ExpandableListAdapter.ViewHolder_Group> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_add_remove_shopping, "field 'img_add_remove_shopping'");
    target.img_add_remove_shopping = finder.castView(view, R.id.img_add_remove_shopping, "field 'img_add_remove_shopping'");
    view = finder.findRequiredView(source, R.id.lblListItem, "field 'lblListItem'");
    target.lblListItem = finder.castView(view, R.id.lblListItem, "field 'lblListItem'");
  }

  @Override public void unbind(T target) {
    target.img_add_remove_shopping = null;
    target.lblListItem = null;
  }
}
