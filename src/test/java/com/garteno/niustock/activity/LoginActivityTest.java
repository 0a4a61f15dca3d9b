/*
 * Covers logging in, where the app goes next, a wrong password, and a password reset by SMS code,
 * all against the test server. type builds LoginActivity from an intent, fills in the phone and
 * password, and taps login. loginAt waits until that screen finishes and returns the next started
 * activity, so each check reads where the login led from the application's queue of starts. error
 * reads the message of the latest popup, which is how these screens report failures.
 */
package com.garteno.niustock.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.activity.fragment.UserFragment;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.db.DaoService;
import com.garteno.niustock.mvp.presenter.LoginPresenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTest {

    /** No answer of this test's requests may reach the next test's screens. */

    @Test
    public void logsInAndKeepsTheUserAndTheSession() throws Exception {
        login("13900000001", "123456");
        // The session lives in MyApplication's static cookie list, which should hold three or more
        // entries after login.
        assertTrue(MyApplication.cookies.size() >= 3);
        assertEquals("张小凡", new LoginPresenter().getUserInfo().getAlias());
        // the watch list is kept too, and the "me" tab of the main screen the login opens shows the user
        assertEquals(Arrays.asList("SH600000", "SZ000001", "SH600519"), DaoService.loadStockName());
        // The login queued the main screen, and the main screen is then built from that intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(4);
        // Tab 4 is the me tab. Its data is requested only when it is shown, so pending requests
        // finish before the name is read.
        waitForRequests();
        assertEquals("张小凡", ((TextView) me(main).getView().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndLogsNobodyIn() throws Exception {
        // The password differs from the account's, so the login must fail.
        LoginActivity activity = type(new Intent(), "13900000001", "1234567");
        // The error arrives asynchronously, in the popup that error() reads.
        waitUntil(() -> activity.getString(R.string.error_invalid).equals(error()));
        // Nobody is logged in, and the login screen stays open.
        assertFalse(LoginPresenter.isLongin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void afterLoginThePositionDecidesWhereTheUserGoes() throws Exception {
        // none: the main screen
        assertEquals(MainActivity.class.getName(), loginAt(new Intent()).getComponent().getClassName());
        // back to a topic's comments, with the topic handed on
        Intent next = loginAt(new Intent().putExtra("position", "main_position")
                .putExtra("commentType", "tow_comment").putExtra("id", "analyst-1").putExtra("bucket", "analyst"));
        assertEquals(PointoViewActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("analyst-1", next.getStringExtra("id"));
        assertEquals("analyst", next.getStringExtra("bucket"));
        // from the watch list: on to choosing stocks
        next = loginAt(new Intent().putExtra("position", "STOCK_MAIN_POSITION"));
        assertEquals(SelectStockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("stock", next.getStringExtra("bucket"));
        // stay where the user was: the caller gets 101 and nothing new opens
        LoginActivity activity = type(new Intent().putExtra("position", "logintoinsitu_position"), "13900000001", "123456");
        waitUntil(activity::isFinishing);
        assertEquals(101, shadowOf(activity).getResultCode());
        // The queue is empty, because nothing else was started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void resetsAForgottenPasswordAndTheNewOneLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgot_password).performClick();
        // The forgotten-password link queues the reset screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RetrievePasswordActivity reset = Robolectric.buildActivity(RetrievePasswordActivity.class, next).setup().get();
        reset.findViewById(R.id.rl_retrieve_password).performClick();
        ((EditText) reset.findViewById(R.id.et_user)).setText("13900000002");
        reset.findViewById(R.id.tv_get_code).performClick();
        // Lets the code request reach the server, which then holds the code that smsCode returns.
        waitForRequests();
        ((EditText) reset.findViewById(R.id.et_code)).setText(server.smsCode("13900000002"));
        ((EditText) reset.findViewById(R.id.et_newpassword)).setText("reset2468");
        reset.findViewById(R.id.btn_login).performClick();

        // logged in with the new password, on to the main screen
        Intent[] main = new Intent[1];
        // The assignment inside the condition keeps the intent once it appears. This matters
        // because getNextStartedActivity removes it from the queue.
        waitUntil(() -> (main[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        assertEquals("陈一鸣", new LoginPresenter().getUserInfo().getAlias());
        // Clearing the cookies drops the session the reset made, so the next login proves the new
        // password against the server.
        MyApplication.cookies.clear();
        login("13900000002", "reset2468");
    }

    @Test
    public void resettingThePasswordOfAnUnknownPhoneSaysItIsNotRegistered() throws Exception {
        RetrievePasswordActivity reset = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        reset.findViewById(R.id.rl_retrieve_password).performClick();
        ((EditText) reset.findViewById(R.id.et_user)).setText("13700000006");
        reset.findViewById(R.id.tv_get_code).performClick();
        waitUntil(() -> reset.getString(R.string.phone_unregistered).equals(error()));
        // No code is stored for a phone the server does not know.
        assertEquals(null, server.smsCode("13700000006"));
    }

    private static UserFragment me(MainActivity main) {
        // Scans the fragments added to the main activity for the me tab. The result is null if
        // that tab was never created.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) {
                return (UserFragment) f;
            }
        }
        return null;
    }

    /** The text of the error bar the screen showed last, or null. */
    private static String error() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The message sits in tv_err inside the popup's content view. With no popup shown yet,
        // this gives null.
        return popup == null ? null : ((TextView) popup.getContentView().findViewById(R.id.tv_err)).getText().toString();
    }

    /** Logs in on a login screen started with the intent; the screen it opens then. */
    private Intent loginAt(Intent intent) throws Exception {
        LoginActivity activity = type(intent, "13900000001", "123456");
        waitUntil(activity::isFinishing);
        // Reached only after the screen finished, so the start it queued is already recorded.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private LoginActivity type(Intent intent, String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_user)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // Only taps login without waiting; callers wait for finishing or for an error as their
        // case needs.
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

}
