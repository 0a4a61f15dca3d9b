/*
 * Checks the finance tab's WebView and the assets row on tab 4, logged out and logged in. Logged
 * out, the assets row starts login for a result. After login, the main screen gets a new intent
 * that loads the dashboard and switches the pager to page 3. The page shown is kept in the static
 * CFTFragment.loadUrl, so it is set back before each test.
 */
package com.garteno.niustock.activity.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;
import android.widget.EditText;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.activity.LoginActivity;
import com.garteno.niustock.activity.MainActivity;
import com.garteno.niustock.base.ConstantNet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CFTFragmentTest extends ServerTest {

    /**
     * Runs before every test, because the dashboard tests below leave loadUrl set to the
     * dashboard.
     */
    @Before
    public void freshTab() {
        // a device starts each run in a new process; here the page the tab shows outlives a test
        CFTFragment.loadUrl = ConstantNet.CFT;
    }

    private static void selectTab(MainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(index).select();
    }

    private static String financePage(MainActivity main) {
        // The page is the last URL the finance WebView was asked to load, read through its shadow.
        return shadowOf((WebView) main.findViewById(R.id.wv_cft)).getLastLoadedUrl();
    }

    @Test
    public void financeTabShowsTheFinancePage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        selectTab(main, 3);
        assertEquals(ConstantNet.CFT, financePage(main));
    }

    @Test
    public void myAssetsLoggedOutLogsInFirstThenShowsTheDashboard() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        selectTab(main, 4);
        main.findViewById(R.id.rl_assets).performClick();
        // Login is started for a result from the main screen, so it is read from the activity's
        // shadow, not the application's.
        Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.et_user)).setText("13900000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        // On success, login finishes and starts the main screen again.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The new intent is passed to the existing main screen. The checks below show it loading
        // the dashboard and showing pager page 3.
        controller.newIntent(back);
        assertTrue(financePage(main).endsWith("/h5/dashboard"));
        assertEquals(3, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void myAssetsLoggedInShowsTheDashboardAtOnce() throws Exception {
        // Logged in first, so the tap skips login and loads the dashboard at once.
        login("13900000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        selectTab(main, 4);
        main.findViewById(R.id.rl_assets).performClick();
        assertTrue(financePage(main).endsWith("/h5/dashboard"));
    }
}
