/*
 * Backs a ListView that shows one viewpoint post as a header row, followed by its comments.
 * Position 0 binds the PointoView given to setPointoView, and positions from 1 up bind mPoint
 * entries shifted down by one, which addList fills page by page. Every row inflates the same
 * layout, which holds both the header section and the comment section, and the adapter toggles
 * their visibility per position. A comment with a non-empty reply target also shows a nested block
 * for the comment it answers. Stock-link taps go to the presenter's toStock, and row taps go to
 * its toComment.
 */
package com.garteno.niustock.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.base.GlideCircleTransform;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.base.OnToComment;
import com.garteno.niustock.mvp.bean.PointoView;
import com.garteno.niustock.mvp.bean.PointoViewComment;
import com.garteno.niustock.mvp.bean.PointoViewCommentBean;
import com.garteno.niustock.mvp.presenter.PointoViewPresenter;
import com.garteno.niustock.mvp.view.IPointoViewToActivityView;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.view.DetailsView;
import com.garteno.niustock.view.MyNTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class PointoViewAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Comment rows: the entry at index i is shown at list position i + 1. Only addList changes it,
     * clearing it when asked and then appending.
     */
    private List<PointoViewCommentBean> mPoint;
    private PointoViewPresenter pointoViewPresenter;
    /**
     * Screen width in pixels, read once here; each MyNTextView gets this width less a dp margin
     * before its text is set.
     */
    private int scrollWidth;
    /**
     * Last page object passed to addList; only its total is read, to build the header label.
     */
    private PointoViewComment pointoViewComment;
    /**
     * Header count label; it stays "评论" until addList sees a total other than "" or "0". For
     * example, a total of "12" gives "评论(12)".
     */
    private String total = "评论";
    private IPointoViewToActivityView iPointoViewToActivityView;
    /**
     * Header data; while it is null, row 0 hides both of its sections.
     */
    private PointoView pointoView;
    /**
     * Passed as the first argument to the presenter's toComment when a comment row is tapped.
     */
    private String themeId;
    private OnNotifyDataSetChanged onNotifyDataSetChanged;
    private OnToComment onToComment;

    public PointoViewAdapter(Context context, PointoViewPresenter pointoViewPresenter, String id, IPointoViewToActivityView view) {
        mContext = context;
        iPointoViewToActivityView = view;
        mLayoutInflater = LayoutInflater.from(context);
        this.pointoViewPresenter = pointoViewPresenter;
        themeId = id;
        scrollWidth = context.getResources().getDisplayMetrics().widthPixels; // 屏幕宽度
        // The fields have no initializers, so both checks pass here and the adapter always starts
        // with an empty list and an empty comment page.
        if (mPoint == null) {
            mPoint = new ArrayList<>();
        }
        if (pointoViewComment == null) {
            pointoViewComment = new PointoViewComment();
        }
    }

    /**
     * The listener set here runs after every notifyDataSetChanged, including those triggered by
     * setPointoView and addList.
     */
    public void setOnNotifyDataSetChanged(OnNotifyDataSetChanged onNotifyDataSetChanged) {
        this.onNotifyDataSetChanged = onNotifyDataSetChanged;
    }


    /**
     * In initHead, a bucket equal to "CCTV" selects addView, and any other value selects
     * addViewCCTV, including the null left by the four-argument constructor.
     */
    public PointoViewAdapter(Context context, PointoViewPresenter pointoViewPresenter, String id, IPointoViewToActivityView view, String bucket) {
        this(context, pointoViewPresenter, id, view);
        this.buckets = bucket;
    }

    private String buckets;

    public PointoView getPointoView() {
        return pointoView;
    }

    /**
     * Refreshing makes row 0 rebind its header from the new data.
     */
    public void setPointoView(PointoView pointoView) {
        this.pointoView = pointoView;
        notifyDataSetChanged();
    }

    /**
     * Passing true replaces the rows and passing false appends a page. Clearing happens even when
     * datas is null, which leaves the list empty.
     */
    public void addList(PointoViewComment datas, boolean isClear) {
        if (isClear)
            mPoint.clear();
        addList(datas);
    }

    /**
     * A null page only refreshes the view. Otherwise the page's total and items must be non-null,
     * because equals and addAll are called on them directly.
     */
    public void addList(PointoViewComment datas) {
        if (datas != null) {
            this.pointoViewComment = datas;
            total = (pointoViewComment.getTotal().equals("") || pointoViewComment.getTotal().equals("0")) ? "评论" : "评论(" + pointoViewComment.getTotal() + ")";
            List<PointoViewCommentBean> lists = datas.getItems();
            mPoint.addAll(lists);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Adds one for the header row, so three comments give four rows. mPoint is set in the
        // constructor, so the zero branch is not reached through the constructors.
        return mPoint != null ? mPoint.size() + 1 : 0;
    }

    @Override
    public PointoViewCommentBean getItem(int position) {
        // Shifts by one to skip the header. Position 0 has no item, so callers pass 1 or more;
        // position 1 returns mPoint[0].
        return mPoint != null ? mPoint.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they move when rows are cleared or prepended.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view carries its holder as a tag. Since all rows share one layout, any
        // recycled view can show either the header or a comment.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            // With a null root, the layout params declared on the XML root are not applied.
            convertView = mLayoutInflater.inflate(R.layout.lv_item_comment, null, false);
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_alias = (TextView) convertView.findViewById(R.id.tv_alias);
            holder.tv_fields = (TextView) convertView.findViewById(R.id.tv_fields);
            holder.tv_Floor = (TextView) convertView.findViewById(R.id.tv_Floor);
//         零级评论
            holder.tv_comment = (MyNTextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_createTime = (TextView) convertView.findViewById(R.id.tv_createTime);
            holder.tv_zan_number = (TextView) convertView.findViewById(R.id.tv_zan_number);
//          一级评论
            holder.iv_avatar2 = (ImageView) convertView.findViewById(R.id.iv_avatar2);
            holder.tv_alias2 = (TextView) convertView.findViewById(R.id.tv_alias2);
            holder.tv_fields2 = (TextView) convertView.findViewById(R.id.tv_fields2);
            holder.tv_Floor2 = (TextView) convertView.findViewById(R.id.tv_Floor2);
            holder.tv_comment2 = (MyNTextView) convertView.findViewById(R.id.tv_comment2);
//条目
            holder.rl_comment = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
//           子评论
            holder.ll_Two_Comment = (LinearLayout) convertView.findViewById(R.id.ll_Two_Comment);
//父view
            holder.lv_comment = (LinearLayout) convertView.findViewById(R.id.lv_comment);
//头条目
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_Theme = (MyNTextView) convertView.findViewById(R.id.tv_Theme);
            holder.ll_add = (LinearLayout) convertView.findViewById(R.id.ll_add);
//            作者头像
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
//            总评论数
            holder.lv_head_item = (LinearLayout) convertView.findViewById(R.id.lv_head_item);
            holder.tv_comment_number = (TextView) convertView.findViewById(R.id.tv_comment_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row 0 is the post header; every other row is a comment.
        if (position == 0) {
            initHead(holder);
        } else {
            initCommentList(holder, position);
        }
        return convertView;
    }

    /**
     * Here position is already the mPoint index. The avatar is reset to the default image before
     * Glide loads, so a recycled row never keeps the previous author's picture while loading or
     * when the URL is empty.
     */
    private void setOneComment(ViewHolder holder, int position) {
        holder.ll_Two_Comment.setVisibility(View.GONE);
        String avatarUrl = mPoint.get(position).getAuthor().getAvatar();
        holder.iv_avatar.setImageResource(R.drawable.head_img);
        if (!Tools.isNull(avatarUrl)) {
            Glide.with(mContext.getApplicationContext()).load(avatarUrl).error(R.drawable.icon_toux).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(mContext)).into(holder.iv_avatar);
        }
        holder.tv_alias.setText(mPoint.get(position).getAuthor().getAlias());
        // Level "2" is labelled analyst and anything else ordinary user; getLevel must be
        // non-null.
        if (mPoint.get(position).getAuthor().getLevel().equals("2")) {
            holder.tv_fields.setText(mContext.getResources().getString(R.string.Analyst));
        } else {
            holder.tv_fields.setText(mContext.getResources().getString(R.string.Ordinary_users));
        }
        holder.tv_Floor.setText(Tools.getFlexibleTime(mPoint.get(position).getCreateTime(), mContext));
        String commentText = mPoint.get(position).getBrief();
        holder.tv_comment.initWidth(scrollWidth - Tools.dip2px(mContext, 80));
        holder.tv_comment.setText(Tools.replaceBlank(commentText));
        // Taps on stock links inside the comment text go through toStock.
        holder.tv_comment.setOnTextClick(new MyNTextView.OnTextClick() {
            @Override
            public void onTextClick(String stockCode, int type) {
                toStock(stockCode, type);
            }
        });
    }

    /**
     * Used only when isObjectNull is false, so getReplyto() is non-null with a non-empty id. Its
     * author must also be non-null, because it is read directly.
     */
    private void setTowComment(ViewHolder holder, int position) {
        holder.ll_Two_Comment.setVisibility(View.VISIBLE);
        String url = mPoint.get(position).getAuthor().getAvatar();
        holder.iv_avatar.setImageResource(R.drawable.head_img);
        if (!Tools.isNull(url)) {
            Glide.with(mContext.getApplicationContext()).load(url).error(R.drawable.icon_toux).placeholder(R.drawable.icon_toux).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(mContext)).into(holder.iv_avatar);
        }
        holder.tv_alias.setText(mPoint.get(position).getAuthor().getAlias());
        if (mPoint.get(position).getAuthor().getLevel().equals("2")) {
            holder.tv_fields.setText(mContext.getResources().getString(R.string.Analyst));
        } else {
            holder.tv_fields.setText(mContext.getResources().getString(R.string.Ordinary_users));
        }
        holder.tv_Floor.setText(Tools.getFlexibleTime(mPoint.get(position).getCreateTime(), mContext));
        LogUtil.e("Err", "第" + position + "个");

        // The main text becomes the Reply string, then the replied-to author's alias, a full-width
        // colon, and this comment's brief.
        String replyText = mContext.getString(R.string.Reply) + mPoint.get(position).getReplyto().getAuthor().getAlias() + "：" + mPoint.get(position).getBrief();
        holder.tv_comment.initWidth(scrollWidth - Tools.dip2px(mContext, 80));
        holder.tv_comment.setText(Tools.replaceBlank(replyText));
        holder.tv_comment.setOnTextClick(new MyNTextView.OnTextClick() {
            @Override
            public void onTextClick(String stockCode, int type) {
                toStock(stockCode, type);
            }
        });
//         一级评论
        String replytoAvatar = mPoint.get(position).getReplyto().getAuthor().getAvatar();
        holder.iv_avatar2.setImageResource(R.drawable.head_img);
        if (!Tools.isNull(replytoAvatar)) {
            Glide.with(mContext.getApplicationContext()).load(replytoAvatar).error(R.drawable.icon_toux).placeholder(R.drawable.icon_toux).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(mContext)).into(holder.iv_avatar2);
        }
        holder.tv_alias2.setText(mPoint.get(position).getReplyto().getAuthor().getAlias());
        if (mPoint.get(position).getReplyto().getAuthor().getLevel().equals("2")) {
            holder.tv_fields2.setText(mContext.getResources().getString(R.string.Analyst));
        } else {
            holder.tv_fields2.setText(mContext.getResources().getString(R.string.Ordinary_users));
        }
        holder.tv_Floor2.setText(Tools.getFlexibleTime(mPoint.get(position).getReplyto().getCreateTime(), mContext));

        String replytoText = mPoint.get(position).getReplyto().getBrief();
        // Subtracts 90dp rather than 80dp, so the nested text gets a narrower wrap width than the
        // main comment.
        holder.tv_comment2.initWidth(scrollWidth - Tools.dip2px(mContext, 90));
        holder.tv_comment2.setText(Tools.replaceBlank(replytoText));
        holder.tv_comment2.setOnTextClick(new MyNTextView.OnTextClick() {
            @Override
            public void onTextClick(String stockCode, int type) {
                toStock(stockCode, type);
            }
        });
    }


    /**
     * Converts the list position to a list index, so position 1 reads mPoint[0]. Both sections are
     * toggled on each bind because the view may have been the header before.
     */
    private void initCommentList(ViewHolder holder, int position) {
        position -= 1;
        holder.lv_head_item.setVisibility(View.GONE);
        holder.lv_comment.setVisibility(View.VISIBLE);
        // Rows whose author is null are hidden and have their click listener removed.
        if (mPoint.get(position).getAuthor() != null) {
            // A true result means there is no reply target, and the row uses the single-comment
            // layout.
            if (!isObjectNull(mPoint.get(position))) {
                setTowComment(holder, position);
            } else {
                setOneComment(holder, position);
            }

            // 点击评论
            final int index = position;
            holder.rl_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pointoViewPresenter.toComment(themeId, mPoint.get(index).getId(), mPoint.get(index).getAuthor().getAlias());
                    if (onToComment != null) {
                        onToComment.toCommentBack();
                    }
                }
            });
        } else {
            // Clearing the listener stops a recycled row from keeping a tap handler bound to an
            // earlier comment.
            holder.lv_comment.setVisibility(View.GONE);
            holder.rl_comment.setOnClickListener(null);
        }
    }

    /**
     * The count label is set first, but it stays hidden when pointoView is null, because the else
     * branch hides the header section.
     */
    private void initHead(ViewHolder holder) {
        holder.lv_head_item.setVisibility(View.VISIBLE);
        holder.lv_comment.setVisibility(View.GONE);
        holder.tv_comment_number.setText(total);
        if (pointoView != null) {
            // "CCTV" takes the plain path, while every other bucket takes the path that pairs each
            // video with an image URL.
            if ("CCTV".equals(buckets)) {
                addView(pointoView, holder.ll_add);
            } else {
                addViewCCTV(pointoView, holder.ll_add);
            }
            if (pointoView.getAuthor() != null) {//用户信息
                holder.tv_name.setText(pointoView.getAuthor().getAlias());
                String level;
                if (pointoView.getAuthor().getLevel().equals("2")) {
                    level = mContext.getString(R.string.Analyst);
                } else {
                    level = mContext.getString(R.string.Ordinary_users);
                }
                // Builds text such as the analyst label followed by " (company fields)". A null
                // company or fields value appears as the text "null" through string concatenation.
                holder.tv_level.setText(level + " (" + pointoView.getAuthor().getCompany() + " " + pointoView.getAuthor().getFields() + ")");
                String url = pointoView.getAuthor().getAvatar();
                if (!Tools.isNull(url)) {
                    Glide.with(mContext.getApplicationContext()).load(pointoView.getAuthor().getAvatar()).error(R.drawable.icon_toux).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(mContext)).into(holder.iv_head);
                }

            }
            // The creation time from Tools.getTime is shown in the yyyy-MM-dd HH:mm pattern.
            holder.tv_time.setText(Tools.getTime(pointoView.getCreateTime()).toString("yyyy-MM-dd HH:mm"));
            holder.tv_Theme.setOnTextClick(new MyNTextView.OnTextClick() {
                @Override
                public void onTextClick(String stockCode, int type) {
                    toStock(stockCode, type);
                }
            });
            // The title text view wraps at the screen width less 20dp.
            int width = scrollWidth - Tools.dip2px(mContext, 20);
            holder.tv_Theme.initWidth(width);
            holder.tv_Theme.setText(pointoView.getTitle().toString().trim());
        } else {
            // Without post data, both sections are hidden and row 0 shows nothing.
            holder.lv_head_item.setVisibility(View.GONE);
            holder.lv_comment.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when there is no reply target, meaning getReplyto() is null or its id is empty.
     * A reply whose id is null would throw on equals.
     */
    public boolean isObjectNull(PointoViewCommentBean pvcb) {
        if (pvcb.getReplyto() == null || pvcb.getReplyto().getId().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Caches the lookups for both the comment section and the header section, because one inflated
     * layout carries both.
     */
    static class ViewHolder {
        //        条目
        public LinearLayout lv_comment;
        /*-----一级------*/
        public TextView tv_alias;
        public TextView tv_createTime;
        public TextView tv_fields;
        public TextView tv_zan_number;
        public RelativeLayout rl_comment;
        public TextView tv_Floor;
        public MyNTextView tv_comment;
        public ImageView iv_avatar;
        /*------二级---------*/
        public LinearLayout ll_Two_Comment;
        public MyNTextView tv_comment2;
        public ImageView iv_avatar2;
        public TextView tv_alias2;
        public TextView tv_fields2;
        public TextView tv_Floor2;
        public ImageView iv_comment;
        /*---------head------------*/
        LinearLayout ll_add;
        TextView tv_name;
        TextView tv_level;
        TextView tv_time;
        MyNTextView tv_Theme;
        ImageView iv_head;
        //        评论
        LinearLayout lv_head_item;
        TextView tv_comment_number;


    }

    /**
     * Rebuilds the header body only when there is content; empty content leaves any previous
     * children in place. Each entry's type and data go to a new DetailsView in list order.
     */
    public void addView(PointoView pointoViewData, LinearLayout ll_add) {
        if (pointoViewData.getContent().size() > 0) {
            if (ll_add.getChildCount() > 0) {
                ll_add.removeAllViews();
            }
            DetailsView detailsView = new DetailsView(mContext, ll_add, iPointoViewToActivityView, pointoViewPresenter);
            for (int i = 0; i < pointoViewData.getContent().size(); i++) {
                detailsView.addView(pointoViewData.getContent().get(i).getType(), pointoViewData.getContent().get(i).getData());
            }
        }
    }

    /**
     * For each video entry, the method scans all content and uses the last image entry's data as
     * the preview, or "" if there is none. For example, with content [image A, video V, image B],
     * the video gets B.
     */
    public void addViewCCTV(PointoView pointoViewData, LinearLayout ll_add) {
        if (pointoViewData.getContent().size() > 0) {
            if (ll_add.getChildCount() > 0) {
                ll_add.removeAllViews();
            }
            DetailsView detailsView = new DetailsView(mContext, ll_add, iPointoViewToActivityView, pointoViewPresenter);
            for (int i = 0; i < pointoViewData.getContent().size(); i++) {
                if ("video".equals(pointoViewData.getContent().get(i).getType())) {
                    String imgUrl = "";
                    for (PointoView.ContentBean entity : pointoViewData.getContent()) {
                        if ("image".equals(entity.getType())) {
                            imgUrl = entity.getData();
                        }
                    }
                    // Videos use the three-argument DetailsView call with type, preview URL and
                    // video data; all other entries use the two-argument call.
                    detailsView.addView(pointoViewData.getContent().get(i).getType(), imgUrl, pointoViewData.getContent().get(i).getData().toString());
                } else
                    detailsView.addView(pointoViewData.getContent().get(i).getType(), pointoViewData.getContent().get(i).getData());
            }
        }
    }

    /**
     * Only the TYPE_ZZ_STOCK link type reaches the presenter; other link types are ignored.
     */
    public void toStock(String stockCode, int type) {//type:1股票
        if (type == MyNTextView.TYPE_ZZ_STOCK)
            pointoViewPresenter.toStock(stockCode);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (onNotifyDataSetChanged != null) {
            onNotifyDataSetChanged.onNotifyDataSetChanged();
        }
    }

    public OnToComment getOnToComment() {
        return onToComment;
    }

    /**
     * The callback set here runs after the presenter's toComment on each comment-row tap.
     */
    public void setOnToComment(OnToComment onToComment) {
        this.onToComment = onToComment;
    }
}
