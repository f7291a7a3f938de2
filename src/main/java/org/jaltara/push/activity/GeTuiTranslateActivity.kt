/*
 * Hands the intent's "action" extra to PushRegistry, then closes at once without showing any
 * screen.
 */
package org.jaltara.push.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.jaltara.push.a.PushRegistry

class GeTuiTranslateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val action = intent.getStringExtra("action")
            PushRegistry.instance()?.handleAction(this, action)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached even on failure, since exceptions are caught and only printed.
        finish()
    }
}
