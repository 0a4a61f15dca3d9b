/*
 * Copies eleven view references from the inflated layout into a MyDynamicActivity's
 * package-visible fields, and later clears them. bind gets a Finder and a source, which is the
 * activity or a view. For each field, bind looks the view up by its resource id and casts it to
 * the field's declared type. unbind sets the same eleven fields back to null so the activity stops
 * holding the views. bind only works after the layout is in place, because every lookup is
 * required.
 */
package com.garteno.niustock.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garteno.niustock.R;
import com.garteno.niustock.widget.XListView;

public class MyDynamicActivity$$ViewBinder<T extends MyDynamicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view from findRequiredView
    // to castView.
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so binding
    // stops at the first id the layout lacks.
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    // castView infers the cast type from the assigned field, so tvLeft receives a TextView.
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");

    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");

    view = finder.findRequiredView(source, R.id.tv_mid, "field 'tvMid'");
    target.tvMid = finder.castView(view, R.id.tv_mid, "field 'tvMid'");

    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");

    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");

    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");

    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");

    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");

    view = finder.findRequiredView(source, R.id.rl_main_title, "field 'rlMainTitle'");
    target.rlMainTitle = finder.castView(view, R.id.rl_main_title, "field 'rlMainTitle'");

    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");

    view = finder.findRequiredView(source, R.id.rl_addView, "field 'rlAddView'");
    target.rlAddView = finder.castView(view, R.id.rl_addView, "field 'rlAddView'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the eleven fields that bind assigned; after this, any of those fields reads as
    // null.
    target.tvLeft = null;
    target.ivLeft = null;
    target.tvMid = null;
    target.tvRight = null;
    target.ivRight = null;
    target.etSearch = null;
    target.ivClose = null;
    target.rlSearch = null;
    target.rlMainTitle = null;
    target.mListView = null;
    target.rlAddView = null;
  }
}
