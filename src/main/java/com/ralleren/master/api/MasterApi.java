/*
 * Declares two nested interfaces around a platform SDK: MasterCSAPI holds the calls the SDK makes
 * to get the game's platform ID, order info and user info, each answering through a
 * MasterCallBack. CSMasterPlatformAPI is the set a game calls: app and Activity init, Activity
 * lifecycle and permission forwarding, login, payment, role-data submission, logout and quit.
 * Results mostly come back through MasterCallBack, MasterQuitCallBack or MasterUpdateCallback
 * rather than return values. In M4366SDK, initApplication runs before initGameActivity, and both
 * run before the other calls.
 */
package com.ralleren.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralleren.master.callback.MasterCallBack;
import com.ralleren.master.callback.MasterQuitCallBack;
import com.ralleren.master.callback.MasterUpdateCallback;
import com.ralleren.master.contacts.MasterGameAction;
import com.ralleren.master.entity.MasterConfig;
import com.ralleren.master.entity.member.MasterMemberInfo;
import com.ralleren.master.entity.pay.MasterCpPayInfo;
import com.ralleren.master.entity.pay.MasterGotPayInfo;
import com.ralleren.master.entity.user.MasterGotUserInfo;
import com.ralleren.master.entity.user.MasterPlatformSubUserInfo;

import java.util.Map;

public interface MasterApi {
    /**
     * sdk调用接口
     */
    public interface MasterCSAPI {

        /**
         * 获取游戏在平台的ID
         * @param context 上下文
         * @return 平台ID
         */
        String getPlatformId(Context context);

        /**
         * 获取游戏订单信息
         * @param context      上下文
         * @param productName  商品信息
         * @param attach       附加参数
         * @param payInfo      客户端传过来的订单信息
         * @param options      CP携带的参数信息
         * @param masterResult 回调
         */
        void onGotOrderInfo(Context context, String productName, String attach,MasterCpPayInfo payInfo, Map<String,Object> options, MasterCallBack<MasterGotPayInfo> masterResult);

        /**
         * 获取游戏用户信息
         * @param context      上下文
         * @param sesstionID   用户标识
         * @param options      CP携带的参数信息
         * @param masterResult 回调
         */
        void onGotUserInfo(Context context, String sesstionID, Map<String,String> options, MasterCallBack<MasterGotUserInfo> masterResult);
    }

    /**
     * 用来提供给cp使用的一组接口
     */
    public interface CSMasterPlatformAPI{
        /**
         * M4366SDK passes the Application here, with a config set to landscape and
         * setOpenAccredit(true).
         */
        void initApplication(Context context, MasterConfig masterConfig);

        /**
         * M4366SDK calls this right after initApplication, with the Activity taken from U8SDK.
         */
        void initGameActivity(Activity context);

        /**
         * Takes only a URL string, with no Context or callback to report an outcome.
         */
        void onGetQQMemberUI(String url);

        /**
         * The outcome arrives through the String callback, not a return value.
         */
        void onUserCenter(MasterCallBack<String> callBack);

        /**
         * Reports through a plain boolean whether a user center exists.
         */
        boolean hadUserCenter();

        /**
         * Returns the member info directly instead of through a MasterCallBack.
         */
        MasterMemberInfo onGetMemberInfo(Context context);

        void submitGiftCode(Context context,String code);

        /**
         * M4366SDK calls this with CREATE_ROLE, ENTER_SERVER or UPGRADE and a role snapshot built
         * from UserExtraData.
         */
        void submitUserInfo(Context context, MasterGameAction memberAction, MasterPlatformSubUserInfo masterPlatformSubUserInfo);

        /**
         * M4366SDK passes a MasterCpPayInfo built from PayParams; the callback gets a Bundle on
         * success or a MasterErrorInfo on failure.
         */
        void doPayBySDK(Context context, MasterCpPayInfo payInfo, MasterCallBack<Bundle> payResult);

        void setScreenCapturer(ScreenCapturer screenCapturer);

        /**
         * 设置登出回调
         * @param callBack
         */
        void setLogoutCallback(MasterCallBack<String> callBack);

        /**
         * M4366SDK forwards onCreate, onRestart, onResume, onPause, onStop, onDestroy,
         * onNewIntent, onActivityResult and onConfigurationChanged, each with its stored Activity
         * as the Context.
         */
        void onCreate(Context context);

        void onRestart(Context context);

        void onStart(Context context);

        void onResume(Context context);

        void onPause(Context context);

        void onStop(Context context);

        void onDestroy(Context context);

        /**
         * Gets the Bundle Android passes when the Activity saves its state.
         */
        void onSaveInstanceState(Context context, Bundle outState);

        void onNewIntent(Context context, Intent intent);

        /**
         * Receives the request code, result code and data Intent from an Activity started for a
         * result.
         */
        void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

        void onConfigurationChanged(Context context, Configuration newConfig);

        /**
         * 权限申请回调接口
         * @param activity
         * @param requestCode
         * @param permissions
         * @param grantResults
         */
        void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

        /**
         * Takes the Activity explicitly and reports the update outcome through
         * MasterUpdateCallback.
         */
        void onCheckUpdate(Activity lifeCycleContext, MasterUpdateCallback masterUpdateCallback);

        /**
         * Takes no Context, only the new focus flag.
         */
        void onWindowFocusChanged(boolean hasFocus);
        /**
         * 登录接口
         * @param context
         * @param loginResult 回调
         */
        void login(Context context,MasterCallBack<MasterGotUserInfo> loginResult);

        /**
         * 退出平台
         * @param context
         * @param logoutResult 登出回调处理
         */
        @Deprecated
        void logout(Context context,MasterCallBack<String> logoutResult);


        /**
         * 退出平台
         * @param context
         */
        void logout(Context context);

        /**
         * 退出平台
         * @param context
         * @param logoutResult 退出回调处理
         */
        void quit(Context context,MasterQuitCallBack logoutResult);

        /**
         * 点击切换账号回调
         * @param context
         * @param switchAccount 回调
         */
        @Deprecated
        void setFloatViewSwitchAccountListener(Context context, MasterCallBack<MasterGotUserInfo> switchAccount);
    }
}
