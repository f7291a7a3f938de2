// Stand-in shop server (stubs/shop-server): PageCard.* — the card pages of the catalog (the home
// page and the other card pages). Shape: PageCardApi.PageCardRequest (data title, page_id,
// is_show_cart, card_list) and each card through PageCard.parseFromJson (page_card_id, type, title,
// conf, material); a card's goods_ids in the catalog become ModuleGoods material with the goods'
// current price and stock. The search screen's recommendations are the page named search_recommend.
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PageCardModule {
    private PageCardModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("PageCard.index", c -> page(c, "page_id", c.str("page_id")));
        table.put("PageCard.scene", c -> page(c, "name", c.str("name")));
        table.put("PageCard.getSearchSuggestBottomRecommend", c -> page(c, "name", "search_recommend"));
    }

    @SuppressWarnings("unchecked")
    private static Object page(Call c, String key, String value) throws Call.ApiError {
        for (Map<String, Object> page : c.state.catalog.pages) {
            if (!value.equals(Catalog.str(page, key))) {
                continue;
            }
            List<Object> cards = new ArrayList<>();
            for (Object o : (List<Object>) page.getOrDefault("cards", new ArrayList<>())) {
                Map<String, Object> card = new LinkedHashMap<>((Map<String, Object>) o);
                Object ids = card.remove("goods_ids");
                if (ids != null) {
                    List<Object> material = new ArrayList<>();
                    for (Object id : (List<Object>) ids) {
                        Catalog.Goods g = c.state.catalog.goods.get(String.valueOf(id));
                        if (g == null) continue;
                        Map<String, Object> item = GoodsModule.simpleGoods(c.state, g, c.user);
                        item.put("image", g.image());
                        material.add(item);
                    }
                    card.put("material", material);
                }
                cards.add(card);
            }
            return Json.obj("title", Catalog.str(page, "title"), "page_id", Catalog.str(page, "page_id"),
                    "is_show_cart", 1, "pos", "", "card_list", cards);
        }
        throw new Call.ApiError(Call.NOT_FOUND, "No such page " + value);
    }
}
