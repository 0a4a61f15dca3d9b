/*
 * Drives the news tab and an article's detail screen against the test server. newsList opens the
 * tab and waits for its rows, and article opens the first article from it. The tests then check
 * the row texts, the read count, font size changes through the popup, sharing through the share
 * dialog, and a comment round trip. next takes each queued activity start in turn, so each screen
 * is built from the intent the tap produced.
 */
package com.garteno.niustock.activity.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.activity.CommentActivity;
import com.garteno.niustock.activity.MainActivity;
import com.garteno.niustock.activity.MaterialDetailsActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab and an article: list, open, font size, share, comments. */
public class InformationFragmentTest extends ServerTest {

    private static final String TITLE = "读懂年报：三张表里的关键数字";

    /**
     * Removes the start it returns, so two calls give two different starts.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The news tab's list once its first page is in (row 0 the list header, row 1 the banner). */
    private static ListView newsList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The tag FragmentPagerAdapter gives the page at position 1.
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1")
                .getView().findViewById(R.id.list_view);
        // More than three rows means the header, the banner and at least two article rows are in.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        return list;
    }

    /** The first article, opened from the news tab, once it has loaded. */
    private static MaterialDetailsActivity article() throws Exception {
        ListView list = newsList();
        // Row 2 is the first article; the tap goes to its ll_content.
        list.getAdapter().getView(2, null, list).findViewById(R.id.ll_content).performClick();
        MaterialDetailsActivity article = Robolectric.buildActivity(MaterialDetailsActivity.class, next()).setup().get();
        // The body rows are added only after the article loads.
        waitUntil(() -> ((LinearLayout) article.findViewById(R.id.ll_add)).getChildCount() > 0);
        return article;
    }

    private static float bodySize(MaterialDetailsActivity article) {
        // The first body row is a TextView; its size in pixels tracks the chosen font size.
        return ((TextView) ((LinearLayout) article.findViewById(R.id.ll_add)).getChildAt(0)).getTextSize();
    }

    @Test
    public void opensAnArticleFromTheNewsTabAndSizesItsText() throws Exception {
        ListView list = newsList();
        View row = list.getAdapter().getView(2, null, list);
        List<String> shown = texts(row);
        assertEquals(TITLE, shown.get(0));
        // Row texts come in order: the title first, then the category.
        assertEquals("必读精选", shown.get(1));
        assertTrue(shown.toString(), shown.contains("阅读 356"));
        row.findViewById(R.id.ll_content).performClick();
        Intent intent = next();
        // The bucket tells the detail screen which kind of article to load.
        assertEquals("reading", intent.getStringExtra("bucket"));

        MaterialDetailsActivity article = Robolectric.buildActivity(MaterialDetailsActivity.class, intent).setup().get();
        // The count goes from 356 in the list to 357, so seeing 357 shows the article was loaded
        // and its read was counted.
        waitUntil(() -> texts(article).contains("阅读 357"));
        assertEquals(TITLE, ((TextView) article.findViewById(R.id.tv_Theme)).getText().toString());
        assertTrue(texts(article.findViewById(R.id.ll_add)).get(0).startsWith("资产负债表看家底"));

        float size = bodySize(article);
        article.findViewById(R.id.iv_right).performClick();
        View sizes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        sizes.findViewById(R.id.rl_jia).performClick();
        // One step up gives a larger size, then two steps down leave it one step below where it
        // started.
        assertTrue(bodySize(article) > size);
        sizes.findViewById(R.id.rl_jian).performClick();
        sizes.findViewById(R.id.rl_jian).performClick();
        assertTrue(bodySize(article) < size);
    }

    @Test
    public void sharesAnArticle() throws Exception {
        MaterialDetailsActivity article = article();
        article.findViewById(R.id.ll_share).performClick();
        // The share dialog is the latest dialog shown; gv_share holds one cell per target.
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
        grid.performItemClick(grid.getChildAt(0), 0, 0);   // WeChat moments
        // The WeChat and Tencent classes keep the last share's fields in static fields, which
        // these checks read.
        assertEquals(TITLE, WXAPIFactory.lastShareTitle);
        assertTrue(WXAPIFactory.lastShareDescription.startsWith("资产负债表看家底"));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastShareScene);
        String url = WXAPIFactory.lastShareUrl;
        assertTrue(url, url.contains("newsDetail?type=reading&id="));
        grid.performItemClick(grid.getChildAt(3), 3, 3);   // Qzone
        assertEquals("qzone", Tencent.lastShareTarget);
        // Qzone gets the same link that WeChat got.
        assertEquals(url, Tencent.lastShareUrl);
    }

    @Test
    public void commentsOnAnArticle() throws Exception {
        // Logged in, so the comment can be sent.
        login("13900000001", "123456");
        MaterialDetailsActivity article = article();
        // With no comments yet the label reads "评论" with no count.
        assertEquals("评论", ((TextView) article.findViewById(R.id.tv_comment_number)).getText().toString());
        article.findViewById(R.id.ll_comment).performClick();
        Intent intent = next();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("reading", intent.getStringExtra("bucket"));

        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("现金流最要紧");
        // tv_right sends the comment; the screen then finishes.
        comment.findViewById(R.id.tv_right).performClick();
        waitUntil(comment::isFinishing);
        // The two screens were built separately, so the comment screen's result code is handed to
        // the article by hand, with the comment intent.
        shadowOf(article).receiveResult(intent, shadowOf(comment).getResultCode(), null);
        waitUntil(() -> "评论(1)".equals(((TextView) article.findViewById(R.id.tv_comment_number)).getText().toString()));
        ListView comments = (ListView) article.findViewById(R.id.lv_comments);
        // The new comment shows in the first row of the article's comment list.
        assertTrue(texts(comments.getAdapter().getView(0, null, comments)).contains("现金流最要紧"));
    }
}
