/*
 * Bottom dialog offering four share targets in a grid; a tap hands the stored title, description
 * and url to ShareUtil for that target. The constructor builds the content and sizes the window to
 * the full screen width at the bottom. showShare fills the three values and then shows the dialog.
 * Grid icons are chosen once, at construction, from ShareUtil's install checks, and a tap on a
 * target whose check fails does nothing.
 */
package com.garteno.niustock.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.activity.adapter.GridViewAdapter;
import com.garteno.niustock.util.ShareUtil;

public class MyShareDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView tv_close;
    private MyShareDialog myShareDialog;
    private View view;
    private LayoutInflater inflater;
    private GridView gv_share;
    private int[] imgId;
    private String[] tabText;
    private String Url="";
    private String title="";
    private String describe="";
    private Context context;

    /**
     * style sets the dialog theme; the content is attached before the window parameters are
     * applied.
     */
    public MyShareDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        myShareDialog = this;
        init(context);
        setParams(style, Gravity.BOTTOM, context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Positions follow the imgId order set in init: 0 and 1 call shareWebPage with true and false,
     * 2 calls shareToQQ, and 3 calls shareToQzone; any other position is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                if (ShareUtil.isInstallWeixin()) {
                    ShareUtil.shareWebPage(context, title, describe, true, Url);
                }
                break;
            case 1:
                if (ShareUtil.isInstallWeixin()) {
                    ShareUtil.shareWebPage(context, title, describe, false, Url);
                }
                break;
            case 2:
                // The cast to Activity requires the dialog to be built with an Activity context
                // for these two targets.
                if (ShareUtil.isQQInstall(context)) {
                    ShareUtil.shareToQQ((Activity) context, title, describe, Url);
                }

                break;
            case 3:
                if (ShareUtil.isQQInstall(context)) {
                    ShareUtil.shareToQzone((Activity) context, title, describe, Url);
                }
                break;

        }
    }
    /**
     * The values are stored even while the dialog is already showing, so a later tap uses them.
     */
    public void showShare(String title,String describe,String url){
        setTitle(title);
        setUrl(url);
        setDescribe(describe);
        if(!isShowing()&&myShareDialog!=null){
            myShareDialog.show();
        }
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getTitle() {
        return title;
    }

    /**
     * This overload takes a String, so String arguments bind here and only store the share title;
     * Dialog.setTitle(CharSequence) is not called.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                this.dismiss();
                break;

        }

    }

    /**
     * tabText supplies the labels and imgId the icons for GridViewAdapter; both must line up with
     * the four positions handled in onItemClick.
     */
    private void init(Context context) {
        tabText = context.getResources().getStringArray(R.array.my_share);
        inflater = getLayoutInflater();
        view = inflater.inflate(R.layout.dialog_share, null, false);
        gv_share = (GridView) view.findViewById(R.id.gv_share);
        imgId = new int[4];
        // Each pair of icons switches to its alternate drawables when the matching install check
        // fails.
        if(ShareUtil.isInstallWeixin()){
            imgId[0] = R.drawable.btn_penyou;
            imgId[1] = R.drawable.btn_haoyou;
        }else{
            imgId[0] = R.drawable.btn_penyou2;
            imgId[1] = R.drawable.btn_haoyou2;
        }
        if(ShareUtil.isQQInstall(context)){
            imgId[2] = R.drawable.btn_qqhaoyou;
            imgId[3] = R.drawable.btn_kongjian;
        }else{
            imgId[2] = R.drawable.btn_qqhaoyou2;
            imgId[3] = R.drawable.btn_kongjian2;
        }


        gv_share.setAdapter(new GridViewAdapter(context, imgId, tabText));
        gv_share.setOnItemClickListener(this);
        tv_close = (TextView) view.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);
        //添加布局
        setContentView(view);
    }

    /**
     * Sets the dialog animation, then writes width and height into the window attributes and sets
     * the gravity; the size takes effect with setAttributes.
     */
    public void setParams(int styleId, int gravity, int width, int heith) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.My_Dialog_Animation);
        lp.width = width;
        lp.height = heith;
        window.setGravity(gravity);
        window.setAttributes(lp);
    }
}
