/*
 * Feeds a list of ListBean rows in which row 0 can instead show a swipeable, auto-advancing image
 * banner built from that row's ListResBean list. getView recycles rows through ViewHolder,
 * switches each row between the banner and the article layout, and opens MaterialDetailsActivity
 * when the article area is tapped. setBanner rebuilds the pager pages and the dot row together,
 * then initPagerRunnable drives a 3 second advance loop on the shared handler. The adapter-wide
 * fields vpBanner, listView, currentIndex, currentView and r hold the state of that one banner,
 * shared by the page listener, the touch listeners and the holder's attach listener. addList
 * either replaces or appends the data and refreshes the list.
 */
package com.garteno.niustock.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garteno.niustock.R;
import com.garteno.niustock.activity.Advert.AdvertSkip;
import com.garteno.niustock.activity.MaterialDetailsActivity;
import com.garteno.niustock.activity.WebActivity;
import com.garteno.niustock.base.GlideRoundTransform;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class ListInformAdapter extends BaseAdapter implements View.OnTouchListener {

    private static final String TAG = ListInformAdapter.class.getSimpleName();
    private Context mContext;
    private List<ListBean> mListBeans;
    private LayoutInflater mLayoutInflater;
    private AdvertSkip advertSkip;
    /**
     * The pager of the banner row most recently bound. setBanner, the auto-advance runnable and
     * the holder attach listener all act on this one pager.
     */
    private ViewPager vpBanner;
    /**
     * listPager holds one ImageView page per banner entry that has content, and listView holds one
     * dot per page. Both are added in the same loop step, so page i and dot i match.
     */
    private List<View> listPager;
    private List<View> listView;
    private View currentView;
    /**
     * Index of the page shown. It stays -1 until the first dot is added, which tells addIndex to
     * make that dot the highlighted one.
     */
    private int currentIndex;
    /**
     * The auto-advance runnable currently in use, or null before any banner has started. It is
     * kept so that touches and detaches can cancel it.
     */
    private Runnable r;
    /**
     * Built with the no-argument constructor, so it posts onto the looper of the thread that
     * creates the adapter.
     */
    private Handler handler;
    private int position;

    public ListInformAdapter(Context context, List<ListBean> listBeans, AdvertSkip.OnTOOwn onTOOwn) {
        mListBeans = listBeans;
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        // The OnTOOwn callback goes into AdvertSkip, which handles banner taps whose type is not
        // empty.
        advertSkip = new AdvertSkip(onTOOwn, context);
        handler = new Handler();
    }

    public List<ListBean> getDataList(){
        return mListBeans;
    }

    public ListInformAdapter(Context context, List<ListBean> listBeans, AdvertSkip.OnTOOwn onTOOwn, int position) {
        this(context, listBeans, onTOOwn);
        // Only stored here; getPosition and setPosition read and replace it.
        this.position = position;
    }

    @Override
    public int getCount() {
        // Size of the caller's list; a null list fails here, even though getView checks for null.
        return mListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so ids follow position rather than the item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated once and the ViewHolder is kept in the tag. A recycled row keeps its
        // old holder, so each branch below sets visibility and text again.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_itme_information, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mListBeans != null && mListBeans.size() > 0) {
            if (mListBeans.get(position) != null) {

                // Row 0 becomes the banner only when its bean carries a ListResBean list. A row 0
                // without one falls through and is drawn as an ordinary article.
                if (position == 0 && mListBeans.get(position).getListResBean() != null) {
                    vpBanner = holder.vpBanner;
                    // Every bind of row 0 rebuilds the pages and dots from scratch and restarts
                    // the 3 second timer.
                    setBanner(mListBeans.get(position).getListResBean(), holder.vpBanner, holder.llVfIndex);
                    holder.rlBanner.setVisibility(View.VISIBLE);
                    holder.llContent.setVisibility(View.GONE);
                } else {//显示item
                    // The article branch hides the banner container, so a recycled view that last
                    // showed the banner is drawn as an article.
                    holder.rlBanner.setVisibility(View.GONE);
                    holder.llContent.setVisibility(View.VISIBLE);
                    ListBean itemBean = mListBeans.get(position);
                    holder.tvCreateTime.setText(Tools.getFlexibleTime(itemBean.getCreateTime(), MyApplication.getContext()));
                    // Reply and read counts are shown after their string labels, separated by one
                    // space.
                    holder.tvReplie.setText(mContext.getString(R.string.replie) + " " + itemBean.getReplies());
                    holder.tvRead.setText(mContext.getString(R.string.read) + " " + itemBean.getReadings());
                    holder.tvLabel.setText(itemBean.getBucketName());
                    // A null bucket name throws NullPointerException at this switch. Any other
                    // name gets the label color the layout gave it.
                    switch (itemBean.getBucketName()){
                        case "必读精选":
                            holder.tvLabel. setTextColor(mContext.getResources().getColor(R.color.blue_color));
                            break;
                        case "慧眼识财":
                            holder.tvLabel. setTextColor(mContext.getResources().getColor(R.color.red_main_color));
                            break;
                        case "财富故事":
                            holder.tvLabel. setTextColor(mContext.getResources().getColor(R.color.yellow_color));
                            break;
                        default:
                            // labelColors holds the colour the holder read from the layout when it
                            // was created. This puts back a recycled label that was coloured for
                            // another bucket.
                            holder.tvLabel.setTextColor(holder.labelColors);
                            break;
                    }
                    holder.tvTitle.setText(itemBean.getTitle());

                    // The image is loaded as a bitmap, cached on disk in all forms, and rounded by
                    // GlideRoundTransform with argument 4 before it is set.
                    Glide.with(MyApplication.getContext())
                            .load(itemBean.getImage())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform( new GlideRoundTransform(MyApplication.getContext(), 4))
                            .into(holder.ivImage);
                }
            }

            // Set on every bound row, banner row included. The listener reads mListBeans at tap
            // time using the captured position, so it sends the id and bucket of whatever bean
            // sits at that index then.
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MaterialDetailsActivity.class);
                    ListBean listBean = mListBeans.get(position);
                    intent.putExtra("id", listBean.getId());
                    intent.putExtra("bucket", listBean.getBucket());
                    mContext.startActivity(intent);
                }
            });
        }


        return convertView;
    }


    public void setBanner(List<ListResBean> listResBeans, final ViewPager vp, LinearLayout ll) {
        // Reset to -1 so the first dot added below becomes the highlighted one and currentIndex
        // starts at 0.
        currentIndex = -1;
        listPager = new ArrayList<>();
        listView = new ArrayList<>();
        ll.removeAllViews();//这里一定要重置view所以每次从头添加
        // Entries with null content are skipped for both page and dot, which keeps the two lists
        // the same length. With 3 entries of which one is null, the pager gets 2 pages and 2 dots.
        for (ListResBean listResBean : listResBeans) {
            if (listResBean.getContent() != null) {
                listPager.add(getBannerImageView(listResBean.getContent()));
                addIndex(ll);
            }
        }
        // The pages are the fixed ImageViews in listPager, added and removed by index.
        // isViewFromObject compares identity because instantiateItem returns the view itself.
        vpBanner.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return listPager.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(listPager.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(listPager.get(position));
                return listPager.get(position);
            }
        });
        vpBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards the get below when no entry had content.
                if (listView == null || listView.size() < 1) return;
                // The old dot turns gray and the new one white. currentIndex is updated so the
                // auto-advance loop continues from a page the user swiped to.
                if (currentView != null) {
                    currentView.setBackgroundResource(R.drawable.corners_dot_gray_bg);
                }
                listView.get(position).setBackgroundResource(R.drawable.corners_dot_white_bg);
                currentView = listView.get(position);
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        vpBanner.setCurrentItem(0);
        // The first advance comes 3 seconds after the banner is set; initPagerRunnable cancels any
        // earlier runnable before this one is posted.
        handler.postDelayed(initPagerRunnable(), 3000);
        vpBanner.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press or move stops the timer, and lifting the finger restarts it with a full
                // 3 second delay. Returning false leaves the event to the ViewPager, so swipes
                // still work.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.postDelayed(initPagerRunnable(), 3000);
                } else {
                    if (r != null) {
                        handler.removeCallbacks(r);
                    }
                }
                return false;
            }
        });
    }

    public Runnable initPagerRunnable(){
        // Removing the old runnable first stops its chain of reposts, so only the new one keeps
        // running.
        if (r != null) {
            handler.removeCallbacks(r);
        }
        r = new Runnable() {
            @Override
            public void run() {
                // Wraps to the first page after the last: with 3 dots, index 0 goes to 1, 1 goes
                // to 2, and 2 goes back to 0. The runnable then reposts itself every 3 seconds.
                currentIndex = currentIndex < listView.size() - 1 ? currentIndex + 1 : 0;
                vpBanner.setCurrentItem(currentIndex);
                handler.postDelayed(this, 3000);
            }
        };
        return r;
    }

    private ImageView getBannerImageView(final ListResBean.ContentEntity content) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(params);
        // FIT_XY with fill-parent params stretches the image over the whole page, ignoring its
        // aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide
                .with(mContext.getApplicationContext())
                .load(content.getImgUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty type opens WebActivity with the banner's URL, title and desc. Any other
                // type is handed to AdvertSkip.bannerTo along with the same three values.
                if (content.getType().equals("")) {
                    mContext.startActivity(new Intent(mContext, WebActivity.class).
                            putExtra("URL", content.getUrl()).
                            putExtra("TITLE", content.getTitle()).
                            putExtra("desc",content.getDesc()));
                } else {
                    if (advertSkip != null) {
                        advertSkip.bannerTo(content.getType(), content.getUrl(), content.getTitle(), content.getDesc());
                        LogUtil.e(TAG, "URL:" + content.getUrl());
                    }
                }
            }
        });
        // Same pause-and-restart rule as the pager's own touch listener, so a touch that lands on
        // a page image also stops the timer. Returning false lets the click listener still fire.
        imageView.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.postDelayed(initPagerRunnable(), 3000);
                } else {
                    if (r != null) {
                        handler.removeCallbacks(r);
                    }
                }
                return false;
            }
        });
        return imageView;
    }

    private void addIndex(LinearLayout ll) {
        View v = new View(mContext);
        // Dots are square, with a side from Tools.dip2px(mContext, 8) and a margin of a quarter of
        // that on each side. If it returns 24, each margin is 6; integer division turns 21 into 5.
        int dp = Tools.dip2px(mContext, 8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp, dp);
        params.setMargins(dp / 4, dp / 4, dp / 4, dp / 4);
        v.setLayoutParams(params);
        // Only the first dot after a reset sees -1. It is highlighted and recorded as currentView,
        // and every later dot starts gray.
        if (currentIndex == -1) {
            v.setBackgroundResource(R.drawable.corners_dot_white_bg);
            currentView = v;
            currentIndex = 0;
        } else {
            v.setBackgroundResource(R.drawable.corners_dot_gray_bg);
        }
        listView.add(v);
        ll.addView(v);
    }

    public void addList(int start, List<ListBean> listBean) {

        // A start of 0 replaces the data; any other start appends. For example, start 20 with 10
        // beans grows a 20-item list to 30. The list passed to the constructor is changed in
        // place.
        if (start != 0) {
            mListBeans.addAll(listBean);
        } else {
            mListBeans.clear();
            mListBeans.addAll(listBean);
        }
        notifyDataSetChanged();
    }

    //	<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<缓存优化>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    class ViewHolder {
        @Bind(R.id.iv_image)
        ImageView ivImage;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_create_time)
        TextView tvCreateTime;
        @Bind(R.id.tv_replie)
        TextView tvReplie;
        @Bind(R.id.tv_read)
        TextView tvRead;
        @Bind(R.id.vp_banner)
        ViewPager vpBanner;
        @Bind(R.id.ll_vf_index)
        LinearLayout llVfIndex;
        @Bind(R.id.rl_banner)
        RelativeLayout rlBanner;
        @Bind(R.id.ll_content)
        LinearLayout llContent;
        @Bind(R.id.tv_label)
        TextView tvLabel;
        /**
         * Read from the layout before any bucket colour is set, so it keeps the label's original
         * colours for the default case.
         */
        ColorStateList labelColors;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            labelColors = tvLabel.getTextColors();
            // Each holder listens on its own pager but acts only when that pager is the adapter's
            // current banner pager and a runnable exists. Detaching stops the ticks, and
            // reattaching restarts them after 3 seconds.
            vpBanner.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (v == ListInformAdapter.this.vpBanner && r != null) {
                        handler.postDelayed(initPagerRunnable(), 3000);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (v == ListInformAdapter.this.vpBanner && r != null) {
                        handler.removeCallbacks(r);
                    }
                }
            });
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Always returns false, leaving any touch it receives unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
