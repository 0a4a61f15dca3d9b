/*
 * Checks the app-update path end to end. Starting MainActivity leads the server to offer a newer
 * version, shown as an UpgradeDialog. Pressing its right button must queue exactly one
 * DownloadManager request for the APK address the server gave. The request's id is read back from
 * the shared preferences where the app stores it, and the test also checks the toast and that the
 * dialog has closed.
 */
package com.garteno.niustock.view;

import android.app.DownloadManager;
import android.content.Context;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The app update: the newer version the server offers is downloaded from the address it gives. */
public class UpgradeDialogTest extends ServerTest {

    @Test
    public void upgradeAcceptedRequestsTheDownloadOfTheNewVersion() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The offer arrives only after the version check answers, so the test polls with waitUntil
        // instead of reading the dialog right after setup.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        UpgradeDialog offer = (UpgradeDialog) ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.tv_right).performClick();

        Context app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        // The preference file and key, spelled "refernece", must match exactly what the app
        // writes, or the lookup finds no id.
        long id = app.getSharedPreferences("downloadcomplete", 0).getLong("refernece", -1);
        assertEquals("http://127.0.0.1:" + server.port() + "/download/app-1.1.0.apk",
                shadowOf(downloads.getRequest(id)).getUri().toString());
        assertEquals("正在后台努力下载 ... ", ShadowToast.getTextOfLatestToast());
        assertFalse(offer.isShowing());
    }
}
