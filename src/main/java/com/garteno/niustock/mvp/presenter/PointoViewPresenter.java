/*
 * Drives a detail screen with four jobs: the head info, a paged comment list, a check of whether a
 * piece of text names a stock, and an auto-rotating banner. The presenter is itself the listener
 * for the head request, while the comment and stock requests use their own callbacks. Those
 * callbacks share mStart, the paging offset, and the completion flags. Which view receives results
 * depends on the constructor used, and the other view stays null. The banner fields are shared by
 * setBanner, the rotation runnable and the touch and page listeners. setBanner must run first,
 * because it assigns the pager and page list that the runnable reads.
 */
package com.garteno.niustock.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.garteno.niustock.R;
import com.garteno.niustock.activity.Advert.AdvertSkip;
import com.garteno.niustock.activity.WebActivity;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.bean.PointoView;
import com.garteno.niustock.mvp.bean.PointoViewComment;
import com.garteno.niustock.mvp.bean.SelectStockBean;
import com.garteno.niustock.mvp.model.PointoViewModel;
import com.garteno.niustock.mvp.model.imple.IPointoViewModel;
import com.garteno.niustock.mvp.view.IPromulgateView;
import com.garteno.niustock.mvp.view.IpointoViewView;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * onSuccessResponse and onErrorResponse below handle only the LoadPointViewInfo request.
 */
public class PointoViewPresenter implements HttpVolleyListener {
    static String TAG = PointoViewPresenter.class.getSimpleName();
    private Context context;
    private IPointoViewModel iPointoViewModel;
    private IPromulgateView iPromulgateView;
    private IpointoViewView ipointoViewView;
    /**
     * Offset of the comment page last requested. setStart moves it, and the first comment-list
     * error handler can roll it back.
     */
    private int mStart = 0;
    private final static int SIZE = 10;
    /**
     * Holds the direction of the last successful comment load. The comment success handlers and
     * the boolean constructor write it.
     */
    private boolean isRefresh = false;
    /**
     * This flag and isContentComplete are set to true by the head and comment success handlers.
     * Nothing in this class sets them back to false.
     */
    private boolean isHeadComplete;
    private boolean isContentComplete;
    /**
     * True when the last toComment call found the user logged out and sent them to log in.
     */
    private boolean isToLoginComment = false;


    public PointoViewPresenter(IPromulgateView iPromulgateView, Context context) {
        this.iPromulgateView = iPromulgateView;
        this.context = context;
        iPointoViewModel = new PointoViewModel();
        isOne = true;
    }

    public PointoViewPresenter(IpointoViewView ipointoViewView, Context context) {
        this.ipointoViewView = ipointoViewView;
        this.context = context;
        iPointoViewModel = new PointoViewModel();
        isOne = true;

    }

    /*
     广告跳转回调
     */
    private AdvertSkip.OnTOOwn onTOOwn;

    /**
     * advertSkip is created only here, so with any other constructor a click on a typed banner
     * does nothing.
     */
    public PointoViewPresenter(IpointoViewView ipointoViewView, Context context, AdvertSkip.OnTOOwn onTOOwn) {
        this.ipointoViewView = ipointoViewView;
        this.context = context;
        iPointoViewModel = new PointoViewModel();
        isOne = true;
        this.onTOOwn = onTOOwn;
        advertSkip = new AdvertSkip(onTOOwn, context);
    }

    /**
     * Leaves context, the model and both views null. On such an instance only methods that touch
     * none of them, such as setStart, getCode, getStock and getStocks, can run.
     */
    public PointoViewPresenter(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public void LoadPointViewInfo(String url, String mPointid) {
        iPointoViewModel.getPointoViewInfo(url, mPointid, this);
    }

    /**
     * Hides the content, then sends the head request and the comment request without waiting. Each
     * callback sets its own completion flag, in whatever order the responses arrive.
     */
    public void getData(String url, String url2, String id, boolean isRefresh) {

        ipointoViewView.showView(false);
        LoadPointViewInfo(url2, id);
        getPointoViewCommentList(url, id, isRefresh);
    }

    /*
        判断是不是股票
     */
    public void isStock(String url, final String stock) {
        // Example: "Name(SZ000001)" gives "SZ000001" from getCode, and the market prefix is then
        // stripped to "000001".
        String finalStock = getCode(stock).replace("SH", "").replace("SZ", "");
        // Text without parentheses gives an empty code. It is reported as not a stock and no
        // request is sent.
        if (finalStock != null && !finalStock.equals("")) {
            LogUtil.e("test", "=================" + finalStock);
            iPointoViewModel.isStock(url, finalStock,
                    new HttpVolleyListener() {

                        @Override
                        public void onSuccessResponse(Object result) {
                            try {
                                // The search answers with a JSON array. Any non-empty array counts
                                // as a match.
                                SelectStockBean[] selectStockBean = new Gson().fromJson(result.toString() + "", SelectStockBean[].class);
                                if (selectStockBean.length > 0) {
                                    ipointoViewView.isStock(true, stock);
                                    LogUtil.e("test", "是股票");
                                } else {
                                    ipointoViewView.isStock(false, stock);
                                    LogUtil.e("test", "不是股票");
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                // A malformed response is reported as not a stock, so the view
                                // still gets an answer.
                                ipointoViewView.isStock(false, stock);
                            }
                        }

                        @Override
                        public void onErrorResponse(Object result) {
                            LogUtil.e("test", result.toString());
                            ipointoViewView.isStock(false, stock);
                            LogUtil.e("test", "网页连接错误");
                        }
                    });
        } else {
            ipointoViewView.isStock(false, stock);
        }
    }

    /**
     * 个股文章评论列表
     *
     * @param url
     * @param mPointid
     * @param isUpToRefresh true:上拉刷新 false:下拉刷新
     */
    public void getPointoViewCommentList(String url, String mPointid, final boolean isUpToRefresh) {

        // size keeps the offset this request used, so the error handler can tell whether mStart
        // has moved since.
        final int size = setStart(isUpToRefresh);
        iPointoViewModel.getPointoViewCommentList(url, mPointid, size, SIZE, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object result) {
                LogUtil.e(TAG, "评论列表：" + result.toString().trim());
                try {
                    PointoViewComment pointoViewComment = new Gson().fromJson(result.toString(), PointoViewComment.class);
                    // The second argument is true for a refresh (offset 0) and false for loading
                    // more.
                    ipointoViewView.setPointoViewCommentList(pointoViewComment, !isUpToRefresh);
                    setIsContentComplete(true);
                    ipointoViewView.setOnLoad(isUpToRefresh);
                    isRefresh = isUpToRefresh;

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ipointoViewView.setOnLoad(isUpToRefresh);

                }
            }

            @Override
            public void onErrorResponse(Object error) {
                LogUtil.e(TAG, "评论列表：" + error.toString().trim());
                // Rolls back only if no later request has moved mStart. With mStart and size both
                // 30 it returns to 20. If a refresh has already reset it to 0, it is left alone.
                if (isUpToRefresh && mStart == size)
                    mStart -= SIZE;
                ipointoViewView.setOnLoad(isUpToRefresh);
                // On failure the view gets a null list with the same refresh flag.
                ipointoViewView.setPointoViewCommentList(null, !isUpToRefresh);

            }
        });
    }

    /**
     * Pages the same way as the three-argument version and forwards isScrollToBottom to setOnLoad.
     * On error it only ends the loading state: mStart stays advanced and the list is left as it
     * was.
     */
    public void getPointoViewCommentList(String url, String mPointid, final boolean isUpToRefresh, final boolean isScrollToBottom) {

        int size = setStart(isUpToRefresh);
        iPointoViewModel.getPointoViewCommentList(url, mPointid, size, SIZE, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object result) {
                LogUtil.i(TAG, result.toString().trim());

                try {
                    PointoViewComment pointoViewComment = new Gson().fromJson(result.toString(), PointoViewComment.class);
                    ipointoViewView.setPointoViewCommentList(pointoViewComment, !isUpToRefresh);
                    setIsContentComplete(true);
                    ipointoViewView.setOnLoad(isUpToRefresh, isScrollToBottom);
                    isRefresh = isUpToRefresh;
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ipointoViewView.setOnLoad(isUpToRefresh, isScrollToBottom);
                }
            }

            @Override
            public void onErrorResponse(Object error) {
                ipointoViewView.setOnLoad(isUpToRefresh);
            }
        });
    }

    /**
     * 点赞
     */
    public void toPraise() {
        ipointoViewView.Praise();

    }

    /**
     * 评论回复
     *
     * @param themeId
     * @param replyuserId
     * @param nikename
     */
    public void toComment(String themeId, String replyuserId, String nikename) {
        // A logged-in user goes straight to the reply. Otherwise the view asks for login first,
        // and isToLoginComment records that detour.
        if (LoginPresenter.isLongin()) {
            ipointoViewView.toComment(themeId, replyuserId, nikename);
            setIsToLoginComment(false);
        } else {
            ipointoViewView.loginToComment(themeId, replyuserId, nikename);
            setIsToLoginComment(true);
        }

    }

    /**
     * Same login routing, for a comment on the theme itself with no reply target.
     */
    public void toComment(String themeId) {
        if (LoginPresenter.isLongin()) {
            setIsToLoginComment(false);
            ipointoViewView.toComment(themeId);

        } else {
            setIsToLoginComment(true);
            ipointoViewView.loginToComment(themeId);

        }
    }

    /**
     * Either view may be null, depending on the constructor, so each is checked before use.
     */
    @Override
    public void onSuccessResponse(Object result) {
        LogUtil.i(TAG, result.toString());
        try {
            PointoView pointoView = new Gson().fromJson(result.toString(), PointoView.class);
            if (ipointoViewView != null) {
                ipointoViewView.setPointoViewInfo(pointoView);
                setIsHeadComplete(true);
                ipointoViewView.setOnLoad(false);
            }
            if (iPromulgateView != null) {
                iPromulgateView.setAnalyst(pointoView);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            if (ipointoViewView != null)
                ipointoViewView.setOnLoad(false);
            // The toast needs only context, so it shows whichever view this presenter serves.
            Tools.Toast(context, context.getString(R.string.readErr));

        }

    }

    @Override
    public void onErrorResponse(Object result) {
        if (ipointoViewView != null)
            ipointoViewView.setOnLoad(false);
        if (iPromulgateView != null) {
            // On failure the promulgate view gets null in place of an analyst.
            iPromulgateView.setAnalyst(null);
        }
        LogUtil.i(TAG, result.toString());
    }

    /**
     * Load-more moves forward by SIZE and a refresh resets to 0. Example: starting from 0, two
     * load-mores return 10, then 20, and a refresh returns 0.
     */
    public int setStart(boolean isUpToRefresh) {
        if (isUpToRefresh) {
            mStart += SIZE;
        } else {
            mStart = 0;
        }
        return mStart;
    }

    public boolean isToLoginComment() {
        return isToLoginComment;
    }

    public void setIsToLoginComment(boolean isToLoginComment) {
        this.isToLoginComment = isToLoginComment;
    }

    public void toStock(final String stock) {

        // Removes every space, so "Name ( SZ000001 )" becomes "Name(SZ000001)" before getCode
        // looks for the parentheses.
        String s = stock.replace(" ", "").trim();
        // Loading is shown first. isStock reports the result to the view later, from its callback.
        ipointoViewView.twoLoading();


        isStock("http://www.market.example/api/stocks/search", s);

    }

    /*
    获取股票代码
     */
    public String getCode(String _code) {
        // Takes the text between the first "(" and the last ")". "A(B)" gives "B", and the result
        // is empty when either bracket is missing.
        int start = _code.indexOf("(");
        int stop = _code.lastIndexOf(")");
        String stock = "";
        if (start >= 0 && stop >= 0) {
            stock = _code.substring(start + 1, stop);
        }
        return stock;
    }

    public String getStock(String stock) {
        // Takes the text after the first "#" up to the last "(". "#Name(SZ000001)" gives "Name",
        // and the result is empty when either mark is missing.
        int start = stock.indexOf("#");
        int stop = stock.lastIndexOf("(");
        String stocks = "";
        if (start >= 0 && stop >= 0) {
            stocks = stock.substring(start + 1, stop);
        }
        return stocks;
    }

    public boolean isHeadComplete() {
        return isHeadComplete;
    }

    public void setIsHeadComplete(boolean isHeadComplete) {
        this.isHeadComplete = isHeadComplete;
    }

    public boolean isContentComplete() {
        return isContentComplete;
    }

    public void setIsContentComplete(boolean isContentComplete) {
        this.isContentComplete = isContentComplete;
    }

    /**
     * 轮播图
     */


    private Handler handler = new Handler();
    /**
     * Index of the banner page now shown. The rotation runnable advances it, and onPageSelected
     * updates it when the user swipes.
     */
    private int currentId;
    /**
     * The dot now drawn white.
     */
    private View currentIndex;
    private boolean isOne = true;
    private ViewPager mVpNavig;
    /**
     * setBanner fills this list and listIndex together, one image and one dot per banner entry, so
     * a page index is also a dot index.
     */
    private List<ImageView> listPager;
    private List<View> listIndex;

    /**
     * Placeholder loop. It is never posted in this class, and initPagerRunnable cancels and
     * replaces it.
     */
    private Runnable r = new Runnable() {
        @Override
        public void run() {
            currentId = currentId < listPager.size() - 1 ? currentId + 1 : 0;
            mVpNavig.setCurrentItem(currentId);
            handler.postDelayed(this, 3000);
        }
    };
    private AdvertSkip advertSkip;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Cancels any pending tick of the previous loop before building a new one, so repeated calls
     * don't stack loops. Callers post the returned runnable.
     */
    public Runnable initPagerRunnable() {
        if (r != null)
            handler.removeCallbacks(r);
        r = new Runnable() {
            @Override
            public void run() {
                // Once the banner is off the window (its screen is closed) the loop ends; setBanner
                // starts it again.
                if (!ViewCompat.isAttachedToWindow(mVpNavig)) return;
                // Wraps to the start. With 3 pages the ids run 0, 1, 2, 0.
                currentId = currentId < listPager.size() - 1 ? currentId + 1 : 0;
                mVpNavig.setCurrentItem(currentId);
                // Reposts itself every 3000 ms until the view detaches or a touch removes it.
                handler.postDelayed(this, 3000);
            }
        };
        return r;
    }


    public void setBanner(final List<ListResBean> listRes, LinearLayout mRlBanner, LinearLayout mLlIndex, ViewPager mVpNavigation) {

        // The pager is stored even when the list is empty. The banner is then hidden and no
        // rotation starts.
        mVpNavig = mVpNavigation;
        if (listRes == null || listRes.size() < 1) {
            mRlBanner.setVisibility(View.GONE);
            return;
        }
        // Old dots are removed so that repeated calls don't pile up indicators.
        mLlIndex.removeAllViews();
        mRlBanner.setVisibility(View.VISIBLE);
        // 开始轮播图切换
        currentId = 0;
        listPager = new ArrayList<ImageView>();
        listIndex = new ArrayList<View>();
        for (int i = 0; i < listRes.size(); i++) {
            ImageView mImageView = new ImageView(context);
            // 设置缩放样式
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Final copies for the listeners: the loaded bitmap goes into this ImageView, and a
            // click finds its entry by index.
            final ImageView per = mImageView;
            final int index = i;
            // An entry without an image URL still gets a page and a dot, just left blank.
            if (!Tools.isNull(listRes.get(i).getContent().getImgUrl()))
                MyApplication.getInstance().getImageLoader().get(listRes.get(i).getContent().getImgUrl(), new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        per.setImageBitmap(response.getBitmap());
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e(TAG, "error = " + error.getMessage());
                    }
                });

            // 点击跳转
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListResBean.ContentEntity content = listRes.get(index).getContent();
                    // A missing or empty type opens the URL in WebActivity with its title and
                    // desc. Any other type goes to advertSkip.
                    if (content.getType() == null || content.getType().equals("")) {
                        context.startActivity(new Intent(context,
                                WebActivity.class)
                                .putExtra("URL",
                                        listRes.get(index)
                                                .getContent()
                                                .getUrl())
                                .putExtra("TITLE",
                                        listRes.get(index)
                                                .getContent()
                                                .getTitle())
                                .putExtra("desc",
                                        listRes.get(index)
                                                .getContent()
                                                .getDesc()));
                        LogUtil.e(TAG,
                                "URL:"
                                        + listRes.get(index)
                                        .getContent()
                                        .getUrl()
                        );
                    } else {
                        if (advertSkip != null) {
                            advertSkip.bannerTo(content.getType(), content.getUrl(), content.getTitle(), listRes.get(index).getContent().getDesc());
                            LogUtil.e(TAG, "URL:"
                                    + content.getUrl());
                        }
                    }

                }
            });
            listPager.add(mImageView);

            // 生成索引
            View v = new View(context);
            int size;
            // Each dot is an 8dp square with size/4, that is 2dp, of margin on every side. At
            // density 2 that is 16px with 4px margins.
            size = Tools.dip2px(context, 8);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    size, size);
            lp.setMargins(size / 4, size / 4, size / 4, size / 4);
            v.setLayoutParams(lp);
            // The first dot starts white because page 0 is shown first.
            if (i == 0) {
                v.setBackgroundResource(R.drawable.corners_dot_white_bg);
                currentIndex = v;
            } else {
                v.setBackgroundResource(R.drawable.corners_dot_gray_bg);
            }
            listIndex.add(v);
            mLlIndex.addView(v);
        }

        // 开始适配
        mVpNavig.setAdapter(null);
        PagerAdapter adapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return listPager.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // The pages are the ImageViews themselves, so comparing references matches a page
                // to its key.
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Each ImageView is made once in setBanner and only attached or detached here as
                // pages scroll.
                container.removeView(listPager.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                container.addView(listPager.get(position));
                return listPager.get(position);
            }
        };
        mVpNavig.setAdapter(adapter);
        mVpNavig.setCurrentItem(0);

        // Removing the old listener keeps repeated setBanner calls from stacking listeners on the
        // same pager.
        if (pageChangeListener != null)
            mVpNavig.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                if (listIndex == null || listIndex.size() < 1)
                    return;

                // Greys the old dot, whitens the new one, and updates currentId so the timer
                // continues from the page the user swiped to.
                if (currentIndex != null)
                    currentIndex
                            .setBackgroundResource(R.drawable.corners_dot_gray_bg);
                listIndex.get(position).setBackgroundResource(
                        R.drawable.corners_dot_white_bg);
                currentIndex = listIndex.get(position);
                currentId = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        };
        mVpNavig.addOnPageChangeListener(pageChangeListener);
        mVpNavig.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    MyApplication.isMove = true;
                } else {
                    MyApplication.isMove = true;
                }
                // Touching stops the rotation. Lifting the finger restarts it after 3000 ms with a
                // fresh runnable. Returning false lets the ViewPager still handle the swipe.
                if (event.getAction() == MotionEvent.ACTION_MOVE
                        || event.getAction() == MotionEvent.ACTION_DOWN) {
                    handler.removeCallbacks(r);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.postDelayed(initPagerRunnable(), 3000);
                }
                return false;
            }
        });
        // The first tick comes 3000 ms after the banner is built.
        handler.postDelayed(initPagerRunnable(), 3000);
    }

    /**
     * Joins with commas and no trailing comma: ["A","B","C"] gives "A,B,C", and an empty list
     * gives "".
     */
    public String getStocks(List<String> stock) {
        String string = "";
        for (int i = 0; i < stock.size(); i++) {
            if (i != stock.size() - 1)
                string += stock.get(i) + ",";
            else
                string += stock.get(i);
        }
        return string;
    }
}
