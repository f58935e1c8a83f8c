// Stand-in for the device OAID service's listener (com.bun): not the vendor's code.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier idSupplier);
}
