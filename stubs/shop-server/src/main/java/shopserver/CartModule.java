// Stand-in shop server (stubs/shop-server): Cart.* — the cart of the signed-in user, or of the
// visitor's device (devid). Shapes: app.cart2.CartApi (Cart.add reads data cart_count, notice,
// count; Cart.getListV7 reads data.data, data.list, data.invalid_list, data.recommend_list,
// data.collect_goods) with each house through CartHouseData.parseCart / OrderInfo.parseFrom and
// each row through CartGoods (SimpleGoods plus cart_id, buy_count, is_choose).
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
    }

    static int cartCount(State st, String owner) {
        int n = 0;
        for (State.CartRow row : st.carts.getOrDefault(owner, Collections.emptyList())) {
            n += row.count;
        }
        return n;
    }

    /** params goods_id, count, house_id, act_id. Adds to the row of the same goods. */
    private static Object add(Call c) throws Call.ApiError {
        Catalog.Goods g = GoodsModule.goods(c, c.str("goods_id"));
        int count = c.intParam("count", 1);
        if (count <= 0) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter count");
        }
        List<State.CartRow> rows = c.state.carts.computeIfAbsent(c.cartOwner(), k -> new ArrayList<>());
        State.CartRow row = null;
        for (State.CartRow r : rows) {
            if (r.goodsId.equals(g.id)) row = r;
        }
        int total = (row == null ? 0 : row.count) + count;
        check(c, g, total);
        if (row == null) {
            row = new State.CartRow();
            row.cartId = c.state.newId();
            row.goodsId = g.id;
            rows.add(row);
        }
        row.count = total;
        row.selected = true;
        return Json.obj("cart_count", cartCount(c.state, c.cartOwner()), "notice", "Added to cart", "count", row.count);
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
        long[] t = new long[2];
        for (State.CartRow row : c.state.carts.getOrDefault(c.cartOwner(), Collections.emptyList())) {
            Catalog.Goods g = c.state.catalog.goods.get(row.goodsId);
            if (house.equals(houseOf(row, g)) && c.state.buyable(g, row.count)) {
                goods.add(line(c, row, g));
                total(row, g, t);
            }
        }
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

    /** Rows grouped by warehouse; goods that can no longer be bought go to invalid_list. */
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
            total(row, g, totals.computeIfAbsent(house, k -> new long[2]));
        }
        List<Object> houses = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byHouse.entrySet()) {
            boolean third = e.getKey().startsWith("third:");
            Map<String, Object> detail = detail(st, e.getKey().substring(third ? 6 : 0), totals.get(e.getKey()));
            detail.put("buy_src", third ? "third" : "");
            houses.add(Json.obj("detail", detail, "house_ad", Json.obj(), "list", List.of(Json.obj("list", e.getValue()))));
        }
        List<Object> favourites = new ArrayList<>();
        if (c.user != null) {
            for (String id : st.favourites.getOrDefault(c.user.id, Collections.emptySet())) {
                Catalog.Goods g = st.catalog.goods.get(id);
                if (g != null) favourites.add(GoodsModule.simpleGoods(st, g, c.user));
            }
        }
        return Json.obj("data", Json.obj("cart_count", cartCount(st, owner), "duty_free_tips", ""),
                "list", houses, "invalid_list", invalid, "recommend_list", new ArrayList<>(), "collect_goods", favourites);
    }

    /** A cart line as CartGoods reads it: the goods plus cart_id, buy_count, is_choose, activity_id. */
    static Map<String, Object> line(Call c, State.CartRow row, Catalog.Goods g) {
        Map<String, Object> item = GoodsModule.simpleGoods(c.state, g, c.user);
        item.put("cart_id", row.cartId);
        item.put("buy_count", row.count);
        item.put("is_choose", row.selected ? 1 : 0);
        item.put("activity_id", row.actId);
        item.put("actual_price", Catalog.money(g.price));
        item.put("house_id", houseOf(row, g));
        return item;
    }

    static String houseOf(State.CartRow row, Catalog.Goods g) {
        return row.houseId != null ? row.houseId : g.houseId;
    }

    /** Adds a selected line to the totals {amount in cents, count}. */
    private static void total(State.CartRow row, Catalog.Goods g, long[] t) {
        if (row.selected) {
            t[0] += g.price * row.count;
            t[1] += row.count;
        }
    }

    /** A house of the cart as OrderInfo.parseFrom reads it: names, totals and whether it can be bought. */
    private static Map<String, Object> detail(State st, String house, long[] t) {
        return Json.obj("house_id", house, "house_name", st.catalog.houseName(house),
                "order_price", Catalog.money(t[0]), "pay_amount", Catalog.money(t[0]), "shipping_fee", "0.00",
                "buy_goods_count", String.valueOf(t[1]), "is_can_buy", t[1] > 0 ? 1 : 0,
                "reason", t[1] > 0 ? "" : "Select goods to buy");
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
