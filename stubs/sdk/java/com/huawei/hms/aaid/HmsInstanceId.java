// Stand-in for Huawei HMS push (com.huawei.hms, vendor repository only): the instance id that hands
// out the push token. Own code. No HMS core exists here, so asking for a token fails.
package com.huawei.hms.aaid;

import android.content.Context;

public final class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws Exception {
        throw new Exception("HMS core is not available");
    }
}
