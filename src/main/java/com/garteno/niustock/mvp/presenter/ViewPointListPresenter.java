/*
 * Loads paged lists of viewpoint items and banner resources through ListModel and hands them to a
 * list view or to a banner view. Paging state lives in mStart and SIZE: getList(url, keyWords)
 * requests SIZE items from mStart, and when the reply holds items, getStart moves mStart forward
 * by SIZE for the next page. Each such request takes a new id, and its callbacks drop replies that
 * do not belong to the latest request. isHighPull is set when a request starts and cleared when
 * the latest one answers. The two-argument getBannerList loads the banner first and then the first
 * page of the list.
 */
package com.garteno.niustock.mvp.presenter;

import com.garteno.niustock.base.OnLoadCallBack;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.model.ListModel;
import com.garteno.niustock.mvp.model.imple.IListModel;
import com.garteno.niustock.mvp.view.IListView;
import com.garteno.niustock.mvp.view.IpointoViewView;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.util.LogUtil;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

/**
 * 观点列表的Presenter
 */
public class ViewPointListPresenter implements OnLoadCallBack {
    private static final String TAG = ViewPointListPresenter.class.getSimpleName();
    /**
     * Offset of the next page to request; getStart moves it on, and the overloads that take a
     * start overwrite it.
     */
    private int mStart = 0;
    private static final int SIZE = 10;
    /**
     * mStart plus SIZE at the time of the last getList(url, keyWords) call, which is the end
     * offset of that page; read through getCount.
     */
    private int count = 0;
    private IListModel mListModel;
    private IListView mView;
    /**
     * Set only by the constructor that takes it and used only by the one-argument getBannerList;
     * the other constructor leaves it null, just as this constructor leaves mView null.
     */
    private IpointoViewView ipointoViewView;
    private boolean isHighPull = false;//是否正在加载
    /**
     * Id of the latest getList(url, keyWords) request. Responses of older requests are ignored.
     */
    private int mListRequestId = 0;


    public ViewPointListPresenter(IpointoViewView ipointoViewView){
        mListModel = new ListModel();
        this.ipointoViewView = ipointoViewView;
    }
    public ViewPointListPresenter(IListView mView) {
        this.mView = mView;
        mListModel = new ListModel();
    }

    public void getList(String url){
        getList(url,"");
    }

    /**
     * Sets the offset first and then requests with an empty keyword, so the tracked request path
     * with its id check applies.
     */
    public void getList(String url, int mStart){
        this.mStart = mStart;
        getList(url);
    }

    public void getList(String url, int mStart,String stockCode){

        this.mStart = mStart;
        getList(url,stockCode);
    }


    /**
    * @Description  支持搜索的获取页面列表数据
    * @param  url    接口路径
    * @param  start  起始位置
    * @param  size  获取的条数
    * @param  keyWords 关键字
    */
    public void getListStock(String url, final String start, String size, String keyWords){
        // Unlike getList(url, keyWords), the caller picks start and size, the view always gets
        // offset 0, and there is no request id check, so a late reply still reaches the view. A
        // non-empty page still advances mStart through getStart.
        mListModel.getList(url, start, size,keyWords, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse( Object response) {
                LogUtil.e(TAG , "onSuccessResponse = " + response.toString());
                mView.setOnLoad();
                try {
                    ListBean[] listEntities = new Gson().fromJson(response.toString() ,ListBean[].class);
                    if(listEntities == null || listEntities.length <1  ){
                        mView.setAdapter(null, 0);
                    }else{
                        List<ListBean> listEntityList = Arrays.asList(listEntities);

                        mView.setAdapter(listEntityList,0);

                        //添加页数
                        getStart();
                    }
                }catch (Exception e){
                    //如果没有数据也必须传递空数据
                    mView.setAdapter(null,0);
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse( Object error) {
                LogUtil.e(TAG , " VolleyError  =" + error.toString());
                mView.setOnLoad();
                mView.hideView();
            }
        });
    }

    /**
     * Example: with mStart at 20 this requests 10 items from offset 20 and sets count to 30; if
     * the reply holds items, the view gets them with offset 20 and mStart becomes 30.
     */
    public void getList(final String url ,String keyWords){
        LogUtil.e(TAG,"==============获取列表数据getList(String url,String search)" );
        this.isHighPull = true ;
        // The id is incremented before the request, so once a newer call starts, every older
        // pending callback returns early.
        final int requestId = ++mListRequestId;
        count = mStart + SIZE;
        mListModel.getList(url, Integer.toString(mStart), Integer.toString(SIZE),keyWords, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse( Object response) {
                if (requestId != mListRequestId) {
                    return;
                }
                isHighPull = false;
                LogUtil.e(TAG , "getList onSuccessResponse = " + response.toString());
                mView.setOnLoad();
                try {
                    ListBean[] listEntities = new Gson().fromJson(response.toString() ,ListBean[].class);
                    if(listEntities == null || listEntities.length <1  ){
                        mView.setAdapter(null, mStart);
                    }else{
                        List<ListBean> listEntityList = Arrays.asList(listEntities);

                        // The view gets the offset of the page just requested, because getStart
                        // advances mStart only after this call.
                        mView.setAdapter(listEntityList, mStart);

                        //添加页数
                        getStart();
                    }
                }catch (Exception e){
                    //如果没有数据也必须传递空数据
                    mView.setAdapter(null ,mStart);
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse( Object error) {
                LogUtil.e(TAG , "getList onErrorResponse  =" + error.toString());
                // The error is logged before the id check, so a stale error is still logged but
                // changes no state.
                if (requestId != mListRequestId) {
                    return;
                }
                isHighPull = false;
                mView.setOnLoad();
                mView.hideView();
            }
        });
    }

    public void getList(String url, String start, String size){
        LogUtil.e(TAG,"==============getList( String url,String start ,String size)" );
        // Untracked request: it sets no loading flag, uses no request id and leaves mStart
        // unchanged; errors are only logged.
        mListModel.getList(url, start, size,"", new HttpVolleyListener() {
            @Override
            public void onSuccessResponse( Object response) {
                LogUtil.e(TAG , "onSuccessResponse = " + response.toString());
                try {
                    ListBean[] listEntities = new Gson().fromJson(response.toString() ,ListBean[].class);
                    if(listEntities == null || listEntities.length <1  ){
                        mView.setAdapter(null,0);
                    }else{
                        List<ListBean> listEntityList = Arrays.asList(listEntities);
                        mView.setAdapter(listEntityList, 0);
                    }
                }catch (Exception e){
                    //如果没有数据也必须传递空数据
                    mView.setAdapter(null,0 );
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse( Object error) {
                LogUtil.e(TAG , " VolleyError  =" + error.toString());
            }
        });
    }


    /**
     * The list request is chained after the banner reply, on success or failure, so the list
     * always starts from offset 0 after the banner has been set.
     */
    public void getBannerList( String bannerUrl , final String url){
        mListModel.getResourcesList(bannerUrl, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse( Object response) {
                LogUtil.e(TAG , "getBannerList onSuccessRespe =" + response.toString());
                // A reply of "200" or "[]" is treated as no banner, and the view gets null.
                if("200".equals(response.toString()) || "[]".equals(response.toString())){
                    mView.setBanner(null);
                }else{
                    try {
                        ListResBean[] listEntities= new Gson().fromJson(response.toString() ,ListResBean[].class);
                        mView.setBanner(Arrays.asList(listEntities));
                    }catch (Exception e){
                        e.printStackTrace();
                        mView.setBanner(null);
                    }
                }
                getList(url,0);

            }

            @Override
            public void onErrorResponse( Object error) {
                LogUtil.e(TAG , "getBannerList onErrorResponse  =" + error.toString());
                mView.setBanner(null);
                // On error the list load still starts, and hideView is called after that request
                // has been sent.
                getList( url,0);
                mView.hideView();
            }
        });
    }

    public void getBannerList(String bannerUrl){
        mListModel.getResourcesList(bannerUrl, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                LogUtil.e(TAG , "getBannerList onSuccessRespe =" + response.toString());
                if("200".equals(response.toString()) || "[]".equals(response.toString())){
                    ipointoViewView.setBanner(null);
                }else{
                    try {
                        ListResBean[] listEntities= new Gson().fromJson(response.toString() ,ListResBean[].class);
                        ipointoViewView.setBanner(Arrays.asList(listEntities));
                    }catch (Exception e){
                        e.printStackTrace();
                        ipointoViewView.setBanner(null);
                    }
                }
            }

            @Override
            public void onErrorResponse(Object error) {
                LogUtil.e(TAG , "getBannerList onErrorResponse  =" + error.toString());
                ipointoViewView.setBanner(null);
                ipointoViewView.hideView();
            }
        });
    }
    /**
     * A negative offset is reset to 0 instead of being advanced; otherwise it moves on by SIZE.
     * Example: 10 becomes 20, and -5 becomes 0.
     */
    public int getStart() {
        if(mStart < 0){
            mStart = 0;
        }else{
            mStart = mStart + SIZE;
        }
        return mStart;
    }

    public static int getSIZE() {
        return SIZE;
    }

    public boolean isHighPull() {
        return isHighPull;
    }

    public void setIsHighPull(boolean highPull) {
        isHighPull = highPull;
    }

    @Override
    public boolean LoadComplete(boolean loadComplete) {
        return loadComplete;
    }

    public int getCount() {
        return count;
    }
}
