/*
 * Receives the reply to a request for `NameAction` entries made for `AppSettingAct`. Both outcomes
 * hide the loading view and rebuild the rows. On success the entries are first appended to the
 * activity's `nameActions`.
 */
package com.zalmetra.mobileshop.biz.config

import app.net.callback.RequestCallback2
import com.zalmetra.component.protocol.NameAction
import notice.RequestError

class AppSettingLoadCallback internal constructor(private val activity: AppSettingAct) : RequestCallback2<List<NameAction>>(activity) {

    override fun onSuccess(key: String?, fromCache: Boolean, data: List<NameAction>?) {
        (data as List<NameAction>).apply {
            activity.binding.loadView.hideLoading()
            activity.nameActions.addAll(this)
            activity.populateItems()
        }
    }

    override fun onError(key: String?, error: RequestError?) {
        activity.binding.loadView.hideLoading()
        // On error the rows are rebuilt from whatever `nameActions` already holds.
        activity.populateItems()
    }
}
