/*
 * ButterKnife binder for the titled group rows. bind finds the group icon, the title label and the
 * expand indicator in the inflated group layout and assigns them to a ViewHolder_Header_2,
 * throwing if any id is missing. unbind sets the three fields back to null so the holder no longer
 * refers to the views.
 */
package com.cysato.delicious.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cysato.delicious.R;

public class ExpandableListAdapter$ViewHolder_Header_2$$ViewBinder<T extends ExpandableListAdapter.ViewHolder_Header_2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_header_icon, "field 'img_header_icon'");
    target.img_header_icon = finder.castView(view, R.id.img_header_icon, "field 'img_header_icon'");
    view = finder.findRequiredView(source, R.id.lblListHeader, "field 'lblListHeader'");
    target.lblListHeader = finder.castView(view, R.id.lblListHeader, "field 'lblListHeader'");
    view = finder.findRequiredView(source, R.id.img_indicator, "field 'img_indicator'");
    target.img_indicator = finder.castView(view, R.id.img_indicator, "field 'img_indicator'");
  }

  @Override public void unbind(T target) {
    target.img_header_icon = null;
    target.lblListHeader = null;
    target.img_indicator = null;
  }
}
