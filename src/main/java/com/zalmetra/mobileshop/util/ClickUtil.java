/*
 * Debounces clicks: tryAcquireClick returns true once, then false until a Timer thread re-enables
 * clicking 500 ms later.
 */
package com.zalmetra.mobileshop.util;

import java.util.Timer;
import java.util.TimerTask;

public class ClickUtil {
    private boolean clickable = true;

    public final boolean tryAcquireClick() {
        boolean acquired = false;
        if (clickable) {
            acquired = true;
            clickable = false;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    clickable = true;
                    timer.cancel();
                }
            }, 500);
        }
        return acquired;
    }

}
