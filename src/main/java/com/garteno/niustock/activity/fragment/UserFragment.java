/*
 * Builds the user tab: a header that shows whether the user is logged in, plus rows for opening an
 * account, the personal home page, assets, subscription rewards and account settings.
 * initLoginView reads the stored user info to fill the header and to set targetClass and
 * isAnalyst, which later click handlers depend on. It runs when the view is created, in init, when
 * a login-success broadcast arrives, and when a LoginActivity started for result returns. initView
 * registers that broadcast receiver and onDestroy unregisters it. The open-account address is
 * requested from a presenter once, then cached in url for later taps.
 */
package com.garteno.niustock.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.garteno.niustock.R;
import com.garteno.niustock.activity.AccountSetActivity;
import com.garteno.niustock.activity.Advert.AdvertSkip;
import com.garteno.niustock.activity.HomePageActivity;
import com.garteno.niustock.activity.LoginActivity;
import com.garteno.niustock.activity.UserAccountActivity;
import com.garteno.niustock.base.BaseFragment;
import com.garteno.niustock.base.GlideCircleTransform;
import com.garteno.niustock.brirovo.Constants;
import com.garteno.niustock.db.UserInfo;
import com.garteno.niustock.brirovo.QHTConfig;
import com.garteno.niustock.brirovo.entity.SignInfoEntity;
import com.garteno.niustock.brirovo.model.TradeModel;
import com.garteno.niustock.mvp.bean.AuthorBean;
import com.garteno.niustock.mvp.model.UserModel;
import com.garteno.niustock.mvp.presenter.LoginPresenter;
import com.garteno.niustock.mvp.presenter.OpenAccountPresenter;
import com.garteno.niustock.mvp.presenter.UserFragmentPresenter;
import com.garteno.niustock.mvp.view.IUserFragment;
import com.garteno.niustock.util.CacheManager;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.view.MyBtnDialog;
import com.garteno.niustock.view.MyProgressDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.kwlopen.sdk.activity.KwlOpenActivity;

import java.io.File;

public class UserFragment extends BaseFragment implements View.OnClickListener, IUserFragment, MyBtnDialog.OnBtnOk, MyBtnDialog.OnLoginTo {
    /**
     * Request code that onActivityResult matches to refresh the header after login.
     */
    private static final int REQUEST_LOGIN = 110;
    @InjectView
    private RelativeLayout rl_open_an_account;
    @InjectView
    private RelativeLayout rl_account_set;
    @InjectView
    private ImageView iv_right;
    @InjectView
    private TextView tv_mid;
    @InjectView
    private ImageView iv_left;
    @InjectView
    private RelativeLayout rl_h;
    @InjectView
    private RelativeLayout rl_assets;
    @InjectView
    private RelativeLayout rl_Subscription_Award;
    @InjectView
    private RelativeLayout rl_homepage;

    @InjectView
    private ImageView iv_head;
    @InjectView
    private TextView tv_name;
    @InjectView
    private TextView tv_level;

    private View view;
    /**
     * Holds the user info read by the last initLoginView call; the home-page row builds its
     * AuthorBean from it.
     */
    private UserInfo info;
    /**
     * Stays null until setUrl receives a non-null address; after that, open-account taps open it
     * directly.
     */
    private String url;
    private OpenAccountPresenter openAccountPresenter;
    private AdvertSkip advertSkip;

    private static final String TAG = UserFragment.class.getSimpleName();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated against the container without attaching to it, then views are
        // bound before the config setup and the data load run.
        view = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_user, container, false);
        initView();
        initTestData();
        loadData();
        return view;
    }

    private void loadData() {
    }

    /**
     * Runs on every view creation; the entry is added to the shared QHTConfig sign-info list only
     * when the list does not hold it yet.
     */
    private void initTestData() {
        QHTConfig.getInstance().setUrlType(Constants.URL_TYPE_KWL);
        SignInfoEntity testSignInfo = new SignInfoEntity(16000,
                "50022");
        if (!QHTConfig.getInstance().signInfoList.contains(testSignInfo)) {
            QHTConfig.getInstance().signInfoList.add(testSignInfo);
        }
        TradeModel.querySecuUrl(getActivity());
        TradeModel.queryTradeH5Url(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private UserFragmentPresenter presenter;
    /**
     * LoginActivity while logged out and null while logged in; taps on the avatar and the name
     * navigate only when it is non-null.
     */
    private Class targetClass;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initView registered.
        getActivity().unregisterReceiver(myReceiver);
    }

    /**
     * Injection must come first because the presenters and listeners use the injected views. Any
     * receiver left from an earlier view creation on the same instance is unregistered before a
     * new one is made, so repeated onCreateView calls do not stack registrations.
     */
    public void initView() {
        Handler_Inject.injectOrther(this, view);
        openAccountPresenter = new OpenAccountPresenter(this);
        advertSkip = new AdvertSkip(onTOOwn, getActivity());
        presenter = new UserFragmentPresenter(this);
        dialog = new MyProgressDialog(context, getString(R.string.clear_success), false);
        tv_mid.setText(R.string.user);
        iv_right.setVisibility(View.GONE);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        rl_h.setOnClickListener(this);
        rl_homepage.setOnClickListener(this);
        rl_open_an_account.setOnClickListener(this);
        rl_assets.setOnClickListener(this);
        rl_homepage.setOnClickListener(this);
        rl_Subscription_Award.setOnClickListener(this);
        rl_account_set.setOnClickListener(this);
        initLoginView();
        if (myReceiver != null) {
            getActivity().unregisterReceiver(myReceiver);
        }
        myReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initLoginView();
            }
        };
        registerBroadcastReceiver();
    }

    @Override
    public void init() {
        super.init();
        try {
            initLoginView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.e("UserFragment", "刷新登录");
    }

    /**
     * Level "2" gives the analyst label followed by an optional suffix; every other level gives
     * the ordinary-user label. With company "A" and fields "B" the suffix is "（A B）", with only
     * company "A" it is "（A）", and with neither it is empty. isAnalyst and the home-page row
     * follow the same level check. When logged in but no info is found, the texts are left as they
     * were and only targetClass is cleared.
     */
    private void initLoginView() {
        info = mainPresenter.getUserInfo();
        if (LoginPresenter.isLongin()) {
            if (info != null) {
                tv_name.setText(info.getAlias());
                tv_level.setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                if (!Tools.isNull(info.getCompany()) || !Tools.isNull(info.getFields())) {
                    sb.append("（");
                    sb.append(Tools.isNull(info.getCompany()) ? "" : info.getCompany());
                    sb.append(Tools.isNull(info.getCompany()) || Tools.isNull(info.getFields()) ? "" : " ");
                    sb.append(Tools.isNull(info.getFields()) ? "" : info.getFields());
                    sb.append("）");
                }
                tv_level.setText("2".equals(info.getLevel()) ? getString(R.string.analyst) + sb : getString(R.string.Ordinary_users));
                isAnalyst = "2".equals(info.getLevel()) ? true : false;
                LogUtil.e(TAG, "isAnalyst:" + isAnalyst);
                rl_homepage.setVisibility("2".equals(info.getLevel()) ? View.VISIBLE : View.GONE);
                tv_level.setVisibility(tv_level.getText().length() > 0 ? View.VISIBLE : View.GONE);
                // The avatar is cached on disk, cropped to a circle, and replaced by icon_toux if
                // loading fails; with no avatar URL the previous image stays.
                if (!Tools.isNull(info.getAvatar())) {
                    Glide.with(this).load(info.getAvatar())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
                            .error(R.drawable.icon_toux)
                            .into(iv_head);
                }
            }
            targetClass = null;
        } else {
            rl_homepage.setVisibility(View.GONE);
            tv_name.setText(R.string.login);
            tv_level.setVisibility(View.GONE);
            targetClass = LoginActivity.class;
            iv_head.setImageResource(R.drawable.icon_toux);
            // The name listener is attached only in the logged-out branch; after login it stays
            // attached, but a null targetClass makes it do nothing.
            tv_name.setOnClickListener(this);
        }
    }

    private MyProgressDialog dialog;

    // 动态广播
    private BroadcastReceiver myReceiver;

    /**
     * Every broadcast with this action runs initLoginView again, so the header changes as soon as
     * login succeeds elsewhere.
     */
    private void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.garteno.niustock.LOGIN_SUCCESS_ACTION");
        // 注册广播
        getActivity().registerReceiver(myReceiver, myIntentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_open_an_account:// 开户
                // With no cached url, the first tap asks the presenter for it, and setUrl then
                // caches it and opens the page.
                if (url != null) {
                    KwlOpenActivity.show(context, url, getResources().getString(R.string.title_open_list), true);
                } else {
                    if (openAccountPresenter != null) {
                        openAccountPresenter.getUrl("http://www.stockapp.example/api/res/buckets/brokersLink");
                    }
                }
                break;
            case R.id.tv_name:
                if (targetClass != null) {
                    startActivity(new Intent(context, targetClass));
                }
                break;
            case R.id.iv_head:
                if (targetClass != null) {
                    startActivity(new Intent(context, targetClass));
                }
                break;
            case R.id.rl_homepage:// 我的主页
                if (info != null) {
                    // The uid, alias, avatar and level are copied into an AuthorBean, which is
                    // passed to HomePageActivity under the "UserInfo" key.
                    AuthorBean bean = getAuthorBean(info);
                    getContext().startActivity(new Intent(getContext(), HomePageActivity.class).putExtra("UserInfo", bean));
                }
                break;
            case R.id.rl_assets:
                if (onTOOwn != null) {
                    // Hands the "MY_CFTF" key to the host callback, but only when the host
                    // supplied one.
                    onTOOwn.toOwn("MY_CFTF");
                }
                break;
            case R.id.rl_Subscription_Award:
                if (LoginPresenter.isLongin()) {
                    toSubscriptionAward();
                } else {
                    // Type 0 is the case that onLoginTo handles.
                    showBtnDiglog(getString(R.string.no_login), getString(R.string.to_login), this, 0);
                }
                break;
            case R.id.rl_account_set:
                getContext().startActivity(new Intent(getActivity(), UserAccountActivity.class));
                break;

            default:
                break;
        }
    }


    private AuthorBean getAuthorBean(UserInfo info) {
        AuthorBean bean = new AuthorBean();
        bean.setUid(info.getUid());
        bean.setAlias(info.getAlias());
        bean.setAvatar(info.getAvatar());
        bean.setLevel(info.getLevel());
        return bean;
    }

    /**
     * True only when the last initLoginView saw level "2"; it is passed as an extra to the
     * subscription and login screens.
     */
    private boolean isAnalyst;

    private void toSubscriptionAward() {
        Intent intent = new Intent(getActivity(), AccountSetActivity.class);
        // The producer id comes from a new UserModel's login info, not from the info field.
        intent.putExtra("producer_id", new UserModel().getLoginUserInfo().getUid());
        intent.putExtra("isAnalyst", isAnalyst);
        startActivity(intent);
    }

    @Override
    public void logout(String resute) {
        Tools.Toast(getContext(), resute);
    }

    @Override
    public void toLoginActivity() {
        // Started for result with REQUEST_LOGIN so that onActivityResult refreshes the header
        // afterwards.
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_LOGIN);
    }

    @Override
    public void setUrl(String url) {
        // A null address is ignored; a non-null one is cached and opened right away.
        if (url != null) {
            this.url = url;
            KwlOpenActivity.show(context, url, getResources().getString(R.string.title_open_list), true);
        }
    }

    // 回调方法，从第二个页面回来的时候会执行这个方法

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so the header is read again whether or not the login
        // finished.
        if (requestCode == REQUEST_LOGIN) {
            initLoginView();
        }
    }

    /**
     * 将删除文件及目录抽象成删除目录方法
     */
    public void DeleteFile(File file) {
        // Deletes depth-first: a file is deleted directly, and a directory has each child deleted
        // before the directory itself. A null child list is treated as empty, and a path that does
        // not exist is left alone.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
                file.delete();
                return;
            } else if (file.isDirectory()) {
                File[] childFile = file.listFiles();
                if (childFile == null || childFile.length == 0) {
                    file.delete();
                    return;
                }
                for (File f : childFile) {
                    DeleteFile(f);
                }
                file.delete();
                return;
            }
        }
    }

    // 取得文件夹大小
    public long getFileSize(File f) {
        // Adds up direct file lengths and CacheManager.getFolderSize for subdirectories, then
        // divides by 1024 twice in integer math to get whole megabytes. For example, 3,500,000
        // bytes becomes 3417 and then 3. A plain file or an unreadable directory gives a null list
        // and returns 0, and any exception also returns 0.
        long size = 0;
        try {
            File flist[] = f.listFiles();
            if (flist == null)
                return 0;
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + CacheManager.getFolderSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
            size = size / 1024 / 1024;
        } catch (Exception e) {
            e.printStackTrace();
            size = 0;
        }
        return size;
    }


    @Override
    public void onBtnOk() {
        startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public void onLoginTo(int type) {
        switch (type) {
            case 0: {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("isAnalyst", isAnalyst);
                intent.putExtra("position", "POSITION_TOSUBSCRIPTION_AWARD");
                startActivity(intent);
            }
            break;

            default:
                break;
        }
    }

}
