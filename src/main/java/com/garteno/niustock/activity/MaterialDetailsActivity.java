/*
 * Shows one "有料" article: a banner image, wrapped body text, a banner carousel and a paged comment
 * list, all inside a pull-to-refresh scroll view. initView, run through @InjectInit, must come
 * first, because it builds the presenters, the adapter and the bucket-based URLs that later calls
 * use. onAttachedToWindow and the pull gestures ask PointoViewPresenter for data. The presenter
 * answers through setPointoViewInfo, setPointoViewCommentList, setBanner and setOnLoad. Clicks and
 * presenter callbacks send the user to the comment, login, stock, image and video screens, and
 * comment results reload the list through onActivityResult and onResume.
 */
package com.garteno.niustock.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.garteno.niustock.R;
import com.garteno.niustock.activity.Advert.AdvertSkip;
import com.garteno.niustock.activity.adapter.PointoViewAdapter2;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.net.BaseField;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.bean.PointoView;
import com.garteno.niustock.mvp.bean.PointoViewComment;
import com.garteno.niustock.mvp.presenter.PointoViewPresenter;
import com.garteno.niustock.mvp.presenter.ViewPointListPresenter;
import com.garteno.niustock.mvp.view.IPointoViewToActivityView;
import com.garteno.niustock.mvp.view.IpointoViewView;
import com.garteno.niustock.stock.StockDetailsActivity;
import com.garteno.niustock.stock.utils.Util;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.view.DetailsView;
import com.garteno.niustock.view.MyNTextView;
import com.garteno.niustock.view.MyPopupWindow;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

//有料

@InjectLayer(value = R.layout.activity_material)
public class MaterialDetailsActivity extends BaseActivity implements IpointoViewView, PullToRefreshBase.OnRefreshListener2<ScrollView>, OnNotifyDataSetChanged, View.OnClickListener, AdvertSkip.OnTOOwn, IPointoViewToActivityView {
    static String TAG = MaterialDetailsActivity.class.getSimpleName();
    @InjectView
    PullToRefreshScrollView ptrsv_comment;
    /**
     * Inner ScrollView taken from ptrsv_comment in initView; every programmatic scroll (top, or
     * just below the header) goes through it.
     */
    ScrollView sv_content;
    @InjectView
    private LinearLayout ll_comment;
    @InjectView
    private LinearLayout ll_share;
    @InjectView
    private ListView lv_comments;
    private PointoViewAdapter2 PointoViewAdapter;
    private PointoViewPresenter pointoViewPresenter;
    /**
     * Both come from the launching intent; bucket is put into the URLs and forwarded to the
     * comment and login screens so they address the same topic.
     */
    private String id, bucket;
    private ViewPointListPresenter viewPointListPresenter;
    /**
     * The two URLs are built from the same pattern and bucket, so they are equal; they are passed
     * separately to the presenter.
     */
    private String url, urlGet;
    private DetailsView detailsView;
    /**
     * Banner height kept at a 250:710 ratio to screen width, for example 1080 px wide gives
     * 1080*250/710 ≈ 380.3, cast to 380 px.
     */
    private float height;
    private int scrollWidth;
    private int scrollHeight;
    /**
     * Set by addView from the last "image" item of the content, then read by setPointoViewInfo
     * right after.
     */
    private String imageUrl;
    private int scale;
    @InjectView
    TextView tv_comment_number;
    @InjectView
    TextView tv_comment_number2;
    @InjectView
    TextView tv_read;
    @InjectView
    private ImageView iv_img;
    @InjectView
    private LinearLayout ll_add;
    @InjectView
    private RelativeLayout rl_addView;
    @InjectView
    private RelativeLayout rl_img;
    @InjectView
    private TextView tv_time;
    @InjectView
    private MyNTextView tv_Theme;
    @InjectView
    private LinearLayout ll_banner;
    @InjectView
    private LinearLayout ll_index;
    @InjectView
    private ViewPager vp_navig;
    @InjectView
    private RelativeLayout rl_title;
    @InjectView
    private LinearLayout ll_head;
    @InjectView
    private ImageView iv_left, iv_right_left, iv_right;
    @InjectView
    private TextView tv_mid;
    private MyPopupWindow pop;
    private RelativeLayout rl_jia, rl_jian;

    /**
     * A null anchor falls back to mRlMainTitle; the popup spans the full width and wraps its
     * height.
     */
    protected void initMaterialPopupWindow(View showofView) {
        if (showofView == null) {
            showofView = mRlMainTitle;
        }
        View view = initMaterialPopupWindowView();
        pop = new MyPopupWindow(this, showofView, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    protected View initMaterialPopupWindowView() {
        // Inflated with no parent because MyPopupWindow hosts the view; the two buttons send
        // clicks to onClick for font resizing.
        View view = getLayoutInflater().inflate(R.layout.popupwindow_material_view, null, false);
        rl_jia = (RelativeLayout) view.findViewById(R.id.rl_jia);
        rl_jian = (RelativeLayout) view.findViewById(R.id.rl_jian);
        // Backgrounds made slightly translucent, 221/255 and 202/255 opaque.
        rl_jia.getBackground().setAlpha(221);
        rl_jian.getBackground().setAlpha(202);
        rl_jia.setOnClickListener(this);
        rl_jian.setOnClickListener(this);
        return view;
    }


    @InjectInit
    private void initView() {
        // Sizes the banner container and the popup before any data arrives, then wires the title
        // bar, listeners, presenters and adapter.
        initAddView(rl_addView);
        initMaterialPopupWindow(rl_title);
        scrollWidth = getResources().getDisplayMetrics().widthPixels;
        scrollHeight = getResources().getDisplayMetrics().heightPixels;
        height = (scrollWidth * 250f / 710f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) height);
        rl_img.setLayoutParams(layoutParams);

        iv_left.setImageResource(R.drawable.navicon_back);
        tv_mid.setText("有料");
        iv_right.setImageResource(R.drawable.icon_aa);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        pointoViewPresenter = new PointoViewPresenter(this, this,this);
        viewPointListPresenter = new ViewPointListPresenter(this);


        // getExtras() is read for id while bucket uses getStringExtra; both keys come from the
        // caller's intent.
        id = getIntent().getExtras().getString("id");
        bucket = getIntent().getStringExtra("bucket");
        sv_content = ptrsv_comment.getRefreshableView();
        url = String.format("http://www.appserver.example/api/comments/buckets/%s/topics", bucket);
        urlGet = String.format("http://www.appserver.example/api/comments/buckets/%s/topics", bucket);
        ptrsv_comment.setOnRefreshListener(this);
        // The adapter gets the same presenter, id and bucket so reply actions in list rows reach
        // the same topic; its change callback resizes the ListView.
        PointoViewAdapter = new PointoViewAdapter2(this, pointoViewPresenter, id, bucket);
        PointoViewAdapter.setOnNotifyDataSetChanged(this);
        lv_comments.setAdapter(PointoViewAdapter);


    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void setPointoViewInfo(PointoView pointoView) {
        // addView runs before the image check because it is what fills imageUrl from the content.
        if (pointoView != null) {
            //初始化   有料
            addView(pointoView, ll_add);
            if (!TextUtils.isEmpty(imageUrl)) {
                iv_img.getLayoutParams().width = scrollWidth;
                iv_img.getLayoutParams().height = (int) height;
                Glide.with(MyApplication.getContext())
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_img);
            }
            // Label reads "阅读 " plus the read count.
            String reading = pointoView.getReadings() + "";
            reading = (reading == null || reading.equals("")) ? "阅读" : "阅读 " + reading;
            tv_read.setText(reading);

            // The create time is turned into a string, parsed by Tools.getTime and shown as
            // "yyyy-MM-dd HH:mm".
            tv_time.setText(Tools.getTime(pointoView.getCreateTime() + "").toString("yyyy-MM-dd HH:mm"));

            // Stock-type spans in the title go to the presenter, which checks the code and calls
            // isStock back.
            tv_Theme.setOnTextClick(new MyNTextView.OnTextClick() {
                @Override
                public void onTextClick(String s, int type) {
                    if (type == MyNTextView.TYPE_ZZ_STOCK) {
                        pointoViewPresenter.toStock(s);
                    }
                }
            });
            // The title wraps within the screen width minus 20 dp of padding.
            int width = scrollWidth - Tools.dip2px(this, 20);
            tv_Theme.initWidth(width);
            tv_Theme.setLineSpacing(10, 1);
            tv_Theme.setText(pointoView.getTitle().toString().trim());
        }
    }


    /**
     * Only runs when content is non-empty. Old children are removed first so a refresh does not
     * stack a second copy. Image items add no view and only keep their URL, so the last image
     * wins. Each text item is split by getWrapText and each piece is added with a trailing "\r";
     * an empty split adds the raw text as one view.
     */
    public void addView(PointoView PointoView, LinearLayout ll_add) {
        if (PointoView.getContent().size() > 0) {
            if (ll_add.getChildCount() > 0) {
                ll_add.removeAllViews();
            }

            detailsView = new DetailsView(this, ll_add, this, pointoViewPresenter);
            for (int i = 0; i < PointoView.getContent().size(); i++) {
                if (PointoView.getContent().get(i).getType().equals("image")) {
                    imageUrl = PointoView.getContent().get(i).getData();
                } else if (PointoView.getContent().get(i).getType().equals("text")) {

                    String[] str = detailsView.getWrapText(PointoView.getContent().get(i).getData());


                    if (str.length > 0) {
                        for (int j = 0; j < str.length; j++) {
                            detailsView.addView(PointoView.getContent().get(i).getType(), str[j] + "\r");
                        }
                    } else {
                        detailsView.addView(PointoView.getContent().get(i).getType(), PointoView.getContent().get(i).getData());
                    }


                }
            }


        }
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void Praise() {

    }


    @Override
    public void toComment(String ics, String replytoId, String alils) {
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("replytoId", replytoId);
        intent.putExtra("alils", alils);
        intent.putExtra("bucket", bucket);
        startActivityForResult(intent, 0);
    }

    @Override
    public void toComment(String id) {
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("id", this.id);
        intent.putExtra("bucket", bucket);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the presenter records that the user went to log in before commenting, the comment
        // list is fetched again (not appended) on return.
        if (pointoViewPresenter != null) {
            if (pointoViewPresenter.isToLoginComment()) {
                pointoViewPresenter.getPointoViewCommentList(url, id, false);
            }
        }

        hideView();
    }

    @Override
    public void setPointoViewCommentList(PointoViewComment pointoViewComment, boolean isTwoComment) {
        // An empty or "0" total shows "评论"; a total of "12" shows "评论(12)". Both comment labels
        // are kept in step.
        String total = pointoViewComment.getTotal();
        String count = (total.equals("") || total.equals("0")) ? "评论" : "评论(" + total + ")";
        tv_comment_number.setText(count);
        tv_comment_number2.setText(count);
        PointoViewAdapter.addList(pointoViewComment, isTwoComment);
        hideView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!TextUtils.isEmpty(id)) {

            pointoViewPresenter.getData(url, urlGet, id, false);
        }
        LogUtil.e("onAttachedToWindow", "onAttachedToWindow");
    }

    @Override
    public void setOnLoad(boolean isTwoComment, boolean flag) {
        setOnLoad(isTwoComment);
        if (flag) {
            ll_head.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int height = ll_head.getHeight();
                    LogUtil.e("PointoViewActivity2", "headHeight=" + height);
                    sv_content.smoothScrollTo(0, height);
                    ll_head.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }
    }

    @Override
    public void setOnLoad(boolean isTwoComment) {
        ptrsv_comment.onRefreshComplete();
        if (pointoViewPresenter.isContentComplete() && pointoViewPresenter.isHeadComplete()) {
            hideView();
            pointoViewPresenter.setIsContentComplete(false);
            pointoViewPresenter.setIsHeadComplete(false);

            if (!isTwoComment) {
                sv_content.smoothScrollTo(0, 0);
            }
        }
    }

    @Override
    public void toStock(String alils) {
        String code = pointoViewPresenter.getCode(alils);
        String stock = pointoViewPresenter.getStock(alils);
        Intent intent = new Intent(this, StockDetailsActivity.class);
        intent.putExtra("stock", stock);
        if (!TextUtils.isEmpty(code)) {
            intent.putExtra("_code", code);
        }
        startActivity(intent);
    }

    @Override
    public void isStock(boolean isStock, String alils) {
        if (isStock) {
            toStock(alils);
        } else {
            Toast.makeText(this, "对不起！您点击的不是股票！", Toast.LENGTH_SHORT).show();
            hideView();
        }
    }

    @Override
    public void twoLoading() {

    }

    @Override
    public void setBanner(List<ListResBean> listResBean) {
        pointoViewPresenter.setBanner(listResBean, ll_banner, ll_index, vp_navig);
    }

    @Override
    public void setSubscribe(int status, boolean flag) {

    }

    @Override
    public void loginToReward(String res_id) {
    }

    @Override
    public void loginToSubscribe(String res_id) {
    }

    @Override
    public void loginToComment(String id) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("position", "details_position");
        intent.putExtra("commentType", "one_comment");
        intent.putExtra("bucket", bucket);
        startActivityForResult(intent, 0);
    }

    @Override
    public void loginToComment(String id, String replytoId, String alils) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("position", "details_position");
        intent.putExtra("commentType", "tow_comment");
        intent.putExtra("replytoId", replytoId);
        intent.putExtra("alils", alils);
        intent.putExtra("bucket", bucket);
        startActivityForResult(intent, 0);
    }

    @Override
    public void finish() {
        if (isloading()) {
            hideView();
        }
        MyApplication.isRefreshUi = true;
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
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
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_comment:
                pointoViewPresenter.toComment(id);
                break;
            case R.id.ll_share:
                // Shares the title, the body text from getDesc and a share link built from bucket
                // and id; nothing happens if the base class has no dialog.
                if (myShareDialog != null) {
                    myShareDialog.showShare(tv_Theme.getText().toString(), getDesc(),
                            "http://www.appserver.example/api/share/#/newsDetail?type=" + bucket + "&id=" + id);
                }
                break;
            case R.id.iv_left://有料-------返回按钮
                back();
                break;
            case R.id.iv_right:
                if (pop != null) {
                    if (pop.isShowing()) {
                        pop.hideView();
                    } else {
                        pop.showView(false);
                    }
                }
                break;
            // Both size buttons do nothing until addView has created detailsView; true grows and
            // false shrinks the text in ll_add.
            case R.id.rl_jia://设置字体大小
                if (detailsView != null) {
                    detailsView.setMaterialTextSize(true, ll_add);
                }
                break;
            case R.id.rl_jian://设置字体大小
                if (detailsView != null) {
                    detailsView.setMaterialTextSize(false, ll_add);
                }
                break;
        }
    }

    /**
     * Joins the text of every child of ll_add, each cast to MyNTextView; an empty or null
     * container gives "".
     */
    public String getDesc() {
        String movie_desc = "";

        if (ll_add != null) {
            if (ll_add.getChildCount() > 0) {
                for (int i = 0; i < ll_add.getChildCount(); i++) {
                    MyNTextView myNTextView = (MyNTextView) ll_add.getChildAt(i);
                    movie_desc += myNTextView.getText().toString();
                }
            }
        }
        return movie_desc;
    }


    @Override
    public void onNotifyDataSetChanged() {
        // The ListView sits inside a ScrollView, so its height is reset to fit all rows after each
        // data change.
        Util.setListViewHeightBasedOnChildren(lv_comments);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down reloads the article and comments from scratch; pull-up below passes true so
        // the presenter adds the next page of comments.
        pointoViewPresenter.getData(url, urlGet, id, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pointoViewPresenter.getPointoViewCommentList(url, id, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished comment reloads the list; other result codes, including a cancelled
        // editor, leave it unchanged.
        if (resultCode == BaseField.COMMENT_RESULTCODE_COMPLETE) {
            pointoViewPresenter.getPointoViewCommentList(url, id, false, true);
        }
    }


    @Override
    public void toOwn(String type) {

    }

    @Override
    public void toImage(int locationX, int locationY, int width, int height, String bigPic) {
        // Passes the thumbnail's screen position and size with the large image source;
        // overridePendingTransition(0, 0) turns off the default window animation.
        Intent intent = new Intent(this, ImageActivity.class);
        intent.putExtra("locationX", locationX);
        intent.putExtra("locationY", locationY);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("imgSrc", bigPic);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void toVideo(String uri) {
        // Opens the video player with the URI from the content view.
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("uri", uri);
        startActivity(intent);
    }
}
