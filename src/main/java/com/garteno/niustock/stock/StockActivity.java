/*
 * Shows the signed-in user's watched stock list with pull-to-refresh, an edit mode for reordering,
 * and a polling loop that keeps the list current. The presenter returns each list through
 * setMainStockList, which stores it in the shared fields stocklists, isClear and scrollY. A
 * message on the handler then applies that list after a short delay, and the runnable asks for the
 * next list about two seconds later. Polling continues only while the screen sits between onResume
 * and onPause, and edit mode and finish stop it. Clicks, item taps and the pull-down gesture are
 * all routed through the same presenter and adapter.
 */
package com.garteno.niustock.stock;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.garteno.niustock.R;
import com.garteno.niustock.activity.LoginActivity;
import com.garteno.niustock.activity.SelectStockActivity;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.brirovo.Constants;
import com.garteno.niustock.brirovo.QHTConfig;
import com.garteno.niustock.brirovo.entity.SignInfoEntity;
import com.garteno.niustock.brirovo.model.TradeModel;
import com.garteno.niustock.mvp.presenter.LoginPresenter;
import com.garteno.niustock.mvp.presenter.OpenAccountPresenter;
import com.garteno.niustock.stock.adapter.StockMainAdapter;
import com.garteno.niustock.stock.mvp.bean.Stocklist;
import com.garteno.niustock.stock.mvp.presenter.IStockMainP;
import com.garteno.niustock.stock.mvp.view.IStockMainView;
import com.garteno.niustock.stock.utils.Util;
import com.garteno.niustock.util.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.kwlopen.sdk.activity.KwlOpenActivity;

import dslv.DragSortListView;

import java.util.List;

/**
 * 处理1.控制下拉刷新，控制视图变化有popup和显示加载视图。
 * <p/>
 */
@InjectLayer(R.layout.fragment_stock_main)
public class StockActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ScrollView>,
        OnNotifyDataSetChanged,
        IStockMainView {

    private static final String TAG = StockActivity.class.getSimpleName();
    public static final String BUCKET_STOCK = "stock";
    @InjectView
    private ImageView iv_left, iv_right, iv_addStock;
    @InjectView
    private TextView tv_right, tv_mid;
    @InjectView
    private PullToRefreshScrollView ptrsv_comment;
    private ScrollView scrollView;
    @InjectView
    private DragSortListView lv_stocks;
    @InjectView
    private RelativeLayout rl_open_an_accountaccount, rl_addView;
    private LayoutInflater inflater;
    private StockMainAdapter adapter;
    /**
     * Number of rows last used to size the list view; onNotifyDataSetChanged resizes only when
     * this differs from the adapter's count.
     */
    private int size;
    /**
     * Account-opening link cached by setUrl, so later taps on the open-account row open it
     * directly instead of asking the presenter again.
     */
    private String url;
    private IStockMainP stockMainP;
    /**
     * Gap between a list arriving and the next request while resumed, which is the polling period.
     */
    private int delayMillis = 2000;
    /**
     * Delay before a delivered list is applied, giving the scroll view time to show whether the
     * user is still scrolling.
     */
    private int updateDelayMillis = 100;
    private List<Stocklist> stocklists;
    /**
     * Passed on to adapter.addList together with the pending list.
     */
    private boolean isClear;
    /**
     * Scroll offset captured when a list arrives; the handler applies the list only if the offset
     * is unchanged when the message fires.
     */
    private int scrollY;
    private OpenAccountPresenter openAccountPresenter;
    private boolean isOnResume = false;//是否处于onResume之后、onPause之前的状态。


    @InjectInit
    private void initView() {
        initAddView(rl_addView);
        initTestData();
        openAccountPresenter = new OpenAccountPresenter(this);
        // A signed-in user sees the loading message until the first list arrives; otherwise the
        // add-stock button stays visible.
        if (LoginPresenter.isLongin()) {
            showMsg(R.string.xlistview_header_hint_loading);
        } else {
            updateUi(false);
        }
        LogUtil.e("StockFragment", "initView=======================================");
        inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        size = 0;
        stockMainP = new IStockMainP(this, this);
        iv_left.setOnClickListener(this);
        iv_left.setImageResource(R.drawable.navicon_back);
        tv_right.setText(R.string.stock_edit);
        tv_mid.setText(R.string.stock_optional);
        iv_right.setImageResource(R.drawable.icon_faxian);
        tv_right.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_addStock.setOnClickListener(this);
        rl_open_an_accountaccount.setOnClickListener(this);
        // The stock list sits inside this pull-to-refresh scroll view, so its height has to be set
        // by hand (see onNotifyDataSetChanged).
        scrollView = ptrsv_comment.getRefreshableView();
        adapter = new StockMainAdapter(this, lv_stocks, this, stockMainP);
        // The header occupies list position 0, which is why onItemClick ignores 0 and subtracts
        // one from other positions.
        View headView = inflater.inflate(R.layout.lv_stock_head, null, false);
        lv_stocks.addHeaderView(headView);
        lv_stocks.setAdapter(adapter);
        lv_stocks.setOnItemClickListener(this);
        ptrsv_comment.setOnRefreshListener(this);
        ptrsv_comment.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * After sign-in, starts polling at once; removing callbacks first leaves at most one pending
     * request.
     */
    public void initStock() {
        if (LoginPresenter.isLongin()) {
            showMsg(R.string.xlistview_header_hint_loading);
            LogUtil.e("StockFragment", "initStock——登录成功需要刷新股票");
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A loading view left over from a previous visit is cleared before deciding whether to
        // reload.
        if (isloading()) {
            hideView();
        }

        isOnResume = true;
        LogUtil.e("StockFragment", "onResume");
        // The global flag asks for a reload after sign-in or a change to the watched stocks, and
        // is reset so it fires once. The other branches restart polling for a signed-in user and
        // show the loading message only when the list is empty.
        if (MyApplication.isStockRefreshUi) {
            initStock();
            MyApplication.isStockRefreshUi = false;
            LogUtil.e("StockFragment", "onResume登录后刷新或者股票条目改变刷新");
        } else if (adapter != null && adapter.getCount() == 0 && LoginPresenter.isLongin()) {

            if (adapter.getCount() == 0) showMsg(R.string.xlistview_header_hint_loading);
            LogUtil.e("StockFragment", "onResumegetCount()==0正常刷新");
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        } else {
            if (LoginPresenter.isLongin()) {
                if (adapter != null && adapter.getCount() == 0) {
                    showMsg(R.string.xlistview_header_hint_loading);
                }
                handler.removeCallbacks(runnable);
                handler.post(runnable);
                LogUtil.e("StockFragment", "onResume执行持续刷新");
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        isOnResume = false;
        LogUtil.e("StockFragment", "onPause=======================");
    }

    /**
     * Called by the presenter with a fresh list. Example: the list arrives while scrollY is 240,
     * so message 0 fires 100 ms later and applies the list only if the offset is still 240. If
     * resumed, a new request is queued 2000 ms out. If not resumed, the pending request is dropped
     * and polling stops until onResume.
     */
    @Override
    public void setMainStockList(List<Stocklist> stocklists, boolean isClear) {
        this.stocklists = stocklists;
        this.isClear = isClear;
        scrollY = scrollView.getScrollY();
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, updateDelayMillis);
            if (isOnResume) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, delayMillis);
            } else {
                handler.removeCallbacks(runnable);
            }
        }

    }

    /**
     * Reports a failed update with an auto-closing message, then restarts polling right away in
     * either case.
     */
    @Override
    public void updateComplete(boolean isUpdate, int position, int updateType) {
        if (!isUpdate) {
            showMsg(R.string.stock_update_err, true);
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    /**
     * Applies a successful move to the adapter's own list by swapping the two positions; failures
     * are only logged.
     */
    @Override
    public void updateComplete(boolean isUpdate, int fromPosition, int toPosition, int
            updateType) {
        if (!isUpdate) {
            LogUtil.e("StockFragment", "修改失败");
        } else {
            switch (updateType) {
                case IStockMainP.UPDATE_MOVE:
                    adapter.listSwap(fromPosition, toPosition);
                    break;
            }
        }
    }

    /**
     * Hides the add-stock button when isOptional is true and shows it otherwise.
     */
    @Override
    public void updateUi(boolean isOptional) {
        if (isOptional) {
            iv_addStock.setVisibility(View.GONE);
        } else {
            iv_addStock.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Sends the user to sign in, tagging the intent so the login screen knows it came from the
     * stock list.
     */
    @Override
    public void loginToSelectStockk() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("position",
                "STOCK_MAIN_POSITION");
        startActivity(intent);
    }

    @Override
    public void toSelectStock() {
        Intent intent = new Intent(this,
                SelectStockActivity.class)
                .putExtra("bucket", BUCKET_STOCK);
        startActivity(intent);
    }

    /**
     * Shows the loading overlay with the given message, without automatic closing.
     */
    @Override
    public void showMsg(int stringId) {
        load(true, true, stringId);
    }

    @Override
    public void showMsg(int stringId, boolean isAotuClose) {
        load(true, true, isAotuClose, stringId);
    }

    /**
     * Null links are ignored; otherwise the link is cached and opened at once.
     */
    @Override
    public void setUrl(String url) {
        if (url != null) {
            this.url = url;
            KwlOpenActivity.show(this,
                    url, getResources().getString(R.string.title_open_list), true);

        }
    }

    @Override
    public void showView(boolean isTransparent) {
        load(isTransparent);
    }

    /**
     * Also ends any pull-to-refresh in progress, so the refresh indicator never stays up after
     * loading finishes.
     */
    @Override
    public void hideView() {
        hideLoad();
        ptrsv_comment.onRefreshComplete();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                if (adapter != null) {
                    // The button's label holds the mode. While it reads the edit text, a tap
                    // enters edit mode and stops polling. Otherwise the tap leaves edit mode and
                    // saves the list through the presenter.
                    if (tv_right.getText().toString().equals(getResources()
                            .getString(R.string.stock_edit))) {
                        adapter.setIsEdit(true);
                        iv_right.setVisibility(View.GONE);
                        lv_stocks.setHeadWeight(adapter.isEdit());
                        adapter.notifyDataSetChanged();
                        handler.removeCallbacks(runnable);
                        tv_right.setText(getResources().getString(R.string
                                .stock_edit_complete));
                    } else {
                        adapter.setIsEdit(false);
                        iv_right.setVisibility(View.VISIBLE);
                        lv_stocks.setHeadWeight(adapter.isEdit());
                        // Polling is not reposted here; updateComplete, the callback for list
                        // updates, posts the runnable again.
                        stockMainP.updateStockList(0, IStockMainP.UPDATE);
                        tv_right.setText(getResources()
                                .getString(R.string.stock_edit));
                    }
                }
                break;
            case R.id.iv_right:
            case R.id.iv_addStock:
                stockMainP.toSelectStockActivity();
                break;
            case R.id.rl_open_an_accountaccount:
                // Uses the cached link when there is one; otherwise asks the presenter, whose
                // answer comes back through setUrl.
                if (url != null) {
                    KwlOpenActivity.show(this,
                            url, getResources().getString(R.string.title_open_list),
                            true);
                } else {
                    if (openAccountPresenter != null) {
                        openAccountPresenter.getUrl("http://stockapp.example/api/res/buckets/brokersLink");
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is the header row and opens nothing.
        if (position == 0) {
            return;
        }
        if (adapter.isEdit()) {
            return;
        }
        // While the adapter reports open, a tap only redraws the list instead of opening details.
        if (adapter.isOpen()) {
            adapter.notifyDataSetChanged();
        } else {
            //position--是因为有一行的头布局
            position -= 1;
            Intent intent = new Intent(this, StockDetailsActivity.class);
            intent.putExtra("_code", adapter.getItem(position).getStockId());
            intent.putExtra("stock", adapter.getItem(position).getStockName());
            // Opens details for the tapped stock; for example, position 3 maps to adapter item 2
            // because of the header.
            startActivityForResult(intent, 0);
        }

    }

    //=>>>>>>>>>>>>>>>>>绘制视图工具

    @Override
    public void onNotifyDataSetChanged() {
        //刷新高度
        if (size != adapter.getCount()) {
            // The list is inside a scroll view, so its height is recomputed from its rows.
            // Example: size 0 and count 5 triggers a resize and sets size to 5, and a later call
            // with 5 rows skips it.
            Util.setListViewHeightBasedOnChildren(lv_stocks);
            size = adapter.getCount();
        }
        hideView();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        //下拉刷新
        if (adapter != null) {
            if (adapter.isOpen()) {
                adapter.setIsOpen(false);
                adapter.notifyDataSetChanged();
                ptrsv_comment.onRefreshComplete();
            } else if (adapter.isEdit()) {
                //编辑模式不支持刷新
                ptrsv_comment.onRefreshComplete();
            } else {
                stockMainP.getMainStockList();
            }
        }
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    /**
     * Drops the pending request and clears the handler; setMainStockList and updateComplete check
     * for null, so late presenter callbacks cannot restart polling.
     */
    @Override
    public void finish() {
        super.finish();
        if (runnable != null && handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
    }

    /**
     * Applies the list stored by setMainStockList. An empty adapter cannot have an open row, so
     * its open flag is reset first. If the user scrolled or a row is open or being edited, this
     * list is skipped and only the loading view is hidden; the next poll supplies a new one.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (adapter != null && adapter.getCount() == 0) {
                adapter.setIsOpen(false);
            }
            if (scrollY == scrollView.getScrollY()
                    && !adapter.isOpen() && !adapter.isEdit()) {
                LogUtil.e("StockFragment", "静止的时候执行刷新stocklists.sizi：" + stocklists.size());
                adapter.addList(stocklists, isClear);
            } else {
                //处于滑动状态或者准备删除的动作，这时刷新会卡
                if (isloading()) {
                    hideLoad();
                }
                LogUtil.e("StockFragment", "处于滑动状态或者准备删除的动作，这时刷新会卡scrollY"
                        + scrollY + "===scrollView.getScrollY():" + scrollView.getScrollY() +
                        "===adapter.isOpen()" + adapter.isOpen());
            }

        }
    };
    /**
     * Requests the next list; the answer arrives in setMainStockList, which schedules this
     * runnable again, forming the polling loop.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.e("StockFragment", "执行stockMainP.getMainStockList()");
            stockMainP.getMainStockList();
        }
    };

    /**
     * Selects the URL type in the shared configuration and adds the sign-in entry only if an equal
     * one is not already listed, so repeated calls add no duplicates. It then asks the trade model
     * for its links.
     */
    private void initTestData() {
        //TODO 测试代码
        QHTConfig.getInstance().setUrlType(Constants.URL_TYPE_KWL);
        SignInfoEntity testSignInfo = new SignInfoEntity(16000,
                "50022");
        if (!QHTConfig.getInstance().signInfoList.contains(testSignInfo)) {
            QHTConfig.getInstance().signInfoList.add(testSignInfo);
        }
        TradeModel.querySecuUrl(this);
        TradeModel.queryTradeH5Url(this);
    }


}
