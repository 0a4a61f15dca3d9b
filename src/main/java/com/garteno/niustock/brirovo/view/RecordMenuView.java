/*
 * Builds a popup menu view with one titled row per string, in list order, and reports taps through
 * RecordCallBack. The rows are made once in the constructor, so the list has to be filled before
 * construction.
 */
package com.garteno.niustock.brirovo.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.niustock.R;

import java.util.List;

public class RecordMenuView {
	
	private Activity activity;
	private List<String> items;
	private View view;
	private RecordCallBack callBack;
	
	public View getView(){
		return view;
	}
	
	public RecordMenuView(Activity activity, List<String> items){
		this.activity = activity;
		this.items = items;
		init();
	}
	
	private void init(){
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.trade_popup_menu, null, false);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout1);
		
		// No item is skipped here, so each row's index equals its position in items.
		for(int i = 0 ; i < items.size(); i++){
			String title = items.get(i);
			View childView = getChildView(i, title);
			layout.addView(childView);
		}
	}
	
	private View getChildView(final int index, String title){
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.trade_popup_menu_record_item, null, false);
		RelativeLayout rlLayout = (RelativeLayout)view.findViewById(R.id.rlLayout);
		TextView tvTitle = (TextView)view.findViewById(R.id.textView1);
		
		tvTitle.setText(title);
		
		// callBack is read at tap time; taps before setCallBack are ignored.
		rlLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(callBack != null){
					callBack.onItemClick(index);
				}
			}
		});
		
		return view;
	}

	public RecordCallBack getCallBack() {
		return callBack;
	}
	
	public void setCallBack(RecordCallBack callBack) {
		this.callBack = callBack;
	}



	/**
	 * Receives the tapped row's index in the list given to the constructor.
	 */
	public static interface RecordCallBack{
		public void onItemClick(int index);	
	}
	
}
