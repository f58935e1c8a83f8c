/*
 * Immutable holder of the member's user name, fixed at construction and stored exactly as passed.
 */
package com.ralleren.master.entity.member;

/**
 * The logged-in member.
 */
public class MasterMemberInfo {

    private final String userName;

    public MasterMemberInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
