/*
 * Builds the common parameters for red-packet requests and manages the role's red-packet user.
 * post is the shared sender for the hb package. roleParams reads the game id, the logged-in user
 * name and the current PlayerInfo role. create and existRole both pass the answer to fillDetails,
 * which loads data.user into HbUserDetailInfo when it is present.
 */
package com.cs.csgamesdk.util.hb;

import android.content.Context;

import com.cs.csgamesdk.entity.HbUserDetailInfo;
import com.cs.csgamesdk.entity.PlayerInfo;
import com.cs.csgamesdk.http.HttpAsyncTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.listener.IHbDataListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The red-packet user of the current role: created with the role, and its details in
 * HbUserDetailInfo.
 */
public class HbUserUtil {

    static final String URL_CREATE = Constant.BASE_URL + "hb/createUser";
    static final String URL_EXIST = Constant.BASE_URL + "hb/existRole";

    /**
     * HbReportUtil.report passes a null callBack here.
     */
    static void post(Context context, String url, Map<String, Object> params, CSMasterHttpCallBack callBack) {
        HttpAsyncTask.newInstance().doPost(context, url, params, null, callBack);
    }

    /**
     * The game, account and role the red-packet requests are for.
     */
    static Map<String, Object> roleParams() {
        // Builds a new map on each call, so callers can add or overwrite keys, as existRole does
        // for server and role.
        PlayerInfo player = PlayerInfo.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        params.put("username", CSGameSDK.userName);
        params.put("role_id", player.getRoleId());
        params.put("role_name", player.getRoleName());
        params.put("server_id", player.getServerId());
        params.put("server_name", player.getServerName());
        return params;
    }

    private static void fillDetails(String response) {
        try {
            JSONObject data = new JSONObject(response).optJSONObject("data");
            // A missing data or user object is skipped. Parse errors are only printed, so the
            // details keep their earlier values.
            if (data != null && data.optJSONObject("user") != null) {
                HbUserDetailInfo.initDetails(data.optJSONObject("user"), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the red-packet user for the role the game just created.
     */
    public static void create(Context context) {
        Map<String, Object> params = roleParams();
        params.put("role_level", PlayerInfo.getInstance().getRoleLevel());
        post(context, URL_CREATE, params, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                fillDetails(response);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Whether the role has a red-packet user; when it has, its details are loaded first.
     */
    public static void existRole(Context context, String serverId, String roleId, final IHbDataListener<Boolean> listener) {
        Map<String, Object> params = roleParams();
        // The given server and role replace the current PlayerInfo values, so any role can be
        // checked, not only the active one.
        params.put("server_id", serverId);
        params.put("role_id", roleId);
        post(context, URL_EXIST, params, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                // Details load before the listener runs, so it can read them when exist is true.
                fillDetails(response);
                boolean exist = false;
                try {
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    // Only exist equal to 1 counts. Missing data, any other value, bad JSON or a
                    // cancel gives false.
                    exist = data != null && data.optInt("exist") == 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onSuccess(exist);
            }

            @Override
            public void onCancel() {
                listener.onSuccess(false);
            }
        });
    }
}
