// Stand-in shop server (stubs/shop-server): Collect.* — the signed-in user's favourite goods (the
// favourites of the state). Shapes: collect.CollectApi (add and cancel read no data; getListV2 reads
// data as an array of CollectGoods: SimpleGoods plus collect_id), newest first.
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CollectModule {
    private CollectModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Collect.add", CollectModule::add);
        table.put("Collect.cancel", CollectModule::cancel);
        table.put("Collect.getListV2", CollectModule::list);
    }

    /** params goods_id (house_id, is_arrival_notice). */
    private static Object add(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        Catalog.Goods g = GoodsModule.goods(c, c.str("goods_id"));
        Set<String> fav = c.state.favourites.computeIfAbsent(user.id, k -> new LinkedHashSet<>());
        fav.remove(g.id);
        fav.add(g.id);
        return Json.obj("collect_id", g.id);
    }

    /** params goods_id: one goods id, or several joined by commas. */
    private static Object cancel(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        Set<String> fav = c.state.favourites.computeIfAbsent(user.id, k -> new LinkedHashSet<>());
        for (String id : c.str("goods_id").split(",")) {
            if (!fav.remove(id.trim())) {
                throw new Call.ApiError(Call.NOT_FOUND, "Not a favourite: " + id);
            }
        }
        return Json.obj();
    }

    /** params collect_id (the last one of the previous page; empty for the first), count. */
    private static Object list(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        List<String> ids = new ArrayList<>(c.state.favourites.getOrDefault(user.id, new LinkedHashSet<>()));
        java.util.Collections.reverse(ids);
        String after = c.opt("collect_id");
        int from = after.isEmpty() ? 0 : ids.indexOf(after) + 1;
        if (!after.isEmpty() && from == 0) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such favourite " + after);
        }
        int count = c.intParam("count", 10);
        List<Object> out = new ArrayList<>();
        for (int k = from; k < Math.min(ids.size(), from + count); k++) {
            Catalog.Goods g = c.state.catalog.goods.get(ids.get(k));
            Map<String, Object> item = GoodsModule.simpleGoods(c.state, g, user);
            item.put("collect_id", g.id);
            out.add(item);
        }
        return out;
    }
}
