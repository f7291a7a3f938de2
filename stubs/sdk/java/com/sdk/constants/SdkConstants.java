// Stand-in for the China Unicom auth SDK (com.sdk.*, closed): its log level, which the crash
// handler of the SDK's framework reads.
package com.sdk.constants;

public class SdkConstants {
    public static int level;
}
