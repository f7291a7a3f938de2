package app.model2

import app.recall.RepurchaseRecallInfo
import com.zalmetra.mobileshop.biz.order.protocol.Order

/**
 * One page of the order list (Order.getListV1) and its repurchase recall advert.
 */
class OrderListResult {
  @JvmField var orders: MutableList<Order> = ArrayList()
  @JvmField var recallInfo: RepurchaseRecallInfo? = null
}
