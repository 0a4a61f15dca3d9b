/*
 * Tests the hot-analyst list and an analyst's home page against the test server. A test may first
 * set a stock's closing price on the server to fix the yield the page shows. hotAnalysts opens the
 * list the way the main screen's more link does and waits for its rows. homePage taps the first
 * analyst row, builds the home page from the queued intent, and advances the main looper past the
 * page's delayed build before waiting for its data. Tests read the page's texts and the intents
 * their taps queue, and some reopen the page to see what the server kept.
 */
package com.garteno.niustock.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.mvp.bean.AuthorBean;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hot analysts and an analyst's home page: counts, follow, subscribe, share, viewpoints, recommended stocks. */
public class HomePageActivityTest extends ServerTest {

    /** The activity the app asked to start last (null if none). */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The hot analysts' list as the user opens it from the analyst tab's "更多" (more). */
    private HotAnalystActivity hotAnalysts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The more link exists only once the analyst tab has loaded, so the test waits for it
        // before the click.
        waitUntil(() -> main.findViewById(R.id.ll_gengduo) != null);
        main.findViewById(R.id.ll_gengduo).performClick();
        // next() takes the intent the click queued, so the list is built with that intent's
        // extras.
        HotAnalystActivity hot = Robolectric.buildActivity(HotAnalystActivity.class, next()).setup().get();
        ListView list = (ListView) hot.findViewById(R.id.lv_analyst);
        // The list loads from the server, so the wait is for analyst rows beyond the first
        // positions.
        waitUntil(() -> list.getAdapter().getCount() > 3);
        return hot;
    }

    /** 王明远's (1001) home page, opened from the first row of the hot analysts, once it has loaded. */
    private HomePageActivity homePage() throws Exception {
        ListView list = (ListView) hotAnalysts().findViewById(R.id.lv_analyst);
        // Adapter position 2 holds the first analyst, after positions 0 and 1.
        list.performItemClick(null, 2, 2);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next()).setup().get();
        // the page builds itself 200 ms after it is attached
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Waiting on both the yield text and the viewpoints list lets tests read either one with
        // no further wait.
        waitUntil(() -> text(home, R.id.tv_5highest).length() > 0 && viewpoints(home).getAdapter().getCount() > 0);
        return home;
    }

    private static ListView viewpoints(HomePageActivity home) {
        // The viewpoints list is the lv_ list inside the pager's first child view; the stocks page
        // is reached the same way through the second child.
        return (ListView) ((ViewPager) home.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.lv_);
    }

    @Test
    public void hotAnalystsOpenAnAnalystsHomePageWithItsCounts() throws Exception {
        server.setClose("SH601318", "45.551");   // 王明远's paid pick is up 10%
        HotAnalystActivity hot = hotAnalysts();
        ListView list = (ListView) hot.findViewById(R.id.lv_analyst);
        List<String> first = texts(list.getAdapter().getView(2, null, list));
        assertEquals("王明远", first.get(0));
        // The fourth text of the row is the yield. The row's whole text list serves as the failure
        // message.
        assertTrue(first.toString(), first.get(3).startsWith("+10.0"));
        // a load-more that brings no further analyst ends, so the footer can ask again
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.getChildAt(0).performClick();
        // Lets the load-more request get its answer before the footer text is read.
        waitForRequests();
        assertEquals(Arrays.asList("查看更多"), texts(footer));

        // The same tap as in homePage, at adapter position 2, which queues the home page for the
        // first analyst.
        list.performItemClick(null, 2, 2);
        Intent intent = next();
        assertEquals("1001", ((AuthorBean) intent.getParcelableExtra("UserInfo")).getUid());
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        // Advancing 300 ms covers the page's 200 ms delayed build.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitUntil(() -> text(home, R.id.tv_5highest).length() > 0);
        assertEquals("王明远的主页", text(home, R.id.tv_mid));
        assertEquals("2", text(home, R.id.tv_viewpoint));
        assertEquals("0", text(home, R.id.tv_fans));
        assertEquals("0", text(home, R.id.tv_subscribe_count));
        assertEquals("+10.00%", text(home, R.id.tv_5highest));
        assertEquals("东方远景证券：宏观策略", text(home, R.id.tv_securities));
    }

    @Test
    public void followsAndUnfollowsAnAnalyst() throws Exception {
        login("13900000001", "123456");
        HomePageActivity home = homePage();
        assertEquals("关注", text(home, R.id.tv_follow));
        home.findViewById(R.id.rl_follow_bottom).performClick();
        waitUntil(() -> "取消关注".equals(text(home, R.id.tv_follow)));

        // the server keeps it: the page opened again counts one fan and offers to unfollow
        HomePageActivity again = homePage();
        assertEquals("1", text(again, R.id.tv_fans));
        assertEquals("取消关注", text(again, R.id.tv_follow));
        again.findViewById(R.id.rl_follow_bottom).performClick();
        waitUntil(() -> "关注".equals(text(again, R.id.tv_follow)));
        // A fresh page after the unfollow counts zero fans again, so the server dropped the
        // follow.
        assertEquals("0", text(homePage(), R.id.tv_fans));
    }

    @Test
    public void subscribeOpensTheAnalystsPackages() throws Exception {
        login("13900000001", "123456");
        HomePageActivity home = homePage();
        home.findViewById(R.id.rl_subscribe).performClick();
        Intent intent = next();
        assertEquals(AccountSetPriceAddActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", ((AuthorBean) intent.getParcelableExtra("authorEntity")).getUid());

        // back from a paid package: confirming the dialog marks the analyst subscribed
        shadowOf(home).receiveResult(intent, 1999, new Intent());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("已订阅", text(home, R.id.tv_subscribe));
    }

    @Test
    public void loggedOutFollowAndSubscribeAskToLogIn() throws Exception {
        HomePageActivity home = homePage();
        // Logged out, both buttons behave alike: a dialog shows, and its OK button opens the login
        // screen.
        for (int id : new int[]{R.id.rl_follow_bottom, R.id.rl_subscribe}) {
            home.findViewById(id).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.btn_ok).performClick();
            assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void sharesTheAnalystsLatestViewpoint() throws Exception {
        HomePageActivity home = homePage();
        home.findViewById(R.id.rl_share).performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
        grid.performItemClick(grid.getChildAt(1), 1, 1);   // WeChat friends
        // The expected title is read from the page itself: it is the first text of the newest
        // viewpoint row.
        String latest = texts(viewpoints(home).getAdapter().getView(0, null, viewpoints(home))).get(0);
        // WXAPIFactory here keeps the last share's title and URL in static fields, which the
        // assertions read.
        assertEquals(latest, WXAPIFactory.lastShareTitle);
        assertTrue(WXAPIFactory.lastShareUrl, WXAPIFactory.lastShareUrl.endsWith("/share/#/analyst?id=analyst-1"));
    }

    @Test
    public void viewpointsPageOpensAViewpointInItsBucket() throws Exception {
        HomePageActivity home = homePage();
        ListView list = viewpoints(home);
        // The analyst has two viewpoints, so row 1 is the older one.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("保险板块的配置窗口", texts(row).get(0));
        // The tap goes to the title text, not the row, and that opens the viewpoint.
        row.findViewById(R.id.tv_l_title).performClick();
        Intent intent = next();
        assertEquals(PointoViewActivity2.class.getName(), intent.getComponent().getClassName());
        assertEquals("analyst-2", intent.getStringExtra("id"));
        // the viewpoint opens with its paid part, as from the analyst tab
        PointoViewActivity2 viewpoint = Robolectric.buildActivity(PointoViewActivity2.class, intent).setup().get();
        waitUntil(() -> texts(viewpoint).contains("打赏查看"));
    }

    @Test
    public void recommendedStocksPageShowsTheirYield() throws Exception {
        server.setClose("SH601318", "37.269");   // 中国平安 down 10% since it was recommended
        HomePageActivity home = homePage();
        // The stocks header moves the pager to its second page, whose list is found in the pager's
        // second child.
        home.findViewById(R.id.ll_head_concernstock1).performClick();
        ListView list = (ListView) ((ViewPager) home.findViewById(R.id.viewpager)).getChildAt(1).findViewById(R.id.lv_);
        // The first stock is read at position 1, so the wait is for the list to grow past position
        // 0.
        waitUntil(() -> list.getAdapter().getCount() > 1);
        List<String> row = texts(list.getAdapter().getView(1, null, list));
        assertEquals("中国平安", row.get(0));
        assertEquals("-10.00", row.get(1));
    }
}
