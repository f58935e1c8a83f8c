package com.cs.csgamesdk.util.v2;

import android.content.Context;

import com.cs.csgamesdk.entity.KefuBean;
import com.cs.csgamesdk.entity.RealNameSwitch;
import com.cs.csgamesdk.http.HttpAsyncTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.SPConfigUtil;
import com.cs.csgamesdk.util.listener.IUserProtocolListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The switches the platform sets per game: user protocol, real-name rules, customer service.
 */
public class SwitchController {

    /**
     * Asks the platform item api_code for this game; data is null when the request or the
     * answer failed.
     */
    static void getItem(Context context, String apiCode, final Map<String, Object> extra, final IData callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("api_code", apiCode);
        params.put("game_id", CSGameSDK.mGameParams == null ? "" : CSGameSDK.mGameParams.getGameId());
        if (extra != null) {
            params.putAll(extra);
        }
        HttpAsyncTask.newInstance().doPost(context, Constant.CUSTOMAPI, params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                JSONObject data = null;
                try {
                    JSONObject json = new JSONObject(response);
                    if (Constant.SUCCESS.equals(json.optString("code"))) {
                        data = json.optJSONObject("data");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onData(data);
            }

            @Override
            public void onCancel() {
                callback.onData(null);
            }
        });
    }

    interface IData {
        void onData(JSONObject data);
    }

    /**
     * The user protocol switch and its two pages. Without an answer the switch counts as off.
     */
    public static void userProtocol(Context context, final IUserProtocolListener listener) {
        getItem(context, "userProtocol", null, new IData() {
            @Override
            public void onData(JSONObject data) {
                if (data == null) {
                    listener.onResult(false, "", "");
                } else {
                    listener.onResult(data.optInt("switch") == 1, data.optString("user_url"), data.optString("privacy_url"));
                }
            }
        });
    }

    /**
     * The real-name switches of this game; the anti-addiction timers restart with them.
     */
    public static void realName(final Context context) {
        getItem(context, "realNameSwitch", null, new IData() {
            @Override
            public void onData(JSONObject data) {
                if (data != null) {
                    RealNameSwitch.getInstance().setOpenLimit(data.optInt("open_limit") == 1);
                    RealNameSwitch.getInstance().setForce(data.optInt("force") == 1);
                }
                FcmManager.getInstance().restart(context);
            }
        });
    }

    /**
     * The service QQ of this game.
     */
    public static void kefuCommon(Context context) {
        getItem(context, "KefuCommon", null, new IData() {
            @Override
            public void onData(JSONObject data) {
                if (data != null) {
                    KefuBean.getInstance().setQq(data.optString("qq"));
                }
            }
        });
    }

    /**
     * The VIP QQ shows once the account has paid at least amount yuan in all.
     */
    public static void parseAmount(final Context context, final float amount) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("access_token", SPConfigUtil.getAccessToken(context));
        HttpAsyncTask.newInstance().doPost(context, Constant.USERINFO, extra, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                // Decided anew for each account: shown only when this answer says it has paid enough.
                KefuBean.getInstance().setShowVip(false);
                try {
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    if (data != null && data.optDouble("total_pay", 0) >= amount) {
                        displayVip(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                KefuBean.getInstance().setShowVip(false);
            }
        });
    }

    public static void displayVip(Context context) {
        KefuBean.getInstance().setShowVip(true);
    }
}
