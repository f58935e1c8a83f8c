package com.ralleren.master.entity.pay;

import com.cs.csgamesdk.entity.CSGamePayInfo;

/**
 * The order the platform made of the game's pay request.
 */
public class MasterGotPayInfo {

    private final CSGamePayInfo payInfo;

    public MasterGotPayInfo(CSGamePayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public CSGamePayInfo getPayInfo() {
        return payInfo;
    }
}
