/*
 * Shows one author's profile and the subscription packages that author offers, lets the user pick
 * one and sends them to payment. initView reads the author parcel, fills the header and asks
 * SubscriptionPresenter for the fee set by the author's uid. The data comes back through
 * setMySubscription, which turns each enabled monthly, quarterly or annual entry into a row for
 * TaocanAdapter. The adapter calls back onNotifyDataSetChanged, which sizes the list and updates
 * the period text and description. The pay button opens PayActivity for a result, and a PAY_OK
 * result closes this screen with RESUTE_TAOCAN for its caller.
 */
package com.garteno.niustock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.garteno.niustock.R;
import com.garteno.niustock.activity.adapter.TaocanAdapter;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.GlideCircleTransform;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.mvp.bean.AuthorBean;
import com.garteno.niustock.mvp.bean.MySubscribeBean;
import com.garteno.niustock.mvp.bean.ShowSubscribeBean;
import com.garteno.niustock.mvp.bean.SubscriptionTaocanGetBean;
import com.garteno.niustock.mvp.presenter.SubscriptionPresenter;
import com.garteno.niustock.mvp.view.ISubscriptionView;
import com.garteno.niustock.stock.utils.Util;
import com.garteno.niustock.util.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号-套餐
 * 
 */
@InjectLayer(R.layout.activity_subscription_add)
public class AccountSetPriceAddActivity extends BaseActivity implements View.OnClickListener, ISubscriptionView,
		OnNotifyDataSetChanged {
	@InjectView
	private ImageView iv_left;

	@InjectView
	private Button btn_pay;

	@InjectView
	private TextView tv_name;

	@InjectView
	private TextView tv_company;

	@InjectView
	private TextView tv_mid;

	@InjectView
	private ImageView iv_avatar;

	@InjectView
	private TextView tv_education;

	@InjectView
	private ListView lv_taocan;

	/**
	 *  时间
	 */
	@InjectView
	private TextView tv_time;
	/**
	 * 提示
	 */
	@InjectView
	private TextView tv_content;

	@InjectView
	private RelativeLayout rl_weidingyue;

	private TaocanAdapter taocanAdapter;

	private SubscriptionPresenter subscriptionPresenter;

	private AuthorBean authorEntity;
	
	/**
	 * Request code given to startActivityForResult in toPay and matched again in onActivityResult.
	 */
	public static final int REQUST_TAOCAN = 10086;

	/**
	 * Result code handed to this screen's caller after a payment returns PAY_OK.
	 */
	public static final int RESUTE_TAOCAN = 1999;

	/**
	 * Last fee set received; setTime reads the package descriptions from it.
	 */
	private SubscriptionTaocanGetBean subscription;

	@InjectInit
	private void initView() {

		// Author supplied by the caller; when it is absent the header stays empty and no fee
		// request is sent.
		authorEntity = getIntent().getParcelableExtra("authorEntity");

		getResources().getStringArray(R.array.taocan_text);

		iv_left.setImageResource(R.drawable.navicon_back);
		tv_mid.setText(R.string.subscribe_set);

		iv_left.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		taocanAdapter = new TaocanAdapter(this);
		taocanAdapter.setOnNotifyDataSetChanged(this);

		subscriptionPresenter = new SubscriptionPresenter(this, this);

		if(authorEntity!=null)
		{
			setAuthorEntity();
		}
		
		// The endpoint is a format string whose %1$s placeholder is meant for the author's uid.
		if (subscriptionPresenter != null&&authorEntity!=null) {
			subscriptionPresenter.getSubscriptionGetPrice("http://api.stockapp.example/api/subscription/producers/%1$s/fee",
					authorEntity.getUid());
		}

		lv_taocan.setAdapter(taocanAdapter);

		// Initial range text, shown until setTime replaces it for the selected package.
		tv_time.setText(Tools.getCurrentTime("yyyy.MM.dd") + "-" + Tools.getLastTime(30));
		
		// Kept hidden unless setMySubscription gets no data or no enabled package.
		rl_weidingyue.setVisibility(View.GONE);
	}

	public void setAuthorEntity() {
		// The avatar loads only when Tools.isNull rejects the URL. It is cached on disk, cropped
		// to a circle and replaced by icon_toux on error.
		if (!Tools.isNull(authorEntity.getAvatar()))
			Glide.with(this).load(authorEntity.getAvatar()).error(R.drawable.icon_toux)
					.diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(this))
					.into(iv_avatar);
		tv_name.setText(authorEntity.getAlias());
		// Company and fields are joined with a full-width colon.
		tv_company.setText(authorEntity.getCompany() + "：" + authorEntity.getFields());
		tv_education.setText("主要资历：" + authorEntity.getEducation());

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
		case R.id.btn_pay:
			// Payment needs at least one package row; with an empty adapter the click does
			// nothing.
			if (taocanAdapter != null&& taocanAdapter.getCount()>0) {
				toPay();
			}
			break;
		}
	}

	/**
	 * Passes the uid, the period key, the fee and a display label to PayActivity. The fee is the
	 * selected row's string parsed with Double.parseDouble, which throws NumberFormatException for
	 * text that is not a number.
	 */
	public void toPay() {
		Intent intent = new Intent(this, PayActivity.class);
		intent.putExtra("res_id", authorEntity.getUid());
		intent.putExtra("pay_type", "pay_subscribe");
		intent.putExtra("period", taocanAdapter.getTaocanTerm());
		intent.putExtra("res_money", Double.parseDouble(taocanAdapter.getItem(
				taocanAdapter.getSelectePosition()).getFee()));
		intent.putExtra(
				"res_content",
				String.format(getString(R.string.subscribe_xx_user),
						authorEntity.getAlias() + " " + taocanAdapter.getTaocanType()));
		startActivityForResult(intent, REQUST_TAOCAN);
	}

	@Override
	public void setMeal() { }

	@Override
	public void setMySubscribeBean(MySubscribeBean mySubscribeBean, boolean isClear) {
	}

	@Override
	public void setTaocanBack(boolean isSuccess, SubscriptionTaocanGetBean getBean) {
	}

	@Override
	public void setMySubscription(SubscriptionTaocanGetBean subscription) {
		// Needs both an adapter and data; without either the empty panel is shown and the pay
		// button is styled black.
		if (taocanAdapter != null && subscription != null) {
			this.subscription = subscription;
			
			// Rows keep the order monthly, quarterly, annual and skip disabled entries. For
			// example, only quarterly and annual enabled gives two rows with quarterly first.
			List<ShowSubscribeBean> showSubscribeBeens = new ArrayList<ShowSubscribeBean>();

			if (subscription.getMonthly().isEnable()) {
				ShowSubscribeBean subscribeBean = new ShowSubscribeBean();
				subscribeBean.setCount(subscription.getMonthly().getCount());
				subscribeBean.setDesc(subscription.getMonthly().getDesc());
				subscribeBean.setFee(subscription.getMonthly().getFee());
				subscribeBean.setType(getResources().getString(R.string.yue));
				subscribeBean.setTaocaoType(getResources().getString(R.string.yue_Term));
				showSubscribeBeens.add(subscribeBean);
			}

			if (subscription.getQuarterly().isEnable()) {
				ShowSubscribeBean subscribeBean = new ShowSubscribeBean();
				subscribeBean.setCount(subscription.getQuarterly().getCount());
				subscribeBean.setDesc(subscription.getQuarterly().getDesc());
				subscribeBean.setFee(subscription.getQuarterly().getFee());
				subscribeBean.setType(getResources().getString(R.string.ji));
				subscribeBean.setTaocaoType(getResources().getString(R.string.ji_Term));
				showSubscribeBeens.add(subscribeBean);
			}

			if (subscription.getAnnual().isEnable()) {
				ShowSubscribeBean subscribeBean = new ShowSubscribeBean();
				subscribeBean.setCount(subscription.getAnnual().getCount());
				subscribeBean.setDesc(subscription.getAnnual().getDesc());
				subscribeBean.setFee(subscription.getAnnual().getFee());
				subscribeBean.setType(getResources().getString(R.string.nian));
				subscribeBean.setTaocaoType(getResources().getString(R.string.nian_Term));
				showSubscribeBeens.add(subscribeBean);
			}

			taocanAdapter.setShowSubscribeBeen(showSubscribeBeens);
			
			// No package is enabled: the empty panel is shown and the button turns black. The
			// button still takes clicks, but onClick sees a count of 0.
			if(showSubscribeBeens.size()==0)
			 {
				 rl_weidingyue.setVisibility(View.VISIBLE);
				 btn_pay.setBackgroundResource(R.drawable.corners_black);
			 }
		} else
		{
			rl_weidingyue.setVisibility(View.VISIBLE);
			 btn_pay.setBackgroundResource(R.drawable.corners_black);
		}
	}

	@Override
	public void onNotifyDataSetChanged() {
		Util.setListViewHeightBasedOnChildren(lv_taocan);
		try {
			setTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the selected package (monthly, quarterly, annual) to a period of 1, 3 or 12 and its
	 * description. Any other value falls back to the monthly one.
	 */
	public void setTime() {
		if (taocanAdapter != null) {
			// A switch on a String throws NullPointerException for a null term.
			// onNotifyDataSetChanged catches it.
			switch (taocanAdapter.getTaocanTerm()) {
			case "monthly":
				tv_time.setText(Tools.getCurrentTime("yyyy.MM.dd") + "-" + Tools.getLastTime(1));
				tv_content.setText(subscription.getMonthly().getDesc());
				break;
			case "quarterly":
				tv_time.setText(Tools.getCurrentTime("yyyy.MM.dd") + "-" + Tools.getLastTime(3));
				tv_content.setText(subscription.getQuarterly().getDesc());
				break;
			case "annual":
				tv_time.setText(Tools.getCurrentTime("yyyy.MM.dd") + "-" + Tools.getLastTime(12));
				tv_content.setText(subscription.getAnnual().getDesc());
				break;
			default:
				tv_time.setText(Tools.getCurrentTime("yyyy.MM.dd") + "-" + Tools.getLastTime(1));
				tv_content.setText(subscription.getMonthly().getDesc());
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the payment request with PAY_OK closes the screen; any other result leaves it open.
		if (requestCode == AccountSetPriceAddActivity.REQUST_TAOCAN && resultCode ==PayActivity.PAY_OK) {
			setResult(AccountSetPriceAddActivity.RESUTE_TAOCAN);
			finish();
		}
	}

}
