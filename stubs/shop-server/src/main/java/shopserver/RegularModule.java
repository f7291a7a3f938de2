// Stand-in shop server (stubs/shop-server): Regular.* — subscriptions ("regular" purchases): a
// goods delivered in periods_nums periods, one every `duration` days. A subscription pays through a
// payment agreement that the user signs at the pay channel; as a billing stand-in the server never
// signs it, so a new subscription stays "awaiting the agreement" (need_payment_sign 1). The
// periods can be moved, skipped and restored, and the subscription cancelled. Shapes:
// app.order.api.RegularApi with RegularOrder.loadFromJson.
package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class RegularModule {
    private static final long DAY = 24 * 60 * 60;
    /** Seconds the user has to sign the payment agreement of a new subscription. */
    private static final long SIGN_WINDOW = 30 * 60;

    private RegularModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Regular.userCheckRegularPurchase", c -> json(c, draft(c)));
        table.put("Regular.userCreateRegularPurchase", RegularModule::create);
        table.put("Regular.userPaymentSignByUserRegularId", RegularModule::paymentSign);
        table.put("Regular.userIsNeedPaymentSign", RegularModule::isNeedSign);
        table.put("Regular.getUserRegularListByUserId", RegularModule::list);
        table.put("Regular.getUserRegularByUserRegularId", c -> json(c, find(c)));
        table.put("Regular.userCancelRegularByUserRegularId", RegularModule::cancel);
        table.put("Regular.userCancelRegularByUserRegularPeriodsId", c -> setPeriod(c, 0, 20));
        table.put("Regular.userRecoveryRegularByUserRegularPeriodsId", c -> setPeriod(c, 20, 0));
        table.put("Regular.userModifyRegularByUserRegularPeriodsId", RegularModule::modify);
    }

    /** params goods_id, house_id, address_id, buy_count, periods_nums, duration (days), cycle_nums. */
    private static State.Regular draft(Call c) throws Call.ApiError {
        State.Regular r = new State.Regular();
        r.userId = c.signedIn().id;
        Catalog.Goods g = GoodsModule.goods(c, c.str("goods_id"));
        r.goodsId = g.id;
        r.houseId = c.opt("house_id").isEmpty() ? g.houseId : c.opt("house_id");
        r.addressId = c.opt("address_id");
        r.buyCount = c.intParam("buy_count", 1);
        r.periodsNums = c.intParam("periods_nums", 0);
        r.duration = c.opt("duration").matches("[0-9]+") ? c.opt("duration") : "30";
        r.cycleNums = c.opt("cycle_nums");
        if (r.buyCount <= 0 || r.periodsNums <= 0) {
            throw new Call.ApiError(Call.BAD_PARAM, "Choose how many periods and how many each");
        }
        CartModule.check(c, g, r.buyCount);
        r.status = -1;
        r.created = System.currentTimeMillis() / 1000;
        for (int k = 1; k <= r.periodsNums; k++) {
            State.RegularPeriod p = new State.RegularPeriod();
            p.id = String.valueOf(k);
            p.orderTime = r.created + k * Long.parseLong(r.duration) * DAY;
            r.periods.add(p);
        }
        return r;
    }

    /** As the check, for an address of the user's: data {need_payment_sign, payment_sign_url, payment_sign_no, user_regular_id}. */
    private static Object create(Call c) throws Call.ApiError {
        State.Regular r = draft(c);
        address(c, r);
        r.id = c.state.newId();
        r.status = 0;
        r.signNo = "SIGN" + r.id;
        c.state.regulars.put(r.id, r);
        return sign(r);
    }

    /** params user_regular_id, address_id: the address is kept, and the agreement is asked for again. */
    private static Object paymentSign(Call c) throws Call.ApiError {
        State.Regular r = find(c);
        r.addressId = c.opt("address_id");
        address(c, r);
        return sign(r);
    }

    /**
     * param payment_sign_no. data {need_payment_sign, payment_sign_url, payment_sign_no, msg}.
     * Without a sign number (the SKU popup's submit before a new subscription) the answer is the
     * user's running subscription whose agreement is still unsigned, if any, else need_payment_sign 0.
     */
    private static Object isNeedSign(Call c) throws Call.ApiError {
        String userId = c.signedIn().id;
        String signNo = c.opt("payment_sign_no");
        for (State.Regular r : c.state.regulars.values()) {
            if (r.userId.equals(userId) && (signNo.isEmpty() ? r.status == 0 && !r.signed : r.signNo.equals(signNo))) {
                Map<String, Object> out = sign(r);
                out.put("msg", r.signed ? "" : "The payment agreement is not signed yet");
                return out;
            }
        }
        if (signNo.isEmpty()) {
            return Json.obj("need_payment_sign", 0, "payment_sign_url", "", "payment_sign_no", "", "msg", "");
        }
        throw new Call.ApiError(Call.NOT_FOUND, "No such payment agreement " + signNo);
    }

    /** params status (0 running, 10 ended), user_regular_id (only that one). data: the array. */
    private static Object list(Call c) throws Call.ApiError {
        int status = c.intParam("status", 0);
        List<Object> out = new ArrayList<>();
        for (State.Regular r : c.state.regulars(c.signedIn().id)) {
            if ((status == 0) == (r.status == 0) && (c.opt("user_regular_id").isEmpty() || r.id.equals(c.opt("user_regular_id")))) {
                out.add(json(c, r));
            }
        }
        return out;
    }

    /** param user_regular_id: a running subscription ends; its periods to come are not ordered. */
    private static Object cancel(Call c) throws Call.ApiError {
        State.Regular r = find(c);
        if (r.status != 0) {
            throw new Call.ApiError(Call.REFUSED, "This subscription has ended");
        }
        r.status = 10;
        return Json.obj();
    }

    /** params user_regular_id, periods_id: a period in state `from` goes to state `to` (skip or restore). */
    private static Object setPeriod(Call c, int from, int to) throws Call.ApiError {
        State.RegularPeriod p = period(c);
        if (p.status != from) {
            throw new Call.ApiError(Call.REFUSED, from == 0 ? "This period can no longer be skipped" : "This period is not skipped");
        }
        p.status = to;
        return Json.obj();
    }

    /** params user_regular_id, periods_id, shipping_time (epoch seconds) within the period's window. */
    private static Object modify(Call c) throws Call.ApiError {
        State.RegularPeriod p = period(c);
        long time = Long.parseLong(c.str("shipping_time"));
        if (p.status != 0 || Math.abs(time - p.orderTime) > 7 * DAY) {
            throw new Call.ApiError(Call.REFUSED, "Choose a day within a week of the planned one");
        }
        p.orderTime = time;
        return Json.obj();
    }

    private static State.Regular find(Call c) throws Call.ApiError {
        State.Regular r = c.state.regulars.get(c.str("user_regular_id"));
        if (r == null || !r.userId.equals(c.signedIn().id)) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such subscription " + c.opt("user_regular_id"));
        }
        return r;
    }

    private static State.RegularPeriod period(Call c) throws Call.ApiError {
        State.Regular r = find(c);
        if (r.status != 0) {
            throw new Call.ApiError(Call.REFUSED, "This subscription has ended");
        }
        for (State.RegularPeriod p : r.periods) {
            if (p.id.equals(c.opt("periods_id"))) return p;
        }
        throw new Call.ApiError(Call.NOT_FOUND, "No such period " + c.opt("periods_id"));
    }

    /** A subscription is delivered to an address of the user's. */
    private static State.Address address(Call c, State.Regular r) throws Call.ApiError {
        for (State.Address a : c.state.addresses.getOrDefault(r.userId, new ArrayList<>())) {
            if (a.id.equals(r.addressId)) return a;
        }
        throw new Call.ApiError(Call.REFUSED, "Please add a delivery address");
    }

    /** A goods' price in a subscription: its price less the regular discount (the share paid, e.g. 0.90), in cents. */
    static long periodPrice(Catalog.Goods g) {
        if (g.regular.isEmpty()) return g.price;
        java.math.BigDecimal share = new java.math.BigDecimal(Catalog.str(g.regular, "discount"));
        return share.multiply(java.math.BigDecimal.valueOf(g.price)).setScale(0, java.math.RoundingMode.HALF_UP).longValue();
    }

    private static Map<String, Object> sign(State.Regular r) {
        return Json.obj("need_payment_sign", r.signed ? 0 : 1, "payment_sign_url",
                "https://pay.example/sign?no=" + r.signNo, "payment_sign_no", r.signNo, "user_regular_id", r.id);
    }

    private static Map<String, Object> json(Call c, State.Regular r) {
        Catalog.Goods g = c.state.catalog.goods.get(r.goodsId);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis() / 1000;
        List<Object> periods = new ArrayList<>();
        String next = "";
        for (State.RegularPeriod p : r.periods) {
            if (next.isEmpty() && p.status == 0) next = day.format(new Date(p.orderTime * 1000));
            periods.add(Json.obj("periods_id", p.id, "serial_num", p.id, "date", day.format(new Date(p.orderTime * 1000)),
                    "desc", p.status == 20 ? "Skipped" : "Ordered on this day", "order_time", p.orderTime,
                    "status", p.status, "recovery", p.status == 20 ? 1 : 0, "modify_order_time", r.status == 0 && p.status == 0 ? 1 : 0,
                    "modify_times", Json.obj("start_time", p.orderTime - 7 * DAY, "end_time", p.orderTime + 7 * DAY)));
        }
        Map<String, Object> goods = GoodsModule.simpleGoods(c.state, g, c.user);
        goods.put("buy_count", r.buyCount);
        State.Address address = null;
        for (State.Address a : c.state.addresses.getOrDefault(r.userId, new ArrayList<>())) {
            if (a.id.equals(r.addressId) || (r.addressId.isEmpty() && a.isDefault)) address = a;
        }
        Map<String, Object> out = Json.obj("status", r.status, "user_regular_id", r.id == null ? "" : r.id,
                "periods_nums", r.periodsNums, "order_nums", r.id == null ? "" : "0",
                "final_price", Catalog.money(periodPrice(g) * r.buyCount), "duration", r.duration, "cycle_nums", r.cycleNums,
                "cycle_desc", "Every " + r.duration + " days", "next_order_time", next,
                "countdown_seconds", r.signed ? 0 : Math.max(0, r.created + SIGN_WINDOW - now), "buy_count", r.buyCount,
                "need_payment_sign", r.signed ? 0 : 1, "goods_list", List.of(goods), "user_regular_list", periods,
                "user_auth", Json.obj("need_auth", OrderModule.CROSS_BORDER_HOUSE.equals(r.houseId) ? 1 : 0));
        if (address != null) out.put("user_address", AddressModule.json(c.state, address));
        return out;
    }
}
