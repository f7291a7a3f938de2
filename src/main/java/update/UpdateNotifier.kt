/*
 * Shows the download progress of a new app version as notification 0. It uses a builder and
 * manager that callers must set first through the companion setters, and with either unset,
 * updates show nothing.
 */
package update

import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.ZalmetraApp
import java.util.Locale

class UpdateNotifier {
    var manager: NotificationManagerCompat? = null
    var builder: NotificationCompat.Builder? = null

    companion object {
        var instance: UpdateNotifier? = null

        fun setManager(notifier: UpdateNotifier, manager: NotificationManagerCompat) {
            notifier.manager = manager
        }

        fun setBuilder(notifier: UpdateNotifier, builder: NotificationCompat.Builder) {
            notifier.builder = builder
        }
    }

    /**
     * Does nothing when show is false. Progress is out of 100, so 42 shows a 42% bar, and at 100
     * the notification is posted and then cancelled at once.
     */
    fun updateProgress(show: Boolean, progress: Int) {
        if (!show) return
        builder?.setContentTitle("示例商城新版本，下载中")
        builder?.setSmallIcon(R.mipmap.ic_launcher)
        builder?.setLargeIcon(
            BitmapFactory.decodeResource(
                ZalmetraApp.getApplication()
                    .resources, R.mipmap.ic_launcher
            )
        )
        builder?.setProgress(100, progress, false)
        // No default sound or vibration and an alert only once, so repeated progress updates stay
        // silent.
        builder?.setDefaults(0)
        builder?.setOnlyAlertOnce(true)
        builder?.setContentText(String.format(Locale.CHINESE, "%d%%", progress))
        val currentBuilder = builder
        if (currentBuilder != null) {
            manager?.notify(0, currentBuilder.build())
            if (progress == 100) manager?.cancel(0)
        }
    }

    fun cancel() {
        manager?.cancel(0)
    }
}
