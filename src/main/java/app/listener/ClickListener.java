/*
 * Dispatches a view click to one of four static handlers on a DmnPopSkuActivity, passing the
 * stored activity and the clicked view.
 */
package app.listener;

import android.view.View;

import com.zalmetra.international.goodsdetail.DmnPopSkuActivity;

public final class ClickListener implements View.OnClickListener {
    public final int index;
    public final DmnPopSkuActivity target;

    /**
     * The caller chooses index: 0, 1 and 2 select the first three handlers, and any other value
     * falls to handleOkClick.
     */
    public ClickListener(DmnPopSkuActivity dmnPopSkuActivity, int i) {
        index = i;
        target = dmnPopSkuActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                DmnPopSkuActivity.Companion.requestStock(target, view);
                return;
            case 1:
                DmnPopSkuActivity.Companion.decreaseQuantity(target, view);
                return;
            case 2:
                DmnPopSkuActivity.Companion.increaseQuantity(target, view);
                return;
            default:
                DmnPopSkuActivity.Companion.handleOkClick(target, view);
                return;
        }
    }
}
