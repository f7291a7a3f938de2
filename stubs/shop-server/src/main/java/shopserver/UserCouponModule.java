// Stand-in shop server (stubs/shop-server): UserCoupon.* — the catalog's coupons. A coupon
// applies to the goods under its cat_id and of its brand_id. Shape: CouponGoodsApi.GoodsListHandler
// (data.coupon_tips, a text whose part between '#' marks is highlighted, and data.goods_list).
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

    /** param coupon_id: the signed-in user receives the catalog's coupon. data {user_coupon_id, msg}. */
    private static Object receive(Call c) throws Call.ApiError {
        String userId = c.signedIn().id;
        Map<String, Object> coupon = Catalog.byId(c.state.catalog.coupons, "coupon_id", c.str("coupon_id"));
        if (coupon == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such coupon " + c.opt("coupon_id"));
        }
        String id = c.state.newId();
        c.state.userCoupons.put(id, new String[] {userId, Catalog.str(coupon, "coupon_id")});
        return Json.obj("user_coupon_id", id, "msg", "You received the " + Catalog.str(coupon, "name"));
    }
}
