/*
 * Passes the whole launching data string, with its scheme rewritten, to the tertiary channel's
 * handler when one is present, then finishes. Errors are only printed.
 */
package org.jaltara.push.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.push.TertiaryPushChannel

class OppoPushTranslateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            var action = this.intent.dataString
            action = action!!.replace("oppopush", "zalmetra", false)
            TertiaryPushChannel.getHandler()?.handleAction(this, action)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        this.finish()
    }
}
