/*
 * Shows one order received as the parcelable extra "OrdersListBean": initView reads it, sets the
 * title bar and back button, and calls setInfo to fill the screen. setInfo picks one of four
 * layouts from two tests, outgoing versus incoming by operation and withdrawal versus other by
 * type, and these decide the signed amount, icon, name, status and the three cells of the second
 * detail row. Every branch then fills the description, the formatted pay time and the order id
 * into rows 1, 3 and 4. Clicking the back icon finishes the activity.
 */
package com.garteno.niustock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.garteno.niustock.R;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.GlideCircleTransform;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.bean.OrdersListBean;
import com.garteno.niustock.util.DateTools;
import com.garteno.niustock.util.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

@InjectLayer(value = R.layout.activity_income_details)
public class IncomeDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = IncomeDetailActivity.class.getSimpleName();
    @InjectView(R.id.tv_name)
    TextView    tvName;//名字
    @InjectView(R.id.iv_type)
    ImageView   ivType;//图像
    @InjectView(R.id.tv_moeny)
    TextView    tvMoeny;//金额
    @InjectView(R.id.tv_status)
    TextView    tvStatus;//状态
    @InjectView(R.id.ll_detail_1)
    LinearLayout llDetail1;//1
    @InjectView(R.id.ll_detail_2)
    LinearLayout llDetail2;//2
    @InjectView(R.id.ll_detail_3)
    LinearLayout llDetail3;//3
    @InjectView(R.id.ll_detail_4)
    LinearLayout llDetail4;//4
    @InjectView(R.id.iv_left)
    ImageView   ivLeft;
    @InjectView(R.id.tv_mid)
    TextView    tvMid;
    /**
     * Order read from the launching intent, set once in initView and read by setInfo, which
     * dereferences it without a null check, so the intent must carry the "OrdersListBean" extra.
     */
    private OrdersListBean orders;

    @InjectInit
    private void initView() {
        orders = getIntent().getParcelableExtra("OrdersListBean");
        LogUtil.e(TAG,"ordersListBean = "+orders);
        tvMid.setText(R.string.income_detail);
        ivLeft.setImageResource(R.drawable.navicon_back);
        setInfo();
        ivLeft.setOnClickListener(this);
    }

    private void setInfo() {
        LogUtil.e(TAG,"orders = "+orders.toString());

        // Outgoing when operation is OUT or FREEZE, shown with a leading minus; any other
        // operation, null included, takes the incoming branch with a plus. For amount "12.50" and
        // operation FREEZE, tvMoeny shows "-12.50".
        if ("OUT".equals(orders.getOperation())||"FREEZE".equals(orders.getOperation())){
            //支出
            tvMoeny.setText(String.format("-%s", orders.getAmount()));

            if ("WITHDRAW".equals(orders.getType())||"WITHDRAWAPPLY".equals(orders.getType())){
                //提现
                ivType.setImageResource(R.drawable.img_chu);
                // WITHDRAW is labelled as completed and WITHDRAWAPPLY as in progress.
                tvStatus.setText("WITHDRAW".equals(orders.getType()) ? R.string.withdraw_success : R.string.withdraw_ing);
                // The first detail row is hidden for withdrawals, though its text is still filled
                // at the end of setInfo.
                llDetail1.setVisibility(View.GONE);
                //2
                ((TextView) llDetail2.getChildAt(0)).setText("付款明细");
                ((TextView) llDetail2.getChildAt(1)).setText("账号余额");
                ((TextView) llDetail2.getChildAt(2)).setText(orders.getAmount());
                tvName.setText(orders.getGoods()!=null?"提现到支付宝\n"+orders.getGoods().getWithdrawAccount():"");
            }else {
                //不是提现
                OrdersListBean.PayeeInfoEntity payeeInfo = orders.getPayeeInfo();
                // With no payee info, ivType and tvName keep whatever the layout gives them.
                if (payeeInfo!=null) {
                    Glide.with(MyApplication.getContext()).load(payeeInfo.getAvatar()).placeholder(R.drawable.icon_toux)
                            .error(R.drawable.icon_toux).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideCircleTransform(MyApplication.getContext())).
                            into(ivType);
                    tvName.setText(payeeInfo.getAlias());
                }
                //2
                ((TextView) llDetail2.getChildAt(0)).setText("付款明细");
                ((TextView) llDetail2.getChildAt(1)).setText("alipay".equals(orders.getPayType())?
                        "支付宝":"");
                ((TextView) llDetail2.getChildAt(2)).setText(orders.getAmount());
            }
        }else {
            //收入
            tvMoeny.setText(String.format("+%s", orders.getAmount()));
            if ("WITHDRAW".equals(orders.getType())||"WITHDRAWAPPLY".equals(orders.getType())){
                //提现
                ivType.setImageResource(R.drawable.img_chu);
                // An incoming withdrawal record is labelled as failed for both withdrawal types.
                tvStatus.setText(R.string.withdraw_fail);
                llDetail1.setVisibility(View.GONE);
                //2
                ((TextView) llDetail2.getChildAt(0)).setText("付款明细");
                ((TextView) llDetail2.getChildAt(1)).setText("账号余额");
                ((TextView) llDetail2.getChildAt(2)).setText(orders.getAmount());
                tvName.setText(orders.getGoods()!=null?"提现到支付宝\n"+orders.getGoods().getWithdrawAccount():"");
            }else {
                //不是提现
                OrdersListBean.PayUserInfoEntity payUserInfo = orders.getPayUserInfo();
                if (payUserInfo!=null) {
                    tvName.setText(payUserInfo.getAlias());
                }else{
                    tvName.setText("");
                }
                ivType.setImageResource(R.drawable.img_ru);
                //2
                ((TextView) llDetail2.getChildAt(0)).setText("收益信息");
                ((TextView) llDetail2.getChildAt(1)).setText(orders.getDescription());
                ((TextView) llDetail2.getChildAt(2)).setText(orders.getAmount());
            }        }
        //1
        ((TextView) llDetail1.getChildAt(1)).setText(orders.getDescription());
        //3
        ((TextView) llDetail3.getChildAt(1)).setText(DateTools.longStrToString(orders.getPay_at()));
        //4
        ((TextView) llDetail4.getChildAt(1)).setText(orders.getOrder_id());
    }

    @Override
    public String getPageName() {
        return getString(R.string.income_detail);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, and it closes the screen.
        switch (v.getId()){
            case R.id.iv_left:
                //返回
                finish();
                break;
        }
    }
}
