/*
 * Drives the CCTV tab of the main screen against the test server. It checks the list's banner and
 * first item, the item screen opened from that row, and that the banner turns on its own only
 * while the screen lives. The list is found through the tag a FragmentPagerAdapter gives the page
 * at position 2.
 */
package com.garteno.niustock.activity.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.activity.MainActivity;
import com.garteno.niustock.activity.PointoViewActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The CCTV tab: banner and list, open an item. */
public class CCTVFragmentTest extends ServerTest {

    @Test
    public void showsTheBannerAndItemsAndOpensAnItem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        // "android:switcher:" + pager id + ":" + position is the tag FragmentPagerAdapter gives
        // its pages, here the third page.
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2")
                .getView().findViewById(R.id.list_view);
        // More than three rows means the pull header, the banner and at least two items are in.
        waitUntil(() -> list.getAdapter().getCount() > 3);

        // row 0 of the list (after its pull header) is the banner with the server's three pages
        View banner = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, banner.findViewById(R.id.ll_banner).getVisibility());
        assertEquals(3, ((ViewPager) banner.findViewById(R.id.vp_navig)).getAdapter().getCount());
        // Row 2 is the first item; texts gives its texts in order, with the title first.
        View first = list.getAdapter().getView(2, null, list);
        assertEquals("央广财经：今日市场要闻", texts(first).get(0));

        // Position and id are both 2, the row built above.
        list.performItemClick(first, 2, 2);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PointoViewActivity2.class.getName(), intent.getComponent().getClassName());
        // The item's id and its bucket "cctv" are what the item screen needs to load it.
        assertEquals("cctv-1", intent.getStringExtra("id"));
        assertEquals("cctv", intent.getStringExtra("bucket"));
        PointoViewActivity2 item = Robolectric.buildActivity(PointoViewActivity2.class, intent).setup().get();
        waitUntil(() -> texts(item).contains("央广财经：今日市场要闻"));
        // The message lists every text on the screen, so a failure shows what was there.
        assertTrue(texts(item).toString(), texts(item).contains("沪指窄幅震荡，银行、保险板块走强，两市成交额较前一交易日略有放大。"));
    }

    @Test
    public void theBannerTurnsWhileTheScreenIsOpenAndStopsOnceItIsClosed() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewPager)).setCurrentItem(2);
        ListView list = (ListView) controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2")
                .getView().findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() > 3);
        // Found through the list's attached children, not through an adapter getView call, so it
        // is the banner actually on screen.
        ViewPager banner = (ViewPager) list.findViewById(R.id.vp_navig);
        // Three seconds of main-looper time turn the banner one page, to item 1. After destroy,
        // the same time must leave it there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banner.getCurrentItem());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banner.getCurrentItem());
    }
}
