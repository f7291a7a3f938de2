/*
 * On each toggle of the agreement check box in the half-panel login, sends
 * login_register_check_box with ent set to "1" for checked or "0" for unchecked.
 */
package app.login.listeners;

import android.widget.CompoundButton;

import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.mobileshop.biz.analysis.Analysis;

/**
 * Reports the state of the login agreement check box.
 */
public final class PhoneHalfPanelCheckListener implements CheckImage.OnCheckChangeListener {
    /**
     * No fields, so a single shared INSTANCE is enough.
     */
    public static final PhoneHalfPanelCheckListener INSTANCE = new PhoneHalfPanelCheckListener();
    private PhoneHalfPanelCheckListener() {}

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("ent", isChecked ? "1" : "0");
        Analysis.trackEvent("login_register_check_box", params);
    }
}
