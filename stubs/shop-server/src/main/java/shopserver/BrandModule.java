// Stand-in shop server (stubs/shop-server): Brand.* — the brand index of the category tab, a
// brand's page (its goods, best sellers and flash-sale acts), following brands, and the brand
// flash sales of the catalog (flash_buys: they run for their hours from the server's start).
// Shapes: BrandApi.getBrandIndex (data.hot_list/list groups of {brand_id, name, icon}),
// BrandInfo2.parse (data.base_info, activities), BrandGoodsApi (data: [SimpleGoods]),
// BrandHomeData.parse (data.page_list, ace_goods_list, recommend_list), BrandApi.getFlashBuyDetail
// (data.flash_buy_info, act_list, goods_list of SeckillGoods.fromSeckillJson objects, has_more),
// SeckillFlashBuyListInfo.fromJson (data.list.flash_list) and Brand.fromJson.
package shopserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class BrandModule {
    private BrandModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Brand.index", BrandModule::index);
        table.put("Brand.getDetailByBrandIdV2", BrandModule::detail);
        table.put("Brand.getBrandDetailGoodsList", BrandModule::goodsList);
        table.put("Brand.getBrandSelectedByBrandId", BrandModule::selected);
        table.put("Brand.followBrand", BrandModule::follow);
        table.put("Brand.getUserFollowedBrand", BrandModule::followed);
        table.put("Brand.flashBuyDetail", BrandModule::flashBuyDetail);
        table.put("Brand.flashBuyList", BrandModule::flashBuyList);
    }

    static Catalog.Brand brand(Call c, String id) throws Call.ApiError {
        Catalog.Brand b = c.state.catalog.brands.get(id);
        if (b == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such brand " + id);
        }
        return b;
    }

    private static String action(Catalog.Brand b) {
        return GoodsModule.LINK + "brand_detail?brand_id=" + b.id;
    }

    /** The goods of the brand on sale, in catalog order. */
    static List<Catalog.Goods> goodsOf(State st, String brandId) {
        List<Catalog.Goods> out = new ArrayList<>();
        for (Catalog.Goods g : st.catalog.goods.values()) {
            if (g.onSale && g.brandId.equals(brandId)) out.add(g);
        }
        return out;
    }

    private static int followers(State st, String brandId) {
        int n = 0;
        for (Set<String> brands : st.followedBrands.values()) {
            if (brands.contains(brandId)) n++;
        }
        return n;
    }

    private static boolean follows(Call c, String brandId) {
        return c.user != null && c.state.followedBrands.getOrDefault(c.user.id, new LinkedHashSet<>()).contains(brandId);
    }

    /** data {hot_list: the brands of each top category, list: the brands by initial}. */
    private static Object index(Call c) {
        Catalog catalog = c.state.catalog;
        List<Object> hot = new ArrayList<>();
        for (Catalog.Category cat : catalog.categories.values()) {
            if (!"0".equals(cat.parentId)) continue;
            Set<String> ids = new LinkedHashSet<>();
            for (Catalog.Goods g : catalog.goods.values()) {
                if (catalog.isUnder(g.catId, cat.id) && catalog.brands.containsKey(g.brandId)) ids.add(g.brandId);
            }
            List<Object> brands = new ArrayList<>();
            for (String id : ids) brands.add(indexEntry(catalog.brands.get(id)));
            if (!brands.isEmpty()) hot.add(Json.obj("info", Json.obj("name", cat.name), "list", brands));
        }
        Map<String, List<Object>> byInitial = new java.util.TreeMap<>();
        for (Catalog.Brand b : catalog.brands.values()) {
            String initial = b.name.isEmpty() ? "#" : b.name.substring(0, 1).toUpperCase(Locale.ROOT);
            byInitial.computeIfAbsent(initial, k -> new ArrayList<>()).add(indexEntry(b));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byInitial.entrySet()) {
            list.add(Json.obj("info", Json.obj("name", e.getKey()), "list", e.getValue()));
        }
        return Json.obj("hot_list", hot, "list", list);
    }

    private static Map<String, Object> indexEntry(Catalog.Brand b) {
        return Json.obj("brand_id", b.id, "brand_name", b.name, "name", b.name, "icon", b.logo, "action", action(b));
    }

    /** brand_id, params, shop_id. data {base_info, activities (its flash-sale acts)}. */
    private static Object detail(Call c) throws Call.ApiError {
        Catalog.Brand b = brand(c, c.str("brand_id"));
        List<Catalog.Goods> goods = goodsOf(c.state, b.id);
        Map<String, Object> cats = new LinkedHashMap<>();
        for (Catalog.Goods g : goods) {
            Catalog.Category cat = c.state.catalog.categories.get(g.catId);
            if (cat != null) cats.put(cat.id, Json.obj("cat_id", cat.id, "cat_name", cat.name, "cat_icon", cat.icon));
        }
        List<Object> activities = new ArrayList<>();
        for (Map<String, Object> flash : c.state.catalog.flashBuys) {
            if (!Catalog.str(flash, "brand_id").equals(b.id) || endTime(c.state, flash) <= now()) continue;
            for (Map<String, Object> act : Catalog.list(flash, "acts")) {
                activities.add(Json.obj("activity_id", Catalog.str(act, "act_id"), "activity_type", Catalog.str(act, "act_id"),
                        "activity_name", Catalog.str(act, "act_name")));
            }
        }
        Map<String, Object> base = Json.obj("brand_id", b.id, "brand_name", b.name, "brand_logo", b.logo, "brand_desc", b.desc,
                "goods_count", goods.size(), "follow_count", followers(c.state, b.id), "backgroud_img", b.logo,
                "is_follow", follows(c, b.id) ? 1 : 0, "have_selected", goods.isEmpty() ? 0 : 1,
                "share_info", Json.obj("title", b.name, "desc", b.desc, "link", action(b)),
                "category_list", new ArrayList<>(cats.values()));
        return Json.obj("base_info", base, "coupon_list", new ArrayList<>(), "activities", activities);
    }

    /**
     * brand_id, page, count, and type (0 general, 1 newest first, 2 best-selling, 3 by price, with
     * sort asc or desc) or activity_type (a flash-sale act: its goods). data: [SimpleGoods].
     */
    private static Object goodsList(Call c) throws Call.ApiError {
        Catalog.Brand b = brand(c, c.str("brand_id"));
        int page = Math.max(c.intParam("page", 1), 1);
        int count = c.intParam("count", 20);
        List<Catalog.Goods> goods = goodsOf(c.state, b.id);
        Map<String, Long> prices = new LinkedHashMap<>();
        String act = c.opt("activity_type");
        if (!act.isEmpty()) {
            Map<String, Object> found = act(c.state, act);
            if (found == null) throw new Call.ApiError(Call.NOT_FOUND, "No such activity " + act);
            goods.clear();
            for (Map<String, Object> item : Catalog.list(found, "goods")) {
                Catalog.Goods g = c.state.catalog.goods.get(Catalog.str(item, "goods_id"));
                if (g != null) {
                    goods.add(g);
                    prices.put(g.id, Catalog.cents(Catalog.str(item, "price")));
                }
            }
        } else {
            String type = c.opt("type");
            if (type.equals("1")) java.util.Collections.reverse(goods);
            if (type.equals("2")) goods.sort(Comparator.comparingInt((Catalog.Goods g) -> -CategoryModule.sold(c.state, g.id)));
            if (c.opt("sort").equals("asc")) goods.sort(Comparator.comparingLong(g -> g.price));
            if (c.opt("sort").equals("desc")) goods.sort(Comparator.comparingLong((Catalog.Goods g) -> g.price).reversed());
        }
        List<Object> out = new ArrayList<>();
        for (int k = (page - 1) * count; k < Math.min(goods.size(), page * count); k++) {
            Catalog.Goods g = goods.get(k);
            Map<String, Object> item = GoodsModule.simpleGoods(c.state, g, c.user);
            if (prices.containsKey(g.id)) item.put("final_price", Catalog.money(prices.get(g.id)));
            out.add(item);
        }
        return out;
    }

    /** brand_id, params. data: its three best sellers (ace_goods_list, with their add-cart links), the rest (recommend_list). */
    private static Object selected(Call c) throws Call.ApiError {
        Catalog.Brand b = brand(c, c.str("brand_id"));
        List<Catalog.Goods> goods = goodsOf(c.state, b.id);
        goods.sort(Comparator.comparingInt((Catalog.Goods g) -> -CategoryModule.sold(c.state, g.id)));
        List<Object> ace = new ArrayList<>();
        List<Object> rest = new ArrayList<>();
        for (Catalog.Goods g : goods) {
            (ace.size() < 3 ? ace : rest).add(GoodsModule.listGoods(c.state, g, c.user));
        }
        return Json.obj("page_list", new ArrayList<>(), "ace_goods_list", ace, "recommend_list", rest);
    }

    /** brand_id, type ("2" follows, "1" unfollows); signed in. */
    private static Object follow(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        Catalog.Brand b = brand(c, c.str("brand_id"));
        Set<String> brands = c.state.followedBrands.computeIfAbsent(user.id, k -> new LinkedHashSet<>());
        String type = c.str("type");
        if (type.equals("2")) {
            brands.add(b.id);
        } else if (type.equals("1")) {
            brands.remove(b.id);
        } else {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter type");
        }
        return Json.obj("is_follow", brands.contains(b.id) ? 1 : 0);
    }

    /** start, count; signed in. data: the followed brands (Brand.fromJson). */
    private static Object followed(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        int start = c.intParam("start", 0);
        int count = c.intParam("count", 30);
        List<String> ids = new ArrayList<>(c.state.followedBrands.getOrDefault(user.id, new LinkedHashSet<>()));
        List<Object> out = new ArrayList<>();
        for (int k = start; k < Math.min(ids.size(), start + count); k++) {
            Catalog.Brand b = c.state.catalog.brands.get(ids.get(k));
            out.add(Json.obj("brand_id", b.id, "brand_name", b.name, "brand_logo", b.logo, "brand_desc", b.desc,
                    "goods_count", goodsOf(c.state, b.id).size(), "is_follow", 1, "action", action(b)));
        }
        return out;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long endTime(State st, Map<String, Object> flash) {
        return st.startedAt + (long) (Double.parseDouble(Catalog.str(flash, "hours").isEmpty() ? "0" : Catalog.str(flash, "hours")) * 3600);
    }

    /** The flash-sale act of the catalog with the id, or null. */
    private static Map<String, Object> act(State st, String actId) {
        for (Map<String, Object> flash : st.catalog.flashBuys) {
            Map<String, Object> act = Catalog.byId(Catalog.list(flash, "acts"), "act_id", actId);
            if (act != null) return act;
        }
        return null;
    }

    /**
     * The price (cents) of the goods in the sale of actId (a running session's "seckill" + id, or
     * the act of a running brand flash sale) that holds it; null when none does.
     */
    static Long salePrice(State st, String actId, Catalog.Goods g) {
        if (actId.isEmpty()) return null;
        List<Map<String, Object>> items = new ArrayList<>();
        for (SeckillModule.Session s : SeckillModule.sessions(st)) {
            if (s.status == 2 && actId.equals("seckill" + s.id)) items = Catalog.list(s.conf, "goods");
        }
        for (Map<String, Object> flash : st.catalog.flashBuys) {
            Map<String, Object> act = Catalog.byId(Catalog.list(flash, "acts"), "act_id", actId);
            if (act != null && endTime(st, flash) > now()) items = Catalog.list(act, "goods");
        }
        Map<String, Object> item = Catalog.byId(items, "goods_id", g.id);
        return item == null ? null : Catalog.cents(Catalog.str(item, "price"));
    }

    /** A goods of a flash sale at its sale price, as SeckillGoods.fromSeckillJson reads it. */
    static Map<String, Object> saleGoods(Call c, Catalog.Goods g, long price, String actId, long begin, long end, int status) {
        Map<String, Object> item = GoodsModule.simpleGoods(c.state, g, c.user);
        item.put("final_price", Catalog.money(price));
        item.put("non_activity_final_price", Catalog.money(g.price));
        item.put("act_id", actId);
        item.put("begin_time", begin);
        item.put("end_time", end);
        item.put("status", status);
        int stock = c.state.stock.getOrDefault(g.id, 0);
        item.put("remain_per", g.stock == 0 ? 0 : stock * 100 / g.stock);
        item.put("limit_desc", g.buyLimit > 0 ? "Limit " + g.buyLimit + " per order" : "");
        item.put("add_cart_action", GoodsModule.LINK + "add_to_cart?goods_id=" + g.id + "&house_id=" + g.houseId + "&act_id=" + actId);
        return item;
    }

    /** flash_buy_id, act_id (empty: its first act), goods_ids, page (20 a page). */
    private static Object flashBuyDetail(Call c) throws Call.ApiError {
        Map<String, Object> flash = Catalog.byId(c.state.catalog.flashBuys, "flash_buy_id", c.str("flash_buy_id"));
        if (flash == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such flash sale " + c.opt("flash_buy_id"));
        }
        Catalog.Brand b = brand(c, Catalog.str(flash, "brand_id"));
        List<Map<String, Object>> acts = Catalog.list(flash, "acts");
        String actId = c.opt("act_id").isEmpty() && !acts.isEmpty() ? Catalog.str(acts.get(0), "act_id") : c.opt("act_id");
        Map<String, Object> act = Catalog.byId(acts, "act_id", actId);
        if (act == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such activity " + actId);
        }
        long end = endTime(c.state, flash);
        int status = end > now() ? 2 : 3;
        List<Object> tabs = new ArrayList<>();
        for (Map<String, Object> a : acts) {
            tabs.add(Json.obj("act_id", Catalog.str(a, "act_id"), "act_name", Catalog.str(a, "act_name"), "selected", a == act ? 1 : 0));
        }
        List<Map<String, Object>> items = Catalog.list(act, "goods");
        int page = Math.max(c.intParam("page", 1), 1);
        List<Object> goods = new ArrayList<>();
        for (int k = (page - 1) * 20; k < Math.min(items.size(), page * 20); k++) {
            Catalog.Goods g = c.state.catalog.goods.get(Catalog.str(items.get(k), "goods_id"));
            if (g != null) goods.add(saleGoods(c, g, Catalog.cents(Catalog.str(items.get(k), "price")), actId, c.state.startedAt, end, status));
        }
        Map<String, Object> info = Json.obj("name", Catalog.str(flash, "name"), "end_time", end, "brand_id", b.id,
                "goods_act_ids", actId, "image", Catalog.str(flash, "image"), "brand_name", b.name, "brand_logo", b.logo);
        return Json.obj("flash_buy_info", info, "act_list", tabs, "goods_list", goods, "has_more", items.size() > page * 20 ? 1 : 0);
    }

    /** page (10 a page). data.list: the running brand flash sales, each with its first goods. */
    private static Object flashBuyList(Call c) throws Call.ApiError {
        int page = Math.max(c.intParam("page", 1), 1);
        List<Map<String, Object>> running = new ArrayList<>();
        for (Map<String, Object> flash : c.state.catalog.flashBuys) {
            if (endTime(c.state, flash) > now()) running.add(flash);
        }
        List<Object> list = new ArrayList<>();
        for (int k = (page - 1) * 10; k < Math.min(running.size(), page * 10); k++) {
            Map<String, Object> flash = running.get(k);
            Catalog.Brand b = brand(c, Catalog.str(flash, "brand_id"));
            List<Object> goods = new ArrayList<>();
            for (Map<String, Object> act : Catalog.list(flash, "acts")) {
                for (Map<String, Object> item : Catalog.list(act, "goods")) {
                    Catalog.Goods g = c.state.catalog.goods.get(Catalog.str(item, "goods_id"));
                    if (g != null && goods.size() < 3) {
                        goods.add(saleGoods(c, g, Catalog.cents(Catalog.str(item, "price")), Catalog.str(act, "act_id"), c.state.startedAt, endTime(c.state, flash), 2));
                    }
                }
            }
            list.add(Json.obj("name", Catalog.str(flash, "name"), "end_time", endTime(c.state, flash), "brand_id", b.id,
                    "image", Catalog.str(flash, "image"), "brand_name", b.name, "brand_logo", b.logo,
                    "action", GoodsModule.LINK + "brand_detail?brand_id=" + b.id, "goods_list", goods));
        }
        return Json.obj("list", Json.obj("title", "Brand flash sales", "desc", running.size() + " brands on sale",
                "flash_list", list, "has_more", running.size() > page * 10 ? 1 : 0));
    }
}
