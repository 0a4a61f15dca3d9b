/*
 * Shows the current user's topics as a pull-to-refresh list that loads more automatically, and
 * opens a topic's detail screen on tap. initView wires the XListView and the adapter, builds the
 * request URL from the logged-in user's uid, and asks ViewPointListPresenter for the first page.
 * The presenter answers through the IListView callbacks. setAdapter fills the adapter and hides
 * the loading view, and setOnLoad ends the list's refresh or load-more state. Pulling down calls
 * onRefresh and scrolling to the end calls onLoadMore; both reuse the same URL.
 */
package com.garteno.niustock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garteno.niustock.R;
import com.garteno.niustock.activity.adapter.ListNewAdapter;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.db.UserInfo;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.presenter.ViewPointListPresenter;
import com.garteno.niustock.mvp.view.IListView;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我跟帖过的主题列表
 *
 */
public class MyDynamicActivity extends BaseActivity implements View.OnClickListener, IListView, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private ViewPointListPresenter presenter;

    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_mid)
    TextView tvMid;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;
    @Bind(R.id.rl_main_title)
    RelativeLayout rlMainTitle;
    @Bind(R.id.list_view)
    XListView mListView;
    private RelativeLayout rladdView;
    private UserInfo info;
    @Bind(R.id.rl_addView)
    RelativeLayout rlAddView;

    private List<ListBean> list;

    private ListNewAdapter adapter;
    private String url;
    /**
     * Only read in setAdapter. It starts true and no shown code changes it, so the branch taken
     * there depends on start alone.
     */
    private boolean isRefresh = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic);
        // Binding must follow setContentView so the ids exist, and initView then relies on the
        // bound fields.
        ButterKnife.bind(this);

        initView();

    }

    void initView() {
        super.init();
        // initAddView receives the bound rlAddView, so this call has to run after
        // ButterKnife.bind.
        initAddView(rlAddView);

        // showView(false) calls load(false), which shows the non-transparent loading state until
        // the first setAdapter hides it.
        showView(false);
        info = mainPresenter.getUserInfo();
        list = new ArrayList<>();
        // The adapter gets this same list object and the list view; the last argument is null.
        adapter = new ListNewAdapter(this, list, mListView, null);

        tvMid.setText(R.string.my_activity);
        ivLeft.setImageResource(R.drawable.navicon_back);


        ivLeft.setOnClickListener(this);
        mListView.setAdapter(adapter);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);

        // With no user, the URL becomes an empty string rather than null, and the presenter is
        // still asked for it below.
        if (info != null) {
            url = String.format("http://www.app-host.example/api/users/%1$s/comments/topics", info.getUid());
        } else {
            url = "";
        }
        presenter = new ViewPointListPresenter(this);

        presenter.getList(url);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public void setAdapter(List<ListBean> list, int start) {
        // A page with start 0 goes through addList(list, true); any other start uses the
        // single-argument addList, so load-more pages take the second branch.
        if (start == 0 && isRefresh) {
            adapter.addList(list, true);
        } else {
            adapter.addList(list);
        }
        hideView();
    }

    @Override
    public void setOnLoad() {
        onLoad();
    }

    @Override
    public void setBanner(List<ListResBean> listRes) {

    }

    @Override
    public void refreshUI() {
        // Reruns the base class init.
        init();
    }

    @Override
    public void onRefresh() {
        // Requests from start 0 explicitly, while onLoadMore and the first load in initView use
        // the one-argument form.
        presenter.getList(url, 0);

    }

    @Override
    public void onLoadMore() {
        presenter.getList(url);
    }

    /**
     * Ends both the refresh and the load-more indicators, whichever is active, and stamps the
     * header with the current time as month-day hour:minute.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(Tools.getCurrentTime("MM-dd HH:mm"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of adapter indices: position 1 opens item 0, while position
        // 0 and any position past the last item do nothing.
        if (position - 1 >= 0 && position - 1 < adapter.getCount()) {
            Intent intent = new Intent(MyDynamicActivity.this, PointoViewActivity2.class);//观点
            // Only the item's id is passed to PointoViewActivity2, under the key id.
            intent.putExtra("id", adapter.getItem(position - 1).getId());
            startActivity(intent);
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
    public String getPageName() {
        return getString(R.string.my_activity);
    }
}
