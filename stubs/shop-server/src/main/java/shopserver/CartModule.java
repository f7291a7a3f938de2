// Stand-in shop server (stubs/shop-server): Cart.* — the cart of the signed-in user, or of the
// visitor's device (devid). Shapes: app.cart2.CartApi (Cart.add reads data cart_count, notice,
// count; Cart.getListV7 reads data.data, data.list, data.invalid_list, data.recommend_list,
// data.collect_goods) with each house through CartHouseData.parseCart / OrderInfo.parseFrom and
// each row through CartGoods (SimpleGoods plus cart_id, buy_count, is_choose). A house's sums are its
// selected lines: pre_tax_price, activity_price/coupon_price (the discount of the user's best coupon
// that applies to them, UserCouponModule.best) and activity_after_price (what is left to pay).
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class CartModule {
    private CartModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Cart.add", CartModule::add);
        table.put("Cart.getListV7", CartModule::list);
        table.put("Cart.changeBuyCount", CartModule::changeBuyCount);
        table.put("Cart.delByCartIds", CartModule::delete);
        table.put("Cart.syncStatus", CartModule::syncStatus);
        table.put("Cart.batchSyncStatus", CartModule::batchSyncStatus);
        table.put("Cart.incrBuyCount", c -> step(c, 1));
        table.put("Cart.decrBuyCount", c -> step(c, -1));
        table.put("Cart.delInvalidGoods", CartModule::deleteInvalid);
        table.put("Cart.changeWarehouse", CartModule::changeWarehouse);
        table.put("Cart.changeActivity", CartModule::changeActivity);
        table.put("Cart.getCartListByHouseIdV1", CartModule::houseList);
        table.put("Cart.couDan", CartModule::couDan);
        table.put("Cart.getActivityCoudanConf", CartModule::activityConf);
        table.put("Cart.getActivityGoodsList", CartModule::activityGifts);
        table.put("Cart.changeHouseActivityGoods", CartModule::chooseGift);
        table.put("Cart.optCartAttGoods", CartModule::chooseAttGoods);
        table.put("Cart.getUserCartInvalidActivityGoods", CartModule::lapsedGifts);
        table.put("Cart.getCoudanCouponTipsByCouponId", CartModule::couponTips);
        table.put("Cart.getCouponListByHouseId", CartModule::houseCoupons);
    }

    static int cartCount(State st, String owner) {
        int n = 0;
        for (State.CartRow row : st.carts.getOrDefault(owner, Collections.emptyList())) {
            n += row.count;
        }
        return n;
    }

    /** params goods_id, count, house_id, act_id. Adds to the row of the same goods and act, which keeps the act_id. */
    private static Object add(Call c) throws Call.ApiError {
        Catalog.Goods g = GoodsModule.goods(c, c.str("goods_id"));
        int count = c.intParam("count", 1);
        if (count <= 0) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter count");
        }
        List<State.CartRow> rows = c.state.carts.computeIfAbsent(c.cartOwner(), k -> new ArrayList<>());
        State.CartRow row = null;
        for (State.CartRow r : rows) {
            if (r.goodsId.equals(g.id) && r.actId.equals(c.opt("act_id"))) row = r;
        }
        int total = (row == null ? 0 : row.count) + count;
        check(c, g, total);
        if (row == null) {
            row = new State.CartRow();
            row.cartId = c.state.newId();
            row.goodsId = g.id;
            row.actId = c.opt("act_id");
            rows.add(row);
        }
        row.count = total;
        row.selected = true;
        // a notice (AddCartCallback shows it in a dialog) only when there is one: the line now holds the buy limit
        String notice = g.buyLimit > 0 && total == g.buyLimit ? "At most " + g.buyLimit + " per order: your cart now holds " + total : "";
        return Json.obj("cart_count", cartCount(c.state, c.cartOwner()), "notice", notice, "count", row.count);
    }

    /** params cart_id, count: the new count of the row. */
    private static Object changeBuyCount(Call c) throws Call.ApiError {
        State.CartRow row = row(c, c.str("cart_id"));
        int count = c.intParam("count");
        if (count <= 0) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter count");
        }
        check(c, c.state.catalog.goods.get(row.goodsId), count);
        row.count = count;
        return Json.obj();
    }

    /** params cart_id, count: a step up (sign 1) or down (sign -1); a line keeps at least one. */
    private static Object step(Call c, int sign) throws Call.ApiError {
        State.CartRow row = row(c, c.str("cart_id"));
        int count = row.count + sign * c.intParam("count", 1);
        if (count <= 0) {
            throw new Call.ApiError(Call.BAD_PARAM, "At least one of each goods stays in the cart");
        }
        check(c, c.state.catalog.goods.get(row.goodsId), count);
        row.count = count;
        return Json.obj();
    }

    /** params goods_ids "id1|id2" (body), op: the lines of those goods that can no longer be bought leave the cart. */
    private static Object deleteInvalid(Call c) throws Call.ApiError {
        List<String> ids = List.of(c.str("goods_ids").split("\\|"));
        c.state.carts.getOrDefault(c.cartOwner(), new ArrayList<>()).removeIf(r -> ids.contains(r.goodsId)
                && !c.state.buyable(c.state.catalog.goods.get(r.goodsId), r.count));
        return Json.obj();
    }

    /** params cart_id, target_house_id, act_id: the line ships from another warehouse of the catalog. */
    private static Object changeWarehouse(Call c) throws Call.ApiError {
        State.CartRow row = row(c, c.str("cart_id"));
        String house = c.str("target_house_id");
        if (!c.state.catalog.houses.containsKey(house)) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such warehouse " + house);
        }
        row.houseId = house;
        row.actId = c.opt("act_id");
        return Json.obj();
    }

    /** params cart_id, act_id: the promotion the line takes part in. */
    private static Object changeActivity(Call c) throws Call.ApiError {
        row(c, c.str("cart_id")).actId = c.opt("act_id");
        return Json.obj();
    }

    /** param house_id. data {buy_goods_info: the house as getListV7's detail, goods_list}. */
    private static Object houseList(Call c) throws Call.ApiError {
        String house = c.str("house_id");
        if (!c.state.catalog.houses.containsKey(house)) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such warehouse " + house);
        }
        List<Object> goods = new ArrayList<>();
        long[] t = new long[3];
        for (State.CartRow row : c.state.carts.getOrDefault(c.cartOwner(), Collections.emptyList())) {
            Catalog.Goods g = c.state.catalog.goods.get(row.goodsId);
            if (house.equals(houseOf(row, g)) && c.state.buyable(g, row.count)) {
                goods.add(line(c, row, g));
                total(c.state, row, t);
            }
        }
        t[2] = couponDiscount(c, house);
        return Json.obj("buy_goods_info", detail(c.state, house, t), "goods_list", goods);
    }

    /** params cart_ids "id1|id2" (body), op 1 to keep the goods in the user's favourites. */
    private static Object delete(Call c) throws Call.ApiError {
        List<State.CartRow> rows = new ArrayList<>();
        for (String id : c.str("cart_ids").split("\\|")) {
            rows.add(row(c, id));
        }
        if ("1".equals(c.opt("op")) && c.user != null) {
            for (State.CartRow r : rows) {
                c.state.favourites.computeIfAbsent(c.user.id, k -> new LinkedHashSet<>()).add(r.goodsId);
            }
        }
        c.state.carts.get(c.cartOwner()).removeAll(rows);
        return Json.obj();
    }

    /** params cart_id, is_selected "1"/"0". */
    private static Object syncStatus(Call c) throws Call.ApiError {
        row(c, c.str("cart_id")).selected = "1".equals(c.str("is_selected"));
        return Json.obj();
    }

    /** params cart_ids "id1|id2" (body), is_selected "1"/"0". */
    private static Object batchSyncStatus(Call c) throws Call.ApiError {
        boolean selected = "1".equals(c.str("is_selected"));
        for (String id : c.str("cart_ids").split("\\|")) {
            row(c, id).selected = selected;
        }
        return Json.obj();
    }

    /** Rows grouped by warehouse; goods that can no longer be bought go to invalid_list; data.top_ad: the buy-again recall. */
    private static Object list(Call c) {
        State st = c.state;
        String owner = c.cartOwner();
        Map<String, List<Object>> byHouse = new LinkedHashMap<>();
        Map<String, long[]> totals = new LinkedHashMap<>();
        List<Object> invalid = new ArrayList<>();
        for (State.CartRow row : st.carts.getOrDefault(owner, Collections.emptyList())) {
            Catalog.Goods g = st.catalog.goods.get(row.goodsId);
            Map<String, Object> item = line(c, row, g);
            if (!st.buyable(g, row.count)) {
                invalid.add(item);
                continue;
            }
            // third-party lines form houses of their own (buy_src "third")
            String house = (row.third ? "third:" : "") + houseOf(row, g);
            byHouse.computeIfAbsent(house, k -> new ArrayList<>()).add(item);
            total(st, row, totals.computeIfAbsent(house, k -> new long[3]));
        }
        List<Object> houses = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byHouse.entrySet()) {
            boolean third = e.getKey().startsWith("third:");
            totals.get(e.getKey())[2] = third ? 0 : couponDiscount(c, e.getKey());
            Map<String, Object> detail = detail(st, e.getKey().substring(third ? 6 : 0), totals.get(e.getKey()));
            detail.put("buy_src", third ? "third" : "");
            Map<String, Object> dmn = dmnInfo(st, owner, totals.get(e.getKey())[0], totals.get(e.getKey())[2]);
            if (dmn != null) detail.put("dmn_info", dmn);
            List<Object> packages = new ArrayList<>();
            List<Object> rest = new ArrayList<>(e.getValue());
            for (Map<String, Object> a : third ? List.<Map<String, Object>>of() : activities(st, (String) detail.get("house_id"), "package")) {
                List<Object> in = new ArrayList<>();
                for (Object item : e.getValue()) {
                    if (inActivity(a, (String) ((Map<?, ?>) item).get("goods_id"))) in.add(item);
                }
                if (!in.isEmpty()) {
                    rest.removeAll(in);
                    packages.add(packageJson(c, a, in));
                }
            }
            if (!rest.isEmpty()) packages.add(Json.obj("list", rest));
            Map<String, Object> house = Json.obj("detail", detail, "house_ad", Json.obj(), "list", packages);
            for (Map<String, Object> a : third ? List.<Map<String, Object>>of() : activities(st, (String) detail.get("house_id"), "house")) {
                house.put("house_activity_info", houseActivityJson(c, a));
            }
            houses.add(house);
        }
        List<Object> favourites = new ArrayList<>();
        if (c.user != null) {
            for (String id : st.favourites.getOrDefault(c.user.id, Collections.emptySet())) {
                Catalog.Goods g = st.catalog.goods.get(id);
                if (g != null) favourites.add(GoodsModule.simpleGoods(st, g, c.user));
            }
        }
        Map<String, Object> top = Json.obj("cart_count", cartCount(st, owner), "duty_free_tips", "");
        // the buy-again row (CartFragment shows a frequent_goods top_ad as its recall row)
        Object recall = c.user == null ? null : OrderModule.frequentGoods(st, c.user.id);
        if (recall != null) top.put("top_ad", recall);
        return Json.obj("data", top,
                "list", houses, "invalid_list", invalid, "recommend_list", new ArrayList<>(), "collect_goods", favourites);
    }

    // ---- promotions: the catalog's activities (Catalog.activities) ----

    static List<Map<String, Object>> activities(State st, String houseId, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : st.catalog.activities) {
            if (houseId.equals(Catalog.str(a, "house_id")) && kind.equals(Catalog.str(a, "kind"))) out.add(a);
        }
        return out;
    }

    private static Map<String, Object> activity(Call c) throws Call.ApiError {
        Map<String, Object> a = Catalog.byId(c.state.catalog.activities, "activity_id", c.str("activity_id"));
        if (a == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such activity " + c.opt("activity_id"));
        }
        return a;
    }

    private static boolean inActivity(Map<String, Object> a, String goodsId) {
        return ((List<?>) a.getOrDefault("goods_ids", List.of())).contains(goodsId);
    }

    private static List<Catalog.Goods> gifts(State st, Map<String, Object> a) {
        List<Catalog.Goods> out = new ArrayList<>();
        for (Object id : (List<?>) a.getOrDefault("gift_ids", List.of())) {
            Catalog.Goods g = st.catalog.goods.get(String.valueOf(id));
            if (g != null) out.add(g);
        }
        return out;
    }

    /** What the owner's selected, buyable lines of the activity's goods in its house add up to (cents). */
    private static long spent(Call c, Map<String, Object> a) {
        long sum = 0;
        for (State.CartRow row : c.state.carts.getOrDefault(c.cartOwner(), Collections.emptyList())) {
            Catalog.Goods g = c.state.catalog.goods.get(row.goodsId);
            if (!row.third && row.selected && c.state.buyable(g, row.count) && inActivity(a, g.id)
                    && Catalog.str(a, "house_id").equals(houseOf(row, g))) {
                sum += c.state.price(row) * row.count;
            }
        }
        return sum;
    }

    private static long missing(Call c, Map<String, Object> a) {
        return Math.max(0, Catalog.cents(Catalog.str(a, "threshold")) - spent(c, a));
    }

    /** The gift the owner chose for the activity (the first one until a choice is made, none once none was), or null. */
    private static Catalog.Goods chosenGift(Call c, Map<String, Object> a) {
        String key = c.cartOwner() + ":" + Catalog.str(a, "activity_id");
        String id = c.state.giftChoices.get(key);
        List<Catalog.Goods> gifts = gifts(c.state, a);
        return id != null ? c.state.catalog.goods.get(id) : gifts.isEmpty() || c.state.noGifts.contains(key) ? null : gifts.get(0);
    }

    /** A gift as GiftGoods reads it: the goods, given free. */
    private static Map<String, Object> giftGoods(Call c, Map<String, Object> a, Catalog.Goods g) {
        Map<String, Object> m = GoodsModule.simpleGoods(c.state, g, c.user);
        m.put("gift_price", "0.00");
        m.put("buy_count", 1);
        m.put("activity_id", Catalog.str(a, "activity_id"));
        m.put("type_name", Catalog.str(a, "type_name"));
        // GiftGoods reads under "" both whether the gift can be picked and whether it starts picked
        m.put("", missing(c, a) == 0 && c.state.buyable(g, 1) ? 1 : 0);
        return m;
    }

    /** A gift as CartGiftItem reads it; buyable once the activity's threshold is reached. */
    private static Map<String, Object> giftItem(Call c, Map<String, Object> a, Catalog.Goods g) {
        Catalog.Goods chosen = chosenGift(c, a);
        return Json.obj("goods_id", g.id, "activity_id", Catalog.str(a, "activity_id"), "goods_name", g.name,
                "final_price", "0.00", "non_activity_final_price", Catalog.money(g.price), "img_middle", g.image(),
                "img_small", g.image(), "selected", chosen != null && chosen.id.equals(g.id) ? 1 : 0,
                "is_buyable", missing(c, a) == 0 && c.state.buyable(g, 1) ? 1 : 0, "is_onsell", g.onSale ? 1 : 0,
                "residue_count", c.state.stock(g.id), "house_id", Catalog.str(a, "house_id"),
                "house_name", c.state.catalog.houseName(Catalog.str(a, "house_id")),
                "action", GoodsModule.LINK + "goods_detail?goods_id=" + g.id);
    }

    /** A gift of a house promotion as CartHouseActivityGoodsItemInfo reads it. */
    private static Map<String, Object> houseGiftItem(Call c, Map<String, Object> a, Catalog.Goods g) {
        Map<String, Object> item = giftItem(c, a, g);
        long missing = missing(c, a);
        return Json.obj("house_gift_id", Catalog.str(a, "activity_id") + "-" + g.id, "activity_id", Catalog.str(a, "activity_id"),
                "activity_type", Catalog.str(a, "kind"), "goods_id", g.id, "selected", item.get("selected"),
                "house_id", Catalog.str(a, "house_id"), "price", "0.00", "change_goods", Catalog.str(a, "change_goods"),
                "goods_info", item, "gift_desc", Catalog.str(a, "name"),
                "diff_text", missing > 0 ? Catalog.money(missing) + " to go" : "");
    }

    /** A package of the cart list: the activity's lines, its note and, once reached, its gifts and the chosen one. */
    private static Map<String, Object> packageJson(Call c, Map<String, Object> a, List<Object> lines) {
        long missing = missing(c, a);
        String house = Catalog.str(a, "house_id");
        Map<String, Object> info = Json.obj("activity_id", Catalog.str(a, "activity_id"), "type_name", Catalog.str(a, "type_name"),
                "name", missing > 0 ? Catalog.str(a, "name") + " (" + Catalog.money(missing) + " to go)" : Catalog.str(a, "name"),
                "action", GoodsModule.LINK + "coudan_activity?house_id=" + house + "&activity_id=" + Catalog.str(a, "activity_id"),
                "action_name", missing > 0 ? "Add more" : "Change gift", "is_satisfy_activity", missing > 0 ? 0 : 1,
                "panel_title", "Choose your gift");
        Map<String, Object> out = Json.obj("activity_info", info, "list", lines);
        Catalog.Goods chosen = chosenGift(c, a);
        if (missing == 0 && !gifts(c.state, a).isEmpty()) {
            List<Object> gifts = new ArrayList<>();
            for (Catalog.Goods g : gifts(c.state, a)) gifts.add(giftGoods(c, a, g));
            out.put("canselgifts", gifts);
            if (chosen != null) out.put("sel_gift", giftGoods(c, a, chosen));
        }
        return out;
    }

    /** A house promotion as CartHouseActivityInfo reads it: the chosen gift and the gifts to pick from. */
    private static Map<String, Object> houseActivityJson(Call c, Map<String, Object> a) {
        long missing = missing(c, a);
        List<Object> chosen = new ArrayList<>();
        List<Object> panel = new ArrayList<>();
        Catalog.Goods pick = chosenGift(c, a);
        for (Catalog.Goods g : gifts(c.state, a)) {
            panel.add(houseGiftItem(c, a, g));
            if (missing == 0 && pick != null && pick.id.equals(g.id)) chosen.add(houseGiftItem(c, a, g));
        }
        Map<String, Object> info = Json.obj("type_name", Catalog.str(a, "type_name"),
                "desc", missing > 0 ? Catalog.str(a, "name") + " (" + Catalog.money(missing) + " to go)" : Catalog.str(a, "name"),
                "count", 1, "change_goods", Catalog.str(a, "change_goods"), "activity_id", Catalog.str(a, "activity_id"),
                "house_activity_goods_price", Catalog.money(spent(c, a)));
        return Json.obj("activity_info", Json.obj("info", info, "list", chosen),
                "panel_info", Json.obj("info", Json.obj("title", Catalog.str(a, "name")), "list", panel));
    }

    /**
     * params from the coudan screen's arguments (house_id, activity_id, ...), sort, page: goods to
     * add to the cart: the activity's goods, else the house's, that can be bought, each with its
     * add_cart_action. data {goods_list}.
     */
    private static Object couDan(Call c) throws Call.ApiError {
        Map<String, Object> a = c.opt("activity_id").isEmpty() ? null : activity(c);
        String house = c.opt("house_id");
        if (!house.isEmpty() && !c.state.catalog.houses.containsKey(house)) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such warehouse " + house);
        }
        List<Catalog.Goods> found = new ArrayList<>();
        for (Catalog.Goods g : c.state.catalog.goods.values()) {
            if (c.state.buyable(g, 1) && (a != null ? inActivity(a, g.id) : house.isEmpty() || house.equals(g.houseId))) {
                found.add(g);
            }
        }
        String sort = c.opt("sort");
        if (sort.contains("price")) {
            found.sort((x, y) -> Long.compare(x.price, y.price) * (sort.contains("desc") ? -1 : 1));
        }
        int page = Math.max(c.intParam("page", 1), 1);
        List<Object> goods = new ArrayList<>();
        for (int k = (page - 1) * 20; k < Math.min(found.size(), page * 20); k++) {
            // a card of the coudan list adds its goods through its add_cart_action (the SKU popup of the goods)
            goods.add(GoodsModule.listGoods(c.state, found.get(k), c.user));
        }
        return Json.obj("goods_list", goods, "facets", new ArrayList<>());
    }

    /** params house_id, activity_id. data {activity_info (what is spent, whether it is reached, the gifts), nav_list}. */
    private static Object activityConf(Call c) throws Call.ApiError {
        Map<String, Object> a = activity(c);
        if (!Catalog.str(a, "house_id").equals(c.str("house_id"))) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such activity in warehouse " + c.opt("house_id"));
        }
        long missing = missing(c, a);
        List<Object> gifts = new ArrayList<>();
        for (Catalog.Goods g : gifts(c.state, a)) gifts.add(giftGoods(c, a, g));
        Catalog.Goods chosen = chosenGift(c, a);
        Map<String, Object> info = Json.obj("name", missing > 0 ? "Spend #" + Catalog.money(missing) + "# more to get a gift"
                        : "#Reached#: " + Catalog.str(a, "name"), "type_name", Catalog.str(a, "type_name"),
                "activity_type", Catalog.str(a, "kind"), "activity_id", Catalog.str(a, "activity_id"), "is_use_activity", 1,
                "is_satisfy_activity", missing > 0 ? 0 : 1, "panel_title", "Choose your gift",
                "activity_goods_price", Catalog.money(spent(c, a)), "canselgifts", gifts,
                "sel_gift", chosen == null ? Json.obj() : giftGoods(c, a, chosen));
        return Json.obj("activity_info", info, "nav_list", new ArrayList<>());
    }

    /** param activity_id. data: the gifts (CartGiftItem). */
    private static Object activityGifts(Call c) throws Call.ApiError {
        Map<String, Object> a = activity(c);
        List<Object> out = new ArrayList<>();
        for (Catalog.Goods g : gifts(c.state, a)) out.add(giftItem(c, a, g));
        return out;
    }

    /**
     * params house_id, house_gift_id, activity_id, goods_id, loc: the gift chosen for a reached
     * promotion; activity_id "0" drops the choices made in the house. data true.
     */
    private static Object chooseGift(Call c) throws Call.ApiError {
        String owner = c.cartOwner();
        if (c.str("activity_id").equals("0")) {
            for (Map<String, Object> a : c.state.catalog.activities) {
                if (Catalog.str(a, "house_id").equals(c.opt("house_id"))) {
                    c.state.giftChoices.remove(owner + ":" + Catalog.str(a, "activity_id"));
                }
            }
            return true;
        }
        return choose(c, activity(c), c.str("goods_id"));
    }

    /** params activity_id, att_goods_id (the package gift dialog's choice, "0" for none). data true. */
    private static Object chooseAttGoods(Call c) throws Call.ApiError {
        Map<String, Object> a = activity(c);
        if (c.str("att_goods_id").equals("0")) {
            c.state.giftChoices.remove(c.cartOwner() + ":" + Catalog.str(a, "activity_id"));
            c.state.noGifts.add(c.cartOwner() + ":" + Catalog.str(a, "activity_id"));
            return true;
        }
        return choose(c, a, c.str("att_goods_id"));
    }

    /** The gift goodsId chosen for the reached activity a. */
    private static Object choose(Call c, Map<String, Object> a, String goodsId) throws Call.ApiError {
        String owner = c.cartOwner();
        Catalog.Goods gift = null;
        for (Catalog.Goods g : gifts(c.state, a)) {
            if (g.id.equals(goodsId)) gift = g;
        }
        if (gift == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such gift " + goodsId);
        }
        long missing = missing(c, a);
        if (missing > 0) {
            throw new Call.ApiError(Call.REFUSED, "Spend " + Catalog.money(missing) + " more to get this gift");
        }
        c.state.giftChoices.put(owner + ":" + Catalog.str(a, "activity_id"), gift.id);
        c.state.noGifts.remove(owner + ":" + Catalog.str(a, "activity_id"));
        return true;
    }

    /** data: the gifts chosen for promotions that are no longer reached (CartHouseActivityGoodsItemInfo). */
    private static Object lapsedGifts(Call c) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : c.state.catalog.activities) {
            String id = c.state.giftChoices.get(c.cartOwner() + ":" + Catalog.str(a, "activity_id"));
            if (id != null && missing(c, a) > 0) {
                out.add(houseGiftItem(c, a, c.state.catalog.goods.get(id)));
            }
        }
        return out;
    }

    static boolean couponFits(State st, Map<String, Object> coupon, Catalog.Goods g) {
        String cat = Catalog.str(coupon, "cat_id");
        String brand = Catalog.str(coupon, "brand_id");
        return (cat.isEmpty() || st.catalog.isUnder(g.catId, cat)) && (brand.isEmpty() || brand.equals(g.brandId));
    }

    /** params house_id, coupon_id, activity_id. data as PriceTips reads it: what is still missing for the coupon. */
    private static Object couponTips(Call c) throws Call.ApiError {
        Map<String, Object> coupon = Catalog.byId(c.state.catalog.coupons, "coupon_id", c.str("coupon_id"));
        if (coupon == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such coupon " + c.opt("coupon_id"));
        }
        long spent = 0;
        for (State.CartRow row : c.state.carts.getOrDefault(c.cartOwner(), Collections.emptyList())) {
            Catalog.Goods g = c.state.catalog.goods.get(row.goodsId);
            if (row.selected && c.state.buyable(g, row.count) && houseOf(row, g).equals(c.str("house_id")) && couponFits(c.state, coupon, g)) {
                spent += c.state.price(row) * row.count;
            }
        }
        long missing = Math.max(0, Catalog.cents(Catalog.str(coupon, "min_amount")) - spent);
        long discount = missing == 0 ? Catalog.cents(Catalog.str(coupon, "discount")) : 0;
        return Json.obj("top_tips", missing > 0 ? "Spend " + Catalog.money(missing) + " more to use the " + Catalog.str(coupon, "name")
                        : "The " + Catalog.str(coupon, "name") + " applies", "bottom_tips", Catalog.str(coupon, "discount"),
                "use_coupon_pre_tax_price", Catalog.money(spent - discount));
    }

    /** The catalog's coupons that fit goods of the house. */
    private static List<Map<String, Object>> couponsOf(State st, String house) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> coupon : st.catalog.coupons) {
            boolean fits = false;
            for (Catalog.Goods g : st.catalog.goods.values()) {
                fits |= house.equals(g.houseId) && couponFits(st, coupon, g);
            }
            if (fits) out.add(coupon);
        }
        return out;
    }

    /**
     * param house_id. data (BonusGroups): the house's coupons that the signed-in user owns in
     * user_coupon_list (as UserCoupon.getListV3 lists them), the others to receive.
     */
    private static Object houseCoupons(Call c) throws Call.ApiError {
        List<Object> receive = new ArrayList<>();
        List<Object> owned = new ArrayList<>();
        for (Map<String, Object> coupon : couponsOf(c.state, c.str("house_id"))) {
            AccountState.UserCoupon mine = UserCouponModule.ownedCopy(c, coupon);
            if (mine != null) {
                owned.add(UserCouponModule.bonus(mine, coupon, mine.used ? UserCouponModule.USED : UserCouponModule.USABLE));
            } else {
                receive.add(Json.obj("coupon_id", Catalog.str(coupon, "coupon_id"), "name", Catalog.str(coupon, "name"),
                        "coupon_name", Catalog.str(coupon, "name"), "price", Catalog.str(coupon, "discount"),
                        "order_min_price", Catalog.str(coupon, "min_amount"), "is_available", 1,
                        "desc", "Orders from " + Catalog.str(coupon, "min_amount")));
            }
        }
        return Json.obj("receive_coupon_list", receive, "voucher_list", new ArrayList<>(),
                "user_coupon_list", owned, "not_use_coupon_list", new ArrayList<>());
    }

    /** A cart line as CartGoods reads it: the goods (at its sale's price, State.price) plus cart_id, buy_count, is_choose, activity_id. */
    static Map<String, Object> line(Call c, State.CartRow row, Catalog.Goods g) {
        Map<String, Object> item = GoodsModule.simpleGoods(c.state, g, c.user);
        item.put("cart_id", row.cartId);
        item.put("buy_count", row.count);
        item.put("is_choose", row.selected ? 1 : 0);
        item.put("activity_id", row.actId);
        item.put("actual_price", Catalog.money(GoodsModule.salePriced(c.state, item, g, row.actId)));
        item.put("house_id", houseOf(row, g));
        return item;
    }

    static String houseOf(State.CartRow row, Catalog.Goods g) {
        return row.houseId != null ? row.houseId : g.houseId;
    }

    /** The discount (cents) of the user's best coupon for the selected, buyable lines of the house. */
    private static long couponDiscount(Call c, String house) {
        List<State.CartRow> rows = new ArrayList<>();
        for (State.CartRow row : c.state.carts.getOrDefault(c.cartOwner(), Collections.emptyList())) {
            Catalog.Goods g = c.state.catalog.goods.get(row.goodsId);
            if (!row.third && row.selected && c.state.buyable(g, row.count) && house.equals(houseOf(row, g))) rows.add(row);
        }
        AccountState.UserCoupon best = UserCouponModule.best(c, rows);
        return best == null ? 0 : UserCouponModule.discount(c.state, best);
    }

    /** Adds a selected line to the totals {amount in cents, count, discount}. */
    private static void total(State st, State.CartRow row, long[] t) {
        if (row.selected) {
            t[0] += st.price(row) * row.count;
            t[1] += row.count;
        }
    }

    /** A house of the cart as OrderInfo.parseFrom reads it: names, totals, shipping note, coupons and whether it can be bought. */
    private static Map<String, Object> detail(State st, String house, long[] t) {
        String after = Catalog.money(t[0] - t[2]), fee = "0.00";
        // house_shipping: the shipping note of the house's header (CartAdapter's summary)
        Map<String, Object> d = Json.obj("house_id", house, "house_name", st.catalog.houseName(house),
                "order_price", Catalog.money(t[0]), "pay_amount", after, "shipping_fee", fee, "house_shipping", Json.obj("name", "Shipping " + fee),
                "pre_tax_price", Catalog.money(t[0]), "activity_price", Catalog.money(t[2]), "coupon_price", Catalog.money(t[2]),
                "activity_after_price", after, "discount_list", Json.obj("goods", Json.obj("before", Catalog.money(t[0]), "after", after)),
                "buy_goods_count", String.valueOf(t[1]), "is_can_buy", t[1] > 0 ? 1 : 0,
                "reason", t[1] > 0 ? "" : "Select goods to buy");
        // the house's coupons (the cart's coupon entry, which opens Cart.getCouponListByHouseId)
        List<String> tips = new ArrayList<>();
        for (Map<String, Object> coupon : couponsOf(st, house)) {
            tips.add(Catalog.str(coupon, "name") + ": #" + Catalog.str(coupon, "discount") + " off# orders from " + Catalog.str(coupon, "min_amount"));
        }
        if (!tips.isEmpty()) d.put("house_coupon", Json.obj("coupon_tips", String.join("; ", tips)));
        return d;
    }

    /**
     * Overseas mode: a sum and its discount (cents) in the currency of the owner's region (catalog
     * dmns fee_type, symbol, rate), as DmnOrderInfo reads dmn_info (the fee type under the empty key
     * it reads); null on the mainland. The cart's houses, the checkout and the orders carry it.
     */
    static Map<String, Object> dmnInfo(State st, String owner, long cents, long off) {
        Map<String, Object> d = st.overseas(owner);
        if (d == null) return null;
        String price = State.inCurrency(d, cents), after = State.inCurrency(d, cents - off), discount = State.inCurrency(d, off);
        return Json.obj("", Catalog.str(d, "fee_type"), "symbol", Catalog.str(d, "symbol"), "order_price", price,
                "pay_amount", after, "activity_after_price", after, "activity_price", discount, "shipping_fee", "0.00",
                "coupon_price", discount, "tax_price", "0.00");
    }

    static State.CartRow row(Call c, String cartId) throws Call.ApiError {
        for (State.CartRow r : c.state.carts.getOrDefault(c.cartOwner(), Collections.emptyList())) {
            if (r.cartId.equals(cartId)) return r;
        }
        throw new Call.ApiError(Call.NOT_FOUND, "No such cart item " + cartId);
    }

    static void check(Call c, Catalog.Goods g, int count) throws Call.ApiError {
        if (!g.onSale) {
            throw new Call.ApiError(Call.REFUSED, "This item is not on sale");
        }
        if (g.buyLimit > 0 && count > g.buyLimit) {
            throw new Call.ApiError(Call.REFUSED, "At most " + g.buyLimit + " per order");
        }
        if (count > c.state.stock.getOrDefault(g.id, 0)) {
            throw new Call.ApiError(Call.REFUSED, "Not enough stock");
        }
    }
}
