package com.cs.csgamesdk.entity;

/**
 * Customer-service contacts: the service QQ, the VIP QQ and the player group.
 */
public class KefuBean {

    private static KefuBean instance;

    private String qq = "";
    private String vipQQ = "";
    private boolean showVip;
    private String groupKey = "";
    private String qqGroup = "";

    public static KefuBean getInstance() {
        if (instance == null) {
            instance = new KefuBean();
        }
        return instance;
    }

    /**
     * The QQ a player should contact: the VIP QQ once the account qualifies for it, else the
     * service QQ.
     */
    public String getQq() {
        return showVip && vipQQ != null && !vipQQ.isEmpty() ? vipQQ : qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setVipQQ(String vipQQ) {
        this.vipQQ = vipQQ;
    }

    public void setShowVip(boolean showVip) {
        this.showVip = showVip;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public void setQqGroup(String qqGroup) {
        this.qqGroup = qqGroup;
    }
}
