/*
 * Enum of the user-agreement choices, each holding the fixed string code that getValue returns.
 */
package com.zalmetra.mobileshop.biz.analysis;

import org.jetbrains.annotations.NotNull;

/**
 * 用户协议选择: 0 显示，1 同意，2 拒绝
 */

public enum UserAgreementChoice {

    SHOW("0"), AGREE("1"), REFUSE("2");

    private UserAgreementChoice(String value) {
        this.value = value;
    }

    @NotNull
    private final String value;

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
