/*
 * Finds the required view with id list_videos in the source, casts it and stores it in the
 * fragment's list_videos field. unbind sets that field back to null, so the fragment keeps no list
 * view after its view is gone.
 */
package com.cysato.delicious.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.cysato.delicious.R;

public class SearchVideoFragment$$ViewBinder<T extends SearchVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_videos, "field 'list_videos'");
    target.list_videos = finder.castView(view, R.id.list_videos, "field 'list_videos'");
  }

  @Override public void unbind(T target) {
    target.list_videos = null;
  }
}
