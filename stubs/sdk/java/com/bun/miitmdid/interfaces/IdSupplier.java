// Stand-in for the MSA device id SDK (com.bun.miitmdid, not served): the device's ids. Own code.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
