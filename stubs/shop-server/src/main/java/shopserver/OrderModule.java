// Stand-in shop server (stubs/shop-server): Order.* — the signed-in user's orders. An order is
// placed from the selected cart rows (State.checkout) and stays unpaid until a test sets it paid
// (State.setPaid). Statuses as the app's order screens read them: 0 unpaid, 10 paid, 20 shipped,
// 30 received, 40 done, 50 cancelled. Shapes: order.network.OrderApi with Order.parseJson
// (m.biz.order.protocol: Address and OrderTotal fields at the top level, order_goods of SubOrder
// with invoice_info and goods_list of OrderGoods). A paid order ships when a test says so
// (State.ship); the buyer then confirms receipt and reviews its goods (CommentModule).
package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class OrderModule {
    private OrderModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Order.getListV1", OrderModule::list);
        table.put("Order.getByOrderId", OrderModule::detail);
        table.put("Order.cancel", OrderModule::cancel);
        table.put("Order.deleteByOrderId", OrderModule::delete);
        table.put("Order.affirmReceivedV2", OrderModule::received);
        table.put("Order.buyAgainByOrderId", OrderModule::buyAgain);
        table.put("Order.orderRefund", OrderModule::refund);
        table.put("Order.changOrderAddress", OrderModule::changeAddress);
        table.put("Order.verifyOrderGuardian", OrderModule::verifyGuardian);
        table.put("Order.getChangeExpressListByOrderSn", OrderModule::couriers);
        table.put("Order.userChanageExpressByOrderSn", OrderModule::changeCourier);
        table.put("Order.getCommentGoodsListByOrderSn", OrderModule::goodsToReview);
        table.put("Order.getUserOrderGoodsList", OrderModule::boughtGoods);
    }

    /** params start, count, order_status (all when absent). data {list}, newest first. */
    private static Object list(Call c) throws Call.ApiError {
        String userId = c.signedIn().id;
        int start = c.intParam("start", 0);
        int count = c.intParam("count", 10);
        String status = c.opt("order_status");
        List<Object> list = new ArrayList<>();
        int skipped = 0;
        for (State.Order o : c.state.orders(userId)) {
            if (o.deleted) continue;
            if (!status.isEmpty() && !status.equals("-1") && !status.equals(String.valueOf(o.status))) continue;
            if (skipped++ < start) continue;
            if (list.size() < count) list.add(json(c.state, o));
        }
        return Json.obj("list", list);
    }

    /** param order_id. data: the order. */
    private static Object detail(Call c) throws Call.ApiError {
        return json(c.state, find(c));
    }

    /** param order_id. Only an unpaid order can be cancelled; its goods go back to stock. */
    private static Object cancel(Call c) throws Call.ApiError {
        State.Order o = find(c);
        if (o.status != State.ORDER_UNPAID) {
            throw new Call.ApiError(Call.REFUSED, "Only an unpaid order can be cancelled");
        }
        o.status = State.ORDER_CANCELLED;
        for (State.OrderItem item : o.items) {
            c.state.stock.merge(item.goodsId, item.count, Integer::sum);
        }
        return Json.obj();
    }

    private static State.Order find(Call c) throws Call.ApiError {
        String userId = c.signedIn().id;
        State.Order o = c.state.orders.get(c.str("order_id"));
        if (o == null || !o.userId.equals(userId) || o.deleted) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such order " + c.opt("order_id"));
        }
        return o;
    }

    /** The signed-in user's order of the param order_sn. */
    static State.Order bySn(Call c) throws Call.ApiError {
        String userId = c.signedIn().id;
        String sn = c.str("order_sn");
        for (State.Order o : c.state.orders.values()) {
            if (o.sn.equals(sn) && o.userId.equals(userId) && !o.deleted) return o;
        }
        throw new Call.ApiError(Call.NOT_FOUND, "No such order " + sn);
    }

    /** param order_id. Only a closed order (cancelled or done) leaves the buyer's lists. */
    private static Object delete(Call c) throws Call.ApiError {
        State.Order o = find(c);
        if (!deletable(o)) {
            throw new Call.ApiError(Call.REFUSED, "Only a closed order can be deleted");
        }
        o.deleted = true;
        return Json.obj();
    }

    private static boolean deletable(State.Order o) {
        return o.status == State.ORDER_CANCELLED || o.status == State.ORDER_DONE;
    }

    /** param order_id: a shipped order is received. data {score}: no points are given here. */
    private static Object received(Call c) throws Call.ApiError {
        State.Order o = find(c);
        if (o.status != State.ORDER_SHIPPED) {
            throw new Call.ApiError(Call.REFUSED, "Only a shipped order can be received");
        }
        o.status = State.ORDER_RECEIVED;
        return Json.obj("score", 0);
    }

    /**
     * params order_id, is_ignore_goods. The order's goods go back into the cart. With
     * is_ignore_goods 0 and goods that can't be bought, nothing is added and they are answered;
     * with 1 the others are added. data {ignore_goods_list}.
     */
    private static Object buyAgain(Call c) throws Call.ApiError {
        State.Order o = find(c);
        boolean ignore = "1".equals(c.opt("is_ignore_goods"));
        List<Object> ignored = new ArrayList<>();
        List<State.OrderItem> buyable = new ArrayList<>();
        for (State.OrderItem item : o.items) {
            Catalog.Goods g = c.state.catalog.goods.get(item.goodsId);
            if (c.state.buyable(g, item.count)) {
                buyable.add(item);
            } else {
                ignored.add(GoodsModule.simpleGoods(c.state, g, c.user));
            }
        }
        if (ignored.isEmpty() || ignore) {
            List<State.CartRow> rows = c.state.carts.computeIfAbsent(c.user.id, k -> new ArrayList<>());
            for (State.OrderItem item : buyable) {
                State.CartRow row = null;
                for (State.CartRow r : rows) {
                    if (r.goodsId.equals(item.goodsId)) row = r;
                }
                if (row == null) {
                    row = c.state.addToCart(c.user.id, item.goodsId, 0);
                }
                row.count += item.count;
                row.selected = true;
            }
        }
        return Json.obj("ignore_goods_list", ignored);
    }

    /** params order_id, reason: a paid order that has not shipped is refunded; its goods go back to stock. */
    private static Object refund(Call c) throws Call.ApiError {
        State.Order o = find(c);
        String reason = c.str("reason");
        if (o.status != State.ORDER_PAID) {
            throw new Call.ApiError(Call.REFUSED, "Only a paid order that has not shipped can be refunded");
        }
        o.status = State.ORDER_CANCELLED;
        o.refundReason = reason;
        for (State.OrderItem item : o.items) {
            c.state.stock.merge(item.goodsId, item.count, Integer::sum);
        }
        return Json.obj();
    }

    /** params order_id, address_id: an order that has not shipped goes to another of the user's addresses. */
    private static Object changeAddress(Call c) throws Call.ApiError {
        State.Order o = find(c);
        String addressId = c.str("address_id");
        if (!addressChangeable(o)) {
            throw new Call.ApiError(Call.REFUSED, "The address of a shipped order can't be changed");
        }
        for (State.Address a : c.state.addresses.getOrDefault(c.user.id, new ArrayList<>())) {
            if (a.id.equals(addressId)) {
                o.address = a;
                return Json.obj();
            }
        }
        throw new Call.ApiError(Call.NOT_FOUND, "No such address " + addressId);
    }

    private static boolean addressChangeable(State.Order o) {
        return o.status == State.ORDER_UNPAID || o.status == State.ORDER_PAID;
    }

    /** params mobile, verify_code (a code the server sent to the guardian's mobile), name, idcard_num. */
    private static Object verifyGuardian(Call c) throws Call.ApiError {
        c.signedIn();
        String mobile = c.str("mobile");
        String code = c.str("verify_code");
        if (!code.equals(c.state.smsCodes.get(mobile))) {
            throw new Call.ApiError(Call.REFUSED, "Wrong verification code");
        }
        c.state.smsCodes.remove(mobile);
        return Json.obj();
    }

    /** param order_sn. data: the catalog's couriers (OrderExpress), the order's one selected. */
    private static Object couriers(Call c) throws Call.ApiError {
        State.Order o = bySn(c);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : c.state.catalog.couriers) {
            String key = Catalog.str(m, "shipping_key");
            out.add(Json.obj("shipping_key", key, "shipping_name", Catalog.str(m, "shipping_name"),
                    "shipping_fee", Catalog.str(m, "shipping_fee"), "extra_freight", "0.00", "desc", "",
                    "selected", key.equals(o.courierKey) ? 1 : 0, "upgrade", 0, "style", 0));
        }
        return out;
    }

    /** params order_sn, shipping_key: the courier of an order that has not shipped. */
    private static Object changeCourier(Call c) throws Call.ApiError {
        State.Order o = bySn(c);
        String key = c.str("shipping_key");
        if (Catalog.byId(c.state.catalog.couriers, "shipping_key", key) == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such courier " + key);
        }
        if (!addressChangeable(o)) {
            throw new Call.ApiError(Call.REFUSED, "The courier of a shipped order can't be changed");
        }
        o.courierKey = key;
        return Json.obj();
    }

    /** param order_sn. data: the goods of a received order (OrderGoods), reviewed ones with is_comment 10. */
    private static Object goodsToReview(Call c) throws Call.ApiError {
        State.Order o = bySn(c);
        if (o.status != State.ORDER_RECEIVED && o.status != State.ORDER_DONE) {
            throw new Call.ApiError(Call.REFUSED, "Only received goods can be reviewed");
        }
        return goodsRows(c.state, o);
    }

    /** params start, count: the goods the user bought (orders paid or later), newest first, once each. */
    private static Object boughtGoods(Call c) throws Call.ApiError {
        String userId = c.signedIn().id;
        int start = c.intParam("start", 0);
        int count = c.intParam("count", 20);
        java.util.Set<String> seen = new java.util.LinkedHashSet<>();
        for (State.Order o : c.state.orders(userId)) {
            if (o.status == State.ORDER_UNPAID || (o.status == State.ORDER_CANCELLED && o.refundReason == null)) continue;
            for (State.OrderItem item : o.items) {
                seen.add(item.goodsId);
            }
        }
        List<String> ids = new ArrayList<>(seen);
        List<Object> out = new ArrayList<>();
        for (int k = Math.max(start, 0); k < Math.min(ids.size(), start + count); k++) {
            out.add(GoodsModule.simpleGoods(c.state, c.state.catalog.goods.get(ids.get(k)), c.user));
        }
        return out;
    }

    /** The order's goods as OrderGoods reads them. */
    static List<Object> goodsRows(State st, State.Order o) {
        List<Object> goods = new ArrayList<>();
        int n = 0;
        for (State.OrderItem item : o.items) {
            Catalog.Goods g = st.catalog.goods.get(item.goodsId);
            Map<String, Object> row = GoodsModule.simpleGoods(st, g, null);
            row.put("goods_name", item.name);
            row.put("shop_price", Catalog.money(item.price));
            row.put("final_price", Catalog.money(item.price));
            row.put("buy_count", item.count);
            row.put("order_goods_id", o.id + "-" + (++n));
            row.put("is_comment", item.commented ? 10 : 0);
            goods.add(row);
        }
        return goods;
    }

    static Map<String, Object> json(State st, State.Order o) {
        Map<String, Object> d = AddressModule.json(st, o.address);
        long amount = o.goodsAmount();
        long now = System.currentTimeMillis() / 1000;
        String houseName = st.catalog.houseName(o.houseId);
        List<Object> goods = goodsRows(st, o);
        Map<String, Object> courier = Catalog.byId(st.catalog.couriers, "shipping_key", o.courierKey);
        String courierName = courier == null ? "" : Catalog.str(courier, "shipping_name");
        boolean shipped = o.status == State.ORDER_SHIPPED || o.status == State.ORDER_RECEIVED || o.status == State.ORDER_DONE;
        Map<String, Object> invoice = Json.obj("invoice_id", o.id, "package_no", "1", "invoice_no", shipped ? o.sn + "-1" : "",
                "status", o.status, "house_name", houseName);
        d.put("order_id", o.id);
        d.put("order_sn", o.sn);
        d.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.created * 1000)));
        d.put("order_status", o.status);
        d.put("status_desc", statusText(o.status));
        d.put("tips", statusText(o.status));
        d.put("surplus_time", o.status == State.ORDER_UNPAID ? Math.max(0, o.payEnd - now) : 0);
        d.put("pay_end_time", String.valueOf(o.payEnd));
        d.put("order_price", Catalog.money(amount));
        d.put("shipping_fee", "0.00");
        d.put("pay_amount", Catalog.money(amount));
        d.put("bonus", "0.00");
        d.put("house_id", o.houseId);
        d.put("house_name", houseName);
        d.put("order_goods", List.of(Json.obj("invoice_info", invoice, "goods_list", goods)));
        d.put("is_del", deletable(o) ? 1 : 0);
        d.put("is_buy_again", o.status == State.ORDER_UNPAID ? 0 : 1);
        d.put("is_share", o.status == State.ORDER_UNPAID || o.status == State.ORDER_CANCELLED ? 0 : 1);
        d.put("share_btn_name", "Share");
        d.put("refundable", o.status == State.ORDER_PAID ? 1 : 0);
        d.put("change_address", addressChangeable(o) ? 1 : 0);
        d.put("change_express", addressChangeable(o) && st.catalog.couriers.size() > 1 ? 1 : 0);
        d.put("is_confirm_shipments", o.status == State.ORDER_SHIPPED ? 1 : 0);
        d.put("shipping_name", courierName);
        d.put("shipping_no", shipped ? o.sn + "-1" : "");
        if (o.status == State.ORDER_PAID) {
            d.put("refund_info", Json.obj("refund_tips", List.of("The payment goes back to where it came from"),
                    "refund_reason", List.of(Json.obj("id", "1", "name", "Changed my mind"), Json.obj("id", "2", "name", "Ordered by mistake"))));
        }
        if (shipped) {
            d.put("express_info", Json.obj("name", courierName, "info", ExpressModule.latest(st, o), "time",
                    ExpressModule.time(o.shippedAt), "action", "", "ico", ""));
        }
        return d;
    }

    private static String statusText(int status) {
        switch (status) {
            case State.ORDER_UNPAID: return "Awaiting payment";
            case State.ORDER_PAID: return "Awaiting shipment";
            case State.ORDER_SHIPPED: return "Shipped";
            case State.ORDER_RECEIVED: return "Received";
            case State.ORDER_DONE: return "Completed";
            default: return "Cancelled";
        }
    }
}
