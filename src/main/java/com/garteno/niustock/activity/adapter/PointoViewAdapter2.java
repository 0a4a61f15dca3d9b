/*
 * Shows a theme's comment list, binding each PointoViewCommentBean either as a single comment or,
 * when it replies to another comment, as a reply with the quoted original beneath it. Items build
 * up in mPoint through addList. initCommentList picks the layout for each row and wires the
 * clicks, which hand off to PointoViewPresenter for commenting and opening stocks, or to
 * HomePageActivity for author pages. rewardStatus applies to all rows: setRewardStatus refreshes
 * the list, and while it equals PointoViewActivity2.STATUS_NOT_REWARD every comment body is
 * replaced by R.string.comment_invisible. Each refresh also reaches the optional
 * OnNotifyDataSetChanged listener.
 */
package com.garteno.niustock.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.activity.HomePageActivity;
import com.garteno.niustock.activity.PointoViewActivity2;
import com.garteno.niustock.base.GlideCircleTransform;
import com.garteno.niustock.base.OnNotifyDataSetChanged;
import com.garteno.niustock.base.OnToComment;
import com.garteno.niustock.mvp.bean.PointoViewComment;
import com.garteno.niustock.mvp.bean.PointoViewCommentBean;
import com.garteno.niustock.mvp.presenter.PointoViewPresenter;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.view.MyNTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class PointoViewAdapter2 extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<PointoViewCommentBean> mPoint;
    private PointoViewPresenter pointoViewPresenter;
    /**
     * Screen width in pixels, read once in the constructor; each comment text width is this value
     * minus a fixed dip margin.
     */
    private int scrollWidth;
    /**
     * Passed to the presenter as the first argument of toComment when a comment row is tapped.
     */
    private String themeId;
    private String buckets;
    private PointoViewComment pointoViewComment;
    private OnToComment onToComment;
    private OnNotifyDataSetChanged onNotifyDataSetChanged;
    private int rewardStatus = -1;  //为0时评论内容不可见

    public void setOnNotifyDataSetChanged(OnNotifyDataSetChanged onNotifyDataSetChanged) {
        this.onNotifyDataSetChanged = onNotifyDataSetChanged;
    }

    public PointoViewAdapter2(Context context, PointoViewPresenter pointoViewPresenter, String themeId) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.pointoViewPresenter = pointoViewPresenter;
        this.themeId = themeId;
        scrollWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Both fields are still null at this point, so these checks always create an empty list
        // and an empty PointoViewComment.
        if (mPoint == null)
            mPoint = new ArrayList<>();
        if (pointoViewComment == null)
            pointoViewComment = new PointoViewComment();

    }

    public PointoViewAdapter2(Context context, PointoViewPresenter pointoViewPresenter, String themeId, String buckets) {
        this(context, pointoViewPresenter, themeId);
        this.buckets = buckets;
    }

    //获取rewardStatus
    public int getRewardStatus() {
        return rewardStatus;
    }

    //设置rewardStatus，然后刷新列表
    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
        notifyDataSetChanged();
    }

    /**
     * isClear empties mPoint before appending, so the single refresh that follows shows only the
     * new items.
     */
    public void addList(PointoViewComment pointoViewComment, boolean isClear) {
        if (isClear)
            mPoint.clear();
        addList(pointoViewComment);
    }

    public void addList(PointoViewComment pointoViewComment, boolean isClear, int rewardStatus) {
        addList(pointoViewComment, isClear);
    }

    /**
     * A null argument appends nothing but still refreshes; otherwise all of its items go after the
     * existing rows.
     */
    public void addList(PointoViewComment pointoViewComment) {
        if (pointoViewComment != null) {
            List<PointoViewCommentBean> lists = pointoViewComment.getItems();
            mPoint.addAll(lists);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (mPoint != null) {
            return mPoint.size();
        }
        return 0;
    }

    @Override
    public PointoViewCommentBean getItem(int position) {
        if (mPoint != null) {
            return mPoint.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // Re-inflates when there is no recycled view or the recycled view has no holder tag;
        // otherwise the cached ViewHolder is reused.
        if (convertView == null || convertView.getTag() == null) {
            vh = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.lv_item_comment2, null, false);
            vh.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            vh.tv_alias = (TextView) convertView.findViewById(R.id.tv_alias);
            vh.tv_fields = (TextView) convertView.findViewById(R.id.tv_fields);
            vh.tv_Floor = (TextView) convertView.findViewById(R.id.tv_Floor);
            vh.tv_comment = (MyNTextView) convertView.findViewById(R.id.tv_comment);
            vh.tv_createTime = (TextView) convertView.findViewById(R.id.tv_createTime);
            vh.tv_zan_number = (TextView) convertView.findViewById(R.id.tv_zan_number);
            vh.iv_avatar2 = (ImageView) convertView.findViewById(R.id.iv_avatar2);
            vh.tv_alias2 = (TextView) convertView.findViewById(R.id.tv_alias2);
            vh.tv_fields2 = (TextView) convertView.findViewById(R.id.tv_fields2);
            vh.tv_Floor2 = (TextView) convertView.findViewById(R.id.tv_Floor2);
            vh.tv_comment2 = (MyNTextView) convertView.findViewById(R.id.tv_comment2);
            vh.rl_comment = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
            vh.ll_Two_Comment = (LinearLayout) convertView.findViewById(R.id.ll_Two_Comment);
            vh.lv_comment = (LinearLayout) convertView.findViewById(R.id.lv_comment);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Listeners are set again on every bind, so a recycled row always acts on the position it
        // now shows.
        initCommentList(vh, position);

        vh.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only authors whose level equals "2" open HomePageActivity, with the author
                // passed as the "UserInfo" extra; taps on other avatars do nothing.
                if (mPoint.get(position) != null && mPoint.get(position).getAuthor() != null) {
                    if ("2".equals(mPoint.get(position).getAuthor().getLevel())) {
                        mContext.startActivity(new Intent(mContext,
                                HomePageActivity.class).putExtra("UserInfo", mPoint.get(position).getAuthor()));
                    }
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        public ImageView iv_avatar, iv_avatar2, iv_comment;
        public TextView tv_alias, tv_fields, tv_Floor, tv_zan_number, tv_createTime,
                tv_alias2, tv_fields2, tv_Floor2;
        public MyNTextView tv_comment, tv_comment2;

        public RelativeLayout rl_comment;

        public LinearLayout ll_Two_Comment;
        /**
         * Container for the whole row; initCommentList hides it for items without an author.
         */
        LinearLayout lv_comment;
    }

    /**
     * Hides the quoted-reply block and resets the avatar to head_img before the async load, so a
     * recycled row does not show a stale picture. The author is labelled Analyst when level is "2"
     * and Ordinary_users otherwise, and the time comes from Tools.getFlexibleTime.
     */
    private void setOneComment(ViewHolder vh, int position) {
        vh.ll_Two_Comment.setVisibility(View.GONE);
        String avatarUrl = mPoint.get(position).getAuthor().getAvatar();
        vh.iv_avatar.setImageResource(R.drawable.head_img);
        if (!Tools.isNull(avatarUrl)) {
            Glide.with(mContext.getApplicationContext()).load(avatarUrl)
                    .error(R.drawable.icon_toux).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform(mContext))
                    .into(vh.iv_avatar);
        }

        vh.tv_alias.setText(mPoint.get(position).getAuthor().getAlias());
        if (mPoint.get(position).getAuthor().getLevel().equals("2"))
            vh.tv_fields.setText(mContext.getResources().getString(R.string.Analyst));
        else
            vh.tv_fields.setText(mContext.getResources().getString(R.string.Ordinary_users));
        vh.tv_Floor.setText(Tools.getFlexibleTime(mPoint.get(position).getCreateTime(), mContext));
        String commentText = mPoint.get(position).getBrief();
        // Width is the screen width minus 80 dip, converted to pixels by Tools.dip2px, and it is
        // set before the text.
        vh.tv_comment.initWidth(scrollWidth - Tools.dip2px(mContext, 80));
        switch (rewardStatus) {
            case PointoViewActivity2.STATUS_NOT_REWARD:
                vh.tv_comment.setText(R.string.comment_invisible);
                break;
            default:
                vh.tv_comment.setText(Tools.replaceBlank(commentText));
                break;
        }
        // Tapped markers in the text go to toStock, which acts only on stock markers.
        vh.tv_comment.setOnTextClick(new MyNTextView.OnTextClick() {
            @Override
            public void onTextClick(String clickTxt, int type) {
                toStock(clickTxt, type);
            }
        });
    }

    /**
     * The upper block shows the reply's author and a body built as R.string.Reply + the replied
     * author's alias + "：" + brief; replying "ok" to author X gives the Reply string followed by
     * "X：ok". ll_Two_Comment shows the replied-to comment with its own author, level label and
     * time.
     */
    private void setTowComment(ViewHolder vh, int position) {
        vh.ll_Two_Comment.setVisibility(View.VISIBLE);
        String url = mPoint.get(position).getAuthor().getAvatar();
        vh.iv_avatar.setImageResource(R.drawable.head_img);
        if (!Tools.isNull(url))
            Glide.with(mContext.getApplicationContext()).load(url)
                    .error(R.drawable.icon_toux).placeholder(R.drawable.icon_toux)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform(mContext))
                    .into(vh.iv_avatar);

        vh.tv_alias.setText(mPoint.get(position).getAuthor().getAlias());
        vh.tv_fields.setText(mPoint.get(position).getAuthor().getLevel().equals("2") ?
                mContext.getResources().getString(R.string.Analyst) :
                mContext.getResources().getString(R.string.Ordinary_users));
        vh.tv_Floor.setText(Tools.getFlexibleTime(mPoint.get(position).getCreateTime(), mContext));

        LogUtil.e("PointoViewAdapter2", "第" + position + "个");

        String replyText = mContext.getString(R.string.Reply) + mPoint.get(position).getReplyto().getAuthor().getAlias()
                + "：" + mPoint.get(position).getBrief();
        vh.tv_comment.initWidth(scrollWidth - Tools.dip2px(mContext, 80));
        switch (rewardStatus) {
            case PointoViewActivity2.STATUS_NOT_REWARD:
                vh.tv_comment.setText(R.string.comment_invisible);
                break;
            default:
                vh.tv_comment.setText(Tools.replaceBlank(replyText));
                break;
        }
        vh.tv_comment.setOnTextClick(new MyNTextView.OnTextClick() {
            @Override
            public void onTextClick(String clickTxt, int type) {
                toStock(clickTxt, type);
            }
        });

        vh.tv_alias2.setText(mPoint.get(position).getReplyto().getAuthor().getAlias());
        if (mPoint.get(position).getReplyto().getAuthor().getLevel().equals("2"))
            vh.tv_fields2.setText(mContext.getResources().getString(R.string.Analyst));
        else
            vh.tv_fields2.setText(mContext.getResources().getString(R.string.Ordinary_users));
        vh.tv_Floor2.setText(Tools.getFlexibleTime(mPoint.get(position).getReplyto().getCreateTime(), mContext));
        String replytoText = mPoint.get(position).getReplyto().getBrief();
        // The quoted comment subtracts 90 dip instead of 80, so its text is narrower than the
        // upper comment.
        vh.tv_comment2.initWidth(scrollWidth - Tools.dip2px(mContext, 90));
        switch (rewardStatus) {
            case PointoViewActivity2.STATUS_NOT_REWARD:
                vh.tv_comment2.setText(R.string.comment_invisible);
                break;
            default:
                vh.tv_comment2.setText(Tools.replaceBlank(replytoText));
                break;
        }
        vh.tv_comment2.setOnTextClick(new MyNTextView.OnTextClick() {
            @Override
            public void onTextClick(String clickTxt, int type) {
                toStock(clickTxt, type);
            }
        });
    }

    /**
     * Items with a non-empty replyto are bound by setTowComment and the rest by setOneComment;
     * tapping the row then asks to reply to this comment.
     */
    private void initCommentList(final ViewHolder vh, final int position) {
        // Visibility is reset first because a recycled row may have been hidden for an author-less
        // item.
        vh.lv_comment.setVisibility(View.VISIBLE);

        // A row whose author is null is not bound; it is hidden and its comment click listener is
        // cleared.
        if (mPoint.get(position).getAuthor() == null) {
            vh.rl_comment.setOnClickListener(null);
            vh.lv_comment.setVisibility(View.GONE);
            return;
        }

        if (!isObjectNull(mPoint.get(position))) {
            setTowComment(vh, position);
        } else {
            setOneComment(vh, position);
        }
        final int index = position;
        // On tap the presenter receives the theme id, this comment's id and its author's alias,
        // and then the onToComment callback runs if one is set.
        vh.rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointoViewPresenter.toComment(themeId, mPoint.get(index).getId(),
                        mPoint.get(index).getAuthor().getAlias());
                if (onToComment != null) {
                    onToComment.toCommentBack();
                }
            }
        });
    }

    /**
     * Returns true when the bean has no reply target, meaning replyto is null or its id is the
     * empty string. It checks the reply target, not pvcb itself, which must be non-null.
     */
    public boolean isObjectNull(PointoViewCommentBean pvcb) {
        if (pvcb.getReplyto() == null || pvcb.getReplyto().getId().equals("")) {
            return true;
        } else return false;
    }

    /** 进入个股详情页面
     * @param stock 股票代码
     * @param type 1是股票
     */
    public void toStock(String stock, int type) {
        // Any other type is ignored.
        if (type == MyNTextView.TYPE_ZZ_STOCK)
            pointoViewPresenter.toStock(stock);
    }

    /**
     * Refreshes the ListView first and then calls the listener, for every addList and
     * setRewardStatus call.
     */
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
     * The callback runs after the presenter's toComment call in a row's click handler.
     */
    public void setOnToComment(OnToComment onToComment) {
        this.onToComment = onToComment;
    }
}
