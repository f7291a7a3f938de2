/*
 * Runnable that posts a position event with code 23 to the default EventBus when run, ignoring the
 * MainTab passed to its constructor.
 */
package com.zalmetra.mobileshop.biz.homepage.protocol;

import de.greenrobot.event.EventBus;

import events.EventPoster;

class EventPostRunnable implements Runnable {

    EventPostRunnable(MainTab mainTab) {
    }

    @Override
    public void run() {
        EventPoster.postPositionEvent(23, EventBus.getDefault());
    }
}
