/*
 * Checks form input: a phone number by pattern and an ID card number by delegating to
 * IdentifyCardUtil.
 */
package com.zalmetra.mobileshop.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyUtil {

    public static boolean isValidPhone(String text) {
        text = text.trim();
        // After trimming, exactly 11 digits starting with 1 match, e.g. " 12345678901 "; text must
        // be non-null for trim.
        Pattern pattern = Pattern.compile("^(1)\\d{10}$");
        Matcher m = pattern.matcher(text);
        return m.matches();
    }

    public static boolean isValidIdCard(String text) {
        return IdentifyCardUtil.isValid(text);
    }
}
