package com.zalmetra.mobileshop.biz.checkout.fragment

import androidx.fragment.app.FragmentActivity
import app.net.callback.RequestCallback2
import app.security.ToastUtils2

class ModifyCallback(private var fragment: RegularCalendarDialogFragment?, activity: FragmentActivity?) : RequestCallback2<Boolean?>(activity) {

    /**
     * Dismisses first, then reads parentFragment to notify a parent that implements
     * OnDataChangedListener.
     */
    override fun onSuccess(message: String?, flag: Boolean, data: Boolean?) {
        fragment?.run{
            ToastUtils2.show(activity, "修改成功")
            dismiss()
            val f = parentFragment
            if (f is RegularCalendarDialogFragment.OnDataChangedListener) {
                f.onDataChanged()
            }
        }
    }
}
