/*
 * Shows a list of authors in a RecyclerView, one card per AuthorBean, with avatar, alias, company
 * and three stat blocks. onCreateViewHolder inflates a card, and ViewHolder looks up its child
 * views once. onBindViewHolder then fills those views from the list entry at the bound position.
 * Cards alternate between two background and divider styles by position. Each stat is a value line
 * over a short label, and getSeizText sizes the two parts. A tap on the card content goes to the
 * listener registered through setOnItemListener.
 */
package com.garteno.niustock.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.base.GlideCircleTransform;
import com.garteno.niustock.mvp.bean.AuthorBean;
import com.garteno.niustock.util.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.math.BigDecimal;
import java.util.List;

public class RvRecommendAdapter extends RecyclerView.Adapter<RvRecommendAdapter.ViewHolder> {
    private Context mContext;

    /**
     * Held by reference, so a change the caller makes to the list shows only after the caller
     * notifies the adapter.
     */
    private List<AuthorBean> authorBeanList;

    public RvRecommendAdapter(List<AuthorBean> authorBeanList, Context mContext) {
        this.authorBeanList = authorBeanList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the card is created detached, and RecyclerView attaches it after
        // this returns.
        View view = View.inflate(parent.getContext(), R.layout.lv_horizontal_itme, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * The click handler does not check this for null, so it must be set before any card can be
     * tapped.
     */
    private OnItemListener onItemListener;


    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holde, final int position) {
        AuthorBean authorBean = authorBeanList.get(position);
        // A null entry skips all binding, so the holder keeps whatever it showed in its previous
        // use.
        if (authorBean != null) {
            // Index 0 is the first card. Indices 1, 3 and 5 take the "_2" drawables and colors,
            // and indices 0, 2 and 4 take the plain ones. Both branches set all four views because
            // holders are reused.
            if ((position + 1) % 2 == 0) {
                holde.llBottom.setBackgroundResource(R.drawable.corners_renmen_bottom_2_bg);
                holde.rlTop.setBackgroundResource(R.drawable.corners_renmen_top_2_bg);
                holde.v1.setBackgroundResource(R.color.v_line_bg_2);
                holde.v2.setBackgroundResource(R.color.v_line_bg_2);
            } else {
                holde.llBottom.setBackgroundResource(R.drawable.corners_renmen_bottom_bg);
                holde.rlTop.setBackgroundResource(R.drawable.corners_renmen_top_bg);
                holde.v1.setBackgroundResource(R.color.v_line_bg_1);
                holde.v2.setBackgroundResource(R.color.v_line_bg_1);
            }
            // Glide loads the avatar asynchronously, caches it on disk, crops it to a circle and
            // shows icon_toux if the load fails.
            Glide.with(mContext).load(authorBean.getAvatar())
                    .error(R.drawable.icon_toux)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform(mContext)).into(holde.ivAvatar);
            holde.tvName.setText(authorBean.getAlias());
            holde.tvCompany.setText(authorBean.getCompany());
            // A missing or unparseable top yield falls back to 0, so the card shows "+0.0%"
            // instead of failing.
            double d = 0;
            if (Tools.isNull(authorBean.getTop_yield())) {
                d = 0;
            } else {
                try {
                    d = Double.valueOf(authorBean.getTop_yield());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    d = 0;
                }
            }

            // The yield is a fraction shown as a percent. For example, 0.1234 goes through
            // BigDecimal.movePointRight(2) to 12.34, which avoids the stray trailing digits that
            // binary d * 100 can produce. BigDecimal.valueOf throws on NaN and infinities, so
            // those values take the d * 100 path. The label 五日最高 is 4 characters, matching the 4
            // passed to getSeizText.
            holde.tv1.setText(getSeizText(String.format("+%s%%\n五日最高", String.valueOf(Double.isNaN(d) || Double.isInfinite(d)
                    ? d * 100 : BigDecimal.valueOf(d).movePointRight(2).doubleValue())), 4));
            // The labels 订阅 and 粉丝 are 2 characters each, hence the length 2.
            holde.tv2.setText(getSeizText(String.format("%s\n订阅", authorBean.getSubscript_count()), 2));
            holde.tv3.setText(getSeizText(String.format("%s\n粉丝", authorBean.getFollow_count()), 2));
            // position is captured at bind time, so the listener gets the index the card had when
            // it was last bound.
            holde.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemListener.onClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return authorBeanList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivAvatar;
        public TextView tvName;
        public TextView tvCompany;
        public LinearLayout linearlayout;
        public RelativeLayout rlTop;
        public TextView tv1;
        public TextView tv2;
        public TextView tv3;
        public LinearLayout llBottom;
        public LinearLayout llContent;
        public View v1;
        public View v2;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvCompany = (TextView) itemView.findViewById(R.id.tv_company);
            linearlayout = (LinearLayout) itemView.findViewById(R.id.linearlayout);
            rlTop = (RelativeLayout) itemView.findViewById(R.id.rl_top);
            tv1 = (TextView) itemView.findViewById(R.id.tv_1);
            tv2 = (TextView) itemView.findViewById(R.id.tv_2);
            tv3 = (TextView) itemView.findViewById(R.id.tv_3);
            llBottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            v1 = itemView.findViewById(R.id.v_1);
            v2 = itemView.findViewById(R.id.v_2);
        }
    }

    /**
     * Package-private, so only classes in this package can implement it and pass it to
     * setOnItemListener.
     */
    interface OnItemListener {
        void onClick(View v, int position);
    }

    // Value in 16dp text, the trailing label (last `length` chars) in 12dp text
    private Spannable getSeizText(String newStr, int length) {
        // The split point sits length characters before the end. For "+12.34%\n五日最高" (12
        // characters) with length 4, characters 0 to 8, including the line break, get 16dp and
        // characters 8 to 12 get 12dp. length must not exceed the string's length, or the span end
        // becomes negative.
        Spannable sp = new SpannableString(newStr);
        sp.setSpan(new AbsoluteSizeSpan(Tools.dip2px(mContext, 16)), 0, newStr.length() - length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(Tools.dip2px(mContext, 12)), newStr.length() - length, newStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
}
