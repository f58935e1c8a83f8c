/*
 * Sends account requests and turns the platform's JSON answers into IHttpCallback results. post
 * and postQuietly share request, which calls onSuccess with the raw response when code equals
 * Constant.SUCCESS and onFailure otherwise. Only the post form shows a message. sendLoginMsgCode
 * checks the phone first and starts the countdown only after a successful send.
 * getPhoneNobyAccount reads the bound mobile straight from the answer's data.
 */
package com.cs.csgamesdk.util.v2;

import android.content.Context;

import com.cs.csgamesdk.http.HttpAsyncTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.listener.IBindPhoneListener;
import com.cs.csgamesdk.util.listener.IHttpCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Account requests: SMS codes and the bound phone.
 */
public class AccountUtil {

    /**
     * Posts the params; a "1" answer goes to onSuccess, any other shows the platform's message.
     */
    public static void post(Context context, String url, Map<String, Object> params, IHttpCallback callback) {
        request(context, url, params, true, callback);
    }

    /**
     * Posts the params; a "1" answer goes to onSuccess, any other to onFailure, with no message.
     */
    public static void postQuietly(Context context, String url, Map<String, Object> params, IHttpCallback callback) {
        request(context, url, params, false, callback);
    }

    private static void request(final Context context, String url, Map<String, Object> params, final boolean showFailure, final IHttpCallback callback) {
        HttpAsyncTask.newInstance().doPost(context, url, params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                // Fallback text for a cancel, bad JSON, or a failure answer without msg. A msg
                // present in the answer replaces it.
                String msg = "网络出错请稍后重试";
                try {
                    JSONObject json = new JSONObject(response);
                    // Only the code field decides success. The whole response is passed on for the
                    // caller to parse.
                    if (Constant.SUCCESS.equals(json.optString("code"))) {
                        callback.onSuccess(response);
                        return;
                    }
                    msg = json.optString("msg", msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (showFailure) {
                    CommonUtil.showMessage(context, msg);
                }
                // Every path except the success return ends here, so the callback hears exactly
                // one result per response.
                callback.onFailure();
            }

            @Override
            public void onCancel() {
                if (showFailure) {
                    CommonUtil.showMessage(context, "网络出错请稍后重试");
                }
                callback.onFailure();
            }
        });
    }

    /**
     * Sends a login code to the phone; the button counts down once it is sent.
     */
    public static void sendLoginMsgCode(Context context, String phone, final AuthCodeTimer timer, final IHttpCallback callback) {
        // An invalid phone fails at once and no request is sent.
        if (!CommonUtil.checkPhone(context, phone)) {
            callback.onFailure();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        post(context, Constant.SEND_PHONE_MESSAGE, params, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The countdown starts before the caller's onSuccess, and only after a successful
                // send.
                timer.start();
                callback.onSuccess(response);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * The phone bound to the account, if any.
     */
    public static void getPhoneNobyAccount(Context context, String userName, final IBindPhoneListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", userName);
        // Uses HttpAsyncTask directly instead of request, so the code field is not checked and no
        // message is shown.
        HttpAsyncTask.newInstance().doPost(context, Constant.CHECK_BIND_MOBILE, params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    // Only a non-empty mobile counts as bound. A missing data object, an empty
                    // number, bad JSON or a cancel calls fail.
                    if (data != null && !data.optString("mobile").isEmpty()) {
                        listener.success(data.optString("mobile"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.fail();
            }

            @Override
            public void onCancel() {
                listener.fail();
            }
        });
    }
}
