/*
 * Drives sharing through the UI under Robolectric: a WebActivity is built on a page served by the
 * local test server, its right title-bar button opens the share dialog, and each cell of the
 * dialog's grid is clicked in turn. After each click the test reads the static last-share fields
 * on WXAPIFactory and Tencent to see what reached WeChat or QQ. Those fields are static and
 * outlive a test, so a @Before method clears them first. A second test sends WeChat's refresh
 * broadcast and checks the app id recorded at registration.
 */
package com.garteno.niustock.view;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.activity.WebActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a page to WeChat and QQ through the share dialog, and the app's registration with WeChat. */
public class MyShareDialogTest extends ServerTest {

    /**
     * Runs before each test so a value left by an earlier test cannot satisfy an assertion; the
     * scene is reset to -1 because an int field cannot be null.
     */
    @Before
    public void freshStandIns() {
        WXAPIFactory.registeredAppId = null;
        WXAPIFactory.lastShareTitle = null;
        WXAPIFactory.lastShareUrl = null;
        WXAPIFactory.lastShareScene = -1;
        Tencent.lastShareTarget = null;
        Tencent.lastShareTitle = null;
        Tencent.lastShareUrl = null;
    }

    @Test
    public void pageSharedToEachTargetHandsOnItsTitleAndUrl() throws Exception {
        // The address points at the local test server, so the assertions can compare the exact URL
        // that is shared.
        String url = "http://127.0.0.1:" + server.port() + "/h5/news/education.html";
        // TITLE and desc become the shared title and description, as the assertions below check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("URL", url).putExtra("TITLE", "投资者教育").putExtra("desc", "必读精选");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        page.findViewById(R.id.tv_right).performClick();
        // The activity exposes no handle to the dialog, so it is taken from ShadowDialog, which
        // reports the most recently shown one.
        MyShareDialog dialog = (MyShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView targets = (GridView) dialog.findViewById(R.id.gv_share);

        // Position 0 shares to the WeChat timeline and position 1 to a WeChat chat; only the scene
        // is checked again for the second click.
        targets.performItemClick(targets.getChildAt(0), 0, 0);
        assertEquals("投资者教育", WXAPIFactory.lastShareTitle);
        assertEquals("必读精选", WXAPIFactory.lastShareDescription);
        assertEquals(url, WXAPIFactory.lastShareUrl);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastShareScene);
        targets.performItemClick(targets.getChildAt(1), 1, 1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.lastShareScene);

        // Positions 2 and 3 go to QQ ("qq") and Qzone ("qzone"); the title, summary and URL are
        // checked only on the QQ click.
        targets.performItemClick(targets.getChildAt(2), 2, 2);
        assertEquals("qq", Tencent.lastShareTarget);
        assertEquals("投资者教育", Tencent.lastShareTitle);
        assertEquals("必读精选", Tencent.lastShareSummary);
        assertEquals(url, Tencent.lastShareUrl);
        targets.performItemClick(targets.getChildAt(3), 3, 3);
        assertEquals("qzone", Tencent.lastShareTarget);
    }

    @Test
    public void weChatRefreshRegistersTheAppWithWeChat() {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // sendBroadcast only queues delivery on the main looper; idle() runs it so the receiver
        // has registered the app before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.registeredAppId);
    }
}
