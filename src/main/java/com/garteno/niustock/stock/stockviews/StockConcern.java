/*
 * Shows a list of recommended stocks for a user under a fixed header row, inside an outer
 * scrolling page. FollowPresenter requests the recommended-stocks endpoint with uid (the first
 * page in onAttachedToWindow, more on pull-up) and returns results through setRecommendedstock,
 * which reports completion to the host and feeds StockconcernAdapter. The adapter calls
 * onNotifyDataSetChanged, which measures the full list height and pushes it to this view and the
 * parent. refreshUI, onItemClick and Follow have empty bodies.
 */
package com.garteno.niustock.stock.stockviews;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.garteno.niustock.R;
import com.garteno.niustock.activity.adapter.StockconcernAdapter;
import com.garteno.niustock.base.OnLoadCallBack;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.base.OnUpdateParentHeight;
import com.garteno.niustock.mvp.bean.HomeAnalysBean;
import com.garteno.niustock.mvp.bean.RecommendStockBean;
import com.garteno.niustock.mvp.presenter.FollowPresenter;
import com.garteno.niustock.mvp.view.IFollowView;
import com.garteno.niustock.stock.utils.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 个股详情界面-关注
 */

public class StockConcern extends StockViewInInterface implements OnNotifyDataSetChanged, AdapterView.OnItemClickListener, IFollowView {
    private View view;
    private OnUpdateParentHeight onUpdateParentHeight;
    private ListView lv_;
    private List<RecommendStockBean.StocksBean> list;
    private StockconcernAdapter adapter;
    private FollowPresenter followPresenter;
    /**
     * User whose recommended stocks are fetched; sent with every request.
     */
    private String uid;

    /**
     * 个股详情界面-关注
     */
    public StockConcern(Context context, String uid, OnUpdateParentHeight onUpdateParentHeight, OnLoadCallBack onLoadCallBack) {
        super(context, onLoadCallBack);
        this.onUpdateParentHeight = onUpdateParentHeight;
        this.uid = uid;
        followPresenter = new FollowPresenter(context, this);
    }

    @Override
    public View getView() {
        view = inflater.inflate(R.layout.lv_, null, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        lv_ = (ListView) view.findViewById(R.id.lv_);
        adapter = new StockconcernAdapter(context);
        adapter.setOnNotifyDataSetChanged(this);
        // The header is added before setAdapter, since older Android releases reject headers added
        // after an adapter is set. It takes position 0, so adapter rows start at position 1 in
        // click callbacks.
        View headListView = inflater.inflate(R.layout.head_hot_recommend, null, false);
        lv_.addHeaderView(headListView);
        lv_.setAdapter(adapter);
        lv_.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void refreshUI() {

    }


    @Override
    public void onAttachedToWindow() {
        // The first load sends false; the presenter hands its response on with the flag inverted,
        // so it takes the isUpToRefresh branch below, which starts the list anew.
        followPresenter.getRecommendedStock("http://www.quotes-app.example/api/comments/buckets/analyst/recommend_stocks", uid, false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up sends true for the next page of recommendations.
        followPresenter.getRecommendedStock("http://www.quotes-app.example/api/comments/buckets/analyst/recommend_stocks", uid, true);
    }


    @Override
    public void onNotifyDataSetChanged() {
        // lv_ stays null until getView has run, so an earlier notification is ignored.
        if (lv_ != null) {
            int height = Util.setListViewHeightBasedOnChildren(lv_);
            setHeight(height);
            if (onUpdateParentHeight != null) {
                onUpdateParentHeight.updateParentHeight(height);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void showMsg(int msg, boolean isFull) {
        super.showMsg(msg, isFull);
    }

    @Override
    public void Follow(boolean isFollow) {

    }

    @Override
    public void setRecommendedstock(RecommendStockBean stock, boolean isUpToRefresh) {
        // With isUpToRefresh true, a null or empty stock list scrolls the outer view to the top
        // and LoadComplete(false) is reported; otherwise LoadComplete(true).
        if (isUpToRefresh) {
            if (sv_content != null && (stock == null || stock.getStocks().size() == 0)) {
                sv_content.smoothScrollTo(0, 0);
            }
            onLoadCallBack.LoadComplete(false);
        } else {
            onLoadCallBack.LoadComplete(true);
        }
        // A null result leaves the adapter untouched, but the load is still marked complete.
        if (stock != null) {
            adapter.addList(stock.getStocks(), isUpToRefresh);
        }
        setIsComplete(true);
    }

    @Override
    public void setOnLoad(boolean isUpToRefresh) {

    }

    @Override
    public void setHomeAnalyst(HomeAnalysBean bean) {

    }
}
