package com.qiyukf.android.extension.servicekeeper.service.ipc.client;

public final class StringUtil {

    /**
     * Joins the strings in order. new StringBuilder(s1) throws NullPointerException when s1 is
     * null; a null s2 or s3 is appended as "null".
     */
    public static StringBuilder concat(String s1, String s2, String s3) {
        return new StringBuilder(s1).append(s2).append(s3);
    }
}
