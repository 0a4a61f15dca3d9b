/*
 * Application class that builds the app-wide services when the process starts and exposes them
 * through static access: a database session, a Volley queue that sends every URL through
 * serverUrl, an image loader with a small memory cache, device identifiers and shared
 * screen-refresh flags. It also acts as the advert view for the launch advert, keeping the advert
 * and, once downloaded, its image for other screens to read. A lifecycle hook runs view injection
 * for each activity as it is created. getInstance and getContext return null until onCreate has
 * run.
 */
package com.garteno.niustock.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.LruCache;

import com.android.pc.util.Handler_Inject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.garteno.niustock.brirovo.QHTApp;
import com.garteno.niustock.db.DBConstant;
import com.garteno.niustock.db.DaoMaster;
import com.garteno.niustock.db.DaoSession;
import com.garteno.niustock.mvp.bean.AdvertBean;
import com.garteno.niustock.mvp.presenter.AdvertPresenter;
import com.garteno.niustock.mvp.view.IAdvertView;
import com.garteno.niustock.net.SyncLogRunnable;
import com.garteno.niustock.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 应用入口（manifest 的 application）。继承券商模块的 QHTApp，使其屏幕宽高也在启动时设好。
 * 启动时：打开数据库，建立 Volley 请求队列，注册注入钩子，加载启动页广告，上传日志。
 */
public class MyApplication extends QHTApp implements IAdvertView {

    /**
     * 设了这个系统属性（如 http://127.0.0.1:8089）时，所有请求都发到它，保留原地址的路径和参数
     */
    private static final String SERVER_PROPERTY = "niustock.server";

    /**
     * Set in onCreate; null before it, so static callers such as HttpUtils must not run earlier.
     */
    private static MyApplication instance;
    private static Context context;

    /** 服务器返回的 cookie（原始的 Set-Cookie 值），登录后至少三个 */
    public static List<String> cookies = new ArrayList<String>();

    /**
     * Both start empty and are filled by initDeviceId; PHONE_IMEI stays empty when no device id is
     * available.
     */
    public static String PHONE_IMEI = "";
    public static String APP_UUID = "";

    /** 返回主页时是否刷新当前页 */
    public static boolean isRefreshUi = false;
    /** 刷新时是否回到顶部 */
    public static boolean isTop = false;
    /** 列表中的轮播图是否被拖动过 */
    public static boolean isMove = false;
    /** 自选股是否需要刷新 */
    public static boolean isStockRefreshUi = false;
    /** 分析师页“关注”是否需要刷新 */
    public static boolean isAnalystFollwRefreshUi = false;
    /** 分析师页“订阅”是否需要刷新 */
    public static boolean isAnalystSubRefreshUi = false;

    private DaoSession daoSession;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    /** 服务器返回的启动页广告及其图片（图片下载完成后才有） */
    private AdvertBean advertInfo;
    /**
     * Null until the advert image finishes downloading; it also stays null if the download fails.
     */
    private Drawable advertBg;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else in onCreate, so code started later in this method can
        // already use getInstance and getContext.
        instance = this;
        context = getApplicationContext();

        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DBConstant.DATABASE_NAME, null);
        // A writable database is opened during startup, and the session built on it is what
        // getDaoSession returns.
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();

        // 与 Volley.newRequestQueue 相同，只是不经过 Volley 类（它引用已不在系统里的 Apache HttpClient）
        requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack(new HurlStack.UrlRewriter() {
                    @Override
                    public String rewriteUrl(String originalUrl) {
                        // Every request URL goes through serverUrl before connecting, so the
                        // override property applies to all traffic on this queue.
                        return serverUrl(originalUrl);
                    }
                })));
        // start launches the cache and network dispatcher threads; requests added before it only
        // wait in the queue.
        requestQueue.start();

        initDeviceId();

        // 注入布局和控件（在 Activity.onCreate 的 super 调用中执行）
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Handler_Inject.injectActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        // 启动页广告：存入数据库，图片下好后由 MainActivity 显示
        new AdvertPresenter(this).getAdvert(ConstantNet.ADVERT);

        // 上传崩溃日志和事件日志
        new Thread(new SyncLogRunnable(this)).start();
    }

    /**
     * url 的服务器地址：设了系统属性 niustock.server 时换成它（保留路径和参数），否则原样返回
     */
    public static String serverUrl(String url) {
        // The property is read on every call, so a change applies to later requests.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.length();
        for (int i = hostStart; i < url.length(); i++) {
            char c = url.charAt(i);
            // The host ends at the first '/', '?' or '#'; if none is found pathStart stays at the
            // length and only the server value is returned.
            if (c == '/' || c == '?' || c == '#') {
                pathStart = i;
                break;
            }
        }
        return server + url.substring(pathStart);
    }

    private void initDeviceId() {
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // A null device id is stored as "".
            PHONE_IMEI = imei != null ? imei : "";
        } catch (SecurityException e) {
            // Android 10 起普通应用读不到 IMEI
            PHONE_IMEI = "";
        }
        // The UUID is generated once and kept in the app_uuid preferences, so it stays the same
        // across restarts until the app's data is cleared; commit writes it synchronously.
        SharedPreferences sp = getSharedPreferences("app_uuid", Context.MODE_PRIVATE);
        APP_UUID = sp.getString("uuid", "");
        if (APP_UUID.length() == 0) {
            APP_UUID = UUID.randomUUID().toString();
            sp.edit().putString("uuid", APP_UUID).commit();
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Requires onCreate to have built requestQueue first.
        requestQueue.add(request);
    }

    public ImageLoader getImageLoader() {
        // Built on first use and reused after that, sharing the application's request queue.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
                // This LruCache counts entries, not bytes, so up to 20 bitmaps stay in memory
                // whatever their size.
                private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    /**
     * 广告加载完成（无广告时为 null）：记下广告并下载图片
     */
    @Override
    public void setAdverView(AdvertBean advertBean) {
        // Replaced even with null, so an empty response clears the previous advert, while advertBg
        // keeps its old value.
        advertInfo = advertBean;
        // No advert or no image address means no download starts.
        if (advertBean == null || Tools.isNull(advertBean.getContent().getImgUrl())) {
            return;
        }
        getImageLoader().get(advertBean.getContent().getImgUrl(), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley may call this first with a null bitmap when the image is not cached, then
                // again once it loads; only a real bitmap is kept.
                if (response.getBitmap() != null) {
                    advertBg = new BitmapDrawable(getResources(), response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    public AdvertBean getAdvertInfo() {
        return advertInfo;
    }

    public Drawable getAdvertBg() {
        return advertBg;
    }

    public void setAdvertBg(Drawable advertBg) {
        // Lets other code replace or clear the downloaded advert image.
        this.advertBg = advertBg;
    }
}
