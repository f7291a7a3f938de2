/*
 * Declares an empty public class with no fields or methods.
 */
package com.qihoo.channel;

public class EncryptUtil {
}
