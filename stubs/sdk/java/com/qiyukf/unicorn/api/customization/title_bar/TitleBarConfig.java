// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): only the members the
// app calls. Own code, written from the callers.
package com.qiyukf.unicorn.api.customization.title_bar;

/** Title bar art of the service screen. */
public class TitleBarConfig {
    public int titleBarRightHumanBtnBack;
}
