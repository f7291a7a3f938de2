package app.model2

/**
 * Availability and delivery days of one shipping method of the checkout (shipping_methods.wd_shipping);
 * CheckoutData fills it.
 */
open class BonusStatus {
  @JvmField var available: Boolean = false
  @JvmField var selected: Boolean = false
  @JvmField var timeDesc: String? = null
  @JvmField var deliveryDays: MutableList<DeliveryDay> = ArrayList()
}
