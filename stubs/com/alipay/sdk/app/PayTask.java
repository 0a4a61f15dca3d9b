/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): a plain stand-in written from its
 * callers (activity/PayActivity, mvp/presenter/SubscriptionPresenter). Nothing is paid: pay keeps
 * the pay string it was handed (lastPayInfo) and answers in the SDK's result form
 * "resultStatus={..};memo={..};result={..}" with status 6001 (cancelled, unpaid). Only a test's own
 * call to setAnswerPaid(true) makes it answer 9000 (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The pay string of the last pay call. */
	public static volatile String lastPayInfo;

	private static volatile boolean answerPaid;

	public PayTask(Activity activity) {
	}

	/** For tests only: true makes pay answer paid (9000), false unpaid (6001, the default). */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	public String pay(String payInfo, boolean isShowPayLoading) {
		lastPayInfo = payInfo;
		if (answerPaid) {
			return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
