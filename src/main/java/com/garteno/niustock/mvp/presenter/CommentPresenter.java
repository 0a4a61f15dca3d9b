package com.garteno.niustock.mvp.presenter;

import android.content.Context;

import com.garteno.niustock.R;
import com.garteno.niustock.mvp.model.CommentModel;
import com.garteno.niustock.mvp.model.imple.ICommentModel;
import com.garteno.niustock.mvp.view.ICommentView;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.util.Tools;

public class CommentPresenter {
    private Context context;

    private ICommentModel ICommentModel;

    private ICommentView ICommentView;

    public CommentPresenter(ICommentView ICommentView, Context context) {
        this.context = context;
        ICommentModel = new CommentModel();
        this.ICommentView = ICommentView;
    }


    public void comment(String url, String themeId, String content, String commentId) {
        showDialog(context.getString(R.string.Is_sending));

        ICommentModel.comment(url, themeId, content, commentId, new HttpVolleyListener() {
            @Override
            public void onErrorResponse(Object error) {
                ICommentView.comment();
                hideDialog();
                Tools.Toast(context, error.toString());
            }

            @Override
            public void onSuccessResponse(Object response) {
                ICommentView.comment();
                hideDialog();
            }
        });
    }

    public void comment(String url, String themeId, String content) {

        showDialog(context.getString(R.string.Is_sending));
        ICommentModel.comment(url, themeId, content, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                ICommentView.comment();
                hideDialog();


            }

            @Override
            public void onErrorResponse(Object error) {
                ICommentView.comment();
                hideDialog();
                Tools.Toast(context, error.toString());
            }
        });


    }

    /**
     * 显示加载对话框
     */
    public void showDialog(String text) {
        ICommentView.showDialog(text);
    }
    public void hideDialog() {
        ICommentView.hideDialog();
    }

    public void cancel() {
        ICommentView.cancel();
    }

    public void toSelectStock() {
        ICommentView.toSelectStock();
    }


}
