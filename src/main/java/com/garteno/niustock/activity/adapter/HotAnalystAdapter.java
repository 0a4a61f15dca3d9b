/*
 * Binds a list of analysts to list rows. Each row shows a round avatar loaded with Glide, the
 * name, follower and subscription counts, the top yield as a percentage and a category badge. Rows
 * reuse their child views through a ViewHolder kept in the view's tag. setLists replaces the list,
 * addList(list, true) clears it and then appends, and addList(list) appends; each of these calls
 * notifyDataSetChanged when the content changes. The one-argument constructor leaves the list
 * null, so addList(list) does nothing until setLists or addList(list, true) supplies a list.
 */
package com.garteno.niustock.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.base.GlideCircleTransform;
import com.garteno.niustock.mvp.bean.AuthorBean;
import com.garteno.niustock.util.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 热门分析师适配器
 */

public class HotAnalystAdapter extends BaseAdapter {

    private Context       context;
    private LayoutInflater inflater;
    private List<AuthorBean> lists;
    private DecimalFormat df;

    public HotAnalystAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Two fixed decimals are used for the yield percentage.
        df = new DecimalFormat("0.00");
    }

    public HotAnalystAdapter(Context context, List<AuthorBean> lists) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        df = new DecimalFormat("0.00");
        this.lists = lists;

        // With this constructor the adapter always holds a list, even when given null.
        if (this.lists == null) {
            this.lists = new ArrayList<AuthorBean>();
        }
    }

    public List<AuthorBean> getLists() {
        return lists;
    }

    public void setLists(List<AuthorBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    public void addList(List<AuthorBean> authorBeanList, boolean isClear) {
        if (isClear) {
            if (lists == null) {
                lists = new ArrayList<AuthorBean>();
            }
            lists.clear();
            // The append below skips empty input, so the now-empty list is announced here to clear
            // the rows.
            if (authorBeanList == null || authorBeanList.size() == 0) notifyDataSetChanged();
            addList(authorBeanList);
        } else {
            addList(authorBeanList);
        }
    }

    public void addList(List<AuthorBean> authorBeanList) {
        // Null or empty input, or a null list, leaves the data unchanged and skips the
        // notification.
        if (authorBeanList != null && lists != null && authorBeanList.size() > 0) {
            lists.addAll(authorBeanList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public AuthorBean getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled view without a holder tag is treated like a new one and inflated again.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lv_analyst_item, null, false);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.tv_topnumber = (TextView) convertView.findViewById(R.id.tv_topnumber);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An avatar address is loaded through Glide, cropped to a circle, cached on disk, and
        // replaced by the default icon on error.
        if (!Tools.isNull(lists.get(position).getAvatar())) {
            Glide.with(context).load(lists.get(position).getAvatar()).error(R.drawable.icon_toux).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(context)).into(holder.iv_head);
        } else {
            // Clearing first cancels any Glide load still pending for a recycled view, so it
            // cannot overwrite the default icon.
            Glide.clear(holder.iv_head);
            holder.iv_head.setImageResource(R.drawable.icon_toux);
        }

        holder.tv_name.setText(lists.get(position).getAlias());
        // Builds "粉丝:" with the follower count, then "订阅:" with the subscription count, separated
        // by three spaces.
        holder.tv_number.setText("粉丝:" + lists.get(position).getFollow_count() + "   订阅:" + lists.get(position).getSubscript_count());
        // top_yield is a fraction scaled by 100 and printed with two decimals, e.g. 0.5 shows
        // "+50.00%".
        holder.tv_topnumber.setText("+" + df.format(Double.valueOf(lists.get(position).getTop_yield()) * 100d) + "%");

        // Only the value "0" selects the first badge, and any other value selects the second; a
        // null value throws here.
        if (lists.get(position).getFields2().equals("0")) {
            holder.tv_type.setText(R.string.tv_zq);
            holder.tv_type.setBackgroundResource(R.drawable.rim_securities_bg);
        } else {
            holder.tv_type.setText(R.string.tv_zhq);
            holder.tv_type.setBackgroundResource(R.drawable.rim_securities_bg2);
        }
        return convertView;
    }

    // 列表项布局类
    static class ViewHolder {
        public ImageView iv_head;
        public TextView  tv_name;
        public TextView  tv_type;
        public TextView  tv_number;
        public TextView  tv_topnumber;
    }
}
