// Stand-in for the MSA OAID SDK (com.bun.miitmdid, closed, not served): the answer to InitSdk.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
