/*
 * Three exposure actions, each carrying a fixed string code that getValue returns unchanged.
 */
package com.zalmetra.mobileshop.biz.analysis;

import org.jetbrains.annotations.NotNull;

public enum ExposureAction {
    SHOW("1"), CLICK("2"), CLOSE("3");

    @NotNull
    private final String value;

    ExposureAction(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
