/*
 * Takes payment for a subscription or a reward, chosen by the pay_type extra, and reports success
 * to the caller with PAY_OK. initView reads the amount, content and order details from the
 * starting intent, shows them, and asks AssetsPresenter for the balance. The balance comes back
 * through setAssets, which fills the balance and deductible labels. The pay button either hands
 * the subscription to SubscriptionPresenter along with mHandler, or posts a reward order. For a
 * reward, when rb_zfb is checked, the returned pay parameters run through the Alipay PayTask on a
 * background thread. Results reach mHandler, which finishes the screen only when the result text
 * passes its check.
 */
package com.garteno.niustock.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.garteno.niustock.R;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.bean.AlipayBean;
import com.garteno.niustock.mvp.bean.AssetsBean;
import com.garteno.niustock.mvp.bean.MySubscribeBean;
import com.garteno.niustock.mvp.bean.SubscriptionTaocanGetBean;
import com.garteno.niustock.mvp.bean.WithdrawListBean;
import com.garteno.niustock.mvp.presenter.AssetsPresenter;
import com.garteno.niustock.mvp.presenter.SubscriptionPresenter;
import com.garteno.niustock.mvp.view.ISubscriptionView;
import com.garteno.niustock.mvp.view.IWithdrawListView;
import com.garteno.niustock.net.HttpGsonVolley;
import com.garteno.niustock.net.HttpGsonVolleyListener;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.view.SlideSwitchView;

import java.util.List;

import org.json.JSONObject;

@InjectLayer(R.layout.activity_pay)
public class PayActivity extends BaseActivity implements View.OnClickListener,
        ISubscriptionView, IWithdrawListView {
    private static final String TAG = PayActivity.class.getSimpleName();
    @InjectView
    private ImageView iv_left;// 返回按钮
    @InjectView
    private TextView tv_mid;
    @InjectView
    private RadioGroup rg_rg; // 支付的组
    @InjectView
    private RadioButton rb_wx; // 微信选择
    @InjectView
    private RadioButton rb_zfb; // 支付宝选择
    @InjectView
    private Button btn_pay; // 支付按钮
    @InjectView
    private TextView balance;//可用余额
    @InjectView
    private TextView iv_Deductible;//抵扣金额
    @InjectView
    private TextView tv_money;//打赏金额
    @InjectView
    private TextView tv_content;//打赏内容
    @InjectView
    private SlideSwitchView iv_monthly_select;//是否使用余额支付


    private String resId; // 资源的id
    private double resMoney; // 资源的金额
    private String resConten;//资源内容
    private String hasPaid;
    private int again;//是不是要重新加钱
    private String period;//购买的时限
    private String pay_type;//支付类型 订阅或者打赏

    private boolean isBalance;//是否使用余额支付
    private double actualAmount;//余额抵扣金额
    private SubscriptionPresenter subscriptionPresenter;
    private AssetsPresenter assetsPresenter;

    /**
     * Result code handed back to the starting activity when a payment result passes the check in
     * mHandler.
     */
    public static final int PAY_OK = 1100;

    /**
     * Marked for the injection library to run as the screen's setup. The presenters are created
     * first so the balance request below has one.
     */
    @InjectInit
    private void initView() {
        subscriptionPresenter = new SubscriptionPresenter(this, this);
        assetsPresenter = new AssetsPresenter(this);

        resId = getIntent().getStringExtra("res_id");
        // A missing res_money extra yields 0.
        resMoney = getIntent().getDoubleExtra("res_money", 0);
        LogUtil.e(TAG, "resMoney = " + resMoney);
        try {
            // Rounds to two decimals by formatting and reparsing: 9.999 becomes "10.00" and then
            // 10.0. If the reparse throws, resMoney keeps the unrounded value.
            resMoney = Double.valueOf(String.format("%.2f", resMoney));
        } catch (Exception e) {
            e.printStackTrace();
        }
        resConten = getIntent().getStringExtra("res_content");
        hasPaid = getIntent().getStringExtra("res_hasPaid");
        // A missing again extra gives 0, which makes the reward request below omit the price.
        again = getIntent().getIntExtra("again", 0);
        pay_type = getIntent().getStringExtra("pay_type");
        period = getIntent().getStringExtra("period");

        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_mid = (TextView) findViewById(R.id.tv_mid);
        iv_left.setImageResource(R.drawable.navicon_back);
        tv_mid.setText(R.string.tv_pay);

        // Only the amount is wrapped in the font tag rendered by Html.fromHtml, so just the number
        // is coloured; 10.0 shows as ￥ 10.0元.
        tv_money.setText(Html.fromHtml("￥ <font color=\"#f95035\">" + resMoney + "</font>元 "));
        tv_content.setText(resConten);
        iv_left.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        iv_monthly_select.setOnClickListener(this);
        //请求账户余额
        assetsPresenter.getAssetsInfo();

        //开关监听事件
        iv_monthly_select.setOnChangeListener(new SlideSwitchView.OnSwitchChangedListener() {
            @Override
            public void onSwitchChange(SlideSwitchView switchView, boolean isChecked, String type) {
                LogUtil.e("onSwitchChange", "isChecked" + isChecked);
                // isBalance follows the switch state; the type argument is ignored.
                isBalance = isChecked;
            }
        });
    }

    @Override
    public String getPageName() {
        return "支付页面";
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_pay:
                // pay_type is compared with two literals, and any other value makes the pay button
                // do nothing. The subscription path always passes alipay and the period extra, and
                // passes mHandler so its outcome reaches the same handler as the reward path. The
                // return keeps it from reaching the reward branch.
                if (pay_type.equals("pay_subscribe")) {
                    if (subscriptionPresenter != null) {
                        // The URL goes to the presenter with its %1$s placeholder unfilled,
                        // alongside resId.
                        subscriptionPresenter.subscriptionAdd("http://www.app-host.example/api/subscription/producers/%1$s/consumers/current",
                                resId, "alipay", period, mHandler);
                    }
                    return;
                }
                if (pay_type.equals("pay_reward")) {
                    //打赏
                    try {
                        HttpGsonVolley<AlipayBean> httpGsonVolley = new HttpGsonVolley<>();
                        // The body always carries payType. price is added only when again is 1, as
                        // the string form of resMoney, so 10.0 is sent as "10.0".
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("payType", "alipay");
                        if (again == 1) {
                            jsonObject.put("price", resMoney + "");
                            LogUtil.e(TAG, "resMoney:" + resMoney);
                        }
                        String url_content = "http://www.app-host.example/api/comments/buckets/analyst/orders/" + resId;
                        httpGsonVolley.post(url_content, jsonObject,
                                AlipayBean.class,
                                new HttpGsonVolleyListener<AlipayBean>() {


                                    @Override
                                    public void onSuccessResponse(AlipayBean response) {

                                        if (response != null) {
                                            // Only the rb_zfb choice proceeds to payment. rb_wx
                                            // shows a long toast, and with neither checked nothing
                                            // happens.
                                            if (rb_zfb.isChecked())
                                                alipay(response);
                                            else if (rb_wx.isChecked())
                                                Toast.makeText(PayActivity.this, "微信支付正在开发中...", Toast.LENGTH_LONG).show();
                                        } else {
                                            LogUtil.e(TAG, "获取支付订单信息出错：订单信息为 null");
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(Object error) {
                                        LogUtil.e(TAG, error.toString());

                                    }
                                });
                    } catch (Exception e) {
                        // A JSONException from put, or any exception while building the request,
                        // is printed, and the tap has no other effect.
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * 支付宝支付
     *
     * @param alipayBean 支付宝安全支付服务信息
     */
    private void alipay(final AlipayBean alipayBean) {
        // PayTask.pay blocks until the payment flow returns, so it runs on a new thread. Its
        // result string goes back through mHandler as a message with what 0.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                String result = alipay.pay(alipayBean.getPayParam(), true);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 回调结果处理
     */
    private Handler mHandler = new Handler() {
        // Created as a field, so it exists before any click. It is bound to the thread that
        // constructs the activity, so results sent from the pay thread are handled there, where
        // setResult and finish can run.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.d(TAG, msg.obj.toString());
            switch (msg.what) {
                case 0:
                    // Looks only at the text before the first semicolon, or the whole text if
                    // there is none. It succeeds when that part contains 9000; any other result
                    // leaves the screen open.
                    if (msg.obj.toString().split(";")[0].indexOf("9000") != -1) {
                        Intent intent = new Intent();
                        // The caller receives PAY_OK with an empty Intent. A subscription payment
                        // also raises the MyApplication.isAnalystFollwRefreshUi flag before the
                        // screen closes.
                        setResult(PAY_OK, intent);
                        if (pay_type.equals("pay_subscribe"))
                            MyApplication.isAnalystFollwRefreshUi = true;
                        finish();
                    }
                    break;
            }
        }
    };


    /**
     * Of the view callbacks implemented here, only setAssets has a body.
     */
    @Override
    public void setMeal() {

    }

    @Override
    public void setMySubscription(SubscriptionTaocanGetBean subscription) {

    }

    @Override
    public void setTaocanBack(boolean isSuccess, SubscriptionTaocanGetBean bean) {

    }

    @Override
    public void setWithdrawList(int start, List<WithdrawListBean> response) {

    }

    @Override
    public void setAssets(AssetsBean assetsBean) {
        // A null bean leaves both labels unchanged.
        if (assetsBean != null) {
            balance.setText("余额 ￥" + assetsBean.getAsset());
            // The deductible is the smaller of the price and the balance. With resMoney 12.5 and
            // an asset of "8.00", it shows 8.00 and actualAmount becomes 8.0; with "20.00" it
            // shows 12.5 and actualAmount is 12.5.
            if (resMoney > Float.parseFloat(assetsBean.getAsset())) {
                iv_Deductible.setText("抵扣 ￥" + assetsBean.getAsset());
                actualAmount = Double.parseDouble(assetsBean.getAsset());
            } else {
                iv_Deductible.setText("抵扣 ￥" + resMoney);
                actualAmount = resMoney;
            }

        }
    }

    @Override
    public void setMySubscribeBean(MySubscribeBean mySubscribeBean, boolean isClear) {

    }
}
