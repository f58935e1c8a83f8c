/*
 * Receives the Build summary when an emulator is detected.
 */
package com.cs.csgamesdk.util.emultor;

public interface EmulatorCheckCallback {
    void findEmulator(String emulatorInfo);
}
