/*
 * Handles the app's self-update: it shows the update prompt, starts the download service that
 * fetches the new archive, and passes a finished archive to the system installer. showUpdateDialog
 * sets up the shared UpdateNotifier (notification manager, channel and builder) the first time a
 * download is requested, then starts DownloadService with a save path and source URL. installApk
 * does not depend on the dialog and only compares the archive against the running package before
 * it opens the install screen.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import app.util3.ViewUtils
import com.zalmetra.component.network.downloader.file.DownloadService
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.ZalmetraApp
import update.UpdateNotifier
import app.notice.AppNotice
import java.io.File

object UpdateHelper {
    // Only starts the installer when the archive is a newer build of this same app.
    @JvmStatic
    fun installApk(context: Context, apkPath: String) {
        // Takes the text after the last dot as the extension; for example, "/cache/shop.apk" gives
        // "apk". Any other extension returns without doing anything.
        if ("apk" == apkPath.substring(apkPath.lastIndexOf(".") + 1)) {
            val packageArchiveInfo =context .packageManager.getPackageArchiveInfo(apkPath, 1)
            var isNewerBuild= false
            // A null archive info means the file could not be parsed as a package, and this also
            // leaves isNewerBuild false.
            if (packageArchiveInfo != null) {
                val packageName = context.packageName
                try {
                    val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
                    // Installs only a strictly newer versionCode of this same package. Equal
                    // versions, another package, or a failed lookup of our own package leave isNewerBuild
                    // false, and nothing starts.
                    isNewerBuild=(packageArchiveInfo.packageName == packageName && packageArchiveInfo.versionCode > packageInfo.versionCode)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            }
            if (isNewerBuild) {
                val intent = Intent("android.intent.action.VIEW")
                if (Build.VERSION.SDK_INT >= 24) {
                    // This is set before addFlags below, and addFlags ORs in the new-task flag
                    // instead of replacing this value.
                    intent.flags = 1
                    intent.setDataAndType(FileProvider.getUriForFile(context, "com.zalmetra.mobileshop.fileProvider", File(apkPath)), "application/vnd.android.package-archive")
                } else {
                    intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive")
                }
                // Needed because context need not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // If no installer activity is found, the error is caught and shown as a bottom
                // toast.
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    ViewUtils.showBottomToast(context, "升级失败！")
                }
            }
        }
    }

    /**
     * Returns whether a dialog was shown; a notice with a null or empty URL shows nothing and
     * returns false.
     */
    @JvmStatic
    fun showUpdateDialog(activity: Activity, notice: AppNotice): Boolean {
        if (!TextUtils.isEmpty(notice.url)) {
            val dialog = Dialog(activity, R.style.Dialog)
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null)
            dialog.setContentView(view)
            // Back presses and outside taps cannot close the dialog, so only its two buttons do.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)

            view.findViewById<TextView>(R.id.update_title).text = notice.title
            view.findViewById<TextView>(R.id.update_content).text = notice.content

            view.findViewById<TextView>(R.id.update_ok).setOnClickListener {
                // Without an external cache directory no download starts, although a non-forced
                // dialog still dismisses below.
                if (ZalmetraApp.getApplication().externalCacheDir != null) {
                    val savePath = ZalmetraApp.getApplication().externalCacheDir.absolutePath + File.separator + "zalmetra"
                    // The notifier is built once in the static instance and reused by later
                    // clicks. The channel is created before the builder that names the same
                    // channel id.
                    if (UpdateNotifier.instance == null) {
                        UpdateNotifier.instance = UpdateNotifier()
                        UpdateNotifier.setManager(UpdateNotifier.instance!!, NotificationManagerCompat.from(
                                ZalmetraApp.getApplication()))
                        if (Build.VERSION.SDK_INT >= 26) {
                            val notificationChannel = NotificationChannel(
                                    "com.zalmetra.mobileshop.FileDownloadManager", "示例商城下载器", 3)
                            notificationChannel.description = "示例商城下载器进度通知"
                            (ZalmetraApp.getApplication().getSystemService(
                                    Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                                    notificationChannel)
                        }
                        UpdateNotifier.setBuilder(UpdateNotifier.instance!!, NotificationCompat.Builder(
                                ZalmetraApp.getApplication(),
                                "com.zalmetra.mobileshop.FileDownloadManager"))
                    }

                    val url= notice.url
                    val intent = Intent(ZalmetraApp.getApplication(), DownloadService::class.java)
                    intent.putExtra("savePath", savePath)
                    intent.putExtra("srcUrl", url)
                    intent.putExtra("type", "app_update")
                    intent.putExtra("isShowProgress", true)
                    ZalmetraApp.getApplication().startService(intent)
                }
                // A forced update keeps the dialog open after the download starts, so the user can
                // only go on by updating or exiting.
                if (!notice.force) {
                    dialog.dismiss()
                }
            }

            val cancelView = view.findViewById<TextView>(R.id.update_cancel)
            cancelView.setOnClickListener {
                dialog.dismiss()
                // For a forced update, the cancel button is relabelled below and also closes the
                // hosting activity.
                if (notice.force) {
                    activity.finish()
                }
            }
            if (notice.force) {
                cancelView.setText(R.string.exit)
            }

            val attributes = dialog.window.attributes
            attributes.width = ViewUtils.getScreenHeight(activity) * 3 / 4
            attributes.height = -2
            DialogUtils.showWithLayoutParams(dialog, attributes)

            return true
        } else {
            return false
        }
    }
}
