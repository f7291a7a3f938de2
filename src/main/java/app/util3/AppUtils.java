/*
 * Static helpers for checking installed packages, closing cursors and streams quietly, and reading
 * the app's version name and resource URIs; the last two use the ZalmetraApp application instance.
 */
package app.util3;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zalmetra.mobileshop.ZalmetraApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 一些常用的工具方法
 */

public class AppUtils {

    /**
     * 检查app是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Null or empty names return false without querying the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void closeCursor(Cursor cursor) {
        // Null and already-closed cursors are skipped.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static void closeInputStream(InputStream inputStream) {
        if (null != inputStream) {
            try {
                inputStream.close();
            } catch (IOException e) {
                // Close failures are printed and swallowed, so callers cannot tell whether close
                // succeeded.
                e.printStackTrace();
            }
        }
    }

    public static void closeOutputStream(OutputStream outputStream) {
        if (null != outputStream) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取当前的VersionName
     */
    public static String getAppVersionName() {
        String versionName = "";
        Context context = ZalmetraApp.getApplication().getApplicationContext();
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // A null or empty versionName returns "" at once.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            //ignore
        }
        // If the lookup failed, versionName is still "" and passes through unchanged; a "dev"
        // prefix is cut, so "dev1.2.0" becomes "1.2.0".
        if (versionName.startsWith("dev")) {//测试版做截取
            versionName = versionName.substring(3);
        }

        return versionName;
    }

    /**
     * 获取应用内资源的uri
     */
    public static Uri getResourceUri(int resourceId) {
        // The id is appended as its decimal number, not as a resource name.
        return Uri.parse(new StringBuilder().append(ContentResolver.SCHEME_ANDROID_RESOURCE).append("://")
                .append(ZalmetraApp.getApplication().getPackageName())
                .append("/").append(resourceId).toString());
    }
}
