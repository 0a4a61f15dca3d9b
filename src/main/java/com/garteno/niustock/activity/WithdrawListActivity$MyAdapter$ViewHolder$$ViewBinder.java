/*
 * Binds the views of one withdrawal-history row into a ViewHolder and releases them again. bind
 * looks up each id in source, the row view the holder was built for, using findRequiredView, which
 * fails when the id is missing. castView then converts the view to the field's type. vlin is
 * stored without a cast because its field is a plain View. unbind nulls the same eleven fields.
 */
package com.garteno.niustock.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garteno.niustock.R;

// Generated code from Butter Knife. Do not modify!
public class WithdrawListActivity$MyAdapter$ViewHolder$$ViewBinder<T extends WithdrawListActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Triggered by ButterKnife.bind(this, view) in the ViewHolder constructor, once per inflated
   * row. Every lookup is therefore scoped to that row's view, so ids such as tv_money resolve
   * inside the row and not in the activity layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.ll_money, "field 'llMoney'");
    target.llMoney = finder.castView(view, R.id.ll_money, "field 'llMoney'");
    view = finder.findRequiredView(source, R.id.ll_error, "field 'llError'");
    target.llError = finder.castView(view, R.id.ll_error, "field 'llError'");
    view = finder.findRequiredView(source, R.id.ll1, "field 'll1'");
    target.ll1 = finder.castView(view, R.id.ll1, "field 'll1'");
    view = finder.findRequiredView(source, R.id.ll2, "field 'll2'");
    target.ll2 = finder.castView(view, R.id.ll2, "field 'll2'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.tv_account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.tv_w_money, "field 'tvWMoney'");
    target.tvWMoney = finder.castView(view, R.id.tv_w_money, "field 'tvWMoney'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tvError'");
    target.tvError = finder.castView(view, R.id.tv_error, "field 'tvError'");
    view = finder.findRequiredView(source, R.id.v_lin, "field 'vlin'");
    target.vlin = view;
  }

  /**
   * Clears each field assigned in bind, leaving the holder without references to the row's views;
   * add a line here for any field added to bind.
   */
  @Override public void unbind(T target) {
    target.tvMoney = null;
    target.llMoney = null;
    target.llError = null;
    target.ll1 = null;
    target.ll2 = null;
    target.tvAccount = null;
    target.tvWMoney = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.tvError = null;
    target.vlin = null;
  }
}
