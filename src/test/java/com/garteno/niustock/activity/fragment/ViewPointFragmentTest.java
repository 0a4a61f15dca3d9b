/*
 * Checks the viewpoint fragment hosted in MainActivity after a login. It first lists topics
 * fetched from the local server. The tv_right button then starts PromulgateActivity for a result,
 * and a RESULT_OK result makes the page fetch again, so a topic published in between appears.
 * titles reads the fragment's private adapter by reflection and joins the item titles, and the
 * test polls that string for the expected text.
 */
package com.garteno.niustock.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.activity.MainActivity;
import com.garteno.niustock.activity.PromulgateActivity;
import com.garteno.niustock.mvp.bean.ListBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The viewpoint page (ViewPointFragment) as a screen of the main activity shows it. */
public class ViewPointFragmentTest extends ServerTest {

    /** The topics the page holds (its adapter, the banner row left out). */
    private static String titles(ViewPointFragment page) throws Exception {
        // Reflection looks the field up by the exact name "adapter"; renaming that field makes
        // getDeclaredField throw NoSuchFieldException.
        Field field = ViewPointFragment.class.getDeclaredField("adapter");
        field.setAccessible(true);
        BaseAdapter adapter = (BaseAdapter) field.get(page);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            ListBean bean = (ListBean) adapter.getItem(i);
            // Each title is followed by ';', e.g. two topics A and B give "A;B;", and the waits
            // use contains on that string.
            out.append(bean.getTitle()).append(';');
        }
        return out.toString();
    }

    @Test
    public void listsTheTopicsAndRequestsThemAgainAfterAPost() throws Exception {
        login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPointFragment page = new ViewPointFragment();
        // commitNow attaches the fragment synchronously, so getView below is already set when the
        // button is clicked.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitUntil(() -> titles(page).contains(AnalystFragmentTest.MAOTAI));

        page.getView().findViewById(R.id.tv_right).performClick();
        Intent post = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PromulgateActivity.class.getName(), post.getComponent().getClassName());
        // The topic is published directly, through AnalystFragmentTest's helper, before the result
        // is delivered, so only the fetch that RESULT_OK triggers can bring it onto the page.
        AnalystFragmentTest.publish("新的观点");
        shadowOf(main).receiveResult(post, Activity.RESULT_OK, null);
        waitUntil(() -> titles(page).contains("新的观点"));
    }
}
