/*
 * Backs a ListView of recommended stocks, with each row showing the stock name, its yield and its
 * time as month-day. The yield is printed as a signed two-decimal value and colored by its sign.
 * Rows arrive through the three addList overloads. The notifyDataSetChanged override also fires an
 * optional OnNotifyDataSetChanged callback, so every refresh reaches the owner.
 */
package com.garteno.niustock.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.mvp.bean.RecommendStockBean;
import com.garteno.niustock.util.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StockconcernAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context context;
    private List<RecommendStockBean.StocksBean> stocksBeens;
    private DecimalFormat df;
    private OnNotifyDataSetChanged onNotifyDataSetChanged;

    /**
     * When b is true the rows are cleared first. The one-argument addList does not notify on a
     * null or empty list, so the explicit notify is what makes the cleared state visible.
     */
    public void addList(List<RecommendStockBean.StocksBean> lists, boolean b) {
        if (b) {
            stocksBeens.clear();
            if (lists == null || lists.size() == 0) notifyDataSetChanged();
            addList(lists);
        } else {
            addList(lists);
        }

    }

    /**
     * Appends and notifies only for a non-empty list. Null or empty input changes nothing.
     */
    public void addList(List<RecommendStockBean.StocksBean> lists) {
        if (stocksBeens != null && lists != null && lists.size() > 0) {
            stocksBeens.addAll(lists);
            StockconcernAdapter.this.notifyDataSetChanged();
        }
    }


    /**
     * A cursor of 0 replaces the rows, and any other value appends. This overload does not notify,
     * so the caller must refresh the view. listBean must be non-null.
     */
    public void addList(int cursor, List<RecommendStockBean.StocksBean> listBean) {
        if (cursor != 0)
            stocksBeens.addAll(listBean);
        else {
            stocksBeens.clear();
            stocksBeens.addAll(listBean);
        }
    }

    public void setOnNotifyDataSetChanged(OnNotifyDataSetChanged onNotifyDataSetChanged) {
        this.onNotifyDataSetChanged = onNotifyDataSetChanged;
    }

    /**
     * Both constructors create the row list and a "0.00" formatter, so neither is null afterwards.
     */
    public StockconcernAdapter(Context context) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        df = new DecimalFormat("0.00");
        if (stocksBeens == null) {
            stocksBeens = new ArrayList<>();
        }
    }

    public StockconcernAdapter(Context context, OnNotifyDataSetChanged onNotifyDataSetChanged) {
        this.context = context;
        this.onNotifyDataSetChanged = onNotifyDataSetChanged;
        this.mLayoutInflater = LayoutInflater.from(context);
        df = new DecimalFormat("0.00");
        if (stocksBeens == null) {
            stocksBeens = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {

        return stocksBeens.size();
    }

    @Override
    public Object getItem(int i) {
        return stocksBeens.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.lv_concern,
                    null, false);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_riseandfall = (TextView) view.findViewById(R.id.tv_riseandfall);
            holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String stock = stocksBeens.get(position).getStock();
        // Keeps the text before the first "(", so "Name(code)" becomes "Name". The text must
        // contain "(", or indexOf returns -1 and substring throws.
        stock = stock.substring(0, stock.indexOf("("));
        holder.tv_name.setText(stock);
        // An unparseable yield leaves number at 0, which shows as "0.00" in the neutral color.
        double number = 0;
        try {
            number = Double.parseDouble(stocksBeens.get(position).getYield());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        holder.tv_riseandfall.setTextColor(getColor(number));
        holder.tv_riseandfall.setText(getUpsDowns5(number));
        holder.tv_date.setText(Tools.getTime(stocksBeens.get(position).getTime()).
                toString("MM-dd"));
        return view;
    }

    static class ViewHolder {
        public TextView tv_name;
        public TextView tv_riseandfall;
        public TextView tv_date;
    }

    /**
     * Zero gets stock_details_2, a value below zero gets stock_details_4 and a value above zero
     * gets stock_details_3. The final branch is reached only for NaN, where all three comparisons
     * are false.
     */
    public int getColor(double upSanddowns) {
        return upSanddowns == 0 ? context.getResources().getColor(R.color.stock_details_2)
                : upSanddowns < 0 ? context.getResources().getColor(R.color.stock_details_4)
                : upSanddowns > 0 ? context.getResources().getColor(R.color.stock_details_3)
                : context.getResources().getColor(R.color.stock_details_2);
    }

    /**
     * Two decimals with an explicit "+" for gains, for example 1.5 becomes "+1.50", -1.5 becomes
     * "-1.50" (the format gives the minus) and 0 becomes "0.00".
     */
    public String getUpsDowns5(double stock) {
        // DecimalFormat rounds half-even by default, so 1.125 prints as "1.12" and not "1.13".
        String str = "";
        if (df != null) {
            str = df.format(stock);
        }
        return stock < 0 ? str
                : stock > 0 ? "+" + str
                : "" + str;
    }

    @Override
    public void notifyDataSetChanged() {
        // Every refresh also fires the callback when one is set, including refreshes from addList
        // and from the owner.
        super.notifyDataSetChanged();
        if (onNotifyDataSetChanged != null) onNotifyDataSetChanged.onNotifyDataSetChanged();
    }


}
