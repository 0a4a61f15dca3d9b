/*
 * Exercises SelectStockActivity in watch-list mode, reached from StockActivity's iv_right or
 * opened directly with bucket "stock", and in pick mode, started for result by CommentActivity and
 * PromulgateActivity. search types into et_stock. row, codes and icon read the visible child rows
 * of the ListView, and tap sends a row through the list's item click path. serverList fetches user
 * 1003's portfolio over plain HTTP, so additions are checked on the server as well as through
 * UserModel. pickResult plays the picker from query to tap and hands the result intent back to the
 * calling screen.
 */
package com.garteno.niustock.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.mvp.model.UserModel;
import com.garteno.niustock.stock.StockActivity;
import com.garteno.niustock.stock.StockDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching and picking stocks (SelectStockActivity); seed user 1003 watches SH600000, SZ000001, SH600519. */
public class SelectStockActivityTest extends ServerTest {

    @Test
    public void searchesByCodeAndNameAndAddsToTheWatchList() throws Exception {
        // Logs in as the seed user whose portfolio serverList reads.
        login("13900000001", "123456");
        StockActivity watchList = Robolectric.buildActivity(StockActivity.class).setup().get();
        watchList.findViewById(R.id.iv_right).performClick();
        SelectStockActivity activity = Robolectric.buildActivity(SelectStockActivity.class,
                shadowOf(watchList).getNextStartedActivity()).setup().get();
        ListView list = activity.findViewById(R.id.lv_stock);

        search(activity, "银行");
        // "银行" matches two stocks, both already watched, in this order.
        waitUntil(() -> codes(list).equals(Arrays.asList("SH600000", "SZ000001")));
        // btn_rdaddgp marks a stock already in the watch list and btn_addgup marks one that is not
        // yet in it, as the lines below show.
        assertEquals(R.drawable.btn_rdaddgp, icon(list, "SH600000"));

        search(activity, "601318");
        waitUntil(() -> codes(list).equals(Arrays.asList("SH601318")));
        assertTrue(texts(list).contains("中国平安"));
        assertEquals(R.drawable.btn_addgup, icon(list, "SH601318"));
        row(list, "SH601318").findViewById(R.id.iv_select).performClick();
        // The new code is appended after the three seed codes, and the row icon flips only after
        // the server holds it.
        waitUntil(() -> serverList().equals("[\"SH600000\",\"SZ000001\",\"SH600519\",\"SH601318\"]"));
        waitUntil(() -> icon(list, "SH601318") == R.drawable.btn_rdaddgp);
        // The local stock list must match the server's list in the same order.
        assertEquals(Arrays.asList("SH600000", "SZ000001", "SH600519", "SH601318"), new UserModel().getStockList());

        // a tap on the result opens its details
        tap(list, "SH601318");
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(StockDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets the code in "_code" and the name in "stock".
        assertEquals("SH601318", details.getStringExtra("_code"));
        assertEquals("中国平安", details.getStringExtra("stock"));
    }

    @Test
    public void saysWhenNothingIsFoundOrTheStockIsAlreadyWatched() throws Exception {
        login("13900000001", "123456");
        // Opened directly with bucket "stock", the same mode as from the watch list.
        SelectStockActivity activity = open("stock");
        ListView list = activity.findViewById(R.id.lv_stock);
        TextView error = activity.findViewById(R.id.tv_err);

        search(activity, "ZZZ");
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        // The no-result text quotes the query, and a later search with matches hides it again.
        assertEquals("没有找到 ZZZ 相关的结果", error.getText().toString());

        search(activity, "茅台");
        waitUntil(() -> codes(list).equals(Arrays.asList("SH600519")));
        assertEquals(View.GONE, error.getVisibility());
        row(list, "SH600519").findViewById(R.id.iv_select).performClick();
        // Adding a stock already watched shows a dialog saying so and leaves the server list at
        // the three seed codes.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该股票已在自选中"));
        assertEquals("[\"SH600000\",\"SZ000001\",\"SH600519\"]", serverList());
    }

    @Test
    public void loggedOutTheAddButtonAsksToLogIn() throws Exception {
        SelectStockActivity activity = open("stock");
        ListView list = activity.findViewById(R.id.lv_stock);
        search(activity, "五粮液");
        waitUntil(() -> codes(list).equals(Arrays.asList("SZ000858")));
        row(list, "SZ000858").findViewById(R.id.iv_select).performClick();
        // Logged out, the add button starts LoginActivity with position POSITION_FINISH instead of
        // adding.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("POSITION_FINISH", login.getStringExtra("position"));
    }

    @Test
    public void pickModeHandsNameAndCodeToTheCommentAndPublishScreens() throws Exception {
        login("13800000001", "123456");
        Intent toComment = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("id", "SH600000").putExtra("bucket", "stock");
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, toComment).setup().get();
        EditText text = comment.findViewById(R.id.et_comment);
        text.setText("看好");
        // Typing "#" into the comment starts the picker for result with bucket "stock_select".
        text.append("#");
        ShadowActivity.IntentForResult pick = shadowOf(comment).getNextStartedActivityForResult();
        assertEquals("stock_select", pick.intent.getStringExtra("bucket"));
        Intent result = pickResult(pick.intent, "茅台", "SH600519");
        assertEquals("贵州茅台(SH600519)", result.getStringExtra("stock"));
        // Result code 2 is the code pickResult asserts the picker sets.
        shadowOf(comment).receiveResult(pick.intent, 2, result);
        // The pick is inserted after the "#" and closed with "# ": "看好#" plus "贵州茅台(SH600519)# "
        // gives the asserted text.
        assertEquals("看好#贵州茅台(SH600519)# ", text.getText().toString());

        // the publish screen's paid part takes the stock's code
        PromulgateActivity publish = Robolectric.buildActivity(PromulgateActivity.class).setup().get();
        // cb_btn is clicked before ll_btn_stock, whose started-for-result intent is then fed to
        // pickResult.
        publish.findViewById(R.id.cb_btn).performClick();
        publish.findViewById(R.id.ll_btn_stock).performClick();
        pick = shadowOf(publish).getNextStartedActivityForResult();
        shadowOf(publish).receiveResult(pick.intent, 2, pickResult(pick.intent, "平安银行", "SZ000001"));
        // Runs pending main-looper work so rv_stock shows the picked stock before its texts are
        // read.
        idle();
        assertTrue(texts(publish.findViewById(R.id.rv_stock)).contains("平安银行"));
    }

    // ------------------------------------------------------------------ helpers

    private SelectStockActivity open(String bucket) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectStockActivity.class).putExtra("bucket", bucket);
        return Robolectric.buildActivity(SelectStockActivity.class, intent).setup().get();
    }

    /** Opens the picker as intent asks, searches, taps the row of code and returns what it hands back. */
    private Intent pickResult(Intent intent, String query, String code) throws Exception {
        SelectStockActivity picker = Robolectric.buildActivity(SelectStockActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.lv_stock);
        search(picker, query);
        waitUntil(() -> codes(list).contains(code));
        // In pick mode the add button is hidden; only a tap on the row returns a stock.
        assertEquals(View.GONE, row(list, code).findViewById(R.id.iv_select).getVisibility());
        tap(list, code);
        // The picker finishes itself on the tap and sets result code 2 with the stock in its
        // result intent.
        assertTrue(picker.isFinishing());
        assertEquals(2, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    private static void search(SelectStockActivity activity, String query) {
        ((EditText) activity.findViewById(R.id.et_stock)).setText(query);
    }

    private static void tap(ListView list, String code) {
        View row = row(list, code);
        // The position comes from the row view and the id from the list, so the tap reaches the
        // list's item click listener the way a touch would.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static View row(ListView list, String code) {
        // Only laid-out children are scanned, so a result scrolled off screen is missed and row
        // throws "no row".
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_code);
            if (text != null && text.getText().toString().equals(code)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + code);
    }

    private static List<String> codes(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView code = list.getChildAt(i).findViewById(R.id.tv_code);
            if (code != null) {
                out.add(code.getText().toString());
            }
        }
        return out;
    }

    /** The resource the row's add button shows: added or not. */
    private static int icon(ListView list, String code) {
        ImageView select = row(list, code).findViewById(R.id.iv_select);
        // getCreatedFromResId gives the drawable resource the image was loaded from, which is
        // compared with R.drawable ids.
        return shadowOf(select.getDrawable()).getCreatedFromResId();
    }

    private String serverList() throws Exception {
        // Always the seed user 1003, the account these tests log in as.
        URL url = new URL("http://127.0.0.1:" + server.port() + "/api/users/1003/portfolio/list");
        try (InputStream in = url.openStream()) {
            // The "\\A" delimiter makes the whole body one token.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Keeps the first '[' through the first ']', so a body like {"list":["SH600000"]}
            // gives ["SH600000"].
            return body.substring(body.indexOf('['), body.indexOf(']') + 1);
        }
    }

    private static void idle() {
        // Runs the tasks queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
