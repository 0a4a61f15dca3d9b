/*
 * Backs a ListView of stock search results, each row showing a stock's name and code. In "stock"
 * mode, set through the four-argument constructor, each row also shows an icon for whether its
 * code is in stockList. Tapping the icon hands the code and that membership to the OnAddStock
 * callback, or opens LoginActivity when no user is logged in. addList and deleteList notify the
 * ListView themselves. setStockList does not notify.
 */
package com.garteno.niustock.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.activity.LoginActivity;
import com.garteno.niustock.mvp.bean.SelectStockBean;
import com.garteno.niustock.mvp.presenter.LoginPresenter;
import com.garteno.niustock.net.HttpVolley;
import com.garteno.niustock.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectStockAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private HttpVolley httpVolley;
    private List<SelectStockBean> lists;
    private String bucket;
    /**
     * Read on every bind and tap in "stock" mode, so it must be non-null whenever bucket is
     * "stock".
     */
    private List<String> stockList;
    private OnAddStock onAddStock;

    public void deleteList() {
        if (lists != null) {
            lists.clear();
        }
        this.notifyDataSetChanged();
    }

    /**
     * When b is true, the current rows are replaced with lists. When it is false, lists is
     * appended. In both cases the one-argument addList does the notifying.
     */
    public void addList(List<SelectStockBean> lists, boolean b) {
        if (b) {
            this.lists.clear();
            addList(lists);
        } else {
            addList(lists);
        }

    }

    /**
     * lists must be non-null because addAll is called on it unchecked.
     */
    public void addList(List<SelectStockBean> lists) {
        if (this.lists != null) {
            this.lists.addAll(lists);
            this.notifyDataSetChanged();
        }
    }

    /**
     * The row list is created here, so it is non-null for the adapter's whole life.
     */
    public SelectStockAdapter(Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        if (lists == null) {
            lists = new ArrayList<>();
        }
    }

    public SelectStockAdapter(Context mContext, String bucket, List<String> stockList, OnAddStock onAddStock) {
        // Runs the one-argument constructor first so the inflater and row list exist before the
        // mode fields are set.
        this(mContext);
        this.bucket = bucket;
        this.stockList = stockList;
        this.onAddStock = onAddStock;
    }

    /**
     * Does not notify, so call notifyDataSetChanged afterwards for the icons to reflect the new
     * list.
     */
    public void setStockList(List<String> stockList) {
        this.stockList = stockList;
    }

    @Override
    public int getCount() {

        return lists.size();
    }

    @Override
    public SelectStockBean getItem(int i) {

        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row. A recycled row reuses the
        // holder kept in its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.lv_item_stock, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_code = (TextView) view.findViewById(R.id.tv_code);
            holder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final String stockId = lists.get(i).getStockId();
        holder.tv_name.setText(lists.get(i).getStockCName());
        holder.tv_code.setText(stockId);
        // Hidden by default, and only "stock" mode makes it visible. The literal on the left keeps
        // the comparison working when bucket is null.
        holder.iv_select.setVisibility(View.GONE);
        if ("stock".equals(bucket)) {
            setSelectStatus(holder.iv_select, stockId);
        }

        return view;
    }

    void setSelectStatus(ImageView iv_select, final String stock) {
        iv_select.setVisibility(View.VISIBLE);
        LogUtil.e("setSelectStatus", "setSelectStatus ：" + stockList.toString());
        // The filled icon marks a code already in stockList. The other icon marks a code that is
        // not.
        if (stockList.contains(stock))
            iv_select.setImageResource(R.drawable.btn_rdaddgp);
        else iv_select.setImageResource(R.drawable.btn_addgup);
        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginPresenter.isLongin()) {
                    // The boolean is whether the code is in stockList at tap time, which may
                    // differ from the icon drawn at bind time.
                    onAddStock.onAddStock(stock, stockList.contains(stock));
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("position", "POSITION_FINISH");
                    mContext.startActivity(intent);
                }

            }
        });
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_code;
        ImageView iv_select;
    }

    public interface OnAddStock {
        void onAddStock(String stock, boolean isAdd);
    }
}
