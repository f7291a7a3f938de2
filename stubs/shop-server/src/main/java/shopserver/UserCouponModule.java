// Stand-in shop server (stubs/shop-server): UserCoupon.* — the catalog's coupons. A coupon
// applies to the goods under its cat_id and of its brand_id. Shape: CouponGoodsApi.GoodsListHandler
// (data.coupon_tips, a text whose part between '#' marks is highlighted, and data.goods_list).
// A user owns coupons (AccountState.coupons): from the catalog's users, a redeemed secret code
// (ExchangeCode.doExchange), the goods detail's coupon sheet (Goods.getGoodsRelCouponList: the coupons
// that apply to a goods, is_received for those the user owns; UserCoupon.receGoodsCoupon receives the
// listed ones, once each); UserCoupon.getListV3 lists them as Bonus.parseJson reads them, and
// Voucher.getUserVoucherList the user's vouchers (AccountState.vouchers, of the catalog's vouchers).
// In overseas mode each carries dmn_info (DmnCouponInfo: its amount in the currency of the user's
// region, its fee_type and symbol), which the app shows in place of the price outside the mainland and
// on a redeemed code's result; on the mainland none, and the result shows the amount in 元.
package shopserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class UserCouponModule {
    private UserCouponModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("UserCoupon.getCouponAvailableGoodsList", UserCouponModule::availableGoods);
        table.put("UserCoupon.orderDoneRecvCoupon", UserCouponModule::receive);
        table.put("UserCoupon.getListV3", UserCouponModule::owned);
        table.put("UserCoupon.recvCoupon", UserCouponModule::receive);
        table.put("UserCoupon.receGoodsCoupon", UserCouponModule::receiveForGoods);
        table.put("Voucher.getUserVoucherList", c -> Json.obj("list", vouchers(c.state, c.signedIn(), List.of(c.str("status").split("\\|")))));
        table.put("ExchangeCode.doExchange", UserCouponModule::redeem);
    }

    /** The user's usable vouchers as Bonus reads them (user_voucher_id, price, order_min_price); none for a visitor. */
    static List<Map<String, Object>> vouchers(Call c, State.User user) {
        return user == null ? new ArrayList<>() : vouchers(c.state, user, List.of(String.valueOf(USABLE)));
    }

    /** Coupon status: 0 usable, 10 used (the app's 30, not yet started, never occurs here). */
    static final int USABLE = 0, USED = 10;

    /** params status ("0|30", "10", "20": the statuses asked for), start, count. data {list}. */
    private static Object owned(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        List<String> statuses = List.of(c.str("status").split("\\|"));
        int start = c.intParam("start", 0);
        int count = c.intParam("count", 10);
        List<Object> all = new ArrayList<>();
        for (AccountState.UserCoupon owned : c.state.account.coupons.getOrDefault(user.id, new ArrayList<>())) {
            int status = owned.used ? USED : USABLE;
            Map<String, Object> coupon = Catalog.byId(c.state.catalog.coupons, "coupon_id", owned.couponId);
            if (coupon != null && statuses.contains(String.valueOf(status))) {
                all.add(0, withDmnInfo(c.state, user, bonus(owned, coupon, status)));
            }
        }
        return Json.obj("list", all.subList(Math.min(start, all.size()), Math.min(all.size(), start + count)));
    }

    static Map<String, Object> bonus(AccountState.UserCoupon owned, Map<String, Object> coupon, int status) {
        String name = Catalog.str(coupon, "name");
        return Json.obj("user_coupon_id", owned.id, "coupon_id", owned.couponId, "name", name, "coupon_name", name,
                "type", 1, "price", Catalog.str(coupon, "discount"), "order_min_price", Catalog.str(coupon, "min_amount"),
                "status", status, "is_available", status == USABLE ? 1 : 0,
                "desc", Catalog.str(coupon, "discount") + " off orders from " + Catalog.str(coupon, "min_amount"),
                "stime", "", "etime", "", "action", GoodsModule.LINK + "coupon");
    }

    /**
     * Overseas mode (as goods): the bonus with its dmn_info (DmnCouponInfo): the fee type, which the
     * parser reads under the key "", the symbol and the price, in the currency of the user's region;
     * on the mainland the bonus as it is.
     */
    private static Map<String, Object> withDmnInfo(State st, State.User user, Map<String, Object> bonus) {
        Map<String, Object> region = st.overseas(user.id);
        if (region != null) {
            bonus.put("dmn_info", Json.obj("", Catalog.str(region, "fee_type"), "symbol", Catalog.str(region, "symbol"),
                    "price", State.inCurrency(region, Catalog.cents(String.valueOf(bonus.get("price"))))));
        }
        return bonus;
    }

    /** The user's vouchers of the statuses ("0", "10": usable, used), as Voucher.getUserVoucherList lists them. */
    static List<Map<String, Object>> vouchers(State st, State.User user, List<String> statuses) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (AccountState.UserVoucher owned : st.account.vouchers.getOrDefault(user.id, new ArrayList<>())) {
            int status = owned.used ? USED : USABLE;
            Map<String, Object> v = Catalog.byId(st.catalog.vouchers, "voucher_id", owned.voucherId);
            if (v != null && statuses.contains(String.valueOf(status))) {
                String name = Catalog.str(v, "voucher_name");
                list.add(withDmnInfo(st, user, Json.obj("user_voucher_id", owned.id, "voucher_id", owned.voucherId, "voucher_name", name, "name", name,
                        "price", Catalog.str(v, "price"), "order_min_price", Catalog.str(v, "min_amount"), "status", status,
                        "is_available", status == USABLE ? 1 : 0, "voucher_tips", Catalog.str(v, "tips"), "desc", Catalog.str(v, "tips"),
                        "use_limits_desc", "For orders from " + Catalog.str(v, "min_amount"))));
            }
        }
        return list;
    }

    /** param code: a secret code of the catalog gives its coupon, once per user. data: type 1 with the coupon. */
    private static Object redeem(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        String code = c.str("code").toUpperCase();
        Map<String, Object> entry = Catalog.byId(c.state.catalog.exchangeCodes, "code", code);
        Map<String, Object> coupon = entry == null ? null : Catalog.byId(c.state.catalog.coupons, "coupon_id", Catalog.str(entry, "coupon_id"));
        if (coupon == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "This code is not valid");
        }
        if (!c.state.account.redeemed.computeIfAbsent(user.id, k -> new java.util.LinkedHashSet<>()).add(code)) {
            throw new Call.ApiError(Call.REFUSED, "This code has been used");
        }
        AccountState.UserCoupon owned = c.state.account.addCoupon(user.id, Catalog.str(coupon, "coupon_id"));
        return Json.obj("type", 1, "count", 1, "price", Catalog.str(coupon, "discount"), "expire_days", "",
                "action", GoodsModule.LINK + "coupon", "desc", Catalog.str(coupon, "name"),
                "list", List.of(withDmnInfo(c.state, user, bonus(owned, coupon, USABLE))));
    }

    /** coupon_id, page, count, sort (general, price_asc, price_desc). */
    private static Object availableGoods(Call c) throws Call.ApiError {
        Map<String, Object> coupon = Catalog.byId(c.state.catalog.coupons, "coupon_id", c.str("coupon_id"));
        if (coupon == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such coupon " + c.opt("coupon_id"));
        }
        String cat = Catalog.str(coupon, "cat_id");
        String brand = Catalog.str(coupon, "brand_id");
        List<Catalog.Goods> found = new ArrayList<>();
        for (Catalog.Goods g : c.state.catalog.goods.values()) {
            if (g.onSale && (cat.isEmpty() || c.state.catalog.isUnder(g.catId, cat)) && (brand.isEmpty() || brand.equals(g.brandId))) {
                found.add(g);
            }
        }
        if (c.opt("sort").equals("price_asc")) found.sort(Comparator.comparingLong(g -> g.price));
        if (c.opt("sort").equals("price_desc")) found.sort(Comparator.comparingLong((Catalog.Goods g) -> g.price).reversed());
        int page = Math.max(c.intParam("page", 1), 1);
        int count = c.intParam("count", 20);
        List<Object> goods = new ArrayList<>();
        for (int k = (page - 1) * count; k < Math.min(found.size(), page * count); k++) {
            goods.add(GoodsModule.simpleGoods(c.state, found.get(k), c.user));
        }
        String tips = Catalog.str(coupon, "name") + ": #" + Catalog.str(coupon, "discount") + " off# orders from "
                + Catalog.str(coupon, "min_amount");
        return Json.obj("coupon_tips", tips, "goods_list", goods);
    }

    /**
     * param coupon_id: the signed-in user receives the catalog's coupon, once (as receGoodsCoupon: a
     * coupon the user owns adds none, the answer names the one owned). data {user_coupon_id, msg}.
     */
    private static Object receive(Call c) throws Call.ApiError {
        String userId = c.signedIn().id;
        Map<String, Object> coupon = Catalog.byId(c.state.catalog.coupons, "coupon_id", c.str("coupon_id"));
        if (coupon == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such coupon " + c.opt("coupon_id"));
        }
        for (AccountState.UserCoupon o : c.state.account.coupons.getOrDefault(userId, new ArrayList<>())) {
            if (o.couponId.equals(Catalog.str(coupon, "coupon_id"))) {
                return Json.obj("user_coupon_id", o.id, "msg", "You have already received the " + Catalog.str(coupon, "name"));
            }
        }
        AccountState.UserCoupon owned = c.state.account.addCoupon(userId, Catalog.str(coupon, "coupon_id"));
        return Json.obj("user_coupon_id", owned.id, "msg", "You received the " + Catalog.str(coupon, "name"));
    }

    /** Whether the user's coupon can be used on the lines: unused, and the lines it covers reach its min_amount. */
    static boolean applies(State st, AccountState.UserCoupon owned, List<State.CartRow> lines) {
        Map<String, Object> coupon = Catalog.byId(st.catalog.coupons, "coupon_id", owned.couponId);
        long covered = 0;
        for (State.CartRow row : lines) {
            Catalog.Goods g = st.catalog.goods.get(row.goodsId);
            if (coupon != null && CartModule.couponFits(st, coupon, g)) covered += st.price(row) * row.count;
        }
        return !owned.used && covered > 0 && covered >= Catalog.cents(Catalog.str(coupon, "min_amount"));
    }

    /** The discount of the user's coupon, in cents. */
    static long discount(State st, AccountState.UserCoupon owned) {
        return Catalog.cents(Catalog.str(Catalog.byId(st.catalog.coupons, "coupon_id", owned.couponId), "discount"));
    }

    /** The signed-in user's coupon that applies to the lines with the biggest discount, or null. */
    static AccountState.UserCoupon best(Call c, List<State.CartRow> lines) {
        AccountState.UserCoupon best = null;
        for (AccountState.UserCoupon owned : c.user == null ? List.<AccountState.UserCoupon>of()
                : c.state.account.coupons.getOrDefault(c.user.id, new ArrayList<>())) {
            if (applies(c.state, owned, lines) && (best == null || discount(c.state, owned) > discount(c.state, best))) best = owned;
        }
        return best;
    }

    /** The signed-in user's copy of the catalog's coupon (the last, if two), or null. */
    static AccountState.UserCoupon ownedCopy(Call c, Map<String, Object> coupon) {
        AccountState.UserCoupon owned = null;
        for (AccountState.UserCoupon o : c.user == null ? List.<AccountState.UserCoupon>of()
                : c.state.account.coupons.getOrDefault(c.user.id, new ArrayList<>())) {
            if (o.couponId.equals(Catalog.str(coupon, "coupon_id"))) owned = o;
        }
        return owned;
    }

    /** The catalog's coupons that apply to goods g, as Bonus.parseJson reads them (is_received: the signed-in user owns it). */
    static List<Map<String, Object>> goodsCoupons(Call c, Catalog.Goods g) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> coupon : c.state.catalog.coupons) {
            String cat = Catalog.str(coupon, "cat_id");
            String brand = Catalog.str(coupon, "brand_id");
            if ((cat.isEmpty() || c.state.catalog.isUnder(g.catId, cat)) && (brand.isEmpty() || brand.equals(g.brandId))) {
                AccountState.UserCoupon owned = ownedCopy(c, coupon);
                AccountState.UserCoupon shown = owned;
                if (shown == null) {
                    shown = new AccountState.UserCoupon();
                    shown.id = "";
                    shown.couponId = Catalog.str(coupon, "coupon_id");
                }
                Map<String, Object> bonus = bonus(shown, coupon, USABLE);
                bonus.put("is_received", owned != null ? 1 : 0);
                out.add(bonus);
            }
        }
        return out;
    }

    /** params goods_id, coupon_ids ("11|12|"), house_id: the signed-in user receives those of the goods' coupons. data: the goods' coupons. */
    private static Object receiveForGoods(Call c) throws Call.ApiError {
        String userId = c.signedIn().id;
        Catalog.Goods g = GoodsModule.goods(c, c.str("goods_id"));
        List<String> ids = List.of(c.opt("coupon_ids").split("\\|"));
        for (Map<String, Object> bonus : goodsCoupons(c, g)) {
            if (ids.contains(String.valueOf(bonus.get("coupon_id"))) && Integer.valueOf(0).equals(bonus.get("is_received"))) {
                c.state.account.addCoupon(userId, String.valueOf(bonus.get("coupon_id")));
            }
        }
        return goodsCoupons(c, g);
    }
}
