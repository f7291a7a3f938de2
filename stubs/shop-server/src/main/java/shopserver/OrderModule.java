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
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
        table.put("Order.getDutyfreeOrderCardInfoByOrderId", OrderModule::dutyFreeCard);
        table.put("Order.checkCustomPay", OrderModule::checkout);
        table.put("Order.customPayDone", OrderModule::placeOrder);
        table.put("Order.checkCustomPayCouponCode", OrderModule::checkCode);
        table.put("Order.userOrderRecommendGoods", OrderModule::recommendGoods);
    }

    /** The houses whose goods need the buyer's real name (cross-border: OrderTotal.isCrossBorderHouse). */
    static final String CROSS_BORDER_HOUSE = "6";

    /** The ways to pay that checkout offers (Payment.fromJson); only a test's setPaid pays an order. */
    static List<Object> payMethods() {
        return List.of(Json.obj("pay_id", "2", "pay_code", "wxpay", "pay_name", "WeChat Pay"),
                Json.obj("pay_id", "1", "pay_code", "alipay", "pay_name", "Alipay"));
    }

    /**
     * The lines a checkout is about: pay_src "cart" with attach_info {cart_ids "id1|id2"} (lines
     * of the user's cart), or "purchase" with attach_info {goods_id, buy_count} (buy now); an
     * attach_info recommend_goods {goods_id} (the goods checkout offers, checked) adds one of it.
     */
    @SuppressWarnings("unchecked")
    private static List<State.CartRow> lines(Call c) throws Call.ApiError {
        Map<String, Object> attach;
        try {
            attach = (Map<String, Object>) Json.parse(c.str("attach_info"));
        } catch (RuntimeException e) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter attach_info");
        }
        List<State.CartRow> out = new ArrayList<>();
        String src = c.str("pay_src");
        if (src.equals("cart")) {
            for (String id : Catalog.str(attach, "cart_ids").split("\\|")) {
                if (!id.isEmpty()) out.add(CartModule.row(c, id));
            }
        } else if (src.equals("purchase")) {
            State.CartRow row = new State.CartRow();
            row.goodsId = GoodsModule.goods(c, Catalog.str(attach, "goods_id")).id;
            String count = Catalog.str(attach, "buy_count");
            row.count = count.matches("[0-9]+") ? Integer.parseInt(count) : 0;
            row.cartId = "";
            row.actId = Catalog.str(attach, "act_id");
            out.add(row);
        } else {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter pay_src");
        }
        if (out.isEmpty()) {
            throw new Call.ApiError(Call.BAD_PARAM, "Select goods to buy");
        }
        if (attach.get("recommend_goods") instanceof Map) {
            State.CartRow row = new State.CartRow();
            row.goodsId = GoodsModule.goods(c, Catalog.str((Map<String, Object>) attach.get("recommend_goods"), "goods_id")).id;
            row.count = 1;
            row.cartId = "";
            out.add(row);
        }
        for (State.CartRow row : out) {
            CartModule.check(c, c.state.catalog.goods.get(row.goodsId), row.count);
        }
        return out;
    }

    /** The address_id of the user's, or the default one; null when the user has none. */
    private static State.Address address(Call c, String userId) throws Call.ApiError {
        String id = c.opt("address_id");
        State.Address chosen = null;
        for (State.Address a : c.state.addresses.getOrDefault(userId, new ArrayList<>())) {
            if (id.isEmpty() ? a.isDefault : a.id.equals(id)) chosen = a;
        }
        if (chosen == null && !id.isEmpty()) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such address " + id);
        }
        return chosen;
    }

    /**
     * The coupon the checkout applies, or null: the coupon of param code (a secret code of the
     * catalog the user has not redeemed), else the user's coupon of param user_coupon_id (none sent:
     * the user's best, UserCouponModule.best; "-1", "0": none); only one that applies to the lines.
     */
    private static AccountState.UserCoupon coupon(Call c, String userId, List<State.CartRow> lines) {
        AccountState.UserCoupon chosen = null;
        String id = c.opt("user_coupon_id");
        if (!c.opt("code").isEmpty()) {
            chosen = codeCoupon(c, userId, c.opt("code"));
        } else if (id.isEmpty()) {
            chosen = UserCouponModule.best(c, lines);
        } else {
            for (AccountState.UserCoupon owned : c.state.account.coupons.getOrDefault(userId, new ArrayList<>())) {
                if (owned.id.equals(id)) chosen = owned;
            }
        }
        return chosen != null && UserCouponModule.applies(c.state, chosen, lines) ? chosen : null;
    }

    /** The coupon a secret code of the catalog gives (id ""), or null when there is none or the user redeemed it. */
    private static AccountState.UserCoupon codeCoupon(Call c, String userId, String code) {
        Map<String, Object> entry = Catalog.byId(c.state.catalog.exchangeCodes, "code", code.toUpperCase());
        if (entry == null || c.state.account.redeemed.getOrDefault(userId, Set.of()).contains(code.toUpperCase())) {
            return null;
        }
        AccountState.UserCoupon coupon = new AccountState.UserCoupon();
        coupon.id = "";
        coupon.couponId = Catalog.str(entry, "coupon_id");
        return coupon;
    }

    /** The user's voucher of param user_voucher_id ("0", "-1": none) whose order_min_price the rest reaches, or null. */
    private static Map<String, Object> voucher(Call c, State.User user, long rest) {
        for (Map<String, Object> v : UserCouponModule.vouchers(c, user)) {
            if (Catalog.str(v, "user_voucher_id").equals(c.opt("user_voucher_id")) && rest >= Catalog.cents(Catalog.str(v, "order_min_price"))) {
                return v;
            }
        }
        return null;
    }

    /**
     * params pay_src, attach_info, address_id, user_coupon_id, code, user_voucher_id. data as
     * CheckoutData.parse reads it: user_address, pay_method, goods_list, order_info (the totals,
     * less the applied coupon and voucher), user_auth (need_auth for cross-border goods),
     * coupon_list (the user's unused coupons, is_available those that apply to the lines),
     * voucher_list (the user's vouchers), recommend_params (the goods ids of the lines, "id1|id2",
     * that Order.userOrderRecommendGoods leaves out).
     */
    private static Object checkout(Call c) throws Call.ApiError {
        String userId = c.signedIn().id;
        List<State.CartRow> lines = lines(c);
        State.Address address = address(c, userId);
        List<Object> goods = new ArrayList<>();
        long amount = 0;
        int count = 0;
        boolean crossBorder = false;
        String house = null;
        List<String> ids = new ArrayList<>();
        for (State.CartRow row : lines) {
            ids.add(row.goodsId);
            Catalog.Goods g = c.state.catalog.goods.get(row.goodsId);
            goods.add(CartModule.line(c, row, g));
            amount += c.state.price(row) * row.count;
            count += row.count;
            if (house == null) house = CartModule.houseOf(row, g);
            crossBorder |= CROSS_BORDER_HOUSE.equals(CartModule.houseOf(row, g));
        }
        // cross-border goods need the buyer's real name, unless the user has an identity on record
        boolean identified = !c.state.account.identities.getOrDefault(userId, new ArrayList<>()).isEmpty();
        AccountState.UserCoupon coupon = coupon(c, userId, lines);
        long off = coupon == null ? 0 : UserCouponModule.discount(c.state, coupon);
        Map<String, Object> voucher = voucher(c, c.user, amount - off);
        long voucherOff = voucher == null ? 0 : Catalog.cents(Catalog.str(voucher, "price"));
        List<Object> coupons = new ArrayList<>();
        for (AccountState.UserCoupon owned : c.state.account.coupons.getOrDefault(userId, new ArrayList<>())) {
            Map<String, Object> m = Catalog.byId(c.state.catalog.coupons, "coupon_id", owned.couponId);
            if (m != null && !owned.used) {
                Map<String, Object> bonus = UserCouponModule.bonus(owned, m, 0);
                bonus.put("is_available", UserCouponModule.applies(c.state, owned, lines) ? 1 : 0);
                coupons.add(bonus);
            }
        }
        String money = Catalog.money(amount);
        String pay = Catalog.money(amount - off - voucherOff);
        Map<String, Object> total = Json.obj("pre_tax_price", money, "order_price", money, "after_tax_price", pay,
                "pay_amount", pay, "shipping_fee", "0.00", "actual_shipping_fee", "0.00", "is_post_free", 1,
                "tax_price", "0.00", "coupon_price", Catalog.money(off), "activity_price", "0.00", "goods_count", count,
                "house_id", house, "house_name", c.state.catalog.houseName(house), "is_can_buy", 1,
                "user_coupon_id", coupon == null ? "" : coupon.id, "src", c.str("pay_src"),
                "voucher_info", voucher == null ? Json.obj() : voucher);
        Map<String, Object> dmn = CartModule.dmnInfo(c.state, userId, amount, off + voucherOff);
        if (dmn != null) total.put("dmn_info", dmn);
        return Json.obj("user_address", address == null ? Json.obj() : AddressModule.json(c.state, address),
                "pay_method", payMethods(), "goods_list", goods, "order_info", total,
                "user_auth", Json.obj("need_auth", crossBorder && !identified ? 1 : 0, "have_auth", identified ? 1 : 0),
                "coupon_list", coupons, "voucher_list", UserCouponModule.vouchers(c, c.user),
                "recommend_params", String.join("|", ids));
    }

    /**
     * extra params: the checkout's recommend_params. data {goods_list} as OrderApi.getRecommendGoods
     * reads it (its first item a GiftGoods): the first goods on sale and in stock that the checkout
     * does not hold, at its own price, from the warehouse of the checkout's goods; empty when there
     * is none. Checked, it comes back in attach_info.recommend_goods (lines).
     */
    private static Object recommendGoods(Call c) throws Call.ApiError {
        c.signedIn();
        Set<String> held = new HashSet<>(Arrays.asList(c.opt("params").split("\\|")));
        Catalog.Goods first = c.state.catalog.goods.get(c.opt("params").split("\\|")[0]);
        List<Object> list = new ArrayList<>();
        for (Catalog.Goods g : c.state.catalog.goods.values()) {
            if (list.isEmpty() && !held.contains(g.id) && c.state.buyable(g, 1) && (first == null || first.houseId.equals(g.houseId))) {
                Map<String, Object> m = GoodsModule.simpleGoods(c.state, g, c.user);
                m.put("gift_price", Catalog.money(g.price));
                m.put("buy_count", 1);
                list.add(m);
            }
        }
        return Json.obj("goods_list", list);
    }

    /**
     * params as Order.checkCustomPay plus pay_id: places the unpaid order (State.placeOrder) and
     * answers it as Order.getByOrderId does. An order needs a delivery address and a way to pay. The
     * coupon and voucher that the checkout applies take their part off the order (its bonus); the
     * coupon is used, a code redeemed.
     */
    private static Object placeOrder(Call c) throws Call.ApiError {
        String userId = c.signedIn().id;
        List<State.CartRow> lines = lines(c);
        State.Address address = address(c, userId);
        if (address == null) {
            throw new Call.ApiError(Call.REFUSED, "Please add a delivery address");
        }
        String payId = c.str("pay_id");
        boolean known = false;
        for (Object m : payMethods()) {
            known |= payId.equals(((Map<?, ?>) m).get("pay_id"));
        }
        if (!known) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter pay_id");
        }
        AccountState.UserCoupon coupon = coupon(c, userId, lines);
        long off = coupon == null ? 0 : UserCouponModule.discount(c.state, coupon);
        long amount = 0;
        for (State.CartRow row : lines) {
            amount += c.state.price(row) * row.count;
        }
        Map<String, Object> voucher = voucher(c, c.user, amount - off);
        State.Order order = c.state.placeOrder(userId, address, lines);
        order.bonus = off + (voucher == null ? 0 : Catalog.cents(Catalog.str(voucher, "price")));
        if (coupon != null && coupon.id.isEmpty()) {
            c.state.account.redeemed.computeIfAbsent(userId, k -> new java.util.LinkedHashSet<>()).add(c.opt("code").toUpperCase());
        } else if (coupon != null) {
            coupon.used = true;
        }
        for (AccountState.UserVoucher owned : c.state.account.vouchers.getOrDefault(userId, new ArrayList<>())) {
            owned.used |= voucher != null && owned.id.equals(voucher.get("user_voucher_id"));
        }
        return json(c.state, order);
    }

    /**
     * params code, pay_src, attach_info. data {is_available, desc} (OrderApi.checkCouponCode): a
     * secret code of the catalog that the user has not redeemed and whose coupon applies to the lines.
     */
    private static Object checkCode(Call c) throws Call.ApiError {
        String userId = c.signedIn().id;
        AccountState.UserCoupon coupon = codeCoupon(c, userId, c.str("code"));
        if (coupon == null || !UserCouponModule.applies(c.state, coupon, lines(c))) {
            return Json.obj("is_available", 0, "desc", "The code " + c.str("code") + " is not valid for this order");
        }
        Map<String, Object> m = Catalog.byId(c.state.catalog.coupons, "coupon_id", coupon.couponId);
        return Json.obj("is_available", 1, "desc", Catalog.str(m, "name") + ": " + Catalog.str(m, "discount") + " off");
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
        return Json.obj("list", list, "ad_info", frequentGoods(c.state, userId));
    }

    /**
     * The repurchase recall of the order list and the cart's top_ad (app.recall.RepurchaseRecallInfo):
     * the goods of the user's paid orders that were not cancelled, newest first, each once; null when
     * there are none.
     */
    static Object frequentGoods(State st, String userId) {
        List<Object> goods = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (State.Order o : st.orders(userId)) {
            for (State.OrderItem item : o.items) {
                Catalog.Goods g = st.catalog.goods.get(item.goodsId);
                if (o.status != State.ORDER_UNPAID && o.status != State.ORDER_CANCELLED && g != null && seen.add(g.id)) {
                    goods.add(Json.obj("goods_id", Long.parseLong(g.id), "house_id", Long.parseLong(g.houseId),
                            "img", g.image(), "price", Catalog.money(g.price), "final_price", Catalog.money(g.price),
                            "price_text", "\u00a5" + Catalog.money(g.price), "action", "zalmetra://mall/goods_detail?goods_id=" + g.id));
                }
            }
        }
        return goods.isEmpty() ? null : Json.obj("type", "frequent_goods", "title", "Buy again", "bg_color", "#FFFED8",
                "action", "zalmetra://mall/order_list", "close_days", 3, "list", goods);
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

    /**
     * param order_id. data: the airport pickup card of an order to an airport pick-up address: the
     * address's airport (catalog airports: names, counter, map), its flight, pick-up day and hours,
     * and the order sn as the pickup number. An order delivered to another address has no card.
     */
    private static Object dutyFreeCard(Call c) throws Call.ApiError {
        State.Order o = find(c);
        State.Address a = o.address;
        Map<String, Object> airport = a == null || a.shippingType != 1 ? null : Catalog.byId(c.state.catalog.airports, "id", a.airportId);
        if (airport == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "This order has no airport pickup");
        }
        return Json.obj("airport_id", a.airportId, "name", Catalog.str(airport, "name"),
                "name_jp", Catalog.str(airport, "name_jp"), "counter", Catalog.str(airport, "counter"),
                "counter_jp", Catalog.str(airport, "counter_jp"), "map_img_url", Catalog.str(airport, "map_img_url"),
                "flight_number", a.flightNumber, "departure_time", String.valueOf(a.departureTime),
                "shipping_date", a.shippingDate, "shipping_hours", a.shippingHours,
                "express_no", o.sn, "action", "zalmetra://mall/order_detail?order_id=" + o.id);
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

    /**
     * params order_id, reason (the id of a reason the order's refund_info offered): a paid order that
     * has not shipped is refunded, for the text of that reason; its goods go back to stock.
     */
    private static Object refund(Call c) throws Call.ApiError {
        State.Order o = find(c);
        Map<String, Object> reason = ServiceState.find(c.state, "refund_reasons", "id", c.str("reason"));
        if (o.status != State.ORDER_PAID) {
            throw new Call.ApiError(Call.REFUSED, "Only a paid order that has not shipped can be refunded");
        }
        if (reason == null) {
            throw new Call.ApiError(Call.BAD_PARAM, "No such refund reason " + c.opt("reason"));
        }
        o.status = State.ORDER_CANCELLED;
        o.refundReason = Catalog.str(reason, "name");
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

    /** The buyer reviewed the goods of the order (Comment.addCommentV2). */
    static boolean reviewed(State st, State.Order o, String goodsId) {
        for (State.Review r : st.reviews) {
            if (o.id.equals(r.orderId) && r.goodsId.equals(goodsId) && o.userId.equals(r.userId)) return true;
        }
        return false;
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
            row.put("is_comment", reviewed(st, o, item.goodsId) ? 10 : 0);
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
        d.put("pay_amount", Catalog.money(o.payAmount()));
        Map<String, Object> dmn = CartModule.dmnInfo(st, o.userId, amount, o.bonus);
        if (dmn != null) d.put("dmn_info", dmn);
        d.put("bonus", Catalog.money(o.bonus));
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
                    "refund_reason", ServiceState.settings(st, "refund_reasons")));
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
