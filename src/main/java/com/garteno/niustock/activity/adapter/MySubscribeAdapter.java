/*
 * Binds a subscription list into a ListView, one row per entry, showing a circular Glide avatar,
 * the user's alias, a plan label and an end date formatted as yyyy-MM-dd followed by " 到期". The
 * constructor fills the rows from the MySubscribeBean, and setUsersEntities and addList later
 * replace or extend them. Every change goes through the overridden notifyDataSetChanged, which
 * refreshes the list and then calls the optional OnNotifyDataSetChanged listener. getTaocanType is
 * static, so other code can map a period string to its label without an adapter.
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
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.mvp.bean.MySubscribeBean;
import com.garteno.niustock.util.DateTools;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class MySubscribeAdapter extends BaseAdapter {
    private static final String TAG = "MySubscribeAdapter";

    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Never null after construction, because the constructor falls back to an empty ArrayList when
     * the bean or its users are null; setUsersEntities stores the caller's list by reference, so
     * later addList calls change that same list.
     */
    private List<MySubscribeBean.UsersEntity> usersEntities;

    public OnNotifyDataSetChanged getOnNotifyDataSetChanged() {
        return onNotifyDataSetChanged;
    }

    public void setOnNotifyDataSetChanged(OnNotifyDataSetChanged onNotifyDataSetChanged) {
        this.onNotifyDataSetChanged = onNotifyDataSetChanged;
    }

    private OnNotifyDataSetChanged onNotifyDataSetChanged;

    public List<MySubscribeBean.UsersEntity> getUsersEntities() {
        return usersEntities;
    }

    /**
     * Swaps the backing list and refreshes immediately, without copying.
     */
    public void setUsersEntities(List<MySubscribeBean.UsersEntity> usersEntities) {
        this.usersEntities = usersEntities;
        notifyDataSetChanged();
    }

    /**
     * With isClear the old rows are dropped first. Example: 5 rows, isClear true, 2 new items
     * gives 2 rows and one refresh from the inner addList. With a null or empty list the inner
     * call does nothing, so the explicit refresh here is what shows the cleared, 0-row list.
     */
    public void addList(List<MySubscribeBean.UsersEntity> lists, boolean isClear){
        if (isClear){
            usersEntities.clear();
            if (lists == null || lists.size() == 0) notifyDataSetChanged();
            addList(lists);
        }else {
            addList(lists);
        }

    }

    /**
     * Appends only when the backing list exists and the new list has items; otherwise nothing
     * changes and no refresh is sent.
     */
    public void addList(List<MySubscribeBean.UsersEntity> lists){

        if (usersEntities != null && lists != null && lists.size()>0){
            usersEntities.addAll(lists);
            notifyDataSetChanged();
        }
    }

    public MySubscribeAdapter(Context context, MySubscribeBean mySubscribeBean) {
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        if (mySubscribeBean != null)
            this.usersEntities = mySubscribeBean.getUsers();
        if (usersEntities == null)
            usersEntities = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return usersEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return usersEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolde veiwHolder;
        // A new row inflates lv_my_subscribes and caches its four views in a ViewHolde tag; a
        // recycled row reuses that holder instead of calling findViewById again.
        if (convertView == null) {
            veiwHolder = new ViewHolde();
            convertView = mLayoutInflater.inflate(R.layout.lv_my_subscribes,
                    null, false);
            veiwHolder.iv_touxiang = (ImageView) convertView
                    .findViewById(R.id.iv_touxiang);
            veiwHolder.tv_type = (TextView) convertView
                    .findViewById(R.id.tv_type);
            veiwHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            veiwHolder.tv_time_limit = (TextView) convertView
                    .findViewById(R.id.tv_time_limit);
            convertView.setTag(veiwHolder);
        } else {
            veiwHolder = (ViewHolde) convertView.getTag();
        }
        // A non-empty avatar URL is loaded circular and cached on disk. Otherwise a null model is
        // loaded, so the recycled ImageView gets the error drawable instead of keeping another
        // row's avatar.
        if (!Tools.isNull(usersEntities.get(position).getUser().getAvatar()))
            Glide.with(context)
                    .load(usersEntities.get(position).getUser().getAvatar())
                    .error(R.drawable.icon_toux)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform(context))
                    .into(veiwHolder.iv_touxiang);
        else
            Glide.with(context)
                    .load((String) null)
                    .error(R.drawable.icon_toux)
                    .into(veiwHolder.iv_touxiang);

        LogUtil.e(TAG, "usersEntities.get(position) = "
                + usersEntities.get(position));

        // The end value goes through DateTools.longStrToString, and the period string picks the
        // label through getTaocanType.
        if (usersEntities.get(position)!=null){
            veiwHolder.tv_time_limit.setText(DateTools.longStrToString(usersEntities
                    .get(position).getOrder().getGoods().getEnd(), "yyyy-MM-dd") + " 到期");
            veiwHolder.tv_name.setText(usersEntities.get(position).getUser().getAlias());
            veiwHolder.tv_type
                    .setText(getTaocanType(usersEntities.get(position).getOrder()
                            .getGoods().getPeriod(), context));
        }

        return convertView;
    }

    /**
     * Unknown periods fall back to the monthly label, so "weekly" shows R.string.yue_taocan just
     * like "monthly". strType must not be null, since a switch on a null String throws
     * NullPointerException.
     */
    public static String getTaocanType(String strType, Context context) {
        // 判断当前套餐属性
        String taocanType ;
        switch (strType) {
            case "monthly": // 月套餐
                taocanType = context.getResources().getString(
                        R.string.yue_taocan);
                break;
            case "quarterly": // 季套餐
                taocanType = context.getResources().getString(
                        R.string.ji_taocan);
                break;
            case "annual": // 年套餐
                taocanType = context.getResources().getString(
                        R.string.nian_taocan);
                break;
            default:
                taocanType = context.getResources().getString(
                        R.string.yue_taocan);
                break;
        }
        return taocanType;
    }

    class ViewHolde {
        public ImageView iv_touxiang;
        public TextView tv_type;
        public TextView tv_name;
        public TextView tv_time_limit;
    }

    /**
     * Every refresh path (setUsersEntities and both addList overloads) ends here, so the listener
     * is called after the ListView has been told about each change.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (onNotifyDataSetChanged != null){
            onNotifyDataSetChanged.onNotifyDataSetChanged();
        }
    }
}
