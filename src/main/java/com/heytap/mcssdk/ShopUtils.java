package com.heytap.mcssdk;

import android.text.TextUtils;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.config.AppConfig;

/**
 * The app's own small helpers (not part of the push SDK whose package holds them): a colour
 * blend and the goods price tests isYenPriceShown, hasNonActivityPrice and canAddToCart.
 */
public final class ShopUtils {
    private ShopUtils() {
    }

    /**
     * Blends two ARGB colours channel by channel: fraction 0 gives {@code from}, 1 gives
     * {@code to}, 0.5 the midpoint.
     */
    public static int blendColor(float fraction, int from, int to) {
        int a = blend((from >>> 24) & 0xff, (to >>> 24) & 0xff, fraction);
        int r = blend((from >> 16) & 0xff, (to >> 16) & 0xff, fraction);
        int g = blend((from >> 8) & 0xff, (to >> 8) & 0xff, fraction);
        int b = blend(from & 0xff, to & 0xff, fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * true when the goods' price is shown in yen: the duty-free mode is on and the goods carries a
     * yen price (finalPriceJp).
     */
    public static boolean isYenPriceShown(SimpleGoods goods) {
        return goods != null && AppConfig.isFreeTaxActive() && !TextUtils.isEmpty(goods.finalPriceJp);
    }

    /**
     * true when the goods has a price without activities (nonActivityFinalPrice) that differs
     * from its final price, so it is shown struck through instead of the market price.
     */
    public static boolean hasNonActivityPrice(SimpleGoods goods) {
        return goods != null && !TextUtils.isEmpty(goods.nonActivityFinalPrice)
                && !goods.nonActivityFinalPrice.equals(goods.finalPrice);
    }

    /** true when the goods can be put into the cart: on sale and not out of stock. */
    public static boolean canAddToCart(SimpleGoods goods) {
        return goods != null && goods.isOnsell && goods.residueCount != 0;
    }

    private static int blend(int from, int to, float fraction) {

        return from + Math.round((to - from) * fraction);
    }
}
