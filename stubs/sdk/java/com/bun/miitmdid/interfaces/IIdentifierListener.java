// Stand-in for the MSA device id SDK (com.bun.miitmdid, not served): hears whether the device has
// ids and the supplier of them. Own code.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
