// Stand-in for the Umeng push SDK (com.umeng.umsdk:push). The served AAR cannot be used: it bundles
// obfuscated Alibaba classes (com.alibaba.sdk.android.httpdns.a, .d, anetwork.channel.*) whose names
// clash with the app's own helper packages of the same names. Own code, only the members the app
// calls. Nothing is registered here, so no Umeng push arrives.
package com.umeng.message;

import android.content.Context;

public final class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private boolean started;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Called by every screen on create: marks the app as started for push statistics. */
    public void onAppStart() {
        started = true;
    }
}
