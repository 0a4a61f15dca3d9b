/*
 * Fetches stock market data, watch-list data and news or notice text over plain HTTP GET and hands
 * each response body back to the caller as a raw string, leaving all parsing to the caller. Every
 * request method follows the same path: build a URL from a constant or a format string, run it
 * through a fresh DefaultHttpClient, and return the body only when the status is 200, otherwise
 * null. Caught parse and I/O failures are logged and swallowed, so null is the single failure
 * signal callers see. getSelf2 chains two requests, feeding codes parsed from the getSelf reply
 * into a second quote query. The one piece of shared state is a static application Context that a
 * constructor must set before isNetworkConnected is called.
 */
package com.garteno.niustock.stock.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.HttpStatus;
import ch.boye.httpclientandroidlib.ParseException;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.garteno.niustock.util.LogUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the endpoint constants and one GET helper per endpoint; every request method creates its
 * own client per call, so only mContext carries over between calls.
 */
public class UtilHttp {
    // 默认地址
    private static final String URL_SITE = "http://market-data.example";
    //自选股
    private static final String URL_ADD_SELF = "http://203.0.113.10/api/stock/add?temp_token=2&stock_id=600000&market=2";
    /**
     * String.format in getSelf puts the caller's token where %s stands.
     */
    private static final String URL_GET_SELF = "http://203.0.113.10/api/stock/getSelfStock?temp_token=%s";
    /**
     * getSelf2 fills %s with the comma-joined stock_id values, for example 600000,000998, or with
     * nothing when the watch list is empty.
     */
    private static final String URL_GET_SELF2 = "http://market-data.example/Quote.ashx?type=mystock&code=%s";
    /**
     * Prefix for the info endpoint; the news and notice constants append a fixed query to it, so
     * those requests always ask for the same code, market and id.
     */
    private static final String URL_INFO = URL_SITE + "/info.ashx?";
    /**
     * Prefix for the quote endpoint shared by the market, block, ranking and search constants.
     */
    private static final String URL_QUOTE = URL_SITE + "/Quote.ashx?";
    // 接口
    // 行情信息相关

    // 大盘行情
    private static final String URL_HSHQ = URL_QUOTE + "type=hshq";
    // 个股行情
    private static final String URL_GGHQ = "http://market-data.example/Quote.ashx?type=gghq&line=0";
    // 行业列表
    private static final String URL_BLOCK_LIST = URL_QUOTE + "type=blocklist";
    // 行业个股
    private static final String URL_BLOCK_STOCK = URL_QUOTE + "type=blockstock&code=%s";
    // 涨幅榜
    private static final String URL_UP_LIST = URL_QUOTE + "type=uplist";
    // 跌幅榜
    private static final String URL_DOWN_LIST = URL_QUOTE + "type=downlist";
    // 搜索股票
    private static final String URL_SEARCH = URL_QUOTE + "type=search&key=00001&limit=3";

    // 个股资讯
    // 个股F10
    private static final String URL_F10 = URL_SITE + "/F10/Index.aspx?code=000998&market=1";
    // 财经快讯
    private static final String URL_NEWS_LIST = URL_INFO + "type=newslist&code=000998&market=1";
    // 公司公告
    private static final String URL_NOTICE_LIST = URL_INFO + "type=noticelist&code=000998&market=1";
    // 操作类型为 news和notice
    // 财经资讯内容
    private static final String URL_NEWS_ID = URL_INFO + "type=news&id=0000000000000ba9g4&market=1";
    // 公司公告内容
    private static final String URL_NOTICE_ID = URL_INFO + "type=notice&id=0000000000000ba9g4&market=1";

    /**
     * Static, so it is shared by every instance and by the static methods; each constructor call
     * replaces it, and isNetworkConnected reads it.
     */
    private static Context mContext;

    public UtilHttp(Context context) {
        // Keeping the application context rather than the one passed in means this static field
        // does not hold on to an Activity that may be destroyed while the reference lives.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Static helper that fetches whatever URL the caller supplies; returns the body on status 200
     * and null on any other status or on a caught ParseException or IOException.
     */
    public static String getNetString(String urlstr) {
        String result = null;
        HttpGet httpRequest = null;
        HttpResponse httpResponse = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            httpRequest = new HttpGet(urlstr);

            // execute blocks until the reply arrives, so callers must run this and the other
            // request methods off the Android main thread.
            httpResponse = httpClient.execute(httpRequest);

            LogUtil.i("UtilHttp", "===getHshq()" + httpResponse.getStatusLine().getStatusCode());
            // Only status 200 yields a body; a 404 or 500 leaves result null, which callers cannot
            // tell apart from a network failure.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (ParseException e) {
            LogUtil.i("UtilHttp", "===ParseException:" + e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.i("UtilHttp", "===IOException:" + e);
            e.printStackTrace();
        } finally {
            // Shutting down the connection manager in finally releases the client's connections
            // whether the request succeeded, got a non-200 status or threw.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    //添加自选股
    public String addSelf() {
        // Sends the fixed URL_ADD_SELF request, so every call submits the same token, stock and
        // market values; returns the reply body or null.
        String result = null;
        HttpGet httpRequest = null;
        HttpResponse httpResponse = null;
        try {
            httpRequest = new HttpGet(URL_ADD_SELF);

            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpResponse = httpClient.execute(httpRequest);

            LogUtil.i("UtilHttp", "===addSelf()" + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (ParseException e) {
            LogUtil.i("UtilHttp", "===ParseException:" + e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.i("UtilHttp", "===IOException:" + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the watch list for the given token; getSelf2 calls it with "2" and parses the JSON
     * it returns.
     */
    public String getSelf(String uid) {
        String result = null;
        HttpGet httpRequest = null;
        HttpResponse httpResponse = null;
        try {
            // uid is inserted as is, without URL encoding, so it must already be URL-safe.
            httpRequest = new HttpGet(String.format(URL_GET_SELF, uid));

            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpResponse = httpClient.execute(httpRequest);

            LogUtil.i("UtilHttp", "===getSelf()" + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (ParseException e) {
            LogUtil.i("UtilHttp", "===ParseException:" + e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.i("UtilHttp", "===IOException:" + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a quote request for every stock on the watch list: getSelf("2") returns JSON, the
     * stock_id of each data.codelist entry is joined with commas and sent through URL_GET_SELF2,
     * and that second body is returned, or null on any caught failure.
     */
    public String getSelf2() {
        String result = null;
        HttpGet httpRequest = null;
        HttpResponse httpResponse = null;
        try {
            String stocklist = "";
            String jsonstr = getSelf("2");
            // Turning null into an empty string keeps null away from the constructor, but an empty
            // or non-JSON string makes new JSONObject throw JSONException, which the catch turns
            // into a null result before any second request is sent.
            if (null == jsonstr) jsonstr = "";
            JSONObject jsob = new JSONObject(jsonstr);
            // optJSONObject and optJSONArray return null instead of throwing when the key is
            // missing or holds another type, so a reply without data or codelist still goes on
            // with an empty list.
            JSONObject dataJSONOb = jsob.optJSONObject("data");
            if (dataJSONOb != null) {
                JSONArray jsonarray = dataJSONOb.optJSONArray("codelist");
                if (jsonarray != null) {
                    int length = jsonarray.length();
                    for (int i = 0; i < length; i++) {
                        String code = jsonarray.optJSONObject(i).optString("stock_id");
                        // Each code is followed by a comma; for stock_id values 600000 and 000998
                        // the loop builds "600000,000998,".
                        stocklist += code + ",";
                    }
                    // 去掉末尾的逗号
                    if (stocklist.length() > 0) {
                        // Drops the trailing comma, turning "600000,000998," into "600000,000998";
                        // the length check skips this when nothing was appended, so substring
                        // never gets a negative end index.
                        stocklist = stocklist.substring(0, stocklist.length() - 1);
                    }
                }
            }

            // When the watch list is empty or absent the request still goes out, with an empty
            // code parameter.
            httpRequest = new HttpGet(String.format(URL_GET_SELF2, stocklist));

            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpResponse = httpClient.execute(httpRequest);

            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (ParseException e) {
            LogUtil.i("UtilHttp", "===ParseException:" + e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.i("UtilHttp", "===IOException:" + e);
            e.printStackTrace();
        } catch (JSONException e) {
            // A JSONException from the first reply ends the method before the second request,
            // leaving result null.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the fixed market overview query in URL_HSHQ; body on 200, null otherwise.
     */
    public String getHshq() {
        String result = null;
        HttpGet httpRequest = null;
        HttpResponse httpResponse = null;
        try {
            httpRequest = new HttpGet(URL_HSHQ);

            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpResponse = httpClient.execute(httpRequest);

            LogUtil.i("UtilHttp", "===getHshq()" + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (ParseException e) {
            LogUtil.i("UtilHttp", "===ParseException:" + e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.i("UtilHttp", "===IOException:" + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the chart-data URL by concatenating code into the path and kvalue into the line
     * parameter, so both must already be URL-safe; returns the body on 200 or null.
     */
    public String getGghq(String code, String kvalue) {
        LogUtil.i("UtilHttp", "===getGghq()code:" + code);
        String result = null;
        HttpGet httpRequest = null;
        HttpResponse httpResponse = null;
        try {
            httpRequest = new HttpGet("http://chart-api.example/api/stocks/data/" + code + "/details?line=" + kvalue);
            // Logs the same concatenated URL so the request can be matched with the status code
            // logged below.
            LogUtil.e("http", "getGghq: url:" + "http://chart-api.example/api/stocks/data/" + code + "/details?line=" + kvalue);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpResponse = httpClient.execute(httpRequest);

            LogUtil.i("UtilHttp", "===getGghq()" + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (ParseException e) {
            LogUtil.i("UtilHttp", "===ParseException:" + e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.i("UtilHttp", "===IOException:" + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据quotepro的code获取K线图
     *
     * @param qpCode : quoteCode
     * @param kvalue：周期类型
     * @param fuquan:复权标志  留出口，暂未使用
     */
    public static String getKLineByCodeAndKValue(String qpCode, String kvalue, String fuquan) {
        // Builds the same path-and-line URL as getGghq from qpCode and kvalue, but as a static
        // call whose client is released in the finally block; the body on 200, else null.
        String result = null;
        HttpGet httpRequest = null;
        HttpResponse httpResponse = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            httpRequest = new HttpGet("http://chart-api.example/api/stocks/data/" + qpCode + "/details?line=" + kvalue);

            httpResponse = httpClient.execute(httpRequest);

            LogUtil.i("UtilHttp", "===getGghq()" + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (ParseException e) {
            LogUtil.i("UtilHttp", "===ParseException:" + e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.i("UtilHttp", "===IOException:" + e);
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    /***
     * return ：板块列表
     */
    public static String getHostList() {
        // Requests the block list in URL_BLOCK_LIST; returns the body on 200 or null.
        String result = null;
        HttpGet httpRequest = null;
        HttpResponse httpResponse = null;
        try {
            httpRequest = new HttpGet(URL_BLOCK_LIST);

            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpResponse = httpClient.execute(httpRequest);

            LogUtil.i("UtilHttp", "===getGghq()" + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (ParseException e) {
            LogUtil.i("UtilHttp", "===ParseException:" + e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.i("UtilHttp", "===IOException:" + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param types 榜单类型
     * @param index 请求的条数
     */
    public static String getZDF(String types, String index) {
        // types fills the type parameter and index the limit parameter, so getZDF("uplist", "20")
        // sends type=uplist&limit=20.
        String result = null;
        HttpGet httpRequest = null;
        HttpResponse httpResponse = null;
        try {
            httpRequest = new HttpGet(String.format("http://market-data.example/Quote.ashx?type=%s&limit=%s", types, index));

            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpResponse = httpClient.execute(httpRequest);

            LogUtil.i("UtilHttp", "===getGghq()" + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = httpResponse.getEntity();
                // A 200 reply without an entity leaves result null instead of passing null to
                // EntityUtils.toString.
                if (entity != null) {
                    result = EntityUtils.toString(entity);
                }
            }

        } catch (ParseException e) {
            LogUtil.i("UtilHttp", "===ParseException:" + e);
        } catch (IOException e) {
            LogUtil.i("UtilHttp", "===IOException:" + e);
        }
        return result;
    }

    /**
     * 获取资讯 type:newslist :   noticelist :  news(传id):  notice(传id)
     *
     * @param code
     * @param market
     * @param types  类型
     * @param index  请求的条数
     */
    public static String getXW(String code, String market, String types, String index) {
        // String.format places types, code, market and index into type, code, market and limit, in
        // that order, so getXW("000998", "1", "newslist", "20") sends
        // type=newslist&code=000998&market=1&limit=20.
        String result = null;
        HttpGet httpRequest = null;
        HttpResponse httpResponse = null;
        try {
            httpRequest = new HttpGet(String.format("http://market-data.example/info.ashx?type=%s&code=%s&market=%s&limit=%s", types, code, market, index));

            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpResponse = httpClient.execute(httpRequest);

            // No status is logged here; a non-200 reply just leaves result null.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (ParseException e) {
            LogUtil.i("UtilHttp", "===ParseException:" + e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.i("UtilHttp", "===IOException:" + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Requests the fixed URL_NEWS_LIST query, so callers cannot change the code or market; getXW
     * with type newslist takes those as arguments instead.
     */
    public String getNewsList() {
        String result = null;
        HttpGet httpRequest = null;
        HttpResponse httpResponse = null;
        try {
            httpRequest = new HttpGet(URL_NEWS_LIST);

            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpResponse = httpClient.execute(httpRequest);

            LogUtil.i("UtilHttp", "===getNewList()" + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (ParseException e) {
            LogUtil.i("UtilHttp", "===ParseException:" + e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.i("UtilHttp", "===IOException:" + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same request pattern as getNewsList, against the fixed URL_NOTICE_LIST query.
     */
    public String getNoticeList() {
        String result = null;
        HttpGet httpRequest = null;
        HttpResponse httpResponse = null;
        try {
            httpRequest = new HttpGet(URL_NOTICE_LIST);

            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpResponse = httpClient.execute(httpRequest);

            LogUtil.i("UtilHttp", "===getStatusCode()" + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (ParseException e) {
            LogUtil.i("UtilHttp", "===ParseException:" + e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.i("UtilHttp", "===IOException:" + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the single news item whose id is fixed in URL_NEWS_ID.
     */
    public String getNewsId() {
        String result = null;
        HttpGet httpRequest = null;
        HttpResponse httpResponse = null;
        try {
            httpRequest = new HttpGet(URL_NEWS_ID);

            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpResponse = httpClient.execute(httpRequest);

            LogUtil.i("UtilHttp", "===getStatusCode()" + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (ParseException e) {
            LogUtil.i("UtilHttp", "===ParseException:" + e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.i("UtilHttp", "===IOException:" + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the single notice whose id is fixed in URL_NOTICE_ID.
     */
    public String getNoticeId() {
        String result = null;
        HttpGet httpRequest = null;
        HttpResponse httpResponse = null;
        try {
            httpRequest = new HttpGet(URL_NOTICE_ID);

            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpResponse = httpClient.execute(httpRequest);

            LogUtil.i("UtilHttp", "===getStatusCode()" + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (ParseException e) {
            LogUtil.i("UtilHttp", "===ParseException:" + e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.i("UtilHttp", "===IOException:" + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断网络连接是否已开启
     *
     * @return true 已打开  false 未打开
     */
    public boolean isNetworkConnected() {
        // Reads the static context, so at least one UtilHttp must have been constructed first;
        // otherwise mContext is null and this call throws.
        ConnectivityManager connManager = (ConnectivityManager) UtilHttp.mContext.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which falls through
        // to false below.
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info != null) {
            // isConnectedOrConnecting also counts a network that is still being set up, so a
            // request may still fail right after this returns true.
            return info.isConnectedOrConnecting();
        }
        return false;
    }
}
