/*
 * Presenter for a stock detail screen that reads the user's saved stock codes from UserModel and
 * reports to an IStockDetailsView. isOptional checks whether a code is in that saved list.
 * updateStock builds a copy with the code added or removed and sends it to the portfolio update
 * endpoint through StockMainModel. It writes the copy back to UserModel only after the server
 * succeeds. The loading and navigation methods forward straight to the view.
 */
package com.garteno.niustock.stock.mvp.presenter;

import com.garteno.niustock.R;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.model.UserModel;
import com.garteno.niustock.mvp.model.imple.IUserModel;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.stock.mvp.model.StockDetailsModel;
import com.garteno.niustock.stock.mvp.model.StockMainModel;
import com.garteno.niustock.stock.mvp.model.imple.IStockDetailsModel;
import com.garteno.niustock.stock.mvp.model.imple.IStockMainModel;
import com.garteno.niustock.stock.mvp.view.IStockDetailsView;

import java.util.ArrayList;
import java.util.List;

public class IStockDetailsP {
    private IStockDetailsView iStockDetailsView;
    private IStockDetailsModel iStockDetailsModel;
    private IUserModel mUserModel;
    private IStockMainModel mStockMainModel;

    public IStockDetailsP(IStockDetailsView iStockDetailsView) {
        this.iStockDetailsView = iStockDetailsView;
        iStockDetailsModel = new StockDetailsModel();
        mUserModel = new UserModel();
        mStockMainModel = new StockMainModel();
    }

    public void initScrollViewPosition() {

    }

    public void showLoding() {
        iStockDetailsView.showView(false);
    }

    public void hideLoding() {
        iStockDetailsView.hideView();
    }


    public void toSelect() {
        iStockDetailsView.toSelectStock();
    }

    /**
     * Returns false when the saved list is null or empty; otherwise reports whether it contains
     * the code, compared with equals.
     */
    public Boolean isOptional(String _code) {
        List<String> lists = mUserModel.getStockList();
        if (lists!=null&&lists.size()>0){
            return lists.contains(_code);
        }else {
            return false;
        }
    }

    public void updateStock(final String stock, final boolean isAdd) {
        // Works on a copy so the saved list stays unchanged until the server accepts the update; a
        // null saved list starts an empty copy.
        final List<String> list=new ArrayList<>();
        if (mUserModel.getStockList()!=null){
            list.addAll(mUserModel.getStockList());
        }

        if (isAdd){
            // Appends without checking for an existing entry, and the success message appears
            // before the request completes.
            list.add(stock);
            iStockDetailsView.showMsg(R.string.stock_add_success);
        }else {
            // remove(Object) drops only the first equal entry and leaves the list unchanged if the
            // code is absent, e.g. [A, B, A] minus A gives [B, A].
            list.remove(stock);
            iStockDetailsView.showMsg(R.string.stock_delete_success);
        }
        mStockMainModel.updageStockList("http://www.app-host.example/api/users/current/portfolio/update", list, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                // An empty result clears the store with deleteAll, because there is nothing to
                // pass to addStockList.
                if (list.size()==0){
                    mUserModel.deleteAll();
                }else{
                    mUserModel.addStockList(list);
                }
                mUserModel.getStockList();
                iStockDetailsView.updateSuccess(isAdd);
                // Static flag on MyApplication, raised after each successful update.
                MyApplication.isStockRefreshUi=true;
            }

            @Override
            public void onErrorResponse(Object error) {
                // The local store and the view's state stay unchanged.
                iStockDetailsView.showMsg(R.string.stock_update_err, true);

            }
        });
    }
}
