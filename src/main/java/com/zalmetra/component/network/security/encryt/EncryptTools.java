package com.zalmetra.component.network.security.encryt;

import android.util.Base64;

/**
 * Turns the image data a web page hands over as text (base64, as the pages send images, see
 * MainH5Fragment's Base64ImageDecoder) back into its bytes. Text that is not base64 gives no bytes.
 */
public final class EncryptTools {
    private EncryptTools() {
    }

    public static byte[] decrypt(String encoded) {
        if (encoded == null) {
            return new byte[0];
        }
        try {
            return Base64.decode(encoded, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
