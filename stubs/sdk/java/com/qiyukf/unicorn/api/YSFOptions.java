// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): only the members the
// app calls. Own code, written from the callers.
package com.qiyukf.unicorn.api;

import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.customization.title_bar.TitleBarConfig;
import com.qiyukf.unicorn.api.event.SDKEvents;

/** Options handed to Unicorn.config. */
public class YSFOptions {
    public QuickEntryListener quickEntryListener;
    public SDKEvents sdkEvents;
    public boolean autoTrackUser;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public TitleBarConfig titleBarConfig;
    public OnMessageItemClickListener onMessageItemClickListener;
}
