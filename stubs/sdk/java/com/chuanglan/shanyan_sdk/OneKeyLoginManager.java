// Stand-in for the ShanYan (Chuanglan) one-key login SDK (closed carrier sign-in service).
// No carrier gateway can be reached here: opening the auth page and fetching the phone number
// always answer "failed", so the app falls back to its own phone-number login.
package com.chuanglan.shanyan_sdk;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    /** Code of every answer of this stand-in: one-key login is not available. */
    public static final int CODE_UNAVAILABLE = 1023;
    private static final String UNAVAILABLE = "{\"message\":\"one-key login unavailable\"}";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private ActionListener actionListener;
    private ShanYanUIConfig authThemeConfig;
    private OneKeyLoginListener loginListener;
    private boolean checkBoxValue;
    private boolean loadingVisible;

    public static OneKeyLoginManager getInstance() { return INSTANCE; }

    public void setActionListener(ActionListener listener) { actionListener = listener; }

    public ActionListener getActionListener() { return actionListener; }

    public void setAuthThemeConfig(ShanYanUIConfig config) { authThemeConfig = config; }

    public ShanYanUIConfig getAuthThemeConfig() { return authThemeConfig; }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (listener != null) listener.getPhoneInfoStatus(CODE_UNAVAILABLE, UNAVAILABLE);
    }

    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        this.loginListener = loginListener;
        if (openListener != null) openListener.getOpenLoginAuthStatus(CODE_UNAVAILABLE, UNAVAILABLE);
    }

    /** The auth page is never open here; only the pending listener is dropped. */
    public void finishAuthActivity() { loginListener = null; loadingVisible = false; }

    public void setCheckBoxValue(boolean checked) {
        checkBoxValue = checked;
    }

    public boolean isCheckBoxValue() { return checkBoxValue; }

    public void setLoadingVisibility(boolean visible) { loadingVisible = visible; }

    public boolean isLoadingVisible() { return loadingVisible; }

    /** The login button of an auth page that is not open: answers unavailable. */
    public void performLoginClick() {
        if (loginListener != null) loginListener.getOneKeyLoginStatus(CODE_UNAVAILABLE, UNAVAILABLE);
    }
}
