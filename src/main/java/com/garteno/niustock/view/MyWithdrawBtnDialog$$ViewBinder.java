/*
 * Binds the seven views of MyWithdrawBtnDialog's layout to that dialog's fields through
 * ButterKnife. bind looks up each id in the source, fails with the given field description if a
 * view is missing, and casts the view to the field type. unbind clears the same fields so the
 * dialog no longer holds the views.
 */
package com.garteno.niustock.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garteno.niustock.R;

@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class MyWithdrawBtnDialog$$ViewBinder<T extends com.garteno.niustock.view.MyWithdrawBtnDialog> implements ButterKnife.ViewBinder<T> {
    // The ids and fields must match the @Bind annotations in MyWithdrawBtnDialog; the fields are
    // package-private so this class can assign them.
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
        target.tvAccount = finder.castView(view, R.id.tv_account, "field 'tvAccount'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_w_money, "field 'tvWMoney'");
        target.tvWMoney = finder.castView(view, R.id.tv_w_money, "field 'tvWMoney'");
        view = finder.findRequiredView(source, R.id.tv_f_money, "field 'tvFMoney'");
        target.tvFMoney = finder.castView(view, R.id.tv_f_money, "field 'tvFMoney'");
        view = finder.findRequiredView(source, R.id.tv_a_money, "field 'tvAMoney'");
        target.tvAMoney = finder.castView(view, R.id.tv_a_money, "field 'tvAMoney'");
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
        target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
        view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
        target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
      }

  // Clears each field that bind set.
  @Override public void unbind(T target) {
    target.tvAccount = null;
    target.tvName = null;
    target.tvWMoney = null;
    target.tvFMoney = null;
    target.tvAMoney = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
