/*
 * Role data attached to a pay request, made through the nested Builder; only role name, role id
 * and user name can be read back. Unset fields stay null.
 */
package com.ralleren.master.entity.user;

/**
 * The paying role, as the game gives it.
 */
public class MasterCpUserInfo {

    private String roleName;
    private String roleId;
    private String userName;
    private String gameLevel;
    private String vipLevel;
    private String zoneId;
    private String zoneName;
    /**
     * Balance is text, with no format enforced.
     */
    private String balance;

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getUserName() {
        return userName;
    }

    public static class Builder {
        /**
         * One instance per Builder; every setter writes straight into it and returns the Builder
         * for chaining.
         */
        private final MasterCpUserInfo info = new MasterCpUserInfo();

        public Builder setRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public Builder setRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public Builder setUserName(String userName) {
            info.userName = userName;
            return this;
        }

        public Builder setGameLevel(String gameLevel) {
            info.gameLevel = gameLevel;
            return this;
        }

        public Builder setVipLevel(String vipLevel) {
            info.vipLevel = vipLevel;
            return this;
        }

        public Builder setZoneId(String zoneId) {
            info.zoneId = zoneId;
            return this;
        }

        public Builder setZoneName(String zoneName) {
            info.zoneName = zoneName;
            return this;
        }

        public Builder setBalance(String balance) {
            info.balance = balance;
            return this;
        }

        /**
         * Returns that same instance, not a copy: a setter called after build still changes the
         * built object, and reusing one Builder for a second user overwrites the first.
         */
        public MasterCpUserInfo build() {
            return info;
        }
    }
}
