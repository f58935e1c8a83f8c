/*
 * Builds the request parameter map for login and registration. buildLoginParams picks one of three
 * forms: mobile number with SMS code, mobile number with a stored login token, or account and
 * password. Each form starts from buildCommonParams' device and game fields and adds its own keys.
 * The token form is chosen only when the call is not a mobile login and the user name is a phone
 * number with a stored token, auto login is on and this is not a first login; the listener is told
 * before that map is built.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录注册接口参数
 *
 */

public class LoginParamsUtils {

    public interface ILoginParamsListener {
        void isMobileLoginbyToken();
    }

    /**
     * listener is used only on the token path and is not null-checked, so it must be non-null
     * whenever that path can be taken.
     */
    public static Map<String, Object> buildLoginParams(Context context, GameParams params,
                                                       boolean isMobileLogin,
                                                       String userName, String password,
                                                       ILoginParamsListener listener) {
        Map<String, Object> map = new HashMap<>();
        //手机注册登录
        if (isMobileLogin) {
            // Here the password argument carries the SMS captcha and userName the mobile number.
            map = buildPhoneCodeParams(context, params, userName, password);
        } else {
            // The checks stop at the first false, so the token store and preferences are read only
            // for user names that pass the phone-number test.
            if (CommonUtil.isPhoneNum(context, userName) && hasPhoneToken(userName)
                    && SPConfigUtil.isAutoLogin(context) //自动登录
                    && !SPConfigUtil.isFirstLogin(context)) { //用户打开游戏第一次登录或者点击切换账号
                listener.isMobileLoginbyToken();
                map = buildPhoneTokenParams(context, params, userName);
            } else {
                //账号登录
                map = buildAccountLoginParams(context, params, userName, password);
            }
        }
        return map;
    }

    private static boolean hasPhoneToken(String userName) {
        return !TextUtils.isEmpty(MobileLoginUtils.getMobileLoginToken(userName));
    }

    private static Map<String, Object> buildCommonParams(Context context, GameParams params) {
        // getImei can return empty, for example without permission in its first ten seconds; the
        // stored unique ID then fills device_imei.
        String imei = DeviceManager.getInstance().getImei(context);
        if (TextUtils.isEmpty(imei)) {
            imei = UniqueIDUtil.getUniqueId(context);
        }
        String deviceModel = Build.MODEL;
        String deviceOs = "Android " + Build.VERSION.RELEASE;
        String deviceNetwork = NetWorkUtil.getNetworkType(context);

        Map<String, Object> map = new HashMap<>();
        map.put("uuid", DevicesUtil.getUUID(context));
        map.put("device_imei", imei);
        // Comes from the OaIdUtils cache, so it is an empty string until the OAID init callback
        // has stored a value.
        map.put("device_oaid", OaIdUtils.getOAID());
        map.put("platform", "android");
        map.put("device_os", deviceOs);
        map.put("device_brand", DevicesUtil.getBrand());
        map.put("device_model", deviceModel);
        map.put("device_network", deviceNetwork);
        map.put("sdk_version", SdkPropertiesUtil.getSDKVersionName(context));
        // With null params the referer and game_id keys are left out entirely; with a params
        // object, null fields are sent as empty strings.
        if (null != params) {
            map.put("referer", params.getReferer() == null ? "" : params.getReferer());
            map.put("game_id", params.getGameId() == null ? "" : params.getGameId());
        }
        return map;
    }

    private static Map<String, Object> buildAccountLoginParams(Context context, GameParams params,
                                                               String userName, String password) {
        Map<String, Object> map = new HashMap<>(buildCommonParams(context, params));
        map.put("username", userName);
        map.put("password", password);
        return map;
    }

    private static Map<String, Object> buildPhoneCodeParams(Context context, GameParams params,
                                                            String userName, String code) {
        Map<String, Object> map = new HashMap<>(buildCommonParams(context, params));
        map.put("mobile", userName);
        map.put("captcha_code", code);
        return map;
    }

    private static Map<String, Object> buildPhoneTokenParams(Context context, GameParams params, String userName) {
        Map<String, Object> map = new HashMap<>(buildCommonParams(context, params));
        map.put("access_token", MobileLoginUtils.getMobileLoginToken(userName));
        return map;
    }


}
