/*
 * Entry point of a game SDK, held as a lazily created singleton, through which the host game
 * initializes the SDK, logs in and out, pays, reports role events, quits and forwards its Activity
 * lifecycle. init must succeed first, because it sets the static mGameParams that checkInitSDK
 * tests before login, dataActive, submitRoleInfo and quit go on; doPay instead requires isLogined.
 * Shared state lives in public static fields, including the login flag, the stored callbacks and
 * the game parameters. Logout travels as an app-local broadcast to the LogoutReceiver that init
 * registers and onDestroy unregisters. A Handler-driven cycle, started from init or doPay, calls
 * PayUtil.reportOrder a bounded number of times.
 */
package com.cs.csgamesdk.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cs.csgamesdk.db.UserDB;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.CSGamePayInfo;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.entity.HbUserDetailInfo;
import com.cs.csgamesdk.entity.PlayerInfo;
import com.cs.csgamesdk.entity.RealNameSwitch;
import com.cs.csgamesdk.http.HttpAsyncTask;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.NetWorkUtil;
import com.cs.csgamesdk.receiver.LogoutReceiver;
import com.cs.csgamesdk.report.Report;
import com.cs.csgamesdk.report.ReportBean;
import com.cs.csgamesdk.report.ReportHeart;
import com.cs.csgamesdk.report.http.MessageManager;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.OaIdUtils;
import com.cs.csgamesdk.util.SPConfigUtil;
import com.cs.csgamesdk.util.SdkPropertiesUtil;
import com.cs.csgamesdk.util.SdkReportOrderUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.UniqueIDUtil;
import com.cs.csgamesdk.util.ads.GDTSDKUtil;
import com.cs.csgamesdk.util.ads.ToutiaoSDKUtil;
import com.cs.csgamesdk.util.hb.HbReportUtil;
import com.cs.csgamesdk.util.hb.HbUserUtil;
import com.cs.csgamesdk.util.listener.IHbDataListener;
import com.cs.csgamesdk.util.listener.IPayChildLimitListener;
import com.cs.csgamesdk.util.listener.IPayListener;
import com.cs.csgamesdk.util.listener.IPravicyListener;
import com.cs.csgamesdk.util.listener.IQuitListener;
import com.cs.csgamesdk.util.listener.IUserProtocolListener;
import com.cs.csgamesdk.util.v2.ActiveUtil;
import com.cs.csgamesdk.util.v2.FcmManager;
import com.cs.csgamesdk.util.v2.GiftUtil;
import com.cs.csgamesdk.util.v2.LimitDialogUtil;
import com.cs.csgamesdk.util.v2.PayUtil;
import com.cs.csgamesdk.util.v2.QuitUtil;
import com.cs.csgamesdk.util.v2.ShakeManager;
import com.cs.csgamesdk.util.v2.ShowingDialogs;
import com.cs.csgamesdk.util.v2.SwitchController;
import com.cs.csgamesdk.widget.aaa.LoginDialog;
import com.cs.csgamesdk.widget.aaa.PaymentDialog;
import com.cs.csgamesdk.widget.aaa.PravicyDialog;
import com.cs.csgamesdk.widget.aaa.QuitDialog;
import com.cs.csgamesdk.widget.aaa.RegisterDialog;
import com.cs.csgamesdk.widget.floatview.FloatMenuManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CSGameSDK {

    private static final String TAG = "4366:SDK";
    /**
     * Singleton instance created by the first defaultSDK call, so instance fields such as the
     * receiver flag and shakeManager exist once per process.
     */
    private static CSGameSDK mCSGameSDK = null;
    /**
     * True while the LogoutReceiver is registered. It keeps repeated init calls from registering a
     * second receiver and keeps onDestroy from unregistering one that is not registered.
     */
    private boolean mReceiverTag = false;

    /**
     * Checks for null both before and inside a lock on the class, so creation happens under the
     * lock and later calls return the cached instance without locking.
     */
    public static CSGameSDK defaultSDK() {
        if (mCSGameSDK == null) {
            synchronized (CSGameSDK.class) {
                if (mCSGameSDK == null) {
                    mCSGameSDK = new CSGameSDK();
                }
            }
        }
        return mCSGameSDK;
    }

    /**
     * Stored in the static listener field, so setting it through any reference replaces it for the
     * whole process.
     */
    public void setOnLogoutListener(LogoutListener listener) {
        CSGameSDK.listener = listener;
    }

    /**
     * Acts only when logged in: it hides the float menu, clears the Toutiao user id, clears
     * isLogined and then broadcasts Constant.LOGOUT_RECEIVER. When not logged in, only a toast is
     * shown.
     */
    public void logout(Context context) {
        if (CSGameSDK.isLogined) {
            FloatMenuManager.getInstance().hideFloatMenu();
            ToutiaoSDKUtil.setUserUniqueID(null);
            CSGameSDK.isLogined = false;
            Intent intent = new Intent(Constant.LOGOUT_RECEIVER);
            // setPackage limits delivery to this app, which matches the not-exported registration
            // in registerLogoutReceiver on newer Android versions.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } else {
            Toast.makeText(context, "\u672a\u767b\u5f55", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Number of checkReportOrder calls in the current check cycle. The timer runnable stops once
     * it exceeds 5, and doPay resets it to 0 to extend or restart the cycle.
     */
    private static int mCheckOrderCountTag = 0;

    /**
     * Rejects a second login while isLogined is set and refuses to run before init. The callback
     * is kept in loginResponseCSCallback and is also handed to whichever dialog handles the login.
     * No dialog appears until SwitchController.userProtocol reports back.
     */
    public void login(final Context context, final CSCallback<LoginResponse> callback) {
        if (isLogined) {
            CommonUtil.showMessage(context, "\u8bf7\u52ff\u91cd\u590d\u767b\u5f55");
            return;
        }
        if (!checkInitSDK(context)) {
            return;
        }
        loginResponseCSCallback = callback;

        SwitchController.userProtocol(context, new IUserProtocolListener() {
            @Override
            public void onResult(boolean on, String userProtocolUrl, String userPravicyUrl) {
                // When the protocol is to be shown before login (on is true), the privacy flag is
                // cleared, so agreement is recorded again only through agree() below. When on is
                // false, the flag is set to true up front.
                SPConfigUtil.setPravicy(context, !on);
                PravicyDialog pravicyDialog = new PravicyDialog(context);
                pravicyDialog.setUserUrl(userProtocolUrl);
                pravicyDialog.setPravicyUrl(userPravicyUrl);
                pravicyDialog.setOpenBeforeLogin(on);
                pravicyDialog.setListener(new IPravicyListener() {
                    @Override
                    public void agree() {
                        SPConfigUtil.setPravicy(context, true);
                        // The registration dialog replaces login only when both conditions hold:
                        // this is the first login and the first-dialog-type property equals the
                        // string "2". Any other value, including null, leads to the login path.
                        if (SPConfigUtil.isFirstLogin(context) && "2".equals(SdkPropertiesUtil.getFirstDialogType(context))) {
                            RegisterDialog registerDialog = new RegisterDialog(context);
                            registerDialog.setCallback(callback);
                            registerDialog.show();
                        } else {
                            Account account = CommonUtil.getLastAccountFormGameid(Constant.LOGIN_FILE);
                            LoginDialog loginDialog = new LoginDialog(context);
                            loginDialog.setCallback(callback);
                            // Auto-login needs both the auto-login setting and a stored last
                            // account, and it logs in directly with the saved name and password
                            // without showing the dialog. Otherwise a report event is sent and the
                            // dialog is shown for manual entry.
                            if (SPConfigUtil.isAutoLogin(context) && account != null) {
                                loginDialog.login(context, account.getUserName(), account.getPassword());
                            } else {
                                Report.report("cbs_dl_cp", "\u8d26\u53f7\u767b\u5f55\u754c\u9762-\u7528\u6237\u8c03\u51fa\u767b\u5f55\u754c\u9762");
                                loginDialog.show();
                            }
                        }
                    }

                    @Override
                    public void refuse() {

                    }
                });
                pravicyDialog.show();
            }
        });
    }


    /**
     * Holds the callback of the most recent doPay call; each call overwrites it.
     */
    public static CSCallback<String> payCallback;
    /**
     * Shared by init and doPay: the runnable and the handler that run checkReportOrder on a fixed
     * interval. mainThreadHandler stays null until one of them starts a cycle, and doPay uses that
     * null to decide whether to create both.
     */
    public static Runnable checkOrderRunnable;
    public static Handler mainThreadHandler;

    /**
     * Requires a logged-in user rather than init. The order-report cycle is touched only when pay
     * reporting is enabled in mGameParams and the Toutiao or GDT switch is on. PaymentDialog opens
     * only after hasAllNeededParams passes, PayUtil.payLimit reports its two limit flags, and
     * LimitDialogUtil.showPayDialog, given the age and those flags, calls pay().
     */
    public void doPay(final Context context, final CSGamePayInfo payinfo, final CSCallback<String> callback) {
        if (!isLogined) {
            Toast.makeText(context, "\u5c1a\u672a\u767b\u5f55", Toast.LENGTH_LONG).show();
            return;
        }
        payCallback = callback;
        if (mGameParams.isSdk_pay_report_open() && (ToutiaoSDKUtil.switch_sdk || GDTSDKUtil.OPEN)) {
            if (mainThreadHandler == null) {
                // new Handler() binds to the calling thread's Looper, so the first doPay that
                // creates it must run on a thread that has one. The runnable then runs on that
                // thread.
                mainThreadHandler = new Handler();
                // Cycle trace from a counter of 0: this immediate check raises it to 1, each
                // runnable run that sees 1 to 5 checks again and reposts, reaching 6, and the next
                // run sees 6 > 5 and stops. That gives six checks in all.
                checkReportOrder(context);
                checkOrderRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mCheckOrderCountTag > 5) {
                            mainThreadHandler.removeCallbacks(checkOrderRunnable);
                        } else {
                            checkReportOrder(context);
                            mainThreadHandler.postDelayed(checkOrderRunnable, Constant.INTERVAL_MILLIS_CHECK_ORDER);
                        }
                    }
                };
                mainThreadHandler.postDelayed(checkOrderRunnable, Constant.INTERVAL_MILLIS_CHECK_ORDER);
            } else {
                // The handler already exists. If the previous cycle has stopped (counter above 5),
                // it restarts from 0 with an immediate check and a new post. If the cycle is still
                // running, resetting to 0 only lengthens it, and no second post is added, so the
                // runnable is not queued twice from here.
                if (mCheckOrderCountTag > 5) {
                    mCheckOrderCountTag = 0;
                    checkReportOrder(context);
                    mainThreadHandler.postDelayed(checkOrderRunnable, Constant.INTERVAL_MILLIS_CHECK_ORDER);
                } else {
                    mCheckOrderCountTag = 0;
                }
            }
        }

        // When hasAllNeededParams returns false, the call ends here without a dialog.
        if (payinfo.hasAllNeededParams(context)) {
            PayUtil.payLimit(context, payinfo.getTotal_fee(), new IPayChildLimitListener() {
                @Override
                public void limitChild(boolean levelLimit, boolean amountLimit) {
                    int age = RealNameSwitch.getInstance().getAge();
                    LimitDialogUtil.showPayDialog(context, age, levelLimit, amountLimit, new IPayListener() {
                        @Override
                        public void pay() {
                            Report.report("click_pay", "\u70b9\u51fb\u5145\u503c");
                            PaymentDialog dialog = new PaymentDialog(context);
                            dialog.setPayInfo(payinfo);
                            dialog.show();
                        }
                    });
                }
            });
        }

    }

    /**
     * Initialization is judged only by mGameParams being non-null, which init sets only after its
     * network and game id checks pass. On failure an error is logged, a toast is shown, and
     * callers return early.
     */
    private boolean checkInitSDK(Context context) {
        if (mGameParams == null) {
            Log.e(TAG, "\u8bf7\u5148\u521d\u59cb\u5316");
            Toast.makeText(context, "\u8bf7\u5148\u521d\u59cb\u5316", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Returns early without a network connection or with an empty game id, which leaves
     * mGameParams null so later calls are refused. Otherwise the channel is read and applied to
     * gameParams before gameParams is stored in mGameParams. The reporter's game id, the switches,
     * the receiver and the init report are set up after that.
     */
    public void init(Context context, GameParams gameParams) {
        if (!NetWorkUtil.isConnected(context) || TextUtils.isEmpty(gameParams.getGameId())) {
            CommonUtil.showMessage(context, "\u521d\u59cb\u5316\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
            return;
        }
        rpContext = context;
        // The return value is ignored because getChannel also stores the result in the channel
        // field. When an APK entry is found, that field replaces the referer the game passed in.
        getChannel(context);
        UserDB.initUserDaoDB(context);
        if (channel != null) {
            gameParams.setReferer(channel);
            // Toutiao is initialized here only when loadGradleConfig returns empty. It uses the
            // channel as its id, or a fixed test value when no channel entry exists.
            if (TextUtils.isEmpty(DevicesUtil.loadGradleConfig(context))) {
                ToutiaoSDKUtil.initToutiao(context, gameParams.getReferer());
            }
        } else {
            if (TextUtils.isEmpty(DevicesUtil.loadGradleConfig(context))) {
                ToutiaoSDKUtil.initToutiao(context, "4366_test");
            }
        }

        Log.d(TAG, "channel:" + gameParams.getReferer());
        mGameParams = gameParams;
        ReportBean.getInstance().setGameid(gameParams.getGameId());

        SwitchController.kefuCommon(context);
        GiftUtil.storePid(context);


        // Unlike doPay, this path starts the order-check cycle only when a userName was saved in
        // preferences, and it clears expired orders first. The cycle then runs as traced in doPay.
        // Without a saved userName, mainThreadHandler stays null until the first qualifying doPay.
        if (gameParams.isSdk_pay_report_open() && (ToutiaoSDKUtil.switch_sdk || GDTSDKUtil.OPEN)) {
            String userName = (String) SharedPreferenceUtil.getPreference(context, "userName", "");
            if (!TextUtils.isEmpty(userName)) {
                SdkReportOrderUtil.clearExpireOrder(context);
                mainThreadHandler = new Handler();
                checkReportOrder(context);
                checkOrderRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mCheckOrderCountTag > 5) {
                            mainThreadHandler.removeCallbacks(checkOrderRunnable);
                        } else {
                            checkReportOrder(context);
                            mainThreadHandler.postDelayed(checkOrderRunnable, Constant.INTERVAL_MILLIS_CHECK_ORDER);
                        }
                    }
                };
                mainThreadHandler.postDelayed(checkOrderRunnable, Constant.INTERVAL_MILLIS_CHECK_ORDER);
            }

        }

        // Registered once per process because of mReceiverTag; this receiver gets the broadcast
        // sent by logout.
        registerLogoutReceiver(context);
        Report.report("sdk_init", "sdk\u521d\u59cb\u5316");
    }

    private LogoutReceiver receiver;

    /**
     * On Android 13 (TIRAMISU) and later, the not-exported flag stops other apps from delivering
     * to this receiver. Older versions use the plain two-argument registration.
     */
    private void registerLogoutReceiver(Context context) {
        if (!mReceiverTag) {
            mReceiverTag = true;
            receiver = new LogoutReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Constant.LOGOUT_RECEIVER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
    }

    /**
     * Unregisters only when registered and clears the flag before the call.
     * Context.unregisterReceiver expects the context the receiver was registered on, so onDestroy
     * must be given the same context that was passed to init.
     */
    private void unRegisterLogout(Context context) {
        if (mReceiverTag) {
            mReceiverTag = false;
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Counts every call, whether it comes from init, doPay or the timer, before asking PayUtil to
     * report orders. This count drives the stop condition of checkOrderRunnable.
     */
    private void checkReportOrder(Context context) {
        L.d(TAG, "checkReportOrder------------\u7b2c" + mCheckOrderCountTag + "\u6b21");
        mCheckOrderCountTag++;
        PayUtil.reportOrder(context);

    }

    /**
     * channel stays null until getChannel finds a usable entry. channelEntryName keeps the last
     * matched entry name across calls, even if a later read fails.
     */
    String channel, channelEntryName;

    // The channel is taken from a META-INF/mtchannel_<channel> entry in the installed APK.
    public String getChannel(Context context) {
        // sourceDir is the path of the installed base APK, which is opened as a zip so its entry
        // names can be scanned.
        ApplicationInfo appInfo = context.getApplicationInfo();
        String sourceDir = appInfo.sourceDir;

        // The zip is closed in finally, whether or not a match or an IOException occurred. An
        // IOException is only logged, and the method then returns "" unless channelEntryName was
        // set earlier.
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // The first entry whose name starts with the prefix wins. The loop breaks there,
                // so any later matching entries are ignored.
                if (entryName.startsWith("META-INF/mtchannel")) {
                    channelEntryName = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] split;
        // Example: META-INF/mtchannel_abc splits into META-INF/mtchannel and abc, and skipping the
        // first part plus one character gives abc. META-INF/mtchannel_a_b gives a_b, because only
        // the first part's length is used. A name with no underscore splits into one part, returns
        // an empty string and leaves channel unchanged.
        if (channelEntryName != null) {
            split = channelEntryName.split("_");
            if (split != null && split.length >= 2) {
                channel = channelEntryName.substring(split[0].length() + 1);
                L.e(TAG, "\u6e20\u9053\u53f7 ----> " + channel);
                return channelEntryName.substring(split[0].length() + 1);
            }
        }
        return "";
    }

    /**
     * Needs init. After the OAID callback fires, ActiveUtil.active runs only while the data_active
     * preference is false, with false as the default when it was never stored. If getOAIDSuccess
     * is never called, no activation happens from here.
     */
    public void dataActive(final Context context) {
        if (!checkInitSDK(context)) {
            return;
        }
        OaIdUtils.initOAID(context, new CSOAIDCallBack() {
            @Override
            public void getOAIDSuccess(String oaid) {
                Boolean activated = (Boolean) SharedPreferenceUtil.getPreference(context, "data_active", false);
                if (!activated) {
                    ActiveUtil.active(context);
                }
            }
        });
    }

    /**
     * Needs init and a non-empty server id. Each event type sends its own report and, for the
     * current role, updates stored role data and notifies through MessageManager. When float_type
     * is "2", every type except ENTER_SERVER goes only to HbReportUtil and returns early. So the
     * enter_data request at the end is sent for all types in general, but only for ENTER_SERVER in
     * that mode.
     */
    public void submitRoleInfo(final Context context, final PlayerInfo playerInfo) {
        if (!checkInitSDK(context)) {
            return;
        }
        if (TextUtils.isEmpty(playerInfo.getServerId())) {
            CommonUtil.showMessage(context, "\u533a\u670dID\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        switch (playerInfo.getType()) {
            case CREATE_ROLE:
                if ("2".equals(SdkPropertiesUtil.getSdkProperty(context, "float_type"))) {
                    HbUserUtil.create(context);
                }
                Report.report("create_role", "\u521b\u5efa\u89d2\u8272");
                break;
            case ENTER_SERVER:
                Report.report("game_enter", "\u8fdb\u5165\u6e38\u620f");
                if ("2".equals(SdkPropertiesUtil.getSdkProperty(context, "float_type"))) {
                    HbUserDetailInfo.getInstance().setUserName(playerInfo.getUserName());
                    // Role level and server id are parsed with Integer.parseInt, so they must be
                    // decimal integer strings. Anything else, including null, throws
                    // NumberFormatException and ends the method.
                    HbUserDetailInfo.getInstance().setRoleLevel(Integer.parseInt(playerInfo.getRoleLevel()));
                    HbUserDetailInfo.getInstance().setRoleName(playerInfo.getRoleName());
                    HbUserDetailInfo.getInstance().setServerId(Integer.parseInt(playerInfo.getServerId()));
                    HbUserDetailInfo.getInstance().setServerName(playerInfo.getServerName());
                }
                break;
            case UPGRADE:
                Report.reportWithExtra("game_levelup", "\u89d2\u8272\u5347\u7ea7", "game_levelup", playerInfo.getRoleLevel());
                // The stored level and the notification change only for the current role, while
                // the report above is sent regardless.
                if (HbUserDetailInfo.getInstance().isCurrentRole(context)) {
                    HbUserDetailInfo.getInstance().setRoleLevel(Integer.parseInt(playerInfo.getRoleLevel()));
                    MessageManager.getInstance().sendNotifyMessage(1, playerInfo.getRoleLevel());
                }
                break;
            case VIP:
                Report.reportWithExtra("game_viplv", "vip\u7b49\u7ea7\u63d0\u5347", "game_viplv", playerInfo.getVipLevel());
                if (HbUserDetailInfo.getInstance().isCurrentRole(context)) {
                    MessageManager.getInstance().sendNotifyMessage(2, playerInfo.getVipLevel());
                }
                break;
            case POWER:
                Report.reportWithExtra("game_fighting", "\u6218\u529b\u63d0\u5347", "game_fighting", String.valueOf(playerInfo.getPower()));
                if (HbUserDetailInfo.getInstance().isCurrentRole(context)) {
                    MessageManager.getInstance().sendNotifyMessage(3, String.valueOf(playerInfo.getPower()));
                }
                break;
        }
        if ("2".equals(SdkPropertiesUtil.getSdkProperty(context, "float_type"))) {
            if (playerInfo.getType() != PlayerInfo.TYPE.ENTER_SERVER) {
                HbReportUtil.report(context, playerInfo);
                return;
            } else {
                // existRole answers asynchronously. HbReportUtil.report runs later and only if the
                // role exists, while this method continues straight on to the enter_data request
                // below.
                HbUserUtil.existRole(context, playerInfo.getServerId(), playerInfo.getRoleId(), new IHbDataListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        if (data) {
                            HbReportUtil.report(context, playerInfo);
                        }

                    }
                });
            }
        }
        // The reporter and mGameParams keep the latest server and role, so the _server field below
        // comes from the server id just stored.
        ReportBean.getInstance().setServername(playerInfo.getServerName());
        ReportBean.getInstance().setRoleid(playerInfo.getRoleId());
        ReportBean.getInstance().setRolename(playerInfo.getRoleName());
        ReportBean.getInstance().setGame_sid(playerInfo.getServerId());
        mGameParams.setDeveloperServer(playerInfo.getServerId());
        Map<String, Object> map = new HashMap<>();
        String time = System.currentTimeMillis() + "";
        // For present-day clocks currentTimeMillis has 13 digits, so its first 10 are the time in
        // seconds: 1234567890123 becomes 1234567890. The same value goes into both the signature
        // and the time field.
        String shortTime = time.substring(0, 10);
        String referer = mGameParams.getReferer();
        String device_imei = DeviceManager.getInstance().getImei(context);
        // Falls back to UniqueIDUtil when no IMEI is available, so the signature and device_imei
        // still carry a device value.
        if (TextUtils.isEmpty(device_imei)) {
            device_imei = UniqueIDUtil.getUniqueId(context);
        }
        String game = mGameParams.getGameId();
        String key = "YOUR_SIGN_KEY";
        // The signature is the MD5 of key, game id, device id, referer and seconds, joined in that
        // order with no separators. The same game, device_imei, referer and time values are sent
        // alongside it, so both sides can rebuild it.
        String sign = MD5.getMD5(key + game + device_imei + referer + shortTime);
        map.put("do", "enter_data");
        map.put("username", playerInfo.getUserName());

        map.put("time", shortTime);
        map.put("sign", sign);
        map.put("game", mGameParams.getGameId());
        map.put("platform", 3);
        map.put("device_imei", device_imei);
        map.put("device_oaid", OaIdUtils.getOAID());
        map.put("referer", referer);
        map.put("_server", mGameParams.getDeveloperServer());

        map.put("ad_param", mGameParams.getAd_param());
        map.put("device_model", DevicesUtil.getPhoneModel());
        map.put("device_resolution", DevicesUtil.getDisplay(context));
        map.put("device_os", DevicesUtil.getSysVersion());
        map.put("device_carrier", DevicesUtil.getCarrierType(context));
        map.put("device_network", DevicesUtil.buildNetworkState(context));
        // The request is sent with both trailing arguments null, and this method returns without
        // waiting for the result.
        HttpAsyncTask.newInstance().doPost(context, "https://api.gamesdk.example/report/enterGame", map, null, null);
    }

    /**
     * Dismisses the topmost shown dialog when its name contains Pay, then forwards resume to the
     * heartbeat, ad and shake helpers. The context is cast to Activity, so an Activity must be
     * passed here, as in onStop and onDestroy. The float menu and FcmManager restart only for a
     * logged-in user.
     */
    public void onResume(Context context) {
        String topDialogName = ShowingDialogs.getInstance().getTopDialogName();
        if (!TextUtils.isEmpty(topDialogName) && topDialogName.contains("Pay")) {
            Dialog topDialog = ShowingDialogs.getInstance().getTopDialog();
            if (topDialog != null) {
                topDialog.dismiss();
            }
        }

        ReportHeart.onResume((Activity) context);
        GDTSDKUtil.logStartApp(context);
        ToutiaoSDKUtil.onResume(context);
        shakeManager.onResume(context);
        if (isLogined) {
            FloatMenuManager.getInstance().showFloatMenu(context);
            FcmManager.getInstance().start(context);
        }
    }

    /**
     * Created with the instance, so onResume and onPause use it without a null check.
     */
    private ShakeManager shakeManager = new ShakeManager();

    public void onPause(Context context) {
        ToutiaoSDKUtil.onPause(context);
        shakeManager.onPause();
    }


    /**
     * FcmManager is paused only while logged in, mirroring where onResume starts it.
     */
    public void onStop(Context context) {
        ReportHeart.onStop((Activity) context);
        if (isLogined) {
            FcmManager.getInstance().pause();
        }
    }

    /**
     * Works like logout without the broadcast or toast: it clears the login state, the Toutiao id
     * and the float menu, then unregisters the receiver so a later init can register it again.
     */
    public void onDestroy(Context context) {
        ReportHeart.onDestroy((Activity) context);
        if (isLogined) {
            FcmManager.getInstance().pause();
        }
        ToutiaoSDKUtil.setUserUniqueID(null);
        FloatMenuManager.getInstance().setFloatGlobalShow(true);
        FloatMenuManager.getInstance().hideFloatMenu();
        CSGameSDK.isLogined = false;
        unRegisterLogout(context);
    }

    /**
     * Type of the static listener field set by setOnLogoutListener; nothing in this class calls
     * onLogout.
     */
    public interface LogoutListener {
        void onLogout();
    }

    /**
     * Needs init. QuitUtil supplies an image URL and a quit URL, and a QuitDialog built from them
     * receives the game's callback. The dialog is shown only when QuitUtil calls onSuccess.
     */
    public void quit(final Context context, final CSCallback<String> callback) {

        if (!checkInitSDK(context)) {
            return;
        }

        QuitUtil.quit(context, new IQuitListener() {
            @Override
            public void onSuccess(String ivUrl, String quitUrl) {
                QuitDialog quitDialog = new QuitDialog(context);
                quitDialog.setCallback(callback);
                quitDialog.setQuitUrl(quitUrl);
                quitDialog.setIvUrl(ivUrl);
                quitDialog.show();
            }
        });

    }

    /**
     * Process-wide state: listener and loginResponseCSCallback hold the latest callbacks from the
     * game, and mGameParams stays null until init succeeds. isLogined is cleared by logout and
     * onDestroy and gates login, doPay and the lifecycle hooks.
     */
    public static LogoutListener listener;
    public static CSCallback<LoginResponse> loginResponseCSCallback;
    public static GameParams mGameParams;
    public static boolean isLogined = false;
    /**
     * Context from the last init that passed its checks, kept in a static field for the life of
     * the process.
     */
    public static Context rpContext;
    public static String userName;
}
