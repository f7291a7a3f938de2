// Stand-in shop server (stubs/shop-server): Recommend.* — goods recommended under an order's
// detail (getOrderDetailV2): the goods on sale that the user has
// neither in favourites nor bought, in catalog order. Shape: SearchResultData.parseJson
// (data {list of goods items, reco_title}).
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RecommendModule {
    private RecommendModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Recommend.getOrderDetailV2", RecommendModule::recommend);
    }

    private static Object recommend(Call c) {
        Set<String> known = new HashSet<>();
        if (c.user != null) {
            known.addAll(c.state.favourites.getOrDefault(c.user.id, Collections.emptySet()));
            for (State.Order o : c.state.orders(c.user.id)) {
                for (State.OrderItem item : o.items) {
                    known.add(item.goodsId);
                }
            }
        }
        List<Object> list = new ArrayList<>();
        for (Catalog.Goods g : c.state.catalog.goods.values()) {
            if (g.onSale && !known.contains(g.id)) {
                Map<String, Object> item = GoodsModule.simpleGoods(c.state, g, c.user);
                item.put("search_card_type", "goods");
                list.add(item);
            }
        }
        return Json.obj("list", list, "reco_title", "You may also like");
    }
}
