package app.model2

/**
 * sellerId lacks var, so it is accepted but not stored.
 */
class GoodsInfo(
  var name: String = "",
  var title: String = "",
  var desc: String = "",
  var serviceCharge: String = "",
  var timeDesc: String = "",
  var questionImageUrl: String = "",
  var ratio: Float = 1f,
  var discountDesc: String = "",
  var serviceId: String = "",
  var vipCouponPrice: String = "",
  var discountPrice: String = "",
  sellerId: Int = 0,
  var cardTypeName: String = "",
  var vipDiscountTip: String = "",
  var goodsPayAmount: String = ""
)
