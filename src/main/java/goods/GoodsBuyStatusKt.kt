/*
 * Lists the purchase states a goods item can be in and chooses one from the item's fields.
 * getBuyStatus tests its rules in a fixed order, so the first match wins even when later
 * conditions also hold.
 */
package goods

import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods

enum class GoodsBuyStatus {
    /**
     *加入购物车
     */
    ADD_TO_CART,
    /**
     *加入购物车 + 立即购买按钮
     */
    ADD_TO_CART_WITH_BUY_NOW_BTN,

    /**
     * 购买还是和上接，只不过按钮叫立即购买
     */
    BUY_NOW,
    FIRST_BUY,
    /**
     * 未上架
     */
    DOES_NOT_SALE,
    /**
     * 无货
     */
    NO_STOCK,
    /**
     * 预售，支付定金
     */
    PRE_SALE_DOWN_PAYMENT,
    /**
     * 购买会员卡
     */
    BUY_VIP_CARD,
    REGULAR_BUY

}

/**
 * Order decides ties. For example, an item that is on sale, has residueCount 0 and carries
 * preSaleInfo gets NO_STOCK, not PRE_SALE_DOWN_PAYMENT.
 */
fun getBuyStatus(goods: SimpleGoods): GoodsBuyStatus = when{
    !goods.isOnsell -> GoodsBuyStatus.DOES_NOT_SALE
    // Only an exact count of 0 means no stock, so a negative count falls through to the later
    // rules.
    goods.residueCount == 0 -> GoodsBuyStatus.NO_STOCK
    // regularInfo and preSaleInfo are checked only on a full Goods, and a plain SimpleGoods skips
    // both rules.
    goods is Goods && goods.regularInfo != null -> GoodsBuyStatus.REGULAR_BUY
    goods is Goods && goods.preSaleInfo != null -> GoodsBuyStatus.PRE_SALE_DOWN_PAYMENT
    goods.vipBuyInfo != null -> GoodsBuyStatus.BUY_VIP_CARD
    goods.settlementType == 2 -> GoodsBuyStatus.ADD_TO_CART_WITH_BUY_NOW_BTN
    goods.isPurchaseOnly -> GoodsBuyStatus.BUY_NOW
    // The isPreSale flag gives FIRST_BUY, whereas PRE_SALE_DOWN_PAYMENT needs preSaleInfo on a
    // Goods.
    goods.isPreSale -> GoodsBuyStatus.FIRST_BUY
    else -> GoodsBuyStatus.ADD_TO_CART
}
