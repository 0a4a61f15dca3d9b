/*
 * Loads pages of ranked analysts for a list view. Each load passes through isRefresh, which
 * refuses while a request is in flight and otherwise moves mStart before the request is made. Both
 * callbacks reopen the gate and pass the list, or null on failure, to the view with a flag that is
 * true for a pull-down.
 */
package com.garteno.niustock.mvp.presenter;

import android.content.Context;

import com.garteno.niustock.mvp.bean.AuthorBean;
import com.garteno.niustock.mvp.model.AnalystModel;
import com.garteno.niustock.mvp.model.imple.IAnalystModel;
import com.garteno.niustock.mvp.view.IHotAnalystView;
import com.garteno.niustock.net.HttpGsonVolleyListener;

import java.util.List;

public class HotAnalystPresenter {
    private static final int SIZE = 10;//一页请求的消息条数
    private int mStart = 0;//请求的开始位置
    private boolean isRefresh = true;//判断是否可下拉刷新
    private IHotAnalystView hotAnalystView;
    private IAnalystModel hotAnalystModel;
    private Context context;

    public HotAnalystPresenter(IHotAnalystView hotAnalystView, Context context) {
        this.hotAnalystModel = new AnalystModel();
        this.hotAnalystView = hotAnalystView;
        this.context = context;
    }

    /**
     * 获取热门分析师集合
     */
    public void getHotAnalystLists(String url, final boolean isUpToRefresh) {
        // When the gate is closed the call is dropped with no view callback at all.
        if (isRefresh(isUpToRefresh)) {
            isRefresh = false;
            hotAnalystModel.getRankingsAnalysts(url, mStart, SIZE, new HttpGsonVolleyListener<List<AuthorBean>>() {
                @Override
                public void onSuccessResponse(List<AuthorBean> response) {
                    // The gate reopens before the view is notified, so the view can start the next
                    // load from inside this callback.
                    isRefresh = true;
                    hotAnalystView.setHotAnalystList(response, !isUpToRefresh);
                }

                @Override
                public void onErrorResponse(Object error) {
                    isRefresh = true;
                    hotAnalystView.setHotAnalystList(null, !isUpToRefresh);
                }
            });
        }
    }

    /**
     * 判断是否可以刷新
     *
     * @param isUpToRefresh
     * @return
     */
    public boolean isRefresh(boolean isUpToRefresh) {
        boolean result = false;
        if (isRefresh) {
            if (isUpToRefresh) {
                mStart += SIZE;
            } else {
                mStart = 0;
            }
            result = true;
        }
        return result;
    }
}
