/*
 * Relays the integer pair from a coupon request to the tick listeners of the owning
 * CouponCountdown.
 */
package briritra;

import androidx.core.util.Pair;

import app.net.callback.TaskCallback;

import notice.RequestError;

class CouponCallback implements TaskCallback {
    final CouponCountdown owner;

    CouponCallback(CouponCountdown couponCountdown) {
        this.owner = couponCountdown;
    }

    @Override
    public void onResult(String str, boolean z, Object obj) {
        Pair pair = (Pair) obj;
        CouponCountdown.notifyProgress(this.owner, (Integer) pair.first, (Integer) pair.second);
        // Once the first value reaches or passes the second, stop cancels both timers and clears
        // the listeners, so later results reach no listener.
        if (((Integer) pair.first).intValue() >= ((Integer) pair.second).intValue()) {
            this.owner.stop();
        }
    }

    @Override
    public void onMessage(String str, RequestError requestError) {
    }
}
