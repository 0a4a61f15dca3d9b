/*
 * Lets the signed-in user change their nickname, their avatar, or both, and sends the changes in
 * one multipart request. initView shows the current alias and avatar from
 * mainPresenter.getUserInfo(). Tapping the head row opens GetImgUtil's picker; its camera, gallery
 * and crop results come back through onActivityResult, which finally stores the cropped image in
 * file. Text edits and a finished crop call setButtState, which lets the Complete button be
 * pressed only when a nickname is typed or a file exists. A successful upload re-runs automatic
 * login before closing, while an "AliasConflict" error shows an alias message.
 */
package com.garteno.niustock.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.garteno.niustock.R;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.GlideCircleTransform;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.db.UserInfo;
import com.garteno.niustock.mvp.bean.RegisteredBean;
import com.garteno.niustock.mvp.presenter.LoginPresenter;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.net.PhotoMultipartRequest;
import com.garteno.niustock.util.GetImgUtil;
import com.garteno.niustock.util.ImageTools;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.view.ProgressButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.activity_update_info)
public class UpdateInfoActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private static final String TAG = UpdateInfoActivity.class.getSimpleName();
    private static final int PICK_FROM_CAMERA = 1000;
    private static final int PICK_FROM_FILE = 2000;
    private static final int CROP_FROM_CAMERA = 3000;
    @InjectView
    private EditText et_new_nickname;
    @InjectView
    private TextView tv_right;
    @InjectView
    private ProgressButton btn_Complete;
    @InjectView
    private TextView tv_username;
    @InjectView
    private TextView tv_mid;
    @InjectView
    private TextView tv_left;
    @InjectView
    private ImageView iv_show_password;
    @InjectView
    private ImageView iv_left;
    @InjectView
    private ImageView iv_head;
    @InjectView
    private RelativeLayout rl_head;
    @InjectView
    private RelativeLayout rl_title;

    private static boolean isSelected = false;
    private Context mContext;
    private RegisteredBean registeredBean;
    private UserInfo info;
    /**
     * Cropped avatar file; it stays null until a crop result arrives, and its presence alone can
     * enable submission.
     */
    private File file;
    /**
     * Created on the first tap of the head row; onActivityResult relies on the same instance to
     * crop and read the image.
     */
    private GetImgUtil getImgUtil;

    @InjectInit
    public void initView() {

        registeredBean = getIntent().getParcelableExtra("RegisteredBean");

        mContext = this;
        info = mainPresenter.getUserInfo();

        initPopupWindow(rl_title);

        tv_right.setVisibility(View.GONE);

        tv_mid.setText(R.string.update_info);
        iv_left.setImageResource(R.drawable.navicon_back);
        et_new_nickname.addTextChangedListener(this);
        btn_Complete.setOnClickListener(this);
        rl_head.setOnClickListener(this);
        iv_left.setOnClickListener(this);

        // Starts disabled, and only setButtState makes it clickable again.
        btn_Complete.setClickable(false);

        if (info != null) {
            tv_username.setText(info.getAlias());
            if (!Tools.isNull(info.getAvatar())) {
                // Loaded as a bitmap into a SimpleTarget so the circle-transformed result is set
                // on iv_head by hand; icon_toux is both the placeholder and the error image.
                Glide.with(mContext).load(info.getAvatar()).asBitmap()
                        .error(R.drawable.icon_toux)
                        .placeholder(R.drawable.icon_toux)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform(this))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                iv_head.setImageBitmap(bitmap);
                            }
                        });

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Complete:
                Map<String, String> pamras = new HashMap<>();
                // An empty nickname sends null params, and a missing file sends null files, so a
                // request can carry just one of them; for example, only a new avatar gives params
                // null and files {"avatar": file}.
                if (TextUtils.isEmpty(et_new_nickname.getText().toString())) {
                    pamras = null;
                } else {
                    pamras.put("alias", et_new_nickname.getText().toString());
                }
                Map<String, File> files = new HashMap<>();
                if (file != null) {
                    files.put("avatar", file);
                } else {
                    files = null;
                }

                // Built with the current-user endpoint, the optional files and params, and a
                // listener for both outcomes.
                new PhotoMultipartRequest<>("https://www.app-server.example/api/users/current", files, pamras, new HttpVolleyListener() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        LogUtil.e(TAG, "response =" + response);
                        // The user data is reloaded by automatic login; only when that succeeds is
                        // the progress stopped, MyApplication.isRefreshUi set and the screen
                        // closed.
                        mainPresenter.loginAuto(new LoginPresenter.OnLoginAutoListener() {
                            @Override
                            public void loginSuccess() {
                                btn_Complete.sotpProgress();
                                MyApplication.isRefreshUi = true;
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(Object error) {
                        LogUtil.e(TAG, "error =" + error.toString());
                        try {
                            // The error text is parsed as JSON, and only an "error" value of
                            // "AliasConflict" shows the alias message; other errors and non-JSON
                            // text are only logged, and the progress stops in every case.
                            JSONObject jsonObject = new JSONObject(error.toString());
                            if ("AliasConflict".equals(jsonObject.get("error"))) {
                                baseShowError(getString(R.string.alias_invalid));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        btn_Complete.sotpProgress();
                    }
                });

                // Shows the button's progress state until one of the callbacks stops it.
                btn_Complete.setProgress();

                break;
            case R.id.rl_head:
                if (getImgUtil == null) {
                    getImgUtil = new GetImgUtil(this, myDialog);
                }
                getImgUtil.showDialog();
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    private void showPasswoed() {
        iv_show_password.setImageResource(isSelected ? R.drawable.btn_closeeyes : R.drawable.btn_openeyes);
    }

    /**
     * Opens the login screen and closes this one, so going back does not return here.
     */
    public void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "===========================");
        // Only RESULT_OK is handled, so a cancelled pick or crop leaves file and the avatar
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            LogUtil.e(TAG, "requestCode===========================" + requestCode);
            switch (requestCode) {
                case GetImgUtil.CAMERA_PICTURE:
                    // A camera result starts cropping from GetImgUtil's camera image, passing null
                    // as the uri.
                    getImgUtil.cropCameraImageUri(null);
                    break;
                case GetImgUtil.GALLERY_PICTURE:
                    if (data != null) {
                        // A gallery result is cropped only when the intent carries the picked uri.
                        getImgUtil.cropImageUri(data.getData());
                    }
                    // 裁剪头像,也就是从相册中选图片,然后裁剪图片//

                    break;
                case GetImgUtil.CROP_PICTURE:
                    if (data != null) {
                        // 从剪切图片返回的数据
                        // 取出保存好的图片
                        iv_head.setImageBitmap(ImageTools.createCircleImage(getImgUtil.getCropImg(), getImgUtil.getCropImg().getHeight()));
                        // The cropped file is kept for the next submission and the button state is
                        // re-checked, so a new avatar alone enables Complete; the preview above is
                        // drawn as a circle sized to the crop's height.
                        file = getImgUtil.getCropFile();
                        setButtState();
                    }
                    // The picker dialog is dismissed even when the crop returns no data.
                    getImgUtil.dismissDialog();

                    break;
                default:

                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-checks the button on every keystroke, so clearing the box disables Complete again
        // unless a cropped file exists.
        setButtState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * View.setBackground was added in API 16, hence the target annotation.
     */
    @TargetApi(16)
    public void setButtState() {
        // 昵称或头像有任一修改时才可提交
        boolean isComplete = et_new_nickname.getText().toString().length() > 0 || file != null;

        if (isComplete) {
            btn_Complete.setClickable(true);
            // The enabled state uses white text on selector_btn_bg; the disabled state uses the
            // getCode_black color on rim_code_black.
            btn_Complete.setTextColor(Color.WHITE);
            btn_Complete.setBackground(getResources().getDrawable(R.drawable.selector_btn_bg));
        } else {
            btn_Complete.setClickable(false);
            btn_Complete.setTextColor(getResources().getColor(R.color.getCode_black));
            btn_Complete.setBackground(getResources().getDrawable(R.drawable.rim_code_black));
        }
    }

    @Override
    public String getPageName() {
        // Uses the same update_info string as the title set in initView.
        return getString(R.string.update_info);
    }
}
