/*
 * Plain mutable holder for gift-order values, with no parsing or checks; callers set every field
 * directly.
 */
package app.checkout

import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods

class GiftOrderInfo {

	var stock      : Int  = 0
	var selectedCount : Int = 0

	var link: String? = null
	var tipTitle    : String?  = null
	var imageUrl      : String?  = null
	var subTitle      : String?  = null
	var badge         : String?  = null
	/**
	 * sendTip is non-null and starts empty, unlike most strings here, and selected is nullable but
	 * starts false.
	 */
	var sendTip       : String   = ""
	var shareText     : String?  = ""
	var ctaText       : String?  = ""
	var buttonText    : String?  = ""
	var giftSubtitle  : String?  = ""
	var remark   : String?  = ""
	var extra        : String?  = ""
	var note          : String?  = null
	var selected      : Boolean? = false
	var giftName      : String? = null
	var giftGoods: GiftGoods? = null
	var cartFrom      : String?  = null
	var shippingKey   : String?  = null

}
