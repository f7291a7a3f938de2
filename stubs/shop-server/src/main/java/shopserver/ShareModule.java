// Stand-in shop server (stubs/shop-server): Share.* — the share of a paid order (its goods
// and a link to them). Shape: OrderApi.shareOrder (data {share} of Share.fromJson).
package shopserver;

import java.util.Map;

final class ShareModule {
    private ShareModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Share.createShareByOrder", ShareModule::byOrder);
    }

    /** param order_id. */
    private static Object byOrder(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        State.Order o = c.state.orders.get(c.str("order_id"));
        if (o == null || !o.userId.equals(user.id) || o.deleted) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such order " + c.opt("order_id"));
        }
        if (o.status == State.ORDER_UNPAID || o.status == State.ORDER_CANCELLED) {
            throw new Call.ApiError(Call.REFUSED, "Only a paid order can be shared");
        }
        State.OrderItem first = o.items.get(0);
        String url = GoodsModule.LINK + "goods_detail?goods_id=" + first.goodsId;
        return Json.obj("share", Json.obj("title", first.name, "desc", "I bought " + first.name, "content", first.name,
                "url", url, "link", url, "img", first.image, "type", "goods"));
    }
}
