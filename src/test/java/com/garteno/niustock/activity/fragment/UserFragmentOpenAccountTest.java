/*
 * Checks that the account-opening entry on two screens, the fifth tab of the main activity and the
 * watch list, starts KwlOpenActivity with the brokers link and the title from
 * R.string.title_open_list. freshSdk clears the static lastUrl and lastTitle that KwlOpenActivity
 * keeps, and builds the expected link from the local server's port. Each test taps its entry and
 * passes its screen to opensTheLinkInTheSdk, which waits for the started intent, sets up that
 * activity from it and compares the recorded fields.
 */
package com.garteno.niustock.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.activity.MainActivity;
import com.garteno.niustock.stock.StockActivity;
import com.kwlopen.sdk.activity.KwlOpenActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opening a brokerage account: the link from /res/buckets/brokersLink opens in the account-opening SDK. */
public class UserFragmentOpenAccountTest extends ServerTest {

    private String link;

    @Before
    public void freshSdk() {
        // Static fields outlive a test in the same JVM, so a value left by an earlier test could
        // otherwise satisfy the assertions.
        KwlOpenActivity.lastUrl = null;
        KwlOpenActivity.lastTitle = null;
        link = "http://127.0.0.1:" + server.port() + "/openAcct/app/index.html?channel=52&model=sdk";
    }

    /** Waits for the account-opening screen the tap leads to, and checks what it was handed. */
    private void opensTheLinkInTheSdk(Activity from) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The start can follow a server answer, so it is polled rather than read at once; peek
        // leaves the intent queued for the next line to take.
        waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent next = app.getNextStartedActivity();
        assertEquals(KwlOpenActivity.class.getName(), next.getComponent().getClassName());
        // lastUrl and lastTitle are only compared after setup has run the activity's creation with
        // this intent.
        Robolectric.buildActivity(KwlOpenActivity.class, next).setup();
        assertEquals(link, KwlOpenActivity.lastUrl);
        assertEquals(from.getString(R.string.title_open_list), KwlOpenActivity.lastTitle);
    }

    @Test
    public void meTabOpensTheBrokersLink() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(4).select();
        main.findViewById(R.id.rl_open_an_account).performClick();
        opensTheLinkInTheSdk(main);
    }

    @Test
    public void watchListOpensTheBrokersLink() throws Exception {
        StockActivity stocks = Robolectric.buildActivity(StockActivity.class).setup().get();
        stocks.findViewById(R.id.rl_open_an_accountaccount).performClick();
        opensTheLinkInTheSdk(stocks);
    }
}
