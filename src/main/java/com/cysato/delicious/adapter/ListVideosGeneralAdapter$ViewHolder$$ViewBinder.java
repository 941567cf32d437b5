/*
 * Binds the nine views of a video row into its holder: bind finds each required view by id,
 * failing with the field's name in the message when one is missing, and casts it into the field of
 * the same name; unbind clears all nine to null.
 */
package com.cysato.delicious.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.cysato.delicious.R;

public class ListVideosGeneralAdapter$ViewHolder$$ViewBinder<T extends ListVideosGeneralAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Title, channel, image and swipe parts use the same ids as the recipe row; the like, duration
   * and upload text views are specific to videos.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'text_title'");
    target.text_title = finder.castView(view, R.id.text_title, "field 'text_title'");
    view = finder.findRequiredView(source, R.id.text_channel, "field 'text_channel'");
    target.text_channel = finder.castView(view, R.id.text_channel, "field 'text_channel'");
    view = finder.findRequiredView(source, R.id.text_like, "field 'text_like'");
    target.text_like = finder.castView(view, R.id.text_like, "field 'text_like'");
    view = finder.findRequiredView(source, R.id.text_duration, "field 'text_duration'");
    target.text_duration = finder.castView(view, R.id.text_duration, "field 'text_duration'");
    view = finder.findRequiredView(source, R.id.img_video, "field 'img_video'");
    target.img_video = finder.castView(view, R.id.img_video, "field 'img_video'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipe_layout'");
    target.swipe_layout = finder.castView(view, R.id.swipe_layout, "field 'swipe_layout'");
    view = finder.findRequiredView(source, R.id.bottom_wrapper, "field 'bottom_wrapper'");
    target.bottom_wrapper = finder.castView(view, R.id.bottom_wrapper, "field 'bottom_wrapper'");
    // The delete button and its wrapper are shown only for favorite rows by the adapter's getView.
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete'");
    target.btn_delete = finder.castView(view, R.id.btn_delete, "field 'btn_delete'");
    view = finder.findRequiredView(source, R.id.text_upload, "field 'text_upload'");
    target.text_upload = finder.castView(view, R.id.text_upload, "field 'text_upload'");
  }

  /**
   * Clearing every field lets the holder be kept without holding on to the row's views.
   */
  @Override public void unbind(T target) {
    target.text_title = null;
    target.text_channel = null;
    target.text_like = null;
    target.text_duration = null;
    target.img_video = null;
    target.swipe_layout = null;
    target.bottom_wrapper = null;
    target.btn_delete = null;
    target.text_upload = null;
  }
}
