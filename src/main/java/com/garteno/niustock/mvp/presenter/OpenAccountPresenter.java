/*
 * Fetches an account-opening link and passes it to whichever of two views the constructor
 * received; the other view field stays null and is skipped. The response is parsed as an array of
 * OpenAccountBean and only the first element's content URL is used, while a failure sends null to
 * the view.
 */
package com.garteno.niustock.mvp.presenter;

import com.garteno.niustock.mvp.bean.OpenAccountBean;
import com.garteno.niustock.mvp.model.OpenAccount;
import com.garteno.niustock.mvp.view.IUserFragment;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.stock.mvp.view.IStockMainView;
import com.google.gson.Gson;

public class OpenAccountPresenter {
    private OpenAccount openAccount;
    private IUserFragment iUserFragment;
    private IStockMainView iStockMainView;
    public OpenAccountPresenter(IUserFragment iUserFragment) {
        this.iUserFragment = iUserFragment;
        openAccount = new OpenAccount();

    }

    public OpenAccountPresenter(IStockMainView iStockMainView) {
        this.iStockMainView = iStockMainView;
        openAccount = new OpenAccount();
    }


    public void getUrl(String url) {

        openAccount.getUrl(url, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                // The response text is parsed as a JSON array.
                OpenAccountBean[] openAccountBeens = new Gson().fromJson(response.toString(), OpenAccountBean[].class);
                // A null or empty array leads to no view call at all.
                if (openAccountBeens != null&&openAccountBeens.length>0) {

                    if (iUserFragment != null) {
                        iUserFragment.setUrl(openAccountBeens[0].getContent().getUrl());
                    }
                    if (iStockMainView!= null) {
                        iStockMainView.setUrl(openAccountBeens[0].getContent().getUrl());
                    }
                }
            }

            @Override
            public void onErrorResponse(Object error) {
                if (iUserFragment != null) {
                    iUserFragment.setUrl(null);
                }
                if (iStockMainView != null) {
                    iStockMainView.setUrl(null);
                }
            }
        });
    }
}
