// Stand-in shop server (stubs/shop-server): Index.* — lists of the shop's front page. Index.buyLimit:
// the goods on sale with a buy limit (the time-limited offers), in catalog order (BuyLimitRequest
// reads data.goods as SimpleGoods).
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class IndexModule {
    private IndexModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Index.buyLimit", IndexModule::buyLimit);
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
