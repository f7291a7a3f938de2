/*
 * Fills the pick activity's region list, current selection and province wheel when a region
 * request returns a non-empty list.
 */
package com.zalmetra.international.setting

import com.zalmetra.mobileshop.biz.address.protocol.Region
import app.net.callback.TaskCallback
import notice.RequestError

internal class DmnAddressWheelPickCallback(private val activity: DmnAddressWheelPickActivity) :
    TaskCallback<List<Region>> {
    override fun onResult(method: String, success: Boolean, data: List<Region>?) {
        // A null or empty result changes nothing, and onMessage ignores errors, so the wheel then
        // stays as it was.
        if (data != null && !data.isEmpty()) {
            DmnAddressWheelPickActivity.getRegions(activity)!!.addAll(data)
            // The first region becomes the default selection, copied into the activity's existing
            // selected object rather than replacing it.
            DmnAddressWheelPickActivity.getSelectedRegion(activity).copyFrom(
                DmnAddressWheelPickActivity.getRegions(
                    activity
                )!!.get(0)
            )
            val names = ArrayList<String>()
            for (region in data) {
                names.add(region.name)
            }
            DmnAddressWheelPickActivity.getBinding(activity).provinceWheel.setData(names)
        }
    }

    override fun onMessage(method: String?, errorCode: RequestError?) {}
}
