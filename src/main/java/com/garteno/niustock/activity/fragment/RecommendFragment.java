/*
 * Shows one tab of analyst posts as a pull-to-refresh, load-more list, with the tab chosen by the
 * bucket number passed to newInstance. initView starts the first load through
 * presenter.showListContent. setMySubscribeBean and setRecommendBean wrap their results in a
 * ListBean and hand them to presenter.getListContent. setListContent receives each page of rows
 * and fills or extends the adapter. Shared fields keep paging in order: mStart is the next offset,
 * mStatus blocks overlapping load-more calls, and isShowError decides whether an empty result
 * shows the empty-state view. onResume reloads when static refresh flags have been raised, and
 * deletes go through a separate presenter after the user confirms.
 */
package com.garteno.niustock.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garteno.niustock.R;
import com.garteno.niustock.activity.HotAnalystActivity;
import com.garteno.niustock.activity.LoginActivity;
import com.garteno.niustock.activity.PointoViewActivity2;
import com.garteno.niustock.activity.adapter.AnalystAdapter;
import com.garteno.niustock.base.BaseFragment;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.base.OnDeleteAnalyst;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.mvp.bean.AuthorBean;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.MySubscribeBean;
import com.garteno.niustock.mvp.presenter.AnalystPresenter;
import com.garteno.niustock.mvp.presenter.LoginPresenter;
import com.garteno.niustock.mvp.view.IAnalystView;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.view.MyBtnDialog;
import com.garteno.niustock.widget.XListView;

import java.util.List;

public class RecommendFragment extends BaseFragment implements XListView.IXListViewListener, IAnalystView,
        OnNotifyDataSetChanged, AdapterView.OnItemClickListener,OnDeleteAnalyst{

    private String TAG = RecommendFragment.class.getSimpleName();

    private AnalystPresenter presenter;

    private int buckets;//0系统推荐，1我订阅，2我关注

    private XListView listView;

    private AnalystAdapter analystAdapter;

    private View view;

    private LayoutInflater inflater;

    private LinearLayout llError;//错误提示

    private View viewError;

    private RelativeLayout rl_addView;

    /**
     * Stores the bucket in the arguments bundle, which Android keeps when it recreates the
     * fragment; onCreate reads it back and falls back to 0 when there are no arguments.
     */
    public static RecommendFragment newInstance(int buckets) {
        RecommendFragment f = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("buckets", buckets);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buckets = getArguments() != null ? getArguments().getInt("buckets") : 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is inflated only once and reused on later onCreateView calls, but initView
        // still runs every time, so listeners are bound again and the load is issued again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_analyst_view_list, null);
        }
        this.inflater = inflater;
        initView();
        return view;
    }

    /**
     * Creates two AnalystPresenter instances: analystPresenter is used only by deleteAnalyst, and
     * presenter handles every list load and refresh.
     */
    private void initView() {
        analystPresenter = new AnalystPresenter(this);
        rl_addView = (RelativeLayout) view.findViewById(R.id.rl_addView);
        listView = (XListView) view.findViewById(R.id.list_view);
        llError = (LinearLayout) view.findViewById(R.id.ll_error);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        initAddView(rl_addView);
        // Set to true so that an empty first result shows the empty-state view.
        isShowError = true;
        presenter = new AnalystPresenter(this);
        // Bucket 0 loads without a login; any other bucket needs a logged-in user, otherwise the
        // error area shows a tappable image that opens LoginActivity.
        if (buckets == 0 || LoginPresenter.isLongin()) {
            load(false);
            presenter.showListContent(buckets);
        } else {
            hideLoad();
            llError.setVisibility(View.VISIBLE);
            llError.removeAllViews();
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.mid);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            });
            llError.addView(imageView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isUpdate is a static flag shared by all instances, and it is cleared after the reload;
        // another instance resuming later does not reload unless the flag is set again.
        if (presenter != null && AnalystPresenter.isUpdate) {
            presenter.showListContent(buckets);
            AnalystPresenter.isUpdate = false;
        }
        // Each flag applies to one bucket: the follow flag reloads bucket 2 and the subscribe flag
        // reloads bucket 1. addNoDate raises the subscribe flag before it opens
        // HotAnalystActivity, so the subscribe tab refreshes when the user returns.
        if ((buckets == 2 && MyApplication.isAnalystFollwRefreshUi) || (MyApplication.isAnalystSubRefreshUi && buckets == 1)) {
            if (presenter != null) {
                presenter.showListContent(buckets);
                if (buckets == 2) {
                    MyApplication.isAnalystFollwRefreshUi = false;
                } else if (buckets == 1) {
                    MyApplication.isAnalystSubRefreshUi = false;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 0 is not an adapter item, so positions shift down by one; tapping position
        // 3 opens adapter item 2. Rows outside the adapter range are ignored.
        if ((position - 1 >= 0) && ((position - 1) < analystAdapter.getCount())) {
            Intent intent = new Intent(getContext(), PointoViewActivity2.class);
            ListBean listBean = analystAdapter.getItem(position - 1);
            // Rows without an id do nothing when tapped.
            if (!Tools.isNull(listBean.getId())) {
                intent.putExtra("id", listBean.getId());
                intent.putExtra("bucket", "analyst");
                startActivity(intent);
            }
        }
    }


    /**
     * Cleared when a load-more starts and set again in setListContent, so a second scroll to the
     * bottom does not start a parallel request.
     */
    private boolean mStatus = true;

    /**
     * Offset for the next load-more page: 10 after a first page, then 10 more for each later page.
     * After a refresh and two load-mores it is 30.
     */
    private int mStart = 0;

    /**
     * Shows a bucket-specific empty-state image in llError. Bucket 1 keeps a button that opens
     * HotAnalystActivity, while buckets 2 and 3 hide the button. For any other bucket llError is
     * made visible but stays empty.
     */
    private void addNoDate() {
        llError.setVisibility(View.VISIBLE);
        llError.removeAllViews();
        if (viewError == null) {
            viewError = inflater.inflate(R.layout.view_error, null);
        }
        switch (buckets) {
            case 1:
                ((ImageView) viewError.findViewById(R.id.imageview)).setImageResource(R.drawable.shoudingyu);
                viewError.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, HotAnalystActivity.class));
                        MyApplication.isAnalystSubRefreshUi = true;
                    }
                });
                llError.addView(viewError);
                break;
            case 2:
                ((ImageView) viewError.findViewById(R.id.imageview)).setImageResource(R.drawable.img_0guanzhu);
                viewError.findViewById(R.id.btn).setVisibility(View.GONE);
                llError.addView(viewError);
                break;
            case 3://暂无数据显示的图片
                ((ImageView) viewError.findViewById(R.id.imageview)).setImageResource(R.drawable.img_0fabu);
                viewError.findViewById(R.id.btn).setVisibility(View.GONE);
                llError.addView(viewError);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        presenter.showListContent(buckets);
    }

    @Override
    public void onLoadMore() {
        // isShowError is turned off so that an empty next page leaves the current rows in place
        // instead of replacing them with the empty-state view.
        if (mStatus) {
            isShowError = false;
            mStatus = false;
            presenter.showListContent(mStart, buckets);
        }
    }

    @Override
    public void setMySubscribeBean(MySubscribeBean mySubscribeBean, boolean isClear) {
        // A non-empty user list is wrapped in a ListBean; otherwise null is passed. Both cases use
        // start 0.
        if (mySubscribeBean != null && mySubscribeBean.getUsers() != null && mySubscribeBean.getUsers().size() > 0) {
            presenter.getListContent(new ListBean(mySubscribeBean), 0);
        } else {
            presenter.getListContent(null, 0);
        }
    }

    @Override
    public void setListContent(int start, List<ListBean> listBeans) {
        LogUtil.e(TAG, "setListContent -------------");
        if (listBeans != null && listBeans.size() > 0) {
            llError.setVisibility(View.GONE);
            if (analystAdapter == null) {
                analystAdapter = new AnalystAdapter(context, listBeans, listView, "analyst", this, onTOOwn, this, buckets);
                analystAdapter.setOnDeleteAnalyst(this);
                listView.setAdapter(analystAdapter);
            } else {
                analystAdapter.addList(start, listBeans);
            }
            // start 0 means a fresh first page, so the offset resets to 10 instead of growing from
            // an old value.
            if (start == 0) {
                mStart = 10;
            } else {
                mStart += 10;
            }
        } else if (isShowError) {
            if (analystAdapter != null) {
                analystAdapter.addList(start, listBeans);
            }
            addNoDate();
        }
        // Reset after every response so the next load-more is allowed and a later empty result can
        // again show the empty state.
        isShowError = true;
        mStatus = true;
        onLoad(listView);
        hideLoad();
    }

    @Override
    public void setRecommendBean(int start, List<AuthorBean> listRecommend) {
        if (listRecommend != null && listRecommend.size() > 0) {
            presenter.getListContent(new ListBean(listRecommend), 0);
        } else {
            presenter.getListContent(null, 0);
        }
    }

    @Override
    public void deleteResute(boolean isSuccess,int position) {
        if(analystAdapter!=null){
            if(isSuccess){
                analystAdapter.deleteSuccess(position);
            }
        }
    }

    @Override
    public void putResute(boolean isSuccess) {

    }

    /**
     * Stops both the refresh and the load-more indicators, then stamps the refresh time in
     * month-day hour:minute format.
     */
    private void onLoad(XListView view) {
        view.stopRefresh();
        view.stopLoadMore();
        view.setRefreshTime(Tools.getCurrentTime("MM-dd HH:mm"));
    }

    /**
     * Decides whether an empty result in setListContent shows the empty-state view; it is true
     * except while a load-more is in flight.
     */
    private boolean isShowError;

    @Override
    public void onNotifyDataSetChanged() {

    }

    private AnalystPresenter analystPresenter;

    @Override
    public void deleteAnalyst(final String url,final String id,final int position) {
        showBtnDiglog("确认删除该贴","确认", new MyBtnDialog.OnBtnOk() {
            @Override
            public void onBtnOk() {
                if(analystPresenter!=null){
                    analystPresenter.deleteAnalyst(url,id,position);
                }
            }
        });
    }
}
