// Stand-in shop server (stubs/shop-server): Config.* — the settings the app fetches at start and
// when the clock or the duty-free mode changes (m.biz.config.ConfigRequester: Config.getConfig
// into AppConfig.parseConfig, Config.getAbConfig into the "ab_test_value" the app sends back as
// abt). Only what the catalog and the state give: the catalog's settings (its config object), the
// server clock, the brand logos of the loading animation, the sales regions, the launch ad, the
// update offer and the counts the app shows; a setting that is left out reads as off in the app.
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ConfigModule {
    private ConfigModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Config.getConfig", ConfigModule::config);
        table.put("Config.getAbConfig", ConfigModule::abConfig);
    }

    /**
     * param type app|base|launch (base: the user refused the protocol). data: the AppConfig object;
     * dmn_list the catalog's regions (AppConfig.parseConfig into LandingGuideInfo), current_dmn
     * the region the caller is in: the catalog's first, unless a test placed callers elsewhere;
     * launch_img, launch_bottom_img, launch_action the catalog's launch ad (every answer carries
     * them: LaunchAnimationConfig clears the ad when they are absent); the catalog's config as it
     * is (menu_navigation, is_check_spec_add_cart, ...); update as User.androidUpdate answers it
     * (MainActivity offers it at start); message_unread_count the signed-in user's unread messages,
     * unlogin_message_count the system messages a visitor would get, unlogin_coupon_tip {count,
     * icon} the catalog's coupons a visitor can get.
     */
    private static Object config(Call c) throws Call.ApiError {
        String type = c.str("type");
        if (!type.equals("app") && !type.equals("base") && !type.equals("launch")) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter type");
        }
        List<Object> logos = new ArrayList<>();
        for (Catalog.Brand b : c.state.catalog.brands.values()) {
            logos.add(Json.obj("brand_logo", b.logo, "selected", 0));
        }
        List<Map<String, Object>> dmns = c.state.catalog.dmns;
        Map<String, Object> tip = Json.obj("icon", "", "count", String.valueOf(c.state.catalog.coupons.size()));
        @SuppressWarnings("unchecked")
        Map<String, Object> icon = (Map<String, Object>) c.state.catalog.config.getOrDefault("unlogin_coupon_tip", Json.obj());
        tip.putAll(icon);
        Map<String, Object> out = new java.util.LinkedHashMap<>(c.state.catalog.config);
        out.putAll(Json.obj("update", UserModule.androidUpdate(c), "unlogin_coupon_tip", tip,
                "message_unread_count", c.user == null ? 0 : MessageModule.unread(c, c.user),
                "unlogin_message_count", c.state.catalog.systemMessages.size()));
        out.putAll(Json.obj("current_time", System.currentTimeMillis() / 1000,
                "brand_animation", Json.obj("brand_count", logos.size(), "brand_list", logos),
                "dmn_list", dmns, "current_dmn", c.state.region != null ? c.state.region
                        : dmns.isEmpty() ? "" : Catalog.str(dmns.get(0), "dmn"),
                "launch_img", Catalog.str(c.state.catalog.launch, "img"),
                "launch_bottom_img", Catalog.str(c.state.catalog.launch, "bottom_img"),
                "launch_action", Catalog.str(c.state.catalog.launch, "action")));
        return out;
    }

    /** data {ab_test_value}: the group of the signed-in user, "a" or "b" by the user id; a visitor is in none. */
    private static Object abConfig(Call c) {
        String group = c.user == null ? "" : (Long.parseLong(c.user.id) % 2 == 0 ? "a" : "b");
        return Json.obj("ab_test_value", group);
    }
}
