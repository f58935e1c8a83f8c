/*
 * Role report the game builds with the nested Builder, which writes each field into a single
 * instance and returns that instance from build without copying. Eighteen fields can be set, but
 * getters exist for only eight: power, user name, role name, role id, game level, zone id, zone
 * name and VIP level. Fields left unset stay null, or zero for the three numeric ones.
 */
package com.ralleren.master.entity.user;

import java.util.List;

/**
 * A role report from the game.
 */
public class MasterPlatformSubUserInfo {

    /**
     * One of three numeric fields with transitionNumber and roleCTime; each defaults to zero when
     * its setter is never called.
     */
    private long power;
    private int transitionNumber;
    private String professionId;
    private String profession;
    private String guildName;
    private String guildId;
    private String guildTitleId;
    private String guildTitleName;
    private String gender;
    private String userName;
    private String roleName;
    private String roleId;
    /**
     * Levels are strings here, so any ordering or comparison needs the reader to parse them first.
     */
    private String gameLevel;
    private String zoneId;
    private String zoneName;
    /**
     * A long with no unit or range checked here.
     */
    private long roleCTime;
    private String vipLevel;
    /**
     * The caller's list itself is stored, so adding to it after build changes the report, and null
     * stays null.
     */
    private List<String> friendsList;

    public long getPower() {
        return power;
    }

    public String getUserName() {
        return userName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getGameLevel() {
        return gameLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public static class Builder {
        /**
         * Single target instance; build hands out this object, so one Builder yields one report.
         */
        private final MasterPlatformSubUserInfo info = new MasterPlatformSubUserInfo();

        public Builder setPower(long power) {
            info.power = power;
            return this;
        }

        public Builder setTransitionNumber(int transitionNumber) {
            info.transitionNumber = transitionNumber;
            return this;
        }

        public Builder setProfessionId(String professionId) {
            info.professionId = professionId;
            return this;
        }

        public Builder setProfession(String profession) {
            info.profession = profession;
            return this;
        }

        public Builder setGuildName(String guildName) {
            info.guildName = guildName;
            return this;
        }

        public Builder setGuildId(String guildId) {
            info.guildId = guildId;
            return this;
        }

        public Builder setGuildTitleId(String guildTitleId) {
            info.guildTitleId = guildTitleId;
            return this;
        }

        public Builder setGuildTitleName(String guildTitleName) {
            info.guildTitleName = guildTitleName;
            return this;
        }

        public Builder setGender(String gender) {
            info.gender = gender;
            return this;
        }

        public Builder setUserName(String userName) {
            info.userName = userName;
            return this;
        }

        public Builder setRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public Builder setRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public Builder setGameLevel(String gameLevel) {
            info.gameLevel = gameLevel;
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

        public Builder setRoleCTime(long roleCTime) {
            info.roleCTime = roleCTime;
            return this;
        }

        public Builder setVipLevel(String vipLevel) {
            info.vipLevel = vipLevel;
            return this;
        }

        public Builder setFriendsList(List<String> friendsList) {
            info.friendsList = friendsList;
            return this;
        }

        /**
         * No field is required: build succeeds with everything null or zero, since nothing here
         * checks the values.
         */
        public MasterPlatformSubUserInfo build() {
            return info;
        }
    }
}
