// Stand-in shop server (stubs/shop-server): Index.* — Index.getByShearPlate, the cover of a share
// code that the app found on the clipboard (clipboard2.ClipboardCoverApi). A text that holds none of
// the catalog's services.share_codes gets type 0 (no popup).
package shopserver;

import java.util.Map;

final class IndexModule {
    private IndexModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Index.getByShearPlate", IndexModule::byShearPlate);
    }

    /**
     * param content: the clipboard text. data {type (1 a secret code to submit, 2 a link), action,
     * bg_imgurl, btn_imgurl, button_name, cancel_button_name, ad_info {img1, img2, text1, text2},
     * exchange_val {code}}.
     */
    private static Object byShearPlate(Call c) {
        String content = c.opt("content");
        for (Map<String, Object> code : ServiceState.settings(c.state, "share_codes")) {
            String value = Catalog.str(code, "code");
            if (!value.isEmpty() && content.contains(value)) {
                Object adInfo = code.getOrDefault("ad_info", Json.obj());
                return Json.obj("type", Long.parseLong(Catalog.str(code, "type")), "action", Catalog.str(code, "action"),
                        "bg_imgurl", Catalog.str(code, "bg_imgurl"), "btn_imgurl", Catalog.str(code, "btn_imgurl"),
                        "button_name", Catalog.str(code, "button_name"),
                        "cancel_button_name", Catalog.str(code, "cancel_button_name"),
                        "ad_info", adInfo, "exchange_val", Json.obj("code", value));
            }
        }
        return Json.obj("type", 0);
    }
}
