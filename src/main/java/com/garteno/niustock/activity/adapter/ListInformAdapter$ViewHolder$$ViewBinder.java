/*
 * Connects the ten view fields of ListInformAdapter.ViewHolder to views inside a row and clears
 * them again. bind finds each id in source through the Finder and casts it to the field's type.
 * unbind sets the same ten fields back to null.
 */
package com.garteno.niustock.activity.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garteno.niustock.R;

/**
 * T is bounded by the holder type so bind and unbind can write its package-level fields directly
 * from this package.
 */
public class ListInformAdapter$ViewHolder$$ViewBinder<T extends ListInformAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted string names the field
   * in that error. castView turns the found View into the field's type, so a layout view of the
   * wrong class fails here at bind time rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tvCreateTime'");
    target.tvCreateTime = finder.castView(view, R.id.tv_create_time, "field 'tvCreateTime'");
    view = finder.findRequiredView(source, R.id.tv_replie, "field 'tvReplie'");
    target.tvReplie = finder.castView(view, R.id.tv_replie, "field 'tvReplie'");
    view = finder.findRequiredView(source, R.id.tv_read, "field 'tvRead'");
    target.tvRead = finder.castView(view, R.id.tv_read, "field 'tvRead'");
    view = finder.findRequiredView(source, R.id.vp_banner, "field 'vpBanner'");
    target.vpBanner = finder.castView(view, R.id.vp_banner, "field 'vpBanner'");
    view = finder.findRequiredView(source, R.id.ll_vf_index, "field 'llVfIndex'");
    target.llVfIndex = finder.castView(view, R.id.ll_vf_index, "field 'llVfIndex'");
    view = finder.findRequiredView(source, R.id.rl_banner, "field 'rlBanner'");
    target.rlBanner = finder.castView(view, R.id.rl_banner, "field 'rlBanner'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.tv_label, "field 'tvLabel'");
    target.tvLabel = finder.castView(view, R.id.tv_label, "field 'tvLabel'");
  }

  /**
   * Only the ten bound fields are cleared. labelColors, which the holder fills in itself, is left
   * as it is.
   */
  @Override public void unbind(T target) {
    target.ivImage = null;
    target.tvTitle = null;
    target.tvCreateTime = null;
    target.tvReplie = null;
    target.tvRead = null;
    target.vpBanner = null;
    target.llVfIndex = null;
    target.rlBanner = null;
    target.llContent = null;
    target.tvLabel = null;
  }
}
