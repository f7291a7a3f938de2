/*
 * Each check-state change of the agreement box sends one analytics event whose ent value is "1"
 * when checked and "0" otherwise; buttonView plays no part.
 */
package app.login.listeners;

import android.widget.CompoundButton;

import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.mobileshop.biz.analysis.Analysis;

/**
 * Reports the state of the login agreement check box.
 */
public final class PhoneLoginCheckListener implements CheckImage.OnCheckChangeListener {
    /**
     * Stateless, so every caller can share this INSTANCE.
     */
    public static final PhoneLoginCheckListener INSTANCE = new PhoneLoginCheckListener();
    private PhoneLoginCheckListener() {}

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("ent", isChecked ? "1" : "0");
        Analysis.trackEvent("login_register_check_box", params);
    }
}
