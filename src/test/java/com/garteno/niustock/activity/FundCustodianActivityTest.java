/*
 * Checks the bank-card page, whose WebView exposes a JavaScript bridge object named android.
 * callBridge finds a bridge method by name through reflection and runs it on a separate thread, as
 * page script would. It rethrows any failure, then idles the main looper so work the method posted
 * to the UI thread has run before the test reads views. The tests drive the loading cover, the
 * card text and the web view's visibility through these calls and through back presses.
 */
package com.garteno.niustock.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.base.net.BaseField;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FundCustodianActivityTest extends ServerTest {

    /** Calls a method of the page's bridge object "android" as the page's script would (off the main thread). */
    private static Object callBridge(FundCustodianActivity activity, String name, Object... args) throws Exception {
        Object bridge = shadowOf((WebView) activity.findViewById(R.id.web_view)).getJavascriptInterface("android");
        // Picks the first declared method with a matching name, so overloads are not told apart by
        // their arguments.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                // Lets the call reach a method whose class or method is not public.
                m.setAccessible(true);
                // One-element arrays carry the result and any exception out of the lambda, which
                // can only capture effectively final locals.
                Object[] out = new Object[1];
                Exception[] failed = new Exception[1];
                Thread t = new Thread(() -> {
                    try {
                        out[0] = m.invoke(bridge, args);
                    } catch (Exception e) {
                        failed[0] = e;
                    }
                });
                t.start();
                // join waits for the call to end and makes the thread's writes to out and failed
                // visible here.
                t.join();
                if (failed[0] != null) {
                    // A failure inside the method arrives wrapped in InvocationTargetException,
                    // and that wrapper is what gets rethrown.
                    throw failed[0];
                }
                shadowOf(Looper.getMainLooper()).idle();
                return out[0];
            }
        }
        // Reached only when no declared method has the name.
        throw new AssertionError("no bridge method " + name);
    }

    @Test
    public void bindCardAfterLoginOpensTheCardPageAndItsBridgeAnswers() throws Exception {
        Intent toLogin = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("position", BaseField.POSITION_MAINTOBINDCARD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.et_user)).setText("13900000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FundCustodianActivity.class.getName(), next.getComponent().getClassName());

        FundCustodianActivity card = Robolectric.buildActivity(FundCustodianActivity.class, next).setup().get();
        WebView web = (WebView) card.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/appfund/#/myCard/"));
        View loading = card.findViewById(R.id.rl_addView);
        // The loading cover rl_addView stays up until the page reports through webPageJump.
        assertEquals(View.VISIBLE, loading.getVisibility());

        // getInfo answers with JSON text holding the uid and a cookie object, and that object must
        // not be empty after login.
        JsonObject info = new JsonParser().parse((String) callBridge(card, "getInfo")).getAsJsonObject();
        assertEquals("1003", info.get("uid").getAsString());
        assertTrue(info.getAsJsonObject("cookie").size() > 0);

        callBridge(card, "webPageJump", "1");
        // A jump with "1" takes the cover down.
        assertEquals(View.GONE, loading.getVisibility());
        callBridge(card, "setCardInfo", true, "招商银行", "8888");
        // The card text joins the bank name and the last digits, with the tail label between them.
        assertEquals("招商银行 尾号8888", ((TextView) card.findViewById(R.id.tv_cardinfo)).getText().toString());
        callBridge(card, "showMsg", "ok");
        // The account button makes the web view visible again.
        card.findViewById(R.id.rl_open_an_account).performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void loggedOutTheBridgeGivesNoUserAndNoCardAndBackClosesThePageFirst() throws Exception {
        FundCustodianActivity card = Robolectric.buildActivity(FundCustodianActivity.class).setup().get();
        // Logged out, getInfo answers with an empty string instead of JSON.
        assertEquals("", callBridge(card, "getInfo"));
        callBridge(card, "setCardInfo", false, null, null);
        assertEquals("未绑定银行卡", ((TextView) card.findViewById(R.id.tv_cardinfo)).getText().toString());
        callBridge(card, "webPageJump", "1");
        callBridge(card, "webPageJump", "0");
        // The last call, with "0", leaves the cover showing.
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_addView).getVisibility());

        WebView web = (WebView) card.findViewById(R.id.web_view);
        card.findViewById(R.id.rl_open_an_account).performClick();
        // The first back press only hides the web view that the account button showed; the
        // activity stays open until the second press.
        card.onBackPressed();
        assertEquals(View.GONE, web.getVisibility());
        assertFalse(card.isFinishing());
        card.onBackPressed();
        assertTrue(card.isFinishing());
    }
}
