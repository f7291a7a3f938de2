// Stand-in shop server (stubs/shop-server): Index.* — lists of the shop's front page.
// Index.getByShearPlate, the cover of a share code that the app found on the clipboard
// (clipboard2.ClipboardCoverApi): a text that holds none of the catalog's services.share_codes gets
// type 0 (no popup). Index.buyLimit: the goods on sale with a buy limit (the time-limited offers),
// in catalog order (BuyLimitRequest reads data.goods as SimpleGoods).
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class IndexModule {
    private IndexModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Index.getByShearPlate", IndexModule::byShearPlate);
        table.put("Index.buyLimit", IndexModule::buyLimit);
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

    /** params start, count. */
    private static Object buyLimit(Call c) throws Call.ApiError {
        int start = c.intParam("start", 0);
        int count = c.intParam("count", 20);
        if (start < 0 || count <= 0) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid page");
        }
        List<Object> found = new ArrayList<>();
        for (Catalog.Goods g : c.state.catalog.goods.values()) {
            if (g.onSale && g.buyLimit > 0) found.add(GoodsModule.simpleGoods(c.state, g, c.user));
        }
        return Json.obj("goods", new ArrayList<>(found.subList(Math.min(start, found.size()), Math.min(found.size(), start + count))),
                "total", found.size());
    }
}
