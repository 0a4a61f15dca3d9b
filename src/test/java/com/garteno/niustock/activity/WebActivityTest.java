/*
 * Exercises, against the test server, the screens reached from other screens: a news banner and
 * the start advert open the web page screen, and a cctv viewpoint's content opens the video or
 * image viewer. Each test drives the app through the UI, then uses openNext to take the one
 * activity start the tap queued and build that screen from its intent. It then checks what the
 * screen shows or loads. The page addresses include server.port(), so they point at the local
 * server each run starts.
 */
package com.garteno.niustock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.garteno.niustock.R;
import com.garteno.niustock.ServerTest;
import com.garteno.niustock.base.ConstantNet;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.presenter.AdvertPresenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen from banners and adverts, and the video and image viewers from a viewpoint. */
public class WebActivityTest extends ServerTest {

    /**
     * Waits for a start to be queued, then takes it. getNextStartedActivity removes it from the
     * queue, so a later call sees the next start. The intent's class must match type before the
     * screen is built from that same intent and set up.
     */
    private static <T extends Activity> T openNext(Class<T> type) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent next = app.getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * The title is read from the tv_mid header text, and the address is the last URL the page's
     * WebView was asked to load.
     */
    private static void showsPage(WebActivity web, String title, String url) {
        assertEquals(title, ((TextView) web.findViewById(R.id.tv_mid)).getText().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    /** Opens a cctv viewpoint and waits until its content is shown. */
    private static LinearLayout viewpointContent(String id) throws Exception {
        // The extras "id" and "bucket" select which viewpoint the screen loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointoViewActivity2.class)
                .putExtra("id", id).putExtra("bucket", "cctv");
        PointoViewActivity2 viewpoint = Robolectric.buildActivity(PointoViewActivity2.class, intent).setup().get();
        LinearLayout content = (LinearLayout) viewpoint.findViewById(R.id.ll_add);
        // The content rows are added only once the server's answer is in, so an empty ll_add means
        // it is still loading.
        waitUntil(() -> content.getChildCount() > 0);
        return content;
    }

    @Test
    public void newsBannerOpensItsPage() throws Exception {
        // Selecting tab 1 makes fragment 1 the news tab whose view is searched below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        View news = main.getSupportFragmentManager().getFragments().get(1).getView();
        waitUntil(() -> {
            // The banner is looked up again on each check, because the news view may not hold it
            // or its pages yet.
            ViewPager banner = (ViewPager) news.findViewById(R.id.vp_banner);
            return banner != null && banner.getChildCount() > 0;
        });
        ((ViewPager) news.findViewById(R.id.vp_banner)).getChildAt(0).performClick();
        showsPage(openNext(WebActivity.class), "投资者教育",
                "http://127.0.0.1:" + server.port() + "/h5/news/education.html");
    }

    @Test
    public void h5AdvertTappedOpensItsPage() throws Exception {
        // what MyApplication does at start: load the advert and its picture
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The advert request is started by hand because the application built for the test did not
        // load it.
        new AdvertPresenter(app).getAdvert(ConstantNet.ADVERT);
        // the image loader hands its answers on after a short delay: let the clock run
        waitUntil(() -> {
            // Each check moves the main looper's clock 100 ms forward, so the loader's delayed
            // answers can arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return app.getAdvertBg() != null;
        });
        // The main screen is built only after the advert picture is set, so iv_bg has an advert
        // behind it to open.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_bg).performClick();
        showsPage(openNext(WebActivity.class), "新用户专享",
                "http://127.0.0.1:" + server.port() + "/h5/activity/newcomer.html");
    }

    @Test
    public void viewpointVideoPlaysInTheVideoViewer() throws Exception {
        LinearLayout content = viewpointContent("cctv-1");
        // For cctv-1 the first content row is the video, and tapping it starts the video viewer.
        content.getChildAt(0).performClick();
        VideoActivity video = openNext(VideoActivity.class);
        assertEquals("http://127.0.0.1:" + server.port() + "/files/cctv-1.mp4",
                shadowOf((VideoView) video.findViewById(R.id.vv_class)).getVideoURIString());
    }

    @Test
    public void viewpointPictureOpensTheImageViewer() throws Exception {
        LinearLayout content = viewpointContent("cctv-2");
        ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        ImageActivity image = openNext(ImageActivity.class);
        assertEquals("http://127.0.0.1:" + server.port() + "/files/cctv-2.png", image.getIntent().getStringExtra("imgSrc"));
        // Tapping the picture closes the viewer, so it must be finishing afterwards.
        image.findViewById(R.id.iv_image).performClick();
        assertTrue(image.isFinishing());
    }
}
