/*
 * Checks the analyst tab's four list pages against the test server, both logged out and for
 * logged-in analyst and subscriber accounts. page finds a page fragment by its "buckets" argument,
 * loaded waits until that page has a list adapter, and titles reads the topic rows from the
 * adapter. startLoggedIn counts rebuilds of page 0 through fragment lifecycle callbacks. It
 * returns only after the auto-login has rebuilt the pages, because checks made earlier would read
 * pages that are about to be replaced. publish posts topics straight to the server before the
 * screen is opened, so the lists start with more rows.
 */
package com.garteno.niustock.activity.fragment;

import android.support.design.widget.TabLayout;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.activity.LoginActivity;
import com.garteno.niustock.activity.MainActivity;
import com.garteno.niustock.activity.adapter.AnalystAdapter;
import com.garteno.niustock.mvp.bean.AuthorBean;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.TabMessagesStatusBean;
import com.garteno.niustock.mvp.model.FollowModel;
import com.garteno.niustock.mvp.model.MessagesStatusModel;
import com.garteno.niustock.mvp.model.SubscriptionModel;
import com.garteno.niustock.net.HttpVolley;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.widget.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AnalystFragmentTest extends ServerTest {

    /**
     * Topic titles the server gives. The tests expect all three, in this order, under recommended;
     * MAOTAI and INSURANCE under my posts and subscribed; and only BONDS under followed.
     */
    static final String MAOTAI = "一季报点评：#贵州茅台(SH600519)# 业绩稳健";
    static final String INSURANCE = "保险板块的配置窗口";
    static final String BONDS = "债市周观察：资金面平稳";

    /** The analyst tab's page for a bucket (0 recommended, 1 subscribed, 2 followed, 3 my posts), or null. */
    static RecommendFragment page(MainActivity main, int bucket) {
        // Searches the top-level fragments for the analyst tab, then its child pages. A page
        // counts only once its view exists, so pages that are not yet built, or that have been
        // dropped, give null instead of a stale match.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AnalystFragment) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    if (p instanceof RecommendFragment && p.getView() != null && p.getArguments().getInt("buckets") == bucket) {
                        return (RecommendFragment) p;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Starts the app for the user logged in before: its auto-login rebuilds the analyst tab's
     * pages once it is through, so this waits for that.
     */
    public static ActivityController<MainActivity> startLoggedIn() throws Exception {
        // Only create() runs here, so the callback is in place before start and resume build and
        // rebuild the pages.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        AtomicInteger built = new AtomicInteger();
        // The final true makes the callback also report child fragments, which is where the
        // analyst tab's pages live.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                // Only page 0's view creations are counted, once per build of the pages.
                if (f instanceof RecommendFragment && f.getArguments().getInt("buckets") == 0) {
                    built.incrementAndGet();
                }
            }
        }, true);
        controller.start().postCreate(null).resume().visible();
        // Two means the first build and the rebuild after auto-login. Returning after one would
        // hand back pages that are about to be replaced.
        waitUntil(() -> built.get() == 2);
        return controller;
    }

    static View analystTab(MainActivity main) {
        // Fragment 0 of the main screen is taken to be the analyst tab.
        return main.getSupportFragmentManager().getFragments().get(0).getView();
    }

    static TabLayout tabs(MainActivity main) {
        return (TabLayout) analystTab(main).findViewById(R.id.tab_layout);
    }

    static AnalystAdapter adapter(RecommendFragment page) {
        XListView list = (XListView) page.getView().findViewById(R.id.list_view);
        // XListView wraps the adapter in a HeaderViewListAdapter because of its header and footer.
        // Null means the page has not set a list yet.
        return list.getAdapter() == null ? null : (AnalystAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Waits until the page of the bucket has shown a list, and gives its adapter. */
    static AnalystAdapter loaded(MainActivity main, int bucket) throws Exception {
        // The page is looked up again on each check, because a rebuild can swap it for a new
        // fragment.
        waitUntil(() -> page(main, bucket) != null && adapter(page(main, bucket)) != null);
        return adapter(page(main, bucket));
    }

    /** The titles of the topic rows (the header row left out). */
    static List<String> titles(AnalystAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The header row has a null id, so skipping null ids leaves only the topics.
            if (adapter.getItem(i).getId() != null) {
                out.add(adapter.getItem(i).getTitle());
            }
        }
        return out;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly. It
     * returns null if no view matches.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Publishes a viewpoint as the logged-in analyst, as the publish screen sends it. */
    static void publish(String title) throws Exception {
        AtomicInteger done = new AtomicInteger();
        // Posts as whichever account the test is logged in with. The body carries a title and a
        // content built from it.
        new HttpVolley().post("http://www.stockforum.example/api/comments/buckets/analyst/topics",
                new JSONObject().put("title", title).put("content", "正文：" + title), listener(done));
        // Only a success sets 1; an error sets 2, which this wait never accepts.
        waitUntil(() -> done.get() == 1);
    }

    static HttpVolleyListener listener(AtomicInteger done) {
        return new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                done.set(1);
            }

            @Override
            public void onErrorResponse(Object error) {
                done.set(2);
            }
        };
    }

    @Test
    public void recommendedShowsBannerAnalystsAndTopics_andTheOtherTabsOfferLogin() throws Exception {
        // No login, so only the recommended page has data.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AnalystAdapter recommended = loaded(main, 0);

        // Row 0 is the header row. It carries the three banner entries and the list of hot
        // analysts.
        ListBean head = recommended.getItem(0);
        assertEquals(3, head.getListResBean().size());
        assertEquals("热门分析师", head.getListResBean().get(0).getContent().getTitle());
        List<String> analysts = new ArrayList<>();
        for (AuthorBean a : head.getListAuthorBean()) {
            analysts.add(a.getAlias());
        }
        assertEquals(Arrays.asList("王明远", "李若溪"), analysts);
        assertEquals(Arrays.asList(MAOTAI, INSURANCE, BONDS), titles(recommended));
        assertEquals(3, tabs(main).getTabCount());
        // Logged out, there are three tabs and no publish label. An analyst gets a fourth tab and
        // "发布".
        assertEquals("", ((TextView) analystTab(main).findViewById(R.id.tv_right)).getText().toString());

        // logged out, the subscribed page is a picture that leads to login
        LinearLayout error = (LinearLayout) page(main, 1).getView().findViewById(R.id.ll_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        error.getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBannerTurnsWhileTheScreenIsOpenAndStopsOnceItIsClosed() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // loaded does its own waiting inside this check, which then also waits for the banner
        // pager to be inflated.
        waitUntil(() -> loaded(main, 0) != null && page(main, 0).getView().findViewById(R.id.vp_navig) != null);
        ViewPager banner = (ViewPager) page(main, 0).getView().findViewById(R.id.vp_navig);
        // Three seconds of main-looper time move the banner from item 0 to item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banner.getCurrentItem());
        // After the screen is destroyed, another three seconds must leave the banner where it was.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banner.getCurrentItem());
    }

    @Test
    public void anAnalystHasMyPostsWithOnlyTheirOwnTopics() throws Exception {
        // 13800000001 is the analyst account, so it gets the my-posts tab and the publish label.
        login("13800000001", "123456");
        MainActivity main = startLoggedIn().get();
        assertEquals(4, tabs(main).getTabCount());
        assertEquals("发布", ((TextView) analystTab(main).findViewById(R.id.tv_right)).getText().toString());

        tabs(main).getTabAt(3).select();
        // My posts holds only the analyst's own two topics. BONDS belongs to another author.
        assertEquals(Arrays.asList(MAOTAI, INSURANCE), titles(loaded(main, 3)));
    }

    @Test
    public void subscribedAndFollowedListTheirAnalystsTopics_andTheUnreadDotShowsUntilSeen() throws Exception {
        login("13900000001", "123456");
        AtomicInteger followed = new AtomicInteger(), ordered = new AtomicInteger();
        // Following producer 1002 and subscribing to 1001 fill the followed and subscribed pages.
        // Both must succeed before the app starts.
        new FollowModel().postFollow("http://www.app.example/api/follows/producers/%1$s/consumers/current", "1002", listener(followed));
        new SubscriptionModel().postSubscriptionAdd("http://www.app.example/api/subscription/producers/%1$s/consumers/current",
                "1001", "alipay", "monthly", listener(ordered));
        waitUntil(() -> followed.get() == 1 && ordered.get() == 1);
        // Marks as paid the first order the server lists for "1003".
        server.payOrder(server.orderIds("1003").get(0));
        // the last time the user looked, the newest subscribed post was an older one
        TabMessagesStatusBean seen = new TabMessagesStatusBean();
        // The saved marker is older than the newest subscribed post, so the unread dot should
        // appear.
        seen.setLatest_subscription("1");
        new MessagesStatusModel().saveMessagesStatus(seen);

        MainActivity main = startLoggedIn().get();
        AnalystAdapter subscribed = loaded(main, 1);
        // Row 0 of the subscribed page is a header carrying the subscribed analysts.
        assertEquals("王明远", subscribed.getItem(0).getMySubscribeBean().getUsers().get(0).getUser().getAlias());
        assertEquals(Arrays.asList(MAOTAI, INSURANCE), titles(subscribed));
        View dot = tabs(main).getTabAt(1).getCustomView().findViewById(R.id.v_mark);
        // The dot is set after the status check answers, so it has to be waited for.
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);

        tabs(main).getTabAt(1).select();
        // Selecting the tab hides the dot at once and saves the create time of row 1, the first
        // and newest topic, as the new marker.
        assertEquals(View.INVISIBLE, dot.getVisibility());
        // what is kept now is the newest subscribed post
        assertEquals(subscribed.getItem(1).getCreateTime(), new MessagesStatusModel().getLocalSubscriptionMessagesStatus());

        tabs(main).getTabAt(2).select();
        assertEquals(Arrays.asList(BONDS), titles(loaded(main, 2)));
    }

    @Test
    public void loadMoreAppendsTheNextPage_andRefreshStartsAgainFromTheNewest() throws Exception {
        login("13800000001", "123456");
        // Eight more topics plus the three the server already has make 11, one more than the first
        // page holds.
        for (int i = 1; i <= 8; i++) {
            publish("第" + i + "篇");
        }
        MainActivity main = startLoggedIn().get();
        AnalystAdapter recommended = loaded(main, 0);
        // The first page shows 10 topics.
        assertEquals(10, titles(recommended).size());

        XListView list = (XListView) page(main, 0).getView().findViewById(R.id.list_view);
        // The footer is the last adapter row. Its "查看更多" text sits inside the view that takes the
        // click, so the click goes to the parent.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        ((View) withText(footer, "查看更多").getParent()).performClick();
        // The second page adds the one remaining topic, BONDS, the oldest, at the end.
        waitUntil(() -> titles(recommended).size() == 11);
        assertEquals(BONDS, titles(recommended).get(10));

        publish("第9篇");
        // A refresh drops the loaded pages and fetches page one again. With 12 topics it shows the
        // 10 newest, "第9篇" first.
        page(main, 0).onRefresh();
        waitUntil(() -> titles(recommended).size() == 10);
        assertEquals("第9篇", titles(recommended).get(0));
        // The refreshed list still has a header row with the three banner entries.
        assertEquals(3, recommended.getItem(0).getListResBean().size());
    }
}
