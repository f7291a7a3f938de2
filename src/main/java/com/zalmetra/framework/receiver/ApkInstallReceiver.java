/*
 * Handles download-manager broadcasts. When a download completes, it installs the APK that
 * DownloadApkHelper reports as downloaded. When the download notification is tapped, it opens the
 * system downloads screen.
 */
package com.zalmetra.framework.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalmetra.framework.util.DownloadApkHelper;

public class ApkInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            installDownloaded(context);
        } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            Intent viewNotifs = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // A receiver's context is not an activity, so starting an activity from it needs a new
            // task.
            viewNotifs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(viewNotifs);
        }
    }

    private static void installDownloaded(Context context) {
        Uri apkUri = DownloadApkHelper.getDownloadedUri();
        // A null URI means no downloaded APK is known, so nothing is installed.
        if (apkUri != null) {
            DownloadApkHelper.installApk(context, apkUri);
        }
    }
}
