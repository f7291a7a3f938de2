/*
 * Turns each tick index of the countdown interval into remaining seconds, e.g. with
 * countdownSeconds 3, ticks 0, 1, 2, 3 become 3, 2, 1, 0.
 */
package com.zalmetra.mobileshop.biz.splash;

import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

class CountdownMapper implements Function {
    final SplashAdActivity activity;

    CountdownMapper(SplashAdActivity activity) {
        this.activity = activity;
    }



    @Override
    public Object apply(@NotNull Object item) throws Exception {
        Long value = (Long)item;
        return this.activity.countdownSeconds - value;
    }
}
