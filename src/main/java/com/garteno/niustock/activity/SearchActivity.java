/*
 * Runs a live topic search over one of two comment buckets, with a ViewPointListPresenter as the
 * data source and this activity as its IListView. The bucket extra picks the endpoint URL and hint
 * once in initView. Each non-empty edit of the search box asks the presenter for the first page,
 * and a load-more from the list asks for the next one. Results come back through setAdapter, where
 * isClear decides whether an empty result wipes the list and shows the no-result message or is
 * passed over as the end of a load-more.
 */
package com.garteno.niustock.activity;

import android.content.Intent;
import android.text.Editable;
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
import com.garteno.niustock.activity.adapter.ListNewAdapter;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.presenter.ViewPointListPresenter;
import com.garteno.niustock.mvp.view.IListView;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.widget.XListView;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.activity_search)
public class SearchActivity extends BaseActivity implements IListView,XListView.IXListViewListener,AdapterView.OnItemClickListener,View.OnClickListener,OnNotifyDataSetChanged{

    private static final String TAG = SearchActivity.class.getSimpleName();
    @InjectView private EditText et_search;
    @InjectView private XListView lv_search;
    @InjectView private TextView tv_err;
    @InjectView private RelativeLayout rl_search;
    @InjectView private TextView tv_right,tv_mid;
    @InjectView private ImageView iv_close;
    private ListNewAdapter adapter;
    private ArrayList<ListBean> list;
    private String url;
    private String search;
    private String bucket;
    private ViewPointListPresenter presenter;

    @InjectInit
    public void initView(){
        bucket = getIntent().getStringExtra("bucket");
        // Any bucket other than "cctv", including a missing extra, falls back to the analyst
        // endpoint and hint; comparing from the literal avoids a crash when the extra is null.
        if ("cctv".equals(bucket)){
            url = "http://www.quotes-site.example/api/comments/buckets/cctv/search/topics";
            et_search.setHint(R.string.search_cctv);
        } else{
            url = "http://www.quotes-site.example/api/comments/buckets/analyst/search/topics";
            et_search.setHint(R.string.search_analyst);
        }
        presenter = new ViewPointListPresenter(this);
        list = new ArrayList<ListBean>();
        // The adapter is handed the same list instance, and later updates go through addList.
        adapter = new ListNewAdapter(this,list,lv_search,bucket,null);

        tv_err.setVisibility(View.GONE);
        iv_close.setVisibility(View.GONE);
        iv_close.setOnClickListener(this);
        tv_err.setVisibility(View.GONE);

        tv_right.setOnClickListener(this);//返回或取消
        rl_search.setVisibility(View.VISIBLE); // 搜索栏
        tv_right.setText(getResources().getString(R.string.Cancel));

        lv_search.setAdapter(adapter);
        lv_search.setOnItemClickListener(this);
        lv_search.setPullRefreshEnable(false); // 不让刷新
        lv_search.setAutoLoadEnable(false);
        lv_search.setXListViewListener(this); // 监听列表上拉与下拉

        et_search.addTextChangedListener(new TextWatcher() { // 输入框改变的监听

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                search = s.toString();
                // toString never returns null, so only the empty check matters. A non-empty query
                // requests start 0, which makes setAdapter replace the list rather than append.
                if (search != null && !search.equals("")) {
                    presenter.getList(url, 0, search);
                    iv_close.setVisibility(View.VISIBLE);
                } else {
                    tv_err.setVisibility(View.GONE);
                    iv_close.setVisibility(View.GONE);
                    lv_search.setVisibility(View.GONE);
                    // Clearing the box empties the adapter and hides both the list and the
                    // no-result message.
                    adapter.addList(new ArrayList<ListBean>(), true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void onLoad() {
        lv_search.stopRefresh();
        lv_search.stopLoadMore();
        lv_search.setRefreshTime(Tools.getCurrentTime("MM-dd HH:mm"));
    }

    public void onRefresh() {

    }

    private boolean isClear = true; //是不是清空列表

    public void onLoadMore() {
        // With a query present, the two-argument getList is used and isClear turns false, so a
        // null page is not treated as "no results". With an empty box the footer is just stopped.
        if (!et_search.getText().toString().equals("")) {
            presenter.getList(url, search);
            isClear = false;
        } else {
            onLoad();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List positions run one ahead of adapter indices: position 3 opens adapter item 2, while
        // position 0 and any position past the last adapter item are ignored.
        if (position - 1 >= 0 && position - 1 < adapter.getCount()) {
            Intent intent = new Intent(SearchActivity.this, PointoViewActivity2.class);
            intent.putExtra("id", adapter.getItem(position - 1).getId());
            intent.putExtra("bucket", bucket);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: // 清空按钮
                et_search.setText("");
                break;
            case R.id.tv_left: //返回
                finish();
                break;
            case R.id.tv_right: // 取消搜索栏
                finish();
                break;
        }
    }

    @Override
    public void setAdapter(List<ListBean> list, int start) {
        // A null list counts as "no results" only when isClear is true, as for a fresh search.
        // During load-more it falls through to the else branch, adds nothing and just stops the
        // footer.
        if (list == null && isClear) {//空
            lv_search.setVisibility(View.GONE);
            adapter.addList(new ArrayList<ListBean>(), true);
            // The no_result format string receives the current query text.
            String err_string = String.format(getString(R.string.no_result), et_search.getText().toString());
            tv_err.setText(err_string);
            tv_err.setVisibility(View.VISIBLE);
        } else {
            // isClear is reset here, so the next response is again treated as a fresh search
            // unless onLoadMore clears it.
            isClear = true;
            tv_err.setVisibility(View.GONE);
            lv_search.setVisibility(View.VISIBLE);
            if (start == 0) { // 首页数据替换列表，其余追加
                adapter.addList(list, true);
            } else {
                if (list != null) {
                    adapter.addList(list);
                }
            }
            onLoad();
        }
    }

    @Override
    public void setOnLoad() {
    }

    @Override
    public void setBanner(List<ListResBean> listRes) {
    }

    @Override
    public void refreshUI() {
    }

    @Override
    public void showView(boolean isTransparent) {
    }

    @Override
    public void hideView() {
    }

    @Override
    public void onNotifyDataSetChanged() {
    }



    @Override
    public String getPageName() {
        // The page name follows the hint chosen in initView, so it differs between the two
        // buckets.
        return et_search.getHint().toString();
    }
}
