/*
 * Builds the content view for the trade page's company picker. It makes one row per signed account
 * whose company has a secuUrlMap entry, showing the name, the account code and a logo fetched from
 * the logo base URL. The view is built once in the constructor, so later changes to the list or
 * the map do not show. A click passes the account's index in the original list to the callback.
 */
package com.garteno.niustock.brirovo.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.brirovo.QHTConfig;
import com.garteno.niustock.brirovo.entity.SecuUrlEntity;
import com.garteno.niustock.brirovo.entity.SignInfoEntity;
import com.garteno.niustock.brirovo.util.H5UrlUtil;
import com.garteno.niustock.brirovo.util.ImageLoader;

import java.util.List;

/**
 *<p> Description: 交易页面公司列表选择弹出菜单 </p> 
 */
public class CompanyMenuView {
	
	private Activity activity;
	private List<SignInfoEntity> items;
	private View view;
	private CompanyCallBack callBack;
	
	public View getView(){
		return view;
	}
	
	public CompanyMenuView(Activity activity, List<SignInfoEntity> items){
		this.activity = activity;
		this.items = items;
		init();
	}
	
	private void init(){
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent so that getView() can hand the view to a popup window or
		// another host.
		view = inflater.inflate(R.layout.trade_popup_menu, null, false);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout1);
		
		// A company with no secuUrlMap entry is left out; the items after it are still shown.
		// Each row is given its own position in items as its index, so a click still maps to
		// the right item.
		for(int i = 0 ; i < items.size(); i++){
			SignInfoEntity signInfoEntity = items.get(i);
			SecuUrlEntity secuUlr = QHTConfig.getInstance().secuUrlMap.get(signInfoEntity.getCompanyId());
			if(secuUlr == null){
				continue;
			}
			
			View childView = getChildView(i, secuUlr.COMPANY_NAME, signInfoEntity.getCuacctCode(), secuUlr.LOGO_URL);
			layout.addView(childView);
		}
	}
	
	/**
	 * Each row captures its own index, and callBack is read at click time, so a callback set after
	 * construction still gets clicks; clicks before that are dropped.
	 */
	private View getChildView(final int index, String title, String cuacctCode, String logoUrl){
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.trade_popup_menu_company_item, null, false);
		
		RelativeLayout rlLayout = (RelativeLayout)view.findViewById(R.id.rlLayout);
		TextView tvTitle = (TextView)view.findViewById(R.id.textView1);
		ImageView ivLogo = (ImageView)view.findViewById(R.id.imageView1);
		TextView tvValue = (TextView)view.findViewById(R.id.textView2);
		
		tvTitle.setText(title);
		tvValue.setText(cuacctCode);
		
		rlLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(callBack != null){
					callBack.onItemClick(index);
				}
			}
		});
		
		// The logo address is QHTConfig's secuLogoUrl with LOGO_URL appended; a null LOGO_URL
		// becomes the text "null".
		ImageLoader.getInstance().DisplayImage(H5UrlUtil.getCompanyLogoUrl(logoUrl), ivLogo, false);
		return view;
	}

	public CompanyCallBack getCallBack() {
		return callBack;
	}
	
	public void setCallBack(CompanyCallBack callBack) {
		this.callBack = callBack;
	}



	/**
	 * index is the account's position in the list given to the constructor, not the row's position
	 * among the rows shown.
	 */
	public static interface CompanyCallBack{
		public void onItemClick(int index);	
	}
	
}
