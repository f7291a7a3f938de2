// Stand-in shop server (stubs/shop-server): Recommend.* — goods recommended below a list or a page,
// each with its add_cart_action (GoodsModule.listGoods).
// Recommend.getCartV2: recommend.RecommendApi.fetchRecommendTab with SearchResultData.parseJson
// (data {reco_title, list: goods as SimpleGoods reads them}). Recommend.getIndexBottom: the goods on
// sale the user has not made a favourite, ten a page, each as {type "goods", data: SimpleGoods}, and
// after the last goods the brands of those goods ({type "brand", data: BrandModule.BrandInfo})
// (recommend.RecommendApi reads data {page, recommends}; page is the page to ask for next, 0 after
// the last, as the app's callers keep it and turn load-more off at 0). Recommend.getOrderDetailV2: under an
// order's detail, the goods on sale the user has neither in favourites nor bought (as getCartV2);
// Recommend.getMeV2, below the profile tab, the same (the same parser, fetchRecommendTab type 1).
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RecommendModule {
    static final int PAGE = 10;

    private RecommendModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Recommend.getCartV2", RecommendModule::cart);
        table.put("Recommend.getIndexBottom", RecommendModule::indexBottom);
        table.put("Recommend.getOrderDetailV2", RecommendModule::recommend);
        table.put("Recommend.getMeV2", RecommendModule::recommend);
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
                list.add(GoodsModule.listGoods(c.state, g, c.user));
            }
        }
        return Json.obj("reco_title", "You may also like", "list", list);
    }

    /**
     * params page: 1-based, and 0 is the first page too (the visitor home and the feed tabs start
     * there); params (extra): a category id narrows them to its goods (home's recommendation tabs).
     */
    private static Object indexBottom(Call c) throws Call.ApiError {
        int page = c.intParam("page", 1);
        if (page < 0) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter page");
        }
        page = Math.max(page, 1);
        Set<String> fav = c.user == null ? Collections.emptySet() : c.state.favourites.getOrDefault(c.user.id, Collections.emptySet());
        List<Object> all = new ArrayList<>();
        Set<String> brands = new LinkedHashSet<>();
        String cat = c.state.catalog.categories.containsKey(c.opt("params")) ? c.opt("params") : null;
        for (Catalog.Goods g : c.state.catalog.goods.values()) {
            if (!g.onSale || fav.contains(g.id) || cat != null && !c.state.catalog.isUnder(g.catId, cat)) continue;
            all.add(Json.obj("type", "goods", "data", GoodsModule.listGoods(c.state, g, c.user)));
            if (!g.brandId.isEmpty()) brands.add(g.brandId);
        }
        for (String id : brands) {
            Catalog.Brand b = c.state.catalog.brands.get(id);
            if (b != null) {
                all.add(Json.obj("type", "brand", "data", Json.obj("name", b.name, "logo", b.logo, "cover", b.logo,
                        "slogon", b.desc, "rec_text", b.desc, "action", GoodsModule.LINK + "brand_detail?brand_id=" + b.id)));
            }
        }
        int from = Math.min((page - 1) * PAGE, all.size());
        int next = from + PAGE < all.size() ? page + 1 : 0;
        return Json.obj("page", next, "recommends", new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE))));
    }

    /** Goods on sale that the user has neither in favourites nor bought. */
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
                Map<String, Object> item = GoodsModule.listGoods(c.state, g, c.user);
                item.put("search_card_type", "goods");
                list.add(item);
            }
        }
        return Json.obj("list", list, "reco_title", "You may also like");
    }
}
