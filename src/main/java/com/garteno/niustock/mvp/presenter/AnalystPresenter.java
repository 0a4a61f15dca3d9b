/*
 * Loads the analyst-related list screens. showListContent picks one of four list sources by bucket
 * number, records the topic list address in the url field and starts the matching requests.
 * Results go to the view tagged with the start offset, so the view can tell a first page from an
 * appended one. The recommended bucket also fetches banner resources and an analyst ranking, and
 * the subscription bucket reuses the inherited producer request for its first page. getListContent
 * reads the url field and the cached banners, so showListContent must run first to set them.
 */
package com.garteno.niustock.mvp.presenter;

import com.garteno.niustock.mvp.bean.AuthorBean;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.ListResBean;
import com.garteno.niustock.mvp.bean.PointoView;
import com.garteno.niustock.mvp.model.AnalystModel;
import com.garteno.niustock.mvp.model.imple.IAnalystModel;
import com.garteno.niustock.mvp.view.IAnalystView;
import com.garteno.niustock.net.HttpGsonVolleyListener;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AnalystPresenter extends BaseSubscriptionPresenter {
    private final static String TAG = AnalystPresenter.class.getSimpleName();
    /**
     * Page size passed with every list and ranking request.
     */
    private final static int SIZE = 10;
    private IAnalystView mIAnalystView;
    private IAnalystModel mIAnalystModel;
    public static boolean isUpdate = false;

    /**
     * Set by showListContent and read by getListContent, so later pages come from whichever bucket
     * was chosen last.
     */
    private String url;
    /**
     * Banner resources cached for the first list page. The list starts empty, is replaced only by
     * a non-empty banner response, and is set to null once a later page loads.
     */
    private List<ListResBean> listResBean;

    public AnalystPresenter(IAnalystView iAnalystView) {
        super(iAnalystView);
        this.mIAnalystView = iAnalystView;
        this.mIAnalystModel = new AnalystModel();
        this.listResBean = new ArrayList<>();
    }

    public void showListContent(int buckets){
        showListContent(0,buckets);
    }
    public void showListContent(int start, int buckets) {
        // Bucket numbers outside 0 to 3 match no case, so nothing is requested and url keeps its
        // previous value.
        switch (buckets) {
            case 0://分析师推荐
                url = "http://www.stock-app.example/api/comments/buckets/analyst/topics";
                getRecommendContent("http://www.stock-app.example/api/rankings/analysts", start);
                break;
            case 1://我的订阅
                url = "http://www.stock-app.example/api/subscription/consumers/current/producers/followed/topics";
                // The first page loads the subscribed producers, with start "0" and end "100",
                // instead of topics; later pages go through the topic list.
                if (start == 0) {
                    getSubscriptionProducers("http://www.stock-app.example/api/subscription/consumers/current/producers", "0",
                            "100");
                } else {
                    getListContent(null, start);
                }

                break;
            case 2://我的关注
                url = "http://www.stock-app.example/api/follows/consumers/current/producers/followed/topics";
                getListContent(null, start);
                break;
            case 3://我的分析师
                url = "http://www.stock-app.example/api/comments/buckets/analyst/mytopics";
                getMyAnalyst(url, null, start);
                break;
        }
    }

    /**
     * 获取分析师推荐列表
     */
    private void getRecommendContent(final String url, final int start) {
        // On the first page the banner request runs first. The ranking of the first SIZE analysts
        // is then requested whether that request succeeds or fails, so a banner error never blocks
        // the recommendations. This path does not request the topic list itself.
        if (start == 0) {
            mIAnalystModel.getResourcesList("http://www.stock-app.example/api/res/buckets/banner",
                    new HttpGsonVolleyListener<List<ListResBean>>() {
                        @Override
                        public void onSuccessResponse(List<ListResBean> response) {
                            if (response != null && response.size() > 0) {
                                listResBean = response;
                            }
                            getRankingsAnalysts(url, 0, SIZE);
                        }

                        @Override
                        public void onErrorResponse(Object error) {
                            getRankingsAnalysts(url, 0, SIZE);
                        }
                    });
        } else {
            getListContent(null, start);
        }
    }

    /**
     * 获取我的分析师列表
     */
    public void getMyAnalyst(final String url, final ListBean listBean, final int start) {
        mIAnalystModel.getMyAnalyst(url, start, SIZE, "",
                new HttpGsonVolleyListener<List<ListBean>>() {
                    @Override
                    public void onSuccessResponse(List<ListBean> response) {
                        LogUtil.e(TAG, "getMyAnalyst " + response.toString());
                        if (listBean != null) {
                            response.add(0, listBean);//添加订阅内容
                        }
                        mIAnalystView.setListContent(start, response);
                    }

                    @Override
                    public void onErrorResponse(Object error) {
                        mIAnalystView.setListContent(start, null);
                        LogUtil.e(TAG, " VolleyError  =" + error);
                    }
                });
    }

    /**
     * 获取当前链接的列表内容
     */
    public void getListContent(final ListBean listBean, final int start) {
        mIAnalystModel.getList(url, start, SIZE, "",
                new HttpGsonVolleyListener<List<ListBean>>() {
                    @Override
                    public void onSuccessResponse(List<ListBean> response) {
                        ListBean bean = new ListBean();

                        // Any page after the first drops the cached banners. They are therefore
                        // attached to a first page only until then, and are absent from later
                        // first pages until getRecommendContent fetches them again.
                        if (start != 0) {
                            listResBean = null;
                        }
                        if (listBean != null) {
                            bean = listBean;//添加订阅内容
                        }
                        if (listResBean != null) {
                            bean.setListResBean(listResBean);
                        }
                        // The header row is inserted only when it carries authors, banner
                        // resources or a subscription summary; otherwise the page goes to the view
                        // unchanged.
                        if ((bean.getListAuthorBean() != null && bean.getListAuthorBean().size() > 0)
                                || (bean.getListResBean() != null && bean.getListResBean().size() > 0)
                                || bean.getMySubscribeBean() != null) {
                            response.add(0, bean);//添加订阅内容
                        }

                        mIAnalystView.setListContent(start, response);
                    }

                    @Override
                    public void onErrorResponse(Object error) {
                        // A failure reports null with the same start, leaving the view to handle
                        // the missing page.
                        mIAnalystView.setListContent(start, null);
                        LogUtil.e(TAG, " VolleyError  =" + error);
                    }
                });
    }

    /**
     * 推荐列表
     */
    public void getRankingsAnalysts(String url, final int start, int size) {
        mIAnalystModel.getRankingsAnalysts(url, start, size, new HttpGsonVolleyListener<List<AuthorBean>>() {
            @Override
            public void onSuccessResponse(List<AuthorBean> response) {
                mIAnalystView.setRecommendBean(start, response);
            }

            @Override
            public void onErrorResponse(Object error) {
                mIAnalystView.setRecommendBean(start, null);
            }
        });
    }

    /**
     * 删除分析师
     */
    public void deleteAnalyst(String url, String uid, final int position) {
        mIAnalystModel.deleteAnalyst(url, uid, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                LogUtil.e("Test", "删除成功");
                // The row position is echoed back with the result, so the view knows which row the
                // delete concerned.
                mIAnalystView.deleteResute(true, position);
            }

            @Override
            public void onErrorResponse(Object error) {
                LogUtil.e("Test", "删除失败" + error.toString());
                mIAnalystView.deleteResute(false, position);
            }
        });

    }

    /**
     * 添加分析师
     *
     * @param pointoView 给分析师的评价
     */
    public void putAnalyst(String url, String uid, PointoView pointoView) {
        // Reports only success or failure to the view; the response body is not read.
        mIAnalystModel.putAnalyst(url, uid, pointoView, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                mIAnalystView.putResute(true);
            }

            @Override
            public void onErrorResponse(Object error) {
                mIAnalystView.putResute(false);
            }
        });
    }
}
