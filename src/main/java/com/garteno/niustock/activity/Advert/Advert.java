/*
 * Builds a full-screen advert overlay with a countdown, through one shared instance kept for the
 * whole process. getInstance records the application context and creates the inflater only once.
 * getView inflates a new layout on every call and attaches a new AdvertTime countdown to its text
 * view. start() then runs the countdown of the view built most recently. The overlay hides itself
 * when the countdown finishes or when the text is tapped. start() does nothing until getView has
 * been called at least once.
 */
package com.garteno.niustock.activity.Advert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.util.AdvertTime;
import com.garteno.niustock.util.OnFinish;

/*
 *Description:全局单例的广告视图
 */
public class Advert {

    private static LayoutInflater inflater;
    private static Context mContext;
    private        View           view;
    private        Animation      animation;

    /**
     * Display time in milliseconds. initView reads it, so a change only affects views built by
     * later getView calls.
     */
    private int saveTime = 3 * 1000;

    private AdvertTime  advertTime;
    private static Advert advert;

    /**
     * Every call stores the application context of the given context; the inflater is created
     * only once, from that application context.
     */
    public static Advert getInstance(Context context) {
        mContext = context.getApplicationContext();
        if (advert == null) {
            advert = new Advert();
        }
        if (inflater == null) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return advert;
    }

    public View getView() {
        // Each call builds a fresh view and replaces advertTime, so start() only drives the latest
        // view.
        view = inflater.inflate(R.layout.advert, null, false);
        initView(view);
        return view;
    }

    public void start() {
        if (advertTime != null)
            advertTime.start();
    }

    private void initView(final View view) {

        animation = AnimationUtils.loadAnimation(mContext, R.anim.err_show);

        TextView textview = (TextView) view.findViewById(R.id.tv_advert);
        // The countdown is given saveTime plus one second, 4000 ms with the default of 3000, and a
        // step of 1000 ms.
        advertTime = new AdvertTime(mContext, textview, saveTime + 1000, 1000);

        advertTime.setOnFinish(new OnFinish() {
            @Override
            public void finish() {
                // Only hides the view; the view is never removed from its parent here.
                if (view.getVisibility() != View.GONE) {
                    view.setVisibility(View.GONE);
                }
            }
        });

        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(View.GONE);
            }
        });

    }

    public int getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(int saveTime) {
        this.saveTime = saveTime;
    }
}
