/*
 * Shows one image full screen and zooms it in from the rectangle the caller gives for the original
 * thumbnail. The intent supplies the image address plus the thumbnail's position and size in
 * pixels. Glide loads the picture while a combined scale and translate animation runs. A tap on
 * the image closes the screen with no transition.
 */
package com.garteno.niustock.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garteno.niustock.R;
import com.garteno.niustock.base.BaseActivity;

/**
 * 查看大图：全屏显示 imgSrc，从原图在屏幕上的位置和大小（locationX、locationY、width、height）放大进入，点击退出
 */
public class ImageActivity extends BaseActivity implements View.OnClickListener {

    private static final long ANIMATION_DURATION = 300;

    private ImageView iv_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView, or requestWindowFeature
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // A missing extra defaults to 0, and a zero width or height skips the animation below.
        int locationX = getIntent().getIntExtra("locationX", 0);
        int locationY = getIntent().getIntExtra("locationY", 0);
        int width = getIntent().getIntExtra("width", 0);
        int height = getIntent().getIntExtra("height", 0);
        String imgSrc = getIntent().getStringExtra("imgSrc");

        iv_image = (ImageView) findViewById(R.id.iv_image);
        iv_image.setOnClickListener(this);
        Glide.with(this).load(imgSrc).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_image);

        // 从原图的位置和大小放大到全屏
        if (width > 0 && height > 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            AnimationSet set = new AnimationSet(true);
            // The scale starts at thumbnail size over screen size and pivots at the view's
            // top-left corner. Example: a 270x180 thumbnail on a 1080x1920 screen starts at 0.25
            // horizontally and about 0.094 vertically.
            set.addAnimation(new ScaleAnimation((float) width / dm.widthPixels, 1f,
                    (float) height / dm.heightPixels, 1f,
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0));
            // The top-left corner starts at the thumbnail's screen position and slides to 0,0;
            // AnimationSet(true) makes both parts share one interpolator.
            set.addAnimation(new TranslateAnimation(locationX, 0, locationY, 0));
            // Setting the duration on the set applies the same 300 ms to both child animations.
            set.setDuration(ANIMATION_DURATION);
            iv_image.startAnimation(set);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
        overridePendingTransition(0, 0); //取消切换动画
    }

    @Override
    public String getPageName() {
        return "查看大图";
    }
}
