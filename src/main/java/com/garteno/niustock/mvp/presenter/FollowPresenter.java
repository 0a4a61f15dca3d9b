/*
 * Drives follow state plus the recommended-stock and home-analyst data for one view. Follow add
 * and delete report through view.Follow(boolean): success reports the new state and failure
 * reports the state that stays in place. getFollows fetches one page of followed users and reports
 * whether a given uid is in it. Recommended-stock paging shares mStart and isRefresh:
 * isRefresh(boolean) checks the gate and also advances or resets the offset, and
 * getRecommendedStock closes the gate until its callback reopens it, so calls made meanwhile are
 * dropped.
 */
package com.garteno.niustock.mvp.presenter;

import android.content.Context;

import com.garteno.niustock.mvp.bean.FollowUsers;
import com.garteno.niustock.mvp.bean.HomeAnalysBean;
import com.garteno.niustock.mvp.bean.RecommendStockBean;
import com.garteno.niustock.mvp.model.FollowModel;
import com.garteno.niustock.mvp.model.imple.IFollowModel;
import com.garteno.niustock.mvp.view.IFollowView;
import com.garteno.niustock.net.HttpGsonVolleyListener;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.util.LogUtil;
import com.google.gson.Gson;

public class FollowPresenter {

    /**
     * Page size, and also the step added to mStart on each pull-up load.
     */
    private static final int SIZE = 10;//一页请求的消息条数
    private int mStart = 0;//请求的开始位置
    /**
     * Set true after every recommended-stock response, success or failure; nothing in this class
     * sets it back to false.
     */
    private boolean isContentComplete;//是否请求到内容
    /**
     * Gate that is false while a recommended-stock request is in flight.
     */
    private boolean isRefresh = true;//判断是否可下拉刷新
    private final String TAG = getClass().getSimpleName();
    private IFollowModel followModel;
    private IFollowView followView;
    private Context context;


    public boolean isContentComplete() {
        return isContentComplete;
    }

    public void setIsContentComplete(boolean isContentComplete) {
        this.isContentComplete = isContentComplete;
    }

    public FollowPresenter(Context context, IFollowView followView) {
        followModel = new FollowModel();
        this.followView = followView;
        this.context = context;
    }


    /**
     * 加关注
     *
     * @param url
     * @param producer_id
     */
    public void followAdd(String url, String producer_id) {
        followModel.postFollow(url, producer_id, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                followView.Follow(true);
            }

            @Override
            public void onErrorResponse(Object error) {
                // Adding failed, so the view keeps the "not followed" state.
                followView.Follow(false);

            }
        });
    }

    public void followDelete(String url, String producer_id) {
        followModel.deleteFollow(url, producer_id, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                followView.Follow(false);
            }

            @Override
            public void onErrorResponse(Object error) {
                // Deleting failed, so the view keeps the "followed" state.
                followView.Follow(true);
            }
        });
    }

    /**
     * 用户是否关注了
     *
     * @param url
     * @param start
     * @param size
     * @param uid
     */
    public void getFollows(String url, String start, String size, final String uid) {
        followModel.getFollowUsers(url, start, size, new HttpGsonVolleyListener<FollowUsers>() {

            @Override
            public void onSuccessResponse(FollowUsers response) {
                LogUtil.d(TAG, "getFollows" + response.toString());
                // Only the fetched page is searched, so a followed user outside start/size is
                // reported as not followed.
                followView.Follow(isFollows(uid, response));
            }

            @Override
            public void onErrorResponse(Object error) {
            }
        });
    }

    public void getRecommendedStock(String url, String id, final boolean isUpToRefresh) {
        // isRefresh moves mStart before the request reads it. For example, starting from 0, two
        // pull-ups request offsets 10 and then 20, and a pull-down then requests 0.
        if(!isRefresh(isUpToRefresh)){
            LogUtil.e(TAG, "不可刷新");
        }else {
            isRefresh = false;
            LogUtil.e(TAG, "刷新mStart" + mStart);
            followModel.getRecommendedStock(url, id, mStart + "", "" + SIZE, new HttpGsonVolleyListener<RecommendStockBean>() {

                @Override
                public void onSuccessResponse(RecommendStockBean response) {
                    // The flag is true for a pull-down and false for a pull-up load.
                    followView.setRecommendedstock(response, !isUpToRefresh);
                    setIsContentComplete(true);
                    isRefresh = true;
                }

                @Override
                public void onErrorResponse(Object error) {
                    // On failure the view gets null and false whatever the direction was.
                    followView.setRecommendedstock(null, false);
                    setIsContentComplete(true);
                    isRefresh = true;
                }
            });
        }
    }

    public void getHomeAnalyst(String url, String uid) {
        followModel.getHomeAnalyst(url, uid, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                LogUtil.e(TAG, response.toString());
                // The raw response text is parsed with Gson into a HomeAnalysBean.
                HomeAnalysBean analysBean = new Gson().fromJson(response.toString(), HomeAnalysBean.class);
                if (followView != null) {
                    followView.setHomeAnalyst(analysBean);
                }
            }

            @Override
            public void onErrorResponse(Object error) {
                if (followView != null) {
                    followView.setHomeAnalyst(null);
                }
            }
        });
    }

    private boolean isFollows(String uid, FollowUsers followUsers) {
        boolean isfollows = false;
        // Linear scan that stops at the first match; an empty user list yields false. uid must be
        // non-null because equals is called on it.
        for (int i = 0; i < followUsers.getUsers().size(); i++) {
            if (uid.equals(followUsers.getUsers().get(i).getUid())) {
                isfollows = true;
                break;
            }
        }
        return isfollows;
    }

    /**
     * 上拉时mStart加10，否则重置为0，返回新的mStart
     * @return
     */
    public int setStart(boolean isUpToRefresh) {
        if(isUpToRefresh){
            mStart += SIZE;
        }else {
            mStart = 0;
        }
        return mStart;
    }

    /**
     * 判断是否可以刷新
     * @param isUpToRefresh
     * @return
     */
    public boolean isRefresh(boolean isUpToRefresh){
        boolean result = false;
        if(isRefresh){
            if(isUpToRefresh){
                mStart += SIZE;
            }else {
                mStart = 0;
            }
            result = true;
        }
        return result;
    }
}
