/*
 * Shows one opinion item and its comment thread in a pull-to-refresh list, taking the item id and
 * bucket from the launching intent. The bucket picks a pair of request addresses, which the
 * presenter receives along with the id. The presenter answers through the view callbacks, which
 * fill the adapter and stop the list's refresh and load indicators. The presenter and adapter also
 * call back here to open the comment, login, stock, image or video screens. A completed comment
 * result, or the presenter's login-to-comment flag on resume, reloads the comment list.
 */
package com.garteno.niustock.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.garteno.niustock.R;
import com.garteno.niustock.activity.adapter.PointoViewAdapter;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.net.BaseField;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.bean.PointoView;
import com.garteno.niustock.mvp.bean.PointoViewComment;
import com.garteno.niustock.mvp.presenter.PointoViewPresenter;
import com.garteno.niustock.mvp.view.IPointoViewToActivityView;
import com.garteno.niustock.mvp.view.IpointoViewView;
import com.garteno.niustock.stock.StockDetailsActivity;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.widget.XListView;

import java.util.List;

@InjectLayer(R.layout.activity_pointofview)
public class PointoViewActivity extends BaseActivity implements View.OnClickListener,
        IpointoViewView, IPointoViewToActivityView, XListView.IXListViewListener {
    @InjectView
    private ImageView iv_left, iv_right;
    @InjectView
    private TextView tv_mid, tv_comment_number;
    @InjectView
    private RelativeLayout rl_title, rl_comment, rl_addView;
    @InjectView
    private XListView lv_comments;

    private PointoViewPresenter pointoViewPresenter;
    private PointoViewAdapter pointoViewAdapter;
    /**
     * Item id read from the launch intent; it goes with every presenter request and into each
     * comment intent.
     */
    private String id;
    private String bucket;
    /**
     * url addresses the topic comment list; urlGet is the second address given to getData. For the
     * cctv bucket both hold the same value.
     */
    private String url, urlGet;

    @Override
    public String getPageName() {
        return getString(R.string.Details_name);
    }

    @InjectInit
    public void initView() {
        initAddView(rl_addView);
        // The title takes two-thirds of the screen width, so a 1080 px screen gives 720 px.
        int width = getResources().getDisplayMetrics().widthPixels;
        tv_mid.getLayoutParams().width = (width * 2) / 3;
        iv_left.setImageResource(R.drawable.navicon_back);
        tv_mid.setText(R.string.Details_name);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        rl_comment.setOnClickListener(this);
        pointoViewPresenter = new PointoViewPresenter(this, this);
        // getExtras() returns null when the intent carries no extras, so the launching intent must
        // include them; bucket may be absent and is then null.
        id = getIntent().getExtras().getString("id");
        bucket = getIntent().getStringExtra("bucket");

        // The constant-first equals accepts a null bucket, and any value other than "cctv", null
        // included, selects the analyst addresses.
        if("cctv".equals(bucket)){
            url = "http://www.niustock.com/api/comments/buckets/cctv/topics";
            urlGet = url;
        }else{
            url = "http://www.niustock.com/api/comments/buckets/analyst/topics";
            urlGet = "http://www.niustock.com/api/comments";
        }
        // Must run after the presenter and id are set, because the adapter is built with both.
        pointoViewAdapter = new PointoViewAdapter(this, pointoViewPresenter,
                id, this, bucket);
        lv_comments.setAdapter(pointoViewAdapter);
        // Pull-to-refresh, load-more and auto-load are all enabled, and this activity receives
        // onRefresh and onLoadMore.
        lv_comments.setPullRefreshEnable(true);
        lv_comments.setPullLoadEnable(true);
        lv_comments.setAutoLoadEnable(true);
        lv_comments.setXListViewListener(this);

        lv_comments.setRefreshTime(Tools.getCurrentTime("MM-dd HH:mm"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_comment: {

                pointoViewPresenter.toComment(id);
                break;

            }
            case R.id.iv_left: {
                back();
            }
            default:
                break;
        }
    }

    /**
     * A null item is ignored, so the loading indicator stays visible until another callback hides
     * it.
     */
    @Override
    public void setPointoViewInfo(PointoView v) {
        if (v != null) {

            pointoViewAdapter.setPointoView(v);

            hideView();
        }
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void Praise() {

    }

    /**
     * The comment screen gets the activity's own id field. Request code 0 sends its result to
     * onActivityResult.
     */
    @Override
    public void toComment(String themeId, String replytoId, String alils) {
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("replytoId", replytoId);
        intent.putExtra("alils", alils);
        intent.putExtra("bucket", bucket);
        startActivityForResult(intent, 0);
    }

    @Override
    public void toComment(String themeId) {
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("bucket", bucket);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded with false, as on refresh, not with the true that onLoadMore
        // passes.
        if (pointoViewPresenter != null && pointoViewPresenter.isToLoginComment()) {
            pointoViewPresenter.getPointoViewCommentList(url, id, false);
        }
        // The list jumps to row 1 only when the adapter holds at least two rows, so the selection
        // never points past the data.
        if (pointoViewAdapter != null && pointoViewAdapter.getCount() >= 2) {
            lv_comments.setSelection(1);
        }
        hideView();
    }

    @Override
    public void setPointoViewCommentList(PointoViewComment p, boolean isClear) {
        pointoViewAdapter.addList(p, isClear);
        hideView();

    }

    /**
     * The first load runs here, not in initView, and is skipped when id is null or empty.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!TextUtils.isEmpty(id)) {
            pointoViewPresenter.getData(url, urlGet, id, false);
        }
        LogUtil.e("onAttachedToWindow", "onAttachedToWindow");
    }

    @Override
    public void setOnLoad(boolean isLoadMore, boolean isLoadingNewTopic) {
        setOnLoad(isLoadMore);
    }

    /**
     * A result that is not load-more scrolls to the top. Both indicators are stopped whichever was
     * active, and the stamp is reset in the same month-day hour:minute pattern used at startup.
     */
    @Override
    public void setOnLoad(boolean isLoadMore) {
        if (!isLoadMore) {
            lv_comments.setSelection(0);
        }
        lv_comments.stopRefresh();
        lv_comments.stopLoadMore();
        lv_comments.setRefreshTime(Tools.getCurrentTime("MM-dd HH:mm"));
    }

    /**
     * The loader is shown before leaving. The presenter splits value into a stock and a code, and
     * the code extra is added only when non-empty.
     */
    @Override
    public void toStock(String value) {
        setIsOne(true);
        showView(true);
        String _code = pointoViewPresenter.getCode(value);
        String stock = pointoViewPresenter.getStock(value);
        Intent intent = new Intent(this, StockDetailsActivity.class);
        intent.putExtra("stock", stock);
        if (!TextUtils.isEmpty(_code)) {
            intent.putExtra("_code", _code);
        }

        startActivity(intent);
    }

    @Override
    public void isStock(boolean isSend, String code) {

    }

    @Override
    public void twoLoading() {

    }

    @Override
    public void setBanner(List<ListResBean> list) {

    }

    /**
     * The tapped image's position and size are passed on, and overridePendingTransition(0, 0)
     * turns off the default transition animation.
     */
    @Override
    public void toImage(int left, int top, int width, int height, String uri) {
        Intent intent = new Intent(this, ImageActivity.class);
        intent.putExtra("locationX", left);
        intent.putExtra("locationY", top);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("imgSrc", uri);
        startActivity(intent);
        // 跳转动画设置
        overridePendingTransition(0, 0);
    }

    @Override
    public void toVideo(String uri) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("uri", uri);
        startActivity(intent);
    }

    /**
     * Only the completion result code reloads the list. Comment and login screens both use request
     * code 0, so either can trigger it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == BaseField.COMMENT_RESULTCODE_COMPLETE) {

            pointoViewPresenter.getPointoViewCommentList(url, id, false);
        }
    }

    /**
     * Refresh fetches the item and the first comment page again; onLoadMore passes true to load
     * more comments.
     */
    @Override
    public void onRefresh() {
        pointoViewPresenter.getData(url, urlGet, id, false);

    }

    @Override
    public void onLoadMore() {
        pointoViewPresenter.getPointoViewCommentList(url, id, true);

    }

    /**
     * The login screen receives the id passed to this method and a commentType telling it which
     * comment flow follows; the reply variant below also carries replytoId and alils.
     */
    @Override
    public void loginToComment(String id) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("position", "details_position");
        intent.putExtra("commentType", "one_comment");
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
        startActivityForResult(intent, 0);
    }

    @Override
    public void loginToReward(String pid) {
    }

    @Override
    public void setSubscribe(int result, boolean isOk) {
    }

    @Override
    public void loginToSubscribe(String pid) {
    }

    /**
     * Every exit through finish(), back() included, hides a running loader and sets the
     * application-wide isRefreshUi flag.
     */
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

    /**
     * Both showView and hideView delegate to the base activity's load and hideLoad.
     */
    @Override
    public void showView(boolean is) {
        load(is);
    }

    @Override
    public void hideView() {
        hideLoad();
    }

}
