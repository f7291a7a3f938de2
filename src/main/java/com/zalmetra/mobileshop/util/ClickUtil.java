package com.zalmetra.mobileshop.util;

import java.util.Timer;
import java.util.TimerTask;

public class ClickUtil {
    private boolean clickable = true;

    /**
     * Returns true once, then false for 500 ms, after which a timer thread resets the flag.
     */
    public final boolean tryAcquireClick() {
        boolean acquired = false;
        if (clickable) {
            acquired = true;
            clickable = false;
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    clickable = true;
                }
            }, 500);
        }
        return acquired;
    }

}
