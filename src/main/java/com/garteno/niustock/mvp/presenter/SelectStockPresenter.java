/*
 * Searches stocks page by page and adds a chosen stock to the user's portfolio. Before each
 * request, getStock moves the offset start through setStart, which keeps it at multiples of size.
 * The view's onLoad is called after every answer. addStock sends the user's whole stock list plus
 * the new code to the server and records the name locally only on success.
 */
package com.garteno.niustock.mvp.presenter;

import android.content.Context;

import com.garteno.niustock.R;
import com.garteno.niustock.db.DaoService;
import com.garteno.niustock.mvp.bean.SelectStockBean;
import com.garteno.niustock.mvp.model.SelectStockModel;
import com.garteno.niustock.mvp.model.UserModel;
import com.garteno.niustock.mvp.model.imple.ISelectStockModel;
import com.garteno.niustock.mvp.model.imple.IUserModel;
import com.garteno.niustock.mvp.view.ISelectStockView;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.stock.mvp.model.StockMainModel;
import com.garteno.niustock.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索股票
 */
public class SelectStockPresenter {
    private static final String TAG = SelectStockPresenter.class.getSimpleName();
    private ISelectStockView iSelectStockView;
    private ISelectStockModel iSelectStockModel;
    private Context context;
    private IUserModel mUserModel;
    /**
     * Page size; start moves in steps of this amount, for example 0, 10, 20.
     */
    private int size=10;
    private int start=0;
    private StockMainModel mStockMainModel;
    public SelectStockPresenter(Context context, ISelectStockView iSelectStockView) {
        this.context = context;
        this.iSelectStockView = iSelectStockView;
        iSelectStockModel = new SelectStockModel();
        mStockMainModel =new StockMainModel();
        mUserModel =new UserModel();
    }

    public List<String> getStockList(){
      return   mUserModel.getStockList();
    }
    /**
     * isAgain asks for the first page, otherwise the next one; isUpToRefresh is only passed
     * through to the view. Example: after a fresh search start is 0. A load-more call sets it to
     * 10, and if that call fails while start is still 10, it goes back to 0.
     */
    public void getStock(String string,final boolean isAgain,final boolean isUpToRefresh) {
        final int previousStart = start;
        final int requestStart = setStart(isAgain);
        // start is updated before the request; a failed load of a further page restores it,
        // unless a later request has moved it since.
        iSelectStockModel.getStock(string,start,size,new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                try {
                    // The body is read as a JSON array, and Arrays.asList gives a fixed-size list
                    // backed by that array.
                    SelectStockBean[] stockBeans = new Gson().fromJson(response.toString(),SelectStockBean[].class);
                    List<SelectStockBean> stockList= Arrays.asList(stockBeans);
                    LogUtil.e(TAG," StockList = "+stockList.toString());
                    iSelectStockView.setStockList(stockList,isAgain,isUpToRefresh);
                    iSelectStockView.onLoad();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    if (!isAgain && start == requestStart) {
                        start = previousStart;
                    }
                    iSelectStockView.onLoad();
                }
            }

            @Override
            public void onErrorResponse(Object error) {
              if (!isAgain && start == requestStart) {
                  start = previousStart;
              }
              iSelectStockView.onLoad();
            }
        });
    }

    public void addStock(final String stock) {
        // A new list is built, so the add does not change the list returned by the model. A code
        // already present is appended again.
        List<String> list = new ArrayList<>();
        if (mUserModel.getStockList() != null) {
            list.addAll(mUserModel.getStockList());
        }
        list.add(stock);
        if (list.size() >= 1) {
            mStockMainModel.updageStockList("http://www.app.example/api/users/current/portfolio/update", list, new HttpVolleyListener() {

                @Override
                public void onSuccessResponse(Object response) {
                    iSelectStockView.addStockListSuccess();
                    iSelectStockView.showMsg(R.string.stock_add_success);
                    // The local record is written only after the server accepts the update.
                    DaoService.insertStockName(stock);
                }

                @Override
                public void onErrorResponse(Object error) {
                    iSelectStockView.showMsg(R.string.stock_added);
                }
            });
        }
    }

    /**
     * Both sets and returns the new offset: 0 when isAgain is true, otherwise start plus size, so
     * 10 becomes 20.
     */
    public int setStart(boolean isAgain) {
        if(isAgain){
            return  start=0;
        }else{
            return  start+=size;
        }
    }
}
