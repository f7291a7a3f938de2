// Stand-in shop server (stubs/shop-server): Recommend.* — goods recommended below a list. Shape:
// recommend.RecommendApi.fetchRecommendTab with SearchResultData.parseJson (data {reco_title,
// list: goods as SimpleGoods reads them}).
package shopserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RecommendModule {
    private RecommendModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Recommend.getCartV2", RecommendModule::cart);
    }

    /** Goods on sale and in stock that are not in the cart, in catalog order, at most 10. */
    private static Object cart(Call c) {
        Set<String> inCart = new HashSet<>();
        for (State.CartRow row : c.state.carts.getOrDefault(c.cartOwner(), new ArrayList<>())) {
            inCart.add(row.goodsId);
        }
        List<Object> list = new ArrayList<>();
        for (Catalog.Goods g : c.state.catalog.goods.values()) {
            if (list.size() < 10 && !inCart.contains(g.id) && c.state.buyable(g, 1)) {
                list.add(GoodsModule.simpleGoods(c.state, g, c.user));
            }
        }
        return Json.obj("reco_title", "You may also like", "list", list);
    }
}
