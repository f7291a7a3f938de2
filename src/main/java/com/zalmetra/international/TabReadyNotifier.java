/*
 * Posts position event 23 on the default EventBus when run; the config passed in is not kept.
 */
package com.zalmetra.international;

import de.greenrobot.event.EventBus;

import events.EventPoster;

class TabReadyNotifier implements Runnable {
    TabReadyNotifier(MainTabConfig mainTabConfig) {
    }

    public void run() {
        EventPoster.postPositionEvent(23, EventBus.getDefault());
    }
}
