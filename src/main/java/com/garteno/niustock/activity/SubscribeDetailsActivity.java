/*
 * Shows one subscription order taken from the "usersEntity" parcelable extra: the subscriber's
 * avatar and alias, plan type, amount, service period, order id and payment method. initView fills
 * all the views once; if the extra is absent, they keep their layout defaults. The back icon
 * closes the screen.
 */
package com.garteno.niustock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.garteno.niustock.R;
import com.garteno.niustock.activity.adapter.MySubscribeAdapter;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.GlideCircleTransform;
import com.garteno.niustock.mvp.bean.MySubscribeBean;
import com.garteno.niustock.util.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 预定详情
 */
@InjectLayer(R.layout.activity_subscription_details)
public class SubscribeDetailsActivity extends BaseActivity implements View.OnClickListener {
    @InjectView
    private ImageView iv_avatar;
    @InjectView
    private ImageView iv_left;
    @InjectView
    private TextView tv_amount;
    @InjectView
    private TextView tv_mid;
    @InjectView
    private TextView tv_name;
    @InjectView
    private TextView tv_order_id;
    @InjectView
    private TextView tv_pay_type;
    @InjectView
    private TextView tv_servesTime;
    @InjectView
    private TextView tv_type;
    private MySubscribeBean.UsersEntity usersEntity;

    @InjectInit
    private void initView() {
        iv_left.setImageResource(R.drawable.navicon_back);
        tv_mid.setText(R.string.Subscription_details);
        iv_left.setOnClickListener(this);

        usersEntity = getIntent().getParcelableExtra("usersEntity");

        if (usersEntity != null) {

            // The avatar is fetched only when a value is present; it is cached on disk, cropped to
            // a circle, and replaced by icon_toux on error.
            if (!Tools.isNull(usersEntity.getUser().getAvatar())) {
                Glide.with(this).load(usersEntity.getUser().getAvatar()).
                        error(R.drawable.icon_toux)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform(this))
                        .into(iv_avatar);
            }

            tv_name.setText(usersEntity.getUser().getAlias());
            // The plan period is turned into a label by the static helper on MySubscribeAdapter.
            tv_type.setText(MySubscribeAdapter.getTaocanType(usersEntity.getOrder().getGoods().getPeriod(), this));
            tv_amount.setText(usersEntity.getOrder().getAmount() + "元");
            // Both dates are formatted with Tools.getStartendTime and joined with " 至 ", giving
            // one start-to-end range.
            tv_servesTime.setText(Tools.getStartendTime(usersEntity.getOrder().getGoods().getBegin()) + " 至 " + Tools.getStartendTime(usersEntity.getOrder().getGoods().getEnd()));
            tv_order_id.setText(usersEntity.getOrder().getOrder_id());
            tv_pay_type.setText(getPayType(usersEntity.getOrder().getPayType()));
        }
    }

    /**
     * Maps "alipay" to the Alipay label and "weixin" to the WeChat label; any other value also
     * gets the Alipay label. Switching on a null String throws a NullPointerException.
     */
    public String getPayType(String payType) {
        String type;
        switch (payType) {
            case "alipay":
                type = "支付宝";
                break;
            case "weixin":
                type = "微信";
                break;
            default:
                type = "支付宝";
                break;
        }
        return type;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_left:
                finish();
                break;
        }
    }
}
