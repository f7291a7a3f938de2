/*
 * Forwards a wheel picker's value change to the RegionWheelPickActivity handler for the first,
 * second or third wheel, chosen by the action code fixed at construction.
 */
package app.ui.listener;

import com.zalmetra.mobileshop.biz.address.editaddress.RegionWheelPickActivity;
import com.zalmetra.mobileshop.biz.popup.wheeldate.WheelPicker;

public final class RegionPickListener implements WheelPicker.OnPickedListener {
    public final RegionWheelPickActivity activity;
    public final int action;

    public RegionPickListener(RegionWheelPickActivity regionWheelPickActivity, int i) {
        this.action = i;
        this.activity = regionWheelPickActivity;
    }

    @Override
    public final void onWheelValueChanged(WheelPicker wheelPicker, Object obj, int i) {
        // Any action other than 0 or 1 falls to the third-wheel handler, so an unexpected code is
        // treated as the third wheel rather than ignored.
        switch (this.action) {
            case 0:
                RegionWheelPickActivity.onFirstWheelPicked(this.activity, wheelPicker, obj, i);
                return;
            case 1:
                RegionWheelPickActivity.onSecondWheelPicked(this.activity, wheelPicker, obj, i);
                return;
            default:
                RegionWheelPickActivity.onThirdWheelPicked(this.activity, wheelPicker, obj, i);
                return;
        }
    }
}
