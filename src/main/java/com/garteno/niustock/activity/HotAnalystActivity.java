/*
 * Shows a ranking of analysts in a pull-to-refresh XListView with an extra header row.
 * HotAnalystPresenter fetches the list from the rankings endpoint and answers through
 * setHotAnalystList. The boolean passed to getHotAnalystLists is false for the first load and for
 * refresh, true for load-more, and it reaches the adapter's addList as isFlush. Tapping a row
 * opens HomePageActivity for that analyst.
 */
package com.garteno.niustock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.garteno.niustock.R;
import com.garteno.niustock.activity.adapter.HotAnalystAdapter;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.mvp.bean.AuthorBean;
import com.garteno.niustock.mvp.presenter.HotAnalystPresenter;
import com.garteno.niustock.mvp.view.IHotAnalystView;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.widget.XListView;

import java.util.List;

/**
 * 热门分析师界面
 **/
@InjectLayer(R.layout.activity_hot_analyst)
public class HotAnalystActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, IHotAnalystView,
		XListView.IXListViewListener {

	@InjectView
	private ImageView iv_left;

	@InjectView
	private TextView tv_mid;

	@InjectView
	private XListView lv_analyst;
	
	@InjectView
	private RelativeLayout rl_addView;
	
	// 适配器
	private HotAnalystAdapter hotAnalystAdapter;
	// 数据
	private List<AuthorBean> hotAnalystList;
	
	private HotAnalystPresenter hotAnalystPresenter;

	@InjectInit
	public void initView() {
		initAddView(rl_addView);
		
		iv_left.setImageResource(R.drawable.navicon_back);
		tv_mid.setText(R.string.hot_analyst);
		iv_left.setOnClickListener(this);
		
		// The adapter starts with no data; rows arrive through addList.
		hotAnalystAdapter = new HotAnalystAdapter(this, null);
		hotAnalystPresenter = new HotAnalystPresenter(this, this);
		
		lv_analyst.setPullRefreshEnable(true);
		lv_analyst.setPullLoadEnable(true);
		lv_analyst.setAutoLoadEnable(true);
		lv_analyst.setXListViewListener(this);
		lv_analyst.addHeaderView(getLayoutInflater().inflate(R.layout.head_hot_analyst, null, false));
		lv_analyst.setAdapter(hotAnalystAdapter);
		lv_analyst.setOnItemClickListener(this);
		// The first request uses false, the same as a refresh; the loading view shown next is
		// dismissed by hideLoad() in setHotAnalystList.
		hotAnalystPresenter.getHotAnalystLists("http://www.market-news.example/api/rankings/analysts", false);
		load(false);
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
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, HomePageActivity.class);
		// The list position is offset by two before indexing the adapter, so position 2 maps to
		// the first analyst.
		intent.putExtra("UserInfo", hotAnalystAdapter.getItem(position-2));
		startActivity(intent);	
	}

	@Override
	public void setHotAnalystList(List<AuthorBean> hotAnalystList, boolean isFlush) {
		// A null or empty result leaves the adapter and refresh time unchanged, but the refresh
		// and load-more indicators and the loading view are still stopped.
		if (hotAnalystList != null && hotAnalystList.size()>0) {			
			this.hotAnalystList = hotAnalystList;
			hotAnalystAdapter.addList(hotAnalystList,isFlush);
			lv_analyst.setRefreshTime(Tools.getCurrentTime("MM-dd HH:mm"));//设置刷新时间				
		}
		lv_analyst.stopRefresh();//停止刷新
		lv_analyst.stopLoadMore();
		hideLoad();	
	}

	@Override
	public void onRefresh() {
		hotAnalystPresenter.getHotAnalystLists("http://www.market-news.example/api/rankings/analysts",false);//请求接口
		
	}

	@Override
	public void onLoadMore() {
		hotAnalystPresenter.getHotAnalystLists("http://www.market-news.example/api/rankings/analysts",true);//请求接口
	}		
	
	
}
