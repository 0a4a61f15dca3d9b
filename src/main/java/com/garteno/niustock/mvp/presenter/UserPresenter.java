/*
 * Loads a user's profile through UserModel and reports it to an IUserView. The presenter is itself
 * the listener for every request, so both getUserInfo overloads share the same callbacks.
 * getAuthorEntity copies seven profile fields into an AuthorBean.
 */
package com.garteno.niustock.mvp.presenter;

import com.garteno.niustock.db.UserInfo;
import com.garteno.niustock.mvp.bean.AuthorBean;
import com.garteno.niustock.mvp.model.UserModel;
import com.garteno.niustock.mvp.model.imple.IUserModel;
import com.garteno.niustock.mvp.view.IUserView;
import com.garteno.niustock.net.HttpVolleyListener;
import com.google.gson.Gson;

public class UserPresenter implements HttpVolleyListener {
    private IUserModel mModel;
    private IUserView mView;

    public UserPresenter(IUserView mView){
        this.mView = mView;
        this.mModel = new UserModel();
    }

    /**
     * Takes the uid from the view, so the view must be able to supply it when this is called.
     */
    protected void getUserInfo(){
        mModel.getUserInfoById(mView.getUserUid(),this);
    }

    public void getUserInfo(String userUid){
        mModel.getUserInfoById(userUid, this);
    }

    public AuthorBean getAuthorEntity(UserInfo userInfo){
        AuthorBean authorEntity = new AuthorBean();
        authorEntity.setAlias(userInfo.getAlias());
        authorEntity.setAvatar(userInfo.getAvatar());
        authorEntity.setCompany(userInfo.getCompany());
        authorEntity.setEducation(userInfo.getEducation());
        authorEntity.setFields(userInfo.getFields());
        authorEntity.setLevel(userInfo.getLevel());
        authorEntity.setUid(userInfo.getUid());
        return authorEntity;
    }

    @Override
    public void onSuccessResponse(Object response) {
        try {
            // The reply is parsed as an array and only its first element is shown; an empty array
            // or a null result shows nothing and reports no error.
            UserInfo[] userInfo = new Gson().fromJson(response.toString() ,UserInfo[].class);
            if(null != userInfo && userInfo.length > 0) {
                mView.setView(userInfo[0]);
            }
        }catch (Exception e){
            // Any parse failure is reported to the view together with the raw response.
            mView.showErr("response = " + response);
        }

    }

    @Override
    public void onErrorResponse(Object error) {
        // A null error is dropped without telling the view.
        if(null  != error )
            mView.showErr(error.toString());
    }
}
