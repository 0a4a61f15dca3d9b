/*
 * Presenter for the user's saved stock list screen, using UserModel for the locally stored stock
 * codes and StockMainModel for requests. getMainStockList fetches details for the saved codes and
 * hands them to the IStockMainView in saved order. The updateStockList overloads send a code list
 * to the portfolio update endpoint. They report the outcome through updateComplete with the
 * positions and update type they were given. The remaining helpers turn Stocklist entries into
 * code lists, edit the local store and map the sign of a price change to a color.
 */
package com.garteno.niustock.stock.mvp.presenter;

import android.content.Context;

import com.garteno.niustock.R;
import com.garteno.niustock.mvp.model.UserModel;
import com.garteno.niustock.mvp.model.imple.IUserModel;
import com.garteno.niustock.mvp.presenter.LoginPresenter;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.stock.mvp.bean.Stocklist;
import com.garteno.niustock.stock.mvp.model.StockMainModel;
import com.garteno.niustock.stock.mvp.model.imple.IStockMainModel;
import com.garteno.niustock.stock.mvp.view.IStockMainView;
import com.garteno.niustock.stock.mvp.view.IStockUserView;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IStockMainP {
    /**
     * Update type codes passed through updateStockList to the view's updateComplete; only UPDATE
     * and UPDATE_DELETE trigger messages in this class.
     */
    public static final int UPDATE = 4;//提交
    public static final int UPDATE_DELETE = 0;//删除
    public static final int UPDATE_TOP = 1;//置顶
    public static final int UPDATE_ADD = 2;//重新设置list
    public static final int UPDATE_MOVE = 3;//移动

    private IStockMainView iStockMainView;
    private IStockMainModel iStockMainModel;
    /**
     * Used only by getColor to read color resources.
     */
    private Context context;
    private IUserModel mUserModel;
    /**
     * Set only by the second constructor. The first constructor leaves this null and the second
     * leaves iStockMainView null, so the list and update methods need an instance built with an
     * IStockMainView.
     */
    private IStockUserView iStockUserView;


    public IStockMainP(IStockMainView iStockMainView, Context context) {
        this.context = context;
        this.iStockMainView = iStockMainView;
        this.iStockMainModel = new StockMainModel();
        this.mUserModel = new UserModel();
    }

    public IStockMainP(IStockUserView iStockUserView, Context context) {
        this.context = context;
        this.iStockUserView = iStockUserView;
        this.iStockMainModel = new StockMainModel();
        this.mUserModel = new UserModel();
    }

    public void toSelectStockActivity() {
        iStockMainView.toSelectStock();
    }

    public void getMainStockList() {
        final List<String> list = mUserModel.getStockList();

        // Requests only when a saved list exists and LoginPresenter.isLongin() is true; otherwise
        // the view gets an empty list, its content is marked hidden and loading is hidden.
        if (list!=null&&list.size()>0&& LoginPresenter.isLongin()){
            iStockMainView.updateUi(true);
            iStockMainModel.getMainStockList("http://www.app-host.example/api/stocks/data/list/details", list, new HttpVolleyListener() {
                @Override
                public void onSuccessResponse(Object response) {
                    LogUtil.e("IStockMainP",""+response.toString());
                    // The response text is parsed as a JSON array of Stocklist; Arrays.asList
                    // gives a fixed-size view, which the reordered copy below replaces.
                    Stocklist[] stocklists = new Gson().fromJson(response.toString(), Stocklist[].class);
                    List<Stocklist> stockLists = Arrays.asList(stocklists);

                    // Reorders the server's entries to the saved order, e.g. saved [A, B, C] with
                    // response [C, A] yields [A, C], and an empty match hides the content.
                    stockLists=getStockList(list,stockLists);
                    iStockMainView.setMainStockList(stockLists, true);
                    if (stockLists == null || stockLists.size() == 0) {
                        iStockMainView.updateUi(false);
                    } else {
                        iStockMainView.updateUi(true);
                    }


                }


                @Override
                public void onErrorResponse(Object error) {
                    // On failure only the loading view is hidden; the list shown is not touched.
                    LogUtil.e("IStockMainP","IStockMainP_onErrorResponse:"+error.toString());
                    iStockMainView.hideView();
                }
            });
        }else{
            iStockMainView.setMainStockList(new ArrayList<Stocklist>(), true);
            iStockMainView.updateUi(false);
            iStockMainView.hideView();

        }
    }

    public void updateStockList(final int position, final int updateType) {
        switch (updateType){
            // Messages for these two types are shown before the request and again as bottom
            // messages on success; the other types show none.
            case UPDATE_DELETE://删除
                iStockMainView.showMsg(R.string.stock_delete_success);
                break;
            case UPDATE://提交
                iStockMainView.showMsg(R.string.stock_update_success);
                break;
        }
        // Sends whatever UserModel holds at call time, so any change must be stored there before
        // this call.
        iStockMainModel.updageStockList("http://www.app-host.example/api/users/current/portfolio/update", mUserModel.getStockList(), new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                if (updateType == UPDATE) {
                    iStockMainView.showMsg(R.string.stock_update_success, true);
                } else if (updateType == UPDATE_DELETE) {
                    iStockMainView.showMsg(R.string.stock_delete_success, true);
                }
                iStockMainView.updateComplete(true, position, updateType);
            }

            @Override
            public void onErrorResponse(Object error) {
                LogUtil.e("IStockMainP",""+error.toString());
                iStockMainView.updateComplete(false, position, updateType);
                iStockMainView.hideView();

            }
        });
    }

    /**
     * Unlike the other overload, this sends the caller's list as given and shows a loading view
     * until either callback hides it.
     */
    public void updateStockList(final List<String> stocklist, final int fromPosition, final int toPosition, final int updateType) {
        iStockMainView.showView(false);
        iStockMainModel.updageStockList("http://www.app-host.example/api/users/current/portfolio/update", stocklist, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                iStockMainView.hideView();
                iStockMainView.updateComplete(true, fromPosition, toPosition, updateType);
            }

            @Override
            public void onErrorResponse(Object error) {
                LogUtil.e("IStockMainP",""+error.toString());
                iStockMainView.hideView();
                iStockMainView.updateComplete(false, fromPosition, toPosition, updateType);

            }
        });
    }

    /**
     * Collects the ids of every entry except index position, e.g. [A, B, C] with position 1 gives
     * [A, C]; a position out of range keeps all of them.
     */
    public List getStockList(List<Stocklist> stocklists, int position) {
        List<String> stocklist = new ArrayList<>();
        for (int i = 0; i < stocklists.size(); i++) {
            if (i != position) {
                stocklist.add(stocklists.get(i).getStockId());
            }
        }
        return stocklist;
    }

    /**
     * Ids of all entries, in list order.
     */
    public List<String> getStockList(List<Stocklist> stocklists){
        List<String> lists=new ArrayList<>();
        for (int i=0;i<stocklists.size();i++){
            lists.add(stocklists.get(i).getStockId());
        }
        return lists;
    }

    /**
     * Builds the id list in order, then returns what Tools.indexExChange produces for position and
     * index 0.
     */
    public List stockTop(List<Stocklist> stocklists, int position) {
        List<String> stocklist = new ArrayList<>();
        for (int i = 0; i < stocklists.size(); i++) {
            stocklist.add(stocklists.get(i).getStockId());
        }
        return Tools.indexExChange(stocklist, position, 0);
    }


    /**
     * These store edits write straight to UserModel with no network call; the server changes only
     * through updateStockList.
     */
    public void addStock(String stockId) {
        mUserModel.addStockList(stockId);
    }

    public void addStock(List<String> stocks) {
        mUserModel.addStockList(stocks);
    }

    public void deleteStockById(String stockId) {
        mUserModel.deleteStockName(stockId);
    }


    /**
     * Picks a color by sign, with zero, negative and positive each mapped to their own resource.
     * The final return is reached only for NaN, since every comparison with NaN is false.
     */
    public int getColor(double upSanddowns) {
        if (upSanddowns == 0) {
            return context.getResources().getColor(R.color.stock_details_2);
        }
        if (upSanddowns < 0) {
            return context.getResources().getColor(R.color.stock_details_4);
        }
        if (upSanddowns > 0) {
            return context.getResources().getColor(R.color.stock_details_3);
        }
        return context.getResources().getColor(R.color.stock_details_2);
    }


    /**
     * For each saved code, takes the first response entry with the same id. Codes missing from the
     * response are skipped and repeated codes repeat the entry. Cost is saved size times response
     * size.
     */
    public List<Stocklist> getStockList(List<String> list,List<Stocklist> stocklists){
        List<Stocklist> stocklist=new ArrayList<>();
        for (int j=0;j<list.size();j++){
            for (int i=0;i<stocklists.size();i++){
                if (list.get(j).equals(stocklists.get(i).getStockId())){
                    stocklist.add(stocklists.get(i));
                    break;
                }
            }
        }
        return stocklist;
    }


    public void getUserStockLists(String url_path,String userphone){

        iStockMainModel.getUserStockList(url_path,userphone, new  HttpVolleyListener(){
            @Override
            public void onSuccessResponse(Object response) {
                if (iStockUserView!=null) {
                }
            }
            @Override
            public void onErrorResponse(Object error) {
                if (iStockUserView!=null) {
                }
            }
        });
    }

}
