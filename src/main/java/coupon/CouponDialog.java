/*
 * A dialog that shows one live coupon with an animated progress bar and lets the user claim it.
 * bind stores the coupon, fills the price and name views, shows the dialog and starts the progress
 * animation, which dismisses the dialog when it ends. Tapping the progress bar goes through
 * CouponClickListener to redeem. redeem sends the claim through UserApi with a BonusCallback that
 * dismisses the dialog on either outcome.
 */
package coupon;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.widget.TextView;

import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.live.protocol.LiveMessageCoupon;
import com.zalmetra.mobileshop.biz.live.widget.BririTraProgressView;

import java.util.Objects;

import app.login.listeners.UserSession;
import app.userapi.UserApi;

public class CouponDialog extends Dialog {
    LiveMessageCoupon coupon;
    private BririTraProgressView progressBar;
    private TextView priceView;
    private TextView nameView;
    private UserApi store;

    public CouponDialog(Context context) {
        super(context, R.style.Dialog);

        setContentView(R.layout.live_dialog_coupon);

        store = new UserApi(context);
        // Taps outside do not close it; it closes through the claim callbacks or the end of the
        // progress animation.
        setCanceledOnTouchOutside(false);

        progressBar = findViewById(R.id.liveProgressBar);
        priceView = findViewById(R.id.coupon_price);
        nameView = findViewById(R.id.coupon_name);
        findViewById(R.id.liveProgressBar).setOnClickListener(new CouponClickListener(this));
    }

    /**
     * Reads dialog.coupon, so bind must have run before the first tap. Users who are not logged in
     * are sent to the login screen instead, and no claim is sent.
     */
    static void redeem(CouponDialog dialog) {
        Objects.requireNonNull(dialog);
        if (!UserSession.isLoggedIn()) {
            ActivityUtils.startUniversalLoginActivity(dialog.getContext(), 29);
            return;
        }

        dialog.store.receiveCoupon(dialog.coupon.couponId, new BonusCallback(dialog));
    }

    public void bind(LiveMessageCoupon coupon) {
        this.coupon = coupon;
        // types 0 and 3 show the price with a discount or currency suffix
        boolean withUnit = (coupon.discountType == 0 || coupon.discountType == 3);
        if (withUnit) {
            // When discountMode is set the 折 suffix is used, otherwise 元.
            if (coupon.discountMode) {
                priceView.setText(this.coupon.price + "折");
            } else {
                priceView.setText(this.coupon.price+ "元");
            }
        } else {
            priceView.setText(coupon.price);
        }
        StringBuilder builder = new StringBuilder();
        // Puts one character per line so the name reads vertically: "AB" becomes "A", a newline,
        // then "B".
        char[] charArray = this.coupon.name.toCharArray();
        for (char c : charArray) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(c);
        }
        nameView.setText(builder.toString());
        show();
        // coupon.duration is handed to the progress bar along with a listener that dismisses the
        // dialog once the animation ends, whether or not the coupon was claimed.
        progressBar.animateProgress(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }, coupon.duration);
    }
}
