/*
 * Builds views for a details screen and appends them to the LinearLayout passed to the
 * constructor: text blocks, tappable images, and video thumbnails with a centred play icon. The
 * constructor computes every size from the screen metrics once, and addView picks what to build
 * from its type string and whether a video URL is given. Taps on stock text go to the presenter,
 * while taps on images and videos go to the activity view. The text size is shared across calls
 * and changed by setMaterialTextSize. The video branch reads the mRlVideo and Ivideo fields, so it
 * depends on getIvideo having just replaced them.
 */
package com.garteno.niustock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.garteno.niustock.R;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.presenter.PointoViewPresenter;
import com.garteno.niustock.mvp.view.IPointoViewToActivityView;
import com.garteno.niustock.util.DensityUtil;
import com.garteno.niustock.util.ImageTools;
import com.garteno.niustock.util.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 详情界面增加view
 */
public class DetailsView {

    private static final String TAG = DetailsView.class.getSimpleName();
    private Context context;
    private IPointoViewToActivityView iPointoViewToActivityView;
    private float textsize = 26;
    private int height;
    private int scrollWidth;
    private int scrollHeight;
    private float density;
    private SquareCenterImageView imageView;
    private LinearLayout.LayoutParams layoutParams;
    private LinearLayout view;
    private LinearLayout.LayoutParams imgLayoutParams;
    private int imageWidth;
    private int imageHeight;
    private RelativeLayout mRlVideo;
    private int padding;
    private PointoViewPresenter pointoViewPresenter;

    public static final String ADD_TEXT = "text";

    public static final String ADD_IMG = "image";

    public static final String ADD_VIDEO = "video";

    private static String Tag;
    private MyNTextView textView;
    private ImageView Ivideo;
    private int type;

    public DetailsView(Context context,LinearLayout view,IPointoViewToActivityView iPointoViewToActivityView,PointoViewPresenter pointoViewPresenter){
        this.context = context;
        this.iPointoViewToActivityView = iPointoViewToActivityView;
        this.view = view;
        this.pointoViewPresenter = pointoViewPresenter;
        Tag = DetailsView.class.getSimpleName();
        scrollWidth = context.getResources().getDisplayMetrics().widthPixels;
        scrollHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Image rows are a quarter of the screen width tall, for example 270 px on a 1080 px wide
        // screen.
        height = scrollWidth/4;
        density = context.getResources().getDisplayMetrics().density;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imgLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imgLayoutParams.gravity = Gravity.LEFT;
        imgLayoutParams.setMargins(0, Tools.dip2px(context, 10), 0,
                Tools.dip2px(context, 10));
        // Integer division happens before the multiply, so a 1000 px width gives 333*2 = 666
        // rather than 666.67. This size and a third of the screen height are the resize target for
        // video thumbnails.
        imageWidth = scrollWidth/3*2;
        imageHeight = scrollHeight/3;
        // Five dp in pixels, for example 15 at density 3.
        padding = (int) (density * 5);

    }

    public MyNTextView getTextView(){
        // Each call makes a new view and replaces the textView field. Only clicks of type
        // TYPE_ZZ_STOCK do anything, passing the clicked text to the presenter.
        textView = new MyNTextView(context, new MyNTextView.OnTextClick() {
            @Override
            public void onTextClick(String s, int type) {
                if (type == MyNTextView.TYPE_ZZ_STOCK) {
                    pointoViewPresenter.toStock(s);
                }
            }


        });
        return textView;
    }

    public String[] getWrapText(String str){
        // Splits only on CRLF pairs, so text with bare "\n" breaks comes back as one element, and
        // an empty string gives a one-element array holding "".
        return str.split("\r\n");
    }

    /**
     * 设置素材文字大小
     *
     * @param textSize 字体大小，true增大， false减小
     */
    public void setMaterialTextSize(boolean textSize, LinearLayout ll_add) {

        // With no children the shared size is left unchanged.
        if (ll_add.getChildCount() > 0) {
            if (textSize) {// 增大
                // Starting from 26 in steps of 2, the size stays even and inside 22..44. A request
                // past either bound leaves it as is, but the children are still refreshed.
                if (this.textsize < 44) {
                    this.textsize += 2;
                }
            } else {// 减小
                if (this.textsize > 22) {
                    this.textsize -= 2;
                }
            }
            for (int i = 0; i < ll_add.getChildCount(); i++) {
                // Every child of ll_add must be a MyNTextView, or this cast throws
                // ClassCastException.
                MyNTextView myNTextView = (MyNTextView) ll_add.getChildAt(i);
                // The stored size is treated as pixels and converted with DensityUtil.px2dip
                // before it is applied.
                myNTextView.setTextSize(DensityUtil.px2dip(textsize));
            }
        }

    }

    public RelativeLayout getImageView(){
        RelativeLayout rl = new RelativeLayout(context);
        // Full width (-1) and a quarter-width height. The image inside wraps its content (-2) and
        // is centred.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1,height);
        RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(-2, -2);
        rlLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.setLayoutParams(lp);
        imageView = new SquareCenterImageView(context);
        imageView.setLayoutParams(rlLp);
        rl.addView(imageView);
        return rl;
    }

    public RelativeLayout getIvideo(){
        // Overwrites mRlVideo and Ivideo on every call, and the ADD_IMG video branch of addView
        // loads into these fields.
        mRlVideo = new RelativeLayout(context);
        mRlVideo.setLayoutParams(imgLayoutParams);
        Ivideo = new ImageView(context);
        mRlVideo.addView(Ivideo);
        return mRlVideo;
    }

    public void addView(String type,Object object){
        // An empty videoUrl selects the plain image branch for ADD_IMG.
        addView(type,object,"");
    }
    public void addView(String type,Object object,final String videoUrl){
        // With no container nothing is built.
        if (view != null){
            View addView = null;
            // type must be non-null, since equals is called on it.
            if (type.equals(ADD_TEXT)){
                final String text = (String) object;
                MyNTextView textView = new MyNTextView(context, new MyNTextView.OnTextClick() {
                    @Override
                    public void onTextClick(String s, int type) {
                        if (type == MyNTextView.TYPE_ZZ_STOCK) {
                            pointoViewPresenter.toStock(s);
                        }
                    }
                });
                // The text is laid out to the screen width minus 85 dp.
                int width =  scrollWidth- Tools.dip2px(context, 85);
                textView.initWidth(width);
                // An empty or null text returns here, so the text view built above is dropped and
                // nothing is appended.
                if (TextUtils.isEmpty(text))
                    return;
                textView.setText(text);
                textView.setLineSpacing(1.0F, 1.3f);
                textView.setTextScaleX(1.02f);
                textView.setTextSize(DensityUtil.px2dip(textsize));
                textView.setTextColor(context.getResources().getColor(R.color.Analyst));
                addView = textView;
            }else if (type.equals(ADD_IMG)){
                // Only the exact empty string shows a plain image. Any other value, including
                // null, builds a video thumbnail whose click opens videoUrl.
                if ("".equals(videoUrl)){
                    RelativeLayout rl_add = getImageView();
                    // Child 0 is the SquareCenterImageView added by getImageView.
                    final SquareCenterImageView imageView = (SquareCenterImageView) rl_add.getChildAt(0);
                    final String imgSrc = (String) object;
                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                                                        // Passes the image's on-screen position and size
                                                        // along with its URL to the activity view's toImage.
                                                        int[] location = new int[2];
                            imageView.getLocationOnScreen(location);
                            iPointoViewToActivityView.toImage(location[0],location[1],imageView.getWidth(),imageView.getHeight(),imgSrc);

                        }
                    });
                    // When the source fails this check, the row is still added but has no bitmap.
                    if (!Tools.isNull(imgSrc)) {
                        // 先显示占位图，加载完成后替换
                        Bitmap bitmap = ImageTools.getSampleBitmap(context.getResources(), R.drawable.icon_mm, 0);
                        imageView.setImageBitmap(bitmap);
                        // Load errors are ignored, so the placeholder stays.
                        MyApplication.getInstance().getImageLoader().get(imgSrc, new ImageLoader.ImageListener() {

                            @Override
                            public void onErrorResponse(VolleyError arg0) {

                            }

                            @Override
                            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                                // Volley can call this at once with a null bitmap when the image
                                // is not cached yet, so only a real bitmap replaces the
                                // placeholder.
                                if (response.getBitmap() != null) {
                                    Bitmap bitmap = response.getBitmap();
                                    bitmap = ImageTools.getBitmap(bitmap, height,context);
                                    // Once loaded, the image fills the row width at the row height
                                    // instead of wrapping its content.
                                    RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(-1,height);
                                    imageView.setLayoutParams(rlLp);
                                    imageView.setImageBitmap(bitmap);
                                }

                            }
                        });
                    }
                    addView = rl_add;
                }else {
                    RelativeLayout rl_video = getIvideo();
                    final String imageUrl = (String) object;
                    // A tap anywhere on the thumbnail container opens the video.
                    rl_video.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            iPointoViewToActivityView.toVideo(videoUrl);
                        }
                    });
                    // Resized to the 2/3-width by 1/3-height target, with both source and
                    // transformed images kept in Glide's disk cache.
                    Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).override(imageWidth,imageHeight).into(Ivideo);
                    // Added after the thumbnail so the play icon draws on top of it, centred.
                    mRlVideo.addView(getPalyView());
                    addView = mRlVideo;
                }
            }else if (type.equals(ADD_VIDEO)){

            }
            // ADD_VIDEO and unknown types leave this null, so nothing is appended.
            if (addView != null){
                view.addView(addView);
            }

        }
    }

    public View getPalyView(){
        // Wraps its content and is centred in its RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView ivPaly = new ImageView(context);
        ivPaly.setLayoutParams(params);
        ivPaly.setImageResource(R.drawable.icon_videoplay);
        return ivPaly;
    }



}
