package com.ralleren.master.api;

/**
 * What the game hands the platform to take screenshots with.
 */
public interface ScreenCapturer {
}
