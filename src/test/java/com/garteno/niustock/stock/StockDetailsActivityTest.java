/*
 * Checks the stock details screen: quote fields, an intraday line with no candles, day, week and
 * month candle charts, analysts' viewpoints and comments, writing a comment, and the add or remove
 * watch-list button with its confirmation and failure path. open builds the screen as the watch
 * list would, with the _code and stock extras. candles and draw render the chart onto a fresh
 * bitmap so that Robolectric's canvas shadow can count what was drawn. serverList reads user
 * 1003's stored list over HTTP so each button change can be checked against the server.
 */
package com.garteno.niustock.stock;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.activity.CommentActivity;
import com.garteno.niustock.activity.LoginActivity;
import com.garteno.niustock.activity.PointoViewActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A stock's details (StockDetailsActivity); seed user 1003 watches SH600000, SZ000001, SH600519. */
public class StockDetailsActivityTest extends ServerTest {

    @Test
    public void showsTheQuoteAndTheDayWeekAndMonthLines() throws Exception {
        StockDetailsActivity activity = open("SH600519", "贵州茅台").get();
        TextView price = activity.findViewById(R.id.tv_k_price);
        // The quote arrives from the server, so the test waits until the price text is filled
        // before reading all texts.
        waitUntil(() -> price.getText().length() > 0);
        assertTrue(texts(activity).containsAll(Arrays.asList("贵州茅台", "SH600519", "1895.02", "32.12  1.72%",
                "今开", "1860.44", "昨收", "1862.90", "最高", "1910.67", "最低", "1856.51", "成交量", "53008")));
        // the day's minute line under the previous close's dashed line, no candles
        View chart = activity.findViewById(R.id.kv_k_chart);
        // Intraday mode draws no rectangles, but it draws two paths: the dashed previous-close
        // line and the minute line.
        assertEquals(0, candles(chart));
        assertEquals(2, shadowOf(draw(chart)).getPathPaintHistoryCount());
        // the line ends with 15:00 at the chart's right edge (inside its padding of 10)
        RectF line = new RectF();
        // Path 1 is the minute line; its right bound must be the chart width minus the padding of
        // 10, within 0.5.
        shadowOf(draw(chart)).getDrawnPath(1).computeBounds(line, true);
        assertEquals(chart.getWidth() - 10, line.right, 0.5f);

        activity.findViewById(R.id.tv_k_day).performClick();
        // The candle counts, 14 for day, 4 for week and 2 for month, come from the server's data
        // for this stock.
        waitUntil(() -> candles(chart) == 14);
        activity.findViewById(R.id.tv_k_week).performClick();
        waitUntil(() -> candles(chart) == 4);
        activity.findViewById(R.id.tv_k_month).performClick();
        waitUntil(() -> candles(chart) == 2);
    }

    @Test
    public void showsTheAnalystsViewpointsAndTheCommentsAndWritesOne() throws Exception {
        login("13900000001", "123456");
        ActivityController<StockDetailsActivity> controller = open("SH600519", "贵州茅台");
        StockDetailsActivity activity = controller.get();
        waitUntil(() -> texts(activity).contains("一季报点评：#贵州茅台(SH600519)# 业绩稳健"));
        // the analysts' page is the pager's first
        ListView analysts = ((ViewGroup) activity.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.lv_);
        // Clicks the first viewpoint at position 0; the started intent carries that viewpoint's
        // id.
        analysts.performItemClick(analysts.getChildAt(0), 0, 0);
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(PointoViewActivity2.class.getName(), topic.getComponent().getClassName());
        assertEquals("analyst-1", topic.getStringExtra("id"));

        activity.findViewById(R.id.rl_comment).performClick();
        ShadowActivity.IntentForResult toComment = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CommentActivity.class.getName(), toComment.intent.getComponent().getClassName());
        // Pausing before the comment screen and resuming after the result follows how returning to
        // the details screen runs, so it shows the new comment.
        controller.pause();
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, toComment.intent).setup().get();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("茅台的估值合理");
        comment.findViewById(R.id.tv_right).performClick();
        waitUntil(comment::isFinishing);
        // Hands the comment screen's own result code and data back, as returning from it would.
        shadowOf(activity).receiveResult(toComment.intent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        controller.resume();
        waitUntil(() -> texts(activity).contains("茅台的估值合理"));
        assertTrue(texts(activity).contains("张小凡"));
    }

    @Test
    public void removingAsksFirstAndAddingDoesNot() throws Exception {
        login("13900000001", "123456");
        StockDetailsActivity activity = open("SH600000", "浦发银行").get();
        TextView optional = activity.findViewById(R.id.tv_optional);
        assertEquals("删自选", optional.getText().toString());

        activity.findViewById(R.id.rl_add_optional).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定删除自选股浦发银行?"));
        confirm.findViewById(R.id.tv_Cancel).performClick();
        assertFalse(confirm.isShowing());
        assertEquals("删自选", optional.getText().toString());
        // Cancel leaves the server's list unchanged.
        assertEquals("[\"SH600000\",\"SZ000001\",\"SH600519\"]", serverList());

        activity.findViewById(R.id.rl_add_optional).performClick();
        confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_Confirm).performClick();
        waitUntil(() -> optional.getText().toString().equals("加自选"));
        assertEquals("[\"SZ000001\",\"SH600519\"]", serverList());

        // Clearing the latest dialog makes the null check below prove that adding opens no
        // confirmation.
        ShadowDialog.reset();
        activity.findViewById(R.id.rl_add_optional).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        waitUntil(() -> optional.getText().toString().equals("删自选"));
        assertEquals("[\"SZ000001\",\"SH600519\",\"SH600000\"]", serverList());

        // the server cannot be reached: the stock stays in the list and on the button
        System.setProperty("niustock.server", NO_SERVER);
        activity.findViewById(R.id.rl_add_optional).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Confirm).performClick();
        waitForRequests();
        assertEquals("删自选", optional.getText().toString());
        assertTrue(texts(activity).contains("自选股更新失败"));
        assertEquals("[\"SZ000001\",\"SH600519\",\"SH600000\"]", serverList());
    }

    @Test
    public void loggedOutAddingAsksToLogIn() throws Exception {
        StockDetailsActivity activity = open("SH600000", "浦发银行").get();
        assertEquals("加自选", ((TextView) activity.findViewById(R.id.tv_optional)).getText().toString());
        activity.findViewById(R.id.rl_add_optional).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    /** The details screen as the watch list opens it. */
    private static ActivityController<StockDetailsActivity> open(String code, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailsActivity.class)
                .putExtra("_code", code).putExtra("stock", name);
        ActivityController<StockDetailsActivity> controller = Robolectric.buildActivity(StockDetailsActivity.class, intent).setup();
        // Runs the work posted during setup before the controller is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The candles the chart draws (one rectangle each). */
    private static int candles(View chart) {
        // Each call draws the chart onto a new canvas, so counts from earlier draws are not added
        // in.
        return shadowOf(draw(chart)).getRectPaintHistoryCount();
    }

    private static Canvas draw(View chart) {
        // The bitmap takes the chart's laid-out size; Bitmap.createBitmap throws
        // IllegalArgumentException when a size is zero.
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        return canvas;
    }

    private String serverList() throws Exception {
        // Example: a body of {"list":["SZ000001"]} gives ["SZ000001"], the text from the first '['
        // to the first ']'.
        URL url = new URL("http://127.0.0.1:" + server.port() + "/api/users/1003/portfolio/list");
        try (InputStream in = url.openStream()) {
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return body.substring(body.indexOf('['), body.indexOf(']') + 1);
        }
    }
}
