// Stand-in shop server (stubs/shop-server): Activity.* — shares reported by the web pages and the
// clicks of activity links (zalmetra://mall/click?...: app.activity.ActivityClickRequester), in the
// shapes their parsers read. The activities are the catalog's services.clicks.
package shopserver;

import java.util.Map;

final class ActivityModule {
    private ActivityModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Activity.shareActivity", ActivityModule::shareActivity);
        table.put("Activity.click", ActivityModule::click);
    }

    /** params share_src, activity_src: a share that a page reported; kept. The app reads no data. */
    private static Object shareActivity(Call c) throws Call.ApiError {
        c.state.services.shares.add(Json.obj("owner", c.cartOwner(), "share_src", c.str("share_src"),
                "activity_src", c.str("activity_src")));
        return Json.obj();
    }

    /**
     * param params: the activity the link names (services.clicks by params). data {status 1, msg,
     * action} for a running activity; status 0 and a message for one that has ended or never was.
     */
    private static Object click(Call c) throws Call.ApiError {
        Map<String, Object> click = ServiceState.find(c.state, "clicks", "params", c.str("params"));
        if (click == null) {
            return Json.obj("status", 0, "msg", "This activity has ended", "action", "");
        }
        return Json.obj("status", 1, "msg", Catalog.str(click, "msg"), "action", Catalog.str(click, "action"));
    }
}
