package listener;

import android.view.View;

import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;
import com.zalmetra.mobileshop.biz.shoppingcart.scrapeup.CouDanActivity;

/**
 * Taps on the coudan screen's checkout bar. Type 0, the purchasing-agent fee info, opens the fee
 * rule page.
 */
public final class ActivityClickListener implements View.OnClickListener {
    private final CouDanActivity activity;
    private final int type;

    public ActivityClickListener(CouDanActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (type == 0) {
            ShoppingWebActivity.start(activity, "https://m.shop.example/rule/daigou", false);
        }
    }
}
