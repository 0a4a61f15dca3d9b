/*
 * Shows a stock's comment thread in a ListView embedded in the stock detail page and sends user
 * actions on to other screens. PointoViewPresenter fetches pages from the stock topics bucket for
 * id (the first page in onAttachedToWindow, more on pull-up) and hands them back through
 * setPointoViewCommentList, which feeds PointoViewAdapter2. The adapter is registered to call
 * onNotifyDataSetChanged, which resizes the list and its parent, and the comment callbacks. Taps
 * on comments, stock codes and login prompts each become startActivityForResult on the context, so
 * the context must be an Activity or the cast fails.
 */
package com.garteno.niustock.stock.stockviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.garteno.niustock.R;
import com.garteno.niustock.activity.CommentActivity;
import com.garteno.niustock.activity.LoginActivity;
import com.garteno.niustock.activity.adapter.PointoViewAdapter2;
import com.garteno.niustock.base.OnLoadCallBack;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.base.OnToComment;
import com.garteno.niustock.base.OnUpdateParentHeight;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.bean.PointoView;
import com.garteno.niustock.mvp.bean.PointoViewComment;
import com.garteno.niustock.mvp.presenter.PointoViewPresenter;
import com.garteno.niustock.mvp.view.IPointoViewToActivityView;
import com.garteno.niustock.mvp.view.IpointoViewView;
import com.garteno.niustock.stock.StockDetailsActivity;
import com.garteno.niustock.stock.utils.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 个股详情界面-观点
 */

public class StockComment extends StockViewInInterface implements IPointoViewToActivityView, IpointoViewView, OnNotifyDataSetChanged, OnToComment {
    private PointoViewPresenter pointoViewPresenter;
    private View view;
    private OnUpdateParentHeight onUpdateParentHeight;
    private PointoViewAdapter2 pointoViewAdapter;
    private ListView lv_;
    /**
     * Topic id for this stock; it is used to fetch comments and is put as the "id" extra on every
     * comment and login screen this view opens.
     */
    private String id;

    /**
     * 个股详情界面-观点
     */
    public StockComment(Context context, String id, OnUpdateParentHeight onUpdateParentHeight, OnLoadCallBack onLoadCallBack) {
        super(context, onLoadCallBack);
        this.id = id;
        this.onUpdateParentHeight = onUpdateParentHeight;
        pointoViewPresenter = new PointoViewPresenter(this, context);
    }

    @Override
    public View getView() {
        view = inflater.inflate(R.layout.lv_, null, false);
        initView(view);
        return view;
    }


    @Override
    public void initView(View view) {
        lv_ = (ListView) view.findViewById(R.id.lv_);
        // The "stock" bucket here matches the bucket extra on every comment and login intent
        // below.
        pointoViewAdapter = new PointoViewAdapter2(context, pointoViewPresenter, id, "stock");
        pointoViewAdapter.setOnNotifyDataSetChanged(this);
        pointoViewAdapter.setOnToComment(this);
        lv_.setAdapter(pointoViewAdapter);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onAttachedToWindow() {
        // Only the first load checks for a null or empty id; pull-up requests are sent with
        // whatever id holds.
        if (!TextUtils.isEmpty(id))
            pointoViewPresenter.getPointoViewCommentList("http://www.quotes-app.example/api/comments/buckets/stock/topics", id, false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pointoViewPresenter.getPointoViewCommentList("http://www.quotes-app.example/api/comments/buckets/stock/topics", id, true);
    }


    @Override
    public void onNotifyDataSetChanged() {
        if (lv_ != null) {
            int height = Util.setListViewHeightBasedOnChildren(lv_);
            setHeight(height);
            if (onUpdateParentHeight != null) {
                onUpdateParentHeight.updateParentHeight(height);
            }
        }
    }

    @Override
    public void stockToComment() {
        // Order matters: the refresh flag and current scroll offset are saved through
        // toCommentBack before the presenter starts the comment flow that leaves this screen.
        super.stockToComment();
        toCommentBack();
        pointoViewPresenter.toComment(id);
    }

    @Override
    public void setPointoViewInfo(PointoView PointoView) {

    }

    @Override
    public void back() {

    }

    @Override
    public void Praise() {

    }

    @Override
    public void toComment(String themeId, String replytoId, String type) {
        // Reply launch: the screen gets this view's id, the reply target, the type under the
        // "alils" key and the "stock" bucket.
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("replytoId", replytoId);
        intent.putExtra("alils", type);
        intent.putExtra("bucket", "stock");
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    public void toComment(String themeId) {
        // Top-level comment launch: the same as the reply launch but without replytoId and type.
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("bucket", "stock");
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    public void setPointoViewCommentList(PointoViewComment pointoViewCommentList, boolean isUpToRefresh) {
        setIsComplete(true);
        // With isUpToRefresh true, a null or empty result scrolls the outer view to the top and
        // LoadComplete(false) is reported; otherwise LoadComplete(true). The adapter then receives
        // the result with the same flag.
        if (isUpToRefresh) {
            if (pointoViewCommentList == null || pointoViewCommentList.getItems().size() == 0) {
                sv_content.smoothScrollTo(0, 0);
            }
            onLoadCallBack.LoadComplete(false);
        } else {
            onLoadCallBack.LoadComplete(true);
        }
        pointoViewAdapter.addList(pointoViewCommentList, isUpToRefresh);
    }

    @Override
    public void setOnLoad(boolean isUpToRefresh, boolean istopoview) {
        // The second flag is not used; both overloads share one handling.
        setOnLoad(isUpToRefresh);
    }

    @Override
    public void setOnLoad(boolean isUpToRefresh) {
        // Outside an up-refresh the list jumps back to its first row.
        if (!isUpToRefresh) {
            lv_.setSelection(0);
        }
    }

    @Override
    public void toImage(int height, int left, int right, int width, String imageUrl) {

    }

    @Override
    public void toVideo(String url) {

    }

    @Override
    public void toStock(String code) {
        // The presenter splits the tapped code into a stock value and a code; the stock extra is
        // always set, the _code extra only when the code is non-empty.
        String stockcode = pointoViewPresenter.getCode(code);
        String stock = pointoViewPresenter.getStock(code);
        Intent intent = new Intent(context, StockDetailsActivity.class);
        intent.putExtra("stock", stock);
        if (!TextUtils.isEmpty(stockcode)) {
            intent.putExtra("_code", stockcode);
        }
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    public void isStock(boolean isStock, String code) {
        // The presenter has already decided whether the tapped text is a stock; anything else only
        // shows a toast.
        if (isStock) {
            toStock(code);
        } else {
            Toast.makeText(context, "对不起！您点击的不是股票！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void twoLoading() {
        // Passes an empty code to the onToStock listener held by the base view.
        onToStock.toStock("");
    }

    @Override
    public void setBanner(List<ListResBean> listRes) {

    }

    @Override
    public void setSubscribe(int id, boolean isSubscribe) {

    }

    @Override
    public void loginToReward(String id) {

    }

    @Override
    public void loginToSubscribe(String id) {

    }

    @Override
    public void loginToComment(String id) {
        // Login before a top-level comment: "one_comment" plus "details_position" let the login
        // screen carry on to the right kind of comment.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("position", "details_position");
        intent.putExtra("commentType", "one_comment");
        intent.putExtra("bucket", "stock");
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    public void loginToComment(String id, String replytoId, String type) {
        // Login before a reply: "tow_comment" marks the reply case and carries the same reply
        // fields as toComment.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("position", "details_position");
        intent.putExtra("commentType", "tow_comment");
        intent.putExtra("replytoId", replytoId);
        intent.putExtra("alils", type);
        intent.putExtra("bucket", "stock");
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    public void showView(boolean isRefresh) {

    }

    @Override
    public void hideView() {
        hideLoad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void toCommentBack() {
        // Marks the view for refresh and stores the outer scroll offset so the position can come
        // back after commenting; if sv_content is null only the flag is set.
        setIsRefresh(true);
        if (sv_content != null) {
            setmScrollY(sv_content.getScrollY());
        }
    }

    @Override
    public void showMsg(int msg, boolean isFull) {
        super.showMsg(msg, isFull);
        // After the base handling, load gets isFull, true and the message id.
        load(isFull, true, msg);
    }
}
