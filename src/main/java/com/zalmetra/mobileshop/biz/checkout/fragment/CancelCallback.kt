package com.zalmetra.mobileshop.biz.checkout.fragment

import androidx.fragment.app.FragmentActivity
import app.net.callback.RequestCallback2
import app.security.ToastUtils2

/**
 * The parent is refreshed only if it implements OnDataChangedListener. It is notified before the
 * dialog is dismissed.
 */
class CancelCallback(private var fragment: RegularCalendarDialogFragment?, activity: FragmentActivity?) : RequestCallback2<Boolean?>(activity) {

    override fun onSuccess(message: String?, flag: Boolean, data: Boolean?) {
        fragment?.run {
            ToastUtils2.show(activity, "取消成功")
            val f = parentFragment
            if (f is RegularCalendarDialogFragment.OnDataChangedListener) {
                f.onDataChanged()
            }
            dismiss()
        }
    }

}
