/*
 * Profile screen for one user, whose AuthorBean arrives as the "UserInfo" intent extra. A
 * pull-to-refresh scroll view holds a header with counts and follow/subscribe/share buttons, then
 * a two-page pager: an analyst page (index 0) and a concern page (index 1). onCreate only binds
 * views; when the window is attached, a message posted with a 200 ms delay runs initView,
 * initItemView and getDate in that order, which fills the header, builds both child page views and
 * starts their loads. Presenters call back through setHomeAnalyst, Follow, setSubscription and
 * setAdapter, and the child pages report back through LoadComplete and updateParentHeight. A tab
 * switch saves the scroll offset first, so that updateParentHeight can restore it once the new
 * page has measured its height.
 */
package com.garteno.niustock.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garteno.niustock.R;
import com.garteno.niustock.activity.adapter.ListNewAdapter;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.GlideCircleTransform;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.base.OnLoadCallBack;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.base.OnUpdateParentHeight;
import com.garteno.niustock.mvp.bean.AuthorBean;
import com.garteno.niustock.mvp.bean.HomeAnalysBean;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.bean.RecommendStockBean;
import com.garteno.niustock.mvp.presenter.FollowPresenter;
import com.garteno.niustock.mvp.presenter.LoginPresenter;
import com.garteno.niustock.mvp.presenter.SubscriptionPresenter;
import com.garteno.niustock.mvp.presenter.UserPresenter;
import com.garteno.niustock.mvp.presenter.ViewPointListPresenter;
import com.garteno.niustock.mvp.view.IFollowView;
import com.garteno.niustock.mvp.view.IListView;
import com.garteno.niustock.mvp.view.ISubscriptionAnalystView;
import com.garteno.niustock.stock.adapter.StockViewPageAdapter;
import com.garteno.niustock.stock.stockviews.StockAnalyst;
import com.garteno.niustock.stock.stockviews.StockConcern;
import com.garteno.niustock.stock.stockviews.StockViewInInterface;
import com.garteno.niustock.stock.utils.Util;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.view.MyBtnDialog;
import com.garteno.niustock.view.MyViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends BaseActivity implements OnNotifyDataSetChanged, OnUpdateParentHeight, OnLoadCallBack, View.OnClickListener, IListView, AdapterView.OnItemClickListener, PullToRefreshScrollView.onHeadTitel, PullToRefreshBase.OnRefreshListener2<ScrollView>, IFollowView, ISubscriptionAnalystView {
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
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;
    @Bind(R.id.rl_main_title)
    RelativeLayout rlMainTitle;
    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.rl_addView)
    RelativeLayout rlAddView;
    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_level)
    TextView tvLevel;
    @Bind(R.id.rl_h)
    RelativeLayout rlH;
    @Bind(R.id.ll_head)
    LinearLayout llHead;
    @Bind(R.id.rl_follow_bottom)
    RelativeLayout rl_follow_bottom;
    @Bind(R.id.rl_subscribe)
    RelativeLayout rl_subscribe;
    @Bind(R.id.rl_share)
    RelativeLayout rl_share;
    @Bind(R.id.ptrsv_comment)
    PullToRefreshScrollView ptrsv_comment;
    @Bind(R.id.ll_head2)
    LinearLayout ll_head2;
    @Bind(R.id.ll_head_button1)
    LinearLayout ll_head_button1;
    @Bind(R.id.ll_head_button2)
    LinearLayout ll_head_button2;
    @Bind(R.id.ll_head_viewpoint2)
    LinearLayout ll_head_viewpoint2;
    @Bind(R.id.ll_head_viewpoint1)
    LinearLayout ll_head_viewpoint1;
    @Bind(R.id.ll_head_concernstock1)
    LinearLayout ll_head_concernstock1;
    @Bind(R.id.ll_head_concernstock2)
    LinearLayout ll_head_concernstock2;
    @Bind(R.id.tv_head_button2)
    TextView tv_head_button2;
    @Bind(R.id.tv_head_concernstock2)
    TextView tv_head_concernstock2;
    @Bind(R.id.tv_head_viewpoint1)
    TextView tv_head_viewpoint1;
    @Bind(R.id.tv_head_concernstock1)
    TextView tv_head_concernstock1;
    @Bind(R.id.v_head_concernstock1)
    View v_head_concernstock1;
    @Bind(R.id.v_head_viewpoint1)
    View v_head_viewpoint1;
    @Bind(R.id.v_head_concernstock2)
    View v_head_concernstock2;
    @Bind(R.id.v_head_button2)
    View v_head_button2;
    @Bind(R.id.viewpager)
    MyViewPager viewpager;
    @Bind(R.id.tv_follow)
    TextView tv_follow;
    @Bind(R.id.tv_subscribe)
    TextView tv_subscribe;
    @Bind(R.id.tv_viewpoint)
    TextView tv_viewpoint;
    @Bind(R.id.tv_fans)
    TextView tv_fans;
    @Bind(R.id.tv_subscribe_count)
    TextView tv_subscribe_count;
    @Bind(R.id.tv_securities)
    TextView tv_securities;
    @Bind(R.id.tv_qualifications)
    TextView tv_qualifications;
    @Bind(R.id.tv_5highest)
    TextView tv_5highest;
    /**
     * Declared here, but this activity does not assign it anywhere.
     */
    private ViewPointListPresenter presenter;
    /**
     * Only read in setAdapter, where it decides whether the first page goes through the replacing
     * form of addList.
     */
    private boolean isRefresh = true;
    private ListNewAdapter adapter;
    private List<ListBean> list;
    /**
     * Set in initView to the user's topics endpoint, or to an empty string when the intent carried
     * no user.
     */
    private String url;
    /**
     * Null until the delayed LOAD message has run initItemView, so onResume and onPause have to
     * check for null first.
     */
    private StockViewInInterface[] stockViewInInterfaces;
    /**
     * False right after a tab switch, which tells updateParentHeight to restore the scroll
     * position. True during a pull-up load, or once that restore is done, so later height changes
     * leave the scroll position alone.
     */
    private boolean isUpRefresh = true;
    private StockViewInInterface stockAnalyst;
    private StockViewInInterface stockConcern;
    private UserPresenter userPresenter;
    ScrollView sv_content;
    /**
     * Height of ll_head2 in pixels, measured once just before the first draw. It stays 0 until
     * then.
     */
    private float headHeight = 0;
    private AuthorBean info;
    private SubscriptionPresenter subscriptionPresenter;
    private FollowPresenter followPresenter;
    /**
     * Mirrors the server's follow state as reported through Follow(), and decides whether tapping
     * follow deletes or adds.
     */
    private boolean isFollow;
    /**
     * Set by setSubscribe. While true, tapping subscribe does nothing.
     */
    private boolean isSubscription;
    /**
     * Message codes for handler. LOAD does the deferred setup, and LOAD_SUCCESE ends the
     * pull-to-refresh animation.
     */
    public static final int LOAD = 0;
    public static final int LOAD_SUCCESE = 1;
    /**
     * Runs on the thread that creates the activity, so the deferred setup and refresh completion
     * happen on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD:
                    // The order is required: initView reads info from the intent, initItemView
                    // needs info.getUid() to build the presenters and child pages, and getDate
                    // needs stockAnalyst, which initItemView creates.
                    initView();
                    initItemView();
                    getDate();
                    break;
                case LOAD_SUCCESE:
                    // Sent by setHomeAnalyst 200 ms after the header data lands, which ends any
                    // pull-down refresh spinner.
                    ptrsv_comment.onRefreshComplete();
                    break;
            }
        }
    };
    private View[] views;
    /**
     * Builds the follow and subscription presenters, creates both child pages keyed by the user's
     * uid, hands their views to the pager, and requests the header statistics. setHomeAnalyst
     * receives the result.
     */
    private void initItemView() {
        subscriptionPresenter = new SubscriptionPresenter(this, info.getUid(), this);
        followPresenter = new FollowPresenter(this, this);
        // Index order is the pager's page order: 0 is stockAnalyst, 1 is stockConcern. views must
        // stay parallel to stockViewInInterfaces, and onClick, setTitelState and onPullUpToRefresh
        // rely on the same numbering.
        stockViewInInterfaces = new StockViewInInterface[2];
        views = new View[2];
        stockAnalyst = new StockAnalyst(this, this, this, info.getUid());
        stockConcern = new StockConcern(this, info.getUid(), this, this);
        stockViewInInterfaces[0] = stockAnalyst;
        stockViewInInterfaces[1] = stockConcern;
        views[0] = stockAnalyst.getView();
        views[1] = stockConcern.getView();
        viewpager.setAdapter(new StockViewPageAdapter(views));
        followPresenter.getHomeAnalyst("http://www.stock-app.example/api/users/%1$s/home",info.getUid());
    }

    /**
     * Starts the analyst page loading. The null check covers a call before initItemView has
     * created it.
     */
    public void getDate() {
        if (stockAnalyst != null)
            stockAnalyst.onAttachedToWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // All view setup is deferred to this point, 200 ms after the window is attached, rather
        // than done in onCreate.
        handler.sendEmptyMessageDelayed(LOAD, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only inflates and binds here. Everything else waits for the LOAD message, so none of the
        // presenter or child page fields exist yet when onCreate returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        ButterKnife.bind(this);
    }

    void initView() {
        // init and initAddView belong to BaseActivity. rlAddView is the container it is given to
        // work with.
        super.init();
        super.initAddView(rlAddView);
        // Shows the non-transparent loading state. LoadComplete hides it once the first child page
        // has loaded.
        showView(false);
        info = getIntent().getParcelableExtra("UserInfo");
        list = new ArrayList<>();
        adapter = new ListNewAdapter(this, list, mListView,this);
        ivLeft.setImageResource(R.drawable.navicon_back);
        ivLeft.setOnClickListener(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        if (info != null) {
            tvName.setText(info.getAlias());
            tvMid.setText(String.format(getString(R.string.xx_home_page),info.getAlias()));
            StringBuffer sb=new StringBuffer();
            // Level "2" shows the analyst label; any other value, including null, shows the
            // ordinary-user label.
            tvLevel.setText(("2".equals(info.getLevel()) ? getString(R.string.analyst) : getString(R.string.Ordinary_users))+sb);
            // Hides the level badge when its text came out empty.
            tvLevel.setVisibility(tvLevel.getText().length() > 0 ? View.VISIBLE : View.GONE);
            // The avatar is only requested when the URL is non-empty. On a failed load Glide shows
            // icon_toux, cropped to a circle like a normal avatar.
            if (!Tools.isNull(info.getAvatar())) {
                Glide.with(this)
                        .load(info.getAvatar())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform(this))
                        .error(R.drawable.icon_toux)
                        .into(ivHead);
            }
            url = String.format("http://www.stock-app.example/api/users/%1$s/comments/topics", info.getUid());
            LogUtil.e("ViewPointListPresenter","==============initView");
        } else {
            url = "";
        }
        // The scroll view reports back through onShowHeadTitel and onHideHeadTitel when scrolling
        // crosses the head height, and through the pull-down and pull-up callbacks.
        ptrsv_comment.setOnHeadTitel(this);
        ptrsv_comment.setOnRefreshListener(this);
        // The inner ScrollView is what gets scrolled programmatically in setTitelState and
        // updateParentHeight.
        sv_content = ptrsv_comment.getRefreshableView();
        //绘制前取得头部高度，只取一次
        ll_head2.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Read before drawing, so the layout pass has already run and getHeight
                        // returns the real size. The same value is given to the scroll view as its
                        // docking threshold.
                        headHeight = ll_head2.getHeight();
                        ptrsv_comment.setHeadHeight(headHeight);
                        LogUtil.e("StockDetailsActivity", "headHeight:" + headHeight);
                        ll_head2.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Returning true lets this first frame draw normally.
                        return true;
                    }
                });

        ll_head_viewpoint1.setOnClickListener(this);
        ll_head_viewpoint2.setOnClickListener(this);
        ll_head_concernstock1.setOnClickListener(this);
        ll_head_concernstock2.setOnClickListener(this);
        rl_follow_bottom.setOnClickListener(this);
        rl_subscribe.setOnClickListener(this);
        rl_share.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("StockDetailsActivity", "onResume");
        // Only pages that report a pending comment-count refresh redraw themselves. For example,
        // after returning from a detail screen, only those pages call refreshUI.
        if (stockViewInInterfaces != null) {
            for (int i = 0;i < stockViewInInterfaces.length;i++) {
                if (stockViewInInterfaces[i] != null && stockViewInInterfaces[i].isRefreshCommentCount()) {
                    stockViewInInterfaces[i].refreshUI();
                    LogUtil.e("StockDetailsActivity", "refreshUI");
                }
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to every child page that exists. If the activity pauses before the
        // delayed setup has run, this does nothing.
        if (stockViewInInterfaces != null) {
            for (int i = 0;i < stockViewInInterfaces.length;i++) {
                if (stockViewInInterfaces[i] != null) {
                    stockViewInInterfaces[i].onPause();
                }
            }
        }
    }
    /**
     * Scroll offset captured at the start of every click, so a tab switch can return the content
     * to where the user was.
     */
    private float scrollY;
    @Override
    public void onClick(View v) {
        scrollY = ptrsv_comment.getMyScrollY();
        switch (v.getId()) {
            case R.id.ll_head_viewpoint2: //顶部滑到一半
                // The two header copies (the inline row and the docked row) select the same page,
                // so each tab has two cases that do the same thing.
                viewpager.setCurrentItem(0);
                setTitelState(0);
                break;
            case R.id.ll_head_concernstock2: //顶部滑到一半
                viewpager.setCurrentItem(1);
                setTitelState(1);
                break;
            case R.id.ll_head_viewpoint1://顶部
                viewpager.setCurrentItem(0);
                setTitelState(0);
                break;
            case R.id.ll_head_concernstock1://顶部
                viewpager.setCurrentItem(1);
                setTitelState(1);
                break;
            case R.id.rl_follow_bottom: //关注
                if(LoginPresenter.isLongin()) {
                    if (isFollow) {
                        // Unfollows when already followed, otherwise follows. isFollow only
                        // changes when the presenter calls Follow(), so a second tap before that
                        // callback sends the same request again.
                        followPresenter.followDelete("http://www.stock-app.example/api/follows/producers/%1$s/consumers/current", info.getUid());
                    } else {
                        followPresenter.followAdd("http://www.stock-app.example/api/follows/producers/%1$s/consumers/current", info.getUid());
                    }
                    // Set on every logged-in tap, whatever the outcome, so that other screens
                    // which check this flag know to refresh.
                    MyApplication.isAnalystFollwRefreshUi= true;
                }else{
                    showBtnDiglog(getString(R.string.no_login), getString(R.string.to_login),new MyBtnDialog.OnBtnOk() {
                        @Override
                        public void onBtnOk() {
                            toLogin();
                        }
                    });
                }
                break;
            case R.id.rl_subscribe: //订阅
                if(LoginPresenter.isLongin()) {
                    // Opens the subscription purchase screen only when the user is not yet
                    // subscribed. When they already are, the tap does nothing.
                    if(!isSubscription) {
                        toSubscribeAdd();
                        MyApplication.isAnalystSubRefreshUi= true;
                    }
                }else{
                    showBtnDiglog(getString(R.string.no_login), getString(R.string.to_login),new MyBtnDialog.OnBtnOk() {
                        @Override
                        public void onBtnOk() {
                            toLogin();
                        }
                    });
                }
                break;
            case R.id.rl_share: //分享
                // The share content comes from the first item in the analyst page's list. If that
                // list is empty, or the base share dialog does not exist, the tap does nothing.
                ListNewAdapter adapter = (ListNewAdapter) stockAnalyst.getAdapter();
                if (myShareDialog != null && adapter != null && adapter.getCount() > 0) {
                    LogUtil.e("rl_share","http://www.stock-app.example/api/share/#/newsDetail?id="+(adapter.getItem(0).getId()));
                    myShareDialog.showShare(adapter.getItem(0).getTitle(), adapter.getItem(0).getBrief(),"http://www.stock-app.example/share/#/analyst?id="+(adapter.getItem(0).getId()));
                }
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * 去登录界面
     */
    private void toLogin() {
        Intent intent=new Intent(this,LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void finish() {
        // Both child pages are told to finish before the activity does, and each one is skipped if
        // the delayed setup never created it.
        if (stockAnalyst != null) {
            stockAnalyst.finish();
        }
        if(stockConcern != null){
            stockConcern.finish();
        }
        super.finish();
    }

    /**
     * 去订阅添加
     */
    public void toSubscribeAdd() {
        // Request code 0 is what onActivityResult checks for to recognise a purchase coming back
        // from this screen.
        Intent intent = new Intent(this, AccountSetPriceAddActivity.class);
        intent.putExtra("uid", info.getUid());
        intent.putExtra("authorEntity",info);
        startActivityForResult(intent, 0);
    }
    //根据位置设置选中高亮
    private void setTitelState(int position) {
        // Clearing this flag makes the next updateParentHeight call, from the newly shown page,
        // restore the scroll position.
        isUpRefresh = false;
        switch (position) {
            case 0:
                // The selected tab gets zhu_color text and a visible underline in both header
                // copies; the other tab gets zhong_colour and an INVISIBLE underline, which still
                // keeps its layout space.
                tv_head_viewpoint1.setTextColor(getResources().getColor(R.color.zhu_color));
                tv_head_button2.setTextColor(getResources().getColor(R.color.zhu_color));
                v_head_viewpoint1.setVisibility(View.VISIBLE);
                v_head_button2.setVisibility(View.VISIBLE);

                tv_head_concernstock1.setTextColor(getResources().getColor(R.color.zhong_colour));
                tv_head_concernstock2.setTextColor(getResources().getColor(R.color.zhong_colour));
                v_head_concernstock1.setVisibility(View.INVISIBLE);
                v_head_concernstock2.setVisibility(View.INVISIBLE);
                // Triggers the selected page's load when its tab is chosen.
                stockAnalyst.onAttachedToWindow();
                break;
            case 1:
                tv_head_viewpoint1.setTextColor(getResources().getColor(R.color.zhong_colour));
                tv_head_button2.setTextColor(getResources().getColor(R.color.zhong_colour));
                v_head_viewpoint1.setVisibility(View.INVISIBLE);
                v_head_button2.setVisibility(View.INVISIBLE);

                tv_head_concernstock1.setTextColor(getResources().getColor(R.color.zhu_color));
                tv_head_concernstock2.setTextColor(getResources().getColor(R.color.zhu_color));
                v_head_concernstock1.setVisibility(View.VISIBLE);
                v_head_concernstock2.setVisibility(View.VISIBLE);
                stockConcern.onAttachedToWindow();
                break;
        }
        // Returns to the offset saved in onClick. updateParentHeight may adjust it again once the
        // page has resized.
        sv_content.smoothScrollTo(0, (int) scrollY);   //滑动到原来位置
    }

    @Override
    public void setAdapter(List<ListBean> list, int start) {
        // Only the first page of a refresh (start 0 while isRefresh is set) goes through the
        // two-argument addList with true; all other pages go through the one-argument form.
        if (start == 0 && isRefresh) {
            adapter.addList(list, true);
        } else {
            adapter.addList(list);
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
       // Re-runs the BaseActivity init.
       init();
    }
    /**
     * 下拉刷新 获取更新数据
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Re-requests only the header statistics; the child pages are not reloaded here. The guard
        // covers a pull before initItemView has run, and the spinner stops through the
        // LOAD_SUCCESE message that setHomeAnalyst sends.
        if (followPresenter!= null){
            followPresenter.getHomeAnalyst("http://www.stock-app.example/api/users/%1$s/home",info.getUid());
        }
       LogUtil.e("ViewPointListPresenter", "==============onPullDownToRefresh");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Marks this as a pull-up load so that the resize which follows keeps the scroll position.
        // Only the page currently shown by the pager loads more.
        isUpRefresh = true;
        switch (viewpager.getCurrentItem()) {
            case 0:
                stockAnalyst.onPullUpToRefresh(refreshView);
                stockAnalyst.setIsUpRefresh(true);
                break;
            case 1:
                stockConcern.onPullUpToRefresh(refreshView);
                stockConcern.setIsUpRefresh(true);
                break;
        }
    }

    /**
     * 列表项的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one because list position 0 is treated as a header row, so position 3 opens
        // adapter item 2. Positions past the adapter's last item are ignored.
        if (position - 1 < adapter.getCount()) {
            Intent intent = new Intent(this, PointoViewActivity2.class);
            ListBean listBean = adapter.getItem(position - 1);
            intent.putExtra("id", listBean.getId());
            intent.putExtra("bucket", listBean.getBucket());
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
        // The ListView sits inside a scroll view, so after a data change it is resized to the full
        // height of its rows instead of scrolling on its own.
        ptrsv_comment.onRefreshComplete();
        Util.setListViewHeightBasedOnChildren(mListView);
    }

    @Override
    public String getPageName() {
        return getString(R.string.home_page);
    }
    /**
     * 显示悬浮层
     */
    @Override
    public void onShowHeadTitel() {
        // Past the head height, the docked tab row appears and the inline one becomes INVISIBLE,
        // keeping its space so the content below does not jump.
        ll_head_button1.setVisibility(View.VISIBLE);
        ll_head_button2.setVisibility(View.INVISIBLE);
    }
    /**
     * 隐藏悬浮层
     */
    @Override
    public void onHideHeadTitel() {
        // Back above the threshold, the docked row is removed from layout and the inline row is
        // visible again.
        ll_head_button1.setVisibility(View.GONE);
        ll_head_button2.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean LoadComplete(boolean isUpRefresh) {
        boolean complete = false;
        if (!isUpRefresh) {
            // Handles one pending flag per call: the first page in index order with a full refresh
            // pending clears it and hides the loading view, and failing that the first page with a
            // comment-count refresh pending clears that flag. Both cases return true at once.
            for (int i = 0;i < stockViewInInterfaces.length;i++) {
                if (stockViewInInterfaces[i].isRefresh()) {
                    stockViewInInterfaces[i].setIsRefresh(false);
                    hideView();
                    return true;
                }else if (stockViewInInterfaces[i].isRefreshCommentCount()) {
                    stockViewInInterfaces[i].setIsRefreshCommentCount(false);
                    return true;
                }
            }
            // With no flags pending, loading only counts as finished once the analyst page reports
            // it is complete; the concern page's state is not checked here.
            if (stockAnalyst.isComplete()) {
                LogUtil.e("LoadComplete","加载完毕");
                hideView();
                ptrsv_comment.onRefreshComplete();
                complete = true;
            }
        }else {
            // A pull-up load only ends the spinner and always returns false.
            ptrsv_comment.onRefreshComplete();
        }
        return complete;
    }
    /**
     * 按子页面内容高度设置ViewPager高度，并恢复滑动位置
     */
    @Override
    public void updateParentHeight(int height) {
        if (viewpager != null) {
            LogUtil.e("StockDetailsActivity", "高度是：" + ptrsv_comment.getHeight());
            // mheight estimates the total content height (the head, plus 70 dp, plus the page) and
            // nheight the visible height (the screen minus twice t_height). Their difference is
            // the furthest the content can scroll.
            int mheight = (int) (headHeight + Tools.dip2px(this, 70) + height);
            int nheight = (int) (getResources().getDisplayMetrics().heightPixels - (getResources().getDimension(R.dimen.t_height) * 2));
            // Width -1 is MATCH_PARENT. The pager is made exactly as tall as the page content, so
            // the outer scroll view does all the scrolling.
            viewpager.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
            if (!isUpRefresh) {
                if (ptrsv_comment.isShowHeadTitle()) {
                    // With the tab row docked, the content scrolls to just below the head, so the
                    // new page starts directly under the docked tabs.
                    sv_content.smoothScrollTo(0, (int) (headHeight));
                } else {
                    // Clamps the restored offset to the new page's maximum. For example, with
                    // headHeight 600, 70 dp = 210 px, height 900, a 1920 px screen and t_height
                    // 144: mheight is 1710, nheight is 1632, so a saved scrollY of 400 becomes 78.
                    if (mheight - nheight < scrollY) {
                        LogUtil.e("updateParentHeight", "总高度+" + mheight + "屏幕所见高度+" + nheight + "滑动到底部" + (mheight - nheight));
                        sv_content.smoothScrollTo(0, mheight - nheight);
                    } else {
                        sv_content.smoothScrollTo(0, (int) scrollY);
                    }
                }
                // Restores the scroll position only once per tab switch. Later height reports
                // leave the scroll position alone until setTitelState clears the flag again.
                isUpRefresh = true;
            }
        }
    }

    /**
     * 关注
     */
    @Override
    public void Follow(boolean isFollow) {
        this.isFollow = isFollow;
        if(isFollow) {
            Drawable img = getResources().getDrawable(R.drawable.icon_guanzhu1);
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized
            // to its own minimum dimensions first.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tv_follow.setCompoundDrawables(img, null, null, null);
            tv_follow.setTextColor(getResources().getColor(R.color.tv_subscriptionDetails));
            tv_follow.setText(R.string.closeguanzhu);
        }else{
            Drawable img = getResources().getDrawable(R.drawable.icon_guanzhu2);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tv_follow.setCompoundDrawables(img, null, null, null);
            tv_follow.setTextColor(getResources().getColor(R.color.zhu_color));
            tv_follow.setText(R.string.attention);
        }
    }

    @Override
    public void setRecommendedstock(RecommendStockBean stockBean, boolean isclear) {

    }

    @Override
    public void setOnLoad(boolean isUpToRefresh) {

    }

    /**
     * 订阅
     */
    public void setSubscribe(boolean isSubscribe) {
        // The flag is updated together with the button's look, so the subscribe button's click
        // check always matches what is shown.
        if(isSubscribe) {
            Drawable img = getResources().getDrawable(R.drawable.icon_dingyue);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tv_subscribe.setCompoundDrawables(img, null, null, null);
            tv_subscribe.setTextColor(getResources().getColor(R.color.tv_subscriptionDetails));
            tv_subscribe.setText(R.string.subscribe_ok);
            isSubscription = true;
        }else{
            Drawable img = getResources().getDrawable(R.drawable.icon_dingyue2);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tv_subscribe.setCompoundDrawables(img, null, null, null);
            tv_subscribe.setTextColor(getResources().getColor(R.color.zhu_color));
            tv_subscribe.setText(R.string.tv_subscribe);
            isSubscription = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from toSubscribeAdd with the purchase result code and a non-null intent
        // counts as success.
        if (resultCode == AccountSetPriceAddActivity.RESUTE_TAOCAN&&requestCode==0){
            if(data!=null){
                showBtnDiglog(getResources().getString(R.string.Reward_ok),"确认", new MyBtnDialog.OnBtnOk() {
                    @Override
                    public void onBtnOk() {
                        // Confirming the dialog marks the user as followed and subscribed on this
                        // screen, without asking the server again.
                        Follow(true);
                        if(!isSubscription) {
                            setSubscribe(true);
                        }
                        dismissDiglog();
                    }
                }, 0x00000020, true);
            }
        }
    }
    /**
     * 订阅
     */
    @Override
    public void setSubscription(boolean isSubscribe) {
        // Subscription presenter callback, which uses the same rendering as a local update.
        setSubscribe(isSubscribe);
    }

    @Override
    public void setHomeAnalyst(HomeAnalysBean homeAnalyst) {
        // A null bean leaves the header as it is, but the LOAD_SUCCESE message below is still
        // sent, so a pull-down refresh stops either way.
        if (homeAnalyst != null){
            tv_viewpoint.setText(homeAnalyst.getUser().getTopic_count());
            tv_fans.setText(homeAnalyst.getUser().getFollow_count());
            tv_subscribe_count.setText(homeAnalyst.getUser().getSubscript_count());
            tv_securities.setText(homeAnalyst.getUser().getCompany()+"："+homeAnalyst.getUser().getFields());
            tv_qualifications.setText("主要资历："+homeAnalyst.getUser().getEducation());
            // top_yield is a fraction, as in the analyst lists: "0.125" shows as "+12.50%", while
            // null or non-numeric text throws from Double.parseDouble.
            tv_5highest.setText("+"+new DecimalFormat("0.00").format(Double.parseDouble(homeAnalyst.getUser().getTop_yield())*100)+"%");
            // Follow and subscribe state come from the same response, which keeps both button
            // flags in step with the server after every header refresh.
            Follow(homeAnalyst.isHas_followed());
            setSubscribe(homeAnalyst.isHas_subscripted());
        }
        handler.sendEmptyMessageDelayed(LOAD_SUCCESE, 200);
    }
}
