/*
 * Publishes three dynamic launcher shortcuts, for the cart, scan and orders. Each one opens
 * MainActivity with its own intent action, and that action string is the only thing that tells the
 * three intents apart. Each shortcut is built with an id, a short label, an icon resource and the
 * intent, then pushed one at a time.
 */
package app.util3

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.homepage.MainActivity

object ShortcutHelper {
    @JvmStatic
    fun addShortcuts(context: Context) {
        // Check android version
        if (Build.VERSION.SDK_INT >= 25) {
            var cartShortcutIntent = Intent(context, MainActivity::class.java)
            // MainActivity has to match this exact string to know the cart shortcut launched it;
            // changing it here without changing the check there breaks the shortcut.
            cartShortcutIntent.action = "shortcuts.cart.action"
            // The id is the shortcut's identity: pushing again with the same id updates that
            // shortcut, so repeated calls keep three shortcuts, not more.
            var cartShortcut = ShortcutInfoCompat.Builder(context, "cart")
                .setShortLabel("购物袋")
                .setIcon(IconCompat.createWithResource(context, R.drawable.ic_shortcut_cart))
                .setIntent(cartShortcutIntent)
                .build()
            ShortcutManagerCompat.pushDynamicShortcut(context, cartShortcut)

            var scanShortcutIntent = Intent(context, MainActivity::class.java)
            scanShortcutIntent.action = "shortcuts.scan.action"
            var scanShortcut = ShortcutInfoCompat.Builder(context, "scan")
                .setShortLabel("扫一扫")
                .setIcon(IconCompat.createWithResource(context, R.drawable.ic_shortcut_scan))
                .setIntent(scanShortcutIntent)
                .build()
            ShortcutManagerCompat.pushDynamicShortcut(context, scanShortcut)

            var orderShortCutIntent = Intent(context, MainActivity::class.java)
            orderShortCutIntent.action = "shortcuts.order.action"
            var orderShortcut = ShortcutInfoCompat.Builder(context, "order")
                .setShortLabel("我的订单")
                .setIcon(IconCompat.createWithResource(context, R.drawable.ic_shortcut_order))
                .setIntent(orderShortCutIntent)
                .build()
            ShortcutManagerCompat.pushDynamicShortcut(context, orderShortcut)
        }
    }

}
