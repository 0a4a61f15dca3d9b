/*
 * Shows the "cctv" bucket's topics in an XListView with pull-to-refresh and pull-up load-more,
 * optionally headed by a banner row. Setup and each pull-to-refresh ask the presenter for the
 * banner and the topics. The presenter then reports back through setBanner, setAdapter and
 * setOnLoad. setBanner stores the banner in listRes and sets isBanner. setAdapter uses that flag
 * to decide whether a first page gets the banner put in front of it. Tapping a row opens
 * PointoViewActivity2 for that topic, and the right-hand icon opens SearchActivity, both tagged
 * with the "cctv" bucket.
 */
package com.garteno.niustock.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.activity.PointoViewActivity2;
import com.garteno.niustock.activity.SearchActivity;
import com.garteno.niustock.activity.adapter.ListNewAdapter;
import com.garteno.niustock.base.BaseFragment;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.presenter.ViewPointListPresenter;
import com.garteno.niustock.mvp.view.IListView;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class CCTVFragment extends BaseFragment implements View.OnClickListener, IListView, XListView.IXListViewListener, AdapterView.OnItemClickListener, OnNotifyDataSetChanged {
    private static final String TAG = CCTVFragment.class.getSimpleName();
    private TextView mTvRight, mTvLeft, mTvMid;
    private ImageView mIvLeft, mIvRight;
    private XListView mListView;
    private ListNewAdapter adapter;
    private RelativeLayout mRlBanner;
    private View view;
    /**
     * True only after setBanner received a non-empty banner list, which means listRes holds a
     * banner bean at index 0.
     */
    private boolean isBanner=false;

    private RelativeLayout rl_addView;

    /**
     * When a banner is present, holds the banner bean at index 0 followed by the latest first
     * page. This is the list handed to the adapter in that case.
     */
    private List<ListBean> listRes;
    private List<ListBean> list;

    private ViewPointListPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_cctv, null);
        initView();
        return view;
    }

    public void initView() {
        mListView = (XListView) view.findViewById(R.id.list_view);
        list = new ArrayList<>();
        listRes=new ArrayList<>();
        // The adapter starts over the empty list; every later change goes through addList.
        adapter=new ListNewAdapter(getContext(),list,mListView,"cctv",this,onTOOwn);
        mTvRight = (TextView) view.findViewById(R.id.tv_right);
        mTvLeft = (TextView) view.findViewById(R.id.tv_left);
        mTvMid = (TextView) view.findViewById(R.id.tv_mid);
        mIvLeft = (ImageView) view.findViewById(R.id.iv_left);
        mIvRight = (ImageView) view.findViewById(R.id.iv_right);
        mRlBanner = (RelativeLayout) view.findViewById(R.id.rl_banner);
        rl_addView = (RelativeLayout) view.findViewById(R.id.rl_addView);
        initAddView(rl_addView);
        // Starts the loading state in rl_addView. hideView ends it once a non-null page arrives in
        // setAdapter.
        showView(false);
        mTvMid.setText(R.string.cctv);
        mIvRight.setImageResource(R.drawable.icon_faxian);
        mIvRight.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(adapter);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAutoLoadEnable(false);
        mListView.setXListViewListener(this);

        presenter = new ViewPointListPresenter(this);

        // The first argument is the banner endpoint and the second is the topic list endpoint.
        presenter.getBannerList("http://www.market-news.example/api/res/buckets/cctvBanner",
                "http://www.market-news.example/api/comments/buckets/cctv/topics");
    }


    @Override
    public void init() {
        super.init();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                startActivity(new Intent(getContext(), SearchActivity.class).putExtra("bucket","cctv"));
                break;
        }
    }


    @Override
    public void setAdapter(List<ListBean> list, int start) {
        if (list!=null){
            // A start of 0 means a first page, which replaces the adapter's contents because
            // addList is called with true. A later start appends instead.
            if (start==0) {
                if (isBanner) {
                    // Only the banner bean is kept, and the previous page is dropped before the
                    // new one is added, so repeated refreshes do not pile up rows. For example, a
                    // banner plus a 10-topic page gives 11 rows.
                    ListBean listBean=listRes.get(0);
                    listRes.clear();
                    listRes.add(listBean);
                    listRes.addAll(list);
                    adapter.addList(listRes,true);
                }else{
                    adapter.addList(list,true);
                }
            }else {
                adapter.addList(list);
            }
            // A null list never reaches this call, so the loading state stays up.
            hideView();
        }
    }

    @Override
    public void setOnLoad() {
        onLoad();
    }

    @Override
    public void setBanner(List<ListResBean> list) {
        // A null or empty banner only clears isBanner. listRes is left as it is, but setAdapter
        // ignores it while the flag is false.
        if (list!=null&&list.size()>0){
            listRes.clear();
            ListBean bean=new ListBean();
            bean.setListResBean(list);
            listRes.add(bean);
            isBanner=true;
        }else{
            isBanner=false;
        }
    }

    @Override
    public void refresh(boolean isTop) {
        super.refresh(isTop);
        // Refetches from offset "0" with presenter.getCount() as the amount, so the rows already
        // loaded are reloaded in a single request. The banner is not requested again here.
        if (presenter!=null)
            presenter.getList("http://www.market-news.example/api/comments/buckets/cctv/topics","0",presenter.getCount()+"");
    }

    @Override
    public void refreshUI() {

    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh asks for the banner again as well as the topics, unlike refresh.
        presenter.getBannerList("http://www.market-news.example/api/res/buckets/cctvBanner",
                "http://www.market-news.example/api/comments/buckets/cctv/topics");
    }

    @Override
    public void onLoadMore() {
        // A load-more request is sent only while presenter.isHighPull() returns false; otherwise
        // the pull is ignored.
        if(!presenter.isHighPull()){
            presenter.getList("http://www.market-news.example/api/comments/buckets/cctv/topics");
        }
    }
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Stops both indicators, whichever one was running, and stamps the label with the current
        // month, day, hour and minute.
        mListView.setRefreshTime(Tools.getCurrentTime("MM-dd HH:mm"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is one ahead of the adapter index, so position 1 opens item 0.
        // Position 0 and positions past the last item are ignored.
        if (position - 1 < adapter.getCount()&&position-1>-1) {
            Intent intent = new Intent(getContext(), PointoViewActivity2.class);
            ListBean listBean = adapter.getItem(position - 1);
            intent.putExtra("id", listBean.getId());
            intent.putExtra("bucket","cctv");
            LogUtil.e(TAG,listBean.getId());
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

    /**
     * This fragment is passed to the adapter as its callback, but it does nothing when told of a
     * data change.
     */
    @Override
    public void onNotifyDataSetChanged() {

    }
}
