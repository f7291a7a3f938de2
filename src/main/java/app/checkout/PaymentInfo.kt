/*
 * Plain mutable holder for payment values, with no logic; callers set every field directly.
 */
package app.checkout

import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell
import com.zalmetra.mobileshop.biz.payment.protocol.Payment

class PaymentInfo {

    var payment: Payment? = null
    var orderId: String? = null
    var payTip: String? = null
    var priceText: String? = null
    var discountText: String? = null
    /**
     * rewardText is the only non-null string and starts empty; the other strings are nullable.
     */
    var rewardText: String = ""
    var tipText: String? = ""
    var cashbackText: String? = ""
    var promoText: String? = ""
    var giftCount: Int = 0
    var giftGoods: GiftGoods? = null
    var payTitle: String? = null
    var payUrl: String? = null
    var hbFqCell: HbFqCell? = null
    var bankName: String? = null
}
