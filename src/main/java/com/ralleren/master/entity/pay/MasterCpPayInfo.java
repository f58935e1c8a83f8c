/*
 * Mutable pay request the game fills through setters. Only cpUserInfo, amount, productName,
 * zoneId, zoneName and extraData can be read back; the other seven fields have setters alone.
 * Nothing is checked here, so unset strings stay null and unset ints stay zero.
 */
package com.ralleren.master.entity.pay;

import com.ralleren.master.entity.user.MasterCpUserInfo;

/**
 * The game's pay request; amount in yuan.
 */
public class MasterCpPayInfo {

    private String terminalId;
    /**
     * Held by reference, so changes made to the MasterCpUserInfo after this setter still show
     * through getCpUserInfo.
     */
    private MasterCpUserInfo cpUserInfo;
    private String developerUrl;
    /**
     * Text rather than a number, kept exactly as passed; nothing here parses or rounds it.
     */
    private String amount;
    private int ratio;
    private String productName;
    private String productId;
    private String appName;
    private String zoneId;
    private String zoneName;
    private String extraData;
    /**
     * Set apart from productName and count; this class never derives one from the others, so the
     * caller keeps the three consistent.
     */
    private String productNameNoCount;
    private int count;

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public MasterCpUserInfo getCpUserInfo() {
        return cpUserInfo;
    }

    public void setCpUserInfo(MasterCpUserInfo cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public void setDeveloperUrl(String developerUrl) {
        this.developerUrl = developerUrl;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setProductNameNoCount(String productNameNoCount) {
        this.productNameNoCount = productNameNoCount;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
