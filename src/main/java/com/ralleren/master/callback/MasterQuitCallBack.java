package com.ralleren.master.callback;

public interface MasterQuitCallBack {
    /** The player confirmed leaving the game. */
    void quit();

    /** The player stays. */
    void cancel();
}
