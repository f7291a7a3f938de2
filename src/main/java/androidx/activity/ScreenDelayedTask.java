/*
 * Runs one of three screen actions from a single Runnable. Each constructor stores its screen and
 * a kind number, and run switches on that kind to call the screen's static method with it.
 */
package androidx.activity;

import com.zalmetra.mobileshop.biz.address.editaddress.EditAddressFragment;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.fragment.GoodsDetailSimilarGoodsFragment;
import com.zalmetra.mobileshop.biz.payment.ui.AlipayRitaoResultCheckActivity;

/**
 * The app's own delayed-task Runnable (not an AndroidX class): one class for the screens that
 * post a task of theirs, chosen by the constructor used.
 */
public final class ScreenDelayedTask implements Runnable {
    /**
     * 0 means the similar-goods fragment, 1 the Alipay result-check activity and 2 the
     * edit-address fragment. The cast in run depends on this pairing.
     */
    private final int kind;
    private final Object target;

    public ScreenDelayedTask(GoodsDetailSimilarGoodsFragment fragment) {
        this.kind = 0;
        this.target = fragment;
    }

    public ScreenDelayedTask(AlipayRitaoResultCheckActivity activity) {
        this.kind = 1;
        this.target = activity;
    }

    public ScreenDelayedTask(EditAddressFragment fragment) {
        this.kind = 2;
        this.target = fragment;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                GoodsDetailSimilarGoodsFragment.expandInitially((GoodsDetailSimilarGoodsFragment) target);
                break;
            case 1:
                AlipayRitaoResultCheckActivity.runCheckResult((AlipayRitaoResultCheckActivity) target);
                break;
            // Covers kind 2, the only value left after cases 0 and 1.
            default:
                EditAddressFragment.recognizeClipboard((EditAddressFragment) target);
                break;
        }
    }
}
