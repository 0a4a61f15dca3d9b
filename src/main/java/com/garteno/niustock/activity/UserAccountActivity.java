/*
 * Account-settings screen that shows or hides actions according to login state, opens the profile,
 * password, about, update-check and activity screens, clears caches and logs out. After layout
 * injection, initControl builds the presenters and dialog, wires every clickable row to onClick
 * and registers a receiver for the login-success broadcast, which onDestroy unregisters.
 * initLoginView re-reads the user from the presenter and is re-run from init(), from that
 * broadcast and when a REQUEST_LOGIN result returns. Confirmation dialogs take either this
 * activity (its onBtnOk opens LoginActivity for logged-out users) or an inline listener that does
 * the real action.
 */
package com.garteno.niustock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.garteno.niustock.R;
import com.garteno.niustock.activity.Advert.AdvertSkip;
import com.garteno.niustock.activity.fragment.CFTFragment;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.net.BaseField;
import com.garteno.niustock.db.UserInfo;
import com.garteno.niustock.mvp.presenter.LoginPresenter;
import com.garteno.niustock.mvp.presenter.MainPresenter;
import com.garteno.niustock.mvp.presenter.OpenAccountPresenter;
import com.garteno.niustock.mvp.presenter.UserFragmentPresenter;
import com.garteno.niustock.mvp.view.IUserFragment;
import com.garteno.niustock.util.CacheManager;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.util.UpdateManager;
import com.garteno.niustock.view.MyBtnDialog;
import com.garteno.niustock.view.MyProgressDialog;

import java.io.File;

/** 用户账户界面 */
@InjectLayer(R.layout.activity_user_account)
public class UserAccountActivity extends BaseActivity implements View.OnClickListener, IUserFragment, MyBtnDialog.OnBtnOk, MyBtnDialog.OnLoginTo {
    private static final String TAG = UserAccountActivity.class.getSimpleName();
	@InjectView
	private Button btn_logout;
	@InjectView
	private TextView tv_mid, tv_size;
	@InjectView
	private ImageView iv_left;
	@InjectView
	private RelativeLayout rl_info;
	@InjectView
	private RelativeLayout rl_password;
	@InjectView
	private RelativeLayout rl_about;
	@InjectView
	private RelativeLayout rl_set;
	@InjectView
	private RelativeLayout rl_check_update;

	/**
	 * Progress dialog built with the clear-success text; it is shown only from the clear-cache
	 * confirmation.
	 */
	private MyProgressDialog dialog;
	private UserFragmentPresenter presenter;
	private UserInfo info;
	private BroadcastReceiver myReceiver;
	/**
	 * Holds LoginActivity.class while logged out and null while logged in; initLoginView is the
	 * only place that sets it.
	 */
	private Class c;

	private boolean isAnalyst;
	protected AdvertSkip.OnTOOwn onTOOwn;
	private AdvertSkip advertSkip;
	private String url;
	private OpenAccountPresenter openAccountPresenter;

	@InjectInit
	private void initView() {
		initControl();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}

	/**
	 * Runs once after injection; the receiver must exist before registerBroadcastReceiver, since
	 * registering a null receiver would fail.
	 */
	public void initControl() {

		openAccountPresenter = new OpenAccountPresenter(this);
		advertSkip = new AdvertSkip(onTOOwn, this);
		presenter = new UserFragmentPresenter(this);
		dialog = new MyProgressDialog(this, getString(R.string.clear_success), false);
		iv_left.setImageResource(R.drawable.navicon_back);
		iv_left.setOnClickListener(this);
		tv_mid.setText(R.string.account_set);
		// If the size cannot be computed, the label falls back to "0KB" rather than leaving the
		// layout text.
		try {
			tv_size.setText(CacheManager.getTotalCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
			tv_size.setText("0KB");
		}
		iv_left.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
		rl_info.setOnClickListener(this);
		rl_password.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		rl_check_update.setOnClickListener(this);
		rl_set.setOnClickListener(this);
		// This row is not an injected field, so it is looked up by id here.
		findViewById(R.id.rl_my_activity).setOnClickListener(this);
		initLoginView();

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

	private void initLoginView() {
		// mainPresenter is an inherited field; it is created on first need so that every caller of
		// this method has one.
		if (mainPresenter == null) {
			mainPresenter = new MainPresenter(this);
		}
		info = mainPresenter.getUserInfo();

		/** 已登录处理方式 */
		if (LoginPresenter.isLongin()) {
			if (info != null) {
				StringBuffer sb = new StringBuffer();

				if (!Tools.isNull(info.getCompany()) || !Tools.isNull(info.getFields())) {
					sb.append("（");
				}
				sb.append(Tools.isNull(info.getCompany()) ? "" : info.getCompany());
				sb.append(!Tools.isNull(info.getCompany()) && !Tools.isNull(info.getFields()) ? " " : "");
				sb.append(Tools.isNull(info.getFields()) ? "" : info.getFields());
				if (!Tools.isNull(info.getCompany()) || !Tools.isNull(info.getFields())) {
					sb.append("）");
				}

				// isAnalyst is true only when the level is exactly "2"; a null level gives false.
				isAnalyst = "2".equals(info.getLevel());
				LogUtil.e(TAG, "isAnalyst:" + isAnalyst);
				btn_logout.setVisibility(View.VISIBLE);
			}
			c = null;
		} else {
			c = LoginActivity.class;
			btn_logout.setVisibility(View.GONE);
		}
	}


	/** 注册广播接收器 */
	private void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter("com.garteno.niustock.LOGIN_SUCCESS_ACTION");
		registerReceiver(myReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.iv_left:
			finish();
			break;
		// 资料
		case R.id.rl_info:
			if (LoginPresenter.isLongin()) {
				startActivity(new Intent(this, UpdateInfoActivity.class));

			} else {
				// Passing this activity as the listener means confirming opens LoginActivity
				// through onBtnOk.
				showBtnDiglog(getString(R.string.no_login), getString(R.string.to_login), this);
			}
			break;

		// 修改密码
		case R.id.rl_password:
			startActivity(new Intent(this, RetrievePasswordActivity.class).putExtra("change_password", getString(R.string.change_password)));

			break;
		// 关于
		case R.id.rl_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		// 版本检测
		case R.id.rl_check_update:
			new UpdateManager(this).checkUpdateUser(this);
			break;

		// 清除缓存
		case R.id.rl_set:
			showBtnDiglog(getString(R.string.ok_clear), getString(R.string.ok), new MyBtnDialog.OnBtnOk() {

				@Override
				public void onBtnOk() {
					// The image cache directory is removed recursively before CacheManager clears
					// the rest, then the label is refreshed with the new total.
					DeleteFile(new File(BaseField.imageCacheDir));
					if (!dialog.isShowing()) {
						dialog.show();
					}
					CacheManager.clearAllCache(UserAccountActivity.this);
					try {
						tv_size.setText(CacheManager.getTotalCacheSize(UserAccountActivity.this));
					} catch (Exception e) {
						e.printStackTrace();
						tv_size.setText("0KB");
					}
				}
			});
			break;

		case R.id.btn_logout:
			showBtnDiglog(getString(R.string.ok_log), getString(R.string.ok), new MyBtnDialog.OnBtnOk() {
				@Override
				public void onBtnOk() {
					// Logout is delegated to the presenter, which reports back through
					// logout(String) or toLoginActivity; cookies are cleared right after the call.
					presenter.logout();
					CFTFragment.clearCookies(UserAccountActivity.this);
				}
			});
			break;
		case R.id.rl_my_activity:
			if (LoginPresenter.isLongin()) {
				startActivity(new Intent(this, MyDynamicActivity.class));
			} else {
				showBtnDiglog(getString(R.string.no_login), getString(R.string.to_login), this);
			}
			break;
		default:
			break;
		}
	}


	@Override
	public void logout(String resute) {
		Tools.Toast(this, resute);
	
	}

	@Override
	public void toLoginActivity() {
		// The activity finishes immediately after launching login.
		startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
		this.finish();
	}

	@Override
	public void setUrl(String url) {

	}

	/**
	 * The request code for LoginActivity.
	 */
	private static final int REQUEST_LOGIN = 110;

	/** login回调  */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored, so any return from REQUEST_LOGIN refreshes the view.
		if (requestCode == REQUEST_LOGIN) {
			initLoginView();
		}
	}

	/**
	 * Deletes depth-first: children are removed before their directory because File.delete does
	 * not remove a non-empty directory. A missing path does nothing.
	 */
	public void DeleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();

				if (files != null && files.length != 0) {
					for (File f : files) {
						DeleteFile(f);
					}
					file.delete();
				} else
					file.delete();
			}
		}
	}

	/**
	 * Sums direct files by length and subdirectories via CacheManager.getFolderSize, then divides
	 * twice by 1024 with integer division, so the result is whole megabytes truncated; 3,000,000
	 * bytes gives 2929 then 2. A non-directory (null listing) or any exception yields 0.
	 */
	public long getFileSize(File f) {
		long size = 0;
		try {
			File flist[] = f.listFiles();
			if (flist != null) {
				for (int i = 0; i < flist.length; i++) {
					if (flist[i].isDirectory()) {
						size = size + CacheManager.getFolderSize(flist[i]);
					} else {
						size = size + flist[i].length();
					}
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
	public String getPageName() {
		return null;
	}

	/**
	 * 未登录时的 下一步
	 */
	@Override
	public void onBtnOk() {
		startActivity(new Intent(this, LoginActivity.class));
	}

	@Override
	public void onLoginTo(int type) {
		switch (type) {
		/** 登录到  MainActivity-->BindCardActivity */
		case 0:

			Intent intent = new Intent(this, LoginActivity.class);

			intent.putExtra("position", "POSITION_MAINTOBINDCARD");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
