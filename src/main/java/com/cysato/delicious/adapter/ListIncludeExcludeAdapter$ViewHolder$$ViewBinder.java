/*
 * Fills a list row's holder: bind looks up the title text view and the include/exclude check box
 * by id, failing if either is absent, and casts each into its holder field; unbind sets both
 * fields back to null so the holder no longer references the row's views.
 */
package com.cysato.delicious.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cysato.delicious.R;

public class ListIncludeExcludeAdapter$ViewHolder$$ViewBinder<T extends ListIncludeExcludeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'text_title'");
    target.text_title = finder.castView(view, R.id.text_title, "field 'text_title'");
    view = finder.findRequiredView(source, R.id.check_include_exclude, "field 'check_include_exclude'");
    target.check_include_exclude = finder.castView(view, R.id.check_include_exclude, "field 'check_include_exclude'");
  }

  @Override public void unbind(T target) {
    target.text_title = null;
    target.check_include_exclude = null;
  }
}
