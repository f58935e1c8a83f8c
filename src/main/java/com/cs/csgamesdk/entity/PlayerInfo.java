/*
 * Keeps one shared instance of the last role reported, made on the first getInstance call. Each
 * setter overwrites only its own field, so until a report sets all of them the instance can mix
 * values from different reports. type records which kind of report came last.
 */
package com.cs.csgamesdk.entity;

/**
 * The role the game reported last.
 */
public class PlayerInfo {

    /**
     * The kinds of report a role update can be.
     */
    public enum TYPE {
        CREATE_ROLE, ENTER_SERVER, UPGRADE, VIP, POWER
    }

    private static PlayerInfo instance;

    /**
     * Null until a report sets it.
     */
    private TYPE type;
    private String userName;
    private String roleId;
    private String roleName;
    /**
     * The level is stored as text, as the game passes it.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vipLevel;
    /**
     * A number rather than text, 0 until set.
     */
    private long power;

    public static PlayerInfo getInstance() {
        if (instance == null) {
            instance = new PlayerInfo();
        }
        return instance;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }
}
