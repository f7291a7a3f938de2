/*
 * Callback for a bonus being used or cleared on an order, and for a coupon secret being selected.
 */
package order.callbacks;

import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;

public interface OrderBonusListener {

	void onBonusUsed(Bonus bonus);

	void onBonusCleared(Bonus bonus);

	void onCouponSecretSelected(CouponSecret couponSecret);

}
