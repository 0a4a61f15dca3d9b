/*
 * Shows the monthly, quarterly and annual subscription packages with their fees, descriptions and
 * on/off switches, and lets the user toggle a package or edit its price. The package bean comes
 * from the launching intent or, failing that, from built-in defaults, and initDate copies it into
 * the views and back into the bean. Flipping a switch updates that package's enable flag and sends
 * it through SubscriptionPresenter at once; lastSwitch and lastType remember the change so that a
 * failed reply can undo it. In edit mode, tapping a package row opens AccountSetConcreteActivity
 * with request code 100, and its result refreshes the screen; going back returns the current bean
 * to the caller.
 */
package com.garteno.niustock.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.garteno.niustock.R;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.mvp.bean.MySubscribeBean;
import com.garteno.niustock.mvp.bean.SubscriptionTaocanGetBean;
import com.garteno.niustock.mvp.presenter.SubscriptionPresenter;
import com.garteno.niustock.mvp.view.ISubscriptionView;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.view.SlideSwitchView;

/**
 * 订阅设置价格界面
 */
@InjectLayer(R.layout.activity_subscription_set)
public class AccountSetPriceActivity extends BaseActivity implements View.OnClickListener, ISubscriptionView {
    private static final String TAG = "AccountSetPriceActivity";
    // 顶部的导航布局
    @InjectView
    private ImageView iv_left;
    @InjectView
    private ImageView iv_annual_into;// 年套餐状态(编辑状态显示)
    @InjectView
    private ImageView iv_quarterly_into;// 季套餐状态(编辑状态显示)
    @InjectView
    private ImageView iv_monthly_into;// 月套餐状态(编辑状态显示)
    @InjectView
    private TextView tv_mid;
    @InjectView
    private TextView tv_right;


    @InjectView
    private TextView tv_monthly_desc;// (每月)推广语
    @InjectView
    private TextView tv_monthly_fee;// (每月)费用
    @InjectView
    private RelativeLayout rl_monthly_fee;// (每月)布局父控件
    @InjectView
    private SlideSwitchView iv_monthly_select;// 月切换状态(非编辑状态可点,编辑状态隐藏)


    @InjectView
    private TextView tv_quarterly_desc;// (季度)推广语
    @InjectView
    private TextView tv_quarterly_fee;// (季度)费用
    @InjectView
    private RelativeLayout rl_quarterly_fee;// (季度)布局父控件
    @InjectView
    private SlideSwitchView iv_quarterly_selecte;// 季切换状态(非编辑状态可点,编辑状态隐藏)

    @InjectView
    private TextView tv_annual_desc;// (年)推广语
    @InjectView
    private TextView tv_annual_fee;// (年)费用
    @InjectView
    private RelativeLayout rl_annual_fee;// (年)布局父控件
    @InjectView
    private SlideSwitchView iv_annual_selecte;// 年切换状态(非编辑状态可点,编辑状态隐藏)


    // =========================================================================================

    private boolean isEdit;// 是否是编辑状态,默认是非编辑状态
    /**
     * Holds the result intent from AccountSetConcreteActivity; once set, onBackPressed returns it
     * instead of building a new one.
     */
    private Intent intent;// 意图
    // ==========================================================================================
    private SubscriptionPresenter subscriptionPresenter;
    /**
     * Shared by the switch listener, initDate and the edit screen; the listener changes its enable
     * flags in place before the server replies.
     */
    private SubscriptionTaocanGetBean subscriptionTaocanGetBean;// 套餐的初始值
    /**
     * Written just before each request so setTaocanBack can flip the same switch back on failure;
     * both stay null until a switch change passes the check in onSwitchChange.
     */
    private SlideSwitchView lastSwitch;// 最近切换的开关及其套餐类型,设置失败时切换回去
    private String lastType;

    @InjectInit
    private void initView() {
        // 初始化presenter
        subscriptionPresenter = new SubscriptionPresenter(this, this);
        // 导航相关
        iv_left.setImageResource(R.drawable.navicon_back);
        tv_right.setText(R.string.tv_edit);
        tv_mid.setText(R.string.subscribe_set);
        iv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        // 点击监听切换到编辑页面
        rl_monthly_fee.setOnClickListener(this);
        rl_quarterly_fee.setOnClickListener(this);
        rl_annual_fee.setOnClickListener(this);
        subscriptionTaocanGetBean = getIntent().getParcelableExtra("subscriptionTaocanGetBean");// 获取传递来的套餐实体类
        // Without the extra, the screen still works on a locally built bean holding three preset
        // fee strings, so the initDate call below never sees null.
        if (subscriptionTaocanGetBean == null){
            LogUtil.e(TAG,"subscriptionTaocanGetBean == null");
            subscriptionTaocanGetBean = new SubscriptionTaocanGetBean("25.00","70.00","260.00");// 使用默认数据
            LogUtil.e(TAG,"subscriptionTaocanGetBean = " + subscriptionTaocanGetBean.toString());
        }

        // 切换按钮添加切换监听
        iv_monthly_select.setType(getResources().getString(R.string.yue_Term));// 月
        iv_quarterly_selecte.setType(getResources().getString(R.string.ji_Term));// 季
        iv_annual_selecte.setType(getResources().getString(R.string.nian_Term));// 年
        // Each switch gets its own listener instance, but the listener holds no state, so all
        // three write to the activity's shared lastSwitch and lastType.
        iv_monthly_select.setOnChangeListener(new MyOnSwithChangedListener());
        iv_quarterly_selecte.setOnChangeListener(new MyOnSwithChangedListener());
        iv_annual_selecte.setOnChangeListener(new MyOnSwithChangedListener());

        initDate();
    }

    @Override
    public void setMySubscribeBean(MySubscribeBean mySubscribeBean, boolean isClear) {

    }

    // 自定义监听类(监听切换的状态)
    private class MyOnSwithChangedListener implements SlideSwitchView.OnSwitchChangedListener {
        @Override
        public void onSwitchChange(SlideSwitchView switchView, boolean isChecked, String type) {
            LogUtil.e("onSwitchChange", "ischecked:" + isChecked + "type:" + type);
           if ( !TextUtils.isEmpty(type)&&subscriptionTaocanGetBean != null) {// 有套餐类型且有套餐数据
               lastSwitch = switchView;
               lastType = type;
               // Only these three types send a request; any other type is still recorded in
               // lastSwitch and lastType but changes nothing. The enable flag is set before the
               // call, so the whole bean sent to the presenter already carries the new state,
               // together with that package's stored fee and description.
               switch (type){
                   case "monthly":
                       subscriptionTaocanGetBean.getMonthly().setEnable(isChecked);
                       subscriptionPresenter.putSubscriptionSetPrice("http://www.stockapp.example/api/subscription/producers/current/fee", type, subscriptionTaocanGetBean.getMonthly().getFee()
                               , subscriptionTaocanGetBean.getMonthly().getDesc(), subscriptionTaocanGetBean ==null ? new SubscriptionTaocanGetBean():subscriptionTaocanGetBean);
                       break;
                   case "quarterly":
                       subscriptionTaocanGetBean.getQuarterly().setEnable(isChecked);
                       subscriptionPresenter.putSubscriptionSetPrice("http://www.stockapp.example/api/subscription/producers/current/fee", type, subscriptionTaocanGetBean.getQuarterly().getFee()
                               , subscriptionTaocanGetBean.getQuarterly().getDesc(), subscriptionTaocanGetBean ==null ? new SubscriptionTaocanGetBean():subscriptionTaocanGetBean);
                       break;
                   case "annual":
                       subscriptionTaocanGetBean.getAnnual().setEnable(isChecked);
                       subscriptionPresenter.putSubscriptionSetPrice("http://www.stockapp.example/api/subscription/producers/current/fee", type, subscriptionTaocanGetBean.getAnnual().getFee()
                               , subscriptionTaocanGetBean.getAnnual().getDesc(), subscriptionTaocanGetBean ==null ? new SubscriptionTaocanGetBean():subscriptionTaocanGetBean);
                       break;
               }

           }else {
               switchView.toggle();// 切换回原来的开关状态
           }
        }
    }

    /**
     * Fees are shown with a ￥ prefix and descriptions with a package label, and the layout's
     * existing text is kept when a description is null or empty. The entities are then rebuilt
     * from the view text with those prefixes stripped, while enable flags and counts are carried
     * over unchanged.
     */
    private void initDate() {
        if (subscriptionTaocanGetBean != null) {// 是否有套餐
            LogUtil.e(TAG,"initDate subscriptionTaocanGetBean = " +  subscriptionTaocanGetBean.toString());
            // For example a fee of "25.00" shows as "￥25.00" and is stored back as "25.00".
            tv_monthly_fee.setText("￥" + subscriptionTaocanGetBean.getMonthly().getFee());
            tv_quarterly_fee.setText("￥" + subscriptionTaocanGetBean.getQuarterly().getFee());
            tv_annual_fee.setText("￥" + subscriptionTaocanGetBean.getAnnual().getFee());

            String mDesc = subscriptionTaocanGetBean.getMonthly().getDesc();
            String qDesc = subscriptionTaocanGetBean.getQuarterly().getDesc();
            String aDesc = subscriptionTaocanGetBean.getAnnual().getDesc();
            tv_monthly_desc.setText( (mDesc!= null && !mDesc.equals(""))? "月套餐：" + mDesc : tv_monthly_desc.getText().toString());// 描述选项有没有?(没有就默认)
            tv_quarterly_desc.setText( (qDesc!= null && !qDesc.equals("")) ? "季套餐：" + qDesc : tv_quarterly_desc.getText().toString());
            tv_annual_desc.setText( (aDesc!= null && !aDesc.equals("")) ? "年套餐：" + aDesc : tv_annual_desc.getText().toString());

            // 默认数据也存起来
            subscriptionTaocanGetBean.setMonthly(new SubscriptionTaocanGetBean.MonthlyEntity(tv_monthly_fee.getText().toString().replace("￥",""),subscriptionTaocanGetBean.getMonthly().isEnable(),tv_monthly_desc.getText().toString().replace("月套餐：",""),subscriptionTaocanGetBean.getMonthly().getCount()));
            subscriptionTaocanGetBean.setQuarterly(new SubscriptionTaocanGetBean.QuarterlyEntity(tv_quarterly_fee.getText().toString().replace("￥",""),subscriptionTaocanGetBean.getQuarterly().isEnable(),tv_quarterly_desc.getText().toString().replace("季套餐：",""),subscriptionTaocanGetBean.getQuarterly().getCount()));
            subscriptionTaocanGetBean.setAnnual(new SubscriptionTaocanGetBean.AnnualEntity(tv_annual_fee.getText().toString().replace("￥",""),subscriptionTaocanGetBean.getAnnual().isEnable(),tv_annual_desc.getText().toString().replace("年套餐：",""),subscriptionTaocanGetBean.getAnnual().getCount()));

            iv_monthly_select.setChecked(!subscriptionTaocanGetBean.getMonthly().isEnable());
            iv_quarterly_selecte.setChecked(!subscriptionTaocanGetBean.getQuarterly().isEnable());
            iv_annual_selecte.setChecked(!subscriptionTaocanGetBean.getAnnual().isEnable());
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (subscriptionTaocanGetBean != null){
        }
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_monthly_fee:
                    toEditMeal("monthly", getResources().getString(R.string.month_setmeal));
                break;
            case R.id.rl_quarterly_fee:
                    toEditMeal("quarterly", getResources().getString(R.string.jiTaocan));
                break;
            case R.id.rl_annual_fee:
                    toEditMeal("annual", getResources().getString(R.string.year_set));
                break;
            case R.id.iv_left:
                onBackPressed();// 重写back
                break;
            // Passes the current mode, and setStatus switches to the other one, so repeated taps
            // alternate between editing and viewing.
            case R.id.tv_right:// 编辑/取消按钮
                setStatus(isEdit);
                break;
        }

    }
    /**
     * 设置套餐
     *
     * @param status 套餐类型
     * @param titleName 标题
     */
    public void toEditMeal(String status, String titleName) {
        // Outside edit mode a row tap does nothing. Request code 100 is the only one
        // onActivityResult accepts.
        if (isEdit) {
            Intent intent = new Intent(this, AccountSetConcreteActivity.class);
            intent.putExtra("status", status);// 分为月,季,年套餐
            intent.putExtra("titleName", titleName);// 设置标题
            intent.putExtra("subscriptionTaocanGetBean",subscriptionTaocanGetBean);// 带过去套餐金额
            startActivityForResult(intent,100);
        }
    }
    /**
     * 设置订阅的状态
     */
    public void setStatus(boolean isEdit) {
        if (!isEdit) {
            iv_monthly_into.setVisibility(View.VISIBLE);
            iv_quarterly_into.setVisibility(View.VISIBLE);
            iv_annual_into.setVisibility(View.VISIBLE);
            iv_monthly_select.setVisibility(View.GONE);
            iv_quarterly_selecte.setVisibility(View.GONE);
            iv_annual_selecte.setVisibility(View.GONE);
            tv_right.setText(R.string.cancel);// 编辑状态
            iv_left.setVisibility(View.GONE);// 隐藏返回按钮
            this.isEdit = true;
        } else {
            iv_monthly_into.setVisibility(View.GONE);
            iv_quarterly_into.setVisibility(View.GONE);
            iv_annual_into.setVisibility(View.GONE);
            iv_monthly_select.setVisibility(View.VISIBLE);
            iv_quarterly_selecte.setVisibility(View.VISIBLE);
            iv_annual_selecte.setVisibility(View.VISIBLE);
            tv_right.setText(R.string.stock_edit);
            iv_left.setVisibility(View.VISIBLE);
            this.isEdit = false;
        }
    }

    @Override
    public void onBackPressed() {
        // The caller receives AccountSetActivity.RESULT_CODE with either the edit screen's saved
        // result or a fresh intent holding the current bean. The fresh intent is also kept in the
        // field, so later calls reuse it.
        if (intent != null) {
            setResult(AccountSetActivity.RESULT_CODE, intent);
        } else {
            intent = new Intent();
            intent.putExtra("subscriptionTaocanGetBean", subscriptionTaocanGetBean);
            setResult(AccountSetActivity.RESULT_CODE, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //调用具体的设置价格页面的返回数据
        if (requestCode == 100&&resultCode ==101&&data!=null) {
            intent = data;//保存Intent,返回时使用
            // With isSuccess true, setStatus(true) below leaves edit mode and brings the switches
            // back, after initDate has redrawn the returned bean, which replaces the current one.
            isEdit = data.getExtras().getBoolean("isSuccess");// 能否编辑
            subscriptionTaocanGetBean = data.getParcelableExtra("subscriptionTaocanGetBean");
            initDate();
            setStatus(isEdit);// 根据上一个界面的参数isSuccess设置状态
        }
    }
    @Override
    public void setMeal() {

    }

    @Override
    public void setMySubscription(SubscriptionTaocanGetBean subscription) {

    }

    @Override
    public void setTaocanBack(boolean isSuccess, SubscriptionTaocanGetBean getBean) {
        // Called for each toggle's server reply. The message depends on isSuccess; on failure the
        // switch and its package's enable flag go back to their saved state.
        Tools.Toast(this, isSuccess ? "设置成功!" : "设置失败!");
        if (!isSuccess && lastSwitch != null) {
            lastSwitch.toggle();// 切换回原来的开关状态
            // lastType was set together with lastSwitch, so the flag inverted here belongs to the
            // package whose switch was just flipped back. Fee and description are left alone
            // because a toggle never changes them.
            switch (lastType) {
                case "monthly":
                    subscriptionTaocanGetBean.getMonthly().setEnable(!subscriptionTaocanGetBean.getMonthly().isEnable());
                    break;
                case "quarterly":
                    subscriptionTaocanGetBean.getQuarterly().setEnable(!subscriptionTaocanGetBean.getQuarterly().isEnable());
                    break;
                case "annual":
                    subscriptionTaocanGetBean.getAnnual().setEnable(!subscriptionTaocanGetBean.getAnnual().isEnable());
                    break;
            }
        }

    }
}
