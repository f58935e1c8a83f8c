/*
 * Central table of fixed strings for the SDK: server endpoints, each formed by appending a path to
 * BASE_URL, plus local storage names, broadcast action names and a few numbers. BASE_URL ends in a
 * slash, so every path is appended without one, and changing BASE_URL moves every endpoint built
 * from it at once. The String fields are compile-time constants, so other classes get the values
 * inlined and see a change here only once they are rebuilt as well.
 */
package com.cs.csgamesdk.util;

public class Constant {
    //基本项目地址
    public static final String BASE_URL = "https://api.game-sdk.example/";
    public static final String COMPARE_CAPTCHA= BASE_URL + "sms/compareCaptcha";
    //注册登录限制
    public static final String LIMIT_REGISTER_LOGIN = BASE_URL + "sdk/gameConf";
    public static final String URL_DEVICEID = BASE_URL + "sdk/makeDeviceUniqueId";
    /**
     * This name and the storage names that follow are plain strings with no BASE_URL prefix, so
     * they are not endpoints and must not be joined to it.
     */
    public static final String JSUNIQUEID = "UNIQUEID4366";
    public static final String JSUNIQUEIDFILE = ".unique4366";
    public static final String CUSTOMAPI = BASE_URL + "CustomApi/getItem";
    public static final String MOBILE_LOGIN_FILE = "mobilelogin4366";
    public static final int THREAD_NUMBER = 3;
    public static final String LOGIN = BASE_URL + "user/login";
    public static final String ACCOUNTS_BY_PHONE = BASE_URL + "user/loginUsersBySms";
    public static final String REGISTER = BASE_URL + "user/register";
    // 获取文章分类列表
    public static final String ARTICLES = BASE_URL + "category/game";
    // 文章列表
    public static final String ARTICLE_LIST = BASE_URL + "article/listByCat";
    // 文章详情
    public static final String ARTICLE_DETAILS = BASE_URL + "article/info";
    // 获取用户信息
    public static final String USERINFO = BASE_URL + "user/userInfo";
    //绑定手机号
    public static final String BIND_MOBILE = BASE_URL + "user/bindMobile";
    //获取绑定大礼包
    public static final String BIND_MOBILE_GIFT = BASE_URL + "user/getBindMobileCard";
    //解绑手机号
    public static final String UNBIND_MOBILE = BASE_URL + "user/unbindMobile";
    //获取绑定状态
    public static final String CHECK_BIND_MOBILE = BASE_URL + "user/checkBindMobile";
    //发送验证码
    public static final String SEND_CAPTCHA = BASE_URL + "sms/sendCaptcha";
    // 游戏礼包
    public static final String GIFTS = BASE_URL + "card/game";
    //领取礼包
    public static final String GIFT_RECEIVE = BASE_URL + "web/card/get";
    // 获取客服QQ
    public static final String QQ_GROUP_KEY = BASE_URL + "user/gameGroupQQ";

    public static final String CUSTOMER_SERVICE_URL_DEFAULT = "https://tb.53kf.com/code/client/YOUR_53KF_CLIENT_ID/1";
    /**
     * 上报
     */
    // 游戏激活上报
    public static final String DATA_ACTIVE = BASE_URL + "report/deviceActive";
    // 进入游戏上报
    public static final String ENTER_DATA = BASE_URL + "report/enterGame";

    public static final String PID = BASE_URL + "pgame/getGame";

    /**
     * Not final and boxed: 5 * 60 * 1000L gives 300000 ms, five minutes, and code can reassign it
     * at run time, so each reader sees whatever value was last set.
     */
    public static Long INTERVAL_MILLIS_CHECK_ORDER = 5 * 60 * 1000L;

    public static final String FIND_PASSWORD = BASE_URL + "user/findPassword";
    // 微信快捷登录获取账号密码
    public static final String WX_ACCOUNTS = BASE_URL + "wechatInlet/getAccount";

    //登录本地存储
    public static final String LOGIN_FILE = "login4366";
    /**
     * 注册成功后的login存储文件
     */
    public static final String REGISTER_FILE = "register4366";
    public static final String LOGIN_HISTORY_FILE = "loginhistory4366";
    public static final String SEND_FIND_PASSWORD_SMS =  BASE_URL + "user/sendFindPasswordSms";
    public static final String SEND_PHONE_MESSAGE =  BASE_URL + "user/sendLoginRSms";
    // 支付
    public static final String PAY_HTML = "https://assets.game-sdk.example/pay/pay_scan.html?";
    /**
     * Successful response code as text; EmulatorDetector compares a reply's code field to it with
     * equals, so a JSON number 1 read through optString matches but "01" does not.
     */
    public static final String SUCCESS = "1";

    public static final String PAYMENT_LIST = BASE_URL + "payment/list";
    public static final String ORDER_STATUS = BASE_URL + "pay/orderStatus";

    //注册广播
    public static final String MODIFY_PASSWORD_RECEIVER = "com.cs.csgamesdk.modifypasswordreceiver";
    // 订单回传
    public static final String SDK_ORDER_REPORT =  BASE_URL + "ad/sdkOrderReport";
    // 订单查询
    public static final String SDK_ORDER_SEARCH =  BASE_URL + "ad/searchSdkOrder";


    /**
     * Broadcast action string; senders and receivers must use identical text, so renaming it on
     * only one side stops the broadcast from arriving.
     */
    public static final String LOGOUT_RECEIVER = "com.hjq.game.logout";

    //实名认证
    public static final String REAL_NAME_AUTH = BASE_URL + "user/realNameAuth";

    /**
     * Built on the CUSTOMAPI path with api_code already in the query string, so any further
     * parameter must be appended with & rather than ?.
     */
    public static final String URL_UPDATE_GAME = BASE_URL+"CustomApi/getItem?api_code=forceUpdate";

    public static final String SAVE_DIR = "4366";
}
