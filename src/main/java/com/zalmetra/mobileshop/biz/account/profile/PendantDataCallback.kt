/*
 * Handles the pendant-list response for PendantImgActivity. It hides the loading view, replaces
 * the activity's list and redraws the grid, then records the first checked pendant as
 * selectedPendant.
 */
package com.zalmetra.mobileshop.biz.account.profile

import app.net.callback.RequestCallback2
import app.model3.ShareState

class PendantDataCallback internal constructor(private val activity: PendantImgActivity) : RequestCallback2<List<ShareState>>(activity) {
    override fun onSuccess(uri: String?, respBody: Boolean, respObj: List<ShareState>?) {
        val pendants = respObj as List<ShareState>
        activity.binding.loadView.hideLoading()
        activity.pendants = pendants
        activity.adapter?.notifyDataSetChanged()
        // Remember the first pendant the server marks as checked
        val selected = activity.pendants.filter { it.isChecked }
        // If no entry is checked, selectedPendant keeps its earlier value.
        if (selected.isNotEmpty()) {
            activity.selectedPendant = selected[0]
        }
    }
}
