/*
 * Drives a ListView of posts, where row 0 can instead be a header made of an image banner
 * carousel, a horizontal row of subscribed users, or a horizontal row of recommended authors.
 * getView picks the header path only when the first ListBean carries header data; every other row
 * is filled from a ListBean's text, image, video and author fields, with click listeners that open
 * detail, comment, login, video or profile screens. addList, deleteSuccess and every refresh go
 * through the overridden notifyDataSetChanged, which also calls the owner's
 * OnNotifyDataSetChanged. The banner auto-advances through one shared Handler and a self-reposting
 * Runnable every 3000 ms; touches cancel it and a release restarts it. bucket is forwarded to
 * detail screens, and bucket2 switches layout variants (0, 2 and 3 are checked).
 */
package com.garteno.niustock.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.garteno.niustock.R;
import com.garteno.niustock.activity.Advert.AdvertSkip;
import com.garteno.niustock.activity.CommentActivity;
import com.garteno.niustock.activity.HomePageActivity;
import com.garteno.niustock.activity.HotAnalystActivity;
import com.garteno.niustock.activity.LoginActivity;
import com.garteno.niustock.activity.PointoViewActivity2;
import com.garteno.niustock.activity.PromulgateActivity;
import com.garteno.niustock.activity.VideoActivity;
import com.garteno.niustock.activity.WebActivity;
import com.garteno.niustock.base.GlideCircleTransform;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.base.OnDeleteAnalyst;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.base.OnToComment;
import com.garteno.niustock.mvp.bean.AuthorBean;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.bean.MySubscribeBean;
import com.garteno.niustock.mvp.presenter.AnalystPresenter;
import com.garteno.niustock.mvp.presenter.LoginPresenter;
import com.garteno.niustock.mvp.view.IAnalystView;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.view.MyNTextView;
import com.garteno.niustock.widget.XListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 研究员列表适配器
 *
 */
public class AnalystAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    /**
     * Log tag passed to LogUtil in the click and error logs.
     */
    private static final String TAG = AnalystAdapter.class.getSimpleName();

    /**
     * Cast from the context's application in the constructor, so the app's Application class must
     * be MyApplication or a subclass, otherwise the constructor throws ClassCastException.
     */
    private MyApplication myApplication;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The constructor replaces this with the caller's list reference, so addList and deleteSuccess
     * change the caller's list too; getCount treats a null list as empty.
     */
    protected List<ListBean> listBeans = new ArrayList<ListBean>();
    /**
     * Screen width in pixels; bHeight is a quarter of it and sizes post images, e.g. a 1080 px
     * wide screen gives 270 px tall images.
     */
    private int bWidth;
    private int bHeight;
    /**
     * Used to register this adapter as the scroll listener and by getViewByPosition to find
     * on-screen rows.
     */
    private XListView listView;
    /**
     * Defaults to R.layout.list_itme; getView looks up every ViewHolder id in it, so a replacement
     * layout needs the same ids.
     */
    private int layoutId;
    private OnDeleteAnalyst onDeleteAnalyst;
    /**
     * Forwarded as the "bucket" extra to the detail, comment and login screens opened from a row.
     */
    private String bucket;
    private OnToComment onToComment;
    /**
     * Stays 0 unless the longest constructor sets it; getView checks 0 (top spacer on an imageless
     * header), 2 and 3 (top line on row 0) and 3 (edit and delete bar, time moved to tv_time2,
     * avatar hidden).
     */
    private int bucket2;
    /**
     * banner轮播事件
     **/
    private Handler handler = new Handler();
    /**
     * Moves to the next banner page, wrapping to the first one, then posts itself again, which
     * makes an endless 3000 ms loop until removed from the handler.
     */
    private Runnable bannerScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // With three pages currentId runs 0, 1, 2, 0, 1 and so on.
            currentId = currentId < listPager.size() - 1 ? currentId + 1 : 0;
            mVpNavig.setCurrentItem(currentId);
            handler.postDelayed(this, 3000);
        }
    };

    /**
     * banner轮播事件
     **/
    public Runnable initPagerRunnable() {
        // Removing the pending run of the old runnable before replacing the field keeps one loop
        // alive; without it each touch release would add another loop and the banner would advance
        // faster and faster.
        if (bannerScrollRunnable != null) {
            handler.removeCallbacks(bannerScrollRunnable);
        }
        bannerScrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Once the banner is off the window (its screen is closed) the loop ends; setBanner
                // starts it again.
                if (!ViewCompat.isAttachedToWindow(mVpNavig)) return;
                // Same wrap-around step as the first runnable, starting from whatever page the
                // page-change listener last stored in currentId.
                currentId = currentId < listPager.size() - 1 ? currentId + 1 : 0;
                mVpNavig.setCurrentItem(currentId);
                handler.postDelayed(this, 3000);
            }
        };
        return bannerScrollRunnable;
    }

    /**
     * Set from the ViewPager passed to the latest setBanner call; the loop runnables and the page
     * listener all act on this one pager.
     */
    private ViewPager mVpNavig;// 轮播
    /**
     * Index of the page shown, written by the loop runnables and by onPageSelected so that manual
     * swipes and auto-scroll agree.
     */
    private int currentId;
    /**
     * One ImageView per banner entry, in banner order; the PagerAdapter hands these exact
     * instances out as pages.
     */
    private List<ImageView> listPager;
    /**
     * Indicator dots, parallel to listPager; currentIndex points at the dot drawn white.
     */
    private List<View> listIndex;
    private View currentIndex;

    /**
     * Owner callback fired after every refresh through the overridden notifyDataSetChanged.
     */
    private OnNotifyDataSetChanged notifyDataSetChanged;
    /**
     * Only built by the constructors that take an OnTOOwn; when it is null, banner clicks with a
     * non-empty type do nothing.
     */
    private AdvertSkip advertSkip;
    /**
     * Built from the IAnalystView in the two longest constructors and null otherwise.
     */
    private AnalystPresenter analystPresenter;

    /**
     * Page 0 replaces the whole list and any other page number appends, e.g. page 0 with 10 beans
     * then page 1 with 10 beans leaves 20.
     */
    public void addList(int pager, List<ListBean> listBean) {
        if (pager != 0) {
            listBeans.addAll(listBean);
        } else {
            listBeans.clear();
            listBeans.addAll(listBean);
        }
        // Goes through the override below, so the owner callback fires on each load as well.
        this.notifyDataSetChanged();
    }

    /**
     * Base constructor that every other constructor chains to; context is dereferenced for display
     * metrics and the application object, so it must be non-null.
     */
    public AnalystAdapter(Context context, List<ListBean> list,
                          XListView listView,
                          OnNotifyDataSetChanged onNotifyDataSetChanged) {
        this.notifyDataSetChanged = onNotifyDataSetChanged;
        mContext = context;
        if (null != context) {
            mLayoutInflater = LayoutInflater.from(context);
        }
        this.listView = listView;
        bWidth = context.getResources().getDisplayMetrics().widthPixels;
        bHeight = bWidth / 4;
        layoutId = R.layout.list_itme;
        this.listBeans = list;
        if (listView != null) {
            // Lets onScrollStateChanged pause and resume Glide image loads for this list.
            listView.setOnScrollListener(this);
        }
        myApplication = (MyApplication) mContext.getApplicationContext();
    }

    /**
     * Same as the base constructor plus the bucket string forwarded to detail screens.
     */
    public AnalystAdapter(Context context, List<ListBean> list,
                          XListView listView, String bucket,
                          OnNotifyDataSetChanged onNotifyDataSetChanged) {
        this(context, list, listView, onNotifyDataSetChanged);
        this.bucket = bucket;
    }

    /**
     * 支持广告跳转
     *
     * @param context
     * @param list
     * @param listView
     * @param bucket
     * @param onNotifyDataSetChanged
     * @param onTOOwn
     */
    public AnalystAdapter(Context context, List<ListBean> list,
                          XListView listView, String bucket,
                          OnNotifyDataSetChanged onNotifyDataSetChanged, AdvertSkip.OnTOOwn onTOOwn) {
        // Adds an AdvertSkip built from onTOOwn so banner clicks with an advert type can be routed
        // by type.
        this(context, list, listView, onNotifyDataSetChanged);
        this.bucket = bucket;
        this.onTOOwn = onTOOwn;
        advertSkip = new AdvertSkip(onTOOwn, context);
    }

    public AnalystAdapter(Context context, List<ListBean> list,
                          XListView listView, String bucket,
                          OnNotifyDataSetChanged onNotifyDataSetChanged, AdvertSkip.OnTOOwn onTOOwn,
                          IAnalystView analystView) {
        // Same as the advert-capable constructor and also builds the AnalystPresenter from the
        // given view.
        this(context, list, listView, onNotifyDataSetChanged);
        this.bucket = bucket;
        this.onTOOwn = onTOOwn;
        advertSkip = new AdvertSkip(onTOOwn, context);
        analystPresenter = new AnalystPresenter(analystView);
    }

    public AnalystAdapter(Context context, List<ListBean> list,
                          XListView listView, String bucket,
                          OnNotifyDataSetChanged onNotifyDataSetChanged, AdvertSkip.OnTOOwn onTOOwn,
                          IAnalystView analystView, int bucket2) {
        // Same as the presenter constructor and also sets bucket2, the only way bucket2 becomes
        // non-zero.
        this(context, list, listView, onNotifyDataSetChanged);
        this.bucket = bucket;
        this.onTOOwn = onTOOwn;
        advertSkip = new AdvertSkip(onTOOwn, context);
        analystPresenter = new AnalystPresenter(analystView);
        this.bucket2 = bucket2;
    }

    /**
     * Stored by the advert-capable constructors and handed to the AdvertSkip they create.
     */
    private AdvertSkip.OnTOOwn onTOOwn;

    /**
     * Swaps the row layout; bucket stays null, bucket2 stays 0 and no AdvertSkip is created.
     */
    public AnalystAdapter(Context context, List<ListBean> list,
                          XListView listView, int layoutId,
                          OnNotifyDataSetChanged onNotifyDataSetChanged) {
        this(context, list, listView, onNotifyDataSetChanged);
        this.layoutId = layoutId;
    }

    public OnDeleteAnalyst getOnDeleteAnalyst() {
        return onDeleteAnalyst;
    }

    public void setOnDeleteAnalyst(OnDeleteAnalyst onDeleteAnalyst) {
        this.onDeleteAnalyst = onDeleteAnalyst;
    }

    /**
     * position is the same list index getView used, header row included, so the row the delete
     * button came from is the one removed.
     */
    public void deleteSuccess(int position) {
        listBeans.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listBeans == null ? 0 : listBeans.size();
    }

    @Override
    public ListBean getItem(int arg0) {
        return listBeans.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Ids are plain positions, so they shift after deleteSuccess or a page-0 reload.
        return arg0;
    }

    /**
     * Caches the findViewById results of one inflated row; kept as the row's tag so recycled rows
     * skip the lookups.
     */
    static class ViewHolder {
        LinearLayout ll_itme, ll_banner, ll_index;
        ViewPager vp_navig;
        ImageView iv_avatar, iv_image, iv_play;
        TextView tv_name, tv_time, tv_company, tv_brief, tv_review, tv_read;
        MyNTextView tv_l_title;
        RelativeLayout rl_img, rlHorizontalTitle;
        LinearLayout ll_horizontal;
        RecyclerView rv_horizontal;
        LinearLayout ll_myEdit;
        LinearLayout ll_edit;
        LinearLayout ll_delete;
        View v_lin;
        /**
         * 为自己的发表添加
         */
        View v_h, v_lin_top;
        TextView tv_label;
        LinearLayout ll_gengduo;
        View v_line2;
        TextView tv_time2;
        LinearLayout ll_avatar;
    }

    /**
     * Image requests pause while the user drags or flings the list and resume once it is idle, so
     * images load for rows that stay on screen.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                Glide.with(mContext).resumeRequests();
                break;
            // 当滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                Glide.with(mContext).pauseRequests();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                Glide.with(mContext).pauseRequests();
                break;
            default:
                break;
        }

    }

    /**
     * No-op; present only because OnScrollListener requires it.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    /**
     * Row views are recycled, so each branch sets the visibility of every part it relies on: the
     * header path hides ll_itme, while the item path hides the header parts and shows ll_itme
     * again.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout_ attributes in the XML are not
            // applied.
            convertView = mLayoutInflater.inflate(layoutId, null);
            holder.ll_itme = (LinearLayout) convertView
                    .findViewById(R.id.ll_itme);
            holder.ll_banner = (LinearLayout) convertView
                    .findViewById(R.id.ll_banner);
            holder.vp_navig = (ViewPager) convertView
                    .findViewById(R.id.vp_navig);
            holder.ll_index = (LinearLayout) convertView
                    .findViewById(R.id.ll_index);
            holder.iv_avatar = (ImageView) convertView
                    .findViewById(R.id.iv_avatar);
            holder.iv_image = (ImageView) convertView
                    .findViewById(R.id.iv_image);
            holder.iv_play = (ImageView) convertView
                    .findViewById(R.id.iv_play);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_company = (TextView) convertView
                    .findViewById(R.id.tv_company);
            holder.tv_l_title = (MyNTextView) convertView
                    .findViewById(R.id.tv_l_title);
            holder.tv_l_title.setColorFunction(false);
            // Title width handed to MyNTextView: the screen width less Tools.dip2px(mContext, 20).
            int width = mContext.getResources().getDisplayMetrics().widthPixels - Tools.dip2px(mContext, 20);
            holder.tv_l_title.initWidth(width);
            holder.tv_brief = (TextView) convertView
                    .findViewById(R.id.tv_brief);
            holder.tv_review = (TextView) convertView
                    .findViewById(R.id.tv_review);
            holder.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
            holder.rl_img = (RelativeLayout) convertView
                    .findViewById(R.id.rl_img);
            holder.rlHorizontalTitle = (RelativeLayout) convertView.findViewById(R.id.rl_horizontal_title);
            holder.ll_horizontal = (LinearLayout) convertView.findViewById(R.id.ll_horizontal);
            holder.rv_horizontal = (RecyclerView) convertView.findViewById(R.id.rv_horizontal);
            holder.ll_myEdit = (LinearLayout) convertView.findViewById(R.id.ll_myEdit);
            holder.ll_edit = (LinearLayout) convertView.findViewById(R.id.ll_edit);
            holder.ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
            holder.v_lin = convertView.findViewById(R.id.v_lin);
            holder.v_h = convertView.findViewById(R.id.v_h);
            holder.v_lin_top = convertView.findViewById(R.id.v_lin_top);
            holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            holder.ll_gengduo = (LinearLayout) convertView.findViewById(R.id.ll_gengduo);
            holder.v_line2 = convertView.findViewById(R.id.v_line2);
            holder.tv_time2 = (TextView) convertView.findViewById(R.id.tv_time2);
            holder.ll_avatar = (LinearLayout) convertView.findViewById(R.id.ll_avatar);
            // Lets the else branch get the same holder back when the ListView recycles this view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Header path: only row 0, and only when the first bean has any of the three header parts;
        // a header bean at another index is drawn as a normal item.
        if (position == 0 && listBeans.size() > 0 && isAddHead(listBeans.get(0))) {
            if (listBeans.get(0).getListResBean() != null && listBeans.get(0).getListResBean().size() > 0) {
                // setBanner rebuilds pages, dots and the auto-scroll loop each time this row is
                // bound.
                setBanner(listBeans.get(0).getListResBean(),
                        holder.ll_banner, holder.ll_index, holder.vp_navig);
                holder.ll_itme.setVisibility(View.GONE);
                holder.ll_banner.setVisibility(View.VISIBLE);
            } else {
                // 没有banner时按页面类型显示顶部间隔
                if (bucket2 == 0) {
                    // v_h is only ever made visible here; the item branch hides it again for
                    // recycled rows.
                    holder.v_h.setVisibility(View.VISIBLE);
                }
            }
            // Subscribed-users row; also shows the divider v_lin and hides the normal item body.
            if (listBeans.get(0).getMySubscribeBean() != null
                    && listBeans.get(0).getMySubscribeBean().getUsers() != null
                    && listBeans.get(0).getMySubscribeBean().getUsers().size() > 0) {
                holder.v_lin.setVisibility(View.VISIBLE);
                holder.ll_horizontal.setVisibility(View.VISIBLE);
                holder.ll_itme.setVisibility(View.GONE);
                final List<MySubscribeBean.UsersEntity> usersEntity = listBeans.get(0).getMySubscribeBean().getUsers();
                // Subscribed users and recommended authors share rv_horizontal, so when both are
                // present the author adapter set below replaces this one.
                initSubscribeHorizaontal(holder.rv_horizontal, usersEntity);
            }
            // Recommended-authors row with its title bar; the "more" link opens
            // HotAnalystActivity.
            if (listBeans.get(0).getListAuthorBean() != null && listBeans.get(0).getListAuthorBean().size() > 0) {
                holder.ll_horizontal.setVisibility(View.VISIBLE);
                holder.rlHorizontalTitle.setVisibility(View.VISIBLE);
                holder.ll_itme.setVisibility(View.GONE);
                holder.ll_gengduo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, HotAnalystActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                final List<AuthorBean> authorBean = listBeans.get(0).getListAuthorBean();
                initRecommendHorizaontal(holder.rv_horizontal, authorBean);
            }
        } else {
            // Normal item path; the top line shows only for row 0 in modes 2 and 3, which means
            // row 0 is not a header.
            if (position == 0 && (bucket2 == 2 || bucket2 == 3)) {
                holder.v_lin_top.setVisibility(View.VISIBLE);
            } else {
                holder.v_lin_top.setVisibility(View.GONE);
            }
            // Hides parts a recycled view may still show from a header row or a previous item
            // before this bean's data is applied.
            holder.v_h.setVisibility(View.GONE);
            holder.ll_horizontal.setVisibility(View.GONE);
            holder.ll_banner.setVisibility(View.GONE);
            holder.iv_play.setVisibility(View.GONE);
            holder.rlHorizontalTitle.setVisibility(View.GONE);
            holder.tv_label.setVisibility(View.GONE);
            holder.ll_itme.setVisibility(View.VISIBLE);
            // Held final so the click listeners created below read this row's bean, not the one
            // bound later to a recycled view.
            final ListBean ben = listBeans.get(position);
            if (ben != null) {
                // Shows the reply count unless it is "0" or empty, then the comment label; e.g.
                // "12" shows 12 and "0" shows the label.
                holder.tv_review.setText(!"0".equals(ben.getReplies())&&!TextUtils.isEmpty(ben.getReplies()) ? ben.getReplies()
                        : mContext.getString(R.string.tv_comment));
                // Zero readings shows the read label, any other count is shown as a number through
                // string concatenation.
                holder.tv_read.setText(ben.getReadings() == 0 ? mContext.getResources()
                        .getString(R.string.list_read) : ""
                        + ben.getReadings());
                holder.tv_l_title.setText(ben.getTitle());
                holder.tv_time.setText(Tools.getFlexibleTime(ben.getCreateTime(), mContext));
                // A post without a title lets the brief use 2 lines instead of 1.
                holder.tv_brief.setMaxLines(TextUtils.isEmpty(ben.getTitle()) ? 2 : 1);
                holder.tv_brief
                        .setText(Tools.replaceBlank(ben.getBrief()));
                holder.tv_l_title.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PointoViewActivity2.class);
                        intent.putExtra("id", ben.getId());
                        intent.putExtra("bucket", bucket);
                        mContext.startActivity(intent);
                    }
                });
                // Three image layouts: image with video gets a box bHeight + 30 dp wide and
                // bHeight tall with a play icon; image without video gets a full-width box bHeight
                // tall; no image collapses the box to 0 by 0.
                if (!Tools.isNull(ben.getImage())) {
                    if (!Tools.isNull(ben.getVideo())) {
                        // On a 1080 px screen the box is 270 px tall and 270 px plus
                        // Tools.dip2px(mContext, 30) wide; rl_img's parent must be a LinearLayout
                        // for these params.
                        holder.rl_img.setLayoutParams(new LinearLayout.LayoutParams(bHeight + Tools.dip2px(mContext, 30), bHeight));
                        RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        rlLp.setMargins(0, Tools.dip2px(mContext, 5), 0, Tools.dip2px(mContext, 5));
                        holder.iv_image.setLayoutParams(rlLp);
                        Glide.with(mContext).load(ben.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_image);
                        holder.iv_play.setVisibility(View.VISIBLE);
                        holder.iv_image.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Opens the player with the video address as the "uri" extra.
                                Intent intent = new Intent(mContext, VideoActivity.class);
                                intent.putExtra("uri", ben.getVideo());
                                mContext.startActivity(intent);

                            }
                        });
                    } else {
                        holder.rl_img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bHeight));
                        RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bHeight);
                        rlLp.setMargins(0, Tools.dip2px(mContext, 5), 0, Tools.dip2px(mContext, 5));
                        holder.iv_image.setLayoutParams(rlLp);
                        Glide.with(mContext).load(ben.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_image);
                        // A recycled view may still hold the video click listener of an earlier
                        // row, so it is removed here.
                        holder.iv_image.setOnClickListener(null);
                        holder.iv_image.setClickable(false);
                    }
                } else {
                    // Collapsed by zero size rather than GONE, so the box stays in the layout with
                    // no space.
                    holder.rl_img.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                }
                // Review click: a logged-in user with no replies goes to CommentActivity, with
                // replies to the detail screen; a logged-out user goes to LoginActivity with the
                // id, a position marker and which comment path to continue. Every path gets the
                // bucket and then notifies onToComment.
                holder.tv_review.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The context is cast to Activity, so the adapter must be built with an
                        // Activity, otherwise this click throws ClassCastException.
                        Activity pointoview = (Activity) mContext;
                        Intent intent;
                        if (LoginPresenter.isLongin()) {
                            if ("0".equals(ben.getReplies()) || Tools.isNull((ben.getReplies()))) {
                                intent = new Intent(mContext, CommentActivity.class).putExtra("id", ben.getId());
                                intent.putExtra("isMainToComment", true);
                            } else {
                                intent = new Intent(mContext, PointoViewActivity2.class).putExtra("id", ben.getId());
                            }
                        } else {
                            intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("id", ben.getId());
                            intent.putExtra("position", "main_position");
                            intent.putExtra("commentType", "0".equals(ben.getReplies()) || Tools.isNull((ben.getReplies())) ? "one_comment" : "tow_comment");
                        }
                        intent.putExtra("bucket", bucket);
                        pointoview.startActivity(intent);
                        if (null != onToComment) {
                            onToComment.toCommentBack();
                        }

                    }
                });
                if (ben.getAuthor() != null) {
                    Glide.with(mContext).load(ben.getAuthor().getAvatar()).error(R.drawable.icon_toux)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideCircleTransform(mContext))
                            .into(holder.iv_avatar);

                    holder.tv_name.setText(ben.getAuthor().getAlias());
                    // Builds the company and fields suffix, e.g. company A and fields B give "（A
                    // B）", only A gives "（A）", and neither gives an empty string.
                    StringBuffer sb = new StringBuffer();
                    if (!Tools.isNull((ben.getAuthor().getCompany())) || !Tools.isNull((ben.getAuthor().getFields()))) {
                        sb.append("（");
                        sb.append(Tools.isNull((ben.getAuthor().getCompany())) ? "" : ben.getAuthor().getCompany());
                        sb.append(!Tools.isNull((ben.getAuthor().getCompany())) && !Tools.isNull((ben.getAuthor().getFields())) ? " " : "");
                        sb.append(Tools.isNull((ben.getAuthor().getFields())) ? "" :
                                ben.getAuthor().getFields());
                        sb.append("）");
                    }
                    // The label appears only when fields2 is non-empty; "0" picks one text, color
                    // and background, and any other value picks the other set.
                    if (!Tools.isNull(ben.getAuthor().getFields2())) {
                        holder.tv_label.setVisibility(View.VISIBLE);
                        holder.tv_label.setText("0".equals(ben.getAuthor().getFields2()) ? "\u8bc1\u52b5" : "债券");
                        holder.tv_label.setTextColor("0".equals(ben.getAuthor().getFields2()) ? mContext.getResources().getColor(R.color.label_blue_color) :
                                mContext.getResources().getColor(R.color.rim_yellow_color));
                        holder.tv_label.setBackgroundResource("0".equals(ben.getAuthor().getFields2()) ? R.drawable.rim_securities_bg :
                                R.drawable.rim_bond_bg);
                    }
                    // Level "2" shows the analyst label plus the suffix; every other level shows
                    // the ordinary-user label and drops the suffix.
                    holder.tv_company
                            .setText("2".equals(ben.getAuthor().getLevel()) ? mContext.getString(R.string.analyst) + sb
                                    : mContext.getString(R.string.Ordinary_users));
                    // Only level "2" authors get a clickable avatar that opens their home page;
                    // other avatars lose any listener left from a recycled row.
                    if ("2".equals(ben.getAuthor().getLevel())) {
                        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContext.startActivity(new Intent(mContext, HomePageActivity.class)
                                        .putExtra("UserInfo", ben.getAuthor()));
                                LogUtil.e(TAG, "ben = " + ben);
                            }
                        });
                    } else {
                        holder.iv_avatar.setOnClickListener(null);
                        holder.iv_avatar.setClickable(false);
                    }
                }
                // Own-posts mode: shows edit and delete, moves the time into tv_time2 and hides
                // the avatar area.
                if (bucket2 == 3) {
                    holder.ll_myEdit.setVisibility(View.VISIBLE);
                    holder.ll_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PromulgateActivity.class);
                            // The post id travels as the "uid" extra to the publishing screen for
                            // editing.
                            intent.putExtra("uid", ben.getId());
                            mContext.startActivity(intent);
                        }
                    });
                    holder.ll_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onDeleteAnalyst != null) {
                                // Hands the delete to the owner with a URL template whose %1$s
                                // slot takes the id, plus the row position that deleteSuccess
                                // removes.
                                onDeleteAnalyst.deleteAnalyst("http://api.example/api/comments/buckets/analyst/topics/%1$s", ben.getId(), position);
                            }
                        }
                    });
                    holder.tv_time.setVisibility(View.GONE);
                    holder.v_line2.setVisibility(View.GONE);
                    holder.tv_time2.setVisibility(View.VISIBLE);
                    holder.tv_time2.setText(Tools.getFlexibleTime(ben.getCreateTime(), mContext));
                    holder.ll_avatar.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * True when any header field is non-null even if it is an empty list; an empty banner list
     * then yields a header row that shows only the spacer when bucket2 is 0.
     */
    private boolean isAddHead(ListBean listBean) {
        return listBean != null
                && (listBean.getMySubscribeBean() != null
                || listBean.getListResBean() != null
                || listBean.getListAuthorBean() != null);
    }

    /**
     * 订阅的人水平布局
     *
     * @param recyclerView
     * @param usersEntityList
     */
    private void initSubscribeHorizaontal(RecyclerView recyclerView, final List<MySubscribeBean.UsersEntity> usersEntityList) {
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // A new layout manager and adapter are set on every bind of the header row, replacing what
        // the recycled RecyclerView held.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        //设置适配器
        final RvSubscribeAdapter adapter = new RvSubscribeAdapter(usersEntityList, mContext);
        adapter.setOnItemListener(new RvSubscribeAdapter.OnItemListener() {
            @Override
            public void onClick(View v, int position) {
                // Opens the profile screen with the subscribed entry's user object as "UserInfo".
                mContext.startActivity(new Intent(mContext, HomePageActivity.class)
                        .putExtra("UserInfo", usersEntityList.get(position).getUser()));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 推荐的人水平布局
     *
     * @param recyclerView
     * @param authorBean
     */
    private void initRecommendHorizaontal(RecyclerView recyclerView, final List<AuthorBean> authorBean) {
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        //设置适配器
        RvRecommendAdapter adapter = new RvRecommendAdapter(authorBean, mContext);
        adapter.setOnItemListener(new RvRecommendAdapter.OnItemListener() {
            @Override
            public void onClick(View v, int position) {
                // Passes the AuthorBean itself as "UserInfo", while the subscribe row passes
                // UsersEntity.getUser().
                mContext.startActivity(new Intent(mContext, HomePageActivity.class)
                        .putExtra("UserInfo", authorBean.get(position)));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setOnItemListener() {

    }

    /**
     * 设置广告
     *
     * @param listRes
     * @param mRlBanner
     * @param mLlIndex
     * @param VpNavig
     */
    void setBanner(final List<ListResBean> listRes, LinearLayout mRlBanner,
                   LinearLayout mLlIndex, ViewPager VpNavig) {
        // Rebuilds the whole carousel on every call: dots, pages, adapter, listeners and the
        // auto-scroll loop, starting again from page 0.
        this.mVpNavig = VpNavig;
        if (listRes != null && listRes.size() >= 1) {
            // Clears dots from an earlier bind so they do not pile up in the indicator row.
            mLlIndex.removeAllViews();
            mRlBanner.setVisibility(View.VISIBLE);
            currentId = 0;
            listPager = new ArrayList<ImageView>();
            listIndex = new ArrayList<View>();
            for (int i = 0; i < listRes.size(); i++) {
                final ImageView iv = new ImageView(mContext);
                // Captures the loop index so each click listener reads its own banner entry.
                final int l = i;
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                // Volley's ImageLoader may call onResponse right away with a cached or null bitmap
                // and again once loaded; a null bitmap just leaves the page blank until then.
                if (!Tools.isNull(listRes.get(i).getContent().getImgUrl())) {
                    MyApplication.getInstance().getImageLoader().get(listRes.get(i).getContent().getImgUrl(), new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            iv.setImageBitmap(response.getBitmap());
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtil.e(TAG, "error = " + error.getMessage());
                        }
                    });
                }

                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ListResBean.ContentEntity content = listRes.get(l).getContent();
                        // A non-empty type is routed through AdvertSkip; a null or empty type
                        // opens the URL in WebActivity with its title and description.
                        if (content.getType() != null && !content.getType().equals("")) {
                            //按广告类型跳转
                            if (advertSkip != null) {
                                advertSkip.bannerTo(content.getType(), content.getUrl(), content.getTitle(), listRes.get(l).getContent().getDesc());
                                LogUtil.e(TAG, "URL:" + content.getUrl());
                            }
                        } else {
                            //进入网页

                            mContext.startActivity(new Intent(mContext, WebActivity.class)
                                    .putExtra("URL", listRes.get(l).getContent().getUrl())
                                    .putExtra("TITLE", listRes.get(l).getContent().getTitle())
                                    .putExtra("desc", listRes.get(l).getContent().getDesc()));
                            LogUtil.e(TAG, "URL:" + listRes.get(l).getContent().getUrl());
                        }
                    }
                });
                // Any touch other than a release cancels auto-scroll, and a release restarts it
                // after 3000 ms; returning false lets clicks and swipes go through.
                iv.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            handler.postDelayed(initPagerRunnable(), 3000);
                        } else {
                            handler.removeCallbacks(bannerScrollRunnable);
                        }
                        return false;
                    }
                });
                listPager.add(iv);

                View v = new View(mContext);
                // Dot size with a quarter-size margin on each side, e.g. a 24 px dot gets 6 px
                // margins.
                int side = Tools.dip2px(mContext, 8);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
                params.setMargins(side / 4, side / 4, side / 4, side / 4);
                v.setLayoutParams(params);
                // The first dot starts white to match page 0, and currentIndex remembers it so
                // onPageSelected can turn it gray.
                if (i == 0) {
                    v.setBackgroundResource(R.drawable.corners_dot_white_bg);
                    currentIndex = v;
                } else {
                    v.setBackgroundResource(R.drawable.corners_dot_gray_bg);
                }

                listIndex.add(v);
                mLlIndex.addView(v);
            }

            // Detaching the old adapter first makes the pager drop the previous pages before the
            // new ones are added.
            mVpNavig.setAdapter(null);
            mVpNavig.setAdapter(new PagerAdapter() {

                @Override
                public int getCount() {
                    return listPager.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                // Each page is one fixed ImageView, so it must be removed from the container here
                // before instantiateItem can add it again.
                @Override
                public void destroyItem(ViewGroup container, int position,
                                        Object object) {
                    container.removeView(listPager.get(position));
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    container.addView(listPager.get(position));
                    return listPager.get(position);
                }

            });

            mVpNavig.setCurrentItem(0);
            // setBanner runs on every bind of the header row, so older listeners are cleared to
            // keep exactly one listener updating the dots.
            mVpNavig.clearOnPageChangeListeners();
            mVpNavig.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Guards against a page event arriving with no dots built.
                    if (listIndex == null || listIndex.size() < 1) {
                        return;
                    }
                    if (currentIndex != null) {
                        currentIndex
                                .setBackgroundResource(R.drawable.corners_dot_gray_bg);
                    }
                    listIndex.get(position).setBackgroundResource(
                            R.drawable.corners_dot_white_bg);
                    currentIndex = listIndex.get(position);
                    // Stores the swiped-to page so the next auto-scroll step continues from it.
                    currentId = position;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Touching the pager sets MyApplication.isMove to true on every event and pauses or
            // restarts auto-scroll like the page touch listener.
            mVpNavig.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        MyApplication.isMove = true;
                    } else {
                        MyApplication.isMove = true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        handler.postDelayed(initPagerRunnable(), 3000);
                    } else {
                        handler.removeCallbacks(bannerScrollRunnable);
                    }
                    return false;
                }
            });

            // initPagerRunnable cancels the previous loop first, so rebinding the header does not
            // start a second loop.
            handler.postDelayed(initPagerRunnable(), 3000);
        } else {
            // A null or empty banner list hides the banner container.
            mRlBanner.setVisibility(View.GONE);
        }
    }

    public void setOnToComment(OnToComment onToComment) {
        this.onToComment = onToComment;
    }

    /**
     * Finds the row view for an adapter position using the list this adapter was built with.
     */
    public View getViewByPosition(int pos) {
        return getViewByPosition(pos, listView);
    }

    private View getViewByPosition(int pos, ListView listView) {

        // The visible rows are first to first + childCount - 1, e.g. first visible 5 with 4
        // children covers 5 to 8.
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            // An off-screen position gets a new view from the list's adapter with no convertView,
            // not attached to the list, so changes to it do not show on screen.
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            // On-screen position maps to a child index, e.g. position 7 with first visible 5 is
            // child 2.
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Returns the review text view of that row, e.g. so a caller can update the reply count after
     * commenting.
     */
    public TextView getReviewViewByPosition(int pos) {
        View view = getViewByPosition(pos);
        TextView tv_review = (TextView) view.findViewById(R.id.tv_review);
        return tv_review;
    }

    /**
     * All refreshes, including addList and deleteSuccess, pass through here so the owner hears
     * about every data change.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (notifyDataSetChanged != null) {
            notifyDataSetChanged.onNotifyDataSetChanged();
        }
    }
}
