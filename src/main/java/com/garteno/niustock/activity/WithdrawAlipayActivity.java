/*
 * Lets the user withdraw part of an asset balance. The balance and any saved account and name
 * arrive as an AssetsBean intent extra and are shown by setAssets. The OK button parses and
 * validates the amount, then opens a confirmation dialog whose callback onBtnOk asks
 * AssetsPresenter to submit. The presenter answers through setWithdraw. The fields name, account
 * and money are filled on the OK click and reused by onBtnOk and setWithdraw.
 */
package com.garteno.niustock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garteno.niustock.R;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.mvp.bean.AssetsBean;
import com.garteno.niustock.mvp.presenter.AssetsPresenter;
import com.garteno.niustock.mvp.view.IWithdrawView;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.view.MyWithdrawBtnDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 提现
 *
 */
public class WithdrawAlipayActivity extends BaseActivity implements View.OnClickListener, IWithdrawView, MyWithdrawBtnDialog.OnBtnOk, View.OnFocusChangeListener {
    private static final String TAG = WithdrawAlipayActivity.class.getSimpleName();
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_mid)
    TextView tvMid;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.et_account)
    EditText etAccount;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.withdraw_money)
    EditText withdrawMoney;
    @Bind(R.id.btn_ok)
    Button btnOk;
    @Bind(R.id.tv_hint)
    TextView tvHint;
    @Bind(R.id.v_hint)
    View vHint;
    @Bind(R.id.ll_form)
    LinearLayout llForm;
    private AssetsPresenter mAssetsPresenter;
    private String name, account;
    /**
     * Amount parsed on the last OK click and rounded to two decimals. It is 0 when the field is
     * empty or not a number, and check() then rejects it.
     */
    private double money;
    /**
     * Result handed to setResult when the back icon is tapped. It stays -1 until setWithdraw
     * reports a completed withdrawal.
     */
    private int resultcode;
    MyWithdrawBtnDialog dialog;
    /**
     * Supplies the upper limit in check() and the starting balance for the remaining-balance text
     * in setWithdraw. It is replaced whenever setAssets receives a non-null bean.
     */
    private AssetsBean assetsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_alipay);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        resultcode = -1;
        ivLeft.setImageResource(R.drawable.navicon_back);
        tvMid.setText(R.string.withdraw_alipay);
        tvRight.setText(R.string.withdraw_history);
        ivLeft.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvHint.setVisibility(View.GONE);
        vHint.setVisibility(View.GONE);
        etAccount.setOnFocusChangeListener(this);
        etName.setOnFocusChangeListener(this);
        withdrawMoney.setOnFocusChangeListener(this);

        mAssetsPresenter = new AssetsPresenter(this);
        // Reads the bean that the launching screen passed under the key "AssetsBean". If the extra
        // is absent, setAssets leaves the views untouched and assetsBean stays null.
        assetsBean = getIntent().getParcelableExtra("AssetsBean");
        setAssets(assetsBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                setResult(resultcode);
                this.finish();
                break;
            case R.id.tv_right:
                this.startActivity(new Intent(this, WithdrawListActivity.class));
                break;
            case R.id.btn_ok:
                name = etName.getText().toString();
                account = etAccount.getText().toString();
                if (Tools.isNull(withdrawMoney.getText().toString())) {
                    money = 0;
                } else {
                    try {
                        // Going through Double and then BigDecimal lets setScale round half-up to
                        // cents. For example, "12.345" becomes 12.35, and "0.004" becomes 0.0,
                        // which check() rejects as not above zero.
                        BigDecimal b = BigDecimal.valueOf(Double.valueOf(withdrawMoney.getText().toString()));
                        money = b.setScale(2, RoundingMode.HALF_UP).doubleValue();
                    } catch (NumberFormatException e) {
                        money = 0;
                    }
                }
                // The dialog is created only after validation passes. It receives this activity as
                // its OK callback, which leads to onBtnOk.
                if (check()) {
                    dialog = new MyWithdrawBtnDialog(this, name, account, money, this);
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tests the fields in order and stops at the first failure, showing one toast for it. The
     * order is: empty name, empty account, an account that Tools accepts as neither an email
     * address nor a mobile number, an amount not above zero, and an amount above the balance. It
     * returns true only when all tests pass. Any exception, such as a non-numeric asset string, is
     * printed and yields false.
     */
    private boolean check() {
        try {
            if (Tools.isNull(name)) {
                Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
            } else if (Tools.isNull(account)) {
                Toast.makeText(this, "账号不能为空", Toast.LENGTH_LONG).show();
            } else if (!Tools.checkEmailAddress(account) && !Tools.checkMobileNumber(account)) {
                Toast.makeText(this, "账号格式不正确", Toast.LENGTH_LONG).show();
            } else if (money <= 0) {
                Toast.makeText(this, "提现金额必须大于 0.01 ", Toast.LENGTH_LONG).show();
            } else if (money > Double.valueOf(assetsBean.getAsset())) {
                Toast.makeText(this, "提现金额不能 大于 可提现余额", Toast.LENGTH_LONG).show();
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setWithdraw(AssetsBean.WithdrawComplete response) {
        // A null response is treated as failure; the form stays as it was, so the user can correct
        // it and submit again.
        if (response != null) {
            // The remaining balance is computed locally as asset minus the submitted amount,
            // rounded to two decimals. For example, 100.00 minus 30.5 shows "69.50". assetsBean
            // itself is not updated.
            tvMoney.setText(BigDecimal.valueOf(Double.valueOf(assetsBean.getAsset()))
                    .subtract(BigDecimal.valueOf(money)).setScale(2, RoundingMode.HALF_UP).toPlainString());
            tvHint.setText(String.format(getString(R.string.withdraw_complete_hint), money));
            tvHint.setVisibility(View.VISIBLE);
            vHint.setVisibility(View.VISIBLE);
            llForm.setVisibility(View.GONE);
            // Marks success so that the back icon reports it to the caller through setResult.
            resultcode = AccountSetActivity.WITHDRAW_ALIPAY_RESULTCODE;
        } else {
            Toast.makeText(this, "提现失败，请检查账号跟名字是否正确", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void setAssets(AssetsBean assetsBean) {
        if (assetsBean != null) {
            tvMoney.setText(assetsBean.getAsset());
            this.assetsBean = assetsBean;
            if (!Tools.isNull(assetsBean.getWithdrawAccount())) {
                etAccount.setText(assetsBean.getWithdrawAccount());
            }
            if (!Tools.isNull(assetsBean.getWithdrawName())) {
                etName.setText(assetsBean.getWithdrawName());
            }
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.withdraw_alipay);
    }

    @Override
    public void onBtnOk() {
        mAssetsPresenter.submitWithdraw(money, account, name);
        dialog.dismiss();
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            try {
                EditText editText = (EditText) view;
                editText.setSelection(editText.getText().length());// 将光标移至文字末尾
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
