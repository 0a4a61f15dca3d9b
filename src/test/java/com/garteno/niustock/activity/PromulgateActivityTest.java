/*
 * Covers an analyst's own posts: publishing one from the analyst tab's action through
 * PromulgateActivity, editing one from the my-posts list, and deleting one. Each result is then
 * checked against the server. Child screens are built by hand from the intents Robolectric
 * recorded, and their results are fed back with receiveResult, as pick() does for the stock
 * picker. The my-posts page is found by searching the analyst tab's child fragments for a
 * RecommendFragment with buckets argument 3 and unwrapping its list adapter.
 */
package com.garteno.niustock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.activity.adapter.AnalystAdapter;
import com.garteno.niustock.activity.fragment.AnalystFragmentTest;
import com.garteno.niustock.activity.fragment.RecommendFragment;
import com.garteno.niustock.mvp.model.PointoViewModel;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing, editing and deleting a viewpoint, from the analyst tab of an analyst. */
public class PromulgateActivityTest extends ServerTest {


    private static Fragment analystTab(MainActivity main) {
        // Relies on the analyst tab being the first fragment in the main screen's fragment
        // manager.
        return main.getSupportFragmentManager().getFragments().get(0);
    }

    /** The adapter of "my posts" once it has shown a list. */
    private static AnalystAdapter myPosts(MainActivity main) throws Exception {
        AnalystAdapter[] found = new AnalystAdapter[1];
        waitUntil(() -> {
            for (Fragment p : analystTab(main).getChildFragmentManager().getFragments()) {
                // The buckets argument 3 picks out the my-posts page among the tab's pages. Its
                // view exists only once the pager has created it.
                if (p instanceof RecommendFragment && p.getView() != null && p.getArguments().getInt("buckets") == 3) {
                    XListView list = (XListView) p.getView().findViewById(R.id.list_view);
                    if (list.getAdapter() != null) {
                        // XListView holds its adapter wrapped in a HeaderViewListAdapter, so the
                        // AnalystAdapter is unwrapped. Positions on it do not count the list's
                        // header rows.
                        found[0] = (AnalystAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** Opens "my posts" as a tap on its tab does, letting the pager's scroll finish. */
    private static AnalystAdapter openMyPosts(MainActivity main) throws Exception {
        ((TabLayout) analystTab(main).getView().findViewById(R.id.tab_layout)).getTabAt(3).select();
        // a device draws frames while the pager scrolls there; the scroll's end drops the far pages
        View screen = main.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Ten rounds of 100 ms give the pager a second of main-looper time, and a frame is drawn
        // each round so the scroll keeps going as it does on screen.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            screen.draw(new Canvas(frame));
        }
        // Only after the scroll has settled is the my-posts adapter looked up, so the page found
        // is the one still kept.
        return myPosts(main);
    }

    private static List<String> titles(AnalystAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(adapter.getItem(i).getTitle());
        }
        return out;
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Picks a stock in the stock picker the screen opened, and hands its answer back to the screen. */
    private static void pick(Activity screen, String query) throws Exception {
        // Takes the request the screen made with startActivityForResult, so the same intent can be
        // used when the result is returned.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SelectStockActivity.class.getName(), request.getComponent().getClassName());
        SelectStockActivity picker = Robolectric.buildActivity(SelectStockActivity.class, request).setup().get();
        ((EditText) picker.findViewById(R.id.et_stock)).setText(query);
        ListView list = (ListView) picker.findViewById(R.id.lv_stock);
        // Waits for more than two rows so the search answer is in before position 1 is clicked.
        waitUntil(() -> list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, 1);
        ShadowActivity shadow = shadowOf(picker);
        // Picking a row must close the picker with its result set.
        assertTrue(picker.isFinishing());
        // The picker's result is passed back by hand, since Robolectric does not deliver it to the
        // calling screen.
        shadowOf(screen).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void publishesTitleContentWithAStockAndAPaidPart_thenMyPostsShowsIt() throws Exception {
        login("13800000001", "123456");
        ActivityController<MainActivity> controller = AnalystFragmentTest.startLoggedIn();
        MainActivity main = controller.get();
        analystTab(main).getView().findViewById(R.id.tv_right).performClick();
        // The publish screen is started for a result, and the same request intent is later used to
        // hand the result back to the main screen.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PromulgateActivity.class.getName(), request.intent.getComponent().getClassName());
        PromulgateActivity publish = Robolectric.buildActivity(PromulgateActivity.class, request.intent).setup().get();

        ((EditText) publish.findViewById(R.id.et_title)).setText("白酒旺季前瞻");
        EditText content = (EditText) publish.findViewById(R.id.et_details);
        // The field takes focus before its text changes, as it would while a user is typing into
        // it.
        content.requestFocus();
        content.setText("继续看好");
        content.append("#");                      // typing # opens the stock picker
        pick(publish, "茅台");
        // The chosen stock is inserted as #name(code)# followed by a space, completing the # that
        // was typed.
        assertEquals("继续看好#贵州茅台(SH600519)# ", content.getText().toString());
        ((CheckBox) publish.findViewById(R.id.cb_btn)).setChecked(true);
        ((EditText) publish.findViewById(R.id.et_money)).setText("6.5");
        // The separate stock button adds a stock to the paid part's chips rather than to the text;
        // one chip means the one stock chosen.
        publish.findViewById(R.id.ll_btn_stock).performClick();
        pick(publish, "601318");
        RecyclerView chips = (RecyclerView) publish.findViewById(R.id.rv_stock);
        assertEquals(1, chips.getAdapter().getItemCount());

        publish.findViewById(R.id.tv_right).performClick();
        waitUntil(publish::isFinishing);
        // Sending the post must end the screen with RESULT_OK, which is what the main screen
        // reacts to below.
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

        // back on the analyst tab, which opens "my posts" with the new viewpoint on top
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        // After the result, the main screen goes through pause, stop, restart and resume, as it
        // does when the publish screen closes over it.
        controller.pause().stop().restart().resume();
        ViewPager pages = (ViewPager) analystTab(main).getView().findViewById(R.id.vp_content);
        // The tab must have switched to page 3, my posts.
        assertEquals(3, pages.getCurrentItem());
        AnalystAdapter mine = myPosts(main);
        // Three titles are expected, the account's two earlier posts plus the new one, with the
        // new one first.
        waitUntil(() -> titles(mine).size() == 3);
        assertEquals("白酒旺季前瞻", titles(mine).get(0));

        // the author reads it with its paid part
        Intent read = new Intent(main, PointoViewActivity2.class).putExtra("id", mine.getItem(0).getId()).putExtra("bucket", "analyst");
        PointoViewActivity2 details = Robolectric.buildActivity(PointoViewActivity2.class, read).setup().get();
        // The paid part's line is filled from the server, so the test waits for it before reading.
        waitUntil(() -> text(details, R.id.tv_recommend).length() > 0);
        assertEquals("建议关注以下相关个股：中国平安(SH601318)", text(details, R.id.tv_recommend).replace(" ", ""));
        assertTrue(texts(details).toString().replace(" ", "").contains("继续看好#贵州茅台(SH600519)#"));
    }

    @Test
    public void aPostWithoutTitle_orAPaidPartWithoutStock_isNotSent() throws Exception {
        login("13800000001", "123456");
        // Built without an intent, the screen starts as a new, empty post.
        PromulgateActivity publish = Robolectric.buildActivity(PromulgateActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.et_details)).setText("正文");
        publish.findViewById(R.id.tv_right).performClick();
        // With a body but no title, sending stops at the title check, which shows its message in a
        // dialog.
        assertEquals("标题不能为空", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text)).getText().toString());

        ((EditText) publish.findViewById(R.id.et_title)).setText("标题");
        ((CheckBox) publish.findViewById(R.id.cb_btn)).setChecked(true);
        ((EditText) publish.findViewById(R.id.et_money)).setText("0.001");
        publish.findViewById(R.id.tv_right).performClick();
        // 0.001 is below the 0.01 minimum.
        assertEquals("金额大于或等于 0.01 元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text)).getText().toString());
        ((EditText) publish.findViewById(R.id.et_money)).setText(".");
        publish.findViewById(R.id.tv_right).performClick();
        // A lone point is not a number, and it gets the same minimum-amount message.
        assertEquals("金额大于或等于 0.01 元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text)).getText().toString());

        ((EditText) publish.findViewById(R.id.et_money)).setText("5");
        publish.findViewById(R.id.tv_right).performClick();
        // A valid amount reaches the stock check, which fails because no chip was added; nothing
        // is sent, and the screen stays open.
        assertEquals("请选择至少一只股票", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text)).getText().toString());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void editFillsTheScreenWithTheViewpoint_andSavesTheChange() throws Exception {
        login("13800000001", "123456");
        ActivityController<MainActivity> controller = AnalystFragmentTest.startLoggedIn();
        MainActivity main = controller.get();
        AnalystAdapter mine = openMyPosts(main);
        assertEquals("保险板块的配置窗口", mine.getItem(1).getTitle());
        // Rows are built straight from the adapter. Index 1 is the second post, since headers are
        // not counted here.
        View row = mine.getView(1, null, null);
        row.findViewById(R.id.ll_edit).performClick();
        Intent edit = next();
        assertEquals(PromulgateActivity.class.getName(), edit.getComponent().getClassName());

        PromulgateActivity screen = Robolectric.buildActivity(PromulgateActivity.class, edit).setup().get();
        EditText title = (EditText) screen.findViewById(R.id.et_title);
        // The edit screen fills from the server, so the test waits for the title to appear.
        waitUntil(() -> title.getText().length() > 0);
        assertEquals("保险板块的配置窗口", title.getText().toString());
        // The paid part comes back as it was saved: checked, priced at 8, with one stock.
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_btn)).isChecked());
        assertEquals("8", text(screen, R.id.et_money));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_stock)).getAdapter().getItemCount());

        title.setText("保险板块的配置窗口（更新）");
        ((EditText) screen.findViewById(R.id.et_money)).setText("9");
        screen.findViewById(R.id.tv_right).performClick();
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // coming back, "my posts" reloads
        controller.pause().resume();
        waitUntil(() -> titles(mine).contains("保险板块的配置窗口（更新）"));
        // The edited post is looked up by its title rather than by its position.
        int updated = titles(mine).indexOf("保险板块的配置窗口（更新）");
        mine.getView(updated, null, null).findViewById(R.id.ll_edit).performClick();
        PromulgateActivity again = Robolectric.buildActivity(PromulgateActivity.class, next()).setup().get();
        waitUntil(() -> text(again, R.id.et_title).length() > 0);
        // Reopening shows the saved price of 9, with the one stock kept.
        assertEquals("9", text(again, R.id.et_money));
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rv_stock)).getAdapter().getItemCount());
    }

    @Test
    public void deleteAsksFirst_thenTheViewpointIsGone() throws Exception {
        login("13800000001", "123456");
        ActivityController<MainActivity> controller = AnalystFragmentTest.startLoggedIn();
        MainActivity main = controller.get();
        AnalystAdapter mine = openMyPosts(main);

        mine.getView(0, null, null).findViewById(R.id.ll_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Delete asks first, in a button dialog.
        assertEquals("确认删除该贴", ((TextView) ask.findViewById(R.id.tv_msg)).getText().toString());
        ask.findViewById(R.id.btn_cancel).performClick();
        // Cancelling leaves both posts in the list.
        assertEquals(2, mine.getCount());

        mine.getView(0, null, null).findViewById(R.id.ll_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Confirming removes the post from the list once the server has answered.
        waitUntil(() -> mine.getCount() == 1);
        assertEquals(Arrays.asList("保险板块的配置窗口"), titles(mine));

        // the server no longer has it
        AtomicReference<String> answer = new AtomicReference<>();
        // The deleted id is asked for directly through the model, and the server answers with a
        // NotFound error body.
        new PointoViewModel().getPointoViewInfo("http://www.stockhub.example/api/comments/buckets/analyst/topics", "analyst-1",
                new HttpVolleyListener() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        answer.set("found");
                    }

                    @Override
                    public void onErrorResponse(Object error) {
                        answer.set(error.toString());
                    }
                });
        // answer starts as null and either branch sets it, so the wait ends on success or on
        // error, and the assertion shows which one happened.
        waitUntil(() -> answer.get() != null);
        assertEquals("{\"error\":\"NotFound\"}", answer.get());
    }
}
