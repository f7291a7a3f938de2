package com.zalmetra.framework.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.zalmetra.mobileshop.ZalmetraApp;

/**
 * The app package that the system download manager fetched for ApkInstallReceiver: the newest
 * finished download of that type, and the installer for it.
 */
public final class DownloadApkHelper {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private DownloadApkHelper() {
    }

    /** The content uri of the newest finished app-package download, or null when there is none. */
    public static Uri getDownloadedUri() {
        DownloadManager manager = (DownloadManager) ZalmetraApp.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return null;
        }
        long newest = -1;
        long newestTime = -1;
        try (Cursor cursor = manager.query(new DownloadManager.Query()
                .setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL))) {
            while (cursor != null && cursor.moveToNext()) {
                String type = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_MEDIA_TYPE));
                long time = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP));
                if (APK_TYPE.equals(type) && time > newestTime) {
                    newestTime = time;
                    newest = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
                }
            }
        }
        return newest < 0 ? null : manager.getUriForDownloadedFile(newest);
    }

    /** Opens the system installer on the package; the receiver's context is no activity. */
    public static void installApk(Context context, Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, APK_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
