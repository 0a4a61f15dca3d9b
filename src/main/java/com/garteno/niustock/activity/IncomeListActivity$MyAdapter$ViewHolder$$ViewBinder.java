/*
 * Connects an IncomeListActivity row holder to its item view: bind looks up eight resource ids in
 * source, casts each match to its field's type and stores it in the holder, and unbind clears the
 * same eight fields.
 */
package com.garteno.niustock.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garteno.niustock.R;

// Generated code from Butter Knife. Do not modify!
public class IncomeListActivity$MyAdapter$ViewHolder$$ViewBinder<T extends IncomeListActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception naming the field when an id is absent from source, so the
   * row layout must contain all eight ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_m, "field 'tvM'");
    target.tvM = finder.castView(view, R.id.tv_m, "field 'tvM'");
    view = finder.findRequiredView(source, R.id.ll_m, "field 'llM'");
    target.llM = finder.castView(view, R.id.ll_m, "field 'llM'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.tv_d, "field 'tvD'");
    target.tvD = finder.castView(view, R.id.tv_d, "field 'tvD'");
    view = finder.findRequiredView(source, R.id.tv_t, "field 'tvT'");
    target.tvT = finder.castView(view, R.id.tv_t, "field 'tvT'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_moeny, "field 'tvMoeny'");
    target.tvMoeny = finder.castView(view, R.id.tv_moeny, "field 'tvMoeny'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
  }

  /**
   * Clears exactly the fields bind set, so the holder keeps no view references.
   */
  @Override public void unbind(T target) {
    target.tvM = null;
    target.llM = null;
    target.llContent = null;
    target.tvD = null;
    target.tvT = null;
    target.ivAvatar = null;
    target.tvMoeny = null;
    target.tvType = null;
  }
}
