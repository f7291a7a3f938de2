package app.oauth;

import com.zalmetra.mobileshop.biz.account.protocol.OAuth;

/**
 * The third-party sign-in waiting to be bound to a phone number; cleared before the bind-phone
 * screen starts without one.
 */
public final class OAuthHolder {
    private static OAuth oAuth;

    private OAuthHolder() {
    }

    public static void setOAuth(OAuth value) {
        oAuth = value;
    }

    public static OAuth getOAuth() {
        return oAuth;
    }
}
