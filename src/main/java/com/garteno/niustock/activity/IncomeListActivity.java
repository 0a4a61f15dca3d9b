/*
 * Shows a paged list of orders in a pull-to-refresh, auto-loading XListView and opens the detail
 * screen of the tapped order. initView builds the list and adapter and asks OrderPresenter for
 * offset 0. Results come back through setListContent, which hands them to MyAdapter.addList and
 * stops the list's refresh and load indicators. onRefresh restarts at offset 0, while onLoadMore
 * sends the current offset at most once until the next callback. MyAdapter groups rows under month
 * headers, signs amounts by operation and passes the tapped order to IncomeDetailActivity as a
 * parcelable extra.
 */
package com.garteno.niustock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garteno.niustock.R;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.GlideCircleTransform;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.bean.OrdersListBean;
import com.garteno.niustock.mvp.presenter.OrderPresenter;
import com.garteno.niustock.mvp.view.IOrderView;
import com.garteno.niustock.util.DateTools;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.widget.XListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class IncomeListActivity extends BaseActivity implements
		IOrderView,XListView.IXListViewListener, View.OnClickListener {

	private static final String TAG = IncomeListActivity.class.getSimpleName();
	private XListView			mXListView;
	private MyAdapter mAdapter;
	/**
	 * Offset for the next page request. It starts at 0 and grows by 10 after each non-empty page
	 * whatever that page's size, so after two non-empty responses it is 20 and the next load-more
	 * asks for offset 20.
	 */
	private int                 start;
	/**
	 * Keeps load-more to one request at a time: cleared when a load-more is sent and set again in
	 * setListContent.
	 */
	private boolean             isLoadMore = true;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_list);
		initView();
	}

	private TextView   mTvMid;
	private ImageView  mIvLeft;
	private LinearLayout mLlError;
	/**
	 * True only until the first response arrives, so the error view can appear only when the very
	 * first page is empty; later empty pages leave the list as it is.
	 */
	private boolean    isShowError;
	private TextView mTvError;

	private void initView() {
		mXListView = (XListView) findViewById(R.id.list_view);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		mXListView.setAutoLoadEnable(true);
		mXListView.setXListViewListener(this);
		mXListView.setBackgroundResource(R.color.white);
		mTvMid  = (TextView) findViewById(R.id.tv_mid);
		mTvError  = (TextView) findViewById(R.id.tv_error);
		mIvLeft  = (ImageView) findViewById(R.id.iv_left);
		mLlError  = (LinearLayout) findViewById(R.id.ll_error);
		mIvLeft.setOnClickListener(this);
		mTvMid.setText(R.string.income_list);
		mIvLeft.setImageResource(R.drawable.navicon_back);
		mAdapter=new MyAdapter(this);
		mXListView.setAdapter(mAdapter);
		//请求数据
		start = 0;
		isShowError = true;
		orderPresenter = new OrderPresenter(this);
		// Results arrive in setListContent, whose start argument decides whether the adapter
		// replaces or appends.
		orderPresenter.showContent(start);
	}

	@Override
	public String getPageName() {
		return getString(R.string.income_list);
	}

	@Override
	public void setListContent(int start,List<OrdersListBean> listBeans) {
		if (listBeans!=null&&listBeans.size()>0) {
			mLlError.setVisibility(View.GONE);
			mAdapter.addList(start,listBeans);
			// This updates the field; the start parameter shadows it here.
			this.start+=10;
		}else{
			if (isShowError) {
				mLlError.setVisibility(View.VISIBLE);
			}
		}
		// Both flags are reset whether or not data came back, so an empty page still re-enables
		// load-more.
		isShowError = false;
		isLoadMore = true;
		onLoad(mXListView);
	}

	@Override
	public void onRefresh() {
		// Resetting to 0 makes the next response replace the adapter's list instead of appending
		// to it.
		start = 0;
		orderPresenter.showContent(start);
	}

	@Override
	public void onLoadMore() {
		if (isLoadMore) {
			orderPresenter.showContent(start);
			isLoadMore = false;
		}
	}

	private void onLoad(XListView xListView) {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(Tools.getCurrentTime("MM-dd HH:mm"));
	}

	private OrderPresenter orderPresenter;
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_left:
				//返回
				finish();
				break;
		}
	}

	class MyAdapter extends BaseAdapter {
		
		private List<OrdersListBean> list = new ArrayList<>();
		private  Context      mContext;
		/**
		 * An offset of 0 replaces the whole list and any other offset appends, so a refresh drops
		 * pages loaded earlier.
		 */
		public void addList(int start,List<OrdersListBean> list) {
			if (start!=0) {
				this.list.addAll(list);
			}else {
				this.list.clear();
				this.list.addAll(list);
			}
			notifyDataSetChanged();
		}

		private LayoutInflater mLayoutInflater;

		public MyAdapter(Context context) {
			mContext = context;
			mLayoutInflater =LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public OrdersListBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {

			ViewHolder holder;
			if (convertView==null) {
				convertView = mLayoutInflater.inflate(R.layout.list_income_itme, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}

			if (list!=null&&list.size()>0) {
				if (list.get(position)!=null) {
					final OrdersListBean orders = list.get(position);

					String timeStr = orders.getPay_at();

					//月
					holder.llM.setVisibility(View.GONE);
					if (position ==0) {
						//第一个
						holder.llM.setVisibility(View.VISIBLE);
						holder.tvM.setText(DateTools.getMoneyName(timeStr));
					} else{
						//当前(第几个) 和 第$position-1个列表 “年-月”比较
						boolean timeMonth = DateTools.isTimeMonth(timeStr, list.get(position - 1).getPay_at());
						if (!timeMonth) {
							holder.llM.setVisibility(View.VISIBLE);
							holder.tvM.setText(DateTools.getMoneyName(timeStr));
						}
					}
					//日期
					holder.tvD.setText(DateTools.getCustomStr(timeStr));
					//月日
					if ("今天".equals(DateTools.getCustomStr(timeStr))||"昨天".equals(DateTools.getCustomStr(timeStr))) {
						holder.tvT.setText(DateTools.longStrToString(timeStr,"HH:mm"));
					} else {
						holder.tvT.setText(DateTools.longStrToString(timeStr,"MM-dd"));
					}
					//价格
					if ("OUT".equals(orders.getOperation())||"FREEZE".equals(orders.getOperation())){
						holder.tvMoeny.setText(String.format("-%s", orders.getAmount()));
					}else{
						holder.tvMoeny.setText(String.format("+%s", orders.getAmount()));
					}

					//头像
					ivAvatarSetType(holder.ivAvatar, orders);

					holder.tvType.setText(orders.getDescription());

					// Set on every bind so a recycled row opens the order now at its position, not
					// the one it first held.
					holder.llContent.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,IncomeDetailActivity.class);
							intent.putExtra("OrdersListBean",orders);
							mContext.startActivity(intent);
						}
					});
				}
			}
			return convertView;
		}

		private void ivAvatarSetType(ImageView ivAvatar,OrdersListBean orders) {
			// Clearing first cancels a Glide load started for the row's previous item, which would
			// otherwise finish into this recycled view.
			Glide.clear(ivAvatar);

			// The type must be non-null, since switching on a null String throws
			// NullPointerException. Outgoing topic, fee and subscription orders show the payee's
			// avatar, or the placeholder when there is no payee; only OUT counts as outgoing here,
			// so FREEZE gets the incoming icon.
			switch (orders.getType()){
				case "topic":
				case "fee":
					if ("OUT".equals(orders.getOperation())){
						OrdersListBean.PayeeInfoEntity payeeInfo = orders.getPayeeInfo();
						Glide.with(MyApplication.getContext()).load(payeeInfo!=null?payeeInfo.getAvatar():"").placeholder(R.drawable.icon_toux)
								.error(R.drawable.icon_toux).diskCacheStrategy(DiskCacheStrategy.ALL)
								.transform(new GlideCircleTransform(MyApplication.getContext())).
								into(ivAvatar);
					}else {
						ivAvatar. setImageResource(R.drawable.img_ru);
					}
					break;
				case "subscription":
					if ("OUT".equals(orders.getOperation())){
						OrdersListBean.PayeeInfoEntity payeeInfo = orders.getPayeeInfo();
						Glide.with(MyApplication.getContext()).load(payeeInfo!=null?payeeInfo.getAvatar():"").placeholder(R.drawable.icon_toux)
								.error(R.drawable.icon_toux).diskCacheStrategy(DiskCacheStrategy.ALL)
								.transform(new GlideCircleTransform(MyApplication.getContext())).
								into(ivAvatar);
					}else{
						ivAvatar. setImageResource(R.drawable.img_ru);
					}
					break;
				case "WITHDRAW":
				case "WITHDRAWAPPLY":
					//提现
					ivAvatar. setImageResource(R.drawable.img_chu);
					break;
					default:
						ivAvatar.setImageResource(R.drawable.icon_toux);
						break;
			}

		}

		/**
		 * Fields are filled by ButterKnife.bind, which finds each id in the inflated row.
		 */
		class ViewHolder {
			@Bind(R.id.tv_m)
			TextView tvM;
			@Bind(R.id.ll_m)
			LinearLayout llM;
			@Bind(R.id.ll_content)
			LinearLayout llContent;
			@Bind(R.id.tv_d)
			TextView tvD;
			@Bind(R.id.tv_t)
			TextView tvT;
			@Bind(R.id.iv_avatar)
			ImageView ivAvatar;
			@Bind(R.id.tv_moeny)
			TextView tvMoeny;
			@Bind(R.id.tv_type)
			TextView tvType;
			ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}
}
