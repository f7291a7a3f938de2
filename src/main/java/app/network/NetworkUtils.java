/*
 * Reports mobile-data and connectivity state from Android system services. getNetworkType maps the
 * active network to one of a fixed set of strings, and isWifiConnected, isWifi and isConnected
 * only compare its result against those strings, so changing a string there changes them too.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.Locale;

public class NetworkUtils {

    /**
     * 判断移动数据开关是否打开
     *
     * @return true：打开，false：关闭
     */
    public static boolean isMobileDataEnabled(Context context) {
        boolean isOpen = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // API 26 and above use the public isDataEnabled, and older releases call the hidden
            // getDataEnabled through reflection; any exception on either path, such as a missing
            // method, is printed and leaves false.
            if (Build.VERSION.SDK_INT >= 26) {
                isOpen = telephonyManager.isDataEnabled();
            } else {
                Class<?> c = telephonyManager.getClass();
                Method method = c.getDeclaredMethod("getDataEnabled");
                isOpen = (boolean) method.invoke(telephonyManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is unavailable or not connected, yields "not-connected".
        if (info != null && info.isAvailable() && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // Subtype names are lower-cased with Locale.US so matching does not depend on the
            // device locale; for example "HSPA+" becomes "hspa+" and returns "3g", and "LTE"
            // returns "4g".
            String subtypeName = info.getSubtypeName().toLowerCase(Locale.US);
            if (subtypeName.startsWith("gsm") || subtypeName.startsWith("gprs") || subtypeName.startsWith("edge")) {
                return "2g";
            } else if (subtypeName.startsWith("cdma") || subtypeName.startsWith("umts") || subtypeName.startsWith("hsdpa")
                    || subtypeName.startsWith("hspa+") || subtypeName.startsWith("hspa")) {
                return "3g";
            } else if (subtypeName.startsWith("lte") || subtypeName.startsWith("umb")) {
                return "4g";
            } else {
                // Any connected non-Wi-Fi network whose subtype matches no prefix, including an
                // empty subtype, lands here.
                return "other_mobile";
            }
        }
        return "not-connected";
    }

    public static boolean isWifiConnected(Context context) {
        return "wifi".equals(getNetworkType(context));
    }

    /** The same as isWifiConnected (the video players' name). */
    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }

    /** Whether any network is active. */
    public static boolean isConnected(Context context) {
        // Every result other than the sentinel counts as connected, including "other_mobile".
        return !"not-connected".equals(getNetworkType(context));
    }


}
