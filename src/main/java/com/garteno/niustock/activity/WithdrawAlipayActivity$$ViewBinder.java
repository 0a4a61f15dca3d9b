/*
 * Looks up each view the withdrawal screen needs in the given source and stores it in the matching
 * field of the activity, then clears those fields on unbind. bind runs one find-then-cast pair per
 * field. findRequiredView fails when an id is absent from the source. castView converts the found
 * view to the field's declared type and uses the quoted field name in its error text. unbind sets
 * the same eleven fields to null so the activity no longer holds its views.
 */
package com.garteno.niustock.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garteno.niustock.R;

// Generated code from Butter Knife. Do not modify!
public class WithdrawAlipayActivity$$ViewBinder<T extends WithdrawAlipayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind(this) in the activity's onCreate. Each step overwrites the
   * local view before the next lookup, so the order of the pairs does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.tv_mid, "field 'tvMid'");
    target.tvMid = finder.castView(view, R.id.tv_mid, "field 'tvMid'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.et_account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.withdraw_money, "field 'withdrawMoney'");
    target.withdrawMoney = finder.castView(view, R.id.withdraw_money, "field 'withdrawMoney'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
    target.tvHint = finder.castView(view, R.id.tv_hint, "field 'tvHint'");
    view = finder.findRequiredView(source, R.id.v_hint, "field 'vHint'");
    // No cast is needed here because vHint is declared as a plain View, so the found view is
    // stored directly.
    target.vHint = view;
    view = finder.findRequiredView(source, R.id.ll_form, "field 'llForm'");
    target.llForm = finder.castView(view, R.id.ll_form, "field 'llForm'");
  }

  /**
   * Mirrors bind: every field assigned there is nulled here, so any field added to bind needs a
   * matching line in this method.
   */
  @Override public void unbind(T target) {
    target.ivLeft = null;
    target.tvMid = null;
    target.tvRight = null;
    target.tvMoney = null;
    target.etAccount = null;
    target.etName = null;
    target.withdrawMoney = null;
    target.btnOk = null;
    target.tvHint = null;
    target.vHint = null;
    target.llForm = null;
  }
}
