// Stand-in shop server (stubs/shop-server): Event.* — Event.popup, the marketing popup of an event
// (new_user, add_cart, app_exit …) in the shape EventPopupInfo.parseJson reads. The popups are the
// catalog's services.events; an event with none gets an empty data object (no popup).
package shopserver;

import java.util.Map;

final class EventModule {
    private EventModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Event.popup", EventModule::popup);
    }

    /** param event. data {img, action, scale, screen_scale, sleep_milli_seconds} or {}. */
    private static Object popup(Call c) throws Call.ApiError {
        Map<String, Object> popup = ServiceState.find(c.state, "events", "event", c.str("event"));
        if (popup == null) {
            return Json.obj();
        }
        return Json.obj("img", Catalog.str(popup, "img"), "action", Catalog.str(popup, "action"),
                "scale", popup.get("scale"), "screen_scale", popup.get("screen_scale"), "sleep_milli_seconds", 0);
    }
}
