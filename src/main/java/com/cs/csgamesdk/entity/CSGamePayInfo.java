/*
 * Carries an order's fields as strings, with a getter and setter each. hasAllNeededParams checks
 * six of them in a fixed order and, for the first one that is empty, shows a message through
 * CommonUtil and stops. userId, server_name, roleId and productName are never checked, so they may
 * stay null.
 */
package com.cs.csgamesdk.entity;

import android.content.Context;
import android.text.TextUtils;

import com.cs.csgamesdk.util.CommonUtil;

/**
 * One order as CSGameSDK.doPay takes it.
 */
public class CSGamePayInfo {

    private String userId;
    private String username;
    private String total_fee;
    private String gameID;
    private String server;
    private String server_name;
    private String roleId;
    private String roleName;
    private String productName;
    private String extra_info;

    /**
     * False, with a message naming the first missing field, unless the account, amount, game,
     * server, role and order are all there.
     */
    public boolean hasAllNeededParams(Context context) {
        // Each entry pairs the name used in the message with its value. Their order decides what
        // is reported: with both username and gameID empty, the message names username.
        String[][] needed = {
                {"username", username}, {"total_fee", total_fee}, {"gameID", gameID},
                {"server", server}, {"roleName", roleName}, {"extra_info", extra_info}};
        for (String[] field : needed) {
            // TextUtils.isEmpty treats null and "" the same, so a field that was never set fails
            // just as an empty one does.
            if (TextUtils.isEmpty(field[1])) {
                CommonUtil.showMessage(context, "支付参数缺少：" + field[0]);
                return false;
            }
        }
        // True only when all six values are non-empty; their contents are not checked.
        return true;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getGameID() {
        return gameID;
    }

    public void setGameID(String gameID) {
        this.gameID = gameID;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }
}
