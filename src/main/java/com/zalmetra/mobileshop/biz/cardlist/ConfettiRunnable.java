/*
 * Runnable that CardListActivity posts with a one-second delay; it starts the prepared confetti
 * builder in the given container for the given duration.
 */
package com.zalmetra.mobileshop.biz.cardlist;

import android.view.ViewGroup;

import confetti.ConfettiBuilder;

class ConfettiRunnable implements Runnable {
    final int duration;
    final ViewGroup container;
    final ConfettiBuilder confetti;
    ConfettiRunnable(CardListActivity that, ConfettiBuilder confetti, ViewGroup container, int duration) {
        this.confetti = confetti;
        this.container = container;
        this.duration = duration;
    }

    @Override
    public void run() {
        confetti.start(container, duration);
    }
}
