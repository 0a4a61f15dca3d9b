/*
 * Reads viewpoints through PointoViewActivity2 against the test server. One test reaches a
 * viewpoint the way a tap does on the main screen's recommended list; the other opens a priced
 * viewpoint directly and pays for it on the server. Helpers build the screen, wait for its data,
 * and find texts inside its content block. Started activities are read back from Robolectric's
 * record of started intents. The pull-to-refresh callbacks are called directly, to load more
 * comments or to reload after paying.
 */
package com.garteno.niustock.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.activity.fragment.AnalystFragment;
import com.garteno.niustock.activity.fragment.RecommendFragment;
import com.garteno.niustock.net.HttpVolley;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.stock.StockDetailsActivity;
import com.garteno.niustock.view.NoUnderlineSpan;
import com.garteno.niustock.widget.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Reading a viewpoint: content, author, comments, stock links and the paid part. */
public class PointoViewActivity2Test extends ServerTest {

    /**
     * Each call removes one intent from the application's record of started activities, so two
     * calls see two different starts. null means nothing more was started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(PointoViewActivity2 a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the recommended list's topic at the given row (row 0 is the banner and analysts), as a tap does. */
    private static Intent tapRecommended(int row) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the lambda below store the list it finds, since a lambda cannot
        // assign to a local variable.
        XListView[] list = new XListView[1];
        waitUntil(() -> {
            // Searches the analyst tab's child fragments for the recommended page, picked out by
            // its buckets argument 0. The page's view exists only once the pager has created it,
            // hence the null check.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof AnalystFragment) {
                    for (Fragment p : f.getChildFragmentManager().getFragments()) {
                        if (p instanceof RecommendFragment && p.getView() != null && p.getArguments().getInt("buckets") == 0) {
                            list[0] = (XListView) p.getView().findViewById(R.id.list_view);
                        }
                    }
                }
            }
            // Waiting for an adapter as well keeps the click from landing on a list that has
            // nothing to show.
            return list[0] != null && list[0].getAdapter() != null;
        });
        // So tapRecommended(1) clicks list position 2, the first topic after the banner row.
        list[0].performItemClick(null, row + 1, row + 1);   // the list's own pull header comes first
        return next();
    }

    private static PointoViewActivity2 open(Intent intent) throws Exception {
        PointoViewActivity2 details = Robolectric.buildActivity(PointoViewActivity2.class, intent).setup().get();
        // Loading counts as done once the author's name and at least one comment are shown, or
        // once the count line has taken its 评论-plus-space form, which the paid viewpoint shows.
        waitUntil(() -> text(details, R.id.tv_name).length() > 0 && ((ListView) details.findViewById(R.id.lv_comments)).getCount() > 0
                || text(details, R.id.tv_comment_number).startsWith("评论 "));
        return details;
    }

    /** The text of the content block that holds the given piece. */
    private static TextView contentWith(PointoViewActivity2 details, String piece) {
        ViewGroup content = (ViewGroup) details.findViewById(R.id.ll_add);
        for (String t : texts(content)) {
            // Spaces are stripped before matching, so a piece is found even where the shown text
            // has spaces inserted.
            if (t.replace(" ", "").contains(piece)) {
                for (int i = 0; i < content.getChildCount(); i++) {
                    // Finds which direct child of the block holds the matched text, then descends
                    // through first children to a TextView. This relies on the TextView lying on
                    // that first-child path.
                    if (texts(content.getChildAt(i)).contains(t)) {
                        View v = content.getChildAt(i);
                        while (!(v instanceof TextView)) {
                            v = ((ViewGroup) v).getChildAt(0);
                        }
                        return (TextView) v;
                    }
                }
            }
        }
        // Listing every text in the block shows what was displayed instead.
        throw new AssertionError("no content with " + piece + " in " + texts(content));
    }

    @Test
    public void showsContentAuthorAndComments_loadsMoreComments_andAStockLinkOpensTheStock() throws Exception {
        Intent intent = tapRecommended(1);
        assertEquals(PointoViewActivity2.class.getName(), intent.getComponent().getClassName());
        assertEquals("analyst-1", intent.getStringExtra("id"));
        PointoViewActivity2 details = open(intent);

        assertEquals("王明远", text(details, R.id.tv_name));
        assertEquals("分析师（东方远景证券 宏观策略）", text(details, R.id.tv_level));
        assertEquals("一季报点评：#贵州茅台(SH600519)#业绩稳健", text(details, R.id.tv_Theme).replace(" ", ""));
        TextView content = contentWith(details, "现金流依旧充沛");
        // The count line gives the server's total of 12, while the list shows only the first ten;
        // the remaining two come with the next page.
        assertEquals("评论(12) 打赏(0)", text(details, R.id.tv_comment_number));
        ListView comments = (ListView) details.findViewById(R.id.lv_comments);
        assertEquals(10, comments.getCount());
        assertEquals("陈一鸣", texts(comments.getAdapter().getView(0, null, comments)).get(0));   // the newest first

        // Calling the pull-up handler directly loads the next page, which brings the list to all
        // 12 with the oldest comment last.
        details.onPullUpToRefresh(null);
        waitUntil(() -> comments.getCount() == 12);
        assertEquals("张小凡", texts(comments.getAdapter().getView(11, null, comments)).get(0));

        Spanned spanned = (Spanned) content.getText();
        // Each #name(code)# tag in the content is shown as a NoUnderlineSpan, and calling the
        // first span's onClick acts as a tap on the linked stock.
        NoUnderlineSpan[] links = spanned.getSpans(0, spanned.length(), NoUnderlineSpan.class);
        links[0].onClick(content);
        Intent[] stock = new Intent[1];
        // The stock screen need not start at the moment of the click, so next() is polled. The
        // assignment inside the condition keeps the intent that was found.
        waitUntil(() -> (stock[0] = next()) != null);
        assertEquals(StockDetailsActivity.class.getName(), stock[0].getComponent().getClassName());
        assertEquals("贵州茅台", stock[0].getStringExtra("stock"));
        assertEquals("SH600519", stock[0].getStringExtra("_code"));
    }

    @Test
    public void aPaidViewpointHidesItsStocksUntilPaid_thenShowsThemAndThePayer() throws Exception {
        login("13900000001", "123456");
        Intent read = new Intent(RuntimeEnvironment.getApplication(), PointoViewActivity2.class)
                .putExtra("id", "analyst-2").putExtra("bucket", "analyst");
        PointoViewActivity2 details = open(read);
        Button reward = (Button) details.findViewById(R.id.bt_reward);
        // The test waits for the button's pay-to-read label, which is set along with the loaded
        // data, before clicking.
        waitUntil(() -> "打赏查看".equals(reward.getText().toString()));
        // While the viewpoint is unpaid, its recommended stocks stay hidden.
        assertEquals(View.GONE, details.findViewById(R.id.tv_recommend).getVisibility());
        reward.performClick();
        assertEquals("打赏 8元 查看", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString().trim());
        ShadowDialog.getLatestDialog().dismiss();

        // the reader pays the order for the viewpoint's price
        AtomicInteger ordered = new AtomicInteger();
        // The order is placed through the app's own HttpVolley under the logged-in session. The
        // listener records 1 on success and 2 on error, and only 1 ends the wait, so an error runs
        // the wait out.
        new HttpVolley().post("http://www.app-host.example/api/comments/buckets/analyst/orders/analyst-2",
                new JSONObject().put("payType", "alipay"), new HttpVolleyListener() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        ordered.set(1);
                    }

                    @Override
                    public void onErrorResponse(Object error) {
                        ordered.set(2);
                    }
                });
        waitUntil(() -> ordered.get() == 1);
        // The server marks the order paid in place of a payment answer. The first order under this
        // key is the one just placed.
        server.payOrder(server.orderIds("1003").get(0));

        // Pulling down reloads the viewpoint, which now comes back with its paid part, the payer
        // and one reward counted.
        details.onPullDownToRefresh(null);
        waitUntil(() -> details.findViewById(R.id.tv_recommend).getVisibility() == View.VISIBLE);
        assertEquals("建议关注以下相关个股：中国平安(SH601318)", text(details, R.id.tv_recommend).replace(" ", ""));
        assertEquals("打赏分析师", reward.getText().toString());
        assertEquals("评论 打赏(1)", text(details, R.id.tv_comment_number));
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_reward_list).getVisibility());

        // a further reward takes a typed amount; a lone point is refused like an empty one
        reward.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText(".");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("打赏金额不能为空，并且要大于 0.01 ", ShadowToast.getTextOfLatestToast());
    }
}
