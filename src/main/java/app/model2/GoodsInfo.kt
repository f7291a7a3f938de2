package app.model2

/**
 * title, time_desc and sellerId lack var, so they are accepted but not stored.
 */
class GoodsInfo(
  var name: String = "",
  title: String = "",
  var desc: String = "",
  var service_charge: String = "",
  time_desc: String = "",
  var question_imgurl: String = "",
  var ratio: Float = 1f,
  var discountDesc: String = "",
  var service_id: String = "",
  var vipCouponPrice: String = "",
  var discountPrice: String = "",
  sellerId: Int = 0,
  var cardTypeName: String = "",
  var vipDiscountTip: String = "",
  var goodsPayAmount: String = ""
)
