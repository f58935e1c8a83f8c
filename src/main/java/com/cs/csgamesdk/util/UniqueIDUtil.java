/*
 * Gets a device id from the platform and caches it in shared preferences under
 * Constant.JSUNIQUEID. The callback form posts the Android id, UUID and phone model. When the
 * answer has a success code and a non-empty id, it stores the id before calling onSuccess, so the
 * plain getter returns it from then on. Any other answer, a parse error or a cancel ends in
 * onFailure.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.cs.csgamesdk.http.HttpAsyncTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The device id the platform made for this device, kept once it is known.
 */
public class UniqueIDUtil {

    /**
     * The stored id, or "" before the platform has given one.
     */
    public static String getUniqueId(Context context) {
        return (String) SharedPreferenceUtil.getPreference(context, Constant.JSUNIQUEID, "");
    }

    /**
     * Asks the platform for an id, stores it and hands it on.
     */
    public static void getUniqueId(final Context context, final CSCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("android_id", DevicesUtil.getAndroidId(context));
        params.put("uuid", DevicesUtil.getUUID(context));
        params.put("device_model", DevicesUtil.getPhoneModel());
        HttpAsyncTask.newInstance().doPost(context, Constant.URL_DEVICEID, params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // optString gives "" when unique_id is absent, and a missing data object also
                    // gives "", so the empty check below routes both cases to onFailure.
                    String id = json.optJSONObject("data") == null ? "" : json.optJSONObject("data").optString("unique_id");
                    if (Constant.SUCCESS.equals(json.optString("code")) && !TextUtils.isEmpty(id)) {
                        SharedPreferenceUtil.savePreference(context, Constant.JSUNIQUEID, id);
                        callback.onSuccess(200, id);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after a non-success code, an empty id or a JSON error, so the callback
                // hears exactly one outcome per response.
                callback.onFailure();
            }

            @Override
            public void onCancel() {
                callback.onFailure();
            }
        });
    }
}
