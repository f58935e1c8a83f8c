/*
 * Bridges the U8 framework to MasterSDK. A lazily created singleton initializes the platform,
 * registers a logout callback, and registers an Activity callback that relays lifecycle events. It
 * then turns login, pay, exit, logout, anti-addiction and role-data requests into MasterSDK calls.
 * Results return through U8SDK.onResult with numeric codes, or through onLoginResult or onLogout.
 * initSDK must run first, because masterSDK and context stay null until then. A successful login
 * stores the username and age that Pay, submitExtraData and realname later read.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lib.yymaster.sdk.MasterSDK;
import com.ralleren.master.callback.MasterCallBack;
import com.ralleren.master.callback.MasterQuitCallBack;
import com.ralleren.master.contacts.MasterGameAction;
import com.ralleren.master.entity.MasterConfig;
import com.ralleren.master.entity.MasterErrorInfo;
import com.ralleren.master.entity.pay.MasterCpPayInfo;
import com.ralleren.master.entity.user.MasterCpUserInfo;
import com.ralleren.master.entity.user.MasterGotUserInfo;
import com.ralleren.master.entity.user.MasterPlatformSubUserInfo;

import org.json.JSONObject;

public class M4366SDK {
    private Boolean isLogin = false;
    /**
     * Shared instance, created on the first getInstance call and never reset.
     */
    private static M4366SDK instance;
    /**
     * Activity taken from U8SDK during initSDK and used as the Context for lifecycle forwarding,
     * payment, quit, logout and role submission; it is null before initSDK.
     */
    Activity context;
    private MasterSDK masterSDK;
    /**
     * Set by the last successful login and sent with payments and role data; it is null until a
     * login succeeds.
     */
    private String username;
    /**
     * Set by the last successful login and reported by realname; it is 0 until a login succeeds.
     */
    private int age;
    /**
     * Read from the SDK param M4366_APPName and sent as the app name on each payment.
     */
    String M4366_APPName;
    private M4366SDK(){}
    public static M4366SDK getInstance(){
        if(instance == null){
            instance = new M4366SDK();
        }
        return instance;
    }

    public void initSDK(Activity activity,SDKParams sdkParams){
        context = U8SDK.getInstance().getContext();
        // The app name is read before the platform is initialized, so it is set before any payment
        // can be made.
        M4366_APPName = sdkParams.getString("M4366_APPName");
        initSDK();
    }

    public void initSDK(){
        // The platform is configured for landscape and with setOpenAccredit(true) before
        // initApplication receives the config.
        MasterConfig masterConfig = new MasterConfig();
        masterConfig.setLandscape(true);
        masterConfig.setOpenAccredit(true);
        // Application-level init runs before the Activity is attached through initGameActivity,
        // and masterSDK is assigned between the two.
        MasterSDK.getInstance().initApplication(U8SDK.getInstance().getApplication(), masterConfig);
        masterSDK = MasterSDK.getInstance();
        masterSDK.initGameActivity(U8SDK.getInstance().getContext());
        // Code 1 is reported as soon as both init calls return, before the logout callback and
        // Activity adapter are registered.
        U8SDK.getInstance().onResult(1, "init success");
        // A logout started by the platform becomes U8SDK.onLogout; a failed one is reported as
        // code 9.
        masterSDK.setLogoutCallback(new MasterCallBack<String>() {
            @Override
            public void onSuccess(String msg) {
                U8SDK.getInstance().onLogout();
            }

            @Override
            public void onFailed(MasterErrorInfo masterErrorInfo) {
                U8SDK.getInstance().onResult(9, "logout fail");
            }
        });
        // Registers an adapter that relays each Activity event to MasterSDK, using the stored
        // Activity rather than any event argument.
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onCreate() {
                // onCreate, onActivityResult, onNewIntent, onConfigurationChanged and the
                // permission callback run the adapter's default first, then notify MasterSDK.
                super.onCreate();
                masterSDK.onCreate(context);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                masterSDK.onActivityResult(context, requestCode, resultCode, data);
            }

            @Override
            public void onResume() {
                // In onResume, onPause, onStop, onRestart and onDestroy, MasterSDK is notified
                // before the adapter's default handling.
                masterSDK.onResume(context);
                super.onResume();
            }

            @Override
            public void onPause() {
                masterSDK.onPause(context);
                super.onPause();
            }

            @Override
            public void onStop() {
                masterSDK.onStop(context);
                super.onStop();
            }

            @Override
            public void onRestart() {
                masterSDK.onRestart(context);
                super.onRestart();
            }

            @Override
            public void onDestroy() {
                masterSDK.onDestroy(context);
                super.onDestroy();
            }

            @Override
            public void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                masterSDK.onNewIntent(context, intent);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                masterSDK.onConfigurationChanged(context, newConfig);
            }

            @Override
            public void onRequestPermissionResult(int requestCode,String[] permissions, int[] grantResults) {
                super.onRequestPermissionResult(requestCode,permissions,grantResults);
                // The stored context fills the Activity parameter of onRequestPermissionsResult.
                masterSDK.onRequestPermissionsResult(context,requestCode, permissions, grantResults);
            }
        });
    }
    public void login(){
        // Needs initSDK first, since masterSDK is null before it; the result goes to
        // loginCallBack.
        masterSDK.login(U8SDK.getInstance().getContext(), loginCallBack);
    }

    /**
     * Shared by every login call. On success it records the username and age and sends U8 a JSON
     * of username and token; on failure it reports code 5.
     */
    private MasterCallBack<MasterGotUserInfo> loginCallBack = new MasterCallBack<MasterGotUserInfo>() {
        @Override
        public void onSuccess(MasterGotUserInfo userInfo) {
            isLogin=true;
            username=userInfo.getUserName();
            age=userInfo.getAge();
            String token =userInfo.getToken();
            // For user abc with token t1, U8 receives a JSON object whose username is abc and
            // whose token is t1.
            String loginResult = encodeLoginResult(username,token);
            U8SDK.getInstance().onLoginResult(loginResult);
        }

        @Override
        public void onFailed(MasterErrorInfo masterErrorInfo) {
            U8SDK.getInstance().onResult(5, "fail");
            isLogin=false;
        }
    };

    private String encodeLoginResult(String userName, String token){
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("username", userName);
            jsonObj.put("token", token);
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    public void Pay(PayParams payParams){

        // The role snapshot sends the level as text, a balance of "0", and the username from the
        // last login, which is null if no login has succeeded.
        MasterCpUserInfo masterCpUserInfo = new MasterCpUserInfo.Builder().setRoleName(payParams.getRoleName())
                .setRoleId(payParams.getRoleId()).setUserName(username)
                .setGameLevel(payParams.getRoleLevel()+"").setVipLevel(payParams.getVip())
                .setZoneId(payParams.getServerId()).setZoneName(payParams
                        .getServerName()).setBalance("0").build();
        MasterCpPayInfo masterCpPayInfo = new MasterCpPayInfo();
        // The U8 order ID is set here as terminalId and again below as extraData.
        masterCpPayInfo.setTerminalId(payParams.getOrderID());
        masterCpPayInfo.setCpUserInfo(masterCpUserInfo);
        masterCpPayInfo.setDeveloperUrl(payParams.getExtension());//扩展字段
        // The price goes through string concatenation; for example, an int price of 6 is sent as
        // "6".
        masterCpPayInfo.setAmount(payParams.getPrice()+"");
        // The ratio is fixed at 10, and count is fixed at 1 below, so each order is for one unit
        // of the product.
        masterCpPayInfo.setRatio(10);
        masterCpPayInfo.setProductName(payParams.getProductName());
        masterCpPayInfo.setProductId(payParams.getProductId());
        masterCpPayInfo.setAppName(M4366_APPName);
        masterCpPayInfo.setZoneId(payParams.getServerId());
        masterCpPayInfo.setZoneName(payParams.getServerName());
        masterCpPayInfo.setExtraData(payParams.getOrderID());//透传订单号
        masterCpPayInfo.setProductNameNoCount(payParams.getProductName());
        masterCpPayInfo.setCount(1);
        //调用支付接口，发起支付
        masterSDK.doPayBySDK(context,masterCpPayInfo,new MasterCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                U8SDK.getInstance().onResult(10, "pay success");
            }

            @Override
            public void onFailed(MasterErrorInfo masterErrorInfo) {
                U8SDK.getInstance().onResult(11, "pay fail");
            }
        });
    }

    public void exit(){
        // quit is called only when the platform has its own quit UI. Confirming destroys the SDK,
        // finishes the Activity and ends the process, while cancel does nothing and the game keeps
        // running.
        if(masterSDK.hadPlatformQuitUI()){
            masterSDK.quit(context, new MasterQuitCallBack(){
                @Override
                public void quit() {
                    masterSDK.destroySDK(context);
                    context.finish();
                    System.exit(0);
                }

                @Override
                public void cancel() {

                }

            });

        }else{
            // 使用游戏的退出UI
            Toast.makeText(context, "使用游戏的退出UI", Toast.LENGTH_LONG).show();
        }
    }

    public void logout(){
        // This overload takes no callback; the outcome arrives through the logout callback
        // registered in initSDK.
        masterSDK.logout(context);
    }

    public void realname(){
        // Reports the age from the last login as text under code 29, which is "0" before any
        // login.
        U8SDK.getInstance().onResult(29, age+"");
    }

    public void submitExtraData(UserExtraData extraData){
        Log.d("U8SDK", "sbumitExtraData in M4366:" + extraData.getDataType());
        try {
            // A type of 0 means no data type matched, and nothing is submitted. TYPE_ENTER_GAME
            // keeps the default ENTER_SERVER action; for example, TYPE_LEVEL_UP gives type 3 and
            // UPGRADE.
            int type =0;
            MasterGameAction action = MasterGameAction.ENTER_SERVER;
            switch (extraData.getDataType()){
                case UserExtraData.TYPE_CREATE_ROLE:
                    type = 2;
                    action = MasterGameAction.CREATE_ROLE;
                    break;
                case UserExtraData.TYPE_ENTER_GAME:
                    type = 1;
                    break;
                case UserExtraData.TYPE_LEVEL_UP:
                    type = 3;
                    action = MasterGameAction.UPGRADE;
                    break;
            }
            if(type > 0) {
                MasterPlatformSubUserInfo.Builder builder = new MasterPlatformSubUserInfo.Builder();
                // Fields the game does not track are set to fixed constants. Only the username,
                // role, level, zone, creation time and VIP values come from the live data, and the
                // zone ID is sent as text.
                builder.setPower(0)
                        .setTransitionNumber(100)
                        .setProfessionId("101")
                        .setProfession("无")
                        .setGuildName("无")
                        .setGuildId("0")
                        .setGuildTitleId("0")
                        .setGuildTitleName("无")
                        .setGender("无")
                        .setUserName(username)
                        .setRoleName(extraData.getRoleName())
                        .setRoleId(extraData.getRoleID())
                        .setGameLevel(extraData.getRoleLevel())
                        .setZoneId(extraData.getServerID() + "")
                        .setZoneName(extraData.getServerName())
                        .setRoleCTime(extraData.getRoleCreateTime())
                        .setVipLevel(extraData.getVip());
                builder.setFriendsList(null);
                masterSDK.submitUserInfo(context, action, builder.build());
                }
            }catch (Exception e){
            // Any Exception thrown while building or submitting is printed here, so the caller
            // never sees it.
            e.printStackTrace();
            }
    }
}
