/*
 * Shows a pull-to-refresh list of past withdrawals, loaded in pages through AssetsPresenter. The
 * list object listWithdraw is shared with MyAdapter, which mutates it in addList. setWithdrawList
 * is the presenter callback that fills it, advances the offset start and re-enables load-more.
 * Refresh resets start to 0 and calls getWithdrawAmountInfo. Load-more calls
 * getWithdrawList(start) and is guarded by isLoadMore, so only one such request is outstanding.
 * MyAdapter draws row 0 as a summary header and later rows as entries.
 */
package com.garteno.niustock.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garteno.niustock.R;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.mvp.bean.AssetsBean;
import com.garteno.niustock.mvp.bean.WithdrawListBean;
import com.garteno.niustock.mvp.presenter.AssetsPresenter;
import com.garteno.niustock.mvp.view.IWithdrawListView;
import com.garteno.niustock.util.DateTools;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益提现记录
 *
 */
public class WithdrawListActivity extends BaseActivity implements IWithdrawListView, XListView.IXListViewListener, View.OnClickListener {
    private static final String TAG = WithdrawListActivity.class.getSimpleName();
    private XListView mXListView;
    private List<WithdrawListBean> listWithdraw;
    private TextView mTvMid;
    private ImageView mIvLeft;
    private AssetsPresenter assetsPresenter;
    private MyAdapter mAdapter;
    /**
     * Offset passed to getWithdrawList. It is 0 after creation or refresh and grows by 10 each
     * time a non-empty page arrives.
     */
    private int start;
    /**
     * Guard against repeated load-more requests. It is cleared when a request is sent and set
     * again in setWithdrawList, even when that response is empty or null.
     */
    private boolean isLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initView();
    }

    private void initView() {
        mXListView = (XListView) findViewById(R.id.list_view);
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);
        mXListView.setAutoLoadEnable(false); //不自动加载
        mXListView.setXListViewListener(this);

        mTvMid = (TextView) findViewById(R.id.tv_mid);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mIvLeft.setOnClickListener(this);

        mTvMid.setText(R.string.withdraw_history);
        mIvLeft.setImageResource(R.drawable.navicon_back);

        start = 0;
        listWithdraw = new ArrayList<>();
        // The adapter wraps this same list object; after this point all changes to it go through
        // addList.
        mAdapter = new MyAdapter(this, listWithdraw);
        mXListView.setAdapter(mAdapter);
        assetsPresenter = new AssetsPresenter(this);
        // The first load uses the same presenter call as pull-to-refresh, not getWithdrawList.
        assetsPresenter.getWithdrawAmountInfo();
    }

    @Override
    public String getPageName() {
        return getString(R.string.withdraw_history);
    }

    @Override
    public void onRefresh() {
        // start is reset before the request so that later load-more calls page from the beginning
        // again.
        start = 0;
        assetsPresenter.getWithdrawAmountInfo();
    }

    @Override
    public void onLoadMore() {
        // Ignored while a previous request is pending; isLoadMore becomes true again only in
        // setWithdrawList.
        if (isLoadMore) {
            assetsPresenter.getWithdrawList(start);
            isLoadMore = false;
        }
    }

    /**
     * Ends both the refresh and the load-more indicators, whichever was active, and stamps the
     * header with the current time in MM-dd HH:mm format.
     */
    private void onLoad(XListView mXlisView) {
        mXlisView.stopRefresh();
        mXlisView.stopLoadMore();
        mXlisView.setRefreshTime(Tools.getCurrentTime("MM-dd HH:mm"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setAssets(AssetsBean assetsBean) {

    }

    @Override
    public void setWithdrawList(int startNum, List<WithdrawListBean> response) {
        if (response != null && response.size() > 0) {
            mAdapter.addList(startNum, response);
            start += 10;
        }
        isLoadMore = true;
        onLoad(mXListView);
    }


    /**
     * Inner class, so getView can call the activity's getString and getResources directly.
     */
    class MyAdapter extends BaseAdapter{
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private List<WithdrawListBean> list;

        public MyAdapter(Context context, List<WithdrawListBean> listBeen) {
            list = listBeen;
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
        }

        /**
         * A startNum of 0 marks a fresh first page, so the old rows are cleared before adding. Any
         * other value appends in arrival order without checking for duplicates. Either way the
         * list view is told to redraw.
         */
        public void addList(int startNum, List<WithdrawListBean> wList) {
            if (startNum != 0) {
                list.addAll(wList);
            } else {
                list.clear();
                list.addAll(wList);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public WithdrawListBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused, with the ViewHolder kept in the view's tag.
            // Because a recycled row keeps its old state, every visibility below is set explicitly
            // in both branches.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.list_withdraw_itme, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = ((ViewHolder) convertView.getTag());
            }
            if (list != null && list.size() > 0) {
                if (list.get(position) != null) {
                    WithdrawListBean withdrawListBean = list.get(position);
                    LogUtil.e(TAG, "withdrawListBean = " + withdrawListBean.toString());
                    // Row 0 acts as a header showing its getWithdrawMoney value instead of an
                    // entry. When it is the only item, the llError section is also shown; for
                    // example, a one-item list shows the header plus llError and no entry rows.
                    if (position == 0) {
                        holder.llMoney.setVisibility(View.VISIBLE);
                        holder.tvMoney.setText(withdrawListBean.getWithdrawMoney());
                        holder.llError.setVisibility(View.GONE);
                        holder.ll1.setVisibility(View.GONE);
                        holder.ll2.setVisibility(View.GONE);
                        holder.vlin.setVisibility(View.GONE);
                        if (list.size() == 1) {
                            holder.llError.setVisibility(View.VISIBLE);
                            holder.ll1.setVisibility(View.GONE);
                            holder.ll2.setVisibility(View.GONE);
                            holder.vlin.setVisibility(View.GONE);
                        }
                    } else {
                        holder.llMoney.setVisibility(View.GONE);
                        holder.llError.setVisibility(View.GONE);
                        holder.ll1.setVisibility(View.VISIBLE);
                        holder.ll2.setVisibility(View.VISIBLE);
                        holder.vlin.setVisibility(View.VISIBLE);
                    }
                    // Filled for every position, header included, from the bean's account, value,
                    // status and creation time.
                    holder.tvAccount.setText(String.format(getString(R.string.withdraw_to_alipay), withdrawListBean.getWithdrawAccount()));
                    holder.tvWMoney.setText(withdrawListBean.getValue());
                    // Maps status "1" to success in blue, "-1" to failure and "0" to in progress.
                    // Any other value leaves the text and color the recycled row had before.
                    if ("1".equals(withdrawListBean.getStatus())) {
                        holder.tvStatus.setTextColor(getResources().getColor(R.color.blue_color));
                        holder.tvStatus.setText(R.string.withdraw_success);
                    } else if ("-1".equals(withdrawListBean.getStatus())) {
                        holder.tvStatus.setTextColor(getResources().getColor(R.color.err_butt));
                        holder.tvStatus.setText(R.string.withdraw_fail);
                    } else if ("0".equals(withdrawListBean.getStatus())) {
                        holder.tvStatus.setTextColor(getResources().getColor(R.color.red_main_color));
                        holder.tvStatus.setText(R.string.withdraw_ing);
                    }
                    holder.tvTime.setText(DateTools.longStrToString(withdrawListBean.getCreate_at()));
                }
            }
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.tv_money)
            TextView tvMoney;
            @Bind(R.id.ll_money)
            LinearLayout llMoney;
            @Bind(R.id.ll_error)
            LinearLayout llError;
            @Bind(R.id.ll1)
            LinearLayout ll1;
            @Bind(R.id.ll2)
            LinearLayout ll2;
            @Bind(R.id.tv_account)
            TextView tvAccount;
            @Bind(R.id.tv_w_money)
            TextView tvWMoney;
            @Bind(R.id.tv_time)
            TextView tvTime;
            @Bind(R.id.tv_status)
            TextView tvStatus;
            @Bind(R.id.tv_error)
            TextView tvError;
            @Bind(R.id.v_lin)
            View vlin;

            /**
             * Binding happens once per inflated row; the holder then lives in that row's tag and
             * is reused with it.
             */
            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
