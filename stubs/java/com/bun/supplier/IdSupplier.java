// Stand-in for the device OAID service's supplier (com.bun): not the vendor's code.
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
