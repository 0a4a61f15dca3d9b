package com.garteno.niustock.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.activity.PromulgateActivity;
import com.garteno.niustock.activity.SearchActivity;
import com.garteno.niustock.base.BaseFragment;
import com.garteno.niustock.mvp.presenter.MainPresenter;
import com.garteno.niustock.mvp.presenter.MessagesStatusPresenter;
import com.garteno.niustock.mvp.view.IMessagesStatusView;
import com.garteno.niustock.stock.StockActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Analyst screen with three tabs. Logged-in users whose level is "2" get a fourth tab and the
 * posts action.
 */
public class AnalystFragment extends BaseFragment implements View.OnClickListener,IMessagesStatusView {
    private static final String TAG = AnalystFragment.class.getSimpleName();
    private static final int REQUEST_CODE_ANALYST=1024;
        private TextView mTvMid;
    private TextView mTvLeft, mTvRight;

    private ImageView mIvRight;
    public static final int RECOMMEND = 0;
    public static final int SUBSCRIPTION= 1;
    public static final int FOLLOW = 2;
    public static final int PROMULGATE = 3;

    private List<Fragment> listPage;

    private TabLayout tablayout;//tab导航栏
    private MyPageAdapter pageAdapter;

    private TabLayout.Tab cTab;//当前页

    private RelativeLayout rl_addView;
    public View mVline;

    private View view;
    private ViewPager vpcontent;

    private int mTabAmount=3;

    /**
     * Static, so a pending jump to the publish tab survives the fragment being rebuilt. setTab
     * clears it once it has been used.
     */
    private static boolean IS_PROMULGATE =false;
    private BroadcastReceiver myReceiver;
    private MessagesStatusPresenter messagesStatusPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_analyst, null);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(myReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                startActivity(new Intent(getContext(), StockActivity.class));
                break;
            case R.id.tv_right:
                startActivityForResult(new Intent(getActivity(), PromulgateActivity.class),REQUEST_CODE_ANALYST);
                break;
            case R.id.iv_right:
                startActivity(new Intent(getContext(), SearchActivity.class).putExtra("bucket","analyst"));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The jump is only flagged when four tabs exist, because index 3 is missing from the
        // three-tab layout.
        if (requestCode==REQUEST_CODE_ANALYST&&resultCode==Activity.RESULT_OK&&tablayout.getTabCount()==4){
            IS_PROMULGATE =true;
        }
    }

    private void initView() {
        mTvMid = (TextView) view.findViewById(R.id.tv_mid);
        mTvLeft = (TextView) view.findViewById(R.id.tv_left);
        mTvRight = (TextView) view.findViewById(R.id.tv_right);
        mIvRight = (ImageView) view.findViewById(R.id.iv_right);
        mIvRight.setImageResource(R.drawable.icon_faxian);
        mTvLeft.setText(R.string.stock_optional);
        mTvMid.setText(R.string.Analyst);
        // Without user info or a level, the tab count keeps its previous value and the posts
        // action is hidden.
        if(mainPresenter.getUserInfo()!=null&&mainPresenter.getUserInfo().getLevel()!=null){
            mTvRight.setText(mainPresenter.isLongin()&&"2".equals(mainPresenter.getUserInfo().getLevel())?getString(R.string.posts):"");
            mTabAmount=mainPresenter.isLongin()&&"2".equals(mainPresenter.getUserInfo().getLevel())?4:3;
        }else{
            mTvRight.setText("");
        }
        mIvRight.setOnClickListener(this);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        tablayout = (TabLayout) view.findViewById(R.id.tab_layout);
        vpcontent = (ViewPager) view.findViewById(R.id.vp_content);

        setTab();
        messagesStatusPresenter = new MessagesStatusPresenter(this);
        messagesStatusPresenter.getMessagesStatus();

        // The login broadcast rebuilds the whole screen so the tab count and posts action follow
        // the new user level. A page that is not visible skips the rebuild.
        if (myReceiver != null) {
            getActivity().unregisterReceiver(myReceiver);
        }
        myReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (getUserVisibleHint()) {
                    initView();
                }
            }
        };
        registerBroadcastReceiver();
    }

    private void registerBroadcastReceiver() {
        IntentFilter filter;
        filter = new IntentFilter("com.garteno.niustock.LOGIN_SUCCESS_ACTION");

        //注册广播接收者
        getActivity().registerReceiver(myReceiver, filter);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Runs on every initView and recreates the pages, the adapter and the tabs each time.
     */
    public void setTab(){
        listPage = new ArrayList();
        for (int i=0;i<mTabAmount;i++) {
            RecommendFragment page = RecommendFragment.newInstance(i);
            page.setOnTOOwn(onTOOwn);
            listPage.add(page);
        }
        pageAdapter = new MyPageAdapter(getChildFragmentManager());
        // TabLayout rebuilds its tabs (without custom views) on a new adapter and selects one: the
        // old listener would read a custom view that is not there yet
        tablayout.setOnTabSelectedListener(null);
        vpcontent.setAdapter(pageAdapter);

        //初始化顺序不可颠倒
        tablayout.removeAllTabs();
        // setupWithViewPager creates one tab per adapter page, so custom tab views can only be
        // attached after this call.
        tablayout.setupWithViewPager(vpcontent);

        for (int i = 0; i < tablayout.getTabCount(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            tab.setCustomView(pageAdapter.getTabView(i));
            // Tab 0 starts highlighted and becomes cTab, which the listener greys out on the next
            // selection.
            if (i == 0) {
                cTab = tablayout.getTabAt(i);
                TextView tv_text=(TextView) cTab.getCustomView().findViewById(R.id.tv_text);
                tv_text.setTextColor(getResources().getColor(R.color.red_main_color));
            }
        }

        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vpcontent.setCurrentItem(tab.getPosition());
                // Opening the subscription tab saves its messages as seen and hides the unread
                // mark.
                if (tab.getPosition()==1){
                    messagesStatusPresenter.saveMessagesStatus();
                    tab.getCustomView().findViewById(R.id.v_mark).setVisibility(View.INVISIBLE);
                }
                TextView tv_text = (TextView) tab.getCustomView().findViewById(R.id.tv_text);
                tv_text.setTextColor(getResources().getColor(R.color.red_main_color));
                // cTab is the previously selected tab. It is greyed out before being replaced by
                // the new one.
                TextView c_tv_text = (TextView) cTab.getCustomView().findViewById(R.id.tv_text);
                c_tv_text.setTextColor(getResources().getColor(R.color.gray_color));

                cTab = tab;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Index 3 is the publish tab, reached only after a successful return from
        // PromulgateActivity.
        if (IS_PROMULGATE) {
            vpcontent.setCurrentItem(3);
            IS_PROMULGATE =false;
        }else{
            vpcontent.setCurrentItem(0);
        }
    }

    @Override
    public void setFollowedMessagesStatus() {
    }

    @Override
    public void setSubscriptionMessagesStatus() {
        // Shows the unread mark on the subscription tab at index 1.
        tablayout.getTabAt(1).getCustomView().findViewById(R.id.v_mark).setVisibility(View.VISIBLE);
    }

    class MyPageAdapter extends FragmentStatePagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return listPage.size();
        }

        @Override
        public Fragment getItem(int position) {
            return listPage.get(position);
        }

        public View getTabView(int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.tab_item_analyst, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_text);
            // Titles come from R.array.analyst_tab by position, so the array needs at least as
            // many entries as there are tabs.
            tv.setText(getStringArray(R.array.analyst_tab)[position]);
            view.findViewById(R.id.v_mark).setVisibility(View.INVISIBLE);
            return view;
        }
    }

    @Override
    public void init() {
        super.init();
        // Errors during the rebuild are printed and dropped, so init never throws.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
