package app.cart2;

import android.view.View;

import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.config.DmnHelper;
import com.zalmetra.mobileshop.biz.shoppingcart.CartFragment;

/**
 * The logged-out prompt at the bottom of the cart: the guide image (type 0) and the text bar
 * (type 1) both open the full-screen login, tagged with the current site entry.
 */
public final class CartClickListener implements View.OnClickListener {
    private final CartFragment fragment;
    private final int type;

    public CartClickListener(CartFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() == null) {
            return;
        }
        ActivityUtils.startUniversalFullscreenLoginActivity(fragment.getActivity(),
                Analysis.Register.ofSourceAttach(67, DmnHelper.getCurrentDmn()));
    }
}
