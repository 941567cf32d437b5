/*
 * ButterKnife binder for plain child rows: bind stores the single text view with id lblListHeader
 * in a ViewHolder_Header_ListItem, throwing if it is absent, and unbind clears it.
 */
package com.cysato.delicious.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cysato.delicious.R;

public class ExpandableListAdapter$ViewHolder_Header_ListItem$$ViewBinder<T extends ExpandableListAdapter.ViewHolder_Header_ListItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lblListHeader, "field 'lblListHeader'");
    target.lblListHeader = finder.castView(view, R.id.lblListHeader, "field 'lblListHeader'");
  }

  @Override public void unbind(T target) {
    target.lblListHeader = null;
  }
}
