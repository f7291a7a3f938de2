/*
 * Handles the two buttons of the medicine alert screen: action 0 records the agreement time and
 * finishes with RESULT_OK (-1), and any other action finishes with RESULT_CANCELED (0) without
 * writing anything.
 */
package app.popup;

import android.view.View;

import com.zalmetra.mobileshop.biz.popup.MedicineAlertActivity;

import app.login.listeners.UserSession;
import app.util3.DisplayOptionPrefs;

public final class MedicineAlertClickListener implements View.OnClickListener {

    public final MedicineAlertActivity activity;
    public final int action;

    public MedicineAlertClickListener(MedicineAlertActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                MedicineAlertActivity activ = this.activity;
                // 记录同意协议的时间
                DisplayOptionPrefs.putLong("AGREED_MEDICINE_PROTOCOL" + UserSession.getInstance().getDeviceToken(), System.currentTimeMillis());
                activ.setResult(-1);
                activ.finish();
                return;
            }
            default: {
                MedicineAlertActivity activity = this.activity;
                activity.setResult(0);
                activity.finish();
                return;
            }
        }
    }
}
