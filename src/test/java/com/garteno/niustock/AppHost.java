package com.garteno.niustock;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (see README): starts the stand-in server, then the app as a device
 * would launch it, and prints what the first screen shows. Not a test; surefire runs it only when
 * named (-Dtest=AppHost). -Dactivity=CLASS starts another declared Activity, -Dextras=k=v,k=v gives
 * it string extras.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost extends ServerTest {

    private static StandInServer early;

    /** Up before Robolectric creates the application, so that its start-up requests reach it. */
    @BeforeClass
    public static void startBeforeTheApplication() throws Exception {
        early = StandInServer.start(0, null);
        System.setProperty("niustock.server", "http://127.0.0.1:" + early.port());
    }

    @Override
    public void startServer() {
        server = early;
    }

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: http://127.0.0.1:" + server.port());
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent().setComponent(
                    new ComponentName(RuntimeEnvironment.getApplication(), name));
        }
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // the application's start-up requests come back first: the launch advert and its picture,
        // which the image loader hands over 100 ms later
        waitForRequests();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // let the first requests come back
        long end = System.currentTimeMillis() + Long.getLong("wait", 3000);
        waitUntil(() -> System.currentTimeMillis() > end);
        System.out.println("== " + activity.getClass().getName() + " shows:");
        for (String text : texts(activity)) {
            System.out.println("  " + text);
        }
        View root = activity.getWindow().getDecorView();
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("no screenshot: " + e);
        }
    }
}
