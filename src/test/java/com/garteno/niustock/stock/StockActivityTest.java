/*
 * Drives the watch list, StockActivity, against the local server for seed user 1003. It checks the
 * header and three quoted stocks, tapping a row to open its details, pinning and dragging in edit
 * mode with the order saved on done, deleting by swipe and by icon, polling the stored list only
 * while resumed, and the logged-out screen. The helpers build touch events, move the main looper's
 * clock forward so delayed and periodic work runs, and read the list the server keeps over plain
 * HTTP.
 */
package com.garteno.niustock.stock;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.activity.MainActivity;
import com.garteno.niustock.activity.SelectStockActivity;
import com.garteno.niustock.mvp.model.UserModel;
import com.garteno.niustock.stock.view.SwipeLayout;
import com.kwlopen.sdk.activity.KwlOpenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch list (StockActivity) of the seed user 1003: SH600000, SZ000001, SH600519. */
public class StockActivityTest extends ServerTest {

    @Test
    public void showsTheUsersStocksWithPriceAndChangeFromTheAnalystTab() throws Exception {
        login("13900000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tv_left on the main activity starts the watch list; the same intent is then used to set
        // it up.
        main.findViewById(R.id.tv_left).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StockActivity.class.getName(), intent.getComponent().getClassName());
        StockActivity activity = Robolectric.buildActivity(StockActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_stocks);
        // 4 is the header row plus three stocks; the header's texts are the first three strings
        // asserted below.
        until(() -> list.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("名称/代码", "最新价", "涨跌幅",
                "浦发银行", "SH600000", "9.37", "0.64%",
                "平安银行", "SZ000001", "10.63", "1.72%",
                "贵州茅台", "SH600519", "1895.02", "1.72%"), texts(list));

        // a tap on a row opens that stock's details
        View row = list.getChildAt(3);
        // A DOWN then UP at x=100 and the row's vertical middle forms a tap that the list turns
        // into an item click. Child 3 is the fourth row, SH600519.
        touch(list, MotionEvent.ACTION_DOWN, 100, row.getTop() + row.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, 100, row.getTop() + row.getHeight() / 2f);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(StockDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("SH600519", details.getStringExtra("_code"));
        assertEquals("贵州茅台", details.getStringExtra("stock"));
    }

    @Test
    public void editModePinsAndDragsAndSavesTheOrderWhenDone() throws Exception {
        StockActivity activity = openWatchList();
        ListView list = activity.findViewById(R.id.lv_stocks);
        TextView edit = activity.findViewById(R.id.tv_right);
        edit.performClick();
        // Running posted work lets the button text and the rows switch to edit mode before they
        // are checked.
        idle();
        assertEquals("完成", edit.getText().toString());

        // Pinning the fourth row moves SH600519 to the top, ahead of the other two in their old
        // order.
        list.getChildAt(3).findViewById(R.id.iv_top).performClick();
        idle();
        assertEquals(Arrays.asList("SH600519", "SH600000", "SZ000001"), codes(list));

        // drag SH600000 by its handle onto the last row
        View handle = list.getChildAt(2).findViewById(R.id.drag_handle);
        int[] at = new int[2];
        int[] listAt = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // touch dispatches to the list, so the handle's window position is shifted into list
        // coordinates: a handle at window y 500 of height 40 in a list at window y 300 gives y =
        // 220.
        float x = at[0] - listAt[0] + handle.getWidth() / 2f;
        float y = at[1] - listAt[1] + handle.getHeight() / 2f;
        // The drop point is the vertical middle of the last row.
        float to = list.getChildAt(3).getTop() + list.getChildAt(3).getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Moving 10 pixels per event lets the drag follow gradually; the extra MOVE below lands
        // exactly on the target.
        for (float step = y; step < to; step += 10) {
            touch(list, MotionEvent.ACTION_MOVE, x, step);
        }
        touch(list, MotionEvent.ACTION_MOVE, x, to);
        touch(list, MotionEvent.ACTION_UP, x, to);
        idle();
        assertEquals(Arrays.asList("SH600519", "SZ000001", "SH600000"), codes(list));
        // The server still holds the original order, because the reorder stays on screen until
        // edit mode ends.
        assertEquals("[\"SH600000\",\"SZ000001\",\"SH600519\"]", serverList());

        edit.performClick();
        // The second tap on the button (done) saves the order; the test then waits for the
        // refreshed rows to show quotes again, such as 1895.02.
        until(() -> serverList().equals("[\"SH600519\",\"SZ000001\",\"SH600000\"]"));
        until(() -> texts(list).contains("1895.02"));
        assertEquals(Arrays.asList("SH600519", "SZ000001", "SH600000"), codes(list));
    }

    @Test
    public void deletesBySwipeAtOnceAndByTheIconWhenDone() throws Exception {
        StockActivity activity = openWatchList();
        ListView list = activity.findViewById(R.id.lv_stocks);

        // Child 2 is SZ000001, because child 0 is the header.
        View row = list.getChildAt(2);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 300, y);
        // A leftward swipe from x=300 to 100 in 10-pixel steps opens the row's hidden remove
        // action.
        for (int x = 290; x >= 100; x -= 10) {
            touch(list, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(list, MotionEvent.ACTION_UP, 100, y);
        assertTrue(((SwipeLayout) row).isOpen());
        row.findViewById(R.id.click_remove).performClick();
        // Outside edit mode a swipe removal reaches the server at once.
        until(() -> serverList().equals("[\"SH600000\",\"SH600519\"]"));
        until(() -> codes(list).equals(Arrays.asList("SH600000", "SH600519")));

        activity.findViewById(R.id.tv_right).performClick();
        idle();
        // In edit mode the delete icon opens the row's swipe rather than removing it. Removing
        // then changes only the screen, leaving [SH600519] there while the server keeps both
        // stocks until done.
        list.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        assertTrue(((SwipeLayout) list.getChildAt(1)).isOpen());
        list.getChildAt(1).findViewById(R.id.click_remove).performClick();
        idle();
        assertEquals(Arrays.asList("SH600519"), codes(list));
        assertEquals("[\"SH600000\",\"SH600519\"]", serverList());
        activity.findViewById(R.id.tv_right).performClick();
        // Finishing right after done checks that the save still reaches the server;
        // waitForRequests lets it complete before the next test.
        activity.finish();   // left before the saved list comes back
        until(() -> serverList().equals("[\"SH600519\"]"));
        waitForRequests();
    }

    @Test
    public void pollsWhileShownAndStopsWhenPaused() throws Exception {
        login("13900000001", "123456");
        ActivityController<StockActivity> controller = Robolectric.buildActivity(StockActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.lv_stocks);
        until(() -> list.getAdapter().getCount() == 4);

        // the stored watch list changes (as another screen changes it): the next poll shows it
        new UserModel().deleteStockName("SZ000001");
        until(() -> codes(list).equals(Arrays.asList("SH600000", "SH600519")));

        // a fetch already due still goes out after pause; none follows it
        controller.pause();
        // Three seconds of looper time let the fetch that was already scheduled run after pause;
        // the deletion that follows must then stay off the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        new UserModel().deleteStockName("SH600000");
        // Waits three real seconds while until keeps moving the looper clock, so any poll that was
        // still scheduled would have run.
        pause(3000);
        assertEquals(Arrays.asList("SH600000", "SH600519"), codes(list));

        controller.resume();
        until(() -> codes(list).equals(Arrays.asList("SH600519")));
    }

    @Test
    public void loggedOutItOffersToAddAndOpensTheAccountPage() throws Exception {
        // Logged out, the list holds a single row.
        StockActivity activity = Robolectric.buildActivity(StockActivity.class).setup().get();
        idle();
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_stocks)).getAdapter().getCount());
        activity.findViewById(R.id.iv_addStock).performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectStockActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("stock", select.getStringExtra("bucket"));

        activity.findViewById(R.id.rl_open_an_accountaccount).performClick();
        List<Intent> started = new ArrayList<>();
        // The account link is fetched from the server before the start, so started intents are
        // collected until one appears.
        until(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        assertEquals(KwlOpenActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.port() + "/openAcct/app/index.html?channel=52&model=sdk",
                KwlOpenActivity.lastUrl);
        assertEquals("开户", KwlOpenActivity.lastTitle);
    }

    // ------------------------------------------------------------------ helpers

    private StockActivity openWatchList() throws Exception {
        login("13900000001", "123456");
        StockActivity activity = Robolectric.buildActivity(StockActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_stocks);
        until(() -> list.getAdapter().getCount() == 4);
        return activity;
    }

    /** The codes of the rows shown, in order. */
    private static List<String> codes(ListView list) {
        List<String> out = new ArrayList<>();
        // Rows without tv_code, such as the header, are skipped; only the children currently laid
        // out are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView code = list.getChildAt(i).findViewById(R.id.tv_code);
            if (code != null) {
                out.add(code.getText().toString());
            }
        }
        return out;
    }

    /** User 1003's watch list as the server keeps it. */
    private String serverList() throws Exception {
        // The list is read from the server so the checks see what was stored rather than what the
        // screen shows.
        URL url = new URL("http://127.0.0.1:" + server.port() + "/api/users/1003/portfolio/list");
        try (InputStream in = url.openStream()) {
            // The \A delimiter makes the Scanner return the whole body as one token.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Keeps the text from the first '[' to the first ']', e.g. {"list":["SH600000"]} gives
            // ["SH600000"].
            return body.substring(body.indexOf('['), body.indexOf(']') + 1);
        }
    }

    private static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; the event comes from a pool
        // and is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
        // Idling after every event runs the handlers it posted before the next event arrives.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** waitUntil with the main looper's clock moving along: a list is applied 100 ms after it comes, and polled every 2 s. */
    private static void until(Callable<Boolean> condition) throws Exception {
        waitUntil(() -> {
            // Each check moves the looper's clock on by 10 ms, so the 100 ms apply step takes
            // about ten checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.call();
        });
    }

    private static void pause(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() > end);
    }
}
