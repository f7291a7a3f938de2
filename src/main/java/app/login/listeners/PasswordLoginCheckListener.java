/*
 * Tracks an analytics event on every toggle of the login agreement check box, with ent "1" once
 * checked and "0" once unchecked; the button view itself is ignored.
 */
package app.login.listeners;

import android.widget.CompoundButton;

import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.mobileshop.biz.analysis.Analysis;

/**
 * Reports the state of the login agreement check box.
 */
public final class PasswordLoginCheckListener implements CheckImage.OnCheckChangeListener {
    /**
     * Holds no state, so one shared INSTANCE serves every check box.
     */
    public static final PasswordLoginCheckListener INSTANCE = new PasswordLoginCheckListener();
    private PasswordLoginCheckListener() {}

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("ent", isChecked ? "1" : "0");
        Analysis.trackEvent("login_register_check_box", params);
    }
}
