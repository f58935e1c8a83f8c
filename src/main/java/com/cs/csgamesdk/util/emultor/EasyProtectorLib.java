/*
 * Decides whether the app runs in an emulator from Build fields and from whether any path in
 * EMULATOR_FILES exists. checkIsRunningInEmulator combines the two tests and returns the result.
 * Only when one of them matches does it pass a summary of the Build fields to the callback.
 */
package com.cs.csgamesdk.util.emultor;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * A short emulator check: the Build fields emulator images set, and files only emulators have.
 */
public class EasyProtectorLib {

    private static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
            "/system/bin/qemu-props", "/dev/socket/genyd", "/dev/socket/baseband_genyd"};

    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        String info = "fingerprint=" + Build.FINGERPRINT + ", model=" + Build.MODEL + ", manufacturer="
                + Build.MANUFACTURER + ", hardware=" + Build.HARDWARE + ", product=" + Build.PRODUCT;
        boolean emulator = isEmulatorBuild(Build.FINGERPRINT, Build.MODEL, Build.MANUFACTURER, Build.HARDWARE, Build.PRODUCT)
                || hasEmulatorFile();
        // A null callback is allowed; the result is still returned.
        if (emulator && callback != null) {
            callback.findEmulator(info);
        }
        return emulator;
    }

    /**
     * String.valueOf turns null fields into "null", so the lowercase checks never throw. The
     * manufacturer is matched without lowercasing. Example: hardware "ranchu", or a product
     * starting with "sdk_", returns true.
     */
    static boolean isEmulatorBuild(String fingerprint, String model, String manufacturer, String hardware, String product) {
        String f = String.valueOf(fingerprint).toLowerCase();
        String m = String.valueOf(model).toLowerCase();
        String h = String.valueOf(hardware).toLowerCase();
        String p = String.valueOf(product).toLowerCase();
        return f.startsWith("generic") || f.contains("vbox") || f.contains("emulator")
                || m.contains("google_sdk") || m.contains("emulator") || m.contains("android sdk built for")
                || String.valueOf(manufacturer).contains("Genymotion")
                || h.equals("goldfish") || h.equals("ranchu") || h.contains("vbox")
                || p.equals("sdk") || p.equals("google_sdk") || p.startsWith("sdk_") || p.contains("vbox");
    }

    private static boolean hasEmulatorFile() {
        // Stops at the first path that exists.
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
