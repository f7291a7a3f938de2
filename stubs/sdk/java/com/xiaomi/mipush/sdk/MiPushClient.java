// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk, not served). Own code. No Xiaomi push service
// exists here: registering sends nothing and no register result comes back.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
