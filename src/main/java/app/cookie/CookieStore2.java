package app.cookie;

import android.text.TextUtils;

import app.config.AppConfig;
import app.login.listeners.UserSession;

/**
 * The API client's cookie jar: the WebView cookie store (WebCookieJar), so API calls and web
 * pages send the same cookies. The static calls reset the session cookies when the user or the
 * duty-free mode changes; cookieVersion counts those resets.
 */
public class CookieStore2 extends WebCookieJar {
    private static final String DOMAIN = "shop.example";

    public static int cookieVersion;

    /**
     * Writes the session cookies of the current install (user_key, duty_free) for the shop
     * domain.
     */
    public static void refresh() {
        android.webkit.CookieManager cookies = android.webkit.CookieManager.getInstance();
        String userKey = UserSession.getInstance().getUserKey();
        if (!TextUtils.isEmpty(userKey)) {
            cookies.setCookie(DOMAIN, "user_key=" + userKey + ";domain=" + DOMAIN);
        }
        cookies.setCookie(DOMAIN, "duty_free=" + (AppConfig.isFreeTaxActive() ? "1" : "0") + ";domain=" + DOMAIN);
        cookies.flush();
        cookieVersion++;
    }

    /** Drops the session cookies; stored cookies stay. */
    public static void clear() {
        android.webkit.CookieManager cookies = android.webkit.CookieManager.getInstance();
        cookies.removeSessionCookies(null);
        cookies.flush();
        cookieVersion++;
    }

    /** Drops every cookie, e.g. when the server no longer knows the user key. */
    public static void clearAll() {
        android.webkit.CookieManager cookies = android.webkit.CookieManager.getInstance();
        cookies.removeAllCookies(null);
        cookies.flush();
        cookieVersion++;
    }
}
