/*
 * Sends a comment through the model while the view shows a "sending" dialog, then tells the view
 * the send is over and closes the dialog. The four-argument overload also passes a comment id and
 * the three-argument one omits it. In both, success and failure call the same view method, so the
 * view cannot tell them apart; a failure also shows the error text as a toast. The remaining
 * methods only forward dialog, cancel and stock-selection requests to the view.
 */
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

    private ICommentModel commentModel;

    private ICommentView commentView;

    public CommentPresenter(ICommentView commentView, Context context) {
        this.context = context;
        commentModel = new CommentModel();
        this.commentView = commentView;
    }


    public void comment(String url, String themeId, String content, String commentId) {
        // The dialog opens before the request starts, so every callback path below has to call
        // hideDialog.
        showDialog(context.getString(R.string.Is_sending));

        commentModel.comment(url, themeId, content, commentId, new HttpVolleyListener() {
            @Override
            public void onErrorResponse(Object error) {
                // The view is told the send is over even on failure, then the dialog closes and
                // the error text is toasted.
                commentView.comment();
                hideDialog();
                Tools.Toast(context, error.toString());
            }

            @Override
            public void onSuccessResponse(Object response) {
                commentView.comment();
                hideDialog();
            }
        });
    }

    /**
     * Same flow as the four-argument overload, but the model call carries no comment id.
     */
    public void comment(String url, String themeId, String content) {

        showDialog(context.getString(R.string.Is_sending));
        commentModel.comment(url, themeId, content, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                commentView.comment();
                hideDialog();


            }

            @Override
            public void onErrorResponse(Object error) {
                commentView.comment();
                hideDialog();
                Tools.Toast(context, error.toString());
            }
        });


    }

    /**
     * 显示加载对话框
     */
    public void showDialog(String text) {
        commentView.showDialog(text);
    }
    public void hideDialog() {
        commentView.hideDialog();
    }

    public void cancel() {
        commentView.cancel();
    }

    public void toSelectStock() {
        commentView.toSelectStock();
    }


}
