/*
 * Lists the authors the local user subscribes to, each with avatar, alias, company, fields and an
 * unread mark. The mark depends on MessagesStatus records keyed by the local user's uid and the
 * author's uid. Binding compares the stored latest post with the entry's latest post, and tapping
 * a row stores the entry's latest post so the mark clears. The local user info is read once in the
 * constructor and shared by every bind and click. When it is null, no record is read or written
 * and the mark never shows.
 */
package com.garteno.niustock.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.base.GlideCircleTransform;
import com.garteno.niustock.db.MessagesStatus;
import com.garteno.niustock.db.UserInfo;
import com.garteno.niustock.mvp.bean.MySubscribeBean;
import com.garteno.niustock.mvp.model.LoginModel;
import com.garteno.niustock.mvp.model.MessagesStatusModel;
import com.garteno.niustock.util.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class RvSubscribeAdapter extends RecyclerView.Adapter<RvSubscribeAdapter.ViewHolder> {
    private Context mContext;

    private List<MySubscribeBean.UsersEntity> usersEntityList;
    private static final String TAG = RvSubscribeAdapter.class.getSimpleName();
    private MessagesStatusModel messagesStatusModel;
    /**
     * A snapshot taken at construction, so a later login or logout is seen only by a newly built
     * adapter.
     */
    private UserInfo userInfo;

    public RvSubscribeAdapter(List<MySubscribeBean.UsersEntity> usersEntityList, Context mContext) {
        this.usersEntityList = usersEntityList;
        this.mContext = mContext;
        messagesStatusModel = new MessagesStatusModel();
        userInfo = new LoginModel().getLocalUserInfo();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.lv_subscription_itme, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    private OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holde, final int position) {
        final MySubscribeBean.UsersEntity usersEntity = usersEntityList.get(position);
        Glide.with(mContext).load(usersEntity.getUser().getAvatar())
                .error(R.drawable.icon_toux)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(mContext))
                .into(holde.ivavatar);
        // Company and fields go on two lines of one TextView.
        holde.tvcompany.setText(String.format("%s\n%s",
                usersEntity.getUser().getCompany(),
                usersEntity.getUser().getFields()));
        holde.tvname.setText(usersEntity.getUser().getAlias());
        // position and usersEntity are captured at bind time, so the click records the latest post
        // this row showed when it was bound.
        holde.llcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called first and is not null-checked, so setOnItemListener must
                // have been called before any tap.
                onItemListener.onClick(v, position);
                holde.vmark.setVisibility(View.INVISIBLE);
                if (userInfo != null) {
                    // Storing the current latest post makes the next bind find a match and keep
                    // the mark hidden.
                    messagesStatusModel.saveMessagesStatus(new MessagesStatus(userInfo.getUid(),
                            usersEntity.getUser().getUid(),
                            usersEntity.getLatest_post()));
                    LogUtil.e(TAG, "onClick Uid = " + userInfo.getUid() +
                            "， aid = " + usersEntity.getUser().getUid() +
                            "， Latest_post = " + usersEntity.getLatest_post());
                }
            }
        });
        // Hidden first because holders are reused, so only the mismatch case below can show it.
        holde.vmark.setVisibility(View.INVISIBLE);
        if (userInfo != null) {
            MessagesStatus ms = messagesStatusModel.getLocaMessagesStatus(userInfo.getUid(), usersEntity.getUser().getUid());
            if (ms != null) {
                // For example, if "a" is stored and the entry now has "b", a newer post arrived
                // and the mark shows. Equal values leave it hidden.
                if (!ms.getLatestPost().equals(usersEntity.getLatest_post())) {
                    holde.vmark.setVisibility(View.VISIBLE);
                }
            } else {
                // The first time this author is seen, the current latest post is stored as the
                // baseline, so nothing is marked until a later post differs.
                messagesStatusModel.saveMessagesStatus(new MessagesStatus(userInfo.getUid(),
                        usersEntity.getUser().getUid(),
                        usersEntity.getLatest_post()));
            }
        }

    }

    @Override
    public int getItemCount() {
        return usersEntityList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        public LinearLayout llcontent;
        public TextView tvcompany;
        public TextView tvname;
        public ImageView ivavatar;
        public View vmark;

        public ViewHolder(View itemView) {
            super(itemView);
            llcontent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            tvcompany = (TextView) itemView.findViewById(R.id.tv_company);
            tvname = (TextView) itemView.findViewById(R.id.tv_name);
            ivavatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            vmark = itemView.findViewById(R.id.v_mark);
        }
    }

    interface OnItemListener {
        void onClick(View v, int position);
    }


}
