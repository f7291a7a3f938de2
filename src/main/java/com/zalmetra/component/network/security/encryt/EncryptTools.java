package com.zalmetra.component.network.security.encryt;

import com.zalmetra.component.network.security.SecurityUtil;
import com.zalmetra.mobileshop.ZalmetraApp;

/**
 * Decrypts values a web page hands over encrypted, with the app's own key (SecurityUtil).
 */
public final class EncryptTools {
    private EncryptTools() {
    }

    public static String decrypt(String encrypted) {
        return SecurityUtil.decrypt(ZalmetraApp.getApplication(), encrypted);
    }
}
