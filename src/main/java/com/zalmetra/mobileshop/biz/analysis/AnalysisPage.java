/*
 * Two analysis page identifiers, each carrying a fixed string code that getValue returns
 * unchanged.
 */
package com.zalmetra.mobileshop.biz.analysis;

import org.jetbrains.annotations.NotNull;

public enum AnalysisPage {
    PROFILE("1"), ORDER_LIST("2");

    @NotNull
    private final String value;

    AnalysisPage(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
