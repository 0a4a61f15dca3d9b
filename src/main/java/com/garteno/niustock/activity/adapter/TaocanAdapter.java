/*
 * Shows subscription packages as a single-choice list, each row with the package type followed by
 * 套餐, its fee and a radio button. selectePosition is the shared state and starts at 0, so the
 * first package is preselected. Each radio tap moves the selection and redraws every row, and
 * getTaocanType and getTaocanTerm read the package at that position. The notifyDataSetChanged
 * override also fires an optional callback, so the owner learns of each selection change and list
 * replacement.
 */
package com.garteno.niustock.activity.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.mvp.bean.ShowSubscribeBean;

import java.util.ArrayList;
import java.util.List;

public class TaocanAdapter extends BaseAdapter {

    /**
     * Never checked against the list size, so getTaocanType and getTaocanTerm throw when it is not
     * a valid index, for example on an empty list.
     */
    private int selectePosition=0;
    private LayoutInflater mLayoutInflater;
    private List<ShowSubscribeBean> showSubscribeBeen;
    private Context context;
    private OnNotifyDataSetChanged onNotifyDataSetChanged;

    public TaocanAdapter(Context mContext) {
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.context = mContext;
        if (showSubscribeBeen == null) {
            showSubscribeBeen = new ArrayList<>();
        }
    }

    public List<ShowSubscribeBean> getShowSubscribeBeen() {
        return showSubscribeBeen;
    }

    public void setShowSubscribeBeen(List<ShowSubscribeBean> showSubscribeBeen) {
        // Stores the caller's list itself, so later changes to it show on the next refresh.
        // selectePosition is not reset here.
        this.showSubscribeBeen = showSubscribeBeen;
        this.notifyDataSetChanged();
    }

    public String getTaocanType() {
        return showSubscribeBeen.get(selectePosition).getType();
    }

    public String getTaocanTerm() {
        return showSubscribeBeen.get(selectePosition).getTaocaoType();
    }

    public int getSelectePosition() {
        return selectePosition;
    }

    public void setSelectePosition(int selectePosition) {
        // Does not notify, so rows keep their old checked state and colors until
        // notifyDataSetChanged runs.
        this.selectePosition = selectePosition;
    }

    public OnNotifyDataSetChanged getOnNotifyDataSetChanged() {
        return onNotifyDataSetChanged;
    }

    public void setOnNotifyDataSetChanged(OnNotifyDataSetChanged onNotifyDataSetChanged) {
        this.onNotifyDataSetChanged = onNotifyDataSetChanged;
    }

    @Override
    public int getCount() {
        return showSubscribeBeen.size();
    }

    @Override
    public ShowSubscribeBean getItem(int i) {

        return showSubscribeBeen.get(i);
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolde holder;
        if (view == null) {
            holder = new ViewHolde();
            view = mLayoutInflater.inflate(R.layout.lv_taocan_item, null);
            holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
            holder.tv_Price = (TextView) view.findViewById(R.id.tv_Price);
            holder.rb_taocan_type = (RadioButton) view.findViewById(R.id.rb_taocan_type);
            view.setTag(holder);
        } else {
            holder = (ViewHolde) view.getTag();
        }

        holder.tv_type.setText(showSubscribeBeen.get(position).getType()+ "套餐");
        holder.tv_Price.setText(showSubscribeBeen.get(position).getFee());
        // The check state and the colors are set in both branches because a recycled row may have
        // been the selected one.
        if(position==selectePosition){
            holder.rb_taocan_type.setChecked(true);
        }else {
            holder.rb_taocan_type.setChecked(false);
        }
        if(selectePosition==position){
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.zhu_color));
            holder.tv_Price.setTextColor(context.getResources().getColor(R.color.zhu_color));
        }else {
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.shen_colour));
            holder.tv_Price.setTextColor(context.getResources().getColor(R.color.shen_colour));
        }
        // A new listener on each bind captures this row's position. Notifying redraws every row,
        // so the previously checked button becomes unchecked.
        holder.rb_taocan_type.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                selectePosition=position;
                TaocanAdapter.this.notifyDataSetChanged();
            }
        });
        return view;

    }

    class ViewHolde {
        public TextView tv_type;
        public TextView tv_Price;
        public RadioButton rb_taocan_type;
    }

    @Override
    public void notifyDataSetChanged() {
        // Runs on list replacement and on each radio tap, so the callback sees every selection
        // change.
        super.notifyDataSetChanged();
        if (onNotifyDataSetChanged != null) onNotifyDataSetChanged.onNotifyDataSetChanged();
    }
}
