/*
 * Exercises posting a comment and a reply on a viewpoint screen against the test server. read
 * builds PointoViewActivity2 from an id and a bucket, then waits for its theme and comment count
 * to load. A click on a comment area queues a start of CommentActivity for a result; write builds
 * that screen from the queued intent, fills it, publishes, and once it finishes feeds its result
 * back to the viewpoint screen. Tests then wait for the count text to change before reading the
 * first row of the comment list.
 */
package com.garteno.niustock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Commenting on a viewpoint and replying to a comment, from the viewpoint's screen. */
public class CommentActivityTest extends ServerTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(PointoViewActivity2 details, int id) {
        // Searching from the decor view finds ids anywhere in the window.
        return text(details.getWindow().getDecorView(), id);
    }

    private static PointoViewActivity2 read(String id, String bucket) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointoViewActivity2.class)
                .putExtra("id", id).putExtra("bucket", bucket);
        PointoViewActivity2 details = Robolectric.buildActivity(PointoViewActivity2.class, intent).setup().get();
        // Setup alone leaves both texts empty because they come from the server. Waiting on both
        // keeps the later count checks from racing the first load.
        waitUntil(() -> text(details, R.id.tv_Theme).length() > 0 && text(details, R.id.tv_comment_number).length() > 0);
        return details;
    }

    /** Writes in the comment screen the viewpoint opened, publishes, and hands the result back. */
    private static void write(PointoViewActivity2 details, String words, String expectedStart) throws Exception {
        // Takes the for-result start that the preceding click queued, so write must come right
        // after such a click.
        ShadowActivity.IntentForResult request = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(CommentActivity.class.getName(), request.intent.getComponent().getClassName());
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, request.intent).setup().get();
        EditText box = (EditText) comment.findViewById(R.id.et_comment);
        // expectedStart is what the screen pre-fills: empty for a new comment, or a reply prefix
        // that names the author being replied to.
        assertEquals(expectedStart, box.getText().toString());
        box.append(words);
        comment.findViewById(R.id.tv_right).performClick();
        // Publishing is asynchronous, so the comment screen finishing itself marks the end of the
        // request.
        waitUntil(comment::isFinishing);
        // Hands the comment screen's result code and data to the viewpoint screen, as if that
        // screen had returned, so the viewpoint reacts to the new comment.
        shadowOf(details).receiveResult(request.intent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
    }

    @Test
    public void commentsOnAViewpoint_andRepliesToAComment() throws Exception {
        login("13900000001", "123456");
        PointoViewActivity2 details = read("analyst-1", "analyst");
        ListView comments = (ListView) details.findViewById(R.id.lv_comments);

        details.findViewById(R.id.rl_comment).performClick();
        write(details, "估值合理，继续持有", "");
        // The count text reaching 13 shows that the server took the comment. The newest comment is
        // then row 0, under the logged-in user's alias.
        waitUntil(() -> text(details, R.id.tv_comment_number).equals("评论(13) 打赏(0)"));
        View mine = comments.getAdapter().getView(0, null, comments);
        assertEquals("张小凡", text(mine, R.id.tv_alias));
        assertEquals("估值合理，继续持有", text(mine, R.id.tv_comment));

        // Row 1 is the comment that was newest before. Tapping its comment area opens the comment
        // screen as a reply, with a reply prefix filled in.
        comments.getAdapter().getView(1, null, comments).findViewById(R.id.rl_comment).performClick();
        write(details, "同意", "回复@陈一鸣：");
        waitUntil(() -> text(details, R.id.tv_comment_number).equals("评论(14) 打赏(0)"));
        View reply = comments.getAdapter().getView(0, null, comments);
        // The reply shows the prefix with the author's name, and the quoted original sits in the
        // second-comment block below it.
        assertEquals("回复陈一鸣：同意", text(reply, R.id.tv_comment));
        assertEquals(View.VISIBLE, reply.findViewById(R.id.ll_Two_Comment).getVisibility());
        assertEquals("第12条评论：长期持有，少看短期波动。", text(reply, R.id.tv_comment2));
    }

    @Test
    public void aCommentOnACctvItemGoesToThatItem() throws Exception {
        login("13900000001", "123456");
        PointoViewActivity2 details = read("cctv-2", "cctv");
        // A CCTV item's count text has no reward part, and with no comments it carries no number.
        assertEquals("评论", text(details, R.id.tv_comment_number));

        details.findViewById(R.id.rl_comment).performClick();
        write(details, "消费复苏值得关注", "");
        waitUntil(() -> text(details, R.id.tv_comment_number).equals("评论(1)"));
        ListView comments = (ListView) details.findViewById(R.id.lv_comments);
        assertTrue(text(comments.getAdapter().getView(0, null, comments), R.id.tv_comment).contains("消费复苏值得关注"));
    }
}
