/*
 * Provides one shared, stateless click listener whose handler only reads a constant from the order
 * fragment and has no other effect.
 */
package app.checkout.click;

import android.view.View;

import com.zalmetra.mobileshop.biz.checkout.fragment.RegularOrderFragment;

public final class NoopClickListener implements View.OnClickListener {
    public static final NoopClickListener INSTANCE = new NoopClickListener();

    private NoopClickListener() {
    }

    @Override
    public final void onClick(View view) {
        int DEFAULT_CODE = RegularOrderFragment.DEFAULT_CODE;
    }
}
