/*
 * Implements the platform's MasterApi by forwarding each call to CSGameSDK and adapting the
 * results: CS callbacks become MasterCallBack results, login fills MasterGotUserInfo, and payment
 * builds a CSGamePayInfo. Call order matters: initApplication first, then initGameActivity, which
 * keeps the activity and sets up CSGameSDK. Login comes next, and its callback saves the user id
 * that later orders carry. Gift codes and update checks go straight over HttpAsyncTask. The
 * Activity lifecycle hooks pass to CSGameSDK where it has a counterpart and otherwise do nothing.
 */
package com.lib.yymaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.cs.csgamesdk.entity.CSGamePayInfo;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.entity.PlayerInfo;
import com.cs.csgamesdk.entity.RealNameSwitch;
import com.cs.csgamesdk.http.HttpAsyncTask;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.SPConfigUtil;
import com.cs.csgamesdk.util.SdkPropertiesUtil;
import com.cs.csgamesdk.util.WebViewUpload;
import com.cs.csgamesdk.widget.floatview.FloatMenuManager;
import com.ralleren.master.api.MasterApi;
import com.ralleren.master.api.ScreenCapturer;
import com.ralleren.master.callback.MasterCallBack;
import com.ralleren.master.callback.MasterQuitCallBack;
import com.ralleren.master.callback.MasterUpdateCallback;
import com.ralleren.master.contacts.MasterGameAction;
import com.ralleren.master.entity.MasterConfig;
import com.ralleren.master.entity.MasterErrorInfo;
import com.ralleren.master.entity.member.MasterMemberInfo;
import com.ralleren.master.entity.pay.MasterCpPayInfo;
import com.ralleren.master.entity.pay.MasterGotPayInfo;
import com.ralleren.master.entity.user.MasterCpUserInfo;
import com.ralleren.master.entity.user.MasterGotUserInfo;
import com.ralleren.master.entity.user.MasterPlatformSubUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform layer: the MasterApi the game side calls, driving CSGameSDK. It keeps no game
 * logic of its own.
 */
public class MasterSDK implements MasterApi.CSMasterPlatformAPI, MasterApi.MasterCSAPI {

    private static MasterSDK instance;

    private Context application;
    private MasterConfig masterConfig;
    /**
     * Set by initGameActivity; the QQ member page and the float menu use it, so they need that
     * call first.
     */
    private Activity gameActivity;
    /**
     * Read only when CSGameSDK reports a logout, so it can be set before or after
     * initGameActivity.
     */
    private MasterCallBack<String> logoutCallback;
    private ScreenCapturer screenCapturer;
    /**
     * Filled on each successful login and copied into every order; null until the first login.
     */
    private String userId;

    /**
     * Synchronized, so threads racing on the first call still get one instance.
     */
    public static synchronized MasterSDK getInstance() {
        if (instance == null) {
            instance = new MasterSDK();
        }
        return instance;
    }

    @Override
    public void initApplication(Context context, MasterConfig masterConfig) {
        this.application = context;
        this.masterConfig = masterConfig;
        // The current wall-clock time in milliseconds is stored as the app start time.
        SPConfigUtil.storeAppStartTime(context, System.currentTimeMillis());
    }

    @Override
    public void initGameActivity(Activity context) {
        gameActivity = context;
        GameParams gameParams = new GameParams();
        // The game id comes from the SDK property game_id, the same value getPlatformId returns.
        gameParams.setGameId(getPlatformId(context));
        CSGameSDK.defaultSDK().init(context, gameParams);
        CSGameSDK.defaultSDK().dataActive(context);
        CSGameSDK.defaultSDK().setOnLogoutListener(new CSGameSDK.LogoutListener() {
            @Override
            public void onLogout() {
                if (logoutCallback != null) {
                    logoutCallback.onSuccess("logout");
                }
            }
        });
    }

    @Override
    public String getPlatformId(Context context) {
        return SdkPropertiesUtil.getSdkProperty(context, "game_id");
    }

    @Override
    public void login(final Context context, final MasterCallBack<MasterGotUserInfo> loginResult) {
        CSGameSDK.defaultSDK().login(context, loginCallback(context, loginResult));
    }

    private CSCallback<LoginResponse> loginCallback(final Context context, final MasterCallBack<MasterGotUserInfo> loginResult) {
        return new CSCallback<LoginResponse>() {
            @Override
            public void onSuccess(int code, LoginResponse result) {
                // Saved before the result is passed on, so an order made from inside the login
                // callback already has it.
                userId = result.getData().getUser_id();
                // The access token is passed as the session id; the options argument is null and
                // not read.
                onGotUserInfo(context, result.getData().getAccess_token(), null, loginResult);
            }

            @Override
            public void onFailure() {
                loginResult.onFailed(new MasterErrorInfo(-1, "login failed"));
            }
        };
    }

    @Override
    public void onGotUserInfo(Context context, String sesstionID, Map<String, String> options, MasterCallBack<MasterGotUserInfo> masterResult) {
        // The age is whatever RealNameSwitch holds at this moment, so a real-name check completed
        // after login is not in this result.
        masterResult.onSuccess(new MasterGotUserInfo(CSGameSDK.userName, sesstionID, RealNameSwitch.getInstance().getAge()));
    }

    @Override
    public void doPayBySDK(final Context context, MasterCpPayInfo payInfo, final MasterCallBack<Bundle> payResult) {
        // Two steps: build the order, then pay with it. A failure at either step reaches
        // payResult, and a paid order id comes back in a Bundle under order_id.
        onGotOrderInfo(context, payInfo.getProductName(), payInfo.getExtraData(), payInfo, null, new MasterCallBack<MasterGotPayInfo>() {
            @Override
            public void onSuccess(MasterGotPayInfo order) {
                // order.getPayInfo() is the CSGamePayInfo built by onGotOrderInfo.
                CSGameSDK.defaultSDK().doPay(context, order.getPayInfo(), new CSCallback<String>() {
                    @Override
                    public void onSuccess(int code, String orderId) {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", orderId);
                        payResult.onSuccess(bundle);
                    }

                    @Override
                    public void onFailure() {
                        payResult.onFailed(new MasterErrorInfo(-1, "pay failed"));
                    }
                });
            }

            @Override
            public void onFailed(MasterErrorInfo masterErrorInfo) {
                payResult.onFailed(masterErrorInfo);
            }
        });
    }

    @Override
    public void onGotOrderInfo(Context context, String productName, String attach, MasterCpPayInfo payInfo, Map<String, Object> options, MasterCallBack<MasterGotPayInfo> masterResult) {
        // Maps fields one to one and answers synchronously; options is not read. The user id comes
        // from the last login, while the user name and role come from the game's pay info.
        MasterCpUserInfo user = payInfo.getCpUserInfo();
        CSGamePayInfo order = new CSGamePayInfo();
        order.setUserId(userId);
        order.setUsername(user.getUserName());
        order.setTotal_fee(payInfo.getAmount());
        order.setGameID(getPlatformId(context));
        order.setServer(payInfo.getZoneId());
        order.setServer_name(payInfo.getZoneName());
        order.setRoleId(user.getRoleId());
        order.setRoleName(user.getRoleName());
        order.setProductName(productName);
        order.setExtra_info(attach);
        masterResult.onSuccess(new MasterGotPayInfo(order));
    }

    @Override
    public void submitUserInfo(Context context, MasterGameAction memberAction, MasterPlatformSubUserInfo info) {
        // The shared PlayerInfo is overwritten field by field, so the last report wins, and
        // CSGameSDK receives that same instance.
        PlayerInfo player = PlayerInfo.getInstance();
        // The game action's enum name must match a PlayerInfo.TYPE constant; valueOf throws
        // IllegalArgumentException for any name that does not.
        player.setType(PlayerInfo.TYPE.valueOf(memberAction.name()));
        player.setUserName(info.getUserName());
        player.setRoleId(info.getRoleId());
        player.setRoleName(info.getRoleName());
        player.setRoleLevel(info.getGameLevel());
        player.setServerId(info.getZoneId());
        player.setServerName(info.getZoneName());
        player.setVipLevel(info.getVipLevel());
        player.setPower(info.getPower());
        CSGameSDK.defaultSDK().submitRoleInfo(context, player);
    }

    @Override
    public void setLogoutCallback(MasterCallBack<String> callBack) {
        this.logoutCallback = callBack;
    }

    @Override
    public void logout(Context context) {
        CSGameSDK.defaultSDK().logout(context);
    }

    @Override
    @Deprecated
    public void logout(Context context, MasterCallBack<String> logoutResult) {
        // The callback is stored, not called now; it fires when CSGameSDK's logout listener runs.
        setLogoutCallback(logoutResult);
        logout(context);
    }

    @Override
    @Deprecated
    public void setFloatViewSwitchAccountListener(Context context, MasterCallBack<MasterGotUserInfo> switchAccount) {
        // The float menu's switch account reopens the login with this callback.
        CSGameSDK.loginResponseCSCallback = loginCallback(context, switchAccount);
    }

    @Override
    public void quit(Context context, final MasterQuitCallBack logoutResult) {
        CSGameSDK.defaultSDK().quit(context, new CSCallback<String>() {
            @Override
            public void onSuccess(int code, String result) {
                logoutResult.quit();
            }

            @Override
            public void onFailure() {
                logoutResult.cancel();
            }
        });
    }

    public boolean hadPlatformQuitUI() {
        return true;
    }

    /**
     * Releases what init set up: the logout receiver, the float menu and login state, and the
     * game parameters, so the SDK must be initialized again before use.
     */
    public void destroySDK(Context context) {
        CSGameSDK.defaultSDK().onDestroy(context);
        CSGameSDK.mGameParams = null;
        CSGameSDK.rpContext = null;
    }

    @Override
    public void onGetQQMemberUI(String url) {
        // Opens the url with ACTION_VIEW from the game activity, so whichever app handles the link
        // shows it.
        gameActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public boolean hadUserCenter() {
        return true;
    }

    /**
     * The user center is the float menu, which exists only while an account is logged in.
     */
    @Override
    public void onUserCenter(MasterCallBack<String> callBack) {
        // Success is reported even when showFloatMenu returns early, for instance while the menu
        // is hidden by its hide item.
        if (!CSGameSDK.isLogined) {
            callBack.onFailed(new MasterErrorInfo(-1, "not logged in"));
            return;
        }
        FloatMenuManager.getInstance().showFloatMenu(gameActivity);
        callBack.onSuccess("");
    }

    @Override
    public MasterMemberInfo onGetMemberInfo(Context context) {
        // Null when no account is logged in, so callers must check.
        return CSGameSDK.isLogined ? new MasterMemberInfo(CSGameSDK.userName) : null;
    }

    /**
     * Redeems a gift code for the logged-in account and shows the platform's answer.
     */
    @Override
    public void submitGiftCode(final Context context, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("username", CSGameSDK.userName);
        params.put("game_id", getPlatformId(context));
        HttpAsyncTask.newInstance().doPost(context, Constant.GIFT_RECEIVE, params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                // Fallback text, shown when the reply is not JSON or has no msg. optString with a
                // default returns that default for a missing key.
                String msg = "网络出错请稍后重试";
                try {
                    msg = new JSONObject(response).optString("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CommonUtil.showMessage(context, msg);
            }

            @Override
            public void onCancel() {
                CommonUtil.showMessage(context, "网络出错请稍后重试");
            }
        });
    }

    /**
     * Asks the platform whether this game has a newer version.
     */
    @Override
    public void onCheckUpdate(Activity lifeCycleContext, final MasterUpdateCallback masterUpdateCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", getPlatformId(lifeCycleContext));
        HttpAsyncTask.newInstance().doGet(lifeCycleContext, Constant.URL_UPDATE_GAME, params, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                // Stays null when the reply is not JSON or has no data object, and then every
                // result is false or empty.
                JSONObject data = null;
                try {
                    data = new JSONObject(response).optJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An update needs data.update equal to 1, and force counts only when there is an
                // update. For example, update 1 with force 1 gives (true, true, url), while update
                // 0 with force 1 gives (false, false, url).
                boolean hasUpdate = data != null && data.optInt("update") == 1;
                masterUpdateCallback.onCheckResult(hasUpdate, hasUpdate && data.optInt("force") == 1,
                        data == null ? "" : data.optString("url"));
            }

            @Override
            public void onCancel() {
                // A cancelled request reads as no update with an empty url.
                masterUpdateCallback.onCheckResult(false, false, "");
            }
        });
    }

    @Override
    public void setScreenCapturer(ScreenCapturer screenCapturer) {
        this.screenCapturer = screenCapturer;
    }

    @Override
    public void onResume(Context context) {
        CSGameSDK.defaultSDK().onResume(context);
    }

    @Override
    public void onPause(Context context) {
        CSGameSDK.defaultSDK().onPause(context);
    }

    @Override
    public void onStop(Context context) {
        CSGameSDK.defaultSDK().onStop(context);
    }

    @Override
    public void onDestroy(Context context) {
        // Only forwards to CSGameSDK; unlike destroySDK, it leaves the game parameters and the
        // report context as they are.
        CSGameSDK.defaultSDK().onDestroy(context);
    }

    /**
     * Lifecycle hooks without a CSGameSDK counterpart have empty bodies, so these calls do
     * nothing.
     */
    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onRestart(Context context) {
    }

    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Activity results go to WebViewUpload alone; CSGameSDK is not called.
        WebViewUpload.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
