/*
 * Covers the account settings screens against the test server: editing the nickname and avatar,
 * changing the password with an SMS code, the about page, agreement and update dialog, clearing
 * the cache, logging out, and the user's activity list. settings() and open() clear the
 * application's started-activity queue before building or clicking, so each step reads only the
 * intents its own click started. error() reads the latest popup's tv_err. currentUser() replays
 * saved cookies against /api/users/current to see the server's view of the session. pickAvatar is
 * shared with RegisteredActivityTest and answers the album and crop requests any avatar picker
 * makes.
 */
package com.garteno.niustock.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.activity.adapter.ListNewAdapter;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.presenter.LoginPresenter;
import com.garteno.niustock.view.MyDialog;
import com.garteno.niustock.view.UpgradeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserAccountActivityTest extends ServerTest {

    /** No answer of this test's requests may reach the next test's screens. */

    @Test
    public void editsTheNicknameAndTheAvatar() throws Exception {
        login("13900000001", "123456");
        // The info screen is reached through the settings row rather than built directly, which
        // also checks the row's target.
        UpdateInfoActivity info = open(settings(), R.id.rl_info, UpdateInfoActivity.class);
        assertEquals("张小凡", ((TextView) info.findViewById(R.id.tv_username)).getText().toString());
        ((EditText) info.findViewById(R.id.et_new_nickname)).setText("小凡看市");
        pickAvatar(info, R.id.rl_head);
        info.findViewById(R.id.btn_Complete).performClick();

        // Saving is judged by the info screen finishing, before the stored user info is read.
        waitUntil(info::isFinishing);
        assertEquals("小凡看市", new LoginPresenter().getUserInfo().getAlias());
        // The uploaded avatar's path carries the user id 1003 of the logged-in seed account.
        assertTrue(new LoginPresenter().getUserInfo().getAvatar().contains("/files/avatar1003"));
    }

    @Test
    public void aTakenNicknameIsRefused() throws Exception {
        login("13900000001", "123456");
        UpdateInfoActivity info = open(settings(), R.id.rl_info, UpdateInfoActivity.class);
        ((EditText) info.findViewById(R.id.et_new_nickname)).setText("王明远");
        info.findViewById(R.id.btn_Complete).performClick();

        // A taken nickname shows alias_invalid, the screen stays open and the stored alias keeps
        // its old value.
        waitUntil(() -> info.getString(R.string.alias_invalid).equals(error()));
        assertFalse(info.isFinishing());
        assertEquals("张小凡", new LoginPresenter().getUserInfo().getAlias());
    }

    @Test
    public void changesThePasswordAndTheNewOneLogsIn() throws Exception {
        login("13900000001", "123456");
        RetrievePasswordActivity change = open(settings(), R.id.rl_password, RetrievePasswordActivity.class);
        // Opened from settings, the password screen shows its input block.
        assertEquals(View.VISIBLE, change.findViewById(R.id.ll_input).getVisibility());
        ((EditText) change.findViewById(R.id.et_user)).setText("13900000001");
        change.findViewById(R.id.tv_get_code).performClick();
        // Lets the code request reach the server before its code is read.
        waitForRequests();
        ((EditText) change.findViewById(R.id.et_code)).setText(server.smsCode("13900000001"));
        ((EditText) change.findViewById(R.id.et_newpassword)).setText("new654321");
        change.findViewById(R.id.btn_login).performClick();

        // Success is shown as a dialog whose texts include change_success; the first check also
        // covers the case where no dialog exists yet.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(change.getString(R.string.change_success)));
        assertEquals("new654321", new LoginPresenter().getUserLogin().getPassword());
        // Cookies are dropped so the second login cannot ride on the old session and must succeed
        // on the new password alone.
        MyApplication.cookies.clear();
        login("13900000001", "new654321");
    }

    @Test
    public void showsAboutTheAgreementTheNewerVersionAndClearsTheCache() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 zero bytes in the cache directory make the size label differ from "0K" before
            // clearing.
            out.write(new byte[4096]);
        }
        UserAccountActivity settings = settings();
        TextView size = (TextView) settings.findViewById(R.id.tv_size);
        assertFalse("0K".equals(size.getText().toString()));

        AboutActivity about = open(settings, R.id.rl_about, AboutActivity.class);
        assertEquals(about.getString(R.string.About), ((TextView) about.findViewById(R.id.tv_mid)).getText().toString());
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.btn_about).performClick();
        // btn_about switches the title to the statement and shows ll_text.
        assertEquals(about.getString(R.string.statement), ((TextView) about.findViewById(R.id.tv_mid)).getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.ll_text).getVisibility());

        settings.findViewById(R.id.rl_check_update).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        // The update dialog's first text is the newer version, 1.1.0, against the installed 1.0
        // shown on the about page.
        assertEquals("1.1.0", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0));

        settings.findViewById(R.id.rl_set).performClick();
        // Confirming the dialog deletes the cache file and resets the label to "0K".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertFalse(cached.exists());
        assertEquals("0K", size.getText().toString());
    }

    @Test
    public void logsOutOnTheServerAndLocally() throws Exception {
        login("13900000001", "123456");
        // A copy of the session cookies is taken before logout, so the same session can be
        // replayed afterwards.
        List<String> session = new ArrayList<>(MyApplication.cookies);
        assertEquals(200, currentUser(session));
        UserAccountActivity settings = settings();
        settings.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        waitForRequests();
        // 401 for the old cookies shows that the server ended the session, not only the app.
        assertEquals(401, currentUser(session));
        assertFalse(LoginPresenter.isLongin());
        assertNull(new LoginPresenter().getUserLogin());
        assertNull(new LoginPresenter().getUserInfo());
        assertTrue(settings.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myActivityListsTheTopicsTheUserTookPartIn() throws Exception {
        login("13900000001", "123456");
        UserAccountActivity settings = settings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_my_activity).getVisibility());
        MyDynamicActivity mine = open(settings, R.id.rl_my_activity, MyDynamicActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.list_view);
        // The list adapter is wrapped in a HeaderViewListAdapter and is unwrapped to reach the
        // ListNewAdapter.
        ListNewAdapter adapter = (ListNewAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitUntil(() -> adapter.getCount() > 0);
        // Waiting for requests after the first item lets any later load arrive, so the count of
        // one is final.
        waitForRequests();
        assertEquals(1, adapter.getCount());
        assertEquals("一季报点评：#贵州茅台(SH600519)# 业绩稳健", adapter.getItem(0).getTitle());
    }

    /** The account settings screen (what the "me" tab's settings row opens). */
    private UserAccountActivity settings() {
        // Clears intents queued by earlier steps, so later reads see only what this screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(UserAccountActivity.class).setup().get();
    }

    /** Taps a row and starts the screen it opens. */
    private static <T extends Activity> T open(Activity from, int row, Class<T> type) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        from.findViewById(row).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails when the row starts a different screen than the expected type.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The text of the error bar the screen showed last, or null. */
    private static String error() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Null when no popup was shown yet, which keeps equals checks in waitUntil false.
        return popup == null ? null : ((TextView) popup.getContentView().findViewById(R.id.tv_err)).getText().toString();
    }

    /** The status the server answers for the current user with the given session cookies. */
    private int currentUser(List<String> cookies) throws Exception {
        StringBuilder header = new StringBuilder();
        for (String c : cookies) {
            // Keeps each cookie up to its first ';', dropping attributes: "SESSION=abc; Path=/"
            // becomes "SESSION=abc; ".
            header.append(c.substring(0, c.indexOf(';'))).append("; ");
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/users/current").openConnection();
        c.setRequestProperty("Cookie", header.toString());
        try {
            // Only the status is read; the connection is closed in finally even when reading it
            // throws.
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }

    /** Picks an image from the album and crops it, as the system's apps would answer. */
    static void pickAvatar(Activity activity, int head) throws Exception {
        activity.findViewById(head).performClick();
        // Chooses the album entry of the photo dialog, which starts the gallery request for
        // result.
        ShadowDialog.getLatestDialog().findViewById(MyDialog.TV_ALBUM).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        File picked = new File(activity.getExternalCacheDir(), "album.png");
        // A 120x120 PNG in the external cache dir stands in for the album photo and is returned as
        // the result's data URI.
        ImageIO.write(new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop request must target the picked file.
        assertEquals(android.net.Uri.fromFile(picked), crop.getData());
        // The crop result intent is empty, so the 100x100 crop.png written here is the only image
        // the screen can take.
        ImageIO.write(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "png",
                new File(activity.getExternalCacheDir(), "crop.png"));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

}
