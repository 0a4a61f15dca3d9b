/*
 * Decides whether and which advert to show. getAdvert fetches the server's advert list, keeps only
 * its first entry, syncs it into local storage through the user model and hands it to the view.
 * isShowAdvert reads that stored copy to apply the campaign window, the daily display allowance
 * and the force-show rule. The stored record carries the remaining count for the current day, so
 * each counted showing lowers it and a change of day refills it. Tapping an advert is passed to
 * AdvertSkip, which exists only when the three-argument constructor is used.
 */
package com.garteno.niustock.mvp.presenter;

import android.content.Context;

import com.garteno.niustock.activity.Advert.AdvertSkip;
import com.garteno.niustock.db.AdvertInfo;
import com.garteno.niustock.mvp.bean.AdvertBean;
import com.garteno.niustock.mvp.model.AdvertModel;
import com.garteno.niustock.mvp.model.UserModel;
import com.garteno.niustock.mvp.model.imple.IAdvertModel;
import com.garteno.niustock.mvp.model.imple.IUserModel;
import com.garteno.niustock.mvp.view.IAdvertView;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class AdvertPresenter {
    private final static String TAG = AdvertPresenter.class.getSimpleName();
    private IAdvertModel advertModel = new AdvertModel();
    private IAdvertView advertView;
    private IUserModel iUserModel = new UserModel();
    private AdvertSkip.OnTOOwn onTOOwn;
    private AdvertSkip advertSkip;

    /**
     * Builds the skip helper as well, so toWebHtml can act; the other constructors leave it null.
     */
    public AdvertPresenter(IAdvertView advertView, AdvertSkip.OnTOOwn onTOOwn, Context context) {
        this(advertView);
        this.advertSkip = new AdvertSkip(onTOOwn, context);
    }

    public AdvertPresenter(IAdvertView advertView) {
        this.advertView = advertView;
    }

    /**
     * Leaves the view and skip helper unset; only the storage-based methods, such as isShowAdvert,
     * do not use them.
     */
    public AdvertPresenter() {
    }

    public void getAdvert(String advertUrl) {
        advertModel.getAdvert(advertUrl, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                LogUtil.e(TAG, "getAdvert onSuccessRespe =" + response.toString());
                // A bare "200" body or an empty JSON array both mean there is no advert, and the
                // view gets null.
                if ("200".equals(response.toString()) || "[]".equals(response.toString())) {
                    advertView.setAdverView(null);
                } else {
                    try {
                        // Only the first element is used; a parse failure or an empty array that
                        // gets past the check above throws here or at get(0), and the catch below
                        // then shows nothing.
                        final AdvertBean[] advertBeans = new Gson().fromJson(response.toString(), AdvertBean[].class);
                        List<AdvertBean> advertBeanList = Arrays.asList(advertBeans);
                        // A new id replaces the stored advert outright, while a same-id advert
                        // with a different modified time is rewritten in place. Either way
                        // getAdvertInfo resets the remaining count to the daily number, so a
                        // server-side edit refills today's allowance.
                        if (isInsertAdvert(advertBeanList.get(0))) {
                            LogUtil.e(TAG, "加入本地数据库");
                            insertAdvert(advertBeanList.get(0), false);
                        } else if (isUpdate(advertBeanList.get(0))) {
                            insertAdvert(advertBeanList.get(0), true);
                            LogUtil.e(TAG, "修改本地数据库id不变");
                        }
                        // The view gets the fetched advert even when nothing was written, that is,
                        // when both id and modified time match the stored copy.
                        advertView.setAdverView(advertBeanList.get(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                        advertView.setAdverView(null);
                    }
                }
            }

            @Override
            public void onErrorResponse(Object error) {
                LogUtil.e(TAG, "getAdvert onErrorResponse  =" + error.toString());
                advertView.setAdverView(null);
            }
        });
    }

    public boolean isShowAdvert() {
        AdvertInfo advertInfo = iUserModel.getAdvert();
        if (advertInfo == null) {
            return false;
        }
        // A change of day marker refills the remaining count from the daily number and stores the
        // new marker before any decision is made.
        if (!Tools.getAdvertCurrentTime().equals(advertInfo.getTodayTime())) {
            LogUtil.e(TAG, "大于一天修改显示次数");
            advertInfo.setShowCount(advertInfo.getOneDayNum());
            advertInfo.setTodayTime(Tools.getAdvertCurrentTime());            iUserModel.updateAdvert(advertInfo);
        }
        // Re-reads the record so the count reflects the reset above; the count must be a numeric
        // string, or parseInt throws.
        final AdvertInfo advertInfoshow = iUserModel.getAdvert();
        int showCount = Integer.parseInt(advertInfoshow.getShowCount());
        // Outside the campaign start/end window nothing is shown. Inside it, a force-show advert
        // appears on every call within the daily time slot without using up the count, and outside
        // that slot it falls back to the count. Other adverts rely on the count only. Example: a
        // daily number of 3 gives true, true, true, then false, with the stored count going 2, 1,
        // 0.
        if (Tools.isShowHuodong(iUserModel.getAdvert().getStartTime(), iUserModel.getAdvert().getEndTime())) {
            if (isForceShow()) {
                if (isShowTime(iUserModel.getAdvert().getDayStartTime(), iUserModel.getAdvert().getDayEndTime())) {
                    return true;
                } else if (showCount > 0) {
                    advertInfoshow.setShowCount(showCount - 1 + "");
                    iUserModel.updateAdvert(advertInfoshow);
                    return true;
                } else {
                    return false;
                }
            } else {
                if (showCount > 0) {
                    LogUtil.e(TAG, "显示了一次然后showcount-1,剩余次数时" + (showCount - 1) + "总次数是" + iUserModel.getAdvert().getOneDayNum());
                    advertInfoshow.setShowCount((showCount - 1) + "");
                    iUserModel.updateAdvert(advertInfoshow);
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }


    }

    /**
     * 是否强制显示（在显示时间段内每次都显示不管当前显示次数是否用完）
     * 1 是
     */
    public boolean isForceShow() {

        // Has no null check, so a stored advert must exist; isShowAdvert calls it only after its
        // own check.
        return iUserModel.getAdvert().getIsForceShow().equals("1");
    }

    /**
     * 是否是可以显示广告时间段
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    private boolean isShowTime(String startTime, String endTime) {
        return Tools.isShow(startTime, endTime);
    }

    /**
     * 判断是否第一次加入
     */
    public boolean isInsertAdvert(AdvertBean advertBean) {
        if (iUserModel.getAdvert() == null || !iUserModel.getAdvert().getId().equals(advertBean.getId())) {
            return true;
        }
        return false;
    }

    /**
     * 是否有更新广告
     */
    public boolean isUpdate(AdvertBean advertBean) {
        boolean is = false;
        if (iUserModel.getAdvert() != null) {
            // getAdvert reaches this only when the ids already match, so it detects edits to the
            // same advert.
            if (!advertBean.getModifiedTime().equals(iUserModel.getAdvert().getModifiedTime())) {
                is = true;
                LogUtil.e(TAG, "ModifiedTime()不同");
            }
        }
        return is;
    }

    /**
     * 添加广告
     */
    public void insertAdvert(AdvertBean advertBean, boolean isUpdate) {
        AdvertInfo advertInfo = getAdvertInfo(advertBean, isUpdate);
        if (isUpdate) {//是修改
            iUserModel.updateAdvert(advertInfo);
        } else {
            iUserModel.deleteAdvertAll();//删除之前保存的广告信息
            iUserModel.addAdvertInfo(advertInfo);
        }

    }

    /**
     * 讲服务器返回的对象转化为本地数据库内对象
     */
    public AdvertInfo getAdvertInfo(AdvertBean advertBean, boolean isUpdate) {
        AdvertInfo advertInfo = new AdvertInfo();
        advertInfo.setId(advertBean.getId());
        advertInfo.setBucket(advertBean.getBucket());
        advertInfo.setCreateTime(advertBean.getCreateTime());
        advertInfo.setModifiedTime(advertBean.getModifiedTime());
        advertInfo.setIsOnLine(advertBean.getIsOnLine());
        advertInfo.setStartTime(advertBean.getStartTime());
        advertInfo.setEndTime(advertBean.getEndTime());
        advertInfo.setDesc(advertBean.getContent().getDesc());
        advertInfo.setDayStartTime(advertBean.getContent().getDayStartTime());
        advertInfo.setDayEndTime(advertBean.getContent().getDayEndTime());
        advertInfo.setImgUrl(advertBean.getContent().getImgUrl());
        advertInfo.setOneDayNum(advertBean.getContent().getOneDayNum());
        advertInfo.setSaveTime(advertBean.getContent().getSaveTime());
        advertInfo.setUrl(advertBean.getContent().getUrl());
        advertInfo.setIsForceShow(advertBean.getContent().getIsForceShow());
        advertInfo.setTitle(advertBean.getContent().getTitle());
        advertInfo.setShowCount(advertBean.getContent().getOneDayNum());//显示一次减一次
        advertInfo.setTodayTime(Tools.getAdvertCurrentTime());
        return advertInfo;
    }

    /**
     * 广告跳转页面
     */
    public void toWebHtml(Context context, AdvertBean advertBean) {
        if (advertSkip != null) {
            if (advertBean != null) {
                advertSkip.bannerTo(advertBean.getContent().getType(),
                        advertBean.getContent().getUrl(), advertBean.getContent().getTitle(), advertBean.getContent().getDesc());
            }
        }

    }
}
