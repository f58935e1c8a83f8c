package com.cs.csgamesdk.util;

/**
 * The decoder of sdk.properties' encrypted values is not part of this build: no value is decoded,
 * so getSdkDecryptProperty answers as if the key were absent and callers fall back to the
 * manifest's meta-data.
 */
public class DecryptUtil {

    public static String decrypt(String value) {
        return null;
    }
}
