package com.garteno.niustock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.bean.OrdersListBean;
import com.garteno.niustock.mvp.bean.ShowSubscribeBean;
import com.garteno.niustock.mvp.bean.WithdrawListBean;
import com.garteno.niustock.mvp.model.SubscriptionModel;
import com.garteno.niustock.mvp.model.UserModel;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.view.MyWithdrawBtnDialog;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The income hub of the "me" tab and the screens it opens: packages, withdrawals, income, subscriptions. */
public class AccountSetActivityTest extends ServerTest {


    /** Opens the hub as the logged-in user does: the "me" tab, then 订阅与打赏. */
    private static AccountSetActivity hub() throws Exception {
        // The fifth page of the ViewPager holds the entry row for the hub. It is clicked there as
        // a user would click it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(4);
        main.findViewById(R.id.rl_Subscription_Award).performClick();
        // The click only records an Intent, and next() turns it into the hub that the test drives.
        AccountSetActivity hub = Robolectric.buildActivity(AccountSetActivity.class, next(AccountSetActivity.class)).setup().get();
        // A non-empty balance means the first server answer has been applied. Callers that need
        // the package list or the subscription list wait for those separately.
        waitUntil(() -> text(hub, R.id.tv_Asset).length() > 0);
        return hub;
    }

    /** The hub again, as a new visit loads it from the server. */
    private static AccountSetActivity reload(AccountSetActivity hub) throws Exception {
        // Building the screen from the old hub's Intent makes a fresh instance that loads
        // everything from the server again. It waits for at least one package, so it times out
        // after 10 s if every package is switched off.
        AccountSetActivity again = Robolectric.buildActivity(AccountSetActivity.class, hub.getIntent()).setup().get();
        waitUntil(() -> !packages(again).isEmpty());
        return again;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListAdapter adapter(Activity a, int id) {
        ListAdapter adapter = ((ListView) a.findViewById(id)).getAdapter();
        // A ListView wraps its adapter when headers or footers are added. Unwrapping it gives the
        // app's own adapter, so counts and getItem indexes leave header rows out.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The hub's price packages as "月30", "季80"... */
    private static List<String> packages(AccountSetActivity hub) {
        List<String> out = new ArrayList<>();
        ListAdapter a = adapter(hub, R.id.lv_taocan);
        for (int i = 0; i < a.getCount(); i++) {
            ShowSubscribeBean b = (ShowSubscribeBean) a.getItem(i);
            // Type and fee are joined with no separator. A type "月" with fee "30" gives "月30", and
            // a saved price the server returns as "99.00" gives "季99.00".
            out.add(b.getType() + b.getFee());
        }
        return out;
    }

    /** The texts of a list row as its adapter draws it. */
    private static List<String> row(Activity a, int id, int position) {
        ListView list = (ListView) a.findViewById(id);
        // Passing no convertView makes the adapter inflate and bind a new row, so the texts show
        // its binding for that position whatever is on screen.
        return texts(adapter(a, id).getView(position, null, list));
    }

    /** A paid subscription of the logged-in user (the order made by the app's model, paid by the server's notice). */
    private String paidSubscription(String producer, String period) throws Exception {
        // One-element array so the anonymous listener can store the answer. Null means no answer
        // yet and "" means an error, so the wait below ends in either case.
        final String[] order = new String[1];
        new SubscriptionModel().postSubscriptionAdd("http://www.app-host.example/api/subscription/producers/%1$s/consumers/current",
                producer, "alipay", period, new HttpVolleyListener() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        // The success body is JSON whose order_id field names the new order.
                        order[0] = new JsonParser().parse(response.toString()).getAsJsonObject().get("order_id").getAsString();
                    }

                    @Override
                    public void onErrorResponse(Object error) {
                        order[0] = "";
                    }
                });
        waitUntil(() -> order[0] != null);
        server.payOrder(order[0]);
        return order[0];
    }

    private static void waitForToast(String text) throws Exception {
        // Only the latest toast is compared, and its text must match exactly. A test that expects
        // the same text twice calls ShadowToast.reset() first, so that the old toast cannot end
        // the wait.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void hubShowsBalancePackagesAndMySubscriptions() throws Exception {
        // The analyst account shows a balance of 520.00. It subscribes monthly to producer 1002
        // before the hub opens.
        login("13800000001", "123456");
        paidSubscription("1002", "monthly");
        AccountSetActivity hub = hub();
        // Balance, packages and subscriptions come from separate requests, so both lists are
        // awaited.
        waitUntil(() -> adapter(hub, R.id.lv_mysubscribe).getCount() > 0 && !packages(hub).isEmpty());

        assertEquals("520.00", text(hub, R.id.tv_Asset));
        // the annual package of this analyst is switched off
        assertEquals(Arrays.asList("月30", "季80"), packages(hub));
        List<String> subscription = row(hub, R.id.lv_mysubscribe, 0);
        assertEquals("李若溪", subscription.get(0));
        assertEquals("月度套餐", subscription.get(1));
    }

    @Test
    public void analystWhoLogsInFromTheHubEntrySeesThePackages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(4);
        main.findViewById(R.id.rl_Subscription_Award).performClick();
        // Without a session, the hub entry shows a dialog, and its OK button starts the login
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();   // 去登录
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_user)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // After a successful login the login screen finishes, and the hub Intent it started is
        // then taken with next().
        waitUntil(login::isFinishing);

        AccountSetActivity hub = Robolectric.buildActivity(AccountSetActivity.class, next(AccountSetActivity.class)).setup().get();
        waitUntil(() -> !packages(hub).isEmpty());
        // For an analyst the package panel is shown. The ordinary account below gets it as GONE.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.ll_mytaocan).getVisibility());
        assertEquals(Arrays.asList("月30", "季80"), packages(hub));
    }

    @Test
    public void hubOfAnOrdinaryUserHasNoPackages() throws Exception {
        login("13900000001", "123456");
        AccountSetActivity hub = hub();
        // The subscription section becoming visible is taken as the sign that the hub's answers
        // have come back.
        waitUntil(() -> hub.findViewById(R.id.rl_mysubscribe).getVisibility() == View.VISIBLE);

        assertEquals("100.00", text(hub, R.id.tv_Asset));
        assertEquals(View.GONE, hub.findViewById(R.id.ll_mytaocan).getVisibility());
    }

    @Test
    public void editsAPackagePriceAndTextAndSavesThem() throws Exception {
        login("13800000001", "123456");
        AccountSetActivity hub = hub();
        waitUntil(() -> !packages(hub).isEmpty());
        hub.findViewById(R.id.tv_subscription_set).performClick();
        // Hub to price screen, then tv_right switches it into edit mode, so that the quarterly row
        // opens the editor.
        AccountSetPriceActivity prices = Robolectric.buildActivity(AccountSetPriceActivity.class, next(AccountSetPriceActivity.class)).setup().get();
        prices.findViewById(R.id.tv_right).performClick();   // 编辑
        prices.findViewById(R.id.rl_quarterly_fee).performClick();
        // The Intent is kept because receiveResult needs it to match the editor's result to its
        // request.
        Intent toEditor = next(AccountSetConcreteActivity.class);
        AccountSetConcreteActivity editor = Robolectric.buildActivity(AccountSetConcreteActivity.class, toEditor).setup().get();
        ((EditText) editor.findViewById(R.id.et_price)).setText("99");
        ((EditText) editor.findViewById(R.id.et_explain)).setText("季度策略升级版");
        Locale locale = Locale.getDefault();
        // Germany writes 99 as "99,00". The asserts below still expect "￥99.00" and "季99.00" with
        // a point, so the saved price must not follow the device locale.
        Locale.setDefault(Locale.GERMANY);   // a device whose locale writes a decimal comma
        try {
            editor.findViewById(R.id.tv_right).performClick();   // 保存
        } finally {
            // The default is put back in finally, so a failing click cannot leave other tests
            // running with a German locale.
            Locale.setDefault(locale);
        }
        waitUntil(editor::isFinishing);
        // Robolectric does not deliver activity results by itself. This hands the editor's result
        // code and Intent to the price screen's onActivityResult.
        shadowOf(prices).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        assertEquals("￥99.00", text(prices, R.id.tv_quarterly_fee));
        assertEquals("季套餐：季度策略升级版", text(prices, R.id.tv_quarterly_desc));
        // saved: a new visit to the hub loads it from the server
        assertEquals(Arrays.asList("月30", "季99.00"), packages(reload(hub)));
    }

    @Test
    public void editorRefusesAnEmptyPriceAndStaysOpenWhenTheServerRefuses() throws Exception {
        login("13800000001", "123456");
        AccountSetActivity hub = hub();
        waitUntil(() -> !packages(hub).isEmpty());
        hub.findViewById(R.id.tv_subscription_set).performClick();
        AccountSetPriceActivity prices = Robolectric.buildActivity(AccountSetPriceActivity.class, next(AccountSetPriceActivity.class)).setup().get();
        prices.findViewById(R.id.tv_right).performClick();
        prices.findViewById(R.id.rl_monthly_fee).performClick();
        AccountSetConcreteActivity editor = Robolectric.buildActivity(AccountSetConcreteActivity.class, next(AccountSetConcreteActivity.class)).setup().get();

        editor.findViewById(R.id.tv_right).performClick();
        // An empty price field gets the same toast as the "0" case below, and no request is sent.
        assertEquals("请输入修改的价格,并且价格要大于 0.01 !", ShadowToast.getTextOfLatestToast());

        // a price below 0.01 is refused before it is sent
        ShadowToast.reset();
        ((EditText) editor.findViewById(R.id.et_price)).setText("0");
        editor.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入修改的价格,并且价格要大于 0.01 !", ShadowToast.getTextOfLatestToast());

        // without a session the server refuses the price
        List<String> session = new ArrayList<>(MyApplication.cookies);
        MyApplication.cookies.clear();
        ((EditText) editor.findViewById(R.id.et_price)).setText("35");
        editor.findViewById(R.id.tv_right).performClick();
        waitForToast("对不起服务器正忙，请稍后再试!");
        MyApplication.cookies.addAll(session);
        // After the refusal the editor stays open and the server keeps the old prices 月30 and 季80.
        assertFalse(editor.isFinishing());
        assertEquals(Arrays.asList("月30", "季80"), packages(reload(hub)));
    }

    @Test
    public void switchesAPackageOffAndOnAndShowsTheSavedState() throws Exception {
        login("13800000001", "123456");
        AccountSetActivity hub = hub();
        waitUntil(() -> !packages(hub).isEmpty());
        hub.findViewById(R.id.tv_subscription_set).performClick();
        AccountSetPriceActivity prices = Robolectric.buildActivity(AccountSetPriceActivity.class, next(AccountSetPriceActivity.class)).setup().get();
        // Clicking the monthly switch saves it at once and needs no edit mode.
        prices.findViewById(R.id.iv_monthly_select).performClick();
        waitForToast("设置成功!");
        AccountSetActivity again = reload(hub);
        // With the monthly package off, only the quarterly one, 季80, is listed.
        assertEquals(Arrays.asList("季80"), packages(again));

        again.findViewById(R.id.tv_subscription_set).performClick();
        AccountSetPriceActivity pricesAgain = Robolectric.buildActivity(AccountSetPriceActivity.class, next(AccountSetPriceActivity.class)).setup().get();
        View monthly = pricesAgain.findViewById(R.id.iv_monthly_select);
        // checked is the switched-off state (the screen sets it to !enable)
        assertTrue((Boolean) ReflectionHelpers.getField(monthly, "isChecked"));
        assertFalse((Boolean) ReflectionHelpers.getField(pricesAgain.findViewById(R.id.iv_quarterly_selecte), "isChecked"));
        // The reset keeps the earlier "设置成功!" toast from ending the next wait straight away.
        ShadowToast.reset();
        monthly.performClick();
        waitForToast("设置成功!");
        assertEquals(Arrays.asList("月30", "季80"), packages(reload(hub)));

        // refused without a session: the screen says so and the switch goes back
        List<String> session = new ArrayList<>(MyApplication.cookies);
        MyApplication.cookies.clear();
        // The switch is unchecked, meaning on, so this click tries to switch the package off. The
        // server refuses because the session is gone.
        monthly.performClick();
        waitForToast("设置失败!");
        MyApplication.cookies.addAll(session);
        // After the refusal the switch is back to unchecked.
        assertFalse((Boolean) ReflectionHelpers.getField(monthly, "isChecked"));
    }

    @Test
    public void withdrawsToAlipayAndListsTheWithdrawalWithTheTotal() throws Exception {
        login("13800000001", "123456");
        AccountSetActivity hub = hub();
        hub.findViewById(R.id.tv_right).performClick();   // 提现
        Intent toWithdraw = next(WithdrawAlipayActivity.class);
        WithdrawAlipayActivity withdraw = Robolectric.buildActivity(WithdrawAlipayActivity.class, toWithdraw).setup().get();
        // The withdraw screen starts from the hub's balance, 520.00.
        assertEquals("520.00", text(withdraw, R.id.tv_money));
        ((EditText) withdraw.findViewById(R.id.et_account)).setText("wmy@example.com");
        ((EditText) withdraw.findViewById(R.id.et_name)).setText("王明远");
        // the amount is rounded half-up to the cent
        ((EditText) withdraw.findViewById(R.id.withdraw_money)).setText("1.005");
        withdraw.findViewById(R.id.btn_ok).performClick();
        // 1.005 rounded half-up to the cent gives 1.01. This dialog is only looked at and then
        // dismissed without confirming.
        assertEquals("￥1.01", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_w_money)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) withdraw.findViewById(R.id.withdraw_money)).setText("100");
        withdraw.findViewById(R.id.btn_ok).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The whole amount 100 is shown in the confirm dialog as "￥100.0".
        assertEquals("￥100.0", ((TextView) confirm.findViewById(R.id.tv_w_money)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        // A visible tv_hint marks a withdrawal the server accepted. The balance drops from 520.00
        // by 100 to 420.00.
        waitUntil(() -> withdraw.findViewById(R.id.tv_hint).getVisibility() == View.VISIBLE);
        assertEquals("420.00", text(withdraw, R.id.tv_money));

        // back on the hub, the balance the server lowered
        withdraw.findViewById(R.id.iv_left).performClick();
        // The withdraw screen's result is handed to the hub, which then shows the balance the
        // server lowered.
        shadowOf(hub).receiveResult(toWithdraw, shadowOf(withdraw).getResultCode(), shadowOf(withdraw).getResultIntent());
        waitUntil(() -> "420.00".equals(text(hub, R.id.tv_Asset)));

        withdraw.findViewById(R.id.tv_right).performClick();   // 提现记录
        WithdrawListActivity list = Robolectric.buildActivity(WithdrawListActivity.class, next(WithdrawListActivity.class)).setup().get();
        // The record list holds two items after this single withdrawal.
        waitUntil(() -> adapter(list, R.id.list_view).getCount() == 2);
        assertEquals("100.00", ((WithdrawListBean) adapter(list, R.id.list_view).getItem(0)).getWithdrawMoney());
        // drawn in the view the total's row leaves behind when the list scrolls
        ListView rows = (ListView) list.findViewById(R.id.list_view);
        // Row 1 is bound into the view made for row 0, as a scrolling list would recycle it. It
        // must still show the account, the amount and the status.
        List<String> row = texts(adapter(list, R.id.list_view).getView(1, adapter(list, R.id.list_view).getView(0, null, rows), rows));
        assertTrue(row.toString(), row.containsAll(Arrays.asList("提现到支付宝（wmy@example.com）", "100.00", "处理中")));
    }

    @Test
    public void withdrawalAboveTheBalanceIsRefused() throws Exception {
        login("13800000001", "123456");
        AccountSetActivity hub = hub();
        hub.findViewById(R.id.tv_right).performClick();
        WithdrawAlipayActivity withdraw = Robolectric.buildActivity(WithdrawAlipayActivity.class, next(WithdrawAlipayActivity.class)).setup().get();
        ((EditText) withdraw.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) withdraw.findViewById(R.id.et_name)).setText("王明远");
        ((EditText) withdraw.findViewById(R.id.withdraw_money)).setText("520.01");
        withdraw.findViewById(R.id.btn_ok).performClick();
        // 520.01 is one cent above the balance of 520.00 and is refused on the device.
        assertEquals("提现金额不能 大于 可提现余额", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.withdraw_money)).setText(".");
        withdraw.findViewById(R.id.btn_ok).performClick();
        // "." counts as no amount above 0.01, and no confirm dialog of the withdraw type is
        // opened.
        assertEquals("提现金额必须大于 0.01 ", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof MyWithdrawBtnDialog);

        // the screen's balance is out of date: the server has paid out 500 meanwhile
        hub.findViewById(R.id.tv_right).performClick();
        // A second withdraw screen takes 500 out, so the server's balance becomes 20. The first
        // screen still shows 520.
        WithdrawAlipayActivity other = Robolectric.buildActivity(WithdrawAlipayActivity.class, next(WithdrawAlipayActivity.class)).setup().get();
        ((EditText) other.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) other.findViewById(R.id.et_name)).setText("王明远");
        ((EditText) other.findViewById(R.id.withdraw_money)).setText("500");
        other.findViewById(R.id.btn_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> other.findViewById(R.id.tv_hint).getVisibility() == View.VISIBLE);
        ((EditText) withdraw.findViewById(R.id.withdraw_money)).setText("100");
        // 100 passes the first screen's local check against 520, but the server refuses it. The
        // toast appears and the form stays visible.
        withdraw.findViewById(R.id.btn_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitForToast("提现失败，请检查账号跟名字是否正确");
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.ll_form).getVisibility());
    }

    @Test
    public void incomeListAndDetailsAndASubscriptionsDetails() throws Exception {
        login("13900000001", "123456");
        // The ordinary account subscribes quarterly to producer 1001. The price is 80.00, which
        // the details and the income list below show.
        String order = paidSubscription("1001", "quarterly");
        AccountSetActivity hub = hub();
        waitUntil(() -> adapter(hub, R.id.lv_mysubscribe).getCount() > 0);

        ((ListView) hub.findViewById(R.id.lv_mysubscribe)).performItemClick(null, 0, 0);
        SubscribeDetailsActivity subscription = Robolectric.buildActivity(SubscribeDetailsActivity.class, next(SubscribeDetailsActivity.class)).setup().get();
        // The details screen shows the paid subscription's name, package, amount, the order id
        // from paidSubscription and the pay type for "alipay".
        assertEquals(Arrays.asList("王明远", "季度套餐", "80.00元", order, "支付宝"), Arrays.asList(text(subscription, R.id.tv_name),
                text(subscription, R.id.tv_type), text(subscription, R.id.tv_amount), text(subscription, R.id.tv_order_id),
                text(subscription, R.id.tv_pay_type)));

        hub.findViewById(R.id.tv_income).performClick();
        IncomeListActivity income = Robolectric.buildActivity(IncomeListActivity.class, next(IncomeListActivity.class)).setup().get();
        waitUntil(() -> adapter(income, R.id.list_view).getCount() == 1);
        List<String> row = row(income, R.id.list_view, 0);
        // For the paying account the single income row is the outgoing 80.00, shown as "-80.00".
        assertTrue(row.toString(), row.containsAll(Arrays.asList("-80.00", "订阅王明远季度套餐")));
        ListView list = (ListView) income.findViewById(R.id.list_view);
        // The click listener sits on the row's ll_content view, so a freshly bound row is clicked
        // there.
        adapter(income, R.id.list_view).getView(0, null, list).findViewById(R.id.ll_content).performClick();
        IncomeDetailActivity detail = Robolectric.buildActivity(IncomeDetailActivity.class, next(IncomeDetailActivity.class)).setup().get();
        // The detail screen gets the whole order as a Parcelable extra, and it carries the same
        // order id.
        assertEquals(order, ((OrdersListBean) detail.getIntent().getParcelableExtra("OrdersListBean")).getOrder_id());
        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("王明远", "-80.00", "支付宝", order)));
    }

    @Test
    public void analystsIncomeShowsWhoPaid() throws Exception {
        login("13900000001", "123456");
        paidSubscription("1001", "monthly");
        login("13800000001", "123456");
        // login() only waits for the logged-in flag, which may still be set from the first login.
        // Waiting for uid 1001 makes sure the analyst's session is the current one.
        waitUntil(() -> "1001".equals(new UserModel().getLoginUserInfo().getUid()));
        AccountSetActivity hub = hub();
        // The analyst's 520.00 plus the monthly 30 paid above gives 550.00.
        assertEquals("550.00", text(hub, R.id.tv_Asset));

        hub.findViewById(R.id.tv_income).performClick();
        IncomeListActivity income = Robolectric.buildActivity(IncomeListActivity.class, next(IncomeListActivity.class)).setup().get();
        waitUntil(() -> adapter(income, R.id.list_view).getCount() == 1);
        ListView list = (ListView) income.findViewById(R.id.list_view);
        View row = adapter(income, R.id.list_view).getView(0, null, list);
        // On the receiving side the same payment is income, shown as "+30.00".
        assertEquals("+30.00", ((TextView) row.findViewById(R.id.tv_moeny)).getText().toString());
        row.findViewById(R.id.ll_content).performClick();
        IncomeDetailActivity detail = Robolectric.buildActivity(IncomeDetailActivity.class, next(IncomeDetailActivity.class)).setup().get();
        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("张小凡", "+30.00", "收益信息", "订阅王明远月度套餐")));
    }
}
