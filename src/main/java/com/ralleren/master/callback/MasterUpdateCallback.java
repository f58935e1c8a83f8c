package com.ralleren.master.callback;

public interface MasterUpdateCallback {
    /**
     * @param hasUpdate   a newer version is out
     * @param force       the game may not be played without it
     * @param downloadUrl where to get it
     */
    void onCheckResult(boolean hasUpdate, boolean force, String downloadUrl);
}
