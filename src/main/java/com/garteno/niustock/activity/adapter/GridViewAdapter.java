/*
 * Supplies the cells of the share grid. Each cell is built in code as a vertical LinearLayout with
 * a 48 dp icon above a small grey label. Recycled cells are reused through a ViewHolder stored as
 * the view's tag. The icon and text arrays are read at the same index, so they must be the same
 * length.
 */
package com.garteno.niustock.activity.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 类的作用：分享面板的宫格适配器，每格上面图标、下面文字，imgId与tabText按位置一一对应
 */
public class GridViewAdapter extends BaseAdapter {

    private Context context;
    private int[] imgId;
    private String[] tabText;

    public GridViewAdapter(Context context, int[] imgId, String[] tabText) {
        this.context = context;
        this.imgId = imgId;
        this.tabText = tabText;
    }

    @Override
    public int getCount() {
        // The cell count comes from imgId; a shorter tabText throws at its first missing index.
        return imgId.length;
    }

    @Override
    public Object getItem(int position) {
        // The item for a position is its label text.
        return tabText[position];
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // density converts dp to pixels; e.g. at density 3 the icon is 144 px square and the
            // gap above the label is 18 px.
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            holder = new ViewHolder();
            holder.iv_icon = new ImageView(context);
            int size = (int) (48 * density);
            item.addView(holder.iv_icon, new LinearLayout.LayoutParams(size, size));
            holder.tv_text = new TextView(context);
            holder.tv_text.setGravity(Gravity.CENTER);
            // The size is in sp; the colour is opaque grey.
            holder.tv_text.setTextSize(12);
            holder.tv_text.setTextColor(0xFF666666);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) (6 * density);
            item.addView(holder.tv_text, lp);
            // Storing the holder as the tag lets the else branch recover both child views without
            // searching the tree.
            item.setTag(holder);
            convertView = item;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both views are set on every call, so a recycled cell never keeps the content of its
        // previous position.
        holder.iv_icon.setImageResource(imgId[position]);
        holder.tv_text.setText(tabText[position]);
        return convertView;
    }

    /**
     * Holds one cell's two child views.
     */
    static class ViewHolder {
        ImageView iv_icon;
        TextView tv_text;
    }
}
