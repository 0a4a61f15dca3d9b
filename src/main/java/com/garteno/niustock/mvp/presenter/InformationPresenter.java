/*
 * Fetches the information screen's tab names, headline banner and per-tab list pages from the
 * model and hands them to the view. Tabs are set only from a non-empty response, and tab failures
 * are only logged. The banner always gets a call: the list, or null when the response is empty or
 * the request fails. List loads return their start offset and tab position to the view unchanged,
 * so the view can tell a first page (start 0) from a later one and knows which tab it belongs to.
 */
package com.garteno.niustock.mvp.presenter;

import com.garteno.niustock.mvp.bean.InformationTabBean;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.model.InformationModel;
import com.garteno.niustock.mvp.model.imple.IInformationModel;
import com.garteno.niustock.mvp.view.IInformationView;
import com.garteno.niustock.net.HttpGsonVolleyListener;
import com.garteno.niustock.util.LogUtil;

import java.util.List;

/**
 * description ： 资讯Presenter
 */
public class InformationPresenter {
    private static final String TAG = InformationPresenter.class.getSimpleName();
    private IInformationView mInformationView;
    private IInformationModel mInformationModel;

    public InformationPresenter(IInformationView informationView) {
        this.mInformationView = informationView;
        mInformationModel = new InformationModel();
    }

    /**
     * 获取Tab名称数据设置TabView 展示
     */
    public void showTabName() {
        mInformationModel.getInformationTab(new HttpGsonVolleyListener<List<InformationTabBean>>() {
            @Override
            public void onSuccessResponse(List<InformationTabBean> response) {
                // A null or empty response leaves the current tabs untouched.
                if (response != null && response.size() > 0) {
                    mInformationView.setTab(response);
                }
            }

            @Override
            public void onErrorResponse(Object error) {
                LogUtil.e(TAG,""+  error);
            }
        });
    }

    /**
     * 设置头条广播展示
     */
    public void showBanner() {
        mInformationModel.getInformationBanner(new HttpGsonVolleyListener<List<ListResBean>>() {
            @Override
            public void onSuccessResponse(List<ListResBean> response) {
                if (response != null && response.size() > 0) {
                    mInformationView.setBanner(response);
                } else {
                    // An empty result is reported as null, the same as a failure.
                    mInformationView.setBanner(null);
                }
            }

            @Override
            public void onErrorResponse(Object error) {
                LogUtil.e(TAG, error + "");
                mInformationView.setBanner(null);
            }
        });
    }

    /**
     * 展示tab对应的具体内容
     *
     * @param buckets
     * @param tabPosition
     */
    public void showListContent(String buckets, int tabPosition) {
        // Start 0 requests the first page.
        showListContent(0, buckets, tabPosition);
    }

    /**
     * 展示list列表资讯信息  上拉加载下拉刷新
     * @param start
     * @param buckets
     * @param tabPosition
     */
    public void showListContent(int start,String buckets, final int tabPosition) {
        // Copied into a final local so the anonymous callbacks can read it.
        final int startFlag = start;
        // The page size is fixed at 10, and buckets is not passed to the model; it is only logged
        // below.
        mInformationModel.getInformationContent(start,10,new HttpGsonVolleyListener<List<ListBean>>() {
            @Override
            public void onSuccessResponse(List<ListBean> response) {
                mInformationView.setListTabContent(startFlag, tabPosition, response);
            }

            @Override
            public void onErrorResponse(Object error) {
                // On failure the view still gets the same start and tab, with a null list.
                mInformationView.setListTabContent(startFlag,tabPosition, null);
                LogUtil.e(TAG,"" + error);
            }
        });
        // These logs run once the model call returns, not in the callbacks.
        LogUtil.e(TAG, "showListContent: start = " + start);
        LogUtil.e(TAG, "showListContent: buckets = " + buckets);
        LogUtil.e(TAG, "showListContent: tabPosition = " + tabPosition);
    }

}
