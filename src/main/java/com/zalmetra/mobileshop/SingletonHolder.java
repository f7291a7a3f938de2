/*
 * A single shared instance that has no fields; the private constructor stops any other instance
 * being made.
 */
package com.zalmetra.mobileshop;

public final class SingletonHolder {
    public static final SingletonHolder INSTANCE = new SingletonHolder();

    private SingletonHolder() {
    }
}
