/*
 * Turns a banner's type string into navigation. Most types start an activity directly, with url1
 * and title as intent extras. The tab-like types are passed back to the host through the OnTOOwn
 * callback as a main-tab key. The analyst type goes through UserPresenter, which calls setView
 * with the loaded user so that HomePageActivity can open. The class is also the OK-button listener
 * of a MyBtnDialog, and that button leads to the login screen. Types are matched exactly and
 * case-sensitively, and an unmatched type does nothing.
 */
package com.garteno.niustock.activity.Advert;

import android.content.Context;
import android.content.Intent;

import com.garteno.niustock.activity.HomePageActivity;
import com.garteno.niustock.activity.LoginActivity;
import com.garteno.niustock.activity.PointoViewActivity2;
import com.garteno.niustock.activity.WebActivity;
import com.garteno.niustock.activity.fragment.CFTFragment;
import com.garteno.niustock.db.UserInfo;
import com.garteno.niustock.mvp.presenter.UserPresenter;
import com.garteno.niustock.mvp.view.IUserView;
import com.garteno.niustock.stock.StockDetailsActivity;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.view.MyBtnDialog;
import com.kwlopen.sdk.activity.KwlOpenActivity;

/**
 * 公共页面指定跳转（轮播图）
 */

public class AdvertSkip implements IUserView, MyBtnDialog.OnBtnOk {

    /**
     * May be null. Every branch that needs it then does nothing.
     */
    private OnTOOwn onTOOwn;// 跳转到我的页面

    private Context context;
    private UserPresenter userPresenter;

    /**
     * Keys sent to the host through toOwn, distinct from the banner types below; FPINTRODUCE is
     * the only banner type forwarded unchanged.
     */
    public final static String TYPE_MAIN_CCTV = "ccty";

    public final static String TYPE_MAIN_CFTF   = "CFTF";
    public final static String TYPE_MAIN_MY_CFTF = "MY_CFTF";


    public final static String TYPE_H5      = "H5";
    public final static String TYPE_LOGIN   = "Login";
    public final static String TYPE_OPENACCOUNT   = "OpenAccount";
    public final static String TYPE_SECURITIESDETAILS   = "SecuritiesDetails";
    public final static String TYPE_CCTVDETAILS   = "CctvDetails";
    public final static String TYPE_FPINTRODUCE   = "FPintroduce";
    public final static String TYPE_CCTVLIST   = "CctvList";
    public final static String TYPE_VIEWPOINTDETAILS   = "ViewpointDetails";
    public final static String TYPE_STOCKDETAILS   = "StockDetails";
    public final static String TYPE_HOTANALYSTLIST = "HotAnalystList";
    public final static String TYPE_FPLIST = "FPList";
    public final static String TYPE_RECHARGE = "Recharge";
    public final static String TYPE_MYASSETS = "MyAssets";
    public final static String TYPE_ANALYSTINFO = "AnalystInfo";


    /**
     * @param onTOOwn 跳转到我的页面
     */
    public AdvertSkip(OnTOOwn onTOOwn, Context context) {
        this.onTOOwn = onTOOwn;
        this.context = context;
        // The presenter is given this object as its view, so the user it loads comes back through
        // setView.
        userPresenter = new UserPresenter(this);
    }

    @Override
    public void setView(UserInfo userInfo) {
        if (userInfo != null) {
            // A null user is ignored. Otherwise the user is converted with getAuthorEntity and
            // passed under the "UserInfo" extra.
            context.startActivity(new Intent(context, HomePageActivity.class).putExtra("UserInfo", userPresenter.getAuthorEntity(userInfo)));
        }
    }

    @Override
    public String getUserUid() {
        return null;
    }

    @Override
    public void showErr(String str) {

    }

    /**
     * type must not be null, because equals is called on it. The meaning of url1 depends on the
     * type: an id, a stock code or a page address.
     */
    public void bannerTo(String type, String url1, String title, String desc) {
        if (type.equals(AdvertSkip.TYPE_LOGIN)) {
            Intent intentstart = new Intent(context, LoginActivity.class);
            context.startActivity(intentstart);
        } else if (type.equals(AdvertSkip.TYPE_HOTANALYSTLIST)) {
            // 暂不处理
        } else if (type.equals(AdvertSkip.TYPE_CCTVLIST)) {
            if (onTOOwn != null) {
                onTOOwn.toOwn(AdvertSkip.TYPE_MAIN_CCTV);
            }
        } else if (type.equals(AdvertSkip.TYPE_RECHARGE)) {
            //TODO 充值跳转
        } else if (type.equals(AdvertSkip.TYPE_ANALYSTINFO)) {
            // Here url1 is the analyst id. Nothing opens now; setView starts the page when it
            // receives a non-null user.
            userPresenter.getUserInfo(url1);
        } else if (type.equals(AdvertSkip.TYPE_VIEWPOINTDETAILS)) {
            Intent intent = new Intent(context, PointoViewActivity2.class);
            intent.putExtra("id", url1);
            // The same activity serves analyst and cctv viewpoints, and the "bucket" extra tells
            // them apart.
            intent.putExtra("bucket", "analyst");
            context.startActivity(intent);
        } else if (type.equals(AdvertSkip.TYPE_STOCKDETAILS)) {
            Intent intent = new Intent(context, StockDetailsActivity.class);
            // url1 carries the stock code and title carries the stock name.
            intent.putExtra("_code", url1);
            intent.putExtra("stock", title);
            context.startActivity(intent);
        } else if (type.equals(AdvertSkip.TYPE_CCTVDETAILS)) {
            Intent intent = new Intent(context, PointoViewActivity2.class);
            intent.putExtra("id", url1);
            intent.putExtra("bucket", "cctv");
            context.startActivity(intent);
        } else if (type.equals(AdvertSkip.TYPE_OPENACCOUNT)) {
            // OpenAccount and SecuritiesDetails open the same screen with identical arguments.
            KwlOpenActivity.show(context,url1,title,true);
        } else if (type.equals(AdvertSkip.TYPE_SECURITIESDETAILS)) {
            KwlOpenActivity.show(context,url1,title,true);
        } else if (type.equals(AdvertSkip.TYPE_FPINTRODUCE)) {
            if (onTOOwn != null) {
                // The URL is stored both in the static field and through setUrl before the tab
                // switch, so the fragment has it when it is shown.
                CFTFragment.loadUrl = url1;
                CFTFragment.setUrl(url1);
                onTOOwn.toOwn(AdvertSkip.TYPE_FPINTRODUCE);
            }
        } else if (type.equals(AdvertSkip.TYPE_FPLIST)) {
            if (onTOOwn != null) {
                onTOOwn.toOwn(AdvertSkip.TYPE_MAIN_CFTF);
            }
        } else if (type.equals(AdvertSkip.TYPE_MYASSETS)) {
            if (onTOOwn != null) {
                onTOOwn.toOwn(AdvertSkip.TYPE_MAIN_MY_CFTF);
            }
            LogUtil.e("AdvertSkip", url1);
        } else if (type.equals(AdvertSkip.TYPE_H5)) {
            // The page address, title and description go to WebActivity under the keys "URL",
            // "TITLE" and "desc".
            context.startActivity(new Intent(context, WebActivity.class).putExtra("URL", url1).putExtra("TITLE", title).putExtra("desc", desc));
            LogUtil.e("AdvertSkip", url1);
        }
    }

    @Override
    public void onBtnOk() {
        // The login branch reads none of the other arguments, so nulls are passed for them.
        bannerTo(TYPE_LOGIN, null, null, null);
    }

    public OnTOOwn getOnTOOwn() {
        return this.onTOOwn;
    }

    public void setOnTOOwn(OnTOOwn onTOOwn) {
        this.onTOOwn = onTOOwn;
    }

    public interface OnTOOwn {
        void toOwn(String type);
    }
}
