package app.cart.model;

/**
 * The shipping note of a cart warehouse (house_shipping): its text and the link it offers.
 */
public class CartCouponInfo {
    public String name;
    public String action;
    public String actionName;

    public CartCouponInfo() {
    }
}
