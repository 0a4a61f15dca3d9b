/*
 * Connects the subscription screens to SubscriptionModel. It adds a paid subscription and starts
 * an Alipay payment, reads and updates a producer's three price plans (monthly, quarterly and
 * annual), and checks whether a user is in a subscriber list. Each constructor fills in only the
 * view it receives, so an instance can serve only the calls whose callbacks use that view.
 * getTaocanBean stores the edited plan set in getBean, and the success callback of
 * putSubscriptionSetPrice hands that stored set back to the view.
 */
package com.garteno.niustock.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.garteno.niustock.mvp.bean.MySubscribeBean;
import com.garteno.niustock.mvp.bean.PayBean;
import com.garteno.niustock.mvp.bean.SubscriptionTaocanBean;
import com.garteno.niustock.mvp.bean.SubscriptionTaocanGetBean;
import com.garteno.niustock.mvp.model.SubscriptionModel;
import com.garteno.niustock.mvp.view.ISubscriptionAddView;
import com.garteno.niustock.mvp.view.ISubscriptionAnalystView;
import com.garteno.niustock.mvp.view.ISubscriptionView;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.util.LogUtil;
import com.google.gson.Gson;

public class SubscriptionPresenter extends BaseSubscriptionPresenter {

    /**
     * Plan keys accepted by the type argument of getTaocanBean; any other value leaves all three
     * plans as they were fetched.
     */
    public static final String STATUC_MONTHLY_FEE = "monthly";//月度
    public static final String STATUC_QUARTERLY_FEE = "quarterly";//季度
    public static final String STATUC_ANNUAL_FEE = "annual";//年度
    /**
     * Plan set last built by getTaocanBean, including the edited fee and description; it is
     * reported to the view after a successful price update.
     */
    private SubscriptionTaocanGetBean getBean;
    private String TAG = getClass().getSimpleName();
    private int mStart = 0;
    private static final int SIZE = 10;
    private boolean isRefresh = true;
    private SubscriptionModel subscriptionModel = new SubscriptionModel();
    private ISubscriptionView subscriptionView;
    private ISubscriptionAddView subscriptionAddView;
    private ISubscriptionAnalystView subscriptionAnalystView;
    private String uid;
    private Context context;

    /**
     * Used by the screen that adds a subscription; subscriptionAdd casts this context to Activity,
     * so an Activity must be passed here.
     */
    public SubscriptionPresenter(Context context,ISubscriptionAddView subscriptionAddView) {
        this.subscriptionAddView = subscriptionAddView;
        this.context = context;
    }

    /**
     * Used by the price-setting screen; the view also goes to the base presenter, and both price
     * calls report back to it.
     */
    public SubscriptionPresenter(Context context,ISubscriptionView subscriptionView) {
        super(subscriptionView);
        this.subscriptionView = subscriptionView;
        this.context = context;
    }

    public SubscriptionPresenter(Context context,String uid,ISubscriptionAnalystView subscriptionAnalystView){
        this.subscriptionAnalystView = subscriptionAnalystView;
        this.context = context;
            this.uid = uid;
    }

    //增加订阅
    public void subscriptionAdd(String url, String producer_id, String pay_with, String period,  final Handler handler){
        // Posts the subscription order; on success the reply is parsed into a PayBean whose pay
        // parameters go straight to alipay, so the caller hears of the outcome only through the
        // handler. On error nothing is sent to the handler.
        subscriptionModel.postSubscriptionAdd(url, producer_id, pay_with, period, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                PayBean payBean = new Gson().fromJson(response.toString(), PayBean.class);
                alipay((Activity) context,payBean.getPayParam(),handler);
                LogUtil.e(TAG, response.toString());

            }

            @Override
            public void onErrorResponse(Object error) {
                LogUtil.e(TAG, error.toString());

            }
        });
    }

   /**
    * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result string
    * comes back in a Message with what set to 0, and the handler decides which thread handles it.
    */
   public void alipay(final Activity activity,final String payinfo, final Handler mHandler){

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payinfo,true);
                LogUtil.e("支付", "payinfo:" + payinfo);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }



    //设置订阅价格
    public void putSubscriptionSetPrice(String url,String type,String fee,String desc,SubscriptionTaocanGetBean subscriptionTaocanGetBean){
        // The body is built before the request is sent, which also stores the updated set in
        // getBean for the success callback.
        SubscriptionTaocanBean subscriptionTaocanBean = getTaocanBean(type, fee, desc, subscriptionTaocanGetBean);
        subscriptionModel.putSubscriptionSetPrice(url, subscriptionTaocanBean, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                LogUtil.e(TAG,"成功："+response.toString());
                // Hands back the locally edited set instead of parsing the response, so the view
                // shows the values that were sent.
                subscriptionView.setTaocanBack(true,getBean);
            }

            @Override
            public void onErrorResponse(Object error) {
                LogUtil.e(TAG,"失败："+error.toString());
                subscriptionView.setTaocanBack(false,null);
            }
        });
    }
    /**
     * Copies each plan's fee, enabled flag and description from the fetched set into a request
     * body. It then replaces the fee and description of the plan named by type in both the body
     * and the fetched set, keeping that plan's enabled flag and, in the fetched set, its count.
     * Example: type "quarterly" with fee 30 gives a body whose quarterly plan has fee 30, while
     * monthly and annual keep their fetched values. The fetched set passed in is changed in place.
     */
    public SubscriptionTaocanBean getTaocanBean(String type,String fee,String desc,SubscriptionTaocanGetBean subscriptionTaocanGetBean){
        // A null set is replaced by a fresh one, so the edit is kept in getBean but never reaches
        // an object the caller holds.
        if (subscriptionTaocanGetBean == null)  subscriptionTaocanGetBean = new SubscriptionTaocanGetBean();
        SubscriptionTaocanBean subscriptionTaocanBean = new SubscriptionTaocanBean();
        subscriptionTaocanBean.setMonthly(new SubscriptionTaocanBean.MonthlyEntity(subscriptionTaocanGetBean.getMonthly().getFee(),subscriptionTaocanGetBean.getMonthly().isEnable(),subscriptionTaocanGetBean.getMonthly().getDesc()));
        subscriptionTaocanBean.setQuarterly(new SubscriptionTaocanBean.QuarterlyEntity(subscriptionTaocanGetBean.getQuarterly().getFee(),subscriptionTaocanGetBean.getQuarterly().isEnable(),subscriptionTaocanGetBean.getQuarterly().getDesc()));
        subscriptionTaocanBean.setAnnual(new SubscriptionTaocanBean.AnnualEntity(subscriptionTaocanGetBean.getAnnual().getFee(),subscriptionTaocanGetBean.getAnnual().isEnable(),subscriptionTaocanGetBean.getAnnual().getDesc()));
        // A null type throws NullPointerException in this string switch; an unknown type matches
        // no case and changes no plan.
        switch (type){
            case STATUC_MONTHLY_FEE:
                subscriptionTaocanBean.setMonthly(new SubscriptionTaocanBean.MonthlyEntity(fee, subscriptionTaocanGetBean.getMonthly().isEnable(), desc));
                subscriptionTaocanGetBean.setMonthly(new SubscriptionTaocanGetBean.MonthlyEntity(fee,subscriptionTaocanGetBean.getMonthly().isEnable(),desc,subscriptionTaocanGetBean.getMonthly().getCount()));
                break;
            case STATUC_QUARTERLY_FEE:
                subscriptionTaocanBean.setQuarterly(new SubscriptionTaocanBean.QuarterlyEntity(fee, subscriptionTaocanGetBean.getQuarterly().isEnable(), desc));
                subscriptionTaocanGetBean.setQuarterly(new SubscriptionTaocanGetBean.QuarterlyEntity(fee, subscriptionTaocanGetBean.getQuarterly().isEnable(), desc, subscriptionTaocanGetBean.getQuarterly().getCount()));
                break;
            case STATUC_ANNUAL_FEE:
                subscriptionTaocanBean.setAnnual(new SubscriptionTaocanBean.AnnualEntity(fee, subscriptionTaocanGetBean.getAnnual().isEnable(), desc));
                subscriptionTaocanGetBean.setAnnual(new SubscriptionTaocanGetBean.AnnualEntity(fee,subscriptionTaocanGetBean.getAnnual().isEnable(),desc,subscriptionTaocanGetBean.getAnnual().getCount()));
                break;
        }
        getBean = subscriptionTaocanGetBean;
        return subscriptionTaocanBean;
    }


    //获得订阅价格
    public void getSubscriptionGetPrice(String url,String producer_id){
        // A null or empty producer id sends no request, and the view is not called at all.
        if(producer_id != null && !producer_id.equals("")){
            subscriptionModel.getSubscriptionGetPrice(url, producer_id, new HttpVolleyListener() {
                @Override
                public void onSuccessResponse(Object response) {
                    SubscriptionTaocanGetBean subscriptionTaocanGetBean = new Gson().fromJson(response.toString(),SubscriptionTaocanGetBean.class);
                    subscriptionView.setMySubscription(subscriptionTaocanGetBean);
                }

                @Override
                public void onErrorResponse(Object error) {
                    // A failed request gives the view null, the same value a missing plan set
                    // would give, so the view must handle null.
                    subscriptionView.setMySubscription(null);
                }
            });
        }
    }

    //获取订阅者
    public void getSubscriptionGetSubscriber(String url,String producer_id,String start,String size){
        subscriptionModel.getSubscriptionGetSubscriber(url, producer_id, start, size, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {

            }

            @Override
            public void onErrorResponse(Object error) {

            }
        });
    }

    /**
     * Scans the subscribers in order and returns true at the first user whose uid equals the given
     * one, or false for an empty list. uid must not be null, since equals is called on it.
     */
    public boolean isSubscription(MySubscribeBean mySubscribeBean,String uid){
        for(int i=0; i<mySubscribeBean.getUsers().size(); i++){
           if(uid.equals(mySubscribeBean.getUsers().get(i).getUser().getUid())){
               return true;
           }
        }
        return false;
    }
}
