package com.zalmetra.mobileshop.biz.config

import app.net.callback.RequestCallback2
import notice.RequestError

class AppSettingLoadCallback internal constructor(private val activity: AppSettingAct) : RequestCallback2<Any>(activity) {

    override fun onSuccess(key: String?, fromCache: Boolean, data: Any?) {
        (data as List<NameActionInfo>).apply {
            activity.getBinding().loadView.stopLoading()
            activity.getNameActions().addAll(this)
            activity.populateItems()
        }
    }

    override fun onError(key: String?, error: RequestError?) {
        activity.getBinding().loadView.stopLoading()
        activity.populateItems()
    }
}
