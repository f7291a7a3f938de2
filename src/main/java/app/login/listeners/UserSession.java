/*
 * Keeps the app's one user id and device token, loading both when the class is first used; a
 * non-empty id means logged in. login stores the id and refreshes customer-service user info and
 * the A/B config, while logout and clearSession blank the id and wipe local storage and cached
 * user info, clearSession also optionally telling the server.
 */
package app.login.listeners;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qiyukf.unicorn.api.Unicorn;
import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.config.ConfigRequester;

import app.cookie.CookieStore2;
import app.storage.DeviceInfo;
import storage.LocalStorage;
import app.unicorn.support.CustomerService;
import app.userapi.UserApi;

public class UserSession {
    private static UserSession instance = null;

    private String userId;
    private String deviceToken;

    static {
        // Loading the class fills the instance before any caller sees it, so a stored user id
        // counts as logged in from the first call; cookies are refreshed at the same time.
        instance = getInstance();
        instance.deviceToken = DeviceInfo.getDeviceToken(ZalmetraApp.getApplication());
        instance.userId = LocalStorage.getString("user_id", "");
        CookieStore2.refresh();
    }

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    private UserSession() {
    }

    public void logout() {
        this.userId = "";
        LocalStorage.clear();
        UserInfo.getInstance().clear();
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getInstance().userId);
    }

    public String getUserId() {
        return this.userId;
    }

    public String getDeviceToken() {
        return this.deviceToken;
    }

    /**
     * The key the server knows this install by: the device token (sent as user_key).
     */
    public String getUserKey() {
        return this.deviceToken;
    }

    public void login(String user_id) {
        this.userId = user_id;
        Application application = ZalmetraApp.getApplication();
        SharedPreferences.Editor edit = application.getSharedPreferences("userInfo", 0).edit();
        edit.putString("user_id", user_id);
        edit.apply();
        Unicorn.logout();
        CustomerService.INSTANCE.sendUserInfo(UserInfo.getInstance());
        ConfigRequester.requestAbConfig();
    }

    public void clearSession(boolean notifyServer) {
        // Read before the id is cleared, so the A/B config is re-requested only when a user was
        // logged in.
        final boolean isLoggedIn = isLoggedIn();
        if (notifyServer) {
            new UserApi(ZalmetraApp.getApplication()).logout();
        }
        this.userId = "";
        LocalStorage.clear();
        UserInfo.getInstance().clear();
        Unicorn.logout();
        CustomerService.INSTANCE.sendUserInfo(UserInfo.getInstance());
        if (isLoggedIn) {
            ConfigRequester.requestAbConfig();
        }
        // Cookies are refreshed here only when the server is not told; with notifyServer true the
        // logout request is sent instead.
        if (!notifyServer) {
            CookieStore2.refresh();
        }
    }
}
