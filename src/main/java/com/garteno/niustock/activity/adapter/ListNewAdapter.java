/*
 * Drives a ListView feed of ListBean entries and also serves as that list's scroll listener. When
 * the first entry carries banner resources, row 0 becomes a ViewPager banner with dot indicators
 * that advances every 3000 ms. Every other row shows a post's title, brief, optional image or
 * video thumbnail, author line, and comment and read counts, each with click targets that start
 * other activities. The banner's pager, pages, dots, current index and pending Runnable live in
 * fields shared by setBanner, the page listener, the touch listeners and initPagerRunnable, so
 * only the most recently bound banner is driven.
 */
package com.garteno.niustock.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.garteno.niustock.activity.LoginActivity;
import com.garteno.niustock.activity.PointoViewActivity2;
import com.garteno.niustock.activity.VideoActivity;
import com.garteno.niustock.activity.WebActivity;
import com.garteno.niustock.base.GlideCircleTransform;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.base.OnToComment;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.presenter.LoginPresenter;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.view.MyNTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the ListView's scroll listener in the constructor, so Glide image loading
 * follows the list's scroll state.
 */
public class ListNewAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    private static final String TAG = ListNewAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ListView listView;

    /**
     * After construction this is the caller's own list object, so clear and addAll in the addList
     * methods change that list directly.
     */
    protected List<ListBean> listBeans = new ArrayList<>();
    private int bWidth;//宽
    /**
     * Thumbnail box height, a quarter of the screen width: on a 1080 px wide screen bWidth is 1080
     * and bHeight is 270.
     */
    private int bHeight;//高
    /**
     * Defaults to R.layout.list_itme and is replaced only by the constructor that takes an int
     * layout; getView inflates whichever is set.
     */
    private int layoutId;
    private MyApplication myApplication;


    /**
     * Banner state is written by setBanner on every bind of row 0, so the auto-advance Runnable
     * and listeners always act on the latest pager and page list.
     */
    private ViewPager mVpNavig;
    private View currentIndex;
    private List<View> listIndex;
    private List<ImageView> listPager;


    /**
     * Posted Runnables run on the looper of the thread that created the adapter, which is where
     * the pager is touched.
     */
    private Handler handler = new Handler();
    /**
     * Index of the page shown last; setBanner resets it to 0 and onPageSelected updates it, so
     * auto-advance continues from a page the user swiped to.
     */
    private int currentId;
    /**
     * Holds the auto-advance task that removeCallbacks(r) cancels; initPagerRunnable replaces it
     * with a new instance each time a loop is scheduled.
     */
    private Runnable r = new Runnable(){

        @Override
        public void run() {
            // Steps to the next page and wraps after the last: with 3 pages, currentId 2 goes back
            // to 0.
            if(currentId<listPager.size()-1){
                currentId++;
            }else{
                currentId = 0;
            }
            //切换Viewpager
            mVpNavig.setCurrentItem(currentId);
            //循环操作
            handler.postDelayed(this, 3000);
        }
    };
    /**
     * Optional callback fired after every notifyDataSetChanged, including the ones addList
     * triggers.
     */
    private OnNotifyDataSetChanged notifyDataSetChanged;
    /**
     * Every other constructor chains here, so inflater, thumbnail size, default layout, scroll
     * listener and application reference are always set up first.
     */
    public ListNewAdapter(Context context, List<ListBean> objects, ListView listView, OnNotifyDataSetChanged notifyDataSetChanged) {
        this.notifyDataSetChanged = notifyDataSetChanged;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.listView = listView;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        bWidth = dm.widthPixels;
        bHeight = bWidth / 4;
        layoutId = R.layout.list_itme;
        this.listBeans = objects;
        // The scroll listener is only attached when a ListView is given; getViewByPosition still
        // needs a non-null listView.
        if (listView != null) {
            listView.setOnScrollListener(this);
        }
        // The cast requires the application class to be MyApplication, or a ClassCastException is
        // thrown here.
        myApplication = (MyApplication)mContext.getApplicationContext();
    }

    /**
     * With isClear the list is emptied first. The explicit notify covers null or empty input,
     * because the two-argument addList only notifies when something was added, and without it the
     * cleared state would never reach the screen.
     */
    public void addList(List<ListBean> listBean,boolean isClear){
        if(isClear){
            listBeans.clear();
            if (listBean == null || listBean.size() == 0) notifyDataSetChanged();
            addList(listBean);
        }else{
            addList(listBean);
        }
    }

    public void addList(List<ListBean> listBean){
        // Null or empty input is ignored with no refresh; only a real append notifies the ListView
        // and the callback.
        if(listBeans!=null && listBean!=null&&listBean.size()>0){
            listBeans.addAll(listBean);
            notifyDataSetChanged();
        }
    }

    /**
     * Page 0 replaces the whole list and any other page appends. Nothing is refreshed here, so the
     * caller must call notifyDataSetChanged, and listBean must not be null or addAll throws.
     */
    public void addList(int pagNumber,List<ListBean> listBean){
        if(pagNumber!=0){
            listBeans.addAll(listBean);
        }else{
            listBeans.clear();
            listBeans.addAll(listBean);
        }
    }


    /**
     * Stays null unless a constructor that takes a bucket is used; getView compares it to pick the
     * avatar behaviour.
     */
    private String bucket;

    public ListNewAdapter(Context context, List<ListBean> objects, ListView listView, String bucket, OnNotifyDataSetChanged notifyDataSetChanged) {
        this(context,objects, listView,notifyDataSetChanged);
        this.bucket=bucket;
    }

    private AdvertSkip.OnTOOwn onTOOwn;
    /**
     * Created only by the constructor that takes an OnTOOwn; without it, banner taps on entries
     * with a type do nothing.
     */
    private   AdvertSkip advertSkip;
    public ListNewAdapter(Context context, List<ListBean> objects, ListView listView, String bucket, OnNotifyDataSetChanged notifyDataSetChanged,AdvertSkip.OnTOOwn onTOOwn) {
        this(context,objects, listView,notifyDataSetChanged);
        this.bucket=bucket;
        this.onTOOwn=onTOOwn;
        advertSkip=new AdvertSkip(onTOOwn,context);
    }

    /**
     * Same as the base constructor but inflates the given layout, which must contain every id the
     * ViewHolder looks up.
     */
    public ListNewAdapter(Context context, List<ListBean> objects, ListView listView, int layout, OnNotifyDataSetChanged notifyDataSetChanged) {
        this(context, objects, listView, notifyDataSetChanged);
        this.layoutId = layout;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return listBeans == null ? 0 : listBeans.size();
    }

    @Override
    public ListBean getItem(int position) {
        return listBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed before
        // a row.
        return position;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Pausing Glide during touch scroll and fling keeps rows that only flash past from
        // starting loads; returning to idle resumes them for the rows now on screen.
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://滚动结束
                // 加载当前屏幕的图片
                Glide.with(mContext).resumeRequests();
                break;
            // 当正在滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://用户手动滚动
                // 暂停加载
                Glide.with(mContext).pauseRequests();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING://在用户手指离开屏幕之后会继续滚动
                // 暂停加载
                Glide.with(mContext).pauseRequests();
                break;
            default:
                break;

        }
    }

    /**
     * Required by the listener interface; nothing depends on scroll position.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are recycled, so every branch below must set or reset every visibility, size and
        // listener it touches, or a row keeps state from the entry it showed before.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(layoutId, null);
            holder.ll_itme = (LinearLayout) convertView.findViewById(R.id.ll_itme);
            holder.ll_banner = (LinearLayout) convertView.findViewById(R.id.ll_banner);
            holder.vp_navig = (ViewPager) convertView.findViewById(R.id.vp_navig);
            holder.ll_index = (LinearLayout) convertView.findViewById(R.id.ll_index);

            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);

            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            holder.tv_l_title = (MyNTextView) convertView.findViewById(R.id.tv_l_title);
            // The title view gets a fixed width of the screen width minus Tools.dip2px(mContext,
            // 20), computed once when the row is inflated.
            holder.tv_l_title.setColorFunction(false);
            int width= mContext.getResources().getDisplayMetrics().widthPixels- Tools.dip2px(mContext,20);
            holder.tv_l_title.initWidth(width);


            holder.tv_brief = (TextView) convertView.findViewById(R.id.tv_brief);

            holder.tv_review = (TextView) convertView.findViewById(R.id.tv_review);
            holder.tv_read = (TextView) convertView.findViewById(R.id.tv_read);

            holder.rl_img = (RelativeLayout) convertView.findViewById(R.id.rl_img);
            holder.ll_avatar=(LinearLayout) convertView.findViewById(R.id.ll_avatar);
            // The holder stored as the tag lets recycled rows skip the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Row 0 becomes the banner only when its entry carries a non-empty resource list; its own
        // title, image and author are then not shown.
        if (position == 0 && listBeans.get(0).getListResBean() != null && listBeans.get(0).getListResBean().size() > 0) {
            setBanner(listBeans.get(0).getListResBean(), holder.ll_banner, holder.ll_index,holder.vp_navig);
            holder.ll_itme.setVisibility(View.GONE);
            holder.ll_banner.setVisibility(View.VISIBLE);
        } else {
            holder.ll_banner.setVisibility(View.GONE);
            // The play icon starts hidden and only the video branch shows it again, so a recycled
            // video row does not keep the icon.
            holder.iv_play.setVisibility(View.GONE);
            holder.ll_itme.setVisibility(View.VISIBLE);
            final ListBean ben = listBeans.get(position);

            if (ben != null) {
                // A reply count of "0" or empty shows the R.string.tv_comment label instead; "12"
                // is shown as "12".
                holder.tv_review.setText(!"0".equals(ben.getReplies()) &&!TextUtils.isEmpty(ben.getReplies()) ? ben.getReplies() : mContext.getString(R.string.tv_comment));
                // Zero readings show the R.string.list_read label; any other count is shown as a
                // number.
                holder.tv_read.setText(ben.getReadings() == 0 ? mContext.getResources().getString(R.string.list_read) : "" + ben.getReadings());
                holder.tv_l_title.setText(ben.getTitle());
                holder.tv_time.setText(Tools.getFlexibleTime(ben.getCreateTime(), mContext));
                // Without a title the brief may take two lines; with a title it is held to one.
                holder.tv_brief.setMaxLines(TextUtils.isEmpty(ben.getTitle()) ? 2 : 1);
                holder.tv_brief.setText(Tools.replaceBlank(ben.getBrief()));
                // A new listener is set on every bind, so it replaces the one left by the entry
                // this recycled row showed before.
                holder.tv_l_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PointoViewActivity2.class);
                        intent.putExtra("id", ben.getId());
                        intent.putExtra("bucket", ben.getBucket());
                        mContext.startActivity(intent);
                    }
                });

                // Three layouts: image with video gets a near-square box with a play icon that
                // opens VideoActivity, image only gets a full-width box, and no image collapses
                // the box to 0×0.
                if (!Tools.isNull(ben.getImage())) {

                    if (!Tools.isNull(ben.getVideo())) {
                        // The box is bHeight high and bHeight plus dip2px(30) wide; with bHeight
                        // 270 it is 270 px high.
                        holder.rl_img.setLayoutParams(new LinearLayout.LayoutParams(bHeight + Tools.dip2px(mContext, 30), bHeight));
                        RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        rlLp.setMargins(0, Tools.dip2px(mContext, 5), 0, Tools.dip2px(mContext, 5));
                        holder.iv_image.setLayoutParams(rlLp);

                        Glide.with(mContext).load(ben.getImage())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.iv_image);

                        holder.iv_play.setVisibility(View.VISIBLE);
                        holder.iv_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, VideoActivity.class);
                                intent.putExtra("uri", ben.getVideo());
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        holder.rl_img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bHeight));
                        RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bHeight);
                        rlLp.setMargins(0, Tools.dip2px(mContext, 5), 0, Tools.dip2px(mContext, 5));
                        holder.iv_image.setLayoutParams(rlLp);
                        // Clears a video click left on a recycled view. setClickable(false) is
                        // also needed because setting a listener makes a view clickable, and
                        // removing it does not undo that.
                        holder.iv_image.setOnClickListener(null);
                        holder.iv_image.setClickable(false);
                        Glide.with(mContext).load(ben.getImage())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.iv_image);
                    }
                } else {
                    holder.rl_img.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                }


                // Logged-in users go to PointoViewActivity2 when replies exist, or to
                // CommentActivity with isMainToComment when there are none. Others go to
                // LoginActivity with "tow_comment" or "one_comment" chosen by the same reply test.
                // Every path also carries the bucket.
                holder.tv_review.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The adapter's context must be an Activity here, or the cast throws
                        // ClassCastException.
                        Activity pointoview = (Activity) mContext;
                            Intent intent;
                            if (LoginPresenter.isLongin()) {
                              if (!"0".equals(ben.getReplies()) &&!Tools.isNull(ben.getReplies())) {
                                intent = new Intent(mContext, PointoViewActivity2.class).putExtra("id", ben.getId());//去分析评论界面
                            } else {
                                intent = new Intent(mContext, CommentActivity.class).putExtra("id", ben.getId());
                                  intent.putExtra("isMainToComment",true);
                              }
                        } else {
                            intent=new Intent(mContext,LoginActivity.class);
                            intent.putExtra("id", ben.getId());
                            intent.putExtra("position","main_position");
                            intent.putExtra("commentType",!"0".equals(ben.getReplies()) && !Tools.isNull(ben.getReplies()) ? "tow_comment":"one_comment");
                        }

                            intent.putExtra("bucket",ben.getBucket());
                            pointoview.startActivity(intent);
                            // Called after the activity is started, only if a listener was set
                            // through setOnToComment.
                            if (onToComment!=null) onToComment.toCommentBack();
                    }
                });


                if (ben.getAuthor() != null) {
                    // A fields2 of "0" shows the blue 证券 (securities) label; any other non-empty
                    // value shows the yellow 债券 (bond) label; empty hides it.
                    if (!Tools.isNull(ben.getAuthor().getFields2())) {
                        holder.tv_label.setVisibility(View.VISIBLE);
                        holder.tv_label.setText("0".equals(ben.getAuthor().getFields2())?"证券":"债券");
                        holder.tv_label.setTextColor("0".equals(ben.getAuthor().getFields2())? mContext.getResources().getColor(R.color.label_blue_color):mContext.getResources().getColor(R.color.rim_yellow_color));
                        holder.tv_label.setBackgroundResource("0".equals(ben.getAuthor().getFields2())? R.drawable.rim_securities_bg: R.drawable.rim_bond_bg);
                    } else {
                        holder.tv_label.setVisibility(View.GONE);
                    }

                    // Only the constructors taking a bucket set it; without one the avatar is hidden.
                    if ("bucket_stock_detailed_analyst".equals(bucket)||"cctv".equals(bucket)) {
                        Glide.with(mContext).load(ben.getAuthor().getAvatar())
                                .error(R.drawable.icon_toux)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new GlideCircleTransform(mContext))
                                .into(holder.iv_avatar);

                    } else {
                        holder.ll_avatar.setVisibility(View.GONE);
                    }
                    holder.tv_name.setText(ben.getAuthor().getAlias());

                    // Builds the full-width parenthesised suffix: company "A" and fields "B" give
                    // "（A B）", only company gives "（A）", and neither gives an empty suffix.
                    StringBuffer sb = new StringBuffer();
                    if (!Tools.isNull(ben.getAuthor().getCompany()) || !Tools.isNull(ben.getAuthor().getFields())) {
                        sb.append("（");
                        sb.append(Tools.isNull(ben.getAuthor().getCompany()) ? "" : ben.getAuthor().getCompany());
                        sb.append(Tools.isNull(ben.getAuthor().getCompany()) || Tools.isNull(ben.getAuthor().getFields()) ? "" : " ");
                        sb.append(Tools.isNull(ben.getAuthor().getFields()) ? "" : ben.getAuthor().getFields());
                        sb.append("）");
                    }
                 // Level "2" marks an analyst, shown as the analyst label plus the suffix; every
                 // other level shows only the ordinary-user label, and the suffix is dropped.
                 holder.tv_company.setText("2".equals(ben.getAuthor().getLevel()) ?
                            mContext.getString(R.string.analyst) + sb : mContext.getString(R.string.Ordinary_users));
                    // Only analysts' avatars open HomePageActivity with the author object as the
                    // UserInfo extra.
                    if("2".equals(ben.getAuthor().getLevel())){
                        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContext.startActivity(new Intent(mContext, HomePageActivity.class).putExtra("UserInfo", ben.getAuthor()));
                                LogUtil.e(TAG,ben.getUid());
                            }
                        });
                    } else {
                        // Same reset as for the image: removes a recycled analyst listener and
                        // makes the avatar non-clickable again.
                        holder.iv_avatar.setOnClickListener(null);
                        holder.iv_avatar.setClickable(false);
                    }
                }

            }
        }
        // Returns the recycled or newly inflated row, now bound to this position.
        return convertView;
    }

    /**
     * banner
     */
    void setBanner(final List<ListResBean> listRes, LinearLayout mRlBanner,LinearLayout mLlIndex, ViewPager VpNavig) {
        // Kept in a field so the auto-advance Runnable and page listener act on this pager,
        // replacing any earlier one.
        this.mVpNavig = VpNavig;
        // getView only calls this with a non-empty list, so this guard matters only for other
        // callers.
        if (listRes == null || listRes.size() < 1) {
            mRlBanner.setVisibility(View.GONE);
        } else {
            // Old dots are removed because every rebind of row 0 rebuilds all dots and pages from
            // scratch.
            mLlIndex.removeAllViews();
            mRlBanner.setVisibility(View.VISIBLE);

            // Fresh lists and a reset index mean each rebind starts the banner again from its
            // first page.
            currentId =0;
            listPager = new ArrayList<>();
            listIndex = new ArrayList<>();
            for(int i =0;i<listRes.size();i++){
                final ImageView iv = new ImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                // Final copy of the loop index so the click listener below can capture it.
                final  int l=i;
                if(!Tools.isNull(listRes.get(i).getContent().getImgUrl())){
                    // Volley can call onResponse at once with a null bitmap before the network
                    // result arrives; the page then stays blank until the second call sets the
                    // real bitmap.
                    MyApplication.getInstance().getImageLoader().get(listRes.get(i).getContent().getImgUrl(), new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            iv.setImageBitmap(response.getBitmap());
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtil.e(TAG,"error = "+error.getMessage());
                        }
                    });
                }


                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty type opens the link in WebActivity with URL, TITLE and
                        // desc; any other type goes to advertSkip.bannerTo, which exists only with
                        // the six-argument constructor.
                        ListResBean.ContentEntity  content= listRes.get(l).getContent();
                        if(content.getType()==null||content.getType().equals("")){
                            mContext.startActivity(new Intent(mContext, WebActivity.class)
                                    .putExtra("URL",listRes.get(l).getContent().getUrl())
                                    .putExtra("TITLE",listRes.get(l).getContent().getTitle())
                                    .putExtra("desc",listRes.get(l).getContent().getDesc()));
                            LogUtil.e(TAG,"URL:"+listRes.get(l).getContent().getUrl());
                        }else{
                            if(advertSkip!=null){
                                advertSkip.bannerTo(content.getType(),content.getUrl(),content.getTitle(),listRes.get(l).getContent().getDesc());
                                LogUtil.e(TAG,"URL:"+content.getUrl());
                            }
                        }
                    }
                });

                // Any non-up touch cancels the pending auto-advance, and lifting the finger
                // schedules a new one 3000 ms later. Returning false lets the click and the
                // pager's swipe still get the event.
                iv.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction()==MotionEvent.ACTION_UP){
                            handler.postDelayed(initPagerRunnable(), 3000);
                        }else {  //取消手动滑动广告时，移除自动滑动广告事件，以免出错
                            handler.removeCallbacks(r);
                        }
                        return false;
                    }
                });

                listPager.add(iv);
                View v = new View(mContext);
                // Each dot is dip2px(8) square with a quarter of that as margin on each side: a 24
                // px dot gets 6 px margins.
                int side= Tools.dip2px(mContext,8);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side,side);
                params.setMargins(side/4,side/4,side/4,side/4);
                v.setLayoutParams(params);
                // The first dot starts white and is recorded as currentIndex so onPageSelected can
                // grey it when the page changes.
                if (i == 0) {
                    v.setBackgroundResource(R.drawable.corners_dot_white_bg);
                    currentIndex = v;
                } else {
                    v.setBackgroundResource(R.drawable.corners_dot_gray_bg);
                }
                listIndex.add(v);
                mLlIndex.addView(v);
            }

            mVpNavig.setAdapter(null);
            // Pages are the prepared ImageViews themselves, so the view is its own key and
            // instantiateItem and destroyItem only add or remove it.
            mVpNavig.setAdapter(new PagerAdapter(){

                @Override
                public int getCount() {
                    return listPager.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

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
//       Viewpager的状态变化监听
            mVpNavig.setCurrentItem(0);
            // Clearing first keeps rebinds of row 0 from stacking listeners that point at earlier
            // dot lists.
            mVpNavig.clearOnPageChangeListeners();
            mVpNavig.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Greys the previous dot, whitens the selected one and syncs currentId, so the
                    // next auto-advance moves on from the page just shown.
                    if (listIndex != null && listIndex.size() >= 1) {
                        if (currentIndex != null) {
                            currentIndex.setBackgroundResource(R.drawable.corners_dot_gray_bg);
                        }
                        listIndex.get(position).setBackgroundResource(R.drawable.corners_dot_white_bg);
                        currentIndex = listIndex.get(position);
                        currentId = position;
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageScrollStateChanged(int state) {}
            });

            // Sets the shared MyApplication.isMove flag to true on every touch event, then pauses
            // or restarts auto-advance the same way the page touch listener does. It returns false
            // so the pager still handles the swipe.
            mVpNavig.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()== MotionEvent.ACTION_UP){
                        MyApplication.isMove=true;
                    }else {
                        MyApplication.isMove=true;
                    }
                    if(event.getAction()==MotionEvent.ACTION_UP){
                        handler.postDelayed(initPagerRunnable(), 3000);
                    }else {  //取消手动滑动广告时，移除自动滑动广告事件，以免出错
                        handler.removeCallbacks(r);
                    }

                    return false;
                }
            });
//            定时器，循环滚动
            handler.postDelayed(initPagerRunnable(), 3000);
        }
    }

    /**
     * Optional; the comment-count click calls it after starting its activity.
     */
    private OnToComment onToComment;

    public void setOnToComment(OnToComment onToComment) {
        this.onToComment = onToComment;
    }

    public View getViewByPosition(int pos) {
        return getViewByPosition(pos,listView);
    }
    /**
     * Visible rows are returned as the ListView's live children. Other positions get a new,
     * detached view from getView. Example: first visible 5 with 4 children covers 5 to 8, so pos 7
     * is child 2 and pos 10 is a new view.
     */
    private View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * For a position that is off screen this is the detached copy's TextView, so changes to it do
     * not appear in the list.
     */
    public TextView getReviewViewByPosition(int pos){
        TextView view = (TextView) getViewByPosition(pos).findViewById(R.id.tv_review);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // The base refresh runs first, then the optional callback, so every refresh the adapter
        // triggers reaches the listener.
        super.notifyDataSetChanged();
        if (notifyDataSetChanged != null) {
            this.notifyDataSetChanged.onNotifyDataSetChanged();
        }
    }

    //设置广告滑动
    public Runnable initPagerRunnable(){
        // Cancels the loop held in r before replacing it, so removeCallbacks(r) elsewhere always
        // targets the newest loop; the caller posts the returned Runnable.
        if(r != null){
            handler.removeCallbacks(r);
        }
        r = new Runnable() {
            @Override
            public void run() {
                // Once the banner is off the window (its screen is closed) the loop ends; setBanner
                // starts it again.
                if (!ViewCompat.isAttachedToWindow(mVpNavig)) return;
                // Same wrap as before: with 4 pages, currentId 3 returns to 0, otherwise it moves
                // up by one.
                if(currentId<listPager.size()-1){
                    currentId++;
                }else{
                    currentId = 0;
                }
                //切换Viewpager
                mVpNavig.setCurrentItem(currentId);
                //循环操作
                handler.postDelayed(this, 3000);
            }
        };
        return r;
    }

    /**
     * One holder serves both banner and item rows, because the layout contains both and getView
     * toggles which one is visible.
     */
    static class ViewHolder {
        LinearLayout ll_banner,ll_itme,ll_index;
        LinearLayout ll_avatar;

        ImageView iv_image,iv_play,iv_avatar;
        RelativeLayout rl_img;
        TextView tv_name,tv_time,tv_company,tv_label,tv_brief, tv_review,tv_read;
        MyNTextView tv_l_title;
        ViewPager vp_navig;

    }
}
