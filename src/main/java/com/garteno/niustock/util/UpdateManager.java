/*
 * Fetches version information as a list from a server and compares the first entry's version code
 * with the installed one, offering an upgrade dialog when the server's is higher. checkUpdateUser
 * reports every outcome to the user, while checkUpdate runs at most once per calendar day and
 * stays silent unless a dialog is shown. Both share the "version" preferences, which keep a "date"
 * and a skipped "code". Both pass the chosen URL to download, which queues the file with the
 * system DownloadManager.
 */
package com.garteno.niustock.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.garteno.niustock.R;
import com.garteno.niustock.mvp.bean.UpdateVersionBean;
import com.garteno.niustock.net.HttpGsonVolley;
import com.garteno.niustock.net.HttpGsonVolleyListener;
import com.garteno.niustock.view.UpgradeDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 更新管理器
 */
public class UpdateManager {

	private static final String TAG = UpdateManager.class.getSimpleName();

	/** 上下文 */
	private Context mContext;
	/**
	 * Private "version" store: "date" holds the day of the last automatic prompt as yyyy-MM-dd,
	 * and "code" holds the server version the user chose to skip.
	 */
	private SharedPreferences sPreferences;

	public UpdateManager(Context context) {
		this.mContext = context;
		sPreferences = mContext.getSharedPreferences("version", Context.MODE_PRIVATE);
	}

	/**
	 * 检查应用程序更新 由用户主动检查
	 */
	public void checkUpdateUser(final Activity context) {
		HttpGsonVolley<List<UpdateVersionBean>> httpGsonVolley = new HttpGsonVolley<>();
		Type t = new TypeToken<List<UpdateVersionBean>>() {
		}.getType();

		httpGsonVolley.get("http://www.updates.example/api/res/buckets/version", t,
				new HttpGsonVolleyListener<List<UpdateVersionBean>>() {
					@Override
					public void onSuccessResponse(final List<UpdateVersionBean> response) {
						try {
							int versionCode = Tools.getVersionCode(context);
							// Only the first list entry is read; a null or empty list, or an entry
							// without content, ends in the failure toast.
							if (response != null && response.size() > 0 && response.get(0).getContent() != null) {
								// The version code arrives as a string; a non-numeric value throws
								// here and is caught below, giving the same failure toast as an
								// empty response.
								final int sversionCode = Integer.parseInt(response.get(0).getContent().getVersionCode());
								if (sversionCode > versionCode) {
									final UpgradeDialog dialog = new UpgradeDialog(context);
									dialog.show();
									dialog.setMsgText(response.get(0).getContent().getVersionDesc());
									dialog.setTitleText(response.get(0).getContent().getVersionName());
									dialog.setRightOnClick(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											download(response.get(0).getContent().getUrl());
											Toast.makeText(mContext, "正在后台努力下载 ... ", Toast.LENGTH_LONG).show();
											dialog.dismiss();
										}
									});

									dialog.setLeftOnClick(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Ticking the dialog's checkbox before closing records
											// this server version. For example, installed 10 and
											// server 12 gives code=12, so checkUpdate stays quiet
											// for 12 but prompts again for 13; this user-started
											// check itself ignores the stored code.
											if (dialog.getCbChecked()) {
												sPreferences.edit().putInt("code", sversionCode).commit();
											}
											dialog.dismiss();
										}
									});
								} else {
									// No newer version: a plain confirmation dialog, dismissed by
									// its OK button.
									AlertDialog.Builder builder = new AlertDialog.Builder(context);
									builder.setTitle("已经是最新版本！");
									builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									AlertDialog dialog = builder.create();
									dialog.show();
								}
							} else {
								Toast.makeText(mContext, "检查失败", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(mContext, "检查失败", Toast.LENGTH_LONG).show();
						}
						LogUtil.e(TAG, "response : " + response);
					}

					@Override
					public void onErrorResponse(Object error) {
						LogUtil.d(TAG, "error : " + error);
						Toast.makeText(mContext, "检查失败", Toast.LENGTH_LONG).show();
					}
				});
	}


	/**
	 * 检查应用程序更新 提供由系统检查
	 */
	public void checkUpdate() {
		// Compares the stored day with today's date string, so repeated calls on one day reach the
		// network only until a prompt has been shown that day.
		if (!sPreferences.getString("date", "").equals(Tools.getCurrentTime("yyyy-MM-dd"))) {
			HttpGsonVolley<List<UpdateVersionBean>> httpGsonVolley = new HttpGsonVolley<>();
			Type t = new TypeToken<List<UpdateVersionBean>>() {
			}.getType();

			httpGsonVolley.get("http://www.updates.example/api/res/buckets/version", t,
					new HttpGsonVolleyListener<List<UpdateVersionBean>>() {
						@Override
						public void onSuccessResponse(final List<UpdateVersionBean> response) {
							try {
								int versionCode = Tools.getVersionCode(mContext);
								if (response != null && response.size() > 0 && response.get(0).getContent() != null) {
									final int sversionCode = Integer.parseInt(response.get(0).getContent().getVersionCode());
									// Both must hold: the server version is newer and is not the
									// one the user chose to skip.
									if (sversionCode > versionCode
											&& sPreferences.getInt("code", -1) != sversionCode) {
										final UpgradeDialog dialog = new UpgradeDialog(mContext);
										dialog.show();
										dialog.setMsgText(response.get(0).getContent().getVersionDesc());
										dialog.setTitleText(response.get(0).getContent().getVersionName());
										dialog.setRightOnClick(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												download(response.get(0).getContent().getUrl());
												Toast.makeText(mContext, "正在后台努力下载 ... ", Toast.LENGTH_LONG).show();
												dialog.dismiss();
											}
										});

										dialog.setLeftOnClick(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if (dialog.getCbChecked()) {
													sPreferences.edit().putInt("code", sversionCode).commit();
												}
												dialog.dismiss();
											}
										});

										// The date is written only after a dialog is shown, so a
										// day on which nothing newer exists queries again on the
										// next call.
										sPreferences.edit().putString("date", Tools.getCurrentTime("yyyy-MM-dd")).commit();
									}
								} else {
									LogUtil.e(TAG, "获取版本信息数据异常 ：" + response);
								}
							} catch (Exception e) {
								// Parsing and response errors are only printed; the automatic
								// check shows nothing to the user.
								e.printStackTrace();
							}
							LogUtil.e(TAG, "response : " + response);
						}

						// Network errors are ignored silently in the automatic check.
						@Override
						public void onErrorResponse(Object error) {
						}
					});
		}
	}



	/**
	 * Starts a background download of the URL through the system DownloadManager, typed as an APK,
	 * listed in the downloads UI, with a notification that stays after completion.
	 */
	private void download(String url) {
		DownloadManager dManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// The file always goes to the public Downloads directory under one fixed name.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "niustock.apk");
		request.setDescription("牛骨债券新版本下载");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setMimeType("application/vnd.android.package-archive");
		request.allowScanningByMediaScanner();
		request.setVisibleInDownloadsUi(true);
		// enqueue returns the id of the queued download, saved in the separate "downloadcomplete"
		// preferences under "refernece", overwriting any earlier id.
		long refernece = dManager.enqueue(request);
		SharedPreferences sPreferences = mContext.getSharedPreferences("downloadcomplete", 0);
		sPreferences.edit().putLong("refernece", refernece).commit();
	}
}
