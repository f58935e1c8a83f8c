/*
 * Fetches the parent game id for the configured game and saves it through SPConfigUtil. It saves
 * only when the answer's data object has a pid key. The code field is not checked, and a missing
 * key, bad JSON or a cancel leaves the stored value unchanged.
 */
package com.cs.csgamesdk.util.v2;

import android.content.Context;

import com.cs.csgamesdk.http.HttpAsyncTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.SPConfigUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GiftUtil {

    /**
     * Stores the parent game id the platform gives for this game.
     */
    public static void storePid(final Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        HttpAsyncTask.newInstance().doPost(context, Constant.PID, params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    if (data != null && data.has("pid")) {
                        // optString turns a pid that is not a string, such as a number, into its
                        // text form.
                        SPConfigUtil.setParentId(context, data.optString("pid"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
