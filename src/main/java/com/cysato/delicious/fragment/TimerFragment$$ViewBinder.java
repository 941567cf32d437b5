/*
 * Connects the fragment's nine view fields to the views in its inflated layout, and later lets go
 * of them. bind looks up each id in the given source, casts the view to the field's declared type
 * and stores it on the target. unbind sets the same nine fields back to null, so the fragment no
 * longer holds the old view tree. ButterKnife.bind and ButterKnife.unbind in the fragment reach
 * these two methods.
 */
package com.cysato.delicious.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cysato.delicious.R;

public class TimerFragment$$ViewBinder<T extends TimerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required. A missing id or a view of another type makes the finder throw,
   * with the quoted field name in the error message, so binding fails at once instead of leaving a
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_fire, "field 'img_fire'");
    target.img_fire = finder.castView(view, R.id.img_fire, "field 'img_fire'");
    view = finder.findRequiredView(source, R.id.btn_sound_list, "field 'btn_sound_list'");
    target.btn_sound_list = finder.castView(view, R.id.btn_sound_list, "field 'btn_sound_list'");
    view = finder.findRequiredView(source, R.id.btn_play, "field 'btn_play'");
    target.btn_play = finder.castView(view, R.id.btn_play, "field 'btn_play'");
    view = finder.findRequiredView(source, R.id.btn_reset, "field 'btn_reset'");
    target.btn_reset = finder.castView(view, R.id.btn_reset, "field 'btn_reset'");
    view = finder.findRequiredView(source, R.id.btn_minus, "field 'btn_minus'");
    target.btn_minus = finder.castView(view, R.id.btn_minus, "field 'btn_minus'");
    view = finder.findRequiredView(source, R.id.btn_plus, "field 'btn_plus'");
    target.btn_plus = finder.castView(view, R.id.btn_plus, "field 'btn_plus'");
    view = finder.findRequiredView(source, R.id.text_hh, "field 'text_hh'");
    target.text_hh = finder.castView(view, R.id.text_hh, "field 'text_hh'");
    view = finder.findRequiredView(source, R.id.text_mm, "field 'text_mm'");
    target.text_mm = finder.castView(view, R.id.text_mm, "field 'text_mm'");
    view = finder.findRequiredView(source, R.id.text_ss, "field 'text_ss'");
    target.text_ss = finder.castView(view, R.id.text_ss, "field 'text_ss'");
  }

  /**
   * Only the references are cleared; listeners set on the views stay as they are.
   */
  @Override public void unbind(T target) {
    target.img_fire = null;
    target.btn_sound_list = null;
    target.btn_play = null;
    target.btn_reset = null;
    target.btn_minus = null;
    target.btn_plus = null;
    target.text_hh = null;
    target.text_mm = null;
    target.text_ss = null;
  }
}
