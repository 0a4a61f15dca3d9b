/*
 * Detail-screen view for a PointoView item, built on the login-routing load view. A presenter
 * pushes the item, banners and comment lists flagged by isHead, and reports praise and
 * subscription results. It also routes the user to comment, reward, subscribe or stock screens.
 * The two setOnLoad overloads end a load with or without an extra isLoad flag.
 */
package com.garteno.niustock.mvp.view;

import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.bean.PointoView;
import com.garteno.niustock.mvp.bean.PointoViewComment;

import java.util.List;

public interface IpointoViewView extends ILoginToActivity{
    //点赞回调接口
    void Praise();
    //请求详细数据接口
    void setPointoViewInfo(PointoView data);
    //设置轮播图信息
    void setBanner(List<ListResBean> datas);
    void loginToReward(String pid);

    void setSubscribe(int result,boolean isOk);
    void loginToSubscribe(String pid);

    void toComment(String pid);

    void toComment(String themeId, String replytoId, String alils);

    void twoLoading();

    //设置评论列表
    void setPointoViewCommentList(PointoViewComment data, boolean isHead);

    void toStock(String content);

    void isStock(boolean isstock, String stock);

    void back();

    void setOnLoad(boolean isHead);

    void setOnLoad(boolean isHead, boolean isLoad);


}
