// Stand-in shop server (stubs/shop-server): UserThird.* — the user's cart lines of the third-party
// channel (State.CartRow.third). They stand in the cart list as houses with buy_src "third" and
// are selected, recounted and removed here rather than through Cart.*. Shapes: app.cart.CartApi,
// whose requests read no data (each answer is an empty object).
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UserThirdModule {
    private UserThirdModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("UserThird.addCart", UserThirdModule::add);
        table.put("UserThird.batchSyncStatus", UserThirdModule::select);
        table.put("UserThird.changeBuyCountById", UserThirdModule::changeCount);
        table.put("UserThird.userDelCartByIds", UserThirdModule::delete);
    }

    /** params goods_id, third_src: one more of the goods in the user's third-party lines. */
    private static Object add(Call c) throws Call.ApiError {
        String userId = c.signedIn().id;
        Catalog.Goods g = GoodsModule.goods(c, c.str("goods_id"));
        c.str("third_src");
        List<State.CartRow> rows = c.state.carts.computeIfAbsent(userId, k -> new ArrayList<>());
        for (State.CartRow r : rows) {
            if (r.third && r.goodsId.equals(g.id)) {
                CartModule.check(c, g, r.count + 1);
                r.count++;
                return Json.obj();
            }
        }
        CartModule.check(c, g, 1);
        State.CartRow row = new State.CartRow();
        row.cartId = c.state.newId();
        row.goodsId = g.id;
        row.count = 1;
        row.third = true;
        rows.add(row);
        return Json.obj();
    }

    /** params cart_ids "id1|id2" (body), selected "1"/"0". */
    private static Object select(Call c) throws Call.ApiError {
        boolean selected = "1".equals(c.str("selected"));
        for (String id : c.str("cart_ids").split("\\|")) {
            row(c, id).selected = selected;
        }
        return Json.obj();
    }

    /** params cart_id, count: the new count of the line. */
    private static Object changeCount(Call c) throws Call.ApiError {
        State.CartRow row = row(c, c.str("cart_id"));
        int count = c.intParam("count");
        if (count <= 0) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter count");
        }
        CartModule.check(c, c.state.catalog.goods.get(row.goodsId), count);
        row.count = count;
        return Json.obj();
    }

    /** params cart_ids "id1|id2" (body), op 1 to keep the goods in the user's favourites. */
    private static Object delete(Call c) throws Call.ApiError {
        List<State.CartRow> rows = new ArrayList<>();
        for (String id : c.str("cart_ids").split("\\|")) {
            rows.add(row(c, id));
        }
        if ("1".equals(c.opt("op"))) {
            for (State.CartRow r : rows) {
                c.state.favourites.computeIfAbsent(c.user.id, k -> new java.util.LinkedHashSet<>()).add(r.goodsId);
            }
        }
        c.state.carts.get(c.user.id).removeAll(rows);
        return Json.obj();
    }

    private static State.CartRow row(Call c, String cartId) throws Call.ApiError {
        State.CartRow row = CartModule.row(c, cartId);
        if (!row.third) {
            throw new Call.ApiError(Call.NOT_FOUND, "No third-party cart line " + cartId);
        }
        c.signedIn();
        return row;
    }
}
