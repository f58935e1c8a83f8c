// Stand-in for the device OAID service (com.bun): not the vendor's code. It answers at once with
// an id derived from the device's ANDROID_ID, formatted like an OAID; without an ANDROID_ID it
// answers unsupported.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isWriteLog, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final boolean supported = androidId != null && !androidId.isEmpty();
        final String oaid = supported
                ? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString() : "";
        IdSupplier supplier = new IdSupplier() {
            @Override
            public boolean isSupported() {
                return supported;
            }

            @Override
            public String getOAID() {
                return oaid;
            }
        };
        listener.OnSupport(supported, supplier);
        return 0;
    }
}
