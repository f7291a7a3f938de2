/*
 * Two community tabs, REC and FOCUS, each holding the fixed string value "1" or "2" that getValue
 * returns.
 */
package com.zalmetra.mobileshop.biz.community;

import org.jetbrains.annotations.NotNull;

public enum CommunityTab {
    REC("1"),
    FOCUS("2");
    
    @NotNull
    private final String value;

    private CommunityTab(String str) {
        this.value = str;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
