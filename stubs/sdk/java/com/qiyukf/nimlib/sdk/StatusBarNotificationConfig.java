// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): only the members the
// app calls. Own code, written from the callers.
package com.qiyukf.nimlib.sdk;

/** How service messages show in the status bar. */
public class StatusBarNotificationConfig {
    public boolean ring = true;
    public Class<? extends android.app.Activity> notificationEntrance;
    public int notificationSmallIconId;
}
