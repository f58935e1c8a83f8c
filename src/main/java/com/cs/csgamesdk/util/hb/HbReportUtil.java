/*
 * Posts the role's name, ids, server, level, vip, power and report type to hb/report with no
 * callback, so the answer is ignored.
 */
package com.cs.csgamesdk.util.hb;

import android.content.Context;

import com.cs.csgamesdk.entity.PlayerInfo;
import com.cs.csgamesdk.util.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the role's progress to the red-packet activity, which moves its tasks on.
 */
public class HbReportUtil {

    static final String URL_REPORT = Constant.BASE_URL + "hb/report";

    public static void report(Context context, PlayerInfo playerInfo) {
        Map<String, Object> params = new HashMap<>();
        // Unlike roleParams, these params send no game id.
        params.put("username", playerInfo.getUserName());
        params.put("role_id", playerInfo.getRoleId());
        params.put("server_id", playerInfo.getServerId());
        // getType() must not be null; name() sends the enum constant's name.
        params.put("type", playerInfo.getType().name());
        params.put("role_level", playerInfo.getRoleLevel());
        params.put("vip", playerInfo.getVipLevel());
        params.put("power", playerInfo.getPower());
        HbUserUtil.post(context, URL_REPORT, params, null);
    }
}
