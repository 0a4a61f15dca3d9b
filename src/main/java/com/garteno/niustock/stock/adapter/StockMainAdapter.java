/*
 * Backs a drag-sortable, swipeable list of stocks: it holds Stocklist rows, shows each row's name,
 * code, price and change (colored by the presenter), and switches row layout between normal and
 * edit mode. Reordering, moving to top and deleting change two things: the presenter's stored list
 * of stock IDs (through addStock or deleteStockById) and the local rows. They then call
 * notifyDataSetChanged, which also fires the optional OnNotifyDataSetChanged callback. Drops from
 * the DragSortListView are routed into listSwap. Rows should be bound only after the four-argument
 * constructor, because fillValues and the mutators call iStockMainP, which the two-argument
 * constructor leaves null.
 */
package com.garteno.niustock.stock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.stock.base.SimpleSwipeListener;
import com.garteno.niustock.stock.mvp.bean.Stocklist;
import com.garteno.niustock.stock.mvp.presenter.IStockMainP;
import com.garteno.niustock.stock.view.SwipeLayout;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;

import dslv.DragSortListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述：股票主页适配器
 */
public class StockMainAdapter extends BaseSwipeAdapter {
    /**
     * List whose drag-sort drops are turned into listSwap calls; when it is null, no drag listener
     * is installed.
     */
    private DragSortListView lv_stocks;
    private LayoutInflater inflater;
    /**
     * Two fixed decimals, e.g. 3.14159 shows as "3.14" and 2 as "2.00".
     */
    private DecimalFormat df;
    private Context mContext;
    /**
     * Rows in display order; indexes must match adapter positions and the order of the presenter's
     * ID list from getStockList, since listSwap moves both by the same indexes.
     */
    private List<Stocklist> lists;
    private IStockMainP iStockMainP;
    /**
     * One flag for the whole adapter, set by the swipe listener of whichever row last opened or
     * closed.
     */
    private boolean isOpen;
    /**
     * Read only in fillValues, so after changing it the list must be rebound (e.g. via
     * notifyDataSetChanged) for rows to switch layout.
     */
    private boolean isEdit;
    private List<String> list;
    private OnNotifyDataSetChanged onNotifyDataSetChanged;

    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /***
     * 添加list
     *
     * @param list
     */
    public void addList(List<Stocklist> list, boolean isClear) {
        // Clearing first makes this a replace; either branch notifies exactly once through
        // addList.
        if (isClear) {
            lists.clear();
            addList(list);
        } else
            addList(list);
    }

    /***
     * 添加list
     *
     * @param list
     */
    public void addList(List<Stocklist> list) {
        // Appends to the current rows and refreshes; a null argument makes addAll throw.
        if (lists != null) {
            lists.addAll(list);
            notifyDataSetChanged();
        }
    }

    public StockMainAdapter(Context context, DragSortListView dragSortListView) {
        mContext = context;
        lv_stocks = dragSortListView;
        df = new DecimalFormat("0.00");
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (lists == null)
            lists = new ArrayList<>();
    }

    /**
     * Delegates to the two-argument constructor, then stores the callback and presenter that
     * binding and the mutators depend on.
     */
    public StockMainAdapter(Context context, DragSortListView dragSortListView, OnNotifyDataSetChanged onNotifyDataSetChanged, IStockMainP iStockMainP) {
        this(context, dragSortListView);
        this.onNotifyDataSetChanged = onNotifyDataSetChanged;
        this.iStockMainP = iStockMainP;
        if (null != lv_stocks) {
            // drag only logs intermediate positions; the data is reordered once, on drop; remove
            // does nothing.
            lv_stocks.setDragSortListener(new DragSortListView.DragSortListener() {
                @Override
                public void drag(int from, int to) {
                    LogUtil.e("setDragSortListener", "drag第一个from:" + from + "==to:" + to);
                }

                @Override
                public void drop(int from, int to) {
                    LogUtil.e("setDragSortListener", "drag第二个from:" + from + "==to:" + to);
                    listSwap(from, to);
                }

                @Override
                public void remove(int which) {
                }
            });
        }

    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.fl_swipe;
    }

    @Override
    public View generateView(int position, ViewGroup opertaViewList) {
        // Inflating with a null parent drops the XML root's layout params, so width MATCH_PARENT
        // and height WRAP_CONTENT are set by hand.
        View v = inflater.inflate(R.layout.lv_stock_main, null, false);
        LinearLayout.LayoutParams lpv = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lpv);
        return v;
    }

    @Override
    public void fillValues(final int position, View v) {
        final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        TextView click_remove = (TextView) v.findViewById(R.id.click_remove);
        ImageView iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
        TextView tv_code = (TextView) v.findViewById(R.id.tv_code);
        TextView tv_current_price = (TextView) v.findViewById(R.id.tv_current_price);
        TextView tv_upsanddowns = (TextView) v.findViewById(R.id.tv_upsanddowns);
        ImageView iv_top = (ImageView) v.findViewById(R.id.iv_top);
        ImageView drag_handle = (ImageView) v.findViewById(R.id.drag_handle);
        LinearLayout ll_stock = (LinearLayout) v.findViewById(R.id.ll_stock);
        LinearLayout.LayoutParams stocklp = (LinearLayout.LayoutParams) ll_stock
                .getLayoutParams();
        tv_name.setText(lists.get(position).getStockName());
        tv_code.setText(lists.get(position).getStockId());
        // change and close must be numeric text or parseDouble throws NumberFormatException; e.g.
        // change "1.5" shows as "1.50%", and price and change share the color the presenter picks
        // for the change value.
        int color = iStockMainP.getColor(Double.parseDouble(lists.get(position).getChange()));
        String upsanddown = df.format(Double.parseDouble(lists.get(position).getChange())) + "%";
        String price = df.format(Double.parseDouble(lists.get(position).getClose()));
        tv_current_price.setText(price);
        tv_upsanddowns.setText(upsanddown);
        tv_current_price.setTextColor(color);
        tv_upsanddowns.setTextColor(color);
        // Edit mode disables swiping, hides price and change, shows the delete, drag and top
        // icons, and gives the name block weight 2 to fill the freed space; normal mode reverses
        // all of these with weight 1.
        if (isEdit) {
            swipeLayout.setSwipeEnabled(false);
            iv_delete.setVisibility(View.VISIBLE);
            tv_current_price.setVisibility(View.GONE);
            tv_upsanddowns.setVisibility(View.GONE);
            drag_handle.setVisibility(View.VISIBLE);
            iv_top.setVisibility(View.VISIBLE);
            stocklp.weight = 2f;
        } else {
            iv_delete.setVisibility(View.GONE);
            tv_current_price.setVisibility(View.VISIBLE);
            tv_upsanddowns.setVisibility(View.VISIBLE);
            drag_handle.setVisibility(View.GONE);
            swipeLayout.setSwipeEnabled(true);
            iv_top.setVisibility(View.GONE);
            stocklp.weight = 1f;

        }
        // Recycled views may still be open from an earlier position, so every bind starts closed.
        swipeLayout.close();
        ll_stock.setLayoutParams(stocklp);
        // The tag under R.id.ll_stock doubles as a marker that this recycled SwipeLayout already
        // has its listener, so listeners do not stack; it is overwritten with the current position
        // on each bind so the logs name the row now shown.
        boolean hasSwipeListener = swipeLayout.getTag(R.id.ll_stock) != null;
        swipeLayout.setTag(R.id.ll_stock, position);
        if (!hasSwipeListener)
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                super.onOpen(layout);
                // Re-enabling swipe lets a row opened from the edit-mode delete icon be swiped
                // closed; onClose then restores the state isEdit calls for.
                swipeLayout.setSwipeEnabled(true);
                isOpen = true;
                LogUtil.e("StockMainAdapter", swipeLayout.getTag(R.id.ll_stock) + "打开状态：" + isOpen);
            }

            @Override
            public void onClose(SwipeLayout layout) {
                super.onClose(layout);
                isOpen = false;
                LogUtil.e("StockMainAdapter", swipeLayout.getTag(R.id.ll_stock) + "打开状态：" + isOpen);
                if (isEdit) {
                    swipeLayout.setSwipeEnabled(false);
                } else {
                    swipeLayout.setSwipeEnabled(true);
                }
            }
        });
        /***
         * 点击删除
         */
        click_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.close();
                deleteItem(position);
                if (!isEdit()) {
                    iStockMainP.updateStockList(position, IStockMainP.UPDATE_DELETE);
                }
            }
        });
        /***
         * 点击编辑删除
         */
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the row in code, because swiping is disabled in edit mode; onOpen then
                // re-enables swipe.
                swipeLayout.open();
            }
        });

        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves this row to index 0, shifting the rows above it down by one.
                listSwap(position, 0);
            }
        });
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Stocklist getItem(int position) {

        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are positions, so an item's id changes whenever rows are reordered or removed.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Besides the list refresh, informs the optional callback and logs the full row list.
        super.notifyDataSetChanged();
        if (onNotifyDataSetChanged != null)
            onNotifyDataSetChanged.onNotifyDataSetChanged();
        LogUtil.e("notifyDataSetChanged", "notifyDataSetChanged" + lists.toString());
    }

    /***
     * 置顶
     */
    public void stockTop(int index) {
        // The presenter builds and stores the reordered ID list; the local rows are swapped by
        // Tools.indexExChange, and lists is reassigned to the list it returns.
        List<String> stock = iStockMainP.stockTop(lists, index);
        iStockMainP.addStock(stock);
        lists = Tools.indexExChange(lists, index, 0);
        notifyDataSetChanged();
    }

    /***
     * 删除
     */
    public void deleteItem(int index) {
        // The presenter deletes by stock ID before the local removal, while index still points at
        // that row; remove(Object) then drops the first element equal to it.
        iStockMainP.deleteStockById(lists.get(index).getStockId());
        lists.remove(lists.get(index));
        notifyDataSetChanged();
    }

    /***
     * 移动
     */
    public void listSwap(int fromIndex, int toIndex) {
        // Remove-then-insert, so toIndex counts in the list after removal: with [A,B,C,D], from 3
        // to 0 gives [D,A,B,C], and from 0 to 2 gives [B,C,A,D]. The same move is applied to the
        // ID list (which is then saved) and to the rows, keeping them aligned. An index out of
        // range throws.
        List<String> list = iStockMainP.getStockList(lists);
        String fromString=list.get(fromIndex);
        list.remove(fromIndex);
        list.add(toIndex, fromString);
        iStockMainP.addStock(list);
        Stocklist from =lists.get(fromIndex);
        lists.remove(fromIndex);
        lists.add(toIndex, from);
        notifyDataSetChanged();

    }
}
