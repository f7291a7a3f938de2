// Stand-in shop server (stubs/shop-server): Goods.*, Category.*, Search.* and List.* — goods,
// categories and goods search over the catalog, with the stock and favourites of the state; the
// keywords searched make the hot keywords; the suggestions are of the keywords searched and the catalog.
// Shapes: SimpleGoods/Goods.fromJson (m.biz.goods.protocol), CategoryItem.parse (app.category),
// SearchAllData.fromJson and SearchDataItem.fromJson (m.biz.search.protocol), SearchApi's
// searchSuggestions (data.sug[].s) and searchHotKeywords (data: Tag(json, true) objects).
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class GoodsModule {
    static final String LINK = "zalmetra://mall/";

    private GoodsModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Goods.getDetailByGoodsIdV9", GoodsModule::detail);
        table.put("Category.getAllCatsV3", GoodsModule::allCategories);
        table.put("Search.goodsV3", c -> search(c, true));
        table.put("List.goodsV3", c -> search(c, true));
        table.put("Search.interestV3", c -> search(c, false));
        table.put("Goods.guessGoodsByGoodsV2", GoodsModule::guess);
        table.put("Goods.getMultiSpec", GoodsModule::multiSpec);
        table.put("Goods.getByGoodsIdForCard", c -> simpleGoods(c.state, goods(c, c.str("goods_id")), c.user));
        table.put("Goods.getGoodsFqInfo", GoodsModule::instalments);
        table.put("Goods.getGoodsRelCouponList", c -> UserCouponModule.goodsCoupons(c, goods(c, c.str("goods_id"))));
        table.put("Search.suggest", GoodsModule::suggest);
        table.put("Search.hotKeywordsV2", GoodsModule::hotKeywords);
    }

    /** The options (SKUs) of the goods' product: the goods itself when it has no spu_id. */
    static List<Catalog.Goods> options(Catalog catalog, Catalog.Goods g) {
        List<Catalog.Goods> out = new ArrayList<>();
        for (Catalog.Goods o : catalog.goods.values()) {
            if (o == g || !g.spuId.isEmpty() && o.spuId.equals(g.spuId)) out.add(o);
        }
        return out;
    }

    /**
     * params goods_id. data {reco_title, list}: the other goods of its category, then of its brand,
     * on sale, without its own options (SearchResultData.parseJson).
     */
    private static Object guess(Call c) throws Call.ApiError {
        Catalog.Goods g = goods(c, c.str("goods_id"));
        List<Catalog.Goods> own = options(c.state.catalog, g);
        List<Object> list = new ArrayList<>();
        for (int pass = 0; pass < 2; pass++) {
            for (Catalog.Goods o : c.state.catalog.goods.values()) {
                boolean near = pass == 0 ? o.catId.equals(g.catId) : o.brandId.equals(g.brandId) && !o.catId.equals(g.catId);
                if (near && o.onSale && !own.contains(o)) list.add(simpleGoods(c.state, o, c.user));
            }
        }
        return Json.obj("reco_title", "Customers also viewed", "list", list);
    }

    /**
     * params goods_id (house_id, attr_group_id, act_id). data {attr_group_id, attr_group_name,
     * spu_option_list: the names of the options' attributes, choose_goods: each option with its
     * attr_options and stock, at the sale price of act_id when that sale holds it} as
     * GoodsApi.getMultiSpec reads it.
     */
    private static Object multiSpec(Call c) throws Call.ApiError {
        Catalog.Goods g = goods(c, c.str("goods_id"));
        List<Object> chosen = new ArrayList<>();
        for (Catalog.Goods o : options(c.state.catalog, g)) {
            Map<String, Object> item = simpleGoods(c.state, o, c.user);
            item.put("goods_spec", o.spec);
            item.put("attr_options", o.spuId.isEmpty() ? Json.obj() : Json.obj(o.spuName, o.optionName));
            salePriced(c.state, item, o, c.opt("act_id"));
            chosen.add(item);
        }
        List<Object> names = new ArrayList<>();
        if (!g.spuId.isEmpty()) names.add(g.spuName);
        return Json.obj("attr_group_id", g.spuId, "attr_group_name", g.spuName, "spu_option_list", names, "choose_goods", chosen);
    }

    /**
     * params final_price, buy_count (house_id). data [{type, list [HbFqCell]}]: the amount paid in
     * the catalog's instalment plans, each period's share and the fee at the plan's rate.
     */
    private static Object instalments(Call c) throws Call.ApiError {
        long price = Catalog.cents(c.str("final_price"));
        int count = c.intParam("buy_count", 1);
        if (price <= 0 || count <= 0) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid price or count");
        }
        long total = price * count;
        List<Object> cells = new ArrayList<>();
        for (Map<String, Object> plan : c.state.catalog.instalments) {
            int n = Integer.parseInt(Catalog.str(plan, "fq_num"));
            long fee = new java.math.BigDecimal(Catalog.str(plan, "rate")).multiply(java.math.BigDecimal.valueOf(total))
                    .setScale(0, java.math.RoundingMode.HALF_UP).longValue();
            cells.add(Json.obj("fq_num", String.valueOf(n), "name", n + " instalments",
                    "price", Catalog.money((total + fee) / n), "final_price", Catalog.money(total + fee),
                    "service_charge", Catalog.money(fee / n), "actual_service_charge", Catalog.money(fee / n),
                    "total_service_charge", Catalog.money(fee), "tag", "", "selected", 0));
        }
        return java.util.Collections.singletonList(Json.obj("type", "hb", "list", cells));
    }

    /** The fields SimpleGoods.fromJson reads (the picture as its photo, img_*, and as its icon, icon_*). */
    static Map<String, Object> simpleGoods(State st, Catalog.Goods g, State.User user) {
        Catalog.Brand brand = st.catalog.brands.get(g.brandId);
        int stock = st.stock.getOrDefault(g.id, 0);
        String image = g.image();
        int collectors = 0;
        for (Set<String> fav : st.favourites.values()) {
            if (fav.contains(g.id)) collectors++;
        }
        boolean collected = user != null && st.favourites.getOrDefault(user.id, Collections.emptySet()).contains(g.id);
        return Json.obj("goods_id", g.id, "goods_name", g.name, "brief", g.brief,
                "shop_price", Catalog.money(g.price), "final_price", Catalog.money(g.price),
                "non_activity_final_price", Catalog.money(g.price),
                "version_ext", Json.obj("price_info_dict", Json.obj("final_price", Catalog.money(g.price))),
                "market_price", Catalog.money(g.marketPrice), "residue_count", stock,
                "buy_limit", g.buyLimit, "is_onsell", g.onSale ? 1 : 0,
                "is_cartable", g.onSale && stock > 0 ? 1 : 0,
                "brand_name", brand == null ? "" : brand.name, "brand_img", brand == null ? "" : brand.logo,
                "img_small", image, "img_middle", image, "img_big", image,
                "icon_small", image, "icon_middle", image, "icon_big", image,
                "house_id", g.houseId, "house_name", st.catalog.houseName(g.houseId), "act_id", "",
                "dmn_info", dmnInfo(st, user, g),
                "collected", collected ? 1 : 0, "collect_count", collectors,
                "action", LINK + "goods_detail?goods_id=" + g.id);
    }

    /**
     * Goods at the price of the sale of actId while it runs and holds them (final_price and the
     * SKU popup's version_ext price, act_id): what a unit costs (cents), else the catalog price.
     */
    static long salePriced(State st, Map<String, Object> item, Catalog.Goods g, String actId) {
        Long sale = BrandModule.salePrice(st, actId, g);
        if (sale == null) return g.price;
        item.put("final_price", Catalog.money(sale));
        item.put("version_ext", Json.obj("price_info_dict", Json.obj("final_price", Catalog.money(sale))));
        item.put("act_id", actId);
        return sale;
    }

    /** Overseas mode: the price in the currency of the user's region, as DmnGoodsInfo reads it; null on the mainland. */
    private static Map<String, Object> dmnInfo(State st, State.User user, Catalog.Goods g) {
        Map<String, Object> dmn = st.overseas(user == null ? null : user.id);
        return dmn == null ? null : Json.obj("fee_type", Catalog.str(dmn, "fee_type"), "symbol", Catalog.str(dmn, "symbol"),
                "final_price", State.inCurrency(dmn, g.price), "today_exchange_rate", Catalog.str(dmn, "rate"));
    }

    static Catalog.Goods goods(Call c, String id) throws Call.ApiError {
        Catalog.Goods g = c.state.catalog.goods.get(id);
        if (g == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such goods " + id);
        }
        return g;
    }

    /**
     * params goods_id, house_id, act_id. data: the Goods.fromJson object (at the sale price of act_id
     * while that sale runs and holds the goods, salePriced), with attr_group_id (the
     * product of its options: the SKU row, Goods.getMultiSpec), coupon_activity_info_new (the coupon
     * row) when catalog coupons apply, regular_rule and vip_info (vip: signed in) for goods offered
     * by subscription, and cover_video_info, the first catalog video that shows it.
     */
    private static Object detail(Call c) throws Call.ApiError {
        State st = c.state;
        Catalog.Goods g = goods(c, c.str("goods_id"));
        Map<String, Object> d = simpleGoods(st, g, c.user);
        d.put("goods_sn", g.sn);
        d.put("cat_id", g.catId);
        d.put("goods_spec", g.spec);
        salePriced(st, d, g, c.opt("act_id"));
        List<Object> albums = new ArrayList<>();
        for (String img : g.images) {
            albums.add(Json.obj("img_small", img, "img_middle", img, "img_big", img));
        }
        d.put("albums", albums);
        d.put("attribute_info", g.attributes);
        Catalog.Brand brand = st.catalog.brands.get(g.brandId);
        if (brand != null) {
            int onSale = 0;
            for (Catalog.Goods o : st.catalog.goods.values()) {
                if (o.onSale && o.brandId.equals(brand.id)) onSale++;
            }
            Map<String, Object> info = Json.obj("brand_id", brand.id, "brand_name", brand.name, "brand_logo", brand.logo,
                    "goods_count", onSale, "action", LINK + "brand_detail?brand_id=" + brand.id);
            if (!brand.certificate.isEmpty()) {
                info.put("real_goods", Json.obj("certificate_img", brand.certificate, "background_img", brand.logo,
                        "action", LINK + "brand_detail?brand_id=" + brand.id));
            }
            d.put("brand_info", info);
            d.put("brand_desc", brand.desc);
        }
        List<Object> options = new ArrayList<>();
        if (!g.spuId.isEmpty()) {
            for (Catalog.Goods o : st.catalog.goods.values()) {
                if (o.spuId.equals(g.spuId)) {
                    options.add(Json.obj("goods_id", o.id, "goods_img", o.image(), "option_name", o.optionName,
                            "action", LINK + "goods_detail?goods_id=" + o.id, "tips", "",
                            "stock", st.stock.getOrDefault(o.id, 0)));
                }
            }
            d.put("spu", Json.obj("name", g.spuName, "list", options));
            d.put("attr_group_id", g.spuId);
        }
        d.put("is_multi_spec", options.size() > 1 ? 1 : 0);
        d.put("attr_group_id", g.spuId);
        List<Map<String, Object>> coupons = UserCouponModule.goodsCoupons(c, g);
        if (!coupons.isEmpty()) {
            Map<String, Object> first = coupons.get(0);
            d.put("coupon_activity_info_new", Json.obj("title", first.get("name"), "sub_title", first.get("desc"), "coupon_count", coupons.size()));
        }
        if (!g.regular.isEmpty()) {
            long each = RegularModule.periodPrice(g);
            List<Object> periods = new ArrayList<>();
            for (Object n : (List<?>) g.regular.get("periods")) {
                String nums = Catalog.str(Json.obj("n", n), "n");
                periods.add(Json.obj("nums", nums, "name", nums + " deliveries", "price", Catalog.money(each), "discount_price", each / 100.0));
            }
            d.put("regular_rule", Json.obj("periods", periods, "cycle_times", g.regular.get("cycles"),
                    "discount_price", Catalog.money(g.price - each)));
            d.put("vip_info", Json.obj("vip", c.user != null ? 1 : 0, "name", "Subscription", "price", Catalog.money(each),
                    "discount", Catalog.str(g.regular, "discount"), "discount_price", Catalog.money(g.price - each)));
        }
        for (Map<String, Object> v : st.catalog.videos) {
            if (!d.containsKey("cover_video_info") && ((List<?>) v.getOrDefault("goods_ids", List.of())).contains(g.id)) {
                d.put("cover_video_info", Json.obj("video_id", Catalog.str(v, "video_id"), "video_title", Catalog.str(v, "title"),
                        "video_url", Catalog.str(v, "url"), "duration", v.get("duration"), "video_img", Catalog.str(v, "cover")));
            }
        }
        Map<String, Object> comments = CommentModule.detailInfo(st, g);
        if (comments != null) d.put("comment_info", comments);
        return d;
    }

    /** data {list: top categories, each with sub (and their sub) and hot_brand_list (each with its goods_count on sale)}. */
    static Object allCategories(Call c) {
        List<Object> list = new ArrayList<>();
        for (Catalog.Category cat : c.state.catalog.categories.values()) {
            if ("0".equals(cat.parentId)) {
                Map<String, Object> node = category(c.state.catalog, cat, 1);
                Set<String> brandIds = new LinkedHashSet<>();
                for (Catalog.Goods g : c.state.catalog.goods.values()) {
                    if (c.state.catalog.isUnder(g.catId, cat.id) && !g.brandId.isEmpty()) brandIds.add(g.brandId);
                }
                List<Object> brands = new ArrayList<>();
                for (String id : brandIds) {
                    Catalog.Brand b = c.state.catalog.brands.get(id);
                    if (b != null) {
                        brands.add(Json.obj("brand_id", b.id, "brand_name", b.name, "desc", b.desc, "icon", b.logo,
                                "goods_count", BrandModule.goodsOf(c.state, b.id).size(), "action", LINK + "brand_detail?brand_id=" + b.id));
                    }
                }
                node.put("hot_brand_list", brands);
                list.add(node);
            }
        }
        return Json.obj("list", list);
    }

    private static Map<String, Object> category(Catalog catalog, Catalog.Category cat, int level) {
        List<Object> sub = new ArrayList<>();
        for (Catalog.Category child : catalog.categories.values()) {
            if (child.parentId.equals(cat.id)) sub.add(category(catalog, child, level + 1));
        }
        return Json.obj("type", "", "cat_id", cat.id, "cat_name", cat.name, "parent_id", cat.parentId, "level", level,
                "cat_icon", cat.icon, "nav_icon", cat.icon, "action", LINK + "category_list?cat_id=" + cat.id, "sub", sub);
    }

    /**
     * keywords (body), filters_cat, filters_brand, sort ("price_asc"/"price_desc", "sales": the units
     * of paid orders that were not cancelled, most first; else catalog order), count, and page
     * (1-based) or, for Search.interestV3, start (an offset); the filter bar's params (facet_cat,
     * facet_brand: ids, comma-separated; facet_stock=1: in stock only). data {query, goods {list,
     * facet_fields}, start, page, has_more} as SearchAllData.fromJson reads it; facet_fields are
     * those of the goods found before the filter bar's params narrow them (FilterOption).
     */
    private static Object search(Call c, boolean byPage) throws Call.ApiError {
        Catalog catalog = c.state.catalog;
        String keywords = c.opt("keywords").toLowerCase(Locale.ROOT);
        String cat = c.opt("filters_cat");
        String brand = c.opt("filters_brand");
        int count = c.intParam("count", 20);
        int offset = byPage ? (Math.max(c.intParam("page", 1), 1) - 1) * count : c.intParam("start", 0);
        if (count <= 0 || offset < 0) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid page");
        }
        if (!keywords.isEmpty() && offset == 0) {
            c.state.searches.merge(keywords, 1, Integer::sum);
        }
        List<Catalog.Goods> all = new ArrayList<>();
        for (Catalog.Goods g : catalog.goods.values()) {
            if (!cat.isEmpty() && !catalog.isUnder(g.catId, cat)) continue;
            if (!brand.isEmpty() && !brand.equals(g.brandId)) continue;
            if (!keywords.isEmpty() && !text(catalog, g).contains(keywords)) continue;
            all.add(g);
        }
        List<String> facetCats = List.of(c.opt("facet_cat").split(","));
        List<String> facetBrands = List.of(c.opt("facet_brand").split(","));
        List<Catalog.Goods> found = new ArrayList<>();
        for (Catalog.Goods g : all) {
            boolean inCat = false;
            for (String id : facetCats) inCat |= catalog.isUnder(g.catId, id);
            if ((c.opt("facet_cat").isEmpty() || inCat) && (c.opt("facet_brand").isEmpty() || facetBrands.contains(g.brandId))
                    && (!"1".equals(c.opt("facet_stock")) || c.state.stock(g.id) > 0)) {
                found.add(g);
            }
        }
        if ("price_asc".equals(c.opt("sort"))) found.sort(Comparator.comparingLong(g -> g.price));
        if ("price_desc".equals(c.opt("sort"))) found.sort(Comparator.comparingLong((Catalog.Goods g) -> g.price).reversed());
        if ("sales".equals(c.opt("sort"))) {
            Map<String, Integer> sold = new java.util.HashMap<>();
            for (State.Order o : c.state.orders.values()) {
                for (State.OrderItem item : o.items) {
                    if (o.status != State.ORDER_UNPAID && o.status != State.ORDER_CANCELLED) sold.merge(item.goodsId, item.count, Integer::sum);
                }
            }
            found.sort(Comparator.comparingInt((Catalog.Goods g) -> sold.getOrDefault(g.id, 0)).reversed());
        }
        List<Object> list = new ArrayList<>();
        for (int k = offset; k < Math.min(found.size(), offset + count); k++) {
            Map<String, Object> item = listGoods(c.state, found.get(k), c.user);
            item.put("search_card_type", "goods");
            list.add(item);
        }
        boolean more = offset + count < found.size();
        return Json.obj("query", Json.obj("origin", c.opt("keywords"), "rewrite", "", "desc", ""),
                "goods", Json.obj("list", list, "facet_fields", facets(c.state, all), "total", found.size()),
                "start", String.valueOf(offset + list.size()), "page", offset / count + 1, "has_more", more ? 1 : 0);
    }

    /**
     * The filter bar's facets of the goods found (FilterOption): the brands and the categories when
     * they hold more than one (single choice, option_type 1), and "In stock" when some are not.
     */
    private static List<Object> facets(State st, List<Catalog.Goods> goods) {
        Map<String, String> brands = new java.util.LinkedHashMap<>();
        Map<String, String> cats = new java.util.LinkedHashMap<>();
        int inStock = 0;
        for (Catalog.Goods g : goods) {
            Catalog.Brand b = st.catalog.brands.get(g.brandId);
            Catalog.Category cat = st.catalog.categories.get(g.catId);
            if (b != null) brands.put(b.id, b.name);
            if (cat != null) cats.put(cat.id, cat.name);
            if (st.stock(g.id) > 0) inStock++;
        }
        List<Object> out = new ArrayList<>();
        for (Object[] facet : new Object[][] {{"brand", "Brand", brands}, {"cat", "Category", cats}}) {
            @SuppressWarnings("unchecked")
            Map<String, String> values = (Map<String, String>) facet[2];
            List<Object> options = new ArrayList<>();
            for (Map.Entry<String, String> e : values.entrySet()) {
                options.add(Json.obj("text", e.getValue(), "value", Long.parseLong(e.getKey())));
            }
            if (options.size() > 1) {
                out.add(Json.obj("id", facet[0], "label", facet[1], "param", "facet_" + facet[0], "option_type", 1, "options", options));
            }
        }
        if (inStock > 0 && inStock < goods.size()) {
            out.add(Json.obj("id", "stock", "label", "In stock", "param", "facet_stock", "value", 1));
        }
        return out;
    }

    /**
     * A goods of a list with the link of its add-cart button (add_cart_action): its SKU popup when
     * it can be bought, else its detail (a card that opens this link on a tap, as the overseas
     * search's does, opens the detail of a goods that can't be added).
     */
    static Map<String, Object> listGoods(State st, Catalog.Goods g, State.User user) {
        Map<String, Object> item = simpleGoods(st, g, user);
        item.put("add_cart_action", st.buyable(g, 1) ? LINK + "add_to_cart?goods_id=" + g.id + "&house_id=" + g.houseId : item.get("action"));
        return item;
    }

    /**
     * q (the typed text), t (what to suggest: "brand", "goods", "post" (tags to write a post with),
     * or all). data {sug: [{s}]}: up to 10 texts to search for, each of something that holds q: the
     * keywords searched before, brands (by name or description), categories, goods (by name, brief,
     * brand or category; as their names), and for posts the hot tags and the topics.
     */
    private static Object suggest(Call c) throws Call.ApiError {
        String q = c.str("q").toLowerCase(Locale.ROOT);
        String t = c.opt("t");
        Catalog catalog = c.state.catalog;
        Set<String> names = new LinkedHashSet<>();
        if (t.isEmpty()) {
            for (String w : c.state.searches.keySet()) if (w.contains(q)) names.add(w);
        }
        if (t.isEmpty() || t.equals("brand")) {
            for (Catalog.Brand b : catalog.brands.values()) if ((b.name + " " + b.desc).toLowerCase(Locale.ROOT).contains(q)) names.add(b.name);
        }
        if (t.isEmpty()) {
            for (Catalog.Category cat : catalog.categories.values()) if (cat.name.toLowerCase(Locale.ROOT).contains(q)) names.add(cat.name);
        }
        if (t.isEmpty() || t.equals("goods")) {
            for (Catalog.Goods g : catalog.goods.values()) if (text(catalog, g).contains(q)) names.add(g.name);
        }
        if (t.equals("post")) {
            for (String tag : catalog.hotTags) if (tag.toLowerCase(Locale.ROOT).contains(q)) names.add(tag);
            for (Map<String, Object> topic : catalog.topics) {
                if (Catalog.str(topic, "topic_title").toLowerCase(Locale.ROOT).contains(q)) names.add(Catalog.str(topic, "topic_title"));
            }
        }
        List<Object> sug = new ArrayList<>();
        for (String name : names) {
            if (sug.size() < 10) sug.add(Json.obj("s", name));
        }
        return Json.obj("sug", sug);
    }

    /**
     * type (optional). data: up to 10 tags (name, action a search link), the keywords searched
     * most first, then the brand names.
     */
    private static Object hotKeywords(Call c) {
        List<Map.Entry<String, Integer>> counted = new ArrayList<>(c.state.searches.entrySet());
        counted.sort((a, b) -> b.getValue() - a.getValue());
        Set<String> words = new LinkedHashSet<>();
        for (Map.Entry<String, Integer> e : counted) words.add(e.getKey());
        for (Catalog.Brand b : c.state.catalog.brands.values()) words.add(b.name);
        List<Object> tags = new ArrayList<>();
        for (String w : words) {
            if (tags.size() < 10) {
                tags.add(Json.obj("name", w, "action", LINK + "search?keyword=" + java.net.URLEncoder.encode(w, java.nio.charset.StandardCharsets.UTF_8), "loc", "hot"));
            }
        }
        return tags;
    }

    private static String text(Catalog catalog, Catalog.Goods g) {
        Catalog.Brand b = catalog.brands.get(g.brandId);
        Catalog.Category cat = catalog.categories.get(g.catId);
        return (g.name + " " + g.brief + " " + (b == null ? "" : b.name) + " " + (cat == null ? "" : cat.name)).toLowerCase(Locale.ROOT);
    }
}
