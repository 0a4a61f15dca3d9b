/*
 * Shows the analyst topic list with a loading overlay, title actions and four tabs, and leaves
 * fetching and paging to ViewPointListPresenter. Setup in initView sends one banner-plus-topics
 * request, and the presenter answers through the IListView callbacks: setBanner stores the banner
 * row, setAdapter fills or extends the adapter, and setOnLoad ends the list's refresh and
 * load-more states. A pull, or a successful post from PromulgateActivity, requests banner and
 * topics again, while load-more asks for the next page. The posts label shows only for a logged-in
 * user whose level is "2", a rule applied both in initView and in init.
 */
package com.garteno.niustock.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.activity.PointoViewActivity2;
import com.garteno.niustock.activity.PromulgateActivity;
import com.garteno.niustock.activity.SearchActivity;
import com.garteno.niustock.activity.adapter.ListNewAdapter;
import com.garteno.niustock.base.BaseFragment;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.presenter.MainPresenter;
import com.garteno.niustock.mvp.presenter.ViewPointListPresenter;
import com.garteno.niustock.mvp.view.IListView;
import com.garteno.niustock.stock.StockActivity;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.view.MyViewPager;
import com.garteno.niustock.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资观点页面
 */
public class ViewPointFragment extends BaseFragment implements View.OnClickListener, IListView, XListView.IXListViewListener, AdapterView.OnItemClickListener, OnNotifyDataSetChanged {

    private TabLayout mTabLayout;
    private MyViewPager mVpContent;
    private XListView mListView;
    private TextView mTvRight;
    private TextView mTvLeft;
    private TextView mTvMid;
    /**
     * True after the last banner reply had at least one entry; setAdapter then keeps listRes's
     * first element as the banner row above the topics.
     */
    private boolean isBanner = false;

    private ListNewAdapter adapter;
    /**
     * Backing list handed to ListNewAdapter when it is built; it starts empty.
     */
    private List<ListBean> list;
    /**
     * Rebuilt list for the banner case: index 0 holds one ListBean wrapping every banner entry,
     * and the first page of topics follows it.
     */
    private List<ListBean> listRes;
    private ImageView mIvRight;
    private View view;
    private ViewPointListPresenter presenter;
    private static final String TAG = ViewPointFragment.class.getSimpleName();
    public static final int PROMULGATE_CODE = 1000;
    /**
     * Pages meant for a pager; initView puts a single freshly inflated XListView in it.
     */
    private List<View> listPage;

    private RelativeLayout rl_addView;

    /**
     * Inflates without a parent, so the root's own layout params are dropped, then builds
     * everything in initView before returning the root.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_viewpoint, null);
        initView();
        return view;
    }

    /**
     * 初始化并填充页面
     */
    public void initView() {
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mVpContent = (MyViewPager) view.findViewById(R.id.vp_content);
        mListView = (XListView) view.findViewById(R.id.list_view);
        list = new ArrayList<>();
        listRes = new ArrayList<>();
        adapter = new ListNewAdapter(getContext(), list, mListView, "analyst", this, onTOOwn);
        mTvRight = (TextView) view.findViewById(R.id.tv_right);
        mTvLeft = (TextView) view.findViewById(R.id.tv_left);
        mTvMid = (TextView) view.findViewById(R.id.tv_mid);
        mIvRight = (ImageView) view.findViewById(R.id.iv_right);
        rl_addView = (RelativeLayout) view.findViewById(R.id.rl_addView);
        // The inherited loading view goes into rl_addView, and showView(false) asks for it with an
        // opaque background until hideView runs.
        initAddView(rl_addView);
        showView(false);
        mIvRight.setImageResource(R.drawable.navicon_search);
        mTvLeft.setText(R.string.stock);
        mTvMid.setText(R.string.Analyst);
        // The null checks keep the label empty when there is no user info or no level, before the
        // level is compared.
        if (mainPresenter.getUserInfo() == null || mainPresenter.getUserInfo().getLevel() == null) {
            mTvRight.setText("");
        } else {
            mTvRight.setText(MainPresenter.isLongin() && "2".equals(mainPresenter.getUserInfo().getLevel()) ? getString(R.string.posts) : "");
        }
        mIvRight.setOnClickListener(this);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);

        mTabLayout.addTab(mTabLayout.newTab().setText("推荐"), true);
        mTabLayout.addTab(mTabLayout.newTab().setText("订阅"));
        mTabLayout.addTab(mTabLayout.newTab().setText("关注"));
        mTabLayout.addTab(mTabLayout.newTab().setText("发布"));
        // ViewPage 內的 View 物件集合
        listPage = new ArrayList<>();
        listPage.add(getListView());
        presenter = new ViewPointListPresenter(this);
        // One call carries both the banner address and the topics address; results come back
        // through setBanner and setAdapter below.
        presenter.getBannerList("http://www.sample-market.example/api/res/buckets/banner",
                "http://www.sample-market.example/api/comments/buckets/analyst/topics");
    }

    /**
     * 获取ListView
     *
     * @return
     */
    private XListView getListView() {
        // Only the inner list_view is kept from the inflated layout; it has no parent until
        // someone adds it to a container.
        XListView xListView = (XListView) LayoutInflater.from(getContext()).inflate(R.layout.fragment_analyst_view_list, null).findViewById(R.id.list_view);
        // 设置刷新和刷新的监听
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setAutoLoadEnable(true);
        xListView.setXListViewListener(this);
        return xListView;
    }

    @Override
    public void init() {
        // Applies the same posts label rule as initView; any exception while reading user info is
        // printed and the label keeps its previous text.
        super.init();
        try {
            if (mainPresenter.getUserInfo() == null || mainPresenter.getUserInfo().getLevel() == null) {
                mTvRight.setText("");
            } else {
                mTvRight.setText(MainPresenter.isLongin() && "2".equals(mainPresenter.getUserInfo().getLevel()) ? getString(R.string.posts) : "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pager adapter over a fixed list of views: each page object is the View itself, which is why
     * isViewFromObject compares identity, and POSITION_NONE makes the pager drop and re-add every
     * page on notifyDataSetChanged.
     */
    class MyPageAdapter extends PagerAdapter {

        private List<View> mList;

        public MyPageAdapter(List<View> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the list's view at position rather than the passed object; they are the same
            // instance because instantiateItem returns it.
            container.removeView(mList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left: {
                Intent intent = new Intent(getContext(), StockActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_right: {
                // Started with PROMULGATE_CODE so onActivityResult can reload the list once a post
                // succeeds.
                startActivityForResult(new Intent(getActivity(), PromulgateActivity.class), PROMULGATE_CODE);
                break;
            }
            case R.id.iv_right: {
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void setAdapter(List<ListBean> list, int start) {// 填充数据方法
        // 如果结果集不是空的
        if (list != null) {
            // start 0 is a first page and replaces the adapter contents; any other start appends
            // to what is shown.
            if (start == 0) {
                // Example: a kept banner row plus 10 new topics gives listRes 11 entries, banner
                // at index 0; earlier topics are cleared but the banner bean survives.
                if (isBanner) {
                    ListBean tempBean = listRes.get(0);
                    listRes.clear();
                    listRes.add(tempBean);
                    listRes.addAll(list);
                    adapter.addList(listRes, true);
                } else {
                    adapter.addList(list, true);
                }
            } else {
                adapter.addList(list);
            }
            hideView();
        }
    }

    @Override
    public void setBanner(List<ListResBean> list) {
        // A null or empty reply clears isBanner, so the next first page has no banner row; listRes
        // keeps stale entries but is not read until a later setBanner clears it.
        if (list != null && list.size() > 0) {
            listRes.clear();
            ListBean bean = new ListBean();
            bean.setListResBean(list);
            listRes.add(bean);
            isBanner = true;
        } else {
            isBanner = false;
            hideView();// 隐藏进度条
        }
    }

    /**
     * 结束刷新和加载
     */
    @Override
    public void setOnLoad() {
        onLoad();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void refresh(boolean isTop) {
        super.refresh(isTop);
        if (presenter != null) {
            // Unlike onRefresh this asks only for topics, starting at "0" with
            // presenter.getCount() as the second value; presenter is null until initView has run,
            // hence the check.
            presenter.getList("http://www.sample-market.example/api/comments/buckets/analyst/topics", "0", "" + presenter.getCount());
        }
    }

    /**
     * 刷新界面
     */
    @Override
    public void refreshUI() {
    }

    @Override
    public void onRefresh() {
        // A pull reloads both banners and topics; presenter is used without a check, so this must
        // only run after initView.
        presenter.getBannerList("http://www.sample-market.example/api/res/buckets/banner",
                "http://www.sample-market.example/api/comments/buckets/analyst/topics");
    }

    @Override
    public void onLoadMore() {
        // No page request is sent while presenter.isHighPull() is true.
        if (!presenter.isHighPull()) {
            presenter.getList("http://www.sample-market.example/api/comments/buckets/analyst/topics");
        }
    }

    /**
     * 停止刷新和加载，并更新刷新时间
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Stamps the refresh header with the current time as month-day hour:minute.
        mListView.setRefreshTime(Tools.getCurrentTime("MM-dd HH:mm"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting one maps list position 1 to adapter item 0; position 0 becomes -1 and, like
        // any position past the last item, opens nothing.
        position--;
        if (position >= 0 && position < adapter.getCount()) {
            Intent intent = new Intent(getContext(), PointoViewActivity2.class);
            intent.putExtra("id", adapter.getItem(position).getId());
            intent.putExtra("bucket", "analyst");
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
    public void onNotifyDataSetChanged() {
        // MyApplication.isTop is a shared jump-to-top request; it is cleared only after a
        // non-empty list has been scrolled, so with an empty list the request stays pending.
        if (MyApplication.isTop) {
            if (adapter != null && adapter.getCount() > 0) {
                mListView.setSelection(0);
                MyApplication.isTop = false;
            }
        }
        hideLoad();
    }

    @Override
    public void initStock() {
        super.initStock();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A post published from the posts label requests the banner and topics again.
        if (requestCode == PROMULGATE_CODE && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }
}
