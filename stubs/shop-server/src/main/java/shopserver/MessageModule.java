// Stand-in shop server (stubs/shop-server): Message.* — the push switches of the signed-in user
// (pushsettings.PushSettingManager): the kinds are the catalog's services.push_settings, and each
// user's status of a kind (0 on, 1 off; on until turned off) is kept.
package shopserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MessageModule {
    private MessageModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Message.getPushSetting", MessageModule::getPushSetting);
        table.put("Message.setPushSetting", MessageModule::setPushSetting);
    }

    /** data [{type, title, status}]. */
    private static Object getPushSetting(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> kind : ServiceState.settings(c.state, "push_settings")) {
            int type = Integer.parseInt(Catalog.str(kind, "type"));
            list.add(Json.obj("type", type, "title", Catalog.str(kind, "title"),
                    "status", c.state.services.pushSettings.getOrDefault(user.id, new HashMap<>()).getOrDefault(type, 0)));
        }
        return list;
    }

    /** params type (a kind of services.push_settings), status 0|1. The app reads no data. */
    private static Object setPushSetting(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        int type = c.intParam("type");
        int status = c.intParam("status");
        if (ServiceState.find(c.state, "push_settings", "type", String.valueOf(type)) == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "Unknown push setting " + type);
        }
        if (status != 0 && status != 1) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter status");
        }
        c.state.services.pushSettings.computeIfAbsent(user.id, k -> new HashMap<>()).put(type, status);
        return Json.obj();
    }
}
