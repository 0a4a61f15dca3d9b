/*
 * Binds a list of ShowSubscribeBean items to rows of R.layout.lv_taocan_item2, showing each item's
 * type followed by "套餐", its fee after a "￥" sign, and its count. Replacing the list through
 * setShowSubscribeBeen refreshes the views at once. Every refresh is also forwarded to an optional
 * OnNotifyDataSetChanged listener. Rows are recycled through a holder stored in the view's tag, so
 * each inflated row looks up its text views only once.
 */
package com.garteno.niustock.activity.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.mvp.bean.ShowSubscribeBean;

import java.util.ArrayList;
import java.util.List;

public class TaocanAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Backing list for every row. It is held by reference, and it must not be null, since getCount
     * calls size() on it.
     */
    private List<ShowSubscribeBean> showSubscribeBeen;
    private LayoutInflater mLayoutInflater;
    private OnNotifyDataSetChanged onNotifyDataSetChanged;

    public void setShowSubscribeBeen(List<ShowSubscribeBean> showSubscribeBeen) {
        this.showSubscribeBeen = showSubscribeBeen;
        notifyDataSetChanged();
    }

    public TaocanAdapter2(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        // Starts the adapter with an empty list, so getCount returns 0 until a list is set.
        if (showSubscribeBeen == null) {
            showSubscribeBeen = new ArrayList<>();
        }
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
    public ShowSubscribeBean getItem(int position) {
        return showSubscribeBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so an id names a different item once the list is
        // replaced.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolde viewHolde;
        if (convertView == null) {
            // A new row is inflated only when the list view has no recycled row to pass in.
            convertView = mLayoutInflater.inflate(R.layout.lv_taocan_item2, null, false);
            viewHolde = new ViewHolde();
            viewHolde.tv_fee = (TextView) convertView.findViewById(R.id.tv_fee);
            viewHolde.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolde.tv_taocanType = (TextView) convertView.findViewById(R.id.tv_taocanType);
            // Storing the holder as the tag lets later calls with a recycled row skip the
            // findViewById lookups.
            convertView.setTag(viewHolde);
        } else {
            viewHolde = (ViewHolde) convertView.getTag();
        }

        viewHolde.tv_taocanType.setText(showSubscribeBeen.get(position).getType() + "套餐");
        viewHolde.tv_fee.setText("￥" + showSubscribeBeen.get(position).getFee());
        viewHolde.tv_number.setText(showSubscribeBeen.get(position).getCount());

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The super call runs first, so the list view's observers refresh before the extra
        // listener is told.
        super.notifyDataSetChanged();
        if (onNotifyDataSetChanged != null) {
            onNotifyDataSetChanged.onNotifyDataSetChanged();
        }
    }

    class ViewHolde {
        public TextView tv_fee;
        public TextView tv_number;
        public TextView tv_taocanType;
    }
}
