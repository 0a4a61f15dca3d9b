/*
 * Confirmation dialog showing an account, a name, the withdrawal amount, the fee and the amount
 * left after the fee, with OK and Cancel buttons. The constructors store the values, and onCreate
 * writes them to the views after ButterKnife binds them. OK forwards to the OnBtnOk callback and
 * Cancel dismisses.
 */
package com.garteno.niustock.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigDecimal;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garteno.niustock.R;

public class MyWithdrawBtnDialog extends Dialog implements View.OnClickListener {

    @Bind(R.id.tv_account)
    TextView tvAccount;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_w_money)
    TextView tvWMoney;
    @Bind(R.id.tv_f_money)
    TextView tvFMoney;
    @Bind(R.id.tv_a_money)
    TextView tvAMoney;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.btn_ok)
    Button btnOk;

    private int fee;
    private double money;
    private String name;
    private String account;
    private OnBtnOk onBtnOk;

    /**
     * Without a fee argument the fee is 0, so the remaining amount equals money.
     */
    public MyWithdrawBtnDialog(Context context, String name, String account, double money, OnBtnOk onBtnOk) {
        this(context, name, account, money, 0, onBtnOk);
    }

    public MyWithdrawBtnDialog(Context context, String name, String account, double money, int fee, OnBtnOk onBtnOk) {
        super(context, R.style.No_Background);
        this.account = account;
        this.name = name;
        this.money = money;
        this.fee = fee;
        this.onBtnOk = onBtnOk;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_withdraw_btn);
        // Must follow setContentView so the ids resolve in this dialog's layout.
        ButterKnife.bind(this);

        tvAccount.setText(account);
        tvName.setText(name);
        // money is formatted through the double's toString, so 100 shows as 100.0, while fee is an
        // int and shows as 2.
        tvWMoney.setText(String.format("\uffe5%s", money));
        tvFMoney.setText(String.format("\uffe5%s", fee));
        // BigDecimal.valueOf uses the decimal string of the double, so money 100.5 and fee 2 give
        // 98.5 with no binary rounding residue; toPlainString avoids exponent notation.
        tvAMoney.setText(String.format("\uffe5%s",
                BigDecimal.valueOf(money).subtract(BigDecimal.valueOf(fee)).toPlainString()));
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // OK does not dismiss the dialog; the callback decides that, and onBtnOk must be
                // non-null when OK is tapped.
                onBtnOk.onBtnOk();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    public interface OnBtnOk {
        void onBtnOk();
    }
}
