/*
 * Lists the user's signed broker accounts in a ListView. Each row shows the broker name, looked up
 * in QHTConfig's secuUrlMap by company ID, with the account code and a delete control. Deleting
 * removes the entry from the list the adapter holds, which is the caller's own list. If the
 * deleted account has the same company ID as QHTConfig's current company, that selection is
 * cleared, and the rows are redrawn.
 */
package com.garteno.niustock.brirovo.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.brirovo.QHTConfig;
import com.garteno.niustock.brirovo.entity.SecuUrlEntity;
import com.garteno.niustock.brirovo.entity.SignInfoEntity;

import java.util.List;

@SuppressLint("ViewHolder")
public class CompanyAdapter extends BaseAdapter {

	private Context mContext;
	private List<SignInfoEntity> mDatas;
	
	public CompanyAdapter(Context mContext, List<SignInfoEntity> mDatas) {
		this.mContext = mContext;
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows appear until setDatas supplies one.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public SignInfoEntity getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and does not reuse convertView, so every row's text and
		// listener are built for its current position.
		LayoutInflater vi  = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		final SignInfoEntity entity = getItem(position);		
		View view = vi.inflate(R.layout.trade_company_manage_item, null);
        TextView tvText = (TextView) view.findViewById(R.id.textView1);
        TextView tvDelete = (TextView) view.findViewById(R.id.tvDelete);
        
        if(entity != null){
        	SecuUrlEntity secuEntity = QHTConfig.getInstance().secuUrlMap.get(entity.getCompanyId());
        	if(secuEntity != null){
        		// With no secuUrlMap entry for the company, for example before
        		// TradeModel.querySecuUrl has answered, the text keeps the layout's default.
        		tvText.setText(secuEntity.COMPANY_NAME + " (" +entity.getCuacctCode()+")");
        	}
        	
        	tvDelete.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					SignInfoEntity infoEntity = mDatas.get(position);
					SignInfoEntity curCompanyEntity =  QHTConfig.getInstance().getCurCompanyEntity();
					// Only company IDs are compared, so deleting any account of the current
					// company, e.g. company 7 under a different account code, clears the current
					// selection.
					if(curCompanyEntity != null && infoEntity.getCompanyId() == curCompanyEntity.getCompanyId()){
						QHTConfig.getInstance().setCurCompanyEntity(null);					
					}
					
					// The caller's list shrinks too, and notifyDataSetChanged rebuilds the rows so
					// that later positions shift down by one.
					mDatas.remove(position);
					notifyDataSetChanged();
				}
			});
        }
        return view;
	}
	
	
	/**
	 * Swaps in a new backing list and redraws; a null list shows nothing.
	 */
	public void setDatas(List<SignInfoEntity> datas){
		mDatas = datas;
		notifyDataSetChanged();
	}

}
