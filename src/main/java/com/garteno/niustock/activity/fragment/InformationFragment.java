/*
 * Shows the information list in an XListView, with an optional banner as its first row. initView
 * asks the presenter for the banner. setBanner stores it and requests the first page, and each
 * page arrives in setListTabContent. There, a first page gets the banner put in front, and the
 * first non-empty page creates the adapter while later pages go to addList. mStart tracks the
 * offset of the next page, and mStatus lets only one load-more request be in flight at a time.
 */
package com.garteno.niustock.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.activity.adapter.ListInformAdapter;
import com.garteno.niustock.base.BaseFragment;
import com.garteno.niustock.mvp.bean.InformationTabBean;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.presenter.InformationPresenter;
import com.garteno.niustock.mvp.view.IInformationView;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.widget.XListView;

import java.util.List;

public class InformationFragment extends BaseFragment implements IInformationView, XListView.IXListViewListener {
    private static final String TAG = InformationFragment.class.getSimpleName();

    private TextView mTvMid;

    private InformationPresenter presenter;
    private View view;
    private RelativeLayout rl_addView;
    private ListInformAdapter listInformAdapter;
    private XListView listView;

    /**
     * Offset for the next load-more request, counted in steps of 10. After the first page it is
     * 10, then 20, 30 and so on, however many rows a page actually held.
     */
    private int mStart = 0;
    /**
     * Goes false while a load-more request is pending, and back to true on any reply, empty or
     * not.
     */
    private boolean mStatus = true;
    // 资讯banner，作为列表第一行
    private ListBean banner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A view kept from an earlier call is reused, but initView still runs again, so a new
        // presenter is made and the banner is requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_information, null);
        }
        initView();
        return view;
    }

    private void initView() {
        mTvMid = (TextView) view.findViewById(R.id.tv_mid);
        // The title is the second entry of the m_tab_text array.
        mTvMid.setText(getStringArray(R.array.m_tab_text)[1]);

        listView = (XListView) view.findViewById(R.id.list_view);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        rl_addView = (RelativeLayout) view.findViewById(R.id.rl_addView);

        presenter = new InformationPresenter(this);

        // Requests the banner; setBanner then requests the first page, whose response arrives in
        // setListTabContent.
        presenter.showBanner();

        initAddView(rl_addView);
        showView(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setTab(List<InformationTabBean> informationTabBeans) {

    }

    @Override
    public void setBanner(List<ListResBean> listResBeans) {
        // The whole banner list becomes one ListBean row. A null list clears the banner, so later
        // first pages get no banner row.
        banner = listResBeans != null ? new ListBean(listResBeans) : null;
        presenter.showListContent("",0);
    }

    @Override
    public void setListTabContent(int start, int position, List<ListBean> listBean) {
        // A null or empty page changes no rows, but the flags and indicators below are still
        // reset.
        if (listBean != null&&listBean.size()>0) {
            // A first page gets the banner as its first row.
            if (start == 0 && banner != null) {
                listBean.add(0, banner);
            }
            // Only the first non-empty reply creates and attaches the adapter, with position
            // passed to it. Later replies, including first-page refreshes, go through addList with
            // their start.
            if (listInformAdapter == null) {
                if (listBean != null) {
                    listInformAdapter = new ListInformAdapter(getContext(), listBean, onTOOwn, position);
                    listView.setAdapter(listInformAdapter);
                }
            } else {
                listInformAdapter.addList(start, listBean);
            }
            // mStart is set from start alone, not from the page size. For example, a first page of
            // a banner plus 10 items still sets mStart to 10, because the banner row is not
            // counted.
            if (start == 0) {
                mStart = 10;
            } else {
                mStart = mStart + 10;
            }
        }
        // Resetting here, even for an empty reply, lets a failed or empty load-more be tried
        // again.
        mStatus = true;
        onLoad(listView);

        hideView();
    }

    @Override
    public void onRefresh() {
        // Requests only the first page; the banner from the earlier setBanner call is kept. A
        // reply with start 0 resets mStart to 10.
        presenter.showListContent("",0);
    }

    @Override
    public void onLoadMore() {
        // A pull while an earlier load-more is still pending is dropped.
        if (mStatus) {
            mStatus = false;
            presenter.showListContent(mStart,"",0);
        }
    }

    /**
     * Stops both the refresh and load-more indicators, whichever one was running, and updates the
     * refresh time label.
     */
    private void onLoad(XListView view) {
        view.stopRefresh();
        view.stopLoadMore();
        view.setRefreshTime(Tools.getCurrentTime("MM-dd HH:mm"));
    }

    @Override
    public void showView(boolean isTransparent) {
        load(isTransparent);
    }

    @Override
    public void hideView() {
        hideLoad();
    }

}
