// Stand-in for the MSA device id SDK (com.bun.miitmdid, not served). Own code. No device id
// provider exists here: the listener hears at once that the device is not supported, and the
// answer is final (no later callback).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class MdidSdkHelper {
    /** The code returned here: not supported, answered already. */
    public static final int NOT_SUPPORTED = -1;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean logging, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return NOT_SUPPORTED;
    }
}
