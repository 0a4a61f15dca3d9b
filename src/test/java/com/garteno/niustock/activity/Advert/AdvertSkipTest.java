/*
 * Drives the main screen under Robolectric against the test server and checks where banner pages
 * and the start-up advert lead. Each tap is read back either as the next started activity, with
 * its class and extras, or as the main ViewPager's current tab. Helpers build a fresh
 * MainActivity, wait for a tab's list to fill, tap a banner page through its pager adapter, and
 * fetch the start-up advert into MyApplication before the main screen is built. Taps queue their
 * intents on the application in order, and each next() call consumes one of them, so checks must
 * follow the order of the taps.
 */
package com.garteno.niustock.activity.Advert;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.activity.HomePageActivity;
import com.garteno.niustock.activity.LoginActivity;
import com.garteno.niustock.activity.MainActivity;
import com.garteno.niustock.activity.PointoViewActivity2;
import com.garteno.niustock.activity.WebActivity;
import com.garteno.niustock.activity.fragment.CFTFragment;
import com.garteno.niustock.base.ConstantNet;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.bean.AuthorBean;
import com.garteno.niustock.mvp.model.UserModel;
import com.garteno.niustock.mvp.presenter.AdvertPresenter;
import com.garteno.niustock.stock.StockDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Banner and advert jumps: each type opens what it names. */
public class AdvertSkipTest extends ServerTest {

    /**
     * Removes and returns the oldest recorded activity start, so each call sees the next one;
     * returns null when nothing is queued.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static MainActivity main() {
        // setup() runs the activity through create, start, resume and visible, so its views and
        // pager fragments exist before a test looks them up.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The list of a main tab (0 analyst, 1 news, 2 CCTV), once it has rows. */
    private static ListView tabList(MainActivity main, int tab) throws Exception {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(tab);
        // This is the tag format a FragmentPagerAdapter gives each page. setCurrentItem just above
        // makes the pager create the page, so the lookup can find it.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
        if (tab == 0) {   // the analyst tab's recommended page
            // Takes index 0 of the child manager's fragment list, so this relies on the
            // recommended page being the first child added.
            fragment = fragment.getChildFragmentManager().getFragments().get(0);
        }
        ListView list = (ListView) fragment.getView().findViewById(R.id.list_view);
        // The list is filled only after the server answers, so the wait polls for an adapter and
        // for more than three rows: the header, the banner row and loaded items.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        return list;
    }

    /** Taps page i of the banner that is row 0 of a list (after its pull header). */
    private static void tapBanner(ListView list, int pagerId, int i) {
        // Adapter position 0 is the pull header, so the banner is position 1. Passing a null
        // convertView inflates a fresh row, and instantiating a page straight from the pager's
        // adapter lets its click listener fire without any layout pass.
        ViewPager pager = (ViewPager) list.getAdapter().getView(1, null, list).findViewById(pagerId);
        ((View) pager.getAdapter().instantiateItem(pager, i)).performClick();
    }

    private static void assertOpensPage(String path) {
        // Consumes one queued start, so it must follow the tap it checks.
        Intent intent = next();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The URL itself is the failure message, so a mismatch shows the whole address; only the
        // ending is compared, which leaves the host to the server setting.
        assertTrue(intent.getStringExtra("URL"), intent.getStringExtra("URL").endsWith(path));
    }

    /**
     * What MyApplication asks for at start (here the app starts before the server setting is
     * made), until the advert and its picture are in.
     */
    private static void startAdvert() throws Exception {
        final MyApplication app = MyApplication.getInstance();
        // Starts true so the first poll sends a request. It turns false while a request is in
        // flight and the callback sets it back, so at most one request is outstanding. Another is
        // sent only if an answer came back and getAdvertInfo is still null.
        final boolean[] answered = {true};
        waitUntil(() -> {
            if (app.getAdvertInfo() != null) {
                return true;
            }
            if (answered[0]) {
                answered[0] = false;
                // Once the callback has stored the advert through setAdverView, a later poll that
                // finds getAdvertInfo non-null ends the first wait.
                new AdvertPresenter(advert -> {
                    answered[0] = true;
                    app.setAdverView(advert);
                }).getAdvert(ConstantNet.ADVERT);
            }
            return false;
        });
        // the image loader hands pictures over 100 ms after they arrive
        waitUntil(() -> {
            // Advancing the main looper's clock on each poll runs the delayed picture hand-over
            // that sets the advert background.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return app.getAdvertBg() != null;
        });
    }

    @Test
    public void analystBannerOpensTheStockAndThePageItNames_andSwitchesToTheFinanceTab() throws Exception {
        MainActivity main = main();
        ListView list = tabList(main, 0);
        tapBanner(list, R.id.vp_navig, 1);
        // Banner page 1 names a stock: its code comes in the _code extra and its name in stock.
        Intent stock = next();
        assertEquals(StockDetailsActivity.class.getName(), stock.getComponent().getClassName());
        assertEquals("SH600519", stock.getStringExtra("_code"));
        assertEquals("贵州茅台", stock.getStringExtra("stock"));
        // Page 0 names a web page, which opens in WebActivity.
        tapBanner(list, R.id.vp_navig, 0);
        assertOpensPage("/h5/activity/analysts.html");
        // Page 2 opens no activity; it moves the main pager to tab 3 instead.
        tapBanner(list, R.id.vp_navig, 2);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void cctvBannerOpensTheItemAndThePageItNames_andSwitchesToTheFinanceTab() throws Exception {
        MainActivity main = main();
        ListView list = tabList(main, 2);
        // On the CCTV tab, page 0 opens an item as a viewpoint screen, given by id and bucket.
        tapBanner(list, R.id.vp_navig, 0);
        Intent item = next();
        assertEquals(PointoViewActivity2.class.getName(), item.getComponent().getClassName());
        assertEquals("cctv-1", item.getStringExtra("id"));
        assertEquals("cctv", item.getStringExtra("bucket"));
        tapBanner(list, R.id.vp_navig, 1);
        assertOpensPage("/h5/cctv/special.html");
        tapBanner(list, R.id.vp_navig, 2);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void newsBannerLeadsTheNewsAndOpensItsPage() throws Exception {
        ListView list = tabList(main(), 1);
        // Row 1 is the news banner row. Its rl_banner container must be visible before page 0 of
        // its vp_banner pager is tapped.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.rl_banner).getVisibility());
        tapBanner(list, R.id.vp_banner, 0);
        assertOpensPage("/h5/news/education.html");
    }

    @Test
    public void advertShownAtStartOpensItsPage() throws Exception {
        // The advert is fetched before the activity is built, so iv_bg is already there once setup
        // ends.
        startAdvert();
        MainActivity main = main();
        View advert = main.findViewById(R.id.iv_bg);
        assertEquals(View.VISIBLE, advert.getVisibility());
        advert.performClick();
        assertOpensPage("/h5/activity/newcomer.html");
        // After the tap, the advert view is no longer in the hierarchy, so the lookup returns
        // null.
        assertNull(main.findViewById(R.id.iv_bg));
    }

    @Test
    public void aNewAdvertKeepsTheUsersWatchList() throws Exception {
        login("13900000001", "123456");
        // Both counts are read through fresh UserModel instances. Storing the new advert in
        // between must leave the three watch-list stocks in place.
        assertEquals(3, new UserModel().getStockList().size());
        startAdvert();
        assertEquals("advertisement-1", new UserModel().getAdvert().getId());
        assertEquals(3, new UserModel().getStockList().size());
    }

    @Test
    public void tabTypesSwitchTheMainTabsOnlyWithAnOnTOOwn() throws Exception {
        MainActivity main = main();
        ViewPager tabs = (ViewPager) main.findViewById(R.id.viewPager);
        // Given null as its first argument, the tab type leaves the pager on tab 0. Only an
        // AdvertSkip built with the main activity first moves tabs.
        new AdvertSkip(null, main).bannerTo(AdvertSkip.TYPE_CCTVLIST, "", "", "");
        assertEquals(0, tabs.getCurrentItem());

        AdvertSkip skip = new AdvertSkip(main, main);
        skip.bannerTo(AdvertSkip.TYPE_CCTVLIST, "", "", "");
        assertEquals(2, tabs.getCurrentItem());
        skip.bannerTo(AdvertSkip.TYPE_FPLIST, "", "", "");
        assertEquals(3, tabs.getCurrentItem());
        // Resetting to tab 0 first shows that the move to tab 3 below comes from TYPE_FPINTRODUCE.
        tabs.setCurrentItem(0);
        // CFTFragment.loadUrl is static and outlives the test, so its previous value is saved here
        // and restored in finally, even when an assertion fails.
        String shown = CFTFragment.loadUrl;
        try {
            skip.bannerTo(AdvertSkip.TYPE_FPINTRODUCE, "http://app.example/h5/fp/1", "", "");
            assertEquals(3, tabs.getCurrentItem());
            assertEquals("http://app.example/h5/fp/1", CFTFragment.loadUrl);
        } finally {
            CFTFragment.loadUrl = shown;
        }
        // With nobody logged in, this type opens the login screen instead of the assets.
        skip.bannerTo(AdvertSkip.TYPE_MYASSETS, "", "", "");   // logged out: log in first
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        skip.bannerTo(AdvertSkip.TYPE_ANALYSTINFO, "1001", "", "");
        // The analyst's data comes from the server, so the start is awaited with peek. Peek leaves
        // the intent queued for next() to take.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent home = next();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("王明远", ((AuthorBean) home.getParcelableExtra("UserInfo")).getAlias());
    }
}
