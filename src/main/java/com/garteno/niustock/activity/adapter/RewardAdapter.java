/*
 * Shows the avatars of paying users as circular images, one row per PaidUsersBean. The list starts
 * empty and changes through addList and deleteList, or is replaced through the two-argument
 * constructor. Changes go through notifyDataSetChanged to refresh the view.
 */
package com.garteno.niustock.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garteno.niustock.R;
import com.garteno.niustock.base.GlideCircleTransform;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.mvp.bean.PointoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏用户头像
 */
public class RewardAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty; the two-argument constructor replaces it with the caller's list by reference,
     * and getCount and getItem treat null or empty as zero rows.
     */
    private List<PointoView.SecretBean.PaidUsersBean> paidUserLists = new ArrayList<>();
    private OnNotifyDataSetChanged onNotifyDataSetChanged;
    public OnNotifyDataSetChanged getOnNotifyDataSetChanged() {
        return onNotifyDataSetChanged;
    }


    public void setOnNotifyDataSetChanged(OnNotifyDataSetChanged onNotifyDataSetChanged) {
        this.onNotifyDataSetChanged = onNotifyDataSetChanged;
    }



    public RewardAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

    }



    /**
     * Empties the list and always refreshes, even when it was already empty.
     */
    public void deleteList(){
        if (paidUserLists != null){
            paidUserLists.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * isClear drops the existing avatars before appending. A null list appends nothing and sends
     * no refresh.
     */
    public void addList(List<PointoView.SecretBean.PaidUsersBean> paidUserslists, boolean isClear) {
        if (isClear) {
            paidUserLists.clear();
            addList(paidUserslists);
        } else {
            addList(paidUserslists);
        }

    }

    /**
     * A null list is ignored with no refresh; an empty list still triggers one.
     */
    public void addList(List<PointoView.SecretBean.PaidUsersBean> list) {
        if (list != null) {
            this.paidUserLists.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Runs the one-argument constructor to set the context and inflater, then uses list as the
     * backing list.
     */
    public RewardAdapter(Context context, List<PointoView.SecretBean.PaidUsersBean> list) {
        this(context);
        this.paidUserLists = list;
    }

    @Override
    public int getCount() {
        if (paidUserLists != null && paidUserLists.size() > 0) {
            return paidUserLists.size();
        }
        return 0;
    }


    @Override
    public PointoView.SecretBean.PaidUsersBean getItem(int position) {
        if (paidUserLists != null && paidUserLists.size() > 0) {
            return paidUserLists.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.lv_item_reward, null);

            vh.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Resets to the default icon before Glide loads, so a recycled row does not briefly show
        // the previous user's avatar; the same icon is used as the error image.
        vh.iv_img.setImageResource(R.drawable.icon_toux);

        Glide.with(mContext)
                .load(paidUserLists.get(position).getAvatar())
                .error(R.drawable.icon_toux)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(mContext)).into(vh.iv_img);

        return convertView;


    }

    static class ViewHolder {
        ImageView iv_img;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (onNotifyDataSetChanged != null){
        }
    }
}
