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
    fun installApk(context: Context, s: String) {
        // Only paths ending in "apk" after the last dot go on, e.g. "/x/a.apk" gives "apk". A path
        // with no dot is compared whole.
        if ("apk" == s.substring(s.lastIndexOf(".") + 1)) {
            val packageArchiveInfo =context .packageManager.getPackageArchiveInfo(s, 1)
            var i= false
            if (packageArchiveInfo != null) {
                var i2=false
                val packageName = context.packageName
                try {
                    val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
                    // Installs only a strictly newer versionCode of this same package. Equal
                    // versions, another package, or a failed lookup of our own package leave i
                    // false, and nothing starts.
                    i2=(packageArchiveInfo.packageName == packageName && packageArchiveInfo.versionCode > packageInfo.versionCode)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                i=i2
            }
            if (i) {
                val intent = Intent("android.intent.action.VIEW")
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.flags = 1
                    intent.setDataAndType(FileProvider.getUriForFile(context, "com.zalmetra.mobileshop.fileProvider", File(s)), "application/vnd.android.package-archive")
                } else {
                    intent.setDataAndType(Uri.parse("file://" + s), "application/vnd.android.package-archive")
                }
                // 268435456 is FLAG_ACTIVITY_NEW_TASK. It is needed because context need not be an
                // Activity.
                intent.addFlags(268435456)
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    ViewUtils.showBottomToast(context, "升级失败！")
                }
            }
        }
    }

    @JvmStatic
    fun showUpdateDialog(c: Activity, a: AppNotice): Boolean {
        // Returns false and shows nothing when there is no download URL.
        if (!TextUtils.isEmpty(a.url)) {
            val dialog = Dialog(c, R.style.Dialog)
            val view = LayoutInflater.from(c).inflate(R.layout.dialog_update, null)
            dialog.setContentView(view)
            // Back and outside touches cannot close the dialog, so only its two buttons do.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)

            view.findViewById<TextView>(R.id.update_title).text = a.title
            view.findViewById<TextView>(R.id.update_content).text = a.content

            view.findViewById<TextView>(R.id.update_ok).setOnClickListener {
                // Without an external cache dir no download starts, but a non-forced dialog still
                // closes below.
                if (ZalmetraApp.getApplication().externalCacheDir != null) {
                    val s = ZalmetraApp.getApplication().externalCacheDir.absolutePath + File.separator + "zalmetra"
                    // The notifier, channel and builder are set up once per process, on the first
                    // confirm. The builder must use the same channel id as the channel.
                    if (UpdateNotifier.instance == null) {
                        UpdateNotifier.instance = UpdateNotifier()
                        UpdateNotifier.setManager(UpdateNotifier.instance!!, NotificationManagerCompat.from(
                                ZalmetraApp.getApplication()))
                        // On API 26+ notifications need a channel. Importance 3 is the default
                        // level.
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

                    val c= a.url
                    val intent = Intent(ZalmetraApp.getApplication(), DownloadService::class.java)
                    intent.putExtra("savePath", s)
                    intent.putExtra("srcUrl", c)
                    intent.putExtra("type", "app_update")
                    intent.putExtra("isShowProgress", true)
                    ZalmetraApp.getApplication().startService(intent)
                }
                // A forced update keeps the dialog open after the download starts, leaving only
                // download or exit.
                if (!a.force) {
                    dialog.dismiss()
                }
            }

            val view1 = view.findViewById<TextView>(R.id.update_cancel)
            view1.setOnClickListener {
                dialog.dismiss()
                // Cancelling a forced update finishes the calling activity, and the button is
                // relabelled as exit.
                if (a.force) {
                    c.finish()
                }
            }
            if (a.force) {
                view1.setText(R.string.exit)
            }

            val attributes = dialog.window.attributes
            // Width is 3/4 of the screen height, e.g. 1920 gives 1440 px. A height of -2 wraps the
            // content.
            attributes.width = ViewUtils.getScreenHeight(c) * 3 / 4
            attributes.height = -2
            DialogUtils.showWithLayoutParams(dialog, attributes)

            return true
        } else {
            return false
        }
    }
}
