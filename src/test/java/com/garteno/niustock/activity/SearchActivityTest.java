/*
 * Checks that SearchActivity, opened from a main-screen tab, finds only items of that tab's
 * bucket. openSearch builds MainActivity, selects tab 2 only for the CCTV page, and finds the
 * shown fragment of the requested type. It then taps that fragment's iv_right and builds
 * SearchActivity from the intent the tap started. found reads the titles of the list adapter as
 * ListBean items. Each test types a query, waits for results, taps one and reads the intent that
 * was started.
 */
package com.garteno.niustock.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.activity.fragment.AnalystFragment;
import com.garteno.niustock.activity.fragment.CCTVFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Searching viewpoints from the analyst tab and CCTV items from the CCTV tab. */
public class SearchActivityTest extends ServerTest {

    private static Intent next() {
        // Takes the oldest intent queued on the application shadow, so each call consumes one
        // started screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the search icon of the main screen's tab whose page is of the given type. */
    private static SearchActivity openSearch(Class<? extends Fragment> tab) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The analyst page is reached without selecting a tab; only the CCTV page needs tab index
        // 2.
        if (tab == CCTVFragment.class) {
            ((android.support.design.widget.TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        }
        // A one-element array lets the lambda store the fragment it finds, since captured locals
        // must be effectively final.
        Fragment[] page = new Fragment[1];
        waitUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Requires a view so iv_right exists before it is clicked; if several fragments
                // match, the last one wins.
                if (tab.isInstance(f) && f.getView() != null) {
                    page[0] = f;
                }
            }
            return page[0] != null;
        });
        page[0].getView().findViewById(R.id.iv_right).performClick();
        Intent search = next();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, search).setup().get();
    }

    private static List<String> found(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Null adapter items are skipped, so only real results are counted and compared.
            if (item != null) {
                out.add(((com.garteno.niustock.mvp.bean.ListBean) item).getTitle());
            }
        }
        return out;
    }

    @Test
    public void findsViewpointsOfTheAnalystBucketOnly_opensOne_andSaysWhenNothingMatches() throws Exception {
        SearchActivity search = openSearch(AnalystFragment.class);
        ListView list = (ListView) search.findViewById(R.id.lv_search);
        ((EditText) search.findViewById(R.id.et_search)).setText("债市");
        waitUntil(() -> found(list).size() > 0);
        // The list holds exactly one title, which proves that matches from other buckets are left
        // out.
        assertEquals(Arrays.asList("债市周观察：资金面平稳"), found(list));

        // Clicks adapter position 1; the assertions below tie it to the single result, id
        // analyst-3 in bucket analyst.
        list.performItemClick(null, 1, 1);
        Intent open = next();
        assertEquals(PointoViewActivity2.class.getName(), open.getComponent().getClassName());
        assertEquals("analyst-3", open.getStringExtra("id"));
        assertEquals("analyst", open.getStringExtra("bucket"));

        ((EditText) search.findViewById(R.id.et_search)).setText("黄金");
        TextView none = (TextView) search.findViewById(R.id.tv_err);
        // A query with no match shows tv_err with the query quoted and hides the list.
        waitUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("没有找到与“黄金”相关的结果", none.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void theCctvSearchFindsCctvItemsOnly() throws Exception {
        SearchActivity search = openSearch(CCTVFragment.class);
        ListView list = (ListView) search.findViewById(R.id.lv_search);
        ((EditText) search.findViewById(R.id.et_search)).setText("债市");
        waitUntil(() -> found(list).size() > 0);
        assertEquals(Arrays.asList("央广财经：债市周评"), found(list));
        list.performItemClick(null, 1, 1);
        // The CCTV result opens with its own id, cctv-3.
        assertEquals("cctv-3", next().getStringExtra("id"));
    }
}
