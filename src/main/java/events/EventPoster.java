/*
 * Wraps a position in an EventMessage and posts it on the given EventBus, so any subscriber for
 * that message type receives it.
 */
package events;

import de.greenrobot.event.EventBus;

import event.EventMessage;

public final class EventPoster {
    public static void postPositionEvent(final int position, EventBus bus) {
        EventMessage event = new EventMessage(position);
        bus.post(event);
    }
}
