/*
 * Runs the second registration step: it takes the RegisteredBean from the first step, collects an
 * alias and an optional cropped avatar, and submits them. The image flow runs through GetImgUtil:
 * a tap on the head opens its dialog, and a gallery or camera result leads to a crop. The crop
 * result stores the avatar file, which the next Complete click sends. Complete is enabled only
 * while the alias is non-empty. A successful response saves the login and signs in automatically,
 * which opens MainActivity, and an error is mapped to a message.
 */
package com.garteno.niustock.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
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
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.db.UserLogin;
import com.garteno.niustock.mvp.bean.RegisteredBean;
import com.garteno.niustock.mvp.presenter.LoginPresenter;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.net.PhotoMultipartRequest;
import com.garteno.niustock.util.GetImgUtil;
import com.garteno.niustock.util.ImageTools;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.view.ProgressButton;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(R.layout.activity_registered_user)
public class RegisteredPerfectActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private static final String TAG = RegisteredPerfectActivity.class.getSimpleName();
    @InjectView
    private RelativeLayout rl_title;
    @InjectView
    private TextView tv_mid, tv_left, tv_right;
    @InjectView
    private EditText et_username;
    @InjectView
    private ProgressButton btn_Complete;
    @InjectView
    private ImageView iv_head, iv_left;
    private RegisteredBean registeredBean;
    private GetImgUtil mGetImgUtil;
    private Bitmap mHeadBmp;

    private String avatarSrc;
    private boolean isAvatar = false;
    /**
     * Created on the first avatar tap; onActivityResult uses it, which relies on that tap having
     * come first.
     */
    private GetImgUtil getImgUtil;
    /**
     * The cropped avatar file; while it is null, the request is sent with no file map.
     */
    private File file;

    @InjectInit
    public void initView() {
        initPopupWindow(rl_title);
        // Carries the phone and plain password collected in the first step.
        registeredBean = getIntent().getParcelableExtra("RegisteredBean");
        tv_left.setOnClickListener(this);
        tv_right.setVisibility(View.GONE);
        tv_mid.setText(getResources().getString(R.string.Perfectdata));
        btn_Complete.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        et_username.addTextChangedListener(this);
        // Stays unclickable until setButtState sees alias text.
        btn_Complete.setClickable(false);
        iv_left.setImageResource(R.drawable.navicon_back);
        iv_left.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_registered_user);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                //进入Activity获取相册图片
                if (getImgUtil == null) {
                    // myDialog is passed through so the picker can use the activity's dialog.
                    getImgUtil = new GetImgUtil(RegisteredPerfectActivity.this, myDialog);
                }
                getImgUtil.showDialog();
                break;

            case R.id.btn_Complete:
                // The progress animation runs until either response callback stops it.
                btn_Complete.setProgress();
                Map<String, String> pamras = new HashMap<>();
                pamras.put("mobile", registeredBean.getmPhone());
                // The server receives the MD5 hash of the password, while the UserLogin saved
                // later keeps the plain value.
                pamras.put("password", Tools.MD5(registeredBean.getmPassword()));
                pamras.put("alias", et_username.getText().toString());

                Map<String, File> files;
                files = new HashMap<>();
                // With no avatar the map becomes null rather than empty.
                if (file != null) {
                    files.put("avatar", file);
                } else {
                    files = null;
                }

                new PhotoMultipartRequest<String>("https://www.app.example/api/users", files, pamras, new HttpVolleyListener() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        LogUtil.e(TAG, "response =" + response);
                        btn_Complete.sotpProgress();
                        // Sets the application-wide refresh flag before the login is saved.
                        MyApplication.isRefreshUi = true;
                        RegisteredPerfectActivity.this.insert();
                    }

                    @Override
                    public void onErrorResponse(Object error) {
                        LogUtil.e(TAG, "error =" + error.toString());
                        btn_Complete.sotpProgress();
                        try {
                            // The error body is read as JSON with an "error" key. Any code that
                            // getErr does not know maps to the success string and shows nothing,
                            // and a body that fails to parse shows the generic registration error.
                            String str = new JSONObject(error.toString()).getString("error");
                            if (!getErr(str).equals(getResources().getString(R.string.Registered_success)))
                                baseShowError(getErr(str));
                        } catch (Exception e) {
                            e.printStackTrace();
                            baseShowError(getResources().getString(R.string.registered_err));
                        }
                    }
                });
                break;

            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * Maps server error codes to text, so "AliasConflict" gives R.string.AliasConflict; any other
     * value falls through to R.string.Registered_success.
     */
    private String getErr(String err) {
        String strErr;
        if (err.equals("AccountConflict")) {
            strErr = getResources().getString(R.string.AccountConflict);
        } else if (err.equals("AliasConflict")) {
            strErr = getResources().getString(R.string.AliasConflict);
        } else if (err.equals("Forbidden")) {
            strErr = getResources().getString(R.string.Forbidden);
        } else {
            strErr = getResources().getString(R.string.Registered_success);
        }
        return strErr;
    }

    public void toMainActivity() {
        Intent intent = new Intent(RegisteredPerfectActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps back navigation from returning to this form after login.
        finish();
    }

    public void insert() {
        // Saves the new credentials first so loginAuto can use them; MainActivity opens only when
        // loginSuccess fires.
        mainPresenter.saveCurrentUserLogin(new UserLogin(registeredBean.getmPhone(), registeredBean.getmPassword(), "1"));
        mainPresenter.loginAuto(new LoginPresenter.OnLoginAutoListener() {
            @Override
            public void loginSuccess() {
                toMainActivity();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //相册
                case GetImgUtil.GALLERY_PICTURE:
                    if (data != null) {
                        // 裁剪
                        getImgUtil.cropImageUri(data.getData());
                    }
                    break;

                case GetImgUtil.CAMERA_PICTURE:
                    // The camera result passes no Uri, so GetImgUtil supplies the captured image
                    // itself.
                    getImgUtil.cropCameraImageUri(null);
                    break;

                case GetImgUtil.CROP_PICTURE:
                    if (data != null) {
                        // The crop is drawn as a circle, with its height as the size, and its file
                        // is kept for upload.
                        iv_head.setImageBitmap(ImageTools.createCircleImage(getImgUtil.getCropImg(), getImgUtil.getCropImg().getHeight()));
                        file = getImgUtil.getCropFile();
                    }
                    // Runs even when data is null, so the picker dialog still closes.
                    getImgUtil.dismissDialog();
                    break;

            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setButtState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @TargetApi(16)
    public void setButtState() {
        // The null check covers a text change that arrives before injection has filled
        // et_username.
        boolean isComplete = et_username != null && et_username.getText().length() > 0;
        if (isComplete) {
            btn_Complete.setClickable(true);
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
        return getString(R.string.Perfectdata);
    }
}
