/*
 * Plays one video, given by the "uri" intent extra, in a VideoView with a MediaController, letting
 * the screen rotate freely. Injection calls initView, which sets up the system-UI helper and title
 * bar and starts playback through Play. Turning to landscape hides the title and system UI and
 * stretches the video; turning to portrait restores them. In landscape a touch toggles the system
 * UI, and a shared Handler runs mHideRunnable to hide it again after three seconds; onDestroy
 * removes that callback.
 */
package com.garteno.niustock.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.garteno.niustock.R;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.util.StatucUtil;
import com.garteno.niustock.util.Tools;

import me.zhanghai.android.systemuihelper.SystemUiHelper;

/** 视频播放界面 */
@InjectLayer(R.layout.activity_video)
public class VideoActivity extends BaseActivity implements MediaPlayer.OnPreparedListener, View.OnClickListener{

    private static final String TAG = VideoActivity.class.getSimpleName();
    @InjectView
    private TextView tv_mid;
    @InjectView
    private ImageView iv_left;
    @InjectView
    private ImageView iv_right;
    @InjectView
    private VideoView vv_class;

    /** 视频地址  */
    private String uri;
    @InjectView
    private View title;

    /**
     * Created on the thread that builds the activity, so mHideRunnable runs there and can touch
     * the system UI.
     */
    Handler handler = new Handler();
    MediaController mediaController;

    private SystemUiHelper mSystemUiHelper;
    Runnable mHideRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full sensor lets the video follow the device into landscape, which drives
        // onConfigurationChanged.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @InjectInit
    private void initView() {
        super.init();

        mSystemUiHelper = new SystemUiHelper(this, 3, 2);
        mSystemUiHelper.show();

        // Shared by showStatus, which schedules it, and the portrait branch and onDestroy, which
        // cancel it.
        mHideRunnable = new Runnable() {
            @Override
            public void run() {
                mSystemUiHelper.hide();
            }
        };

        iv_left.setImageResource(R.drawable.navicon_back);
        iv_left.setOnClickListener(this);
        iv_right.setVisibility(View.GONE);
        tv_mid.setText("视频播放");

        vv_class.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_90|| getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270) {
                    showStatus();
                }
                // Returning false leaves the event to the VideoView, so its media controller still
                // reacts to taps.
                return false;
            }
        });

        // Throws if the intent carries no extras; a missing "uri" key gives null.
        uri = getIntent().getExtras().getString("uri");

        Play();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            StatucUtil.setStatusColor(this, R.color.black);

            mSystemUiHelper.hide();

            title.setVisibility(View.GONE);
            RelativeLayout.LayoutParams hlp = (RelativeLayout.LayoutParams) vv_class.getLayoutParams();
            hlp.width = getResources().getDisplayMetrics().widthPixels;
            // The video fills the screen width, and its height is the screen height less the value
            // Tools.dip2px returns for 48.
            hlp.height = getResources().getDisplayMetrics().heightPixels-Tools.dip2px(this,48);
            vv_class.setLayoutParams(hlp);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            StatucUtil.setStatusColor(this, R.color.title_bg_color);

            // A pending hide is cancelled so it cannot hide the bars again after the return to
            // portrait.
            handler.removeCallbacks(mHideRunnable);
            mSystemUiHelper.show();

            title.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) vv_class.getLayoutParams();
            vlp.width = getResources().getDisplayMetrics().widthPixels;
            vlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            vv_class.setLayoutParams(vlp);
        }
    }


    public void initVideoView() {
        mediaController = new MediaController(this);
        vv_class.setMediaController(mediaController);
        mediaController.setMediaPlayer(vv_class);
        vv_class.requestFocus();
        vv_class.setOnPreparedListener(this);

    }

    public void initProgressBar() {

    }


    /**
     * The URI is set before the controller is attached and start is called; show(0) keeps the
     * controller visible until onPrepared hides it.
     */
    public void Play() {
        vv_class.setVideoURI(Uri.parse(uri));
        initVideoView();
        initProgressBar();
        vv_class.start();
        mediaController.show(0);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // 当已经准备开始播放时调用，调用期间视频应该
        // 调整大小或者获取“meta”数据等任务
        mediaController.hide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public String getPageName() {
        return "视频播放";
    }

    /**
     * Any pending hide is cancelled first, so a second tap hides at once and repeated taps never
     * stack delayed hides; when shown, the bars hide 3000 ms later.
     */
    private void showStatus(){
        handler.removeCallbacks(mHideRunnable);
        if (mSystemUiHelper.isShowing()) {
            mSystemUiHelper.hide();
        }else {
            mSystemUiHelper.show();
            handler.postDelayed(mHideRunnable, 3000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(mHideRunnable);
    }
}
