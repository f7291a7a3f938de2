/*
 * Runs as a Runnable that clears the loading state of the login activity's okBtn through its
 * binding; both mode branches do the same thing.
 */
package app.login.listeners

import com.zalmetra.mobileshop.biz.account.session.PhoneNumberLoginActivity

class PhoneLoginHideRunnable(private val activity: PhoneNumberLoginActivity, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                PhoneNumberLoginActivity.getBinding(activity).okBtn.hideLoading()
            }
            else -> {
                PhoneNumberLoginActivity.getBinding(activity).okBtn.hideLoading()
            }
        }
    }
}
