/*
 * Base list adapter that loads the images for the visible rows of an XListView; subclasses build
 * the rows, since getView here returns null. An image key is a URL, then a marker ("_Time:" for
 * pictures, "_id:C" for avatars), then the item's creation time. The marker is stripped off to get
 * the plain URL used for the memory cache and for the download, and it selects the disk folder and
 * the shaping: round for avatars, scaled for pictures. Scroll events drive loading: idle loads the
 * rows recorded by onScroll, movement cancels tasks, and the first non-empty notifyDataSetChanged
 * starts a load.
 */
package com.garteno.niustock.activity.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garteno.niustock.R;
import com.garteno.niustock.base.net.BaseField;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.util.ImageTools;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.widget.XListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BaseListAdapter extends BaseAdapter implements AbsListView.OnScrollListener{
    private LayoutInflater inflater;
    // LruCache的核心类。
    private LruCache<String, Bitmap> mMemoryCache;
    private XListView listview;
    // 记录所有正在下载或等待下载的任务。
    private Set<BitmapWorkerTask> taskCollection;
    // 任务因子
    protected final static String IMG_URL = "_Time:";
    /**
     * Marks avatar keys; isAvatar and getImageUrl test for this marker and IMG_URL.
     */
    protected final static String IMG_URL_C = "_id:C";
    // 屏幕宽
    private int bWidth;
    /**
     * A quarter of the screen width, for example 270 px on a 1080 px screen; this is the target
     * used when scaling non-avatar pictures.
     */
    private int bHeight;
    // 默认图片
    private Bitmap defaut;
    /** 当前可见项的第一项的下标 */
    private int mFirstVisibleItem;
    /** 当前可见的项目的数量 */
    private int mVisibleItemCount;
    /** 是否是第一次进入 */
    private boolean isFirstEnter = true;
    /** 首次数据后等待布局报告可见项 */
    private boolean isFirstLayoutPending = false;

    /** 数据组 */
    protected List<ListBean> listBeans;
    private Context mContext;
    private LayoutInflater mLayoutInflater;  //获得系统内渲染器的实例对象

    private float density;


    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public BaseListAdapter(Context context, XListView listview) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);  //创建一个渲染器

        this.listview = listview;

        //屏幕宽度
        bWidth = context.getResources().getDisplayMetrics().widthPixels;
        bHeight = bWidth / 4;
        // 默认图片
        defaut = ImageTools.getSampleBitmap(context.getResources(), R.drawable.wait2, 0);


        // 创建taskCollection + mMemoryCache
        taskCollection = new HashSet<BitmapWorkerTask>();
        // The cache holds one eighth of the maximum heap in bytes, because sizeOf counts bytes per
        // bitmap; a 256 MB heap gives a 32 MB cache.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 8;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };

        this.listview.setOnScrollListener(this);

    }

    /**
     * 根据传入的 imageUrl，将相应的图片设置到指定的 ImageView 当中
     *
     * @param imageUrl
     * @param imageView
     */
    protected void setImageView(String imageUrl, ImageView imageView) {
        // Expects the tagged key, not the plain URL. It only reads the cache and shows the default
        // image on a miss; the download is left to loadBitmaps.
        Bitmap bitmap = getBitmapFromMemoryCache(getImageUrl(imageUrl));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
                imageView.setImageBitmap(defaut);
        }
    }



/** ========================= LruCache ========================= */

    /**
     * 往内存缓存中添加一个Bitmap。
     *
     * @param key
     *            LruCache的键，这里传入图片的URL地址。
     * @param bitmap
     *            LruCache的值，这里传入从网络上下载的Bitmap对象。
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // The first bitmap stored under a key is kept, and later puts for the same key are
        // ignored.
        if (getBitmapFromMemoryCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }
    /**
     * 从内存缓存中获取一个Bitmap 。
     *
     * @param key
     *            LruCache的键，这里传入图片的URL地址。
     * @return 对应传入键的Bitmap对象，或者null。
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public Bitmap getBitmapFromMemoryCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * 加载Bitmap对象。此方法会在LruCache中检查所有屏幕中可见的ImageView的Bitmap对象，缓存中没有就去异步下载。
     *
     * @param firstVisibleItem
     *            第一个可见的ImageView的下标。
     * @param visibleItemCount
     *            屏幕中总共可见的元素数。
     */
    private void loadBitmaps(int firstVisibleItem, int visibleItemCount) {
        // The catch ends the loop at the first failure. With 10 items, first row 8 and count 3,
        // row 10 is out of range, so rows 8 and 9 are queued and the loop stops.
        try {
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {

                if (!TextUtils.isEmpty(listBeans.get(i).getImage())) {
                    String imageUrl = listBeans.get(i).getImage() + IMG_URL
                            + listBeans.get(i).getCreateTime();
                    // The cache is looked up by the plain URL, which is the same key
                    // doInBackground stores under after it strips the marker.
                    Bitmap bitmap = getBitmapFromMemoryCache(listBeans.get(i).getImage());
                    addTask(imageUrl, bitmap);

                }
                if (!TextUtils.isEmpty(listBeans.get(i).getAuthor().getAvatar())) {
                    String AvatarUrl = listBeans.get(i).getAuthor().getAvatar() + IMG_URL_C
                            + listBeans.get(i).getCreateTime();
                    Bitmap bitmap = getBitmapFromMemoryCache(listBeans.get(i)
                            .getAuthor().getAvatar());
                    addTask(AvatarUrl, bitmap);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 添加任务并判断
    public void addTask(String Url,Bitmap bitmap) {
        // A cache miss starts a download. A hit is applied at once to the view tagged with the
        // full key, if that view is on screen.
        if (bitmap == null) {
            BitmapWorkerTask task2 = new BitmapWorkerTask();
            taskCollection.add(task2);
            task2.execute(Url);
        } else {
            ImageView imageView = (ImageView) listview.findViewWithTag(Url);
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
/** ========================= AsyncTask ========================= */

    class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
        private String imageUrl, okImageUrl;

        @Override
        protected Bitmap doInBackground(String... params) {
            // 图片
            imageUrl = params[0];
            // The marker in the key selects both the cache folder and the shaping applied in
            // downloadBitmap.
            boolean isAvatar = isAvatar(imageUrl); // 是否是头像
            okImageUrl = getImageUrl(imageUrl);
            Bitmap bitmap = null;
            boolean bNeedCache = false;
            File dir = new File(BaseField.imageAvatar);
            if (!dir.exists())
                dir.mkdirs();
            try {
                // The file name is the plain URL with every BaseField.URl_ESC match replaced by
                // BaseField.URl_RE.
                String _path = okImageUrl.replaceAll(BaseField.URl_ESC,
                        BaseField.URl_RE);
                File cacheFile;
                if (isAvatar) {
                    cacheFile = new File(BaseField.imageAvatar + "/" + _path);
                } else {
                    cacheFile = new File(BaseField.imageCacheDir + "/" + _path);
                }
                // A cached file that fails to decode is deleted, then downloaded and written
                // again.
                if (cacheFile.exists()) {
                    InputStream is = new FileInputStream(cacheFile);
                    bitmap = ImageTools.getSampleBitmap(is);
                    if (bitmap == null) {
                        cacheFile.delete();
                        bNeedCache = true;
                        bitmap = downloadBitmap(okImageUrl, isAvatar);
                    }
                } else {
                    bNeedCache = true;
                    bitmap = downloadBitmap(okImageUrl, isAvatar);
                }

                // Written as PNG; PNG is lossless, so the quality value of 100 does not change the
                // output.
                if (bNeedCache) {
                    try {
                        cacheFile.createNewFile();
                        OutputStream os = new FileOutputStream(cacheFile);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                        } finally {
                            os.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                // 图片下载完成后缓存到LruCache中
                addBitmapToMemoryCache(okImageUrl, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // 根据Tag找到相应的ImageView控件，将下载好的图片显示出来。
            ImageView imageView = (ImageView) listview.findViewWithTag(imageUrl);
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            // Removing the finished task keeps taskCollection limited to tasks that are pending or
            // running.
            taskCollection.remove(this);
        }

        /**
         * 建立HTTP请求，并获取Bitmap对象。
         *
         * @param imageUrl
         *            图片的URL地址
         * @return 解析后的Bitmap对象
         */
        private Bitmap downloadBitmap(String imageUrl, boolean isAvatar) {
            Bitmap bitmap = null;
            HttpURLConnection con = null;
            try {
                URL url = new URL(imageUrl);
                con = (HttpURLConnection) url.openConnection();
                con.connect();
                bitmap = ImageTools.getSampleBitmap(con.getInputStream());
                if (isAvatar) {
                    // Avatar width is capped at 60 dp; at density 3 the cap is 180 px, so a 300 px
                    // wide image becomes a 180 px circle.
                    int _w = bitmap.getWidth() > Tools.dip2px(mContext, 60) ? Tools.dip2px(mContext, 60) : bitmap.getWidth();
                    bitmap = ImageTools.createCircleImage(bitmap, _w);
                } else {
                    bitmap = ImageTools.getBitmap(bitmap, bHeight, mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The connection is closed whether the download succeeded or failed.
            if (con != null) {
                con.disconnect();
            }
            return bitmap;
        }

    }

    /**
     * 取消所有正在下载或等待下载的任务。
     */
    public void cancelAllTasks() {
        if (taskCollection != null) {
            for (BitmapWorkerTask task : taskCollection) {
                // cancel(false) lets a running download finish and still fill the caches, but a
                // cancelled AsyncTask skips onPostExecute, so no view is updated.
                task.cancel(false);
            }
            taskCollection.clear();
        }
    }

/** ========================= BaseAdapter  ========================= */

    @Override
    public int getCount() {
        return listBeans == null ? 0 : listBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem, getItemId and getView are placeholders for subclasses to override.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

/** ========================= AbsList 监听  ========================= */

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 仅当ListView静止时才去下载图片，ListView滑动时取消所有正在下载的任务
        if (scrollState == SCROLL_STATE_IDLE) {
            // Uses the range recorded by the last onScroll, not the arguments of this event.
            loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
        } else {
            cancelAllTasks();
        }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Widens the range by one row above when the first visible row is above 1: first 5 becomes
        // 4, while 0 and 1 stay as they are.
        if (firstVisibleItem - 1 > 0) {
            mFirstVisibleItem = firstVisibleItem - 1;
        } else {
            mFirstVisibleItem = firstVisibleItem;
        }
        // One extra row below is included; loadBitmaps absorbs the index error if that row does
        // not exist.
        mVisibleItemCount = visibleItemCount+1;
        // Runs once after the first data, when the layout first reports visible rows, because the
        // load in notifyDataSetChanged can run before any rows are measured.
        if (isFirstLayoutPending && visibleItemCount > 0) {
            isFirstLayoutPending = false;
            loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // No idle scroll event has occurred yet on first display, so the first non-empty data
        // triggers one load, repeated once the next layout reports the visible rows. listBeans
        // must be non-null here.
        if (isFirstEnter && listBeans.size() > 0) {
            isFirstEnter = false;
            isFirstLayoutPending = true;
            // 第一次加载程序的时候调用
            loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
        }
    }

/** ========================= Tools  ========================= */

    public boolean isAvatar(String url) {
        // True only when "_Time:" is absent or at index 0 and "_id:C" comes after index 0.
        return url.indexOf(IMG_URL) <= 0 && url.indexOf(IMG_URL_C) > 0;
    }

    public String getImageUrl(String imageUrl) {
        // Cuts the key before its first marker, so "a.png_Time:123" gives "a.png". A key with
        // neither marker after index 0 gives an empty string.
        return imageUrl.indexOf(IMG_URL) > 0 ? imageUrl.substring(0,
                imageUrl.indexOf(IMG_URL))
                : imageUrl.indexOf(IMG_URL_C) > 0 ? imageUrl.substring(0,
                imageUrl.indexOf(IMG_URL_C)) : "";
    }


}
