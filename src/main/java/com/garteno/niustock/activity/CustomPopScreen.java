/*
 * Shows a dialog-style Activity whose title text and two buttons come from the static show()
 * methods, passed as intent extras. The callback is held in a static field, so each show() call
 * replaces it, and the two-argument variant clears it. A click on either button runs the callback
 * at most once and then closes the screen.
 */
package com.garteno.niustock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garteno.niustock.R;

/**
 * 自定义弹窗
 **/
public class CustomPopScreen extends Activity implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance and set before the Activity starts.
	 */
	private static Callback mCallback = null;

	public interface Callback {
		void onBack(View v);
	}
	
	public static void show (Context context, String title, String msg) {
		mCallback = null;
		Intent mIntent = new Intent();
		mIntent.setClass(context, CustomPopScreen.class);
		// NEW_TASK is required so that show() also works from a non-Activity context such as the
		// application.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.putExtra("title", title);
		mIntent.putExtra("msg", msg);
		context.startActivity(mIntent);
	}

	public static void show (Context context, String title, String msg, Callback callback) {
		mCallback = callback;
		Intent mIntent = new Intent();
		mIntent.setClass(context, CustomPopScreen.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.putExtra("title", title);
		mIntent.putExtra("msg", msg);
		context.startActivity(mIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_dialog);
		Bundle mExtra = getIntent().getExtras();
		// Without extras the screen closes at once.
		if (null == mExtra)
			finish();
		else {
			String title = null;
			if (mExtra.containsKey("title"))
				title = mExtra.getString("title");
			String msg = mExtra.getString("msg");

			TextView tv_title = (TextView) findViewById(R.id.tv_msg);
			TextView tv_pop1 = (TextView) findViewById(R.id.btn_cancel);
			TextView tv_pop2 = (TextView) findViewById(R.id.btn_ok);

			// The title is written into the tv_msg view.
			tv_title.setText(title);
			tv_pop1.setOnClickListener(this);
			tv_pop2.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (null != mCallback) {
			mCallback.onBack(v);
			// Cleared after use so that a later instance shown without a callback cannot run it
			// again.
			mCallback = null;
		}
		finish();
	}
}
