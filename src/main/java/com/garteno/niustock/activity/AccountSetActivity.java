/*
 * Shows a subscription reward account screen inside a pull-to-refresh scroll view. It holds the
 * user's asset balance with a withdraw action, the user's own priced subscription plans when the
 * isAnalyst extra is set, and a paged list of producers the user subscribes to. initView wires the
 * listeners and presenters and then calls getDate, and the presenters report back through
 * setAssets, setMySubscription and setMySubscribeBean. Pull-down reloads the plans and the
 * subscription list, pull-up requests more subscriptions, and results from the price-setting and
 * withdraw screens refresh the matching section. The adapters call onNotifyDataSetChanged so that
 * both embedded list views are resized after their data changes.
 */
package com.garteno.niustock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.garteno.niustock.R;
import com.garteno.niustock.activity.adapter.MySubscribeAdapter;
import com.garteno.niustock.activity.adapter.TaocanAdapter2;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.mvp.bean.AssetsBean;
import com.garteno.niustock.mvp.bean.MySubscribeBean;
import com.garteno.niustock.mvp.bean.ShowSubscribeBean;
import com.garteno.niustock.mvp.bean.SubscriptionTaocanGetBean;
import com.garteno.niustock.mvp.bean.WithdrawListBean;
import com.garteno.niustock.mvp.presenter.AssetsPresenter;
import com.garteno.niustock.mvp.presenter.SubscriptionPresenter;
import com.garteno.niustock.mvp.view.ISubscriptionView;
import com.garteno.niustock.mvp.view.IWithdrawListView;
import com.garteno.niustock.stock.utils.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.activity_subscription_award)
public class AccountSetActivity extends BaseActivity implements View.OnClickListener,
        ISubscriptionView, OnNotifyDataSetChanged, AdapterView.OnItemClickListener,
        IWithdrawListView, PullToRefreshBase.OnRefreshListener2<ScrollView> {


    /**
     * Request code for the price-setting screen. onActivityResult acts on its reply only when the
     * result code is also RESULT_CODE.
     */
    public final static int REQUEST_CODE = 100;
    public final static int RESULT_CODE = 101;

    /**
     * Request code for the withdraw screen. Paired with WITHDRAW_ALIPAY_RESULTCODE, it triggers a
     * reload of the assets.
     */
    public static final int WITHDRAW_ALIPAY_CODE = 1100;

    public static final int WITHDRAW_ALIPAY_RESULTCODE = 111;

    @InjectView
    private TextView tv_mid,tv_right,tv_subscription_set,tv_income, tv_Asset;
    @InjectView
    private ImageView iv_left;
    @InjectView
    private ListView lv_mysubscribe, lv_taocan;
    @InjectView
    private RelativeLayout rl_mysubscribe, rl_taocan_notset;
    @InjectView
    PullToRefreshScrollView ptrsv_comment;
    /**
     * Not injected: initView takes it from ptrsv_comment, and onNotifyDataSetChanged uses it to
     * scroll back to the top.
     */
    ScrollView sv_content;
    @InjectView
    private LinearLayout ll_taocan_set, ll_mytaocan;
    @InjectView
    private View v_line;

    private SubscriptionPresenter subscriptionPresenter;
    private MySubscribeAdapter mySubscribeAdapter;
    private TaocanAdapter2 taocanAdapter2;
    private MySubscribeBean mySubscribeBean;
    /**
     * Users from every page received since the last clearing load, kept in row order so that
     * onItemClick can map a list position to a user.
     */
    private List<MySubscribeBean.UsersEntity> mySubscribeUsers = new ArrayList<>();
    private SubscriptionTaocanGetBean subscriptionTaocanGetBean;
    private boolean isAnalyst;
    private String producer_id;
    /**
     * True while a pull-up request is pending. It blocks repeated pull-up requests and keeps an
     * empty reply from hiding the list already shown.
     */
    private boolean isPullUp = false;

    private AssetsPresenter assetsPresenter;
    private AssetsBean mAssetsBean;

    @InjectInit
    private void initView() {
        // The launching intent must carry extras, because getExtras returns null when it has none
        // and this line would then throw.
        producer_id = getIntent().getExtras().getString("producer_id");
        isAnalyst = getIntent().getBooleanExtra("isAnalyst", false);
        taocanAdapter2 = new TaocanAdapter2(this);
        taocanAdapter2.setOnNotifyDataSetChanged(this);

        iv_left.setImageResource(R.drawable.navicon_back);
        tv_right.setText(R.string.withdrawals);
        tv_mid.setText(R.string.SubscriptionAward);

        iv_left.setOnClickListener(this);
        tv_subscription_set.setOnClickListener(this);

        subscriptionPresenter = new SubscriptionPresenter(this, this);

        assetsPresenter = new AssetsPresenter(this);
        // The asset request starts before the lists are set up; its reply arrives through
        // setAssets.
        assetsPresenter.getAssetsInfo();

        // The adapter starts with no data; rows arrive through setMySubscribeBean.
        mySubscribeAdapter = new MySubscribeAdapter(this, null);
        mySubscribeAdapter.setOnNotifyDataSetChanged(this);
        lv_mysubscribe.setAdapter(mySubscribeAdapter);
        lv_mysubscribe.setOnItemClickListener(this);

        tv_income.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        sv_content = ptrsv_comment.getRefreshableView();

        ptrsv_comment.setOnRefreshListener(this);

        lv_taocan.setAdapter(taocanAdapter2);
        // Called last, so the adapters and listeners are in place before any reply can arrive.
        getDate();
    }

    /**
     * Shows the plan section and the line above it, and requests the producer's fee settings, only
     * for an analyst; otherwise both are hidden. In every case it then requests the subscription
     * list. It also serves pull-down refresh.
     */
    public void getDate() {

        if (subscriptionPresenter != null) {

            if (isAnalyst) {
                v_line.setVisibility(View.VISIBLE);
                ll_mytaocan.setVisibility(View.VISIBLE);
                //获取我的服务价格(分析师)
                subscriptionPresenter.getSubscriptionGetPrice("https://www.api-host.example/api/subscription/producers/%1$s/fee", producer_id);
            } else {
                v_line.setVisibility(View.GONE);
                ll_mytaocan.setVisibility(View.GONE);
            }
            //我的订阅列表
            subscriptionPresenter.getSubscriptionProducers("https://www.api-host.example/api/subscription/consumers/current/producers", false);
        }
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_income:
                startActivity(new Intent(this, IncomeListActivity.class));
                break;
            case R.id.tv_subscription_set:
                toSetSubscriptionTaocan();
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right: //提现按钮
                // Passes the last asset bean received, which is null if setAssets has not received
                // one yet.
                startActivityForResult(new Intent(this, WithdrawAlipayActivity.class).putExtra("AssetsBean", mAssetsBean), WITHDRAW_ALIPAY_CODE);
                break;
        }
    }

    private void toSetSubscriptionTaocan() {
        Intent intent = new Intent(this, AccountSetPriceActivity.class);
        // The bean is null if no fee settings have arrived, as for a non-analyst, so the price
        // screen may receive no current settings.
        intent.putExtra("subscriptionTaocanGetBean", subscriptionTaocanGetBean);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void setMeal() {

    }

    @Override
    public void setMySubscription(SubscriptionTaocanGetBean subscription) {

        if (subscription != null && !subscription.equals("")) {
            subscriptionTaocanGetBean = subscription;
            rl_taocan_notset.setVisibility(View.GONE);
            ll_taocan_set.setVisibility(View.VISIBLE);
            // One row for each enabled plan, in the order month, quarter, year.
            List<ShowSubscribeBean> showSubscribeBeens = new ArrayList<>();

            if (subscription.getMonthly().isEnable()) {

                ShowSubscribeBean subscribeBean = new ShowSubscribeBean();
                //月
                subscribeBean.setCount(subscription.getMonthly().getCount());
                subscribeBean.setDesc(subscription.getMonthly().getDesc());
                subscribeBean.setFee(subscription.getMonthly().getFee());
                subscribeBean.setType(getResources().getString(R.string.yue));
                subscribeBean.setTaocaoType(getResources().getString(R.string.yue_Term));

                showSubscribeBeens.add(subscribeBean);
            }

            if (subscription.getQuarterly().isEnable()) {

                ShowSubscribeBean subscribeBean = new ShowSubscribeBean();
                //季度
                subscribeBean.setCount(subscription.getQuarterly().getCount());
                subscribeBean.setDesc(subscription.getQuarterly().getDesc());
                subscribeBean.setFee(subscription.getQuarterly().getFee());
                subscribeBean.setType(getResources().getString(R.string.ji));
                subscribeBean.setTaocaoType(getResources().getString(R.string.ji_Term));
                showSubscribeBeens.add(subscribeBean);
            }

            if (subscription.getAnnual().isEnable()) {

                ShowSubscribeBean subscribeBean = new ShowSubscribeBean();
                //年度
                subscribeBean.setCount(subscription.getAnnual().getCount());
                subscribeBean.setDesc(subscription.getAnnual().getDesc());
                subscribeBean.setFee(subscription.getAnnual().getFee());
                subscribeBean.setType(getResources().getString(R.string.nian));
                subscribeBean.setTaocaoType(getResources().getString(R.string.nian_Term));
                showSubscribeBeens.add(subscribeBean);

            }

            // Example: with monthly, quarterly and annual all disabled, the list is empty and the
            // screen shows the not-set panel, just as it does with no settings at all.
            if (showSubscribeBeens.size() == 0) {
                rl_taocan_notset.setVisibility(View.VISIBLE);
                ll_taocan_set.setVisibility(View.GONE);
            } else {
                taocanAdapter2.setShowSubscribeBeen(showSubscribeBeens);
            }

        } else {
            rl_taocan_notset.setVisibility(View.VISIBLE);
            ll_taocan_set.setVisibility(View.GONE);
        }

    }

    @Override
    public void setTaocanBack(boolean isSuccess, SubscriptionTaocanGetBean getBean) {

    }

    @Override
    public void setMySubscribeBean(MySubscribeBean mySubscribeBean, boolean isClear) {
        // The reply counts only when it is non-null and the adapter exists. Otherwise the else
        // branch decides whether to show the empty panel.
        if (mySubscribeAdapter != null && mySubscribeBean != null) {

            rl_mysubscribe.setVisibility(View.GONE);
            lv_mysubscribe.setVisibility(View.VISIBLE);
            // The adapter and mySubscribeUsers receive the same page with the same isClear flag,
            // so row positions in both stay aligned.
            mySubscribeAdapter.addList(mySubscribeBean.getUsers(), isClear);
            // onItemClick reads users from the accumulated list by row position.
            if (isClear) {
                mySubscribeUsers.clear();
            }
            if (mySubscribeBean.getUsers() != null) {
                mySubscribeUsers.addAll(mySubscribeBean.getUsers());
            }
            this.mySubscribeBean = mySubscribeBean;
        } else {
            // A null reply to a pull-up keeps the rows already shown. A null reply to a full load
            // switches to the empty panel.
            if (!isPullUp) {
                rl_mysubscribe.setVisibility(View.VISIBLE);
                lv_mysubscribe.setVisibility(View.GONE);
            }
        }
        // Runs for both outcomes: it allows the next pull-up and stops the refresh indicator.
        isPullUp = false;
        ptrsv_comment.onRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The price screen returns the saved settings, and setMySubscription redraws the plan
        // section from them without a new network request.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            if (data != null) {
                subscriptionTaocanGetBean = data.getParcelableExtra("subscriptionTaocanGetBean");

                setMySubscription(subscriptionTaocanGetBean);
            }
        } else if(requestCode == WITHDRAW_ALIPAY_CODE && resultCode == WITHDRAW_ALIPAY_RESULTCODE){
            if(assetsPresenter != null){
                assetsPresenter.getAssetsInfo();
            }
        }

    }

    @Override
    public void onNotifyDataSetChanged() {

        // Both lists sit inside the scroll view, so after any adapter change each one is resized
        // through Util and the view scrolls back to the top.
        if(lv_mysubscribe != null){

            Util.setListViewHeightBasedOnChildren(lv_mysubscribe);
            Util.setListViewHeightBasedOnChildren(lv_taocan);
            sv_content.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SubscribeDetailsActivity.class);
        // Uses the user at the clicked row position across all pages received.
        MySubscribeBean.UsersEntity usersEntity = mySubscribeUsers.get(position);
        intent.putExtra("usersEntity", usersEntity);
        startActivity(intent);
    }

    @Override
    public void setAssets(AssetsBean assetsBean) {
        if(assetsBean != null){
            mAssetsBean = assetsBean;
            // A null reply leaves both the shown balance and mAssetsBean as they were.
            tv_Asset.setText(assetsBean.getAsset());
        }
    }

    @Override
    public void setWithdrawList(int start, List<WithdrawListBean> response) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

        // Reloads the plans and the subscription list but not the asset balance.
        getDate();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Ignores a new pull-up while one is pending; setMySubscribeBean clears the flag when the
        // reply comes.
        if (!isPullUp) {
            subscriptionPresenter.getSubscriptionProducers("https://www.api-host.example/api/subscription/consumers/current/producers", true);
            isPullUp = true;
        }
    }
}
