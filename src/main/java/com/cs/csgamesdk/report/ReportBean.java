/*
 * Holds one process-wide set of report fields that setters fill piecemeal as the account and role
 * become known. Each report gets its own map copy.
 */
package com.cs.csgamesdk.report;

import java.util.HashMap;
import java.util.Map;

/**
 * The account, role and device facts every report carries.
 */
public class ReportBean {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ReportBean instance;

    private String gameid;
    private String device_oaid;
    private String uid;
    private String register_time;
    private String reg_type;
    private String servername;
    private String roleid;
    private String rolename;
    private String game_sid;

    public static ReportBean getInstance() {
        if (instance == null) {
            instance = new ReportBean();
        }
        return instance;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setDevice_oaid(String device_oaid) {
        this.device_oaid = device_oaid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public void setReg_type(String reg_type) {
        this.reg_type = reg_type;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setGame_sid(String game_sid) {
        this.game_sid = game_sid;
    }

    /**
     * A new HashMap each time, so Report can add keys without affecting later reports; fields
     * never set go in as null values, e.g. uid stays null until setUid is called.
     */
    Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("gameid", gameid);
        map.put("device_oaid", device_oaid);
        map.put("uid", uid);
        map.put("register_time", register_time);
        map.put("reg_type", reg_type);
        map.put("servername", servername);
        map.put("roleid", roleid);
        map.put("rolename", rolename);
        map.put("game_sid", game_sid);
        return map;
    }
}
