/*
 * Android login screen: it fills the account field from a saved name and keeps the login button
 * enabled only while the input is long enough. It hands the typed credentials to LoginPresenter.
 * The presenter then calls back one of the ILoginView routing methods, which picks the next screen
 * from extras that onCreate saved from the launching Intent. Most success routes broadcast
 * LOGIN_SUCCESS_ACTION with type "0"; closing the screen broadcasts type "-1". Every exit goes
 * through the overridden finish().
 */
package com.garteno.niustock.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.net.BaseField;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.bean.AuthorBean;
import com.garteno.niustock.mvp.model.UserModel;
import com.garteno.niustock.mvp.presenter.LoginPresenter;
import com.garteno.niustock.mvp.view.ILoginView;
import com.garteno.niustock.view.ProgressButton;

import java.util.List;

public class LoginActivity extends BaseActivity implements ILoginView, View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    /**
     * Result code set by toMainActivity, so a caller that started this screen for a result can
     * tell the main-screen route from the BaseField.RESULT_LOGIN_COMPLETE route in toInsitu.
     */
    public static final int TO_MIANACTIVITY = 110;
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Value sent as the "bucket" extra when stockMainToSelectStock opens SelectStockActivity.
     */
    public static final String BUCKET_STOCK = "stock";
    private PopupWindow mPopupWindow;
    private LoginPresenter loginPresenter;
    private EditText mEtUser;
    private EditText mEtPassword;
    private ProgressButton mBtnLogin;
    private TextView mTvForgotPassword;
    private ImageView mIvClosePhone;
    private ImageView mIvShowPassword;
    private TextView mTvMid;
    private TextView mTvLeft;
    private TextView mTvRight;
    /**
     * Taken from the "position" extra and passed unchanged to loginPresenter.login with the
     * credentials.
     */
    private String position;

    private CheckBox mCbRememberMe;
    /**
     * Names shown in the drop-down popup; initPop fills it from loginPresenter.getLoginName() and
     * reads it again on item click.
     */
    private List<String> list;
    private LinearLayout mLlCb;

    /**
     * Static, but reset in onCreate, so every new instance of this screen starts with the
     * password masked.
     */
    private static boolean isSelected = false;// 切换密码显示

    private String commentType;//评论的类型：one_comment 或 tow_comment
    private String id;//(资讯id)
    private String replytoId;//（谁给的评论）
    private SharedPreferences sharedPreferences;
    private String name;// 记住的账号名
    private String alils;
    private String bucket;
    private String uid;//投资顾问的id
    private AuthorBean authorEntity;
    private boolean isAnalyst;// 是否是投资顾问

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("login_name", MODE_PRIVATE);
        name = sharedPreferences.getString("name", "");
        loginPresenter = new LoginPresenter(this);
        isSelected = false;
        initView();
        position = getIntent().getStringExtra("position");

        // Extras are read once here and used only later by the routing callbacks. A missing string
        // or Parcelable extra reads as null, and a missing isAnalyst reads as false.
        commentType = getIntent().getStringExtra("commentType");
        id = getIntent().getStringExtra("id");
        replytoId = getIntent().getStringExtra("replytoId");
        alils = getIntent().getStringExtra("alils");
        bucket = getIntent().getStringExtra("bucket");
        authorEntity = getIntent().getParcelableExtra("authorEntity");
        uid = getIntent().getStringExtra("uid");
        isAnalyst = getIntent().getBooleanExtra("isAnalyst", false);

    }

    private void initView() {
        // 清空账号的叉叉
        mIvClosePhone = (ImageView) findViewById(R.id.iv_close_phone);
        // 切换密码明文显示的眼睛
        mIvShowPassword = (ImageView) findViewById(R.id.iv_show_password);
        // 记住我，点击登录后把账号保存到sp中，下次显示在输入框中。
        mCbRememberMe = (CheckBox) findViewById(R.id.cb_remember_me);
        // 标题
        mTvMid = (TextView) findViewById(R.id.tv_mid);
        // 关闭
        mTvLeft = (TextView) findViewById(R.id.tv_left);
        // 注册
        mTvRight = (TextView) findViewById(R.id.tv_right);
        // 账号，输入框
        mEtUser = (EditText) findViewById(R.id.et_user);
        // 密码，输入框
        mEtPassword = (EditText) findViewById(R.id.et_password);
        // 登录
        mBtnLogin = (ProgressButton) findViewById(R.id.btn_login);
        // 忘记密码
        mTvForgotPassword = (TextView) findViewById(R.id.tv_forgot_password);
        //标题：登录
        mTvMid.setText(R.string.login);
        //注册
        mTvRight.setText(R.string.register);
        //关闭
        mTvLeft.setText(R.string.close);
        //隐藏叉叉
        mIvClosePhone.setVisibility(View.GONE);
        //关闭登陆页面
        mTvLeft.setOnClickListener(this);
        //点击叉叉，清空账号
        mIvClosePhone.setOnClickListener(this);
        //点击切换显示密码
        mIvShowPassword.setOnClickListener(this);
        //点击登录
        mBtnLogin.setOnClickListener(this);
        //点击忘记密码
        mTvForgotPassword.setOnClickListener(this);
        //点击注册，进入注册页面
        mTvRight.setOnClickListener(this);
        //输入框，输入文字的监听
        mEtUser.addTextChangedListener(this);
        // Both fields share one watcher, so editing either one reruns showClear and setBtnBg.
        mEtPassword.addTextChangedListener(this);
        // View.setOnClickListener makes a view clickable, so the button must be disabled after its
        // listener is set above, not before.
        mBtnLogin.setClickable(false);
        mEtUser.setOnFocusChangeListener(this);
        mEtPassword.setOnFocusChangeListener(this);
        // The text watcher is already registered, so setting the saved name runs showClear and
        // setBtnBg at once. A non-empty saved name shows the clear icon, and the empty password
        // keeps the button disabled.
        mEtUser.setText(name);
        // Moves the cursor after the prefilled name so typing appends to it.
        mEtUser.setSelection(mEtUser.getText().length());


    }

    //初始化名字列表POP
    private void initPop() {
        // Builds a fresh ListView and PopupWindow on each call, listing the names returned by the
        // presenter.
        list = loginPresenter.getLoginName();
        ListView listView = new ListView(this);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new MyAdapter(this, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mEtUser.setText(list.get(position));
                mEtUser.setSelection(mEtUser.getText().length());
                mPopupWindow.dismiss();
            }
        });
        // The popup spans the full width and is 400 pixels tall, whatever the number of names.
        mPopupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, 400);
        // With a background drawable set, a focusable popup that is touchable outside is dismissed
        // by a touch outside it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);


        // The window was created just above, so the drop-down branch is the one that runs here.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(mEtUser);
        } else {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //清空输入的账号
            case R.id.iv_close_phone:
                mEtUser.setText("");
                break;
            //点击忘记密码，跳转到找回密码
            case R.id.tv_forgot_password:
                loginPresenter.toRetrievePassword();
                break;
            //点击登录
            case R.id.btn_login:
                //勾选记住我后，记住输入的账号名字到sp中。
                if (mCbRememberMe.isChecked()) {
                    // The name is stored with a synchronous commit before the login request, so it
                    // is saved whether or not the login then succeeds.
                    sharedPreferences.edit().putString("name", mEtUser.getText().toString()).commit();

                }
                loginPresenter.login(mEtUser.getText().toString(), mEtPassword.getText().toString(), position);
                break;
            //点击是否显示密码，以及切换小图片的显示
            case R.id.iv_show_password:
                // showPasswoed reads isSelected before it is flipped. From false, the first tap
                // shows plain text with the open-eye icon and sets isSelected to true; the next
                // tap masks the text again.
                showPasswoed();
                isSelected = !isSelected;
                break;
            case R.id.tv_left:
                //关闭
                sendBroadcast(new Intent("com.garteno.niustock.LOGIN_SUCCESS_ACTION").putExtra("type", "-1"));
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, RegisteredActivity.class));
                //注册
                break;
        }
    }


    @Override
    public void finish() {
        super.finish();
        hintKbTwo();
    }

    @Override
    public void tofinish() {
        finish();
    }

    @Override
    public void toInsitu() {
        // Returns to the caller with BaseField.RESULT_LOGIN_COMPLETE instead of opening a new
        // screen.
        setResult(BaseField.RESULT_LOGIN_COMPLETE);
        finish();

    }

    /**
     * 去订阅价格设置
     */
    @Override
    public void toSubscribe() {
        Intent intent = new Intent(this, AccountSetPriceAddActivity.class);
        // uid and authorEntity are passed on exactly as they arrived in the launching Intent,
        // including null when the caller did not set them.
        intent.putExtra("uid", uid);
        intent.putExtra("authorEntity", authorEntity);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转奖励设置
     */
    @Override
    public void toSubscriptionAward() {
        Intent intent = new Intent(this, AccountSetActivity.class);
        // Each call builds a new UserModel to read the user who has just logged in.
        intent.putExtra("producer_id", new UserModel().getLoginUserInfo().getUid());
        // The caller set isAnalyst before anyone was logged in; the account's level "2" tells it.
        intent.putExtra("isAnalyst", "2".equals(new UserModel().getLoginUserInfo().getLevel()));
        startActivity(intent);
        //用于通知主页更新数据
        sendBroadcast(new Intent("com.garteno.niustock.LOGIN_SUCCESS_ACTION").putExtra("type", "0"));
        finish();
    }

    @Override
    public void toMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Sets the shared static flag in MyApplication before leaving.
        MyApplication.isRefreshUi = true;
        setResult(TO_MIANACTIVITY);
        //用于通知主页更新数据
        sendBroadcast(new Intent("com.garteno.niustock.LOGIN_SUCCESS_ACTION").putExtra("type", "0"));
        finish();
    }

    @Override
    public void showMsg(String msg) {
        baseShowError(msg);
    }

    @Override
    public void showMsg(int resId) {
        baseShowError(getString(resId));
    }

    @Override
    public void toRetrievePassword() {
        startActivity(new Intent(this, RetrievePasswordActivity.class));
    }

    @Override
    public void setProgress() {


        mBtnLogin.setProgress();
    }

    @Override
    public void stopProgress() {

        mBtnLogin.sotpProgress();
    }


    //账号为空时隐藏清空叉叉，否则显示
    private void showClear() {
        mIvClosePhone.setVisibility(mEtUser.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    public String getAccount() {
        return mEtUser.getText().toString();
    }

    @Override
    public String getPassword() {
        return mEtPassword.getText().toString();
    }

    @Override
    public void mainToComment() {

        Intent intent;
        // Only "one_comment" opens CommentActivity; any other value opens PointoViewActivity2.
        // Both get the same id and bucket extras.
        if (commentType.equals("one_comment")) {
            //一条评论
            intent = new Intent(this, CommentActivity.class);
        } else {
            //两条那条评论了
            intent = new Intent(this, PointoViewActivity2.class);
        }
        intent.putExtra("id", id);
        intent.putExtra("bucket", bucket);
        startActivity(intent);
        finish();
    }

    @Override
    public void detailsToComent() {
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("id", id);
        // Always opens CommentActivity; only "tow_comment" adds replytoId and alils, so the
        // comment screen targets the reply.
        if (commentType.equals("tow_comment")) {
            intent.putExtra("replytoId", replytoId);
            intent.putExtra("alils", alils);
        }
        intent.putExtra("bucket", bucket);
        startActivity(intent);
        finish();
    }

    /**
     * 去选股页面
     */
    @Override
    public void stockMainToSelectStock() {
        Intent intent = new Intent(this, SelectStockActivity.class).putExtra("bucket", BUCKET_STOCK);
        startActivity(intent);
        finish();
    }

    /**
     * 回到主页
     */
    @Override
    public void stockMainToMain() {

        // MainActivity gets toInitMain=true and type "USER_TO_MAIN", which the plain
        // toMainActivity route does not send.
        startActivity(new Intent(this, MainActivity.class).putExtra("toInitMain", true).putExtra("type", "USER_TO_MAIN"));

        //用于通知主页更新数据
        sendBroadcast(new Intent("com.garteno.niustock.LOGIN_SUCCESS_ACTION").putExtra("type", "0"));
        finish();
    }

    @Override
    public void mainToBandcard() {
        // Sets the refresh flag like toMainActivity, but sends no LOGIN_SUCCESS_ACTION broadcast.
        MyApplication.isRefreshUi = true;
        startActivity(new Intent(this, FundCustodianActivity.class));
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        showClear();
        setBtnBg();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    //获取焦点改变左边的图片
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The zero defaults stay only for views other than the two fields, and the listener is set
        // on those two alone.
        int unFoucs = 0;
        int focus = 0;
        switch (v.getId()) {
            case R.id.et_user:
                //账户，或者手机号码的  有图片变化
                unFoucs = R.drawable.icon_account;
                focus = R.drawable.icon_account2;
                // The clear icon shows on focus only when the account has text, and hides whenever
                // the account field loses focus.
                if (hasFocus) {
                    if (mEtUser.getText().length() > 0) {
                        mIvClosePhone.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIvClosePhone.setVisibility(View.GONE);
                }
                break;
            //密码  有图片变化
            case R.id.et_password:
                unFoucs = R.drawable.icon_password;
                focus = R.drawable.icon_password2;
                break;
        }
        // On focus the field gets the focused icon. On blur the plain icon comes back only if the
        // field is empty, so a filled field keeps the focused icon.
        if (hasFocus) {
            Drawable drawable;
            drawable = getResources().getDrawable(focus);
            // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((EditText) v).setCompoundDrawables(drawable, null, null, null);
        } else {
            if (((EditText) v).getText().length() < 1) {
                Drawable drawable;
                drawable = getResources().getDrawable(unFoucs);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((EditText) v).setCompoundDrawables(drawable, null, null, null);
            }

        }

    }

    /**
     * 根据文本内容，设置按钮的状态
     */
    private void setBtnBg() {
        // The password needs at least 6 characters: "abc12" (5) leaves the button disabled, and
        // "abc123" (6) enables it once the account is non-empty.
        if (mEtUser.getText().length() > 0 && mEtPassword.getText().length() > 5) {
            mBtnLogin.setBackgroundResource(R.drawable.selector_btn_bg);
            mBtnLogin.setTextColor(Color.WHITE);
            mBtnLogin.setClickable(true);

        } else {
            // The button is not clickable while the input is too short, so taps do nothing instead
            // of sending a login request.
            mBtnLogin.setClickable(false);
            mBtnLogin.setBackgroundResource(R.drawable.rim_code_black);
            mBtnLogin.setTextColor(getResources().getColor(R.color.getCode_black));
        }
    }

    private void showPasswoed(int showState) {
        boolean selectedStart = false;// 点击前的状态为 未选中
        // Masks the password for states 1 and 2; any other value shows it as plain text.
        if (showState == 1 || showState == 2) {
            selectedStart = true;
        }
        mEtPassword.setTransformationMethod(selectedStart ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        mEtPassword.setSelection(mEtPassword.getText().length());
        mEtPassword.postInvalidate();
    }

    /**
     * 按 isSelected 切换密码的明文/密文显示及眼睛图标
     */
    private void showPasswoed() {
        // The icon and transformation follow the current isSelected. True gives the closed eye
        // with masked text; false gives the open eye with plain text.
        mIvShowPassword.setImageResource(isSelected ? R.drawable.btn_closeeyes : R.drawable.btn_openeyes);
        mEtPassword.setTransformationMethod(isSelected ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        // Swapping the transformation method can move the cursor, so it is put back at the end of
        // the password.
        mEtPassword.setSelection(mEtPassword.getText().length());
        mEtPassword.postInvalidate();
    }

    /**
     * --------------------------------------------
     * | 姓名 |cha|
     * 列表
     */
    class MyAdapter extends BaseAdapter {

        /**
         * The adapter holds the same List it was given, the one initPop keeps in the list field.
         */
        private List<String> mList;// 数据源
        private LayoutInflater mLayoutInflater;

        public MyAdapter(Context context, List<String> list) {
            mLayoutInflater = LayoutInflater.from(context);
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the ViewHolder stored as the view's tag, so inflation and
            // findViewById run only for new rows.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.list_itme_name, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_close = (ImageView) convertView.findViewById(R.id.iv_close);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(mList.get(position));
            // The listener is replaced on each bind because a recycled row may now show another
            // position. Tapping the close icon asks the presenter to delete that name.
            holder.iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginPresenter.deleteLoginName(mList.get(position));
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            ImageView iv_close;
        }
    }

    @Override
    public String getPageName() {
        // Uses the same string resource as the title set in initView.
        return getString(R.string.login);
    }
}
