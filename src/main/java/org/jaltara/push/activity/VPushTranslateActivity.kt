/*
 * Takes the action query parameter from the launching URI, passes it to VivoPushAgent's handler if
 * one exists, and finishes immediately.
 */
package org.jaltara.push.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.push.VivoPushAgent

class VPushTranslateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val uri = this.intent.data
            // A missing data URI throws here, and the catch still lets finish run.
            val action = uri!!.getQueryParameter("action")
            VivoPushAgent.handler?.handleAction(this, action)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        this.finish()
    }
}
