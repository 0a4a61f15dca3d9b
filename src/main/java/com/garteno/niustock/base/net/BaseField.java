package com.garteno.niustock.base.net;

import android.os.Environment;

/**
 * BaseField.
 * <p>
 */
public class BaseField {

    /**
     * Default screen size of 480 by 800. These fields are not final, so other code may overwrite
     * them at runtime.
     */
    public static int SCREEN_WIDHT = 480;
    public static int SCREEN_HEIGHT = 800;

    /**
     * Stays null until some code assigns it, so readers must handle null.
     */
    public static String COOKIE_NGUSS = null;

    public static final int CODE_COUNT = 6; // code count length
    public static final int PHONE_COUNT = 11; // phone count length
    public static final int STOCK_COUNT = 5; // stock count

    public static final int REQUESTCODE_REWARD = 1; // the request code of rewarding

    public static final int COMMENT = 0;  //评论
    public static final int REQUEST_MAINTOMAIN = 110; // 跳转到主页的请求码
    /**
     * This request code is 100, the same value as COMMENT_RESULTCODE_COMPLETE. A handler cannot
     * tell the two apart by value alone.
     */
    public static final int SELECTSTOCK_TO_STOCK_DETAILS_REQUEST = 100;  //请求码
    /**
     * This is 101, the same value as RESULT_LOGIN_COMPLETE.
     */
    public static final int SELECTSTOCK_TO_STOCK_DETAILS_RETURN = 101; // 返回码



    public static final int COMMENT_RESULTCODE_COMPLETE = 100; // the result code of comment

    public static final int RESULT_LOGIN_COMPLETE = 101; // the result code of login

    /**
     * the key of details position.
     */
    public static final String DETAILS_POSITION = "details_position";

    /**
     * the key of login in situ position.
     */
    public static final String LOGINTOINSITU_POSITION = "logintoinsitu_position";

    /**
     * the key of login to subscribe position.
     */
    public static final String LOGINTOSUBSCRIBE_POSITION = "logintosubscribe_position";

    /**
     * the key of main position.
     */
    public static final String MAIN_POSITION = "main_position";

    /**
     * the key of stock produce main position.
     */
    public static final String STOCK_MAINTOMAIN_POSITION = "STOCK_MAINTOMAIN_POSITION";

    /**
     * the key of user to main.
     */

    public static final String USER_TO_MAIN = "USER_TO_MAIN";

    /**
     * the key of main to bind card position.
     */
    public static final String POSITION_MAINTOBINDCARD = "POSITION_MAINTOBINDCARD";
    /**
     * the key of stock main position.
     */
    public static final String STOCK_MAIN_POSITION = "STOCK_MAIN_POSITION";

    /**
     * the key of one comment.
     */
    public static final String ONE_COMMENT = "one_comment";

    /**
     * the key of tow comment.
     */
    public static final String TOW_COMMENT = "tow_comment";

    /**
     * the key of pay subscribe
     */
    public static final String PAY_SUBSCRIBE = "pay_subscribe";

    /**
     * the key of pay reward
     */
    public static final String PAY_REWARD = "pay_reward";


    /**
     * the key to subscription award
     */
    public static final String POSITION_TOSUBSCRIPTION_AWARD = "POSITION_TOSUBSCRIPTION_AWARD";


    /**
     * the key of finish position
     */
    public static final String POSITION_FINISH = "POSITION_FINISH";
    
    // the path of mobile's SDCard
    public static String cache = Environment.getExternalStorageDirectory().getAbsolutePath();
    // the image cache dir
    public static String imageCacheDir = cache + "/imageCache";
    // the path of the cropped png in cache
    public static String CROP_NIUSTOCK_PNG = imageCacheDir + "/crop_niustock.png";
    /**
     * These paths are built once, when the class loads, from the value of cache at that moment.
     * Reassigning cache later does not change them. This one equals imageCacheDir +
     * "/imageAvatar".
     */
    public static String imageAvatar = cache + "/imageCache/imageAvatar";

    /**
     * This is final, but it still depends on the external storage path read at class load.
     */
    public static final String SDCARD_PATH = cache + "/imageCache/RegisterdAvatar";

    /**
     * regular expression
     */
    public static String URl_ESC = "[\\./:]";
    public static String URl_RE = ".";

    // the request code of jumping to stock select
    public static final int TO_SELECTSTOCK_CODE = 1;
    // the code of stock select
    public static final int RESULT_SELECTSTOCK_CODE = 2;
    /**
     * Values 0 and 1 are also used by COMMENT, REQUESTCODE_REWARD and TO_SELECTSTOCK_CODE, so
     * request codes here are not unique.
     */
    public static final int ANALYST_SUBSCRIPTION_REQUEST = 0;
    public static final int ANALYST_SUBSCRIPTION_RESPOSE = 1;


    /**
     * bucket
     */
    public static final String BUCKET_STOCK_DETAILED = "stock_detailed";
    public static final String BUCKET_STOCK_SELECT = "stock_select";
    public static final String BUCKET_HOME_PAGE_ANALLYST = "home_page_anallyst";
    public static final String BUCKET_STOCK_DETAILED_ANALYST = "bucket_stock_detailed_analyst";


}
