/*
 * Lets the user search for stocks by typing, then open a result, hand it back to the caller, or
 * add it to the watch list. Each edit in et_stock asks the presenter for matches, and the
 * presenter answers through setStockList into the adapter; scrolling to the end asks for the next
 * page through onLoadMore. The "bucket" intent extra chooses the behaviour: "stock" also loads the
 * saved watch list for the adapter, "stock" and "stock_detailed" open StockDetailsActivity, and
 * "stock_select" returns the chosen stock as a result. An add request goes from the adapter to
 * onAddStock, then to the presenter, then back to addStockListSuccess.
 */
package com.garteno.niustock.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.garteno.niustock.R;
import com.garteno.niustock.activity.adapter.SelectStockAdapter;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.net.BaseField;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.bean.SelectStockBean;
import com.garteno.niustock.mvp.presenter.SelectStockPresenter;
import com.garteno.niustock.mvp.view.ISelectStockView;
import com.garteno.niustock.stock.StockDetailsActivity;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.widget.XListView;

import java.util.List;

@InjectLayer(R.layout.activity_select_stock)
public class SelectStockActivity extends BaseActivity implements ISelectStockView, XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener, SelectStockAdapter.OnAddStock {
    private static final String TAG = SelectStockActivity.class.getSimpleName();
    @InjectView
    private EditText et_stock;
    @InjectView
    private ImageView iv_clear;
    @InjectView
    private XListView lv_stock;
    @InjectView
    private RelativeLayout rl_addView;
    @InjectView
    private TextView tv_err;
    @InjectView
    private TextView tv_left;
    @InjectView
    private TextView tv_mid;
    private SelectStockAdapter selectStockAdapter;
    private SelectStockPresenter selectStockPresenter;
    /**
     * Id passed to the latest onAddStock call; addStockListSuccess appends this value, so it
     * assumes the success belongs to the most recent request.
     */
    private String stockId;
    //我的自选股列表
    private List<String> stockList;
    /**
     * Read from the "bucket" intent extra in initView and compared again in onItemClick to choose
     * what a tap does.
     */
    private String bucket;

    @InjectInit
    public void initView() {
        initAddView(rl_addView);
        tv_err.setVisibility(View.GONE);
        iv_clear.setVisibility(View.GONE);
        iv_clear.setOnClickListener(this);

        tv_left.setOnClickListener(this);
        tv_mid.setText(R.string.title_select_stock);

        selectStockPresenter = new SelectStockPresenter(this, this);

        tv_left.setText(getResources().getString(R.string.Cancel));

        bucket = getIntent().getStringExtra("bucket");

        // Only the "stock" bucket loads the saved watch list; for any other bucket the adapter is
        // built with a null list.
        if ("stock".equals(bucket)) {
            stockList = selectStockPresenter.getStockList();
        }
        selectStockAdapter = new SelectStockAdapter(this, bucket, stockList, this);
        lv_stock.setAdapter(selectStockAdapter);
        lv_stock.setOnItemClickListener(this);
        // Pull-to-refresh is off, which is why onRefresh is empty; auto-load is on, so reaching
        // the end calls onLoadMore.
        lv_stock.setPullRefreshEnable(false);
        lv_stock.setAutoLoadEnable(true);
        lv_stock.setXListViewListener(this);

        et_stock.addTextChangedListener(new TextWatcher() {
            private String stock;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                stock = s.toString();
                if (stock != null && !stock.equals("")) {
                    // Every non-empty edit starts a new query with the flags (true, false), the
                    // opposite pair to the one onLoadMore passes for the next page.
                    selectStockPresenter.getStock(stock, true, false);
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                    // Emptying the box clears the results and hides the error line instead of
                    // querying.
                    selectStockAdapter.deleteList();
                    tv_err.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideView();
    }

    @Override
    public void setStockList(List<SelectStockBean> list, boolean isAgain, boolean isUpToRefresh) {
        // The "no results" line shows only when the box has text, this is not a load-more call,
        // and the list is empty; for example, a search that returns 0 items shows it, while an
        // empty next page hides it.
        if (!TextUtils.isEmpty(et_stock.getText().toString()) && !isUpToRefresh && list.size() == 0) {
            tv_err.setText("没有找到 " + et_stock.getText().toString() + " 相关的结果");
            tv_err.setVisibility(View.VISIBLE);
        } else {
            tv_err.setVisibility(View.GONE);
        }
        // The adapter is updated even when the list is empty, so a new search with no hits still
        // replaces the old rows.
        selectStockAdapter.addList(list, isAgain);
    }

    @Override
    public void showMsg(int stringId) {
        showProgressDiglog(getString(stringId), 1000);
    }

    @Override
    public void addStockListSuccess() {
        // Appends the stored stockId and hands the list back to the adapter, so that row shows as
        // added; it also raises the application-wide flag MyApplication.isStockRefreshUi.
        stockList.add(stockId);
        selectStockAdapter.setStockList(stockList);
        selectStockAdapter.notifyDataSetChanged();
        MyApplication.isStockRefreshUi = true;
    }

    @Override
    public void onLoad() {
        // Ends both the refresh and the load-more states and stamps the current time in "MM-dd
        // HH:mm" format.
        lv_stock.stopRefresh();
        lv_stock.stopLoadMore();
        lv_stock.setRefreshTime(Tools.getCurrentTime("MM-dd HH:mm"));
    }

    @Override
    public void loginToSelectStockk() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        //当"et_stock.getText().toString()"有数据的时候修改状态
        if (!et_stock.getText().toString().equals("")) {
            selectStockPresenter.getStock(et_stock.getText().toString(), false, true);
        } else {
            // With an empty box there is nothing to page through, so only the loading footer is
            // stopped.
            onLoad();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored and the adapter index is position - 1; for example, a tap at
        // position 3 reads adapter item 2.
        if (position > 0) {
            if (bucket.equals("stock") || bucket.equals("stock_detailed")) {
                hintKbTwo();
                Intent intent = new Intent(this, StockDetailsActivity.class);
                // The stock name goes under "stock" and its id under "_code".
                intent.putExtra("stock", selectStockAdapter.getItem(position - 1).getStockCName());
                intent.putExtra("_code", selectStockAdapter.getItem(position - 1).getStockId());
                startActivityForResult(intent, BaseField.SELECTSTOCK_TO_STOCK_DETAILS_REQUEST);
                finish();
            } else if (bucket.equals("stock_select")) {
                Intent intentSelect = new Intent();
                // Returns a single string of the name followed by the id in parentheses.
                intentSelect.putExtra("stock", selectStockAdapter.getItem(position - 1).getStockCName() + "(" + selectStockAdapter.getItem(position - 1).getStockId() + ")");
                setResult(BaseField.RESULT_SELECTSTOCK_CODE, intentSelect);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                // Setting empty text also fires onTextChanged, which hides this icon and clears
                // the adapter.
                et_stock.setText("");
                tv_err.setVisibility(View.GONE);
                break;
            case R.id.tv_left:
                finish();
                break;
        }
    }

    @Override
    public void onAddStock(String stockId, boolean b) {
        this.stockId = stockId;
        if (b) {
            showMsg(R.string.stock_added);
        } else {
            selectStockPresenter.addStock(stockId);
        }
    }

    @Override
    public void showView(boolean isTransparent) {
        load(isTransparent);
    }

    @Override
    public void hideView() {
        hideLoad();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When details returns with this code, the watch list is re-read from the presenter so the
        // added marks match.
        if (requestCode == BaseField.SELECTSTOCK_TO_STOCK_DETAILS_REQUEST && resultCode == BaseField.SELECTSTOCK_TO_STOCK_DETAILS_RETURN) {
            selectStockAdapter.setStockList(selectStockPresenter.getStockList());
            selectStockAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.title_select_stock);
    }

    @Override
    public void finish() {
        // Every close, including the cancel button and item taps, goes through hintKbTwo first.
        hintKbTwo();
        super.finish();
    }
}
