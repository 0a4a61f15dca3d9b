/*
 * Lets the user enter a new price and description for one subscription package, chosen by the
 * "status" extra as monthly, quarterly or annual. initView reads the package bean, status and
 * title from the launching intent, shows the package's current fee and description as hints, and
 * keeps a remaining-character counter for the description. Saving validates and normalises the
 * price, then passes it with status, description and bean to SubscriptionPresenter, which was
 * built with this activity as its view. A successful setTaocanBack hands the bean back to the
 * caller with result code 101 and closes the screen.
 */
package com.garteno.niustock.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.garteno.niustock.R;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.mvp.bean.MySubscribeBean;
import com.garteno.niustock.mvp.bean.SubscriptionTaocanGetBean;
import com.garteno.niustock.mvp.presenter.SubscriptionPresenter;
import com.garteno.niustock.mvp.view.ISubscriptionView;
import com.garteno.niustock.util.Tools;

import java.util.Locale;

/**
 * 订阅套餐设置具体套餐的设置（月套餐，季度套餐，年套餐）
 *
 */
@InjectLayer(R.layout.activity_set_meal)
public class AccountSetConcreteActivity extends BaseActivity implements View.OnClickListener, ISubscriptionView {
    // ====================================顶部导航==========================================
    @InjectView
    private ImageView iv_left;// 返回箭头
    @InjectView
    private TextView tv_mid;// 标题
    @InjectView
    private TextView tv_right;// 右框

    // ====================================编辑组件==============================
    @InjectView
    private EditText et_price; // 编辑价格
    @InjectView
    private EditText et_explain;// 编辑说明
    @InjectView
    private TextView tv_number;// 计数器(说明)

    // ======================================================================================
    private SubscriptionTaocanGetBean subscriptionTaocanGetBean;
    private String titleName;// 标题名
    /**
     * Matched in initView against "monthly", "quarterly" and "annual" to pick the hints, and sent
     * unchanged as the package type when saving.
     */
    private String status;// 当前编辑的套餐
    private SubscriptionPresenter subscriptionPresenter;

    @InjectInit
    private void initView() {
        // 获取传递来的套餐实体类
        subscriptionTaocanGetBean = getIntent().getParcelableExtra("subscriptionTaocanGetBean");
        subscriptionPresenter = new SubscriptionPresenter(this,this);
        status  = getIntent().getExtras().getString("status");
        titleName  = getIntent().getExtras().getString("titleName");
        iv_left.setImageResource(R.drawable.navicon_back);
        tv_right.setText(R.string.tv_conservation);
        iv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        // A null or empty title falls back to the generic package title resource.
        if (titleName!=null&&!titleName.equals("")){
            tv_mid.setText(titleName);
        }else {
            tv_mid.setText(R.string.taocan);
        }
       // 说明的剩余字数计数
        et_explain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts down from 50: after 12 characters the label reads 还可输入38字. Only the label
                // changes here; nothing in this watcher trims the text.
                tv_number.setText("还可输入" + (50 - s.length()) + "字");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Only hints are set, so both fields start empty and the user must type a price before
        // saving. A package whose fee is empty leaves both hints unset, even when it has a
        // description.
        if (subscriptionTaocanGetBean != null&&status!=null) {
            switch (status) {
                case "monthly":
                    if (!TextUtils.isEmpty(subscriptionTaocanGetBean.getMonthly().getFee())) {
                        et_price.setHint(subscriptionTaocanGetBean.getMonthly().getFee());
                        et_explain.setHint(subscriptionTaocanGetBean.getMonthly().getDesc());
                    }
                    break;
                case "quarterly":
                    if (!TextUtils.isEmpty(subscriptionTaocanGetBean.getQuarterly().getFee())) {
                        et_price.setHint(subscriptionTaocanGetBean.getQuarterly().getFee());
                        et_explain.setHint(subscriptionTaocanGetBean.getQuarterly().getDesc());
                    }
                    break;
                case "annual":
                    if (!TextUtils.isEmpty(subscriptionTaocanGetBean.getAnnual().getFee())) {
                        et_price.setHint(subscriptionTaocanGetBean.getAnnual().getFee());
                        et_explain.setHint(subscriptionTaocanGetBean.getAnnual().getDesc());
                    }
                    break;
            }
        }
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:// 返回
                finish();
                break;
            case R.id.tv_right:// 保存
                if (subscriptionPresenter != null) {
                    String price = et_price.getText().toString();
                    String explain = et_explain.getText().toString();
                    // Text that Tools.isNull flags gets the same message as a value that fails the
                    // numeric checks below.
                    if (Tools.isNull(price)) {
                        Toast.makeText(this, "请输入修改的价格,并且价格要大于 0.01 !", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Normalises to two decimals: "25" becomes "25.00" and "19.999" becomes
                    // "20.00". Text that Double.valueOf cannot parse, or a value below 0.01, stops here.
                    double value;
                    try {
                        value = Double.valueOf(price);
                    } catch (NumberFormatException e) {
                        value = Double.NaN;
                    }
                    // Written as a negated >= so the NaN from the catch above also fails, because
                    // every comparison with NaN is false. For example "abc" and "0.001" are both
                    // rejected, while "0.01" passes.
                    if (!(value >= 0.01)) {
                        Toast.makeText(this, "请输入修改的价格,并且价格要大于 0.01 !", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Locale.US keeps the decimal separator a dot whatever the device locale is.
                    price = String.format(Locale.US, "%.2f", value);
                    if (explain.equals("")||explain==null){
                        explain = "";// 空的字符串
                    }
                    // A null bean is replaced by a new empty one, so the presenter always receives
                    // an object.
                    subscriptionPresenter.putSubscriptionSetPrice("http://www.stockapp.example/api/subscription/producers/current/fee", status, price, explain, subscriptionTaocanGetBean ==null ? new SubscriptionTaocanGetBean():subscriptionTaocanGetBean);
                }
                break;
        }
    }

    /**
     * No-op; among the view callbacks this activity acts only on setTaocanBack.
     */
    @Override
    public void setMeal() {

    }

    @Override
    public void setMySubscription(SubscriptionTaocanGetBean subscription) {

    }

    @Override
    public void setTaocanBack(boolean isSuccess, SubscriptionTaocanGetBean getBean) {
        // Result code 101 is what AccountSetPriceActivity checks, together with its request code
        // 100, before it reads isSuccess and the bean from this intent. On failure the screen
        // stays open with the user's input intact.
        if (isSuccess){
            Intent intent = new Intent();
            intent.putExtra("isSuccess",true);
            intent.putExtra("subscriptionTaocanGetBean", getBean);
            setResult(101,intent);
            finish();
            Tools.Toast(this, "设置成功!");
        }else {
            Tools.Toast(this,"对不起服务器正忙，请稍后再试!");
        }
    }

    @Override
    public void setMySubscribeBean(MySubscribeBean mySubscribeBean, boolean isClear) {

    }
}
