/*
 * Two boolean flags, landscape and openAccredit, each false until its setter is called; the class
 * has no getters.
 */
package com.ralleren.master.entity;

/**
 * The game's settings for the platform.
 */
public class MasterConfig {

    private boolean landscape;
    private boolean openAccredit;

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setOpenAccredit(boolean openAccredit) {
        this.openAccredit = openAccredit;
    }
}
