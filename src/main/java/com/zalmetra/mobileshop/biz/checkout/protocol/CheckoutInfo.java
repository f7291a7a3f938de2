package com.zalmetra.mobileshop.biz.checkout.protocol;

import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import java.util.ArrayList;
import java.util.List;

/**
 * The coupons a checkout offers, handed to the coupon-secret dialog.
 */
public class CheckoutInfo {
    public List<Bonus> bonusList = new ArrayList<>();

    public CheckoutInfo() {
    }
}
