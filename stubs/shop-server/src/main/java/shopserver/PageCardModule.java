// Stand-in shop server (stubs/shop-server): PageCard.* — the card pages of the catalog (the home
// page and the other card pages). Shape: PageCardApi.PageCardRequest (data title, page_id,
// is_show_cart, card_list) and each card through PageCard.parseFromJson (page_card_id, type, title,
// conf, material); a card's goods_ids in the catalog become ModuleGoods material with the goods'
// current price and stock. PageCard.getPageCard and getPageCardByIds answer single cards of any
// page; PageCard.getBottomNav the bottom_nav of a page (PageCardApi.BottomNavRequest: data {conf
// {scale, ratio}, material [{img, selected_img, link_type, link_value}]}). The search screen's
// recommendations are the page named search_recommend. A page with a page_size answers its cards a
// page at a time: pos names where the page before ended (the id of its last card, sent as pos, or
// the page's title, which the card list screens send back after the first page), "" after the
// last. PageCard.getPageCardRecommendNavListByPageId: the tabs of home's bottom recommendations,
// one a top category with goods on sale (MenuListBlock, a magnet_navigation_recommend card:
// data.conf.menu [{text, sub_text, params}]).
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
        table.put("PageCard.getPageCard", c -> card(c, c.str("page_card_id")));
        table.put("PageCard.getPageCardByIds", PageCardModule::cardsByIds);
        table.put("PageCard.getBottomNav", PageCardModule::bottomNav);
        table.put("PageCard.getSearchSuggestBottomRecommend", c -> page(c, "name", "search_recommend"));
        table.put("PageCard.getPageCardRecommendNavListByPageId", PageCardModule::recommendNav);
    }

    private static Map<String, Object> findPage(Call c, String key, String value) throws Call.ApiError {
        for (Map<String, Object> page : c.state.catalog.pages) {
            if (value.equals(Catalog.str(page, key))) {
                return page;
            }
        }
        throw new Call.ApiError(Call.NOT_FOUND, "No such page " + value);
    }

    @SuppressWarnings("unchecked")
    private static Object page(Call c, String key, String value) throws Call.ApiError {
        Map<String, Object> page = findPage(c, key, value);
        List<Object> all = list(page, "cards");
        String size = Catalog.str(page, "page_size");
        int count = size.isEmpty() ? all.size() : Integer.parseInt(size);
        String pos = c.opt("pos");
        int from = pos.isEmpty() ? 0 : pos.equals(Catalog.str(page, "title")) ? count : -1;
        for (int k = 0; k < all.size() && from < 0; k++) {
            if (pos.equals(Catalog.str((Map<String, Object>) all.get(k), "page_card_id"))) from = k + 1;
        }
        if (from < 0) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter pos");
        }
        int to = Math.min(all.size(), from + count);
        List<Object> cards = new ArrayList<>();
        for (Object o : all.subList(Math.min(from, to), to)) {
            cards.add(render(c, o));
        }
        String next = to < all.size() ? Catalog.str((Map<String, Object>) all.get(to - 1), "page_card_id") : "";
        return Json.obj("title", Catalog.str(page, "title"), "page_id", Catalog.str(page, "page_id"),
                "is_show_cart", 1, "pos", next, "card_list", cards);
    }

    /** params page_id. data {page_card_id, type, conf {menu}}: a tab per top category that has goods on sale. */
    private static Object recommendNav(Call c) throws Call.ApiError {
        Map<String, Object> page = findPage(c, "page_id", c.str("page_id"));
        List<Object> menu = new ArrayList<>();
        for (Catalog.Category cat : c.state.catalog.categories.values()) {
            boolean onSale = false;
            for (Catalog.Goods g : c.state.catalog.goods.values()) {
                onSale |= g.onSale && c.state.catalog.isUnder(g.catId, cat.id);
            }
            if ("0".equals(cat.parentId) && onSale) {
                menu.add(Json.obj("text", cat.name, "sub_text", "", "icon_selected", cat.icon, "params", cat.id));
            }
        }
        return Json.obj("page_card_id", "nav-" + Catalog.str(page, "page_id"), "type", "magnet_navigation_recommend",
                "title", "", "conf", Json.obj("menu", menu));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> m, String key) {
        return (List<Object>) m.getOrDefault(key, new ArrayList<>());
    }

    /** A catalog card as the app reads it: its goods_ids become material. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> render(Call c, Object o) {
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
        return card;
    }

    private static Map<String, Object> findCard(Call c, String id) throws Call.ApiError {
        for (Map<String, Object> page : c.state.catalog.pages) {
            for (Object o : list(page, "cards")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> card = (Map<String, Object>) o;
                if (id.equals(Catalog.str(card, "page_card_id"))) {
                    return render(c, card);
                }
            }
        }
        throw new Call.ApiError(Call.NOT_FOUND, "No such card " + id);
    }

    /** params page_card_id. */
    private static Object card(Call c, String id) throws Call.ApiError {
        return findCard(c, id);
    }

    /** params page_card_ids (joined by commas). data {id: card}; unknown ids are left out. */
    private static Object cardsByIds(Call c) throws Call.ApiError {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String id : c.str("page_card_ids").split(",")) {
            try {
                out.put(id.trim(), findCard(c, id.trim()));
            } catch (Call.ApiError e) {
                // an unknown card is not sent
            }
        }
        return out;
    }

    /** params page_id. The page's bottom_nav {ratio, tabs [{img, selected_img, link_type, link_value}]}. */
    @SuppressWarnings("unchecked")
    private static Object bottomNav(Call c) throws Call.ApiError {
        Map<String, Object> page = findPage(c, "page_id", c.str("page_id"));
        Map<String, Object> nav = (Map<String, Object>) page.get("bottom_nav");
        if (nav == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "Page " + Catalog.str(page, "page_id") + " has no bottom navigation");
        }
        List<Object> tabs = list(nav, "tabs");
        return Json.obj("conf", Json.obj("scale", tabs.size(), "ratio", Catalog.str(nav, "ratio")), "material", tabs);
    }
}
