/*
 * Drives paying from a viewpoint against the test server. A viewpoint screen is opened and waited
 * on, and its subscribe or reward control leads to PayActivity. Tapping pay hands an order string
 * to PayTask, whose answer each test switches between paid and unpaid. The tests then read the
 * order back from the server and check the string PayTask recorded in lastPayInfo. PayTask's
 * switch and lastPayInfo are static and shared by every test, so the @After method resets both.
 */
package com.garteno.niustock.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.view.MyBtnDialog;
import com.garteno.niustock.view.MyEtDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying from a viewpoint: subscribing to its analyst and rewarding it, through the Alipay stand-in. */
public class PayActivityTest extends ServerTest {

    /**
     * PayTask keeps its paid answer in static state. Without this reset, a test that set it to
     * paid would make the next test's unpaid checks fail.
     */
    @After
    public void answerUnpaidAgain() {
        PayTask.setAnswerPaid(false);
        // Clearing lastPayInfo matters for pay(), which waits for this field to become non-null. A
        // string left over from an earlier test would let pay() return before the new request was
        // even made.
        PayTask.lastPayInfo = null;
    }


    /** A viewpoint of the analyst bucket, opened as its list opens it, once loaded. */
    private static PointoViewActivity2 viewpoint(String id) throws Exception {
        // The screen is started with the same id and bucket extras a list tap puts in its intent.
        // setup() runs create through resume, but the viewpoint itself arrives from the server
        // afterwards.
        PointoViewActivity2 v = Robolectric.buildActivity(PointoViewActivity2.class,
                new Intent().putExtra("id", id).putExtra("bucket", "analyst")).setup().get();
        // The subscribe row's visibility is taken as the sign that the viewpoint has loaded.
        // Callers click subscribe or reward right after this returns.
        waitUntil(() -> v.findViewById(R.id.rl_subscribe).getVisibility() == View.VISIBLE);
        return v;
    }

    /** Taps 确认支付 and waits until the Alipay stand-in was handed the pay string and its answer came back. */
    private static void pay(PayActivity pay) throws Exception {
        pay.findViewById(R.id.btn_pay).performClick();
        // Both conditions are needed. A set lastPayInfo shows PayTask.pay was called, but the
        // answer is handled on the paying thread after that, so the wait also lasts until no such
        // thread remains.
        waitUntil(() -> PayTask.lastPayInfo != null && !payThreadRunning());
        // Work the paying thread left on the main looper runs here, so the screen has reacted
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the app's thread that calls PayTask.pay (PayActivity's or SubscriptionPresenter's) still runs. */
    private static boolean payThreadRunning() {
        // Every live thread's stack is scanned, since the test holds no reference to the app's
        // paying thread.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                // The pattern matches only anonymous inner classes, named Outer$N, of the two
                // classes. For example, PayActivity$2 matches, while PayActivity itself or
                // PayActivity$Inner does not, so the main thread running the activity's own
                // methods is not taken for the paying thread.
                if (e.getClassName().matches("com\\.garteno\\.niustock\\.(activity\\.PayActivity|mvp\\.presenter\\.SubscriptionPresenter)\\$\\d+")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The subscribe screen for the analyst of a viewpoint, its packages loaded. */
    private static AccountSetPriceAddActivity subscribeScreen(String viewpoint) throws Exception {
        viewpoint(viewpoint).findViewById(R.id.rl_subscribe).performClick();
        // The subscribe click only records an intent. next(AccountSetPriceAddActivity.class)
        // supplies that intent, so the screen is built with the extras the viewpoint put in.
        AccountSetPriceAddActivity add = Robolectric.buildActivity(AccountSetPriceAddActivity.class, next(AccountSetPriceAddActivity.class)).setup().get();
        // The packages come from the server, so the list can still be empty right after setup.
        // Waiting for a first row keeps callers from indexing rows that are not there yet.
        waitUntil(() -> ((ListView) add.findViewById(R.id.lv_taocan)).getAdapter().getCount() > 0);
        return add;
    }

    @Test
    public void subscribesToTheChosenPackageAndEndsUnpaid() throws Exception {
        login("13900000001", "123456");
        // 李若溪 offers monthly and annual, not quarterly: the annual package is the second row
        AccountSetPriceAddActivity add = subscribeScreen("analyst-3");
        ListView packages = (ListView) add.findViewById(R.id.lv_taocan);
        assertEquals(2, packages.getAdapter().getCount());
        // The row view is built straight from the adapter, so its radio button can be clicked
        // without depending on the ListView's layout. Row 1 is the annual package.
        packages.getAdapter().getView(1, null, packages).findViewById(R.id.rb_taocan_type).performClick();
        // The shown period runs from today, formatted yyyy.MM.dd, to the date Tools.getLastTime
        // gives for the argument 12, which matches the annual package.
        assertEquals(Tools.getCurrentTime("yyyy.MM.dd") + "-" + Tools.getLastTime(12), text(add, R.id.tv_time));
        assertEquals("全年债券配置建议", text(add, R.id.tv_content));

        add.findViewById(R.id.btn_pay).performClick();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, next(PayActivity.class)).setup().get();
        pay(pay);

        // Exactly one order may exist under this key. Its id must appear as out_trade_no in the
        // pay string, next to the annual price 180.00 and a subject naming the package. Passing
        // the pay string as the assertion message prints it in full when a check fails.
        List<String> orders = server.orderIds("1003");
        assertEquals(1, orders.size());
        assertTrue(PayTask.lastPayInfo, PayTask.lastPayInfo.contains("out_trade_no=\"" + orders.get(0) + "\""));
        assertTrue(PayTask.lastPayInfo, PayTask.lastPayInfo.contains("total_fee=\"180.00\""));
        assertTrue(PayTask.lastPayInfo, PayTask.lastPayInfo.contains("订阅李若溪年度套餐"));
        // Alipay answered unpaid: nothing is paid and the pay screen stays
        assertEquals("unpaid", server.orderStatus(orders.get(0)));
        // An unpaid answer must leave the pay screen open; finishing it would mean the answer was
        // treated as paid.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void paidSubscriptionClosesThePayAndSubscribeScreens() throws Exception {
        login("13900000001", "123456");
        AccountSetPriceAddActivity add = subscribeScreen("analyst-3");
        add.findViewById(R.id.btn_pay).performClick();
        Intent toPay = next(PayActivity.class);
        // With no row tapped, the subscribe screen passes the monthly period on to the pay screen.
        assertEquals("monthly", toPay.getStringExtra("period"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
        // Set after setup but before the tap, so only this pay call is answered paid. The @After
        // method undoes it.
        PayTask.setAnswerPaid(true);
        pay.findViewById(R.id.btn_pay).performClick();
        // A paid answer finishes PayActivity, so waiting for that takes the place of pay(), which
        // watches lastPayInfo instead.
        waitUntil(pay::isFinishing);

        assertEquals(PayActivity.PAY_OK, shadowOf(pay).getResultCode());
        // Robolectric does not route a finished activity's result back to its caller, so the
        // result is handed to the subscribe screen by hand. The subscribe screen must then finish
        // with RESUTE_TAOCAN in turn.
        shadowOf(add).receiveResult(toPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(add.isFinishing());
        assertEquals(AccountSetPriceAddActivity.RESUTE_TAOCAN, shadowOf(add).getResultCode());
    }

    @Test
    public void rewardsAViewpointWithTheAmountTypedAndEndsUnpaid() throws Exception {
        login("13900000001", "123456");
        PointoViewActivity2 viewpoint = viewpoint("analyst-1");
        viewpoint.findViewById(R.id.bt_reward).performClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        // This viewpoint takes a typed amount, so the reward button opens the text-entry dialog
        // rather than a confirmation.
        assertTrue(amount instanceof MyEtDialog);
        ((EditText) amount.findViewById(R.id.et_content)).setText("6.5");
        amount.findViewById(R.id.btn_ok).performClick();
        // The pay intent must carry pay_reward, which sets the pay screen apart from the
        // subscription path above.
        Intent toPay = next(PayActivity.class);
        assertEquals("pay_reward", toPay.getStringExtra("pay_type"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
        // The pay screen's content line names the viewpoint's author, taken from the loaded
        // viewpoint.
        assertEquals("打赏王明远", text(pay, R.id.tv_content));
        pay(pay);

        // Only one order is expected under this key, so the first one listed is the one just
        // placed.
        String order = server.orderIds("1003").get(0);
        assertTrue(PayTask.lastPayInfo, PayTask.lastPayInfo.contains("out_trade_no=\"" + order + "\""));
        // The typed 6.5 must reach the pay string with two decimals, as 6.50.
        assertTrue(PayTask.lastPayInfo, PayTask.lastPayInfo.contains("total_fee=\"6.50\""));
        assertEquals("unpaid", server.orderStatus(order));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void rewardRefusesATinyAmountAndAFixedPriceOrdersTheTopicsPrice() throws Exception {
        login("13900000001", "123456");
        PointoViewActivity2 free = viewpoint("analyst-1");
        free.findViewById(R.id.bt_reward).performClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.et_content)).setText("0.01");
        // Cleared so the null check below sees only activities started by the OK tap, not ones
        // left over from opening the viewpoint.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        amount.findViewById(R.id.btn_ok).performClick();
        // 0.01 is refused, because the amount must be above 0.01, not equal to it. The toast
        // states the rule, and no pay screen starts.
        assertEquals("打赏金额不能为空，并且要大于 0.01 ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a viewpoint with a price: confirm it, and the order is for that price
        PointoViewActivity2 priced = viewpoint("analyst-2");
        priced.findViewById(R.id.bt_reward).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // This viewpoint carries a price, so the reward button asks for confirmation in a button
        // dialog instead of taking an amount.
        assertTrue(confirm instanceof MyBtnDialog);
        confirm.findViewById(R.id.btn_ok).performClick();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, next(PayActivity.class)).setup().get();
        pay(pay);
        // With nothing typed, the order uses the viewpoint's price of 8, formatted as 8.00.
        assertTrue(PayTask.lastPayInfo, PayTask.lastPayInfo.contains("total_fee=\"8.00\""));
    }

    @Test
    public void paidRewardThanksAndReloadsTheViewpoint() throws Exception {
        login("13900000001", "123456");
        PointoViewActivity2 viewpoint = viewpoint("analyst-1");
        viewpoint.findViewById(R.id.bt_reward).performClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.et_content)).setText("5");
        amount.findViewById(R.id.btn_ok).performClick();
        Intent toPay = next(PayActivity.class);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
        PayTask.setAnswerPaid(true);
        pay.findViewById(R.id.btn_pay).performClick();
        // Once the paid answer has closed the pay screen, its result code and intent are ready to
        // be handed back.
        waitUntil(pay::isFinishing);

        // Handing the pay result to the viewpoint screen is what brings the thanks. By then the
        // amount dialog must be closed and a newer dialog showing.
        shadowOf(viewpoint).receiveResult(toPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertFalse(amount.isShowing());
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        assertTrue(texts(thanks.getWindow().getDecorView()).contains("支付成功"));
    }
}
