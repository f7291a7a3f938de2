package com.zalmetra.component.network.security;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Protects request and analytics values: AES/CBC/PKCS5 with a key and IV derived from the app's
 * package name (SHA-256 and MD5 of it), text in Base64 without line breaks.
 */
public final class SecurityUtil {
    private SecurityUtil() {
    }

    public static String encrypt(Context context, String plain) {
        if (plain == null) {
            return "";
        }
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, context.getPackageName());
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** The plain text of an encrypt result, or "" when the text is not one. */
    public static String decrypt(Context context, String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, context.getPackageName());
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** The phone number the server sends encrypted; a number sent plain is returned as it is. */
    public static String getPhoneNumberPlainText(Context context, String encrypted) {
        String plain = decrypt(context, encrypted);
        return plain.isEmpty() && encrypted != null ? encrypted : plain;
    }

    /** Lower-case hex SHA-1 of the UTF-8 text. */
    public static String signToSha1(String text) {
        return hex(digest("SHA-1", text == null ? "" : text));
    }

    static Cipher cipher(int mode, String seed) throws Exception {
        byte[] key = new byte[16];
        System.arraycopy(digest("SHA-256", seed), 0, key, 0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(digest("MD5", seed)));
        return cipher;
    }

    static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
