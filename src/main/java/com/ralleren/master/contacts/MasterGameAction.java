package com.ralleren.master.contacts;

/**
 * The game event a role report belongs to.
 */
public enum MasterGameAction {
    CREATE_ROLE, ENTER_SERVER, UPGRADE
}
