/*
 * Hashes text with MD5 and returns the 16-byte digest as 32 lower-case hex characters.
 */
package com.zalmetra.component.network.security.encryt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests of text.
 */
public final class MD5Tools {
    private MD5Tools() {
    }

    /** Lower-case hex MD5 of the UTF-8 text ("" for null). */
    public static String toMD5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : bytes) {
                // Each byte gives two hex digits, high half first; the masks stop a negative byte
                // such as -1 from sign-extending, so it prints as ff.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            // A failure yields an empty string instead of an exception.
            return "";
        }
    }
}
