/*
 * Drives registration against the test server of ServerTest. A phone is typed and a code requested
 * on RegisteredActivity, then the code and a password are entered, then a nickname and avatar are
 * set on RegisteredPerfectActivity. verify chains askCode and enter. enter reads the next intent
 * queued on the application shadow and builds RegisteredPerfectActivity from it, or returns null
 * when nothing was started. Refusals are read through error(), so every step shares the
 * application shadow's started-activity queue and its latest popup.
 */
package com.garteno.niustock.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.db.UserInfo;
import com.garteno.niustock.mvp.presenter.LoginPresenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisteredActivityTest extends ServerTest {

    /** No answer of this test's requests may reach the next test's screens. */

    @Test
    public void registersWithCodeNicknameAndAvatarAndLogsIn() throws Exception {
        RegisteredActivity activity = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        RegisteredPerfectActivity perfect = verify(activity, "13700000009");
        ((EditText) perfect.findViewById(R.id.et_username)).setText("新股民");
        // The avatar is picked through the static helper of UserAccountActivityTest, which answers
        // the album and crop requests.
        UserAccountActivityTest.pickAvatar(perfect, R.id.iv_head);
        perfect.findViewById(R.id.btn_Complete).performClick();

        // Completion is judged by the completion screen finishing, before any stored login or user
        // data is read.
        waitUntil(perfect::isFinishing);
        assertTrue(LoginPresenter.isLongin());
        UserInfo user = new LoginPresenter().getUserInfo();
        assertEquals("新股民", user.getAlias());
        // Only part of the path is checked, so the test does not depend on the host or the file
        // name the server picks for the upload.
        assertTrue(user.getAvatar().contains("/files/avatar"));
        assertEquals("13700000009", new LoginPresenter().getUserLogin().getName());
        // enter already took the RegisteredPerfectActivity intent off the queue, so the next
        // queued intent must be the one started on completion.
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesAUsedPhoneAWrongCodeAndAUsedNickname() throws Exception {
        RegisteredActivity activity = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        askCode(activity, "13900000001");
        // error() is null until a popup exists, and equals(null) is false, so the condition stays
        // false until the bar shows this exact text.
        waitUntil(() -> activity.getString(R.string.ExistingNumber).equals(error()));
        // A null code proves the server issued no code to the already registered number.
        assertNull(server.smsCode("13900000001"));

        // another number gets its code, but a wrong one is typed first
        askCode(activity, "13700000008");
        String code = server.smsCode("13700000008");
        // Picks a code that cannot be the real one: if the server's code is "000000" it types
        // "111111", otherwise "000000".
        enter(activity, code.equals("000000") ? "111111" : "000000");
        waitUntil(() -> activity.getString(R.string.InvalidCode).equals(error()));
        // A wrong code must start no screen, so the queue stays empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the right code gets on; the nickname is taken
        RegisteredPerfectActivity perfect = enter(activity, code);
        ((EditText) perfect.findViewById(R.id.et_username)).setText("张小凡");
        perfect.findViewById(R.id.btn_Complete).performClick();
        waitUntil(() -> perfect.getString(R.string.AliasConflict).equals(error()));
        // A refused nickname keeps the screen open and leaves the user logged out.
        assertFalse(perfect.isFinishing());
        assertFalse(LoginPresenter.isLongin());
    }

    @Test
    public void boundPhoneSendsTheCodeToTheTypedNumber() throws Exception {
        Activity activity = Robolectric.buildActivity(BoundPhoneActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13700000007");
        activity.findViewById(R.id.bt_getcode).performClick();
        // Only the server's record of a code for the typed number is checked.
        waitUntil(() -> server.smsCode("13700000007") != null);
    }

    /** Types the phone, asks for the code, types it and a password; the screen that follows. */
    private RegisteredPerfectActivity verify(RegisteredActivity activity, String phone) throws Exception {
        askCode(activity, phone);
        return enter(activity, server.smsCode(phone));
    }

    /** Types the phone and asks for a code; waits for the server's answer. */
    private void askCode(RegisteredActivity activity, String phone) throws Exception {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.bt_getcode).performClick();
        // Lets the code request reach the server before the caller asks it for the code or checks
        // an error.
        waitForRequests();
    }

    /** Types the code and a password and goes on; the screen that follows, if any. */
    private RegisteredPerfectActivity enter(RegisteredActivity activity, String code) throws Exception {
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_password)).setText("abc123");
        activity.findViewById(R.id.bt_next).performClick();
        waitForRequests();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null tells the caller that the code was refused and no next screen was started.
        if (next == null) {
            return null;
        }
        assertEquals(RegisteredPerfectActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is passed on, so whatever extras it carries reach the completion
        // screen.
        return Robolectric.buildActivity(RegisteredPerfectActivity.class, next).setup().get();
    }


    /** The text of the error bar the screen showed last, or null. */
    private static String error() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The bar's content view must contain tv_err; when no popup was shown yet, null is
        // returned instead.
        return popup == null ? null : ((TextView) popup.getContentView().findViewById(R.id.tv_err)).getText().toString();
    }

}
