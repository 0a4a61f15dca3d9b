/*
 * Exercises the brokerage module's MainActivity and the screens its buttons start: positions,
 * company sign-up and management, buy and sell, capital, transfer and records. Every test shares
 * the QHTConfig singleton. freshModule empties it, and startModule waits until both trade-address
 * maps are filled from the server. open checks which activity a tap started and then builds it.
 * loaded reads the WebView's last URL, which each test compares with the base address plus a path
 * and company_id, 16000 for the signed company.
 */
package com.garteno.niustock.brirovo.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.brirovo.QHTConfig;
import com.garteno.niustock.brirovo.entity.SignInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The brokerage module from its own entry: the trade addresses come from the stand-in server
 * (service codes 800004 and 800005), and each H5 screen loads the address built from them.
 */
public class MainActivityTest extends ServerTest {

    private String base;

    @Before
    public void freshModule() {
        // a device starts each run in a new process; here the module's singleton outlives a test
        QHTConfig config = QHTConfig.getInstance();
        // clear() empties the same list and map objects, so holders of those references see them
        // empty too; tradeH5Map is instead replaced by a new map.
        config.signInfoList.clear();
        config.secuUrlMap.clear();
        config.tradeH5Map = new HashMap<String, String>();
        // With no current company left over, the current company seen by a test comes only from
        // what this run's module start sets up.
        config.setCurCompanyEntity(null);
        base = "http://127.0.0.1:" + server.port();
    }

    /** Starts the module's entry and waits for both trade-address answers. */
    private MainActivity startModule() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two maps are filled by separate answers, so the test continues only once each holds
        // at least one entry.
        waitUntil(() -> QHTConfig.getInstance().secuUrlMap.size() > 0
                && QHTConfig.getInstance().tradeH5Map.size() > 0);
        return main;
    }

    /**
     * Yields null when nothing was started, which the unbind test asserts after the blocked taps.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails with a class-name mismatch before any setup if the tap started a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits until the company logo (from the answer's LOGO_URL, through the stand-in) shows; the
     * image loader hands it on after a short delay, so the clock runs.
     */
    private static void logoShown(Activity activity, int id) throws Exception {
        ImageView logo = (ImageView) activity.findViewById(id);
        waitUntil(() -> {
            // Each check moves the main looper's clock 100 ms on, so the delayed hand-off of the
            // image can run; without it the check would see no drawable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return logo.getDrawable() != null;
        });
    }

    private static String loaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.cordovaWebView)).getLastLoadedUrl();
    }

    @Test
    public void tradeOpensThePositionsOfTheSignedCompany() throws Exception {
        MainActivity main = startModule();
        main.findViewById(R.id.btnTrade).performClick();
        PositionH5Activity positions = open(PositionH5Activity.class, nextStarted());
        assertEquals(base + "/trade/position.html?v=1&company_id=16000", loaded(positions));
        assertEquals("示范证券(50022)", ((TextView) positions.findViewById(R.id.title_text)).getText().toString());
        logoShown(positions, R.id.imageView1);
        // The fragment's static show entry must lead to the same positions activity; open asserts
        // its class.
        PositionH5Fragment.show(main);
        open(PositionH5Activity.class, nextStarted());
    }

    @Test
    public void disclaimerAgreedOpensTheAvailableCompanies() throws Exception {
        MainActivity main = startModule();
        main.findViewById(R.id.btnSign).performClick();
        DisclaimerActivity disclaimer = open(DisclaimerActivity.class, nextStarted());
        disclaimer.findViewById(R.id.disclaimer_agree).performClick();
        // Agreeing finishes the disclaimer before the company list page is started.
        assertTrue(disclaimer.isFinishing());
        CordovaWebActivity page = open(CordovaWebActivity.class, nextStarted());
        assertEquals(QHTConfig.getInstance().getAvailbleCompanyUrl(), loaded(page));
        assertTrue(texts(page).contains("可选券商（测试）"));
        // a link of the list loads in it; one to another site opens in the browser
        Uri list = Uri.parse(loaded(page));
        String link = list.getScheme() + "://" + list.getAuthority() + "/broker.html";
        WebView view = (WebView) page.findViewById(R.id.cordovaWebView);
        // Calling the client directly stands for a tap on a link in the page.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
        assertEquals(link, loaded(page));
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/page.html");
        // The last loaded URL is still the broker link: the foreign URL went to an ACTION_VIEW
        // intent instead of the WebView.
        assertEquals(link, loaded(page));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example/page.html", browser.getDataString());
        // The DOWN and UP events together make one full back press.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void managementListsAndUnbindsTheCompanyThenTradeAsksToBind() throws Exception {
        // Entering the module a second time must not duplicate the signed company; the list below
        // still holds exactly one row.
        Robolectric.buildActivity(MainActivity.class).setup();   // the module was opened once before
        MainActivity main = startModule();
        main.findViewById(R.id.btnUnsign).performClick();
        CompanyManageActivity manage = open(CompanyManageActivity.class, nextStarted());
        ListView list = (ListView) manage.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, whose delete button is clicked
        // directly.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("示范证券 (50022)", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
        // the trade screens take the first signed company as the current one
        assertEquals(16000, QHTConfig.getInstance().getCurCompanyEntity().getCompanyId());
        row.findViewById(R.id.tvDelete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        // Unbinding the only company leaves no current company, so the trade buttons below start
        // nothing.
        assertNull(QHTConfig.getInstance().getCurCompanyEntity());

        main.findViewById(R.id.btnTrade).performClick();
        // Null means no activity was started; the tap shows a toast instead.
        assertNull(nextStarted());
        assertEquals("请先绑定资金账号", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.btnQueryCapital).performClick();
        assertNull(nextStarted());
        // Two toasts: one from the trade tap and one from the capital query tap.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void buyAndSellLoadTheOrderPagesForTheStock() throws Exception {
        MainActivity main = startModule();
        // TYPE_BUY picks the buy page; market "1" and code "600000" appear in the URL as market=1
        // and secucode=600000.
        BuySellH5Activity.show(main, "1", "600000", BuySellH5Activity.TYPE_BUY);
        BuySellH5Activity page = open(BuySellH5Activity.class, nextStarted());
        assertEquals(base + "/trade/buy.html?op=buy&company_id=16000&secucode=600000&market=1", loaded(page));
        assertEquals("示范证券 50022", ((TextView) page.findViewById(R.id.tvCompanyName)).getText().toString());
        // The sell tab reloads the same WebView with sell.html and op=sell, keeping company, code
        // and market.
        page.findViewById(R.id.sell).performClick();
        assertEquals(base + "/trade/sell.html?op=sell&company_id=16000&secucode=600000&market=1", loaded(page));

        // a link of the trade page loads in it; one to another site opens in the browser
        WebView view = (WebView) page.findViewById(R.id.cordovaWebView);
        // false means the WebView loads the same-site link itself; true means the client took the
        // foreign link and started the browser intent checked next.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, base + "/trade/help.html"));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/page.html"));
        assertEquals("http://other.example/page.html", nextStarted().getDataString());
    }

    @Test
    public void capitalTransferWithdrawAndRecordsLoadTheirPages() throws Exception {
        MainActivity main = startModule();
        main.findViewById(R.id.btnQueryCapital).performClick();
        assertEquals(base + "/trade/capital.html?v=1&company_id=16000", loaded(open(CapitalInfoActivity.class, nextStarted())));

        CapitalTransferH5Activity.show(main, CapitalTransferH5Activity.TYPE_TRANS);
        CapitalTransferH5Activity transfer = open(CapitalTransferH5Activity.class, nextStarted());
        assertEquals(base + "/trade/transfer.html?v=1&company_id=16000", loaded(transfer));
        // The withdraw tab reloads the transfer activity's WebView rather than starting another
        // screen.
        transfer.findViewById(R.id.withdraw).performClick();
        assertEquals(base + "/trade/withdraw.html?v=1&company_id=16000", loaded(transfer));

        QueryRecordH5Activity.show(main, QueryRecordH5Activity.TYPE_ORDER);
        QueryRecordH5Activity records = open(QueryRecordH5Activity.class, nextStarted());
        assertEquals(base + "/trade/record.html?type=order&company_id=16000", loaded(records));
        // the title opens the record menu; its second row is the matched orders
        records.findViewById(R.id.title_text).performClick();
        // menuRow is zero-based, so index 1 is the menu's second row.
        menuRow(1).performClick();
        assertEquals(base + "/trade/record.html?type=matched&company_id=16000", loaded(records));
    }

    @Test
    public void companySwitcherLoadsTheOtherCompanysPositions() throws Exception {
        MainActivity main = startModule();
        // a company the trade addresses do not name, then a second one signed on the sign page
        QHTConfig.getInstance().signInfoList.add(new SignInfoEntity(99999, "70044"));
        QHTConfig.getInstance().signInfoList.add(new SignInfoEntity(16001, "60033"));
        main.findViewById(R.id.btnTrade).performClick();
        PositionH5Activity positions = open(PositionH5Activity.class, nextStarted());
        positions.findViewById(R.id.rlCompanyLayout).performClick();
        menuRow(1).performClick();
        // Company 16001's trade address uses /trade2, so its positions load from there with
        // company_id=16001.
        assertEquals(base + "/trade2/position.html?v=1&company_id=16001", loaded(positions));
        assertEquals("样例证券(60033)", ((TextView) positions.findViewById(R.id.title_text)).getText().toString());
    }

    /** A row of the latest popup menu. */
    private static View menuRow(int index) {
        // Reads the application's most recent popup, so it must be called right after the tap that
        // opens the menu.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Each child of layout1 is one menu row, and its rlLayout is the part that takes the
        // click.
        return ((ViewGroup) menu.findViewById(R.id.layout1)).getChildAt(index).findViewById(R.id.rlLayout);
    }
}
