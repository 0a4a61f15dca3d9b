/*
 * Hosts the main screen: a pager of five fragments linked to a TabLayout whose tabs use custom
 * icon-and-text views, with an optional advert overlay, a no-network prompt and an update-download
 * listener. onCreate checks for updates, starts auto-login through MainPresenter, builds the
 * pages, binds the tabs, then adds the advert and the network prompt. The pages list and the
 * tabText, tabIcos and tabIcosSelected arrays share one index order, so pager position, tab
 * position and icon index always match. Fragments call back through toOwn to switch pages. NSLog
 * page timing is started and ended on each tab switch and in onStart/onStop.
 */
package com.garteno.niustock.activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.niustock.R;
import com.garteno.niustock.activity.Advert.Advert;
import com.garteno.niustock.activity.Advert.AdvertSkip;
import com.garteno.niustock.activity.fragment.AnalystFragment;
import com.garteno.niustock.activity.fragment.CCTVFragment;
import com.garteno.niustock.activity.fragment.CFTFragment;
import com.garteno.niustock.activity.fragment.InformationFragment;
import com.garteno.niustock.activity.fragment.UserFragment;
import com.garteno.niustock.activity.fragment.ViewPointFragment;
import com.garteno.niustock.base.BaseFragment;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.bean.AdvertBean;
import com.garteno.niustock.mvp.model.UserModel;
import com.garteno.niustock.mvp.model.imple.IUserModel;
import com.garteno.niustock.mvp.presenter.AdvertPresenter;
import com.garteno.niustock.mvp.presenter.LoginPresenter;
import com.garteno.niustock.mvp.presenter.MainPresenter;
import com.garteno.niustock.mvp.view.IAdvertView;
import com.garteno.niustock.mvp.view.IMainView;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.NSLog;
import com.garteno.niustock.util.ShareUtil;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.util.UpdateManager;
import com.garteno.niustock.view.MyViewPager;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements IMainView, LoginPresenter.OnLoginAutoListener,AdvertSkip.OnTOOwn,IAdvertView {
    /**
     * Custom pager that every tab selection and toOwn call drives by index into pages.
     */
    private MyViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Tab shown as selected, kept so the next selection can put its icon and text colour back to
     * the unselected look.
     */
    private TabLayout.Tab tabCurrent;
    /**
     * Index of the tab and page shown first (the analyst page).
     */
    private static final int DE_TAB = 0;
    private InformationFragment informationFragment;//资讯
    private AnalystFragment analystFragment;//股市
    private CFTFragment cftFragment;//吾理财
    private UserFragment userFragment;//我的
    private Context mContext;
    private MyApplication application;
    private RelativeLayout main;
    private Advert advert;
    private AdvertPresenter advertPresenter;
    private IUserModel iUserModel;
    /**
     * Name passed to NSLog; each onPageStart with it is later matched by an onPageEnd with the
     * same value.
     */
    private String pageName;
    private ViewPointFragment viewPointFragment;
    /**
     * Download-complete receiver; it is registered in checkUpdate during onCreate and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver receiver;
    /**
     * Times of the last and current back-key presses in milliseconds, used by onKeyDown to require
     * two presses to exit.
     */
    private long lastBackTime = 0;
    private long currentBackTime = 0;
    MainPresenter mainPresenter;
    private static final String TAG = FragmentActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //启动检查更新
        checkUpdate();
        //启动分享
        ShareUtil.registerShare(this);
        //腾讯登陆分享需要的key
        if (mTencent == null) {
            // Created only while the static field is still null, so one instance serves every
            // later MainActivity in the same process.
            mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", this);
        }
        mContext=this;
        mainPresenter=new MainPresenter(this);
        //自动登录
        mainPresenter.loginAuto(this);
        viewPager = (MyViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Page order here sets the pager indexes used elsewhere: 0 analyst, 1 information, 2 CCTV,
        // 3 CFT, 4 user.
        pages = new ArrayList<>();
        viewPointFragment = new ViewPointFragment();
        viewPointFragment.setOnTOOwn(this);

        cftFragment = new CFTFragment();
        cftFragment.setOnTOOwn(this);
        userFragment = new UserFragment();
        userFragment.setOnTOOwn(this);
        informationFragment = new InformationFragment();
        informationFragment.setOnTOOwn(this); //实现资讯里目录点击事件
        analystFragment = new AnalystFragment();
        analystFragment.setOnTOOwn(this);
        pages.add(analystFragment);
        pages.add(informationFragment);
        CCTVFragment cctvFragment = new CCTVFragment();
        cctvFragment.setOnTOOwn(this);
        pages.add(cctvFragment);
        pages.add(cftFragment);
        pages.add(userFragment);
        MyAdapter pagerAdapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tab labels are read before setupWithViewPager creates the tabs.
        tabText=getResources().getStringArray(R.array.m_tab_text);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTextColors(getResources().getColor(R.color.material_blue_grey_800), getResources().getColor(R.color.material_deep_teal_500));//resource
        // Set after setupWithViewPager, and the loop below gives each tab its custom view, because
        // onTabSelected reads getCustomView on both the old and the new tab.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                /********结束上一个页面统计********/
                NSLog.onPageEnd(pageName);

                // Only the previously selected tab is reset, using the unselected icon at its
                // position.
                if (tabCurrent != null) {
                    ((TextView) tabCurrent.getCustomView().findViewById(R.id.tv_text))
                            .setTextColor(getResources().getColor(R.color.tab_text_color));
                    ((ImageView) tabCurrent.getCustomView().findViewById(R.id.iv_ioc))
                            .setImageResource(tabIcos[tabCurrent.getPosition()]);
                }
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_text);
                tv.setTextColor(getResources().getColor(R.color.getCode_red));
                ((ImageView) tab.getCustomView().findViewById(R.id.iv_ioc)).setImageResource(tabIcosSelected[tab.getPosition()]);
                tabCurrent = tab;
                viewPager.setCurrentItem(tabCurrent.getPosition());
                pageName = tv.getText().toString();
                // The label is replaced only when the stock string appears after its first
                // character; a match at index 0 gives -1 or 0 and keeps the tab text.
                if(pageName.indexOf(getString(R.string.stock))>0){
                    pageName = getString(R.string.optional_stock);
                }
                /********开始当前页面统计********/
                NSLog.onPageStart(pageName);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        /**
         * 设置默认选中的位置
         */
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            // Only the DE_TAB tab gets the selected icon and red text; every other tab gets the
            // normal icon and tab_text_color.
            tabLayout.getTabAt(i).setCustomView(getTabView(i, i == DE_TAB ? tabIcosSelected[i] : tabIcos[i],
                    i == DE_TAB ? R.color.getCode_red:R.color.tab_text_color));
        }
        // Recorded by hand so the first real tab switch resets tab 0 correctly.
        tabCurrent = tabLayout.getTabAt(DE_TAB);
        viewPager.setCurrentItem(DE_TAB);
        // The first page name comes from the title_information string, not from the tab text.
        pageName=getString(R.string.title_information);
        initAdvert();
        //初始化网络错误提示
        initNetErrDialog();
        LogUtil.e(TAG,"初始化一次============");
    }
    //从用户页跳转过来时切换到理财页
    private void initJump(){
        // Runs only from onNewIntent; getExtras is non-null here because the boolean extra was
        // read as true.
        boolean istoInitMain=getIntent().getBooleanExtra("toInitMain",false);
        if(istoInitMain){
            if(getIntent().getExtras().getString("type","").equals("USER_TO_MAIN")){
                // The static loadUrl is set before the pager moves to index 3, the CFT page.
                CFTFragment.loadUrl = "http://app.example/h5/dashboard";
                viewPager.setCurrentItem(3);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent!=null){
            // Replaces the stored intent so getIntent in initJump reads the new extras, not those
            // that started the activity.
            setIntent(intent);
            initJump();
        }
    }

    private void initNetErrDialog(){
        // The prompt appears once, in onCreate, and only when there is no network; only its OK
        // button does anything, opening the system settings screen as a new task.
        if (!Tools.checkNetworkState(this)){
            CustomPopScreen.show(MainActivity.this, getResources().getString(R.string.setnetwork), "",new CustomPopScreen.Callback() {
                @Override
                public void onBack(View v) {
                    switch (v.getId()){
                        case R.id.btn_ok:
                            Intent intent = new Intent("android.settings.SETTINGS");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            break;
                    }
                }
            });
        }
    }

    private void initAdvert(){
        advertPresenter=new AdvertPresenter(this,this,this);
        iUserModel =new UserModel();
        application=(MyApplication)getApplicationContext();
        // The overlay needs all three: saved advert info, the presenter allowing it, and a cached
        // background drawable.
        if(application.getAdvertInfo() != null && advertPresenter.isShowAdvert()&&application.getAdvertBg()!=null){
            main=(RelativeLayout)findViewById(R.id.main);
            advert=Advert.getInstance(this);
            // The saved time is in seconds and is turned into milliseconds, so "3" becomes 3000; a
            // non-numeric value makes parseInt throw.
            advert.setSaveTime(Integer.parseInt(iUserModel.getAdvert().getSaveTime())*1000);
            final View view=advert.getView();
            final ImageView iv_bg=(ImageView)view.findViewById(R.id.iv_bg);
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            iv_bg.setImageDrawable(application.getAdvertBg());
            // Tapping the advert opens its web page and then removes the overlay from the root
            // layout.
            iv_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    advertPresenter.toWebHtml(MainActivity.this,application.getAdvertInfo());
                    main.removeView(view);
                }
            });
            main.addView(view);
            // The cached drawable is cleared after use, so a later onCreate skips the overlay
            // until another background is stored.
            application.setAdvertBg(null);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The advert is started only once the window exists, and only if initAdvert built the
        // overlay.
        if(advert!=null){
            advert.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        /********开始当前页面统计********/
        NSLog.onPageStart(pageName);
    }

    @Override
    protected void onStop() {
        super.onStop();
        /********结束当前页面统计********/
        NSLog.onPageEnd(pageName);
    }

    /**
     * Sets or clears the translucent status flag: OR adds the bit, AND with its complement removes
     * it, and other flags are left as they are.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);

    }

    /**
     * Inflates one tab view; the label comes from m_tab_text at the same position, and drawableId
     * and textColor are resource ids resolved here.
     */
    public View getTabView(int position, int drawableId, int textColor) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_item, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_text);
        tv.setText(mContext.getResources().getStringArray(R.array.m_tab_text)[position]);
        tv.setTextColor(getResources().getColor(textColor));
        ImageView img = (ImageView) view.findViewById(R.id.iv_ioc);
        img.setImageResource(drawableId);
        return view;
    }

    /**
     * Serves fragments straight from the shared pages list, so the page count is the list size.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        /**
         * Builds a tab view in the unselected look from tabText and tabIcos at the given position.
         */
        public View getTabView(int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.tab_item, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_text);
            tv.setText(tabText[position]);
            tv.setTextColor(getResources().getColor(R.color.tab_text_color));
            ImageView img = (ImageView) view.findViewById(R.id.iv_ioc);
            img.setImageResource(tabIcos[position]);
            return view;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only when the application-wide flag is set, the current page is re-initialised and
        // refreshed with MyApplication.isTop.
        if (MyApplication.isRefreshUi&&pages!=null&&pages.get(viewPager.getCurrentItem())!=null){
            pages.get(viewPager.getCurrentItem()).init();
            pages.get(viewPager.getCurrentItem()).refresh(MyApplication.isTop);
        }
        // Cleared on every restart, so one request causes at most one refresh.
        MyApplication.isRefreshUi =false;
    }

    /*************************
     * tabLayout加载的图片
     ************************/
    int[] tabIcos = new int[]{R.drawable.tabbtn_analyst, R.drawable.tabbtn_youliao, R.drawable.tabbtn_cctv, R.drawable.tabbtn_licai, R.drawable.tabbtn_my};
    /**
     * Selected-state icons, in the same order as tabIcos and pages.
     */
    int[] tabIcosSelected=new int[]{R.drawable.tabbtn_analyst2,R.drawable.tabbtn_youliao2,R.drawable.tabbtn_cctv2,R.drawable.tabbtn_licai2,R.drawable.tabbtn_my2};
    ArrayList<BaseFragment> pages = null;
    String[] tabText;
    @Override
    public void toLoginActivty() {
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
    }

    @Override
    public void setTabVisibility(String v) {
        //为0显示，否则隐藏
        if("0".equals(v)){
            tabLayout.setVisibility(View.VISIBLE);
        }else{
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void loginSuccess() {
        // After auto-login succeeds, only the page on screen is re-initialised.
        pages.get(viewPager.getCurrentItem()).init();
    }

    /**
     * 广告跳用
     *
     * @param tag
     */
        @Override
    public void toOwn(String tag) {
        // Maps tags from the fragments to pager indexes: "ccty" goes to 2, "CFTF" and
        // "FPintroduce" go to 3, and unknown tags do nothing.
        if (tag.equals("ccty")) {
            if (viewPager != null) {
                viewPager.setCurrentItem(2);
            }
        } else if (tag.equals("CFTF")) {
            if (viewPager != null) {
                viewPager.setCurrentItem(3);
            }
        }else if(tag.equals("MY_CFTF")){
            // If the user is not logged in, LoginActivity is opened for a result with request code
            // 110 and a position extra instead of switching pages.
            if(!LoginPresenter.isLongin()){
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("position","STOCK_MAINTOMAIN_POSITION");
                startActivityForResult(intent, 110);
            }else{
                CFTFragment.loadUrl = "http://app.example/h5/dashboard";
                viewPager.setCurrentItem(3);
            }

        }else if(tag.equals("FPintroduce")){
            viewPager.setCurrentItem(3);
        }
    }

    @Override
    public void setAdverView(AdvertBean advertInfo) {

    }

    /**
     * 退出应用
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back must be pressed twice within 2000 ms to exit. With lastBackTime 0, a press at 10000
        // shows the toast and stores 10000, and a press at 11500 (gap 1500) exits. A press at
        // 12500 (gap 2500) would only show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            currentBackTime = System.currentTimeMillis();
            if (currentBackTime - lastBackTime > 2000) {
                Toast.makeText(getApplicationContext(), R.string.out_app, Toast.LENGTH_SHORT)
                        .show();
                lastBackTime = currentBackTime;
            } else {
                finish();
                appExit(getApplicationContext());
            }
            // The back key is always consumed, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void appExit(Context context) {
        try {
            ActivityManager activityMgr = (ActivityManager) context.getSystemService
                    (ACTIVITY_SERVICE);
            // Background processes for this package are killed, then the process ends; if anything
            // throws, the catch still exits.
            activityMgr.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
            System.exit(0);
        }
    }

    /**
     * Shared static client created in onCreate and reachable from other classes.
     */
    public static Tencent mTencent;

    /************************
     * 检测更新
     ***********************/
    private void checkUpdate() {
        UpdateManager manager = new UpdateManager(this);
        // 检查软件更新
        manager.checkUpdate();
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The dialog is shown for every download-complete broadcast; install decides whether the
        // finished download is the update.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        MainActivity.this);
                builder.setTitle("最新版本下载完成！");
                builder.setPositiveButton("安装",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                install(context, intent);
                            }
                        });
                builder.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog dialog = builder.create();
                dialog.show();

            }
        };
        // 注册下载完成监听
        registerReceiver(receiver, filter);
    }
    /**
     * Installs only when the broadcast's download id equals the id stored under "refernece" in the
     * "downloadcomplete" preferences. With stored 42 and broadcast 42 the APK viewer opens; any
     * other id does nothing. A missing extra (-1) never matches a missing preference (0).
     */
    private void install(Context context, Intent intent) {
        long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        SharedPreferences sPreferences = context.getSharedPreferences("downloadcomplete", 0);
        long refernece = sPreferences.getLong("refernece", 0);
        if (refernece == myDwonloadID) {
            String serviceString = Context.DOWNLOAD_SERVICE;
            DownloadManager dManager = (DownloadManager) context
                    .getSystemService(serviceString);
            Intent install = new Intent(Intent.ACTION_VIEW);
            // The content URI of the finished file is opened with the APK MIME type, as a new task
            // because the context may not be an activity.
            Uri downloadFileUri = dManager.getUriForDownloadedFile(myDwonloadID);
            install.setDataAndType(downloadFileUri,
                    "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made during onCreate.
        unregisterReceiver(receiver);
    }
}
