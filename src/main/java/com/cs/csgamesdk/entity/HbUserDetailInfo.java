/*
 * Holds a single shared record of a player's account, role, wallet, WeChat binding and
 * share-activity details, filled from a server JSON object. initDetails writes every parsed value
 * into the instance returned by getInstance and then passes that same instance to an optional
 * listener, so any caller of getInstance sees the latest parse. reset clears only names, level,
 * times and money, and keeps ids, codes and bindings. isCurrentRole compares this record with
 * PlayerInfo's current role and server and with an SDK property. dateToStamp turns the server's
 * time strings into epoch milliseconds.
 */
package com.cs.csgamesdk.entity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.util.SdkPropertiesUtil;
import com.cs.csgamesdk.util.listener.IHbDataListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class HbUserDetailInfo {


    private int id;
    private long userId;
    /**
     * Empty string rather than null, which is the same value reset restores.
     */
    private String userName="";
    private int gameId;
    private String code;
    private String refereeCode;
    private int refereeCount;
    private long roleId;
    private String inviter;
    private String bindTime;
    private String bindImei;
    private String bindOaid;
    /**
     * Money amounts are kept as the strings the server sends, with "0" as the default that reset
     * also restores.
     */
    private String money="0";
    private String totalMoney="0";
    private int serverId;
    private int cpServerId;
    private String roleName="";
    /**
     * A value of 0 or 1 lets initDetails accept the server's level; see the check in initDetails.
     */
    private int roleLevel=0;
    /**
     * Epoch milliseconds from dateToStamp, where 0 means the field was empty or could not be
     * parsed.
     */
    private long creatTime=0;
    private long createRoleTime=0;
    private String updateTime;
    private String ip;
    private String data;
    private String serverName="";
    private String wechatGameId;
    private String wechatUserName;
    private String wechatNickName;
    private String wechatImage;
    private String wechatOpenId;
    private String wechatAppid;
    private long wechatCreateTime;
    private int withdrawalNewerUsed;// 是否已使用新手免费提现特权 1 已使用过，0 未使用过
    private String mobile;// 手机号
    private String idCard;// 身份证

    private int giftCount;    //待领取礼包数量

    private String shareUrl;    //分享注册链接
    private String defaultRefereeCode;    //默认邀请码
    private boolean open;    //是否开启分享活动 false 隐藏 true 显示
    private String serverTime;            //系统当前时间

    //单例
    private static HbUserDetailInfo hbUserDetailInfo;

    /**
     * Lazily creates the instance on first call; every later call returns that same object, so all
     * readers share the fields that initDetails and reset write.
     */
    public static HbUserDetailInfo getInstance() {
        if (hbUserDetailInfo == null) {
            hbUserDetailInfo = new HbUserDetailInfo();
        }
        return hbUserDetailInfo;
    }

    /**
     * 解析数据
     */
    public static void initDetails(JSONObject obj, IHbDataListener<HbUserDetailInfo> iHbDataListener) {
        // Parsing mutates the shared instance in place, so each call overwrites the previous
        // values. Keys missing from obj become "" or 0 through the opt getters. obj must not be
        // null, because the next line dereferences it.
        HbUserDetailInfo info = getInstance();
        info.setId(obj.optInt("id"));
        info.setUserId(obj.optLong("user_id"));
        info.setUserName(obj.optString("username"));
        info.setGameId(obj.optInt("game_id"));
        info.setCode(obj.optString("code"));
        info.setRefereeCode(obj.optString("referee_code"));
        info.setRefereeCount(obj.optInt("referee_count"));
        info.setRoleId(obj.optLong("role_id"));
        info.setInviter(obj.optString("inviter"));
        info.setBindTime(obj.optString("bind_time"));
        info.setBindImei(obj.optString("bind_imei"));
        info.setBindOaid(obj.optString("bind_oaid"));
        info.setMoney(obj.optString("money"));
        info.setTotalMoney(obj.optString("total_money"));
        info.setServerId(obj.optInt("server_id"));
        info.setCpServerId(obj.optInt("cp_sid"));
        info.setRoleName(obj.optString("role_name"));

        //这里有可能把玩家原来登录角色的等级修改
        if (info.getRoleLevel() <= 1) {
            // The server level is taken only while the held level is 0 or 1. For example, a held
            // level of 1 with a server value of 30 becomes 30, but a held level of 35 stays 35
            // even if the server sends 30.
            info.setRoleLevel(
                    obj.optInt("role_level"));
        }

        //创建游戏账号时间
        info.setCreatTime(dateToStamp(obj.optString("created_at")));

        //创建游戏角色时间
        info.setCreateRoleTime(dateToStamp(obj.optString("create_role_time")));

        // The update time is stored as the raw string, unlike the two creation times above, which
        // go through dateToStamp.
        info.setUpdateTime(obj.optString("update_at"));
        info.setIp(obj.optString("ip"));
        info.setData(obj.optString("data"));
        // optJSONObject yields null when "wechat_info" is absent or is not an object, and that
        // case takes the else branch.
        JSONObject wechatInfo = obj.optJSONObject("wechat_info");
        if (wechatInfo != null) {
            info.setWechatGameId(wechatInfo.optString("game_id"));
            info.setWechatUserName(wechatInfo.optString("username"));
            info.setWechatNickName(wechatInfo.optString("nickname"));
            info.setWechatImage(wechatInfo.optString("headimgurl"));
            info.setWechatOpenId(wechatInfo.optString("openid"));
            info.setWechatAppid(wechatInfo.optString("appid"));
            info.setWechatCreateTime(wechatInfo.optLong("create_time"));
        }else {
            // Blanking every WeChat field stops a binding from an earlier parse from lingering on
            // the shared instance when this response has none.
            info.setWechatGameId("");
            info.setWechatUserName("");
            info.setWechatNickName("");
            info.setWechatImage("");
            info.setWechatOpenId("");
            info.setWechatAppid("");
            info.setWechatCreateTime(0);
        }
        info.setServerName(obj.optString("server_name"));
        info.setWithdrawalNewerUsed(obj.optInt("withdrawal_newer_used"));
        info.setMobile(obj.optString("mobile"));
        info.setIdCard(obj.optString("id_card"));
        info.setGiftCount(obj.optInt("gift_count"));

        // The share block is optional in the same way as wechat_info, and its absence hides the
        // activity.
        JSONObject shareActivityInfo = obj.optJSONObject("share_activity_info");
        if (shareActivityInfo != null) {
            info.setShareUrl(shareActivityInfo.optString("share_url"));
            info.setDefaultRefereeCode(shareActivityInfo.optString("default_referee_code"));
            // Only an "is_open" value of exactly 1 turns the activity on. A 0, any other number or
            // a missing key (read as 0) leaves it off.
            info.setOpen(shareActivityInfo.optInt("is_open")==1);
        }else {
            info.setShareUrl("");
            info.setDefaultRefereeCode("");
            info.setOpen(false);
        }
        info.setServerTime(obj.optString("server_time"));
        // The listener is optional and is called synchronously once every field is set. It
        // receives the shared instance itself, and nothing is called if parsing throws.
        if (iHbDataListener!=null){
            iHbDataListener.onSuccess(info);
        }
    }

    /**
     * Returns true only when all three checks hold: the "float_type" SDK property equals "2", this
     * object's role name equals PlayerInfo's, and the shared instance's server id matches
     * PlayerInfo's server id.
     */
    public boolean isCurrentRole(Context context) {

        boolean canPlay = "2".equals(SdkPropertiesUtil.getSdkProperty(context, "float_type"));
        boolean roleNameEqual = getRoleName().equals(PlayerInfo.getInstance().getRoleName());
        // The int id is compared as its decimal text. For example, 1001 becomes "1001", which
        // matches "1001" but not "01001" or " 1001".
        boolean serverIdEqual = String.valueOf(HbUserDetailInfo.getInstance().getServerId()).equals(PlayerInfo.getInstance().getServerId());

        // Logs the three intermediate flags at warning level before they are combined.
        Log.w("4366", "isCurrentRole: "+canPlay+"  "+roleNameEqual+"   "+serverIdEqual);



        // All three checks have already run at this point, so the property lookup and both
        // comparisons happen on every call, whatever their results.
        return canPlay && roleNameEqual && serverIdEqual;
    }


    /**
     * 将时间字符串转换成时间戳
     */
    public static long dateToStamp(String dateTime) {
        // Null or empty input returns 0 without attempting a parse.
        if (TextUtils.isEmpty(dateTime)) {
            return 0;
        }


        // A new formatter is built on each call, so no SimpleDateFormat state is shared between
        // callers. It uses the device's default time zone, so the same string can map to different
        // milliseconds on devices set to different zones.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //String类型转成long类型
        Date date = null;
        try {
            // DateFormat.parse(String) reads from the start and ignores any text after the seconds
            // field. A string with slashes instead of dashes throws instead.
            date = simpleDateFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A failed parse leaves date null, so callers get 0 for both empty and unparsable input
        // and cannot tell the two apart.
        if (date == null) {
            return 0;
        }
        return date.getTime();
    }


    /**
     * 重置数据
     */
    public void reset(){
        // Works on the shared instance rather than on this. It restores the same defaults as the
        // field initializers, and it leaves ids, codes, server ids, bindings, WeChat and share
        // fields untouched.
        HbUserDetailInfo info=getInstance();
        info.setCreatTime(0);
        info.setCreateRoleTime(0);
        info.setUserName("");
        info.setServerName("");
        info.setRoleName("");
        // A level of 0 means the next initDetails will accept the server's role level again.
        info.setRoleLevel(0);
        info.setMoney("0");
        info.setTotalMoney("0");
    }

    /**
     * Epoch milliseconds from dateToStamp, or 0.
     */
    public long getCreateRoleTime() {
        return createRoleTime;
    }

    public void setCreateRoleTime(long createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public String getWechatGameId() {
        return wechatGameId;
    }

    public void setWechatGameId(String wechatGameId) {
        this.wechatGameId = wechatGameId;
    }

    public String getWechatUserName() {
        return wechatUserName;
    }

    public void setWechatUserName(String wechatUserName) {
        this.wechatUserName = wechatUserName;
    }

    public String getWechatNickName() {
        return wechatNickName;
    }

    public void setWechatNickName(String wechatNickName) {
        this.wechatNickName = wechatNickName;
    }

    public String getWechatImage() {
        return wechatImage;
    }

    public void setWechatImage(String wechatImage) {
        this.wechatImage = wechatImage;
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }

    public void setWechatOpenId(String wechatOpenId) {
        this.wechatOpenId = wechatOpenId;
    }

    public String getWechatAppid() {
        return wechatAppid;
    }

    public void setWechatAppid(String wechatAppid) {
        this.wechatAppid = wechatAppid;
    }

    /**
     * Taken from "create_time" as a number without going through dateToStamp, and 0 when WeChat
     * info is absent.
     */
    public long getWechatCreateTime() {
        return wechatCreateTime;
    }

    public void setWechatCreateTime(long wechatCreateTime) {
        this.wechatCreateTime = wechatCreateTime;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRefereeCode() {
        return refereeCode;
    }

    public void setRefereeCode(String refereeCode) {
        this.refereeCode = refereeCode;
    }

    public int getRefereeCount() {
        return refereeCount;
    }

    public void setRefereeCount(int refereeCount) {
        this.refereeCount = refereeCount;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    /**
     * The raw server string, not converted to a timestamp.
     */
    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public String getBindImei() {
        return bindImei;
    }

    public void setBindImei(String bindImei) {
        this.bindImei = bindImei;
    }

    public String getBindOaid() {
        return bindOaid;
    }

    public void setBindOaid(String bindOaid) {
        this.bindOaid = bindOaid;
    }

    /**
     * The string as sent by the server, with "0" by default and after reset.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * isCurrentRole compares this value as text against PlayerInfo's server id.
     */
    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public int getCpServerId() {
        return cpServerId;
    }

    public void setCpServerId(int cpServerId) {
        this.cpServerId = cpServerId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getWithdrawalNewerUsed() {
        return withdrawalNewerUsed;
    }

    public void setWithdrawalNewerUsed(int withdrawalNewerUsed) {
        this.withdrawalNewerUsed = withdrawalNewerUsed;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getDefaultRefereeCode() {
        return defaultRefereeCode;
    }

    public void setDefaultRefereeCode(String defaultRefereeCode) {
        this.defaultRefereeCode = defaultRefereeCode;
    }

    /**
     * True only when the last parse saw "is_open" equal to 1.
     */
    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * The raw server string, never passed through dateToStamp.
     */
    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
