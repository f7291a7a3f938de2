package app.model2

/**
 * One entry of the checkout's shipping list. CheckoutData reads the entry's keys but keeps none of
 * them, so the entry holds nothing.
 */
class ShippingOption
