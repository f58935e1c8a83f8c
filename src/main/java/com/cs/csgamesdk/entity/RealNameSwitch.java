/*
 * Holds one shared set of real-name, minor, anti-addiction and phone-binding flags, with gift data
 * and identity strings, in a lazily created instance. Callers read and write each value through
 * plain accessors. reset restores the flags and gifts but leaves age, phone number, ID number and
 * name as they were. toString renders four of the flags as a JSON-style object.
 */
package com.cs.csgamesdk.entity;

import java.util.List;

public class RealNameSwitch {

    private static RealNameSwitch instance;
    private boolean realName;
    private boolean child;
    private boolean force;
    private int age;
    private boolean openLimit;
    private boolean bindPhone;
    /**
     * Written out as false to match what reset restores.
     */
    private boolean fcmTips = false;
    private boolean loginTag = false;
    /**
     * Null until set, and reset sets it back to null, so readers must handle null rather than
     * expect an empty list.
     */
    private List<GiftsBean> allGifts = null;
    /**
     * Starts as a fresh object, and reset replaces it with another fresh one rather than clearing
     * it, so the getter does not return null unless a caller sets null.
     */
    private GiftsBean bindGift = new GiftsBean();

    private String phoneNumber;
    private String idCardNum;
    private String name;
    //单例
    public static RealNameSwitch getInstance() {
        // Created on first call; later calls return the same object.
        if (instance == null) {
            instance = new RealNameSwitch();
        }
        return instance;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public boolean isChild() {
        return child;
    }

    public void setChild(boolean child) {
        this.child = child;
    }

    public boolean isOpenLimit() {
        return openLimit;
    }

    public void setOpenLimit(boolean openLimit) {
        this.openLimit = openLimit;
    }

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public GiftsBean getBindGift() {
        return bindGift;
    }

    public void setBindGift(GiftsBean bindGift) {
        this.bindGift = bindGift;
    }

    public boolean hasFcmTips() {
        return fcmTips;
    }

    public void setFcmTips(boolean fcmTips) {
        this.fcmTips = fcmTips;
    }

    public boolean isLoginTag() {
        return loginTag;
    }

    public void setLoginTag(boolean loginTag) {
        this.loginTag = loginTag;
    }

    public List<GiftsBean> getAllGifts() {
        return allGifts;
    }

    public void setAllGifts(List<GiftsBean> allGifts) {
        this.allGifts = allGifts;
    }
    
    /**
     * child is set to true here, while a newly created instance starts with child false; every
     * other flag goes to false.
     */
    public void reset(){
        setAllGifts(null);
        setBindPhone(false);
        setChild(true);
        setOpenLimit(false);
        setRealName(false);
        setForce(false);
        setFcmTips(false);
        setLoginTag(false);
        setBindGift(new GiftsBean());
    }

    @Override
    public String toString() {
        // Boolean concatenation yields the literals true and false, so the result is a valid JSON
        // object holding only realName, force, openLimit and child.
        return "{" +
                "\"realName\":" + realName +
                ", \"force\":" + force +
                ", \"openLimit\":" + openLimit +
                ", \"child\":" + child +
                '}';
    }
}
