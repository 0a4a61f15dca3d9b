package com.garteno.niustock.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.base.ConstantNet;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.presenter.AdvertPresenter;
import com.garteno.niustock.mvp.presenter.LoginPresenter;
import com.garteno.niustock.view.UpgradeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTest {

    /** No answer of this test's requests may reach the next test's screens. */

    @Test
    public void startsWithFiveTabsTheAdvertAndTheNewerVersion() throws Exception {
        // the application fetched the advert when it was created, before this test's server ran: fetch it again
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        new AdvertPresenter(app).getAdvert(ConstantNet.ADVERT);
        waitUntil(() -> {
            // the image loader hands on its answers after a short delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return app.getAdvertBg() != null;
        });

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_text)).getText().toString());
        }
        assertEquals(Arrays.asList("分析师", "资讯", "CCTV", "理财", "我的"), names);

        // the advert counts its three seconds down, then hides
        TextView skip = (TextView) activity.findViewById(R.id.tv_advert);
        View advert = (View) skip.getParent();
        assertEquals(View.VISIBLE, advert.getVisibility());
        assertTrue(skip.getText().toString().endsWith(activity.getString(R.string.skip_advert)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, advert.getVisibility());

        // the server names version 1.1.0 (code 2), newer than this build's 1
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        List<String> shown = texts(upgrade.getWindow().getDecorView());
        assertEquals("1.1.0", shown.get(0));
        assertTrue(shown.get(1).startsWith("1. 新增热门分析师榜单"));
        // taking it downloads the build the server names
        upgrade.findViewById(R.id.tv_right).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals("http://127.0.0.1:" + server.port() + "/download/app-1.1.0.apk",
                shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    @Test
    public void logsTheSavedAccountInAgain() throws Exception {
        login("13900000001", "123456");
        List<String> before = new ArrayList<>(MyApplication.cookies);
        // a new start of the app: the session cookies are gone, the saved account is not
        MyApplication.cookies.clear();
        assertFalse(LoginPresenter.isLongin());

        Robolectric.buildActivity(MainActivity.class).setup();

        waitUntil(LoginPresenter::isLongin);
        assertFalse(before.equals(MyApplication.cookies));
        assertEquals("13900000001", new LoginPresenter().getUserLogin().getName());
    }

}
