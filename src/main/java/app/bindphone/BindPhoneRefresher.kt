/*
 * Runnable that calls refreshOkButton on the held activity when run; kind 0 and every other kind
 * value lead to that same call.
 */
package app.bindphone

import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneInputNumberActivity

class BindPhoneRefresher : Runnable {

    @JvmField
    val activity: BindPhoneInputNumberActivity

    @JvmField
    val kind: Int

    constructor(activity: BindPhoneInputNumberActivity, kind: Int) {
        this.activity = activity
        this.kind = kind
    }

    override fun run() {
        when (kind) {
            0 -> this.activity.refreshOkButton()
            else -> this.activity.refreshOkButton()
        }
    }
}
