/*
 * Reports device activation. The game id, referer, IMEI, OAID, UUID, model and OS version are
 * joined by HttpUtil.prepareParam and RSA-encrypted into one data field, which is sent with a
 * millisecond timestamp. The data_active flag is saved only after a success code, so a failed post
 * leaves it unset.
 */
package com.cs.csgamesdk.util.v2;

import android.content.Context;

import com.cs.csgamesdk.http.HttpUtil;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.OaIdUtils;
import com.cs.csgamesdk.util.RsaTool;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.listener.IHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Device activation: posted once per installation, encrypted like a login.
 */
public class ActiveUtil {

    public static void active(final Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        params.put("referer", CSGameSDK.mGameParams.getReferer());
        params.put("device_imei", DeviceManager.getInstance().getImei(context));
        params.put("device_oaid", OaIdUtils.getOAID());
        params.put("uuid", DevicesUtil.getUUID(context));
        params.put("device_model", DevicesUtil.getPhoneModel());
        params.put("device_os", DevicesUtil.getSysVersion());
        Map<String, Object> body = new HashMap<>();
        body.put("data", RsaTool.encrypt(HttpUtil.prepareParam(params)));
        // The timestamp is sent in plain text beside the encrypted data.
        body.put("timestamp", System.currentTimeMillis() + "");
        AccountUtil.postQuietly(context, "https://api.gamesdk.example/report/deviceActive", body, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                SharedPreferenceUtil.savePreference(context, "data_active", true);
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
