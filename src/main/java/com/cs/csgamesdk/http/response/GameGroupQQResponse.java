/*
 * Holds the gameGroupQQ answer as plain fields with getters and setters. code is kept as text, so
 * a check against it compares strings. The group key, group number and both money thresholds sit
 * in the nested Data.
 */
package com.cs.csgamesdk.http.response;

/**
 * The answer of user/gameGroupQQ.
 */
public class GameGroupQQResponse {

    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Both money values stay text here; any comparison must parse them first.
     */
    public static class Data {
        private String key;
        private String player_qq_group;
        private String notify_charge_money;
        private String notify_charge_qq_money;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getPlayer_qq_group() {
            return player_qq_group;
        }

        public void setPlayer_qq_group(String player_qq_group) {
            this.player_qq_group = player_qq_group;
        }

        public String getNotify_charge_money() {
            return notify_charge_money;
        }

        public void setNotify_charge_money(String notify_charge_money) {
            this.notify_charge_money = notify_charge_money;
        }

        public String getNotify_charge_qq_money() {
            return notify_charge_qq_money;
        }

        public void setNotify_charge_qq_money(String notify_charge_qq_money) {
            this.notify_charge_qq_money = notify_charge_qq_money;
        }
    }
}
