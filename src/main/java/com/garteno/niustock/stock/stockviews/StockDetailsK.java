/*
 * Shows a stock's quote and one trend chart (intraday or day, week or month candles) and reloads
 * them when the view attaches, on pull-down refresh and on tab clicks. getView inflates the layout
 * and initView binds the widgets and makes this class the tab click listener. loadData fetches on
 * a new thread and posts the results to the main looper, where showQuote fills the text fields and
 * KLineView gets either the candle list or the intraday points. The field line holds the selected
 * chart, is changed by onClick and is checked again when results arrive, so a reply for an old tab
 * is not drawn.
 */
package com.garteno.niustock.stock.stockviews;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.base.OnLoadCallBack;
import com.garteno.niustock.stock.DataCenter;
import com.garteno.niustock.stock.bean.ItemGgxq;
import com.garteno.niustock.stock.bean.ItemGgxqK;
import com.garteno.niustock.stock.utils.UtilFont;
import com.garteno.niustock.stock.utils.UtilHttp;
import com.garteno.niustock.stock.view.KLineView;
import com.garteno.niustock.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * 个股详情界面-行情和K线
 * <p>
 * 数据来自 /stocks/data/{code}/details?line=，line 为 0(分时) 1(日K) 2(周K) 3(月K)。
 * line=0 返回行情(ItemGgxq)及分时 data(ItemGgxqTime)，其他返回 K线 data(ItemGgxqK)。
 */
public class StockDetailsK extends StockViewInInterface implements View.OnClickListener {
    private static final String LINE_TIME = "0";// 分时
    /**
     * Index i here matches tabs[i] in initView, so tab order in the layout array decides which
     * line code each tab sends.
     */
    private static final String[] LINES = {LINE_TIME, "1", "2", "3"};// 分时 日K 周K 月K

    private String code;// 股票id
    /**
     * Read on the main thread only; loadData copies it before starting the worker thread.
     */
    private String line = LINE_TIME;// 当前走势图
    private View view;
    private LinearLayout ll_k_quote;
    private LinearLayout ll_k_tabs;
    private TextView tv_k_price, tv_k_change, tv_k_open, tv_k_preclose, tv_k_high, tv_k_low, tv_k_cjl, tv_k_cje;
    private TextView[] tabs;
    private KLineView kv_k_chart;
    /**
     * Taken from the layout params in initView, before any rotation, so returning to portrait
     * restores the layout height.
     */
    private int chartHeight;// 竖屏时走势图的高度
    private UtilHttp utilHttp;
    private DecimalFormat df;
    private Gson gson;
    // 网络请求在子线程，结果回到主线程显示
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * 个股详情界面-行情和K线
     */
    public StockDetailsK(Context context, String code, OnLoadCallBack onLoadCallBack) {
        super(context, onLoadCallBack);
        this.code = code;
        utilHttp = new UtilHttp(context);
        df = new DecimalFormat("0.00");
        gson = new Gson();
    }

    @Override
    public View getView() {
        view = inflater.inflate(R.layout.stock_details_k, null, false);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        ll_k_quote = (LinearLayout) view.findViewById(R.id.ll_k_quote);
        ll_k_tabs = (LinearLayout) view.findViewById(R.id.ll_k_tabs);
        tv_k_price = (TextView) view.findViewById(R.id.tv_k_price);
        tv_k_change = (TextView) view.findViewById(R.id.tv_k_change);
        tv_k_open = (TextView) view.findViewById(R.id.tv_k_open);
        tv_k_preclose = (TextView) view.findViewById(R.id.tv_k_preclose);
        tv_k_high = (TextView) view.findViewById(R.id.tv_k_high);
        tv_k_low = (TextView) view.findViewById(R.id.tv_k_low);
        tv_k_cjl = (TextView) view.findViewById(R.id.tv_k_cjl);
        tv_k_cje = (TextView) view.findViewById(R.id.tv_k_cje);
        kv_k_chart = (KLineView) view.findViewById(R.id.kv_k_chart);
        // Saved once here, because onConfigurationChanged overwrites lp.height in landscape and
        // needs the original value to go back.
        chartHeight = kv_k_chart.getLayoutParams().height;
        tabs = new TextView[]{(TextView) view.findViewById(R.id.tv_k_time), (TextView) view.findViewById(R.id.tv_k_day),
                (TextView) view.findViewById(R.id.tv_k_week), (TextView) view.findViewById(R.id.tv_k_month)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onAttachedToWindow() {
        // Passes true so the first load reports completion through onLoadCallBack.
        loadData(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    @Override
    public void showK() {
        if (kv_k_chart != null) {
            // Only redraws the existing data; it does not fetch anything.
            kv_k_chart.invalidate();
        }
    }

    /**
     * 横屏时只显示走势图并铺满屏幕，竖屏时恢复
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Before getView has run, none of the widgets exist, so a rotation then is ignored.
        if (view == null) {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) kv_k_chart.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ll_k_quote.setVisibility(View.GONE);
            // In landscape the quote block is hidden and the chart takes the whole screen height
            // minus the tab strip, so the tabs stay reachable.
            lp.height = context.getResources().getDisplayMetrics().heightPixels - ll_k_tabs.getHeight();
        } else {
            ll_k_quote.setVisibility(View.VISIBLE);
            lp.height = chartHeight;
        }
        kv_k_chart.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        // Every tab is visited: the clicked one sets line and turns white, all the others turn
        // gray, so exactly one tab looks selected.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                line = LINES[i];
            }
            tabs[i].setTextColor(tabs[i] == v ? Color.WHITE : Color.GRAY);
        }
        // false keeps tab switches from calling setIsComplete or LoadComplete; only page load and
        // refresh do.
        loadData(false);
    }

    /**
     * 子线程取行情和当前走势图
     *
     * @param isLoad true 为页面加载/下拉刷新，完成后通知 onLoadCallBack
     */
    private void loadData(final boolean isLoad) {
        // Set true here and cleared on the main thread once results are posted, whatever they
        // contain.
        isLoadNet = true;
        // Captured so the worker uses the tab that was current at the click, even if line changes
        // while the request runs.
        final String kLine = line;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 行情(含分时)每次都取，K线另取
                final ItemGgxq ggxq = parse(utilHttp.getGghq(code, LINE_TIME));
                // For the intraday tab no second request is made; the intraday points come inside
                // the quote response as ggxq.data.
                final ItemGgxqK[] kItems = LINE_TIME.equals(kLine) ? null
                        : parseK(UtilHttp.getKLineByCodeAndKValue(code, kLine, ""));
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread through uiHandler, so widgets are touched only
                        // there.
                        isLoadNet = false;
                        if (ggxq != null) {
                            // The quote is stored in DataCenter before setTimeData below, which
                            // meets the requirement stated on KLineView.setTimeData.
                            DataCenter.getInstance().ggxqBean = ggxq;
                            showQuote(ggxq);
                        }
                        // 结果回来前又切换了走势图时，不显示旧的
                        if (kLine.equals(line)) {
                            if (kItems != null) {
                                kv_k_chart.setKData(Arrays.asList(kItems));
                            } else if (ggxq != null && ggxq.data != null && LINE_TIME.equals(kLine)) {
                                kv_k_chart.setTimeData(ggxq.data);
                            }
                        }
                        // Completion is reported even if both parses failed, so a refresh
                        // indicator does not wait forever.
                        if (isLoad) {
                            setIsComplete(true);
                            onLoadCallBack.LoadComplete(false);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A null response or malformed JSON gives null, which loadData treats as no quote and skips
     * showQuote.
     */
    private ItemGgxq parse(String result) {
        if (result == null) {
            return null;
        }
        try {
            return gson.fromJson(result, ItemGgxq.class);
        } catch (JsonParseException e) {
            LogUtil.e("StockDetailsK", "行情解析失败:" + e);
            return null;
        }
    }

    /**
     * The candle response is an object whose "data" field holds the array; a top-level value that
     * is not an object makes getAsJsonObject throw IllegalStateException, caught here with parse
     * errors, returning null.
     */
    private ItemGgxqK[] parseK(String result) {
        if (result == null) {
            return null;
        }
        try {
            JsonObject obj = new JsonParser().parse(result).getAsJsonObject();
            return gson.fromJson(obj.get("data"), ItemGgxqK[].class);
        } catch (JsonParseException | IllegalStateException e) {
            LogUtil.e("StockDetailsK", "K线解析失败:" + e);
            return null;
        }
    }

    /**
     * 显示行情，现价和涨跌按涨跌幅着色
     */
    private void showQuote(ItemGgxq ggxq) {
        // Both price and change text use the color chosen from the percent change, so they always
        // match.
        int color = UtilFont.getColor(ggxq.change, context);
        tv_k_price.setText(UtilFont.setFontStyle(format(ggxq.close), color));
        String change = "";
        // If any of the three values is missing the change text stays empty. Example: close
        // "10.5", preclose "10", change "5" gives "0.50  5.00%".
        if (ggxq.close != null && ggxq.preclose != null && ggxq.change != null) {
            change = df.format(Double.parseDouble(ggxq.close) - Double.parseDouble(ggxq.preclose)) + "  "
                    + df.format(Double.parseDouble(ggxq.change)) + "%";
        }
        tv_k_change.setText(UtilFont.setFontStyle(change, color));
        tv_k_open.setText(format(ggxq.open));
        tv_k_preclose.setText(format(ggxq.preclose));
        tv_k_high.setText(format(ggxq.high));
        tv_k_low.setText(format(ggxq.low));
        // Volume and amount are shown as received, without the two-decimal format used for prices.
        tv_k_cjl.setText(ggxq.cjl != null ? ggxq.cjl : "");
        tv_k_cje.setText(ggxq.cje != null ? ggxq.cje : "");
    }

    /**
     * 价格保留两位小数，"10.5" 显示为 "10.50"
     */
    private String format(String price) {
        // A null price shows as an empty string; a non-numeric one makes parseDouble throw.
        return price != null ? df.format(Double.parseDouble(price)) : "";
    }
}
