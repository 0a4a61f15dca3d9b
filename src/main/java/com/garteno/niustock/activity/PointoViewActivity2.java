/*
 * Shows one post, found by the "id" and "bucket" intent extras, as a screen with an author header,
 * a body built from typed content items, a comment list and a reward and subscribe area. initView
 * wires the views, picks the endpoint pair by bucket and builds the two adapters;
 * onAttachedToWindow then asks PointoViewPresenter for data, and the presenter calls back
 * setPointoViewInfo, setPointoViewCommentList and setOnLoad. setPointoViewInfo derives
 * rewardStatus from price, hasPaid, expiry and the logged-in user, and passes it to setSubscribe
 * and the comment adapter. Clicks open pay, login, subscription and comment screens, and
 * onActivityResult reloads data according to the result code they return.
 */
package com.garteno.niustock.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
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
import com.garteno.niustock.activity.adapter.PointoViewAdapter2;
import com.garteno.niustock.activity.adapter.RewardAdapter;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.net.BaseField;
import com.garteno.niustock.base.GlideCircleTransform;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.mvp.bean.AuthorBean;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.bean.PointoView;
import com.garteno.niustock.mvp.bean.PointoViewComment;
import com.garteno.niustock.mvp.model.UserModel;
import com.garteno.niustock.mvp.presenter.LoginPresenter;
import com.garteno.niustock.mvp.presenter.PointoViewPresenter;
import com.garteno.niustock.mvp.presenter.SubscriptionPresenter;
import com.garteno.niustock.mvp.view.IPointoViewToActivityView;
import com.garteno.niustock.mvp.view.ISubscriptionAddView;
import com.garteno.niustock.mvp.view.IpointoViewView;
import com.garteno.niustock.stock.StockDetailsActivity;
import com.garteno.niustock.stock.utils.Util;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.view.DetailsView;
import com.garteno.niustock.view.HorizontalListView;
import com.garteno.niustock.view.MyBtnDialog;
import com.garteno.niustock.view.MyEtDialog;
import com.garteno.niustock.view.MyNTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@InjectLayer(R.layout.activity_pointofview2)
public class PointoViewActivity2 extends BaseActivity implements View.OnClickListener,
                                                                 PullToRefreshBase.OnRefreshListener2<ScrollView>,
                                                                 IpointoViewView,
                                                                 IPointoViewToActivityView, OnNotifyDataSetChanged,
                                                                 ISubscriptionAddView {

    /**
     * setSubscribe switches on these values and the comment adapter receives them. STATUS_LIST is
     * applied last and only when the paid-user count is nonzero, so the adapter gets the status
     * from before that override.
     */
    public static final int STATUS_NOT_REWARD = 0;
    public static final int STATUS_REWARD = 1;         //0未打赏，1已打赏或已过期，2显示打赏列表，3付费专区免费
    public static final int STATUS_LIST = 2;
    public static final int STATUS_REWARD2 = 3;
    public static final int STATUS_ANALYST = 4;         //是当前分析师

    private final static String TAG = PointoViewActivity2.class.getSimpleName();
    @InjectView private ImageView iv_left;
    @InjectView private ImageView iv_right;
    @InjectView private TextView tv_mid;
    @InjectView MyNTextView tv_Theme;
    @InjectView TextView tv_time;
    @InjectView TextView tv_comment_number;
    /**
     * Not injected: initView takes it from ptrsv_comment, and every scroll-to-top or
     * scroll-to-head call goes through it.
     */
    ScrollView sv_content;
    @InjectView private ListView lv_comments;
    @InjectView PullToRefreshScrollView ptrsv_comment;
    private PointoViewPresenter pointoViewPresenter;
    private PointoViewAdapter2 pointoViewAdapter;
    @InjectView private HorizontalListView hl_listview;
    private RewardAdapter rewardAdapter;
    @InjectView private RelativeLayout rl_reward_list;
    @InjectView private RelativeLayout rl_title;
    private MyEtDialog myEtDialog;

    private String bucket;
    private AuthorBean authorEntity;
    @InjectView LinearLayout ll_add;
    @InjectView TextView tv_name;
    @InjectView TextView tv_level;
    @InjectView ImageView iv_head;
    /**
     * Screen size in pixels from the display metrics, read once in initView. The width sets the
     * title width and the wrap width of both MyNTextViews.
     */
    private int scrollWidth;
    private int scrollHeight;
    @InjectView private RelativeLayout rl_addView;
    @InjectView
    private Button bt_reward;
    @InjectView private TextView tv_subscribe;
    @InjectView private MyNTextView tv_recommend;

    @InjectView private RelativeLayout rl_reward;
    @InjectView private RelativeLayout rl_reward_bottom;
    @InjectView private RelativeLayout rl_subscribe;
    @InjectView private LinearLayout ll_reward;
    @InjectView private LinearLayout ll_head;
    private UserModel userModel;
    /**
     * Chosen in initView by bucket and passed unchanged to every getData and
     * getPointoViewCommentList call.
     */
    private String url;
    private String urlGet;
    private String id;
    private PointoView pointoView;
    private String uid;
    private String name;
    /**
     * Copied from the post's secret in setPointoViewInfo. hasPaid counts as paid when it is "1" or
     * "true", and a price of null or "0" means the free-area status.
     */
    private String price;
    private String hasPaid;
    @InjectView private TextView tv_reward_time;
    /**
     * commentCount comes from the comment list total and rewardCount from the secret's paid-user
     * count. setTvCommentNumber combines both into the header label.
     */
    private int commentCount = 0;
    private int rewardCount = 0;
    /**
     * Stays at -1 until setPointoViewInfo computes it for the analyst or stock bucket.
     */
    private int rewardStatus = -1;
    /**
     * Holds the secret's price as text. The fixed-amount click path turns null or "" into "0" so
     * Double.parseDouble in toPayActivity gets a number.
     */
    private String rewardMoney = "";
    @InjectView private RelativeLayout rl_comment;
    @InjectView private View v_line;
    private SubscriptionPresenter subscriptionPresenter;
    /**
     * Set true only when the logged-in user's uid matches the post's uid; nothing here sets it
     * back to false. While true, setSubscribe keeps the subscribe row hidden.
     */
    private boolean isAnalyst = false;
    /**
     * Created in initView and cancelled and nulled in onDestroy. setOnLoad checks it for null
     * before scheduling its delayed hide.
     */
    private Timer timer;

    @InjectInit
    public void initView() {
        initAddView(rl_addView);
        scrollWidth = getResources().getDisplayMetrics().widthPixels;
        scrollHeight = getResources().getDisplayMetrics().heightPixels;
        // Limits the title to two thirds of the screen width; on a 1080 px screen the title gets
        // 720 px.
        tv_mid.getLayoutParams().width = scrollWidth * 2 / 3;
        iv_left.setImageResource(R.drawable.navicon_back);
        tv_mid.setText(R.string.Details_name);
        // Wrap width for the recommend text: screen width minus 20 dp converted by Tools.dip2px.
        // setPointoViewInfo repeats the same sum for tv_Theme.
        int maxCount = scrollWidth - Tools.dip2px(this, 20);
        tv_recommend.initWidth(maxCount);
        tv_recommend.setLineSpacing(10, 1);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        rl_comment.setOnClickListener(this);
        rl_reward_bottom.setOnClickListener(this);
        bt_reward.setOnClickListener(this);
        rl_subscribe.setOnClickListener(this);

        pointoViewPresenter = new PointoViewPresenter(this, this);
        subscriptionPresenter = new SubscriptionPresenter(this, this);
        // The starting intent must carry extras, because getExtras() returns null when it has none
        // and the getString call would then throw.
        id = getIntent().getExtras().getString("id");
        // bucket may be null. Every test below compares a literal with equals, so a null bucket
        // simply takes the analyst endpoints.
        bucket = getIntent().getStringExtra("bucket");

        sv_content = ptrsv_comment.getRefreshableView();
        // Every bucket except "cctv" goes to the else branch, including "stock" and null. The
        // reward views hidden here are shown again only through setSubscribe, and this file calls
        // setSubscribe only for the analyst and stock buckets.
        if ("cctv".equals(bucket)) {
            url = "http://www.stockhub.example/api/comments/buckets/cctv/topics";
            urlGet = "http://www.stockhub.example/api/comments/buckets/cctv/topics";
            ll_reward.setVisibility(View.GONE);   //CCTV栏目隐藏打赏提示，且不显示打赏列表
            rl_reward_bottom.setVisibility(View.GONE);
            rl_reward_list.setVisibility(View.GONE);
        } else {
            url = "http://www.stockhub.example/api/comments/buckets/analyst/topics";
            urlGet = "http://www.stockhub.example/api/comments/buckets/analyst/topics";
        }
        ptrsv_comment.setOnRefreshListener(this);
        // The adapter gets the presenter, post id and bucket. The activity is registered as its
        // change listener so onNotifyDataSetChanged can resize the list.
        pointoViewAdapter = new PointoViewAdapter2(this, pointoViewPresenter, id, bucket);
        pointoViewAdapter.setOnNotifyDataSetChanged(this);
        lv_comments.setAdapter(pointoViewAdapter);
        hl_listview.setIsMove(false);
        rewardAdapter = new RewardAdapter(this);
        rewardAdapter.setOnNotifyDataSetChanged(this);
        hl_listview.setAdapter(rewardAdapter);
        // A fresh timer per activity. onDestroy cancels it, and setOnLoad uses it for the 200 ms
        // delayed hide.
        timer = new Timer();
    }

    @Override
    public void onClick(View v) {
        // Both reward views share one case. There is no default, so clicks on other views with
        // this listener, such as iv_right, do nothing.
        switch (v.getId()) {
            case R.id.iv_left:
                back();
                break;
            case R.id.rl_comment:  //去全文评论
                pointoViewPresenter.toComment(id);
                break;

            case R.id.rl_subscribe:   //去订阅
                if (LoginPresenter.isLongin()) {
                    toSubscribeAdd();
                    // A global flag, raised each time a logged-in user opens the subscription
                    // screen from here.
                    MyApplication.isAnalystSubRefreshUi = true;
                } else {
                    showBtnDiglog(getString(R.string.no_login), getString(R.string.to_login),
                            new MyBtnDialog.OnBtnOk() {
                                @Override
                                public void onBtnOk() {
                                    // uid is assigned only after a post with an author has loaded,
                                    // so before that the login screen receives null.
                                    loginToSubscribe(uid);
                                }
                            });
                }
                break;
            case R.id.rl_reward_bottom:
            case R.id.bt_reward:   //去打赏
                if (LoginPresenter.isLongin()) {
                    // Fixed-price path: logged in, not yet paid, secret present and not overtime,
                    // price neither null nor "0". For example, price "5" with hasPaid "0" shows a
                    // confirm dialog and then calls toPayActivity("5", 0). If hasPaid is "true",
                    // or pointoView is still null because no author was loaded, the input dialog
                    // is shown instead.
                    if (!"1".equals(hasPaid) && !"true".equals(hasPaid)
                    		&& pointoView != null && pointoView.getSecret() != null
                    		&&!pointoView.getSecret().isOvertime()
                            && price != null&&!price.equals("0")) {
                        // 固定打赏金额：先确认，再去支付界面
                        rewardMoney = rewardMoney == null || rewardMoney.equals("") ? "0" : rewardMoney;
                        // rewardMoney was normalised just above, so an empty value reaches the
                        // dialog and the pay screen as "0".
                        showBtnDiglog(rewardMoney, "赏了", new MyBtnDialog.OnBtnOk() {
                            @Override
                            public void onBtnOk() {
                                toPayActivity(rewardMoney, 0);
                            }
                        }, 32, true);

                    } else {
                        showEtDiglog(); //输入打赏金额
                    }
                } else {
                    showBtnDiglog(getString(R.string.no_login), getString(R.string.to_login),
                            new MyBtnDialog.OnBtnOk() {
                                @Override
                                public void onBtnOk() {
                                    loginToReward(id); //去登录
                                }
                            });
                }

        }

    }

    /**
     * again is 0 for the fixed price and 1 for a typed amount. rewardMoney must parse as a double
     * or Double.parseDouble throws NumberFormatException; both callers pass text that has already
     * been read as a number or is the price. Request code 0 brings PAY_OK back to
     * onActivityResult.
     */
    private void toPayActivity(String rewardMoney, int again) {
        Intent intent;
        intent = new Intent(this, PayActivity.class);
        intent.putExtra("res_id", id);
        intent.putExtra("pay_type", "pay_reward");
        intent.putExtra("res_money", Double.parseDouble(rewardMoney));
        intent.putExtra("res_content", String.format(getString(R.string.reward_xx_user), name));
        intent.putExtra("res_hasPaid", hasPaid);
        intent.putExtra("again", again);
        startActivityForResult(intent, 0);
    }

    /**
     * 展示打赏输入框
     */
    private void showEtDiglog() {
        // Built once on first use and reused, so later shows keep the same dialog and callback.
        if (myEtDialog == null) {
            myEtDialog = new MyEtDialog(this, getString(R.string.input_money), Html.fromHtml("<font color='#ff0000'>赏了</font>"), new MyEtDialog.OnBtnOk() {

                @Override
                public void onBtnOk(String etStr) {
                    // Empty text and text that Double.valueOf rejects both end up as amount 0,
                    // which the check below refuses.
                    double amount = 0;
                    try {
                        if (!Tools.isNull(etStr)) {
                            amount = Double.valueOf(etStr);
                        }
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                    // The bound is exclusive: "0.01" is refused with the toast, while "2.5" goes
                    // on as toPayActivity("2.5", 1) with the raw text.
                    if (Tools.isNull(etStr) || amount <= 0.01) {
                        Toast.makeText(PointoViewActivity2.this, "打赏金额不能为空，并且要大于 0.01 ", Toast.LENGTH_LONG).show();
                    } else {
                        toPayActivity(etStr, 1);
                    }
                }
            });
        }
        myEtDialog.show();
    }

    /**
     * Sends the author's uid and AuthorBean; both stay null until setPointoViewInfo has seen a
     * post with an author.
     */
    public void toSubscribeAdd(){
        Intent intent = new Intent(this, AccountSetPriceAddActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("authorEntity",authorEntity);
        startActivity(intent);
    }

    /**
     * Called by the presenter with the loaded post. It rebuilds the body, fills the author header
     * when an author exists, then sets time, title, reward state and subscribe row in that order.
     * this.pointoView is stored only when an author is present, and onClick's fixed-price test
     * depends on that.
     */
    @Override
    public void setPointoViewInfo(final PointoView pointoView) {
        LogUtil.e("PointoViewActivity2", "数据："+pointoView);
        if (pointoView != null) {
        	
        	if("cctv".equals(bucket)){
        		addViewCCTV(pointoView,ll_add);
        	}else{
        		 addView(pointoView, ll_add);
        	}
           
            if (pointoView.getAuthor() != null) {
                this.pointoView = pointoView;
                authorEntity = pointoView.getAuthor();
                LogUtil.e(TAG, "authorEntity :" + authorEntity.toString());
                LogUtil.e(TAG, "authorEntity :" + pointoView.toString());
                uid = pointoView.getUid();
                name = pointoView.getAuthor().getAlias();
                tv_name.setText(pointoView.getAuthor().getAlias());

                // Builds the bracketed suffix with a space only when both parts exist. Company "A"
                // with fields "B" gives "（A B）", only "A" gives "（A）", and neither gives "". The
                // suffix is shown only for level "2".
                StringBuffer sb = new StringBuffer();
                if(!Tools.isNull(pointoView.getAuthor().getCompany())||!Tools.isNull(pointoView.getAuthor().getFields())) {
                    sb.append("（");
                    sb.append(Tools.isNull(pointoView.getAuthor().getCompany()) ? "" :
                            pointoView.getAuthor().getCompany());
                    sb.append(!Tools.isNull(pointoView.getAuthor().getCompany()) &&
                            !Tools.isNull(pointoView.getAuthor().getFields()) ? " " : "");
                    sb.append(Tools.isNull(pointoView.getAuthor().getFields()) ? "" :
                            pointoView.getAuthor().getFields());
                    sb.append("）");
                }
                tv_level.setText("2".equals(pointoView.getAuthor().getLevel()) ? getString(R.string.analyst) + sb.toString() :
                        getString(R.string.Ordinary_users));

                // Skipped when the avatar is empty, so iv_head keeps whatever it already shows. On
                // a failed load Glide shows icon_toux, cropped round by GlideCircleTransform.
                if (!Tools.isNull(pointoView.getAuthor().getAvatar())) {
                    Glide.with(this).load(pointoView.getAuthor().getAvatar()).error(R.drawable.icon_toux).diskCacheStrategy(
                            DiskCacheStrategy.ALL).transform(new GlideCircleTransform(this)).into(iv_head);
                }

                // Each load sets a new listener, replacing the last, that opens the author's home
                // page with the AuthorBean.
                iv_head.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(PointoViewActivity2.this, HomePageActivity.class).putExtra("UserInfo",
                                                                                                             pointoView
                                                                                                                     .getAuthor()));
                    }
                });

            }
            LogUtil.e("getFlexibleTime", "setPointoViewInfo时间是：" + pointoView.getCreateTime());
            // The create time is turned into a string, parsed by Tools.getTime and printed as
            // "yyyy-MM-dd HH:mm".
            tv_time.setText(Tools.getTime("" + pointoView.getCreateTime()).toString("yyyy-MM-dd HH:mm"));
            // Only text of type TYPE_ZZ_STOCK reacts to a tap, through
            // pointoViewPresenter.toStock; other types are ignored.
            tv_Theme.setOnTextClick(new MyNTextView.OnTextClick() {

                @Override
                public void onTextClick(String text, int type) {
                    if (type == MyNTextView.TYPE_ZZ_STOCK) {
                        pointoViewPresenter.toStock(text);
                    }
                }
            });
            int maxCount = scrollWidth - Tools.dip2px(this, 20);
            tv_Theme.initWidth(maxCount);
            tv_Theme.setLineSpacing(10, 1);
            // getTitle() must not be null, because toString() is called on it before trim.
            tv_Theme.setText(pointoView.getTitle().toString().trim());

            // Reward status is worked out only for the analyst and stock buckets. For cctv,
            // rewardStatus stays at its earlier value.
            if ("analyst".equals(bucket)||"stock".equals(bucket)) {
                // count stays "" when there is no secret, which the parse below treats as zero
                // paid users.
                String count = "";
                if (pointoView.getSecret() != null) {
                    count = pointoView.getSecret().getPaidUsersCount();
                }
                // null, "" and "0" give 0; anything else goes through Integer.parseInt, so "12"
                // gives 12 and non-numeric text throws.
                rewardCount = count == null || count.equals("") || count.equals("0") ? 0 : Integer.parseInt(count);
                setTvCommentNumber();
                if (pointoView.getSecret() != null) {
                    LogUtil.e("PointoViewActivity2", pointoView.getSecret().getPrice()+"打赏金额");
                    rewardMoney = pointoView.getSecret().getPrice() + "";
                    price = pointoView.getSecret().getPrice();
                    hasPaid = pointoView.getSecret().getHasPaid();
                    // tv_recommend changes only when the stock list is non-empty; otherwise it
                    // keeps its earlier text.
                    String stocks=pointoViewPresenter.getStocks(pointoView.getSecret().getStocks());
                    if (!Tools.isNull(stocks)) {
                        tv_recommend.setText("建议关注以下相关个股："+pointoViewPresenter.getStocks(pointoView.getSecret().getStocks()));
                    }
                }
                if (LoginPresenter.isLongin()) {
                    userModel = new UserModel();
                    // pointoView.getUid() must be non-null here. The author check comes first, so
                    // the post's own author gets STATUS_ANALYST whatever the price. For other
                    // users, a price of null or "0" gives STATUS_REWARD2; otherwise overtime or
                    // hasPaid "1" or "true" gives STATUS_REWARD, and anything else gives
                    // STATUS_NOT_REWARD.
                    if (pointoView.getUid().equals(userModel.getLoginUserInfo().getUid())) {
                        rewardStatus = STATUS_ANALYST;
                        isAnalyst = true;
                    } else if (price != null&&!price.equals("0")) {       //价格为0时按付费专区（免费）处理
                        if (pointoView.getSecret().isOvertime()
                                || "1".equals(hasPaid) || "true".equals(hasPaid)) {
                            rewardStatus = STATUS_REWARD;    //已过期或已打赏
                        } else {
                            rewardStatus = STATUS_NOT_REWARD;
                        }
                    } else {
                                                rewardStatus = STATUS_REWARD2;    //付费专区 （免费）
                    }
                } else {
                    // Logged out, hasPaid is not consulted: price "5" that is not overtime gives
                    // STATUS_NOT_REWARD, an overtime one gives STATUS_REWARD, and price "0" gives
                    // STATUS_REWARD2.
                    if (price != null&&!price.equals("0")) {     //价格为0时按付费专区（免费）处理
                        if(pointoView.getSecret().isOvertime()) {
                            rewardStatus = STATUS_REWARD;
                        }else{
                            rewardStatus = STATUS_NOT_REWARD;
                        }
                    } else {
                        rewardStatus = STATUS_REWARD2;   //付费专区 （免费）
                    }
                }

                LogUtil.e("REWARD_STATUS", rewardStatus + "");
                if ("analyst".equals(bucket)||"stock".equals(bucket)) {
                    // The adapter receives the status before the STATUS_LIST override below
                    // replaces the field.
                    setSubscribe(rewardStatus,false);
                    pointoViewAdapter.setRewardStatus(rewardStatus);
                }

                // 有打赏人数时显示打赏列表
                if (count!=null && !count.equals("0") && !count.equals("")) {
                    // This second setSubscribe only shows the reward list and hides the line, so
                    // it layers over the first call's layout. For example, count "3" for a
                    // logged-out user on an unexpired price of "5" keeps the STATUS_NOT_REWARD
                    // views, adds the list, and leaves rewardStatus at 2.
                    rewardStatus = STATUS_LIST;
                    if ("analyst".equals(bucket)||"stock".equals(bucket)) {
                        setSubscribe(rewardStatus,false);
                    }
                }
            }

            // Runs after setSubscribe, which shows the row for any non-author, so an existing
            // subscription still ends with the row hidden.
            if(pointoView.isHas_subscripted()){
            	rl_subscribe.setVisibility(View.GONE);
            }

            // Shown whenever the secret has paid users; this test does not look at the bucket.
            if (rewardAdapter != null && pointoView.getSecret() != null && pointoView.getSecret().getPaidUsers() != null && pointoView.getSecret().getPaidUsers().size()>0) {
                rl_reward_list.setVisibility(View.VISIBLE);
                v_line.setVisibility(View.GONE);
                rewardAdapter.addList(pointoView.getSecret().getPaidUsers(), true);
            }
        }
    }

    /**
     * commentCount 0 with bucket "analyst" and rewardCount 2 gives "评论 打赏(2)", and commentCount 5
     * gives "评论(5) 打赏(2)". Other buckets, "stock" included, get no reward part.
     */
    private void setTvCommentNumber() {
        String commentc = commentCount + "";
        if (commentc.equals("") || commentc.equals("0")) {
            commentc = "评论";
        } else {
            commentc = "评论(" + commentc + ")";
        }
        if ("analyst".equals(bucket)) {
            commentc += " 打赏(" + rewardCount + ")";
        }

        tv_comment_number.setText(commentc);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void Praise() {

    }

    /**
     * Request code 0 lets onActivityResult reload the comment list when CommentActivity returns
     * COMMENT_RESULTCODE_COMPLETE. The reply target and its alias travel as extras.
     */
    @Override
    public void toComment(String themeId, String replytoId, String alils) {   //评论跳转的界面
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

    /**
     * Reloads comments only when the presenter reports a return from login-to-comment, and always
     * hides any loading view left over.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pointoViewPresenter != null) {
            if (pointoViewPresenter.isToLoginComment()) {
                pointoViewPresenter.getPointoViewCommentList(url, id, false);
            }
        }
        hideView();
    }

    /**
     * getTotal() must be numeric text for Integer.parseInt. The header count is updated before the
     * adapter takes the new page.
     */
    @Override
    public void setPointoViewCommentList(PointoViewComment comment, boolean cleanList) {
        this.commentCount = Integer.parseInt(comment.getTotal());
        setTvCommentNumber();
        pointoViewAdapter.addList(comment, cleanList);
    }

    /**
     * The first data load starts here rather than in initView, and it is skipped when the id extra
     * is empty. It runs again each time the window is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!TextUtils.isEmpty(id)){
            pointoViewPresenter.getData(url, urlGet, id, false);
        }
        LogUtil.e("onAttachedToWindow","onAttachedToWindow");
    }


    /**
     * When end is true, the page scrolls so the header is just past the top. The head height is
     * read in a pre-draw listener because only then is the measured height known.
     */
    @Override
    public void setOnLoad(boolean isClear, boolean end) {
    	setOnLoad(isClear);
        if (end) {
            ViewTreeObserver vto2 = ll_head.getViewTreeObserver();       //准确的得到滚动到顶部 head的高度
            vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int headHeight = ll_head.getHeight();
                    LogUtil.e(TAG, "headHeight=" + headHeight);
                    sv_content.smoothScrollTo(0, headHeight);
                    // remove the listener
                    ll_head.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The listener removes itself so it scrolls only once. Returning false cancels
                    // the current draw pass. If the one-argument setOnLoad also scheduled its
                    // timer, the handler scrolls back to the top about 200 ms later.
                    return false;
                }
            });
        }
    }

    /**
     * Ends the pull-to-refresh indicator on every call. The rest runs only after the presenter has
     * flagged both content and head as complete.
     */
    @Override
    public void setOnLoad(boolean isClear) {
    	ptrsv_comment.onRefreshComplete();
   	 if(pointoViewPresenter.isContentComplete()&&pointoViewPresenter.isHeadComplete()){
        if (timer != null) {

            // The task runs on the timer's thread, so it only posts message 0 and lets handler
            // hide the loading view and scroll on the main thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                    cancel();
                }
            }, 200);
        }
   
        // Both flags are reset so the next load must complete both parts again before this block
        // repeats.
        pointoViewPresenter.setIsContentComplete(false);
        pointoViewPresenter.setIsHeadComplete(false);
        // isClear false scrolls to the top at once, without waiting for the delayed handler.
        if(!isClear)
        	sv_content.smoothScrollTo(0, 0);
   	 }
  }

    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main thread's looper and can touch the views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideView();
            sv_content.smoothScrollTo(0, 0);
        }

    };

    /**
     * The presenter splits the tapped text into a code and a stock. _code is added only when
     * non-empty.
     */
    @Override
    public void toStock(String resourse) {
        String _code = pointoViewPresenter.getCode(resourse);
        String stock = pointoViewPresenter.getStock(resourse);
        Intent intent = new Intent(this, StockDetailsActivity.class);
        intent.putExtra("stock", stock);
        if (!TextUtils.isEmpty(_code)) {
            intent.putExtra("_code", _code);
        }
        LogUtil.e("PointoViewActivity2", _code);
        this.startActivity(intent);
    }

    /**
     * A tap on text that is not a stock shows a toast and hides the loading view.
     */
    @Override
    public void isStock(boolean isStock, String resourse) {
        if (isStock) {
            toStock(resourse);
        } else {
            Toast.makeText(this, "对不起！您点击的不是股票！", Toast.LENGTH_SHORT).show();
            hideView();
        }
    }

    /**
     * Both delegate to the base activity's load and hideLoad.
     */
    @Override
    public void showView(boolean isTransparent) {
        load(isTransparent);
    }

    @Override
    public void hideView() {
        hideLoad();
    }

    @Override
    public void twoLoading() {

    }

    @Override
    public void setBanner(List<ListResBean> banerlist) {
    }

    /**
     * Sets the reward area's visibility and button style for each status. Values outside 0–4, such
     * as the initial -1, change only the subscribe row and the line. STATUS_ANALYST hides
     * bt_reward, and no case here makes it visible again. isBuy is not read.
     */
    @Override
    public void setSubscribe(int rewardStatus,boolean isBuy) {
        switch (rewardStatus) {

            case STATUS_NOT_REWARD:
                rl_reward.setVisibility(View.VISIBLE);
                rl_reward_bottom.setVisibility(View.VISIBLE);
                tv_recommend.setVisibility(View.GONE);
                bt_reward.setBackgroundResource(R.drawable.rim_reward_zhu_bg);
                bt_reward.setTextColor(getResources().getColor(R.color.white));
                bt_reward.setText(R.string.bt_reward);
                tv_reward_time.setVisibility(View.VISIBLE);

                v_line.setVisibility(View.VISIBLE);
                break;

            case STATUS_REWARD:
                rl_reward.setVisibility(View.VISIBLE);
                rl_reward_bottom.setVisibility(View.VISIBLE);
                tv_recommend.setVisibility(View.VISIBLE);
                bt_reward.setBackgroundResource(R.drawable.rim_reward_zhu);
                bt_reward.setTextColor(getResources().getColor(R.color.zhu_color));
                bt_reward.setText(R.string.reward_analyst);
                tv_reward_time.setVisibility(View.GONE);

                v_line.setVisibility(View.VISIBLE);
                break;
            case STATUS_LIST:
                rl_reward_list.setVisibility(View.VISIBLE);
                    v_line.setVisibility(View.GONE);
                break;
            case STATUS_REWARD2:
                rl_reward.setVisibility(View.VISIBLE);
                rl_reward_bottom.setVisibility(View.VISIBLE);
                tv_recommend.setVisibility(View.GONE);
                bt_reward.setBackgroundResource(R.drawable.rim_reward_zhu);
                bt_reward.setTextColor(getResources().getColor(R.color.zhu_color));
                bt_reward.setText(R.string.reward_analyst);
                tv_reward_time.setVisibility(View.GONE);

                v_line.setVisibility(View.VISIBLE);
                break;

            case STATUS_ANALYST:
                rl_reward.setVisibility(View.VISIBLE);
                rl_reward_bottom.setVisibility(View.VISIBLE);
                tv_recommend.setVisibility(View.VISIBLE);
                bt_reward.setBackgroundResource(R.drawable.rim_reward_zhu);
                bt_reward.setVisibility(View.GONE);

                bt_reward.setVisibility(View.GONE);
                tv_reward_time.setVisibility(View.GONE);

                v_line.setVisibility(View.VISIBLE);
                break;

        }

        // The subscribe row is shown to everyone except the post's author; setPointoViewInfo can
        // hide it afterwards for an existing subscription.
        if (isAnalyst) {
            rl_subscribe.setVisibility(View.GONE);
        }else{
            rl_subscribe.setVisibility(View.VISIBLE);
        }

        // Runs after every case, so v_line always ends GONE whatever the case set.
        v_line.setVisibility(View.GONE);
    }


    @Override
    public void toImage(int left, int top, int width, int hight, String resSrc) {
        Intent intent = new Intent(this, ImageActivity.class);

        intent.putExtra("locationX", left);
        intent.putExtra("locationY", top);
        intent.putExtra("width", width);
        intent.putExtra("height", hight);
        intent.putExtra("imgSrc", resSrc);
        startActivity(intent);
        overridePendingTransition(0, 0); //取消切换动画
    }

    @Override
    public void toVideo(String url) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("uri", url);
        startActivity(intent);
    }

    /**
     * Every startActivityForResult here uses request code 0. A finished comment reloads the
     * comment list; a finished payment closes the input dialog, confirms, and reloads the whole
     * post so hasPaid and rewardStatus are recomputed; a finished login with request code 0 also
     * reloads the post.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "requestCode+" + requestCode + "resultCode" +resultCode);
        if (resultCode == BaseField.COMMENT_RESULTCODE_COMPLETE) {
            pointoViewPresenter.getPointoViewCommentList(url, id, false, true);
        } else if (resultCode == PayActivity.PAY_OK) {       //打赏成功
            if (myEtDialog != null && myEtDialog.isShowing()) {
                myEtDialog.dismiss();
            }

            showBtnDiglog(getResources().getString(R.string.Reward_ok),"确认",new MyBtnDialog.OnBtnOk() {
                @Override
                public void onBtnOk() {
                    dismissDiglog();
                }
            },32,true);
            pointoViewPresenter.getData(url, urlGet, id,false);
        } else if (resultCode == BaseField.RESULT_LOGIN_COMPLETE && requestCode == 0) {      //登录返回
            pointoViewPresenter.getData(url, urlGet, id,false);
        }
    }

    /**
     * The "position" extra tells LoginActivity where the login came from. Request code 0 makes
     * RESULT_LOGIN_COMPLETE reload the post.
     */
    @Override
    public void loginToReward(String resId) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("position", "logintoinsitu_position");
        intent.putExtra("bucket", bucket);
        startActivityForResult(intent, 0);
    }

    /**
     * Started without a result, so logging in from here triggers no reload through
     * onActivityResult.
     */
    @Override
    public void loginToSubscribe(String uid) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("position", "logintosubscribe_position");
        intent.putExtra("bucket", bucket);
        intent.putExtra("authorEntity",authorEntity);
        startActivity(intent);
    }

    /**
     * commentType "one_comment" marks a top-level comment; the four-argument overload below sends
     * "tow_comment" with the reply target.
     */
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

    /**
     * getContent() must not be null. An empty list leaves the old body views in place; otherwise
     * the container is cleared and each item is added in order by its type and data.
     */
    public void addView(PointoView pointoViewData, LinearLayout ll_add) {
        if (pointoViewData.getContent().size() > 0) {
            if (ll_add.getChildCount() > 0) {
                ll_add.removeAllViews();
            }
            DetailsView detailsView = new DetailsView(this, ll_add, this, pointoViewPresenter);
            for (int i = 0; i < pointoViewData.getContent().size(); i++) {
                detailsView.addView(pointoViewData.getContent().get(i).getType(), pointoViewData.getContent().get(i)
                        .getData());

            }

        }
    }
    
    /**
     * CCTV内容：图片项附带内容中的视频地址
     */
    public void addViewCCTV(PointoView pointoViewData, LinearLayout ll_add) {
        if (pointoViewData.getContent().size() > 0) {
            if (ll_add.getChildCount() > 0) {
                ll_add.removeAllViews();
            }
            DetailsView detailsView = new DetailsView(this, ll_add, this, pointoViewPresenter);
            for (int i = 0; i < pointoViewData.getContent().size(); i++) {
            	// For an image item, the whole content list is scanned and the last video entry
            	// wins. For example, [image, video A, video B] pairs the image with B, while the
            	// video items themselves still go through the plain addView path.
            	if("image".equals(pointoViewData.getContent().get(i).getType())){
            		String videoUrl = "";
            		for (PointoView.ContentBean entity : pointoViewData.getContent()) {
						if("video".equals(entity.getType())){
							videoUrl = entity.getData();
						}
					}
                    detailsView.addView(pointoViewData.getContent().get(i).getType(), pointoViewData.getContent().get(i)
                            .getData(),videoUrl);
            	}else{
	                detailsView.addView(pointoViewData.getContent().get(i).getType(), pointoViewData.getContent().get(i)
	                        .getData());
            	}
            }
        }
    }


    /**
     * Both adapters register this callback, so a change in either the comment list or the reward
     * list recomputes the comment ListView's height inside the scroll view.
     */
    @Override
    public void onNotifyDataSetChanged() {    //动态设置listView的高度
        Util.setListViewHeightBasedOnChildren(lv_comments);
    }
    
    /**
     * 关闭页面前隐藏加载框
     */
	@Override
	public void finish() {
		// back() reaches this through finish, so leaving by the back icon also hides a visible
		// loading view.
		if (isloading()) {
			hideView();
		}
		super.finish();
	}

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down reloads the post through getData with the same endpoints.
        pointoViewPresenter.getData(url, urlGet, id,false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up asks the presenter for more comments, passing true.
        pointoViewPresenter.getPointoViewCommentList(url, id, true);
    }

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	public String getPageName() {
		 // Returns the same title string that initView puts in tv_mid.
		 return getString(R.string.Details_name);
	}

	@Override
	public void SubscriptionAdd() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Nulling the timer makes later setOnLoad calls skip scheduling. Glide.clear releases
			// the avatar request; any exception here is printed and not rethrown.
			if (timer !=null) {
				timer.cancel();
				timer = null;
			}
			Glide.clear(iv_head);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
