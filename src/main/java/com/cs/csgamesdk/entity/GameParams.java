/*
 * A plain holder of game settings with a getter and a setter for each; nothing is checked or
 * derived here.
 */
package com.cs.csgamesdk.entity;

/**
 * The game's parameters for CSGameSDK.init.
 */
public class GameParams {

    private String gameId;
    private String referer;
    private boolean sdk_pay_report_open;
    /**
     * Starts as "" rather than null, so it reads as empty before it is set. The other strings
     * start as null, and sdk_pay_report_open starts as false.
     */
    private String ad_param = "";
    private String developerServer;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public boolean isSdk_pay_report_open() {
        return sdk_pay_report_open;
    }

    public void setSdk_pay_report_open(boolean sdk_pay_report_open) {
        this.sdk_pay_report_open = sdk_pay_report_open;
    }

    public String getAd_param() {
        return ad_param;
    }

    public void setAd_param(String ad_param) {
        this.ad_param = ad_param;
    }

    public String getDeveloperServer() {
        return developerServer;
    }

    public void setDeveloperServer(String developerServer) {
        this.developerServer = developerServer;
    }
}
