package app.model2

import com.zalmetra.mobileshop.biz.address.protocol.Airport

/**
 * The airport pickup shipping method of the checkout (shipping_methods.airport_shipping): its
 * availability and delivery days, and the airports to pick up at.
 */
class AirportDelivery : BonusStatus() {
  @JvmField var airports: MutableList<Airport> = ArrayList()
}
