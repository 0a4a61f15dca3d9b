/*
 * Lets one object serve as both the Context that views are built with and the CordovaInterface
 * that Cordova asks for. Launches that expect a result go straight to the wrapped Activity. A
 * single cached thread pool is handed to every caller of getThreadPool.
 */
package com.brirovo.sdk.cordova;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 包装 Activity 的 Context，同时是 CordovaInterface：
 * 用它 cloneInContext 出的 LayoutInflater 加载的 CordovaWebView，
 * 初始化时从自己的 getContext() 取得 CordovaInterface。
 */
public class CordovaContext extends ContextWrapper implements CordovaInterface {

	private final Activity activity;
	/**
	 * The same pool is returned on every getThreadPool call, so all plugins using this context
	 * share its threads; a cached pool adds threads on demand and reuses idle ones.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();

	public CordovaContext(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * The command plugin is not recorded; only intent and requestCode reach the wrapped Activity.
	 */
	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
		// 结果由 Activity 自己的 onActivityResult 接收
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * No-op: no plugin is kept as a result callback, so nothing is routed back to a plugin from
	 * here.
	 */
	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	/**
	 * Every message id gets null, so no message is consumed by this context.
	 */
	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}
}
