package com.cs.csgamesdk.util.properties;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class StorageUtil {

    private static final int REQUEST_EXTERNAL_STORAGE = 1001;

    /**
     * True when the app may write to storage; otherwise asks for it (from an Activity) and says
     * false.
     */
    public static boolean verifyStoragePermissions(Context context) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, REQUEST_EXTERNAL_STORAGE);
        }
        return false;
    }
}
