/*
 * Shows a list of analyst topic entries inside a scrolling detail page, either for one stock
 * (stock-id constructor) or for one user (uid constructor), and the isStock flag set by the
 * constructor decides every later branch. Loading is driven by the host: onAttachedToWindow
 * fetches the first page, onPullUpToRefresh the next, and refreshUI asks again, through the stock
 * search endpoint or the user's prebuilt url. Results come back from ViewPointListPresenter
 * through setAdapter, which fills ListNewAdapter. onNotifyDataSetChanged then measures the
 * ListView's full height and passes it to setHeight and to the parent, so the list sits unscrolled
 * inside an outer ScrollView.
 */
package com.garteno.niustock.stock.stockviews;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.garteno.niustock.R;
import com.garteno.niustock.base.net.BaseField;
import com.garteno.niustock.activity.PointoViewActivity2;
import com.garteno.niustock.activity.adapter.ListNewAdapter;
import com.garteno.niustock.base.OnLoadCallBack;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.base.OnToComment;
import com.garteno.niustock.base.OnUpdateParentHeight;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.presenter.ViewPointListPresenter;
import com.garteno.niustock.mvp.view.IListView;
import com.garteno.niustock.stock.utils.Util;
import com.garteno.niustock.util.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股详情界面-股票
 */

public class StockAnalyst extends StockViewInInterface implements OnNotifyDataSetChanged, IListView, AdapterView.OnItemClickListener, OnToComment {
    /**
     * Backing list handed to the adapter; initView creates a new one on each call.
     */
    private List<ListBean> list;
    private ListNewAdapter adapter;
    private View view;
    private ListView lv_;
    /**
     * Set only by the user constructor; stays null in the stock view.
     */
    private String uid;
    private OnUpdateParentHeight onUpdateParentHeight;
    private ViewPointListPresenter presenter;
    /**
     * Built once from uid in the user constructor, so changing uid later would not change it; null
     * in the stock view, whose requests use the fixed search endpoint plus stockId.
     */
    private String url;
    private boolean isStock;
    /**
     * Set only by the stock constructor; sent with every stock request to filter the search.
     */
    private String stockId;

    /**
     * 个股详情界面-股票
     */
    public StockAnalyst(Context context, String stockId, OnUpdateParentHeight onUpdateParentHeight, OnLoadCallBack onLoadCallBack) {
        super(context, onLoadCallBack);
        this.onUpdateParentHeight = onUpdateParentHeight;
        this.stockId = stockId;
        presenter = new ViewPointListPresenter(this);
        isStock = true;
    }


    /**
     * 个人详情界面-股票
     */
    public StockAnalyst(Context context, OnUpdateParentHeight onUpdateParentHeight, OnLoadCallBack onLoadCallBack, String uid) {
        super(context, onLoadCallBack);
        this.onUpdateParentHeight = onUpdateParentHeight;
        this.uid = uid;
        presenter = new ViewPointListPresenter(this);
        isStock = false;
        url = String.format("http://www.quotes-app.example/api/users/%1$s/comments/topics", uid);
    }

    @Override
    public Object getAdapter() {
        return adapter;
    }

    @Override
    public View getView() {
        // Each call inflates a new layout and rebuilds the list and adapter through initView, so a
        // second call drops the earlier adapter and its loaded entries.
        view = inflater.inflate(R.layout.lv_, null, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        lv_ = (ListView) view.findViewById(R.id.lv_);
        list = new ArrayList<ListBean>();
        String type = "";
        // The adapter's bucket type follows the constructor: the stock-detail analyst bucket or
        // the home-page analyst bucket.
        if (isStock) {
            type = BaseField.BUCKET_STOCK_DETAILED_ANALYST;
        } else {
            type = BaseField.BUCKET_HOME_PAGE_ANALLYST;
        }
        adapter = new ListNewAdapter(context, list, null, type, this);
        // Registering this view means comment actions from a row come back to toCommentBack.
        adapter.setOnToComment(this);
        lv_.setAdapter(adapter);
        lv_.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void refreshUI() {
        // The count is used only by the stock request, where it is sent as text next to "0"; the
        // user request ignores it.
        int count = presenter.getCount();
        if (!isStock) {
            presenter.getList(url, "0");
        } else {
            presenter.getListStock("http://www.quotes-app.example/api/comments/buckets/analyst/search/topics", "0", count + "", stockId);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // First load: both branches pass 0, the user request through url and the stock request
        // through the search endpoint with stockId.
        if (!isStock) {
            presenter.getList(url, 0);
        } else {
            presenter.getList("http://www.quotes-app.example/api/comments/buckets/analyst/search/topics", 0, stockId);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Paging calls use the overloads without the 0 argument.
        if (!isStock) {
            presenter.getList(url);
        } else {
            presenter.getList("http://www.quotes-app.example/api/comments/buckets/analyst/search/topics", stockId);
        }
    }

    @Override
    public void onNotifyDataSetChanged() {
        // lv_ stays null until getView has run, so an earlier notification is ignored.
        if (lv_ != null) {
            // The measured height of all rows is applied to this view and forwarded to the parent,
            // so the ListView shows every row without scrolling on its own.
            int height = Util.setListViewHeightBasedOnChildren(lv_);
            setHeight(height);
            if (onUpdateParentHeight != null) {
                onUpdateParentHeight.updateParentHeight(height);
            }
        }
    }


    @Override
    public void setAdapter(List<ListBean> list, int length) {
        LogUtil.e("setAdapter", "刷新数据");
        setIsComplete(true);
        // A length of 0 marks a fresh load: addList gets true and LoadComplete(false) is reported;
        // any other length appends and reports true. On a fresh load with a null or empty list,
        // the outer scroll first goes back to the top.
        if (length == 0) {
            if (sv_content != null && (list == null || list.size() == 0)) {
                sv_content.smoothScrollTo(0, 0);
            }
            adapter.addList(list, true);
            onLoadCallBack.LoadComplete(false);
        } else {
            adapter.addList(list);
            onLoadCallBack.LoadComplete(true);
        }
    }

    @Override
    public void setOnLoad() {

    }

    @Override
    public void setBanner(List<ListResBean> listRes) {

    }

    @Override
    public void showView(boolean isRefresh) {

    }

    @Override
    public void hideView() {
        hideLoad();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the stock view opens the detail screen, passing the item's id as the "id" extra; in
        // the user view taps do nothing.
        if (isStock) {
            Intent intent = new Intent(context, PointoViewActivity2.class);
            intent.putExtra("id", adapter.getItem(position).getId());
            context.startActivity(intent);
        }
    }


    @Override
    public void toCommentBack() {
        // A comment action from the adapter flags the base view to refresh comment counts.
        setIsRefreshCommentCount(true);
    }

    @Override
    public void showMsg(int msg, boolean isFull) {
        super.showMsg(msg, isFull);
    }
}
