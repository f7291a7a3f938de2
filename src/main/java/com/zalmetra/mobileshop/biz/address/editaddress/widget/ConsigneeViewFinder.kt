/*
 * Returns one of the owner's consignee text views by number: 0 is address, 1 is name and 2 is
 * phone, while any other value gives region.
 */
package com.zalmetra.mobileshop.biz.address.editaddress.widget

import android.widget.TextView

import com.zalmetra.mobileshop.R

internal class ConsigneeViewFinder(private val owner: ConsigneeAddressView, private val type: Int) {
    fun findTargetView() = when (type) {
        0 -> owner.findViewById<TextView>(R.id.consignee_address_view)
        1 -> owner.findViewById<TextView>(R.id.consignee_name_view)
        2 -> owner.findViewById<TextView>(R.id.consignee_phone_view)
        else -> owner.findViewById<TextView>(R.id.consignee_region_view)
    }
}
