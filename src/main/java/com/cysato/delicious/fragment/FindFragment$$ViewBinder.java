/*
 * Connects the twelve view fields of FindFragment to views in the inflated layout, and clears them
 * again. bind looks each id up in source through the Finder, which throws with the quoted field
 * description if the view is missing, then casts the view to the field's type. unbind sets every
 * one of those fields back to null. FindFragment runs both through ButterKnife: bind from
 * onCreateView and unbind from onDestroyView.
 */
package com.cysato.delicious.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cunoraz.tagview.TagView;
import com.cysato.delicious.R;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The one local view is reused for every lookup. No field assignment depends on another, so the
   * pairs can be reordered, but each pair must keep its lookup before its cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView checks the found view against the field's declared type (TextView here) and throws,
    // naming the field, on a mismatch. A widget type changed in the layout therefore fails at bind
    // time rather than at first use.
    view = finder.findRequiredView(source, R.id.text_has_enery_value, "field 'text_has_enery_value'");
    target.text_has_enery_value = finder.castView(view, R.id.text_has_enery_value, "field 'text_has_enery_value'");
    view = finder.findRequiredView(source, R.id.grid_has_energy, "field 'grid_has_energy'");
    target.grid_has_energy = finder.castView(view, R.id.grid_has_energy, "field 'grid_has_energy'");
    view = finder.findRequiredView(source, R.id.text_can_be_cooked_in, "field 'text_can_be_cooked_in'");
    target.text_can_be_cooked_in = finder.castView(view, R.id.text_can_be_cooked_in, "field 'text_can_be_cooked_in'");
    view = finder.findRequiredView(source, R.id.grid_can_be_cooked, "field 'grid_can_be_cooked'");
    target.grid_can_be_cooked = finder.castView(view, R.id.grid_can_be_cooked, "field 'grid_can_be_cooked'");
    view = finder.findRequiredView(source, R.id.text_diet, "field 'text_diet'");
    target.text_diet = finder.castView(view, R.id.text_diet, "field 'text_diet'");
    view = finder.findRequiredView(source, R.id.grid_diet, "field 'grid_diet'");
    target.grid_diet = finder.castView(view, R.id.grid_diet, "field 'grid_diet'");
    view = finder.findRequiredView(source, R.id.btn_includes, "field 'btn_includes'");
    target.btn_includes = finder.castView(view, R.id.btn_includes, "field 'btn_includes'");
    view = finder.findRequiredView(source, R.id.tag_group_includes, "field 'tag_group_includes'");
    target.tag_group_includes = finder.castView(view, R.id.tag_group_includes, "field 'tag_group_includes'");
    view = finder.findRequiredView(source, R.id.btn_excludes, "field 'btn_excludes'");
    target.btn_excludes = finder.castView(view, R.id.btn_excludes, "field 'btn_excludes'");
    view = finder.findRequiredView(source, R.id.tag_group_excludes, "field 'tag_group_excludes'");
    target.tag_group_excludes = finder.castView(view, R.id.tag_group_excludes, "field 'tag_group_excludes'");
    view = finder.findRequiredView(source, R.id.btn_result, "field 'btn_result'");
    target.btn_result = finder.castView(view, R.id.btn_result, "field 'btn_result'");
    view = finder.findRequiredView(source, R.id.scroll_find, "field 'scroll_find'");
    target.scroll_find = finder.castView(view, R.id.scroll_find, "field 'scroll_find'");
  }

  /**
   * Must null exactly the fields that bind sets. A field added to bind but left out here would
   * keep a reference to a destroyed view after the fragment's view is gone.
   */
  @Override public void unbind(T target) {
    target.text_has_enery_value = null;
    target.grid_has_energy = null;
    target.text_can_be_cooked_in = null;
    target.grid_can_be_cooked = null;
    target.text_diet = null;
    target.grid_diet = null;
    target.btn_includes = null;
    target.tag_group_includes = null;
    target.btn_excludes = null;
    target.tag_group_excludes = null;
    target.btn_result = null;
    target.scroll_find = null;
  }
}
